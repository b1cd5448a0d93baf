/*
 * Lets a supervisor look up one courier's delivery items and pickup jobs by courier ID, show
 * summary counts for both, and confirm the result to the server. The query response is written
 * into local tables through SupervisorDEBItemTaskHelper. Each insert's completion callback
 * triggers a read back from those tables, and each read's callback draws its section. All results,
 * from the network, the database and the master status-reason lookups, arrive in dataReceived and
 * are told apart by operation code. Counts come from matching each row's status code against the
 * master reason lists, so those lists must be loaded before a section is drawn. Submit checks the
 * network, the stored courier email, cash completion and count consistency, then sends the confirm
 * request.
 */
package com.garverio.ezytrak.supervisoritemdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.DEBStatusCodes;
import com.garverio.ezytrak.model.GetSuperviorDEBItemDeliveryItemDetails;
import com.garverio.ezytrak.model.GetSupervisorDEBItemDeliveryItems;
import com.garverio.ezytrak.model.GetSupervisorDEBItemPickup;
import com.garverio.ezytrak.model.GetSupervisorDEBItemResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterDEBDeliveryStatusReasons;
import com.garverio.ezytrak.model.MasterDEBPickupStatusReasons;
import com.garverio.ezytrak.requestmodels.ConfirmSupervisorItemDEBRequestModel;
import com.garverio.ezytrak.requestmodels.GetSupervisorDEBItemCashRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.supervisoritemdeb.taskhelper.SupervisorDEBItemTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Activity for Supervisor Item DEB Screen
 */
public class SupervisorItemDEBActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener{
	
	/*UI Related Variables*/
	private LinearLayout mDeliveryDataLl,mPickupDataLl,mRouteLl;
	/**
	 * mQueryDataLL holds the courier ID form; it is hidden while results are shown in mSvContent,
	 * and mLlSubmitBtn appears only with results.
	 */
	private LinearLayout mQueryDataLL,mCourierRouteToplayout,mLlSubmitBtn;
	private EditText mCourierIdEt;
	private ScrollView mSvContent;
	private Button mQueryBtn, mBtnSubmit;
	private ImageView mRouteIconIv;
	private TextView mTitleTv,mDayDateTextView,mCourierUseridTV, mDataTitleTv, mDataValueTv, mRouteIdTv;
	/**
	 * Reused for every inflated summary row, so after drawing it refers only to the last row
	 * added.
	 */
	private View mItemsView; 
	
	/*Log Related*/
	private final String TAG = SupervisorItemDEBActivity.class.getSimpleName();
	
	/*Response Model*/
	private GetSupervisorDEBItemResponseModel mGetItemDEBByCourierIdResponse;
	
	/*Data Flags*/
	private boolean mIsDeliveryDataPresent = false;
	/**
	 * Set true by the query response or by a successful pickup read; the pickup row's click
	 * handler uses it to choose between opening the list and showing a toast.
	 */
	private boolean mIsPickupDataPresent = false;
	/**
	 * Set only in onNewIntent and cleared by the next delivery read callback, so a delivery read
	 * started from the query path does not also start a pickup read.
	 */
	private boolean mReadPickupAfterDelivery = false;
	
	/* Delivery Data Models*/
	private ArrayList<GetSuperviorDEBItemDeliveryItemDetails> mItemDEBDeliveryItemsList;
	/**
	 * Filled asynchronously by the master-reasons read started in initComponents; while it is null
	 * or empty, calculateItemsStatusCount counts nothing and the delivery rows show zeros.
	 */
	private ArrayList<MasterDEBDeliveryStatusReasons> mMasterDeliveryStatusReasonsList;
	/* Delivery Counts */
	private int mTotalUnsuccessfulItems = 0, mTotalOtherDestinationItems = 0, mTotalSuccessfulItemscount = 0;

	/* Pickup Data Models*/
	private ArrayList<GetSupervisorDEBItemPickup> mItemDEBPickupJobsList;
	/**
	 * Keeps the pickup list from the server response only long enough to pass it to the insert;
	 * the summary and the confirm request use mItemDEBPickupJobsList, which is read back from the
	 * table.
	 */
	private ArrayList<GetSupervisorDEBItemPickup> mItemDEBPickupJobsListInsertDB;
	/**
	 * Pickup counterpart of the delivery reasons list; calculatePickupItemsStatusCount does
	 * nothing while it is null or empty.
	 */
	private ArrayList<MasterDEBPickupStatusReasons> mMasterPickupStatusReasonsList;
	/*Pickup Counts*/
	private int mPickupAcceptedCount = 0, mPickupRejectedCount = 0, mNoPickupCount = 0, mTotalItemsCollectedCount = 0, mTotalPickupSuccessfulCount = 0, mTotalAdhocPickupCount = 0;
	
	/*Total items allocated*/
	private int mTotalItemsAllocated = 0;
	
	/**
	 * Application-context preferences that carry values between calls: CourierId, drs_id,
	 * courier_Email_Id and isCashDEBCompleted are written by the query handler and read by submit
	 * and confirm.
	 */
	private EzyTrakSharedPreferences mPref;
	/**
	 * Taken from preferences when submit is tapped, or from the dialog; an empty value is sent as
	 * null in the confirm request.
	 */
	private String mCourierEmailId;	 
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deb_cash_supervisor);		
		// All view lookups and initial database requests happen here, once per activity instance;
		// onNewIntent redraws without repeating them.
		initComponents();
	}

	/**
	 * To initialize the UI Components
	 */
	private void initComponents() {
		// Runs before mCourierRouteToplayout is assigned further down, so on this first call the
		// route bar is not tinted; the null checks inside updateTopNavBar allow for that.
		updateTopNavBar(isDeviceOnline(this));
		// When no login model is stored, the username view keeps its layout text.
		LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.usernameTV);

		mRouteLl = (LinearLayout) findViewById(R.id.courierRouteLl);
		mRouteIdTv = (TextView) findViewById(R.id.drsID_TV);
		// The parent of the route row is kept so that updateTopNavBar can recolor the whole strip
		// when connectivity changes.
		mCourierRouteToplayout = (LinearLayout) mRouteLl.getParent();
		mRouteIconIv = (ImageView) findViewById(R.id.route_iconIV);
		mRouteIconIv.setVisibility(View.GONE);
		/*setting courier user name*/ 
		if((loginModel != null)) {
			mCourierUseridTV.setText((loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId()));
		}
		mDayDateTextView = (TextView) findViewById(R.id.dateTv);
		/*setting Date*/ 
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		
		mDeliveryDataLl = (LinearLayout) findViewById(R.id.deliveryLl);
		// One shared listener handles every clickable view on this screen and tells them apart by
		// view id.
		mDeliveryDataLl.setOnClickListener(mButtonClickListener);
		mPickupDataLl = (LinearLayout) findViewById(R.id.pickupLl);
		mPickupDataLl.setOnClickListener(mButtonClickListener);
		mQueryDataLL = (LinearLayout) findViewById(R.id.queryDataLL);
		mSvContent = (ScrollView) findViewById(R.id.svContent);
		mQueryBtn = (Button) findViewById(R.id.queryBtn);
		mQueryBtn.setOnClickListener(mButtonClickListener);
		mLlSubmitBtn = (LinearLayout) findViewById(R.id.llSubmitBtn);
		mLlSubmitBtn.setOnClickListener(mButtonClickListener);
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(mButtonClickListener);
		mCourierIdEt = (EditText) findViewById(R.id.courierIdEt);
		mPref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
		// Rows left from an earlier query are removed first, so the later reads return only this
		// query's data. The two master-reason reads then start asynchronously and report back
		// through dataReceived.
		deleteAllRecords();
		retrieveDeliveryStatusReasons();
		retrievePickupStatusReasons();
	}

	/**
	 * To update top navigation action bar
	 * @param nwStatus
	 */
	private void updateTopNavBar(boolean nwStatus){
		// Called on each network change; the custom view is set again each time, so mTitleTv is
		// looked up again and its click listener attached again.
		getSupportActionBar().setDisplayShowTitleEnabled(true);		
		/*passing the custom view to inflate action bar layout*/
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		/*setting to display the tittle with the click functionality*/ 
		getSupportActionBar().setDisplayOptions(20);
		/*navigation button to be visible*/
		getSupportActionBar().setHomeButtonEnabled(true);
		/*Not to show the navigation icon as the back button*/
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		
		/*setting the top heading name */
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
		mTitleTv.setText(getResources().getString(R.string.deb_header));
		mTitleTv.setOnClickListener(mButtonClickListener);
		// Online shows blue bars and the normal title selector; offline shows the offline header
		// drawable, selector and grey route strip.
		if(nwStatus) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);					
			if(mCourierRouteToplayout!=null){
				mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
			}
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(mCourierRouteToplayout!=null){
				mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
			}
		}
	}
	
	/**
	 * To set Delivery summary on UI
	 * @param linearLayout
	 * @param isDataPresent
	 */
	private void setDeliveryView(LinearLayout linearLayout, boolean isDataPresent){
		// Counting adds to the current totals and does not reset them, so each call must be
		// preceded by zeroed counts, as onNewIntent does; otherwise totals would double.
		if(isDataPresent) {
			if(mItemDEBDeliveryItemsList != null ) {
				calculateItemsStatusCount(mItemDEBDeliveryItemsList, mMasterDeliveryStatusReasonsList);
			}
		}	
		// Builds five rows in a fixed order: allocated, successful, unsuccessful, other
		// destination, and the sum of the three outcome counts.
		for (int index = 0; index < 5; index++) {
			// Inflated with no parent; each row is attached to the given layout only at the end of
			// the loop body.
			mItemsView = getLayoutInflater().inflate(R.layout.deb_cash_summary_item, null);
			mItemsView.setTag(index);
			mDataTitleTv = (TextView) mItemsView.findViewById(R.id.title);
			mDataValueTv = (TextView) mItemsView.findViewById(R.id.valueTv);
			switch (index) {
			case 0:
				mItemsView.setBackgroundResource(R.drawable.transparent_bg_button_selector);
				mDataTitleTv.setText(getResources().getString(R.string.total_items_alloc_count));
				// mTotalItemsAllocated is set only here, from the list size; validateDataOnConfirm
				// compares it against the three outcome counts.
				if(mItemDEBDeliveryItemsList != null && mItemDEBDeliveryItemsList.size() > 0) {
					mDataValueTv.setText(mItemDEBDeliveryItemsList.size()+ "");
					mTotalItemsAllocated = mItemDEBDeliveryItemsList.size();
				}else {
					if(!isDataPresent) {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 1:
				mDataTitleTv.setText(getResources().getString(R.string.success_del_count));
				if(mTotalSuccessfulItemscount > 0) {
					mDataValueTv.setText(mTotalSuccessfulItemscount + "");
				} else {
					if(!isDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 2:
				mDataTitleTv.setText(getResources().getString(R.string.unsuccess_del_count));
				if(mTotalUnsuccessfulItems > 0) {
					mDataValueTv.setText(mTotalUnsuccessfulItems + "");
				} else {
					if(!isDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 3:
				mDataTitleTv.setText(getResources().getString(R.string.other_dest_del_count));
				if(mTotalOtherDestinationItems > 0) {
					mDataValueTv.setText(mTotalOtherDestinationItems + "");
				} else {
					if(!isDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 4:
				mDataTitleTv.setText(getResources().getString(R.string.total_count_success_unsuccess));
				// Example: 10 allocated, 6 successful, 2 unsuccessful, 1 other destination gives
				// 9; since 9 differs from the list size of 10, the value is highlighted in red
				// below.
				int totalDeliveryItems = (mTotalSuccessfulItemscount + mTotalUnsuccessfulItems + mTotalOtherDestinationItems);
				if(totalDeliveryItems > 0) {
					mDataValueTv.setText(totalDeliveryItems + "");
				} else {
					if(!isDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				// A mismatch is highlighted whenever the list is non-null, even when it is empty
				// and the total is zero.
				if(mItemDEBDeliveryItemsList != null) {
					if(mItemDEBDeliveryItemsList.size() != totalDeliveryItems) {
						mDataValueTv.setBackgroundColor(getResources().getColor(R.color.deb_red));
					}
				}
				break;
			default:
				break;
			}
			linearLayout.addView(mItemsView);
		}
	}
	
	/**
	 * To set Pickup Jobs summary data on UI
	 * @param linearLayout
	 * @param isPickupDataPresent
	 */
	private void setPickupView(LinearLayout linearLayout, boolean isPickupDataPresent){
		// Counting here depends on list contents rather than the flag, so an empty or absent list
		// leaves every count at zero.
		if(mItemDEBPickupJobsList != null && mItemDEBPickupJobsList.size() > 0) {
				calculatePickupItemsStatusCount(mItemDEBPickupJobsList, mMasterPickupStatusReasonsList);
		}
		// Seven rows: accepted, rejected, completed, no pickup, ad-hoc, attempted (completed plus
		// no pickup), and total items collected.
		for (int index = 0; index < 7; index++) {
			mItemsView = getLayoutInflater().inflate(R.layout.deb_cash_summary_item, null);
			mItemsView.setTag(index);
			mDataTitleTv = (TextView) mItemsView.findViewById(R.id.title);
			mDataValueTv = (TextView) mItemsView.findViewById(R.id.valueTv);
			switch (index) {
			case 0:
				mItemsView.setBackgroundResource(R.drawable.transparent_bg_button_selector);
				mDataTitleTv.setText(getResources().getString(R.string.jobs_accepted_count));
				if(mPickupAcceptedCount > 0) {
					mDataValueTv.setText(mPickupAcceptedCount+"");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 1:
				mDataTitleTv.setText(getResources().getString(R.string.jobs_rejected_count));
				if(mPickupRejectedCount > 0) {
					mDataValueTv.setText(mPickupRejectedCount + "");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 2:
				mDataTitleTv.setText(getResources().getString(R.string.total_jobs_completed));
				if(mTotalPickupSuccessfulCount > 0) {
					mDataValueTv.setText(mTotalPickupSuccessfulCount + "");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 3:
				mDataTitleTv.setText(getResources().getString(R.string.no_pickup_job_count));
				if(mNoPickupCount > 0) {
					mDataValueTv.setText(mNoPickupCount + "");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 4:
				mDataTitleTv.setText(getResources().getString(R.string.adhoc_job_count));
				if(mTotalAdhocPickupCount > 0) {
					mDataValueTv.setText(mTotalAdhocPickupCount + "");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			case 5:
				mDataTitleTv.setText(getResources().getString(R.string.total_jobs_attempted));
				// Attempted is completed plus no-pickup jobs; for example, 4 completed and 1 no
				// pickup shows 5.
				if((mTotalPickupSuccessfulCount + mNoPickupCount) > 0) {
					mDataValueTv.setText((mTotalPickupSuccessfulCount + mNoPickupCount) + "");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				// Red when attempted differs from accepted plus ad-hoc. Example: 2 jobs only
				// accepted, 3 non-ad-hoc completed, 1 ad-hoc completed, 1 no pickup gives accepted
				// 6, ad-hoc 1, attempted 5; 5 is not 7, so the value turns red.
				if((mTotalPickupSuccessfulCount + mNoPickupCount) != (mPickupAcceptedCount+mTotalAdhocPickupCount) ) {
					mDataValueTv.setBackgroundColor(getResources().getColor(R.color.deb_red));
				}
				break;
			case 6:
				mDataTitleTv.setText(getResources().getString(R.string.total_items_collected));
				if(mTotalItemsCollectedCount > 0) {
					mDataValueTv.setText(mTotalItemsCollectedCount + "");
				} else {
					if(!isPickupDataPresent) {
						mDataValueTv.setText("0");
					}else {
						mDataValueTv.setText("0");
					}
				}
				break;
			default:
				break;
			}
						// Rows are appended, never replaced, so a second call on the same layout
						// without removeAllViews shows duplicate rows.
						linearLayout.addView(mItemsView);
					}
				}
	/**
	 * To validate Data
	 * @return true or false
	 */
	private boolean validate(){
		// Checks run in order: an empty trimmed ID shows one toast, a non-alphanumeric ID shows
		// another, and only an ID passing both returns true.
		boolean isDataValid = false;
		if (mCourierIdEt.getText().toString().trim().isEmpty()) {
			showToastMessage(getResources().getString(R.string.plz_enter_courier_id));
		} else if (!EzyTrakUtils.isAlphaNumeric(mCourierIdEt.getText().toString().trim())) {
			showToastMessage(getResources().getString(R.string.courier_id_should_be_alphanumeric));
		} else {
			isDataValid = true;
		}
		return isDataValid;
	}

	View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The submit button and its surrounding layout share one branch, so a tap on either
			// starts the same flow.
			case R.id.btnSubmit:
			case R.id.llSubmitBtn:
				if (EzyTrakUtils.isNetworkConnectionAvailable(SupervisorItemDEBActivity.this)) {
					// An empty stored email, cleared when the query response carried none, opens
					// the email dialog first; otherwise the confirm checks run at once.
					mCourierEmailId = mPref.getValue("courier_Email_Id", null);
					if(mCourierEmailId == null || mCourierEmailId.trim().length()<=0) {
						showAlertForEmailId();
					} else {
						confirmCall();
					}
				} else {
					showToastMessage(getResources().getString(R.string.offline_mode));
				}
				break;
			// Opens the list only after a query or read found delivery rows; otherwise a toast is
			// shown.
			case R.id.deliveryLl:
				if (mIsDeliveryDataPresent) {
					openDEBItemDeliveryListActivity();
				} else {
					showToastMessage(getResources().getString(R.string.no_delivery_items_assigned));
				}
				break;
			case R.id.pickupLl:
				if (mIsPickupDataPresent) {
					openDEBItemPickupListActivity();
				} else {
					showToastMessage(getResources().getString(R.string.no_pickup_jobs_assigned));
				}
				break;
			case R.id.queryBtn:
				// The query runs only online and with a valid ID; the response comes back through
				// dataReceived.
				if (EzyTrakUtils.isNetworkConnectionAvailable(SupervisorItemDEBActivity.this)) {
					if (validate()) {
						getSupervisorDEBItemDetailsByCourierId();
					}
				} else {
					showToastMessage(getResources().getString(R.string.offline_mode));
				}
				// The keyboard is hidden after every tap on the query button, whether or not a
				// request was sent.
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			    imm.hideSoftInputFromWindow(mCourierIdEt.getWindowToken(), 0);
				break;
				/*For left navigation icon definition*/
			case (R.id.title):
				finish();
				mPref.putToSharedPreferences("drs_id", "");
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void processNotification(int requestID,NotificationPayloadRequestModel mPayloadRequestModel) {
			}
	
	@Override
	public void onNetworkChange(boolean status) {
		// The base class handles the network change first; this screen only redraws its bar
		// colors.
		super.onNetworkChange(status);
		updateTopNavBar(status);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// set*View appends rows and calculate* adds to counts, so views and every counter are
		// cleared before the stored rows are redrawn; without this, rows and totals would double.
		mDeliveryDataLl.removeAllViews();
		mPickupDataLl.removeAllViews();
		// The form, results and submit button stay hidden until a read callback decides which to
		// show.
		mQueryDataLL.setVisibility(View.GONE);
		mSvContent.setVisibility(View.GONE);
		mLlSubmitBtn.setVisibility(View.GONE);
		mTotalUnsuccessfulItems = 0;
		mTotalOtherDestinationItems = 0;
		mTotalSuccessfulItemscount = 0;
		mPickupAcceptedCount = 0;
		mPickupRejectedCount = 0;
		mNoPickupCount = 0;
		mTotalItemsCollectedCount = 0;
		mTotalPickupSuccessfulCount = 0;
		mTotalAdhocPickupCount = 0;
		mTotalItemsAllocated = 0;
		// Rows stored by the last query are read back and drawn again. Only the delivery read
		// shows a progress bar; its callback starts the pickup read.
		mReadPickupAfterDelivery = true;
		retrieveDEBItemDeliveryDataFromDB(true);
	}
	
	/**
	 * To delete Delivery and Pickup data records
	 */
	private void deleteAllRecords(){
		SupervisorDEBItemTaskHelper itemDEBTaskHelper = new SupervisorDEBItemTaskHelper(this);
		itemDEBTaskHelper.deleteItemDEBDeliveryItems(false);
		itemDEBTaskHelper.deleteItemDEBPickupItems(false);
	}

	/**
	 * To retrieve DEB Item Pickup data from Database
	 */
	private void retrieveDEBItemPickupDataFromDB() {
		// Reads with no progress bar; the rows arrive in dataReceived under
		// DB_RETRIEVE_ITEM_DEB_PICKUP.
		SupervisorDEBItemTaskHelper taskHelper = new SupervisorDEBItemTaskHelper(this);
		taskHelper.retrieveItemDEBPickupDataFromDB(false);
	}

	/**
	 * To retrieve DEB Item Delivery data from Database
	 * @param showProgressBar
	 */
	private void retrieveDEBItemDeliveryDataFromDB(boolean showProgressBar) {
		// The rows arrive in dataReceived under DB_RETRIEVE_ITEM_DEB_DELIVERY, where the delivery
		// section is drawn.
		SupervisorDEBItemTaskHelper taskHelper = new SupervisorDEBItemTaskHelper(this);
		taskHelper.retrieveItemDEBDeliveryDataFromDB(showProgressBar);
	}

	/**
	 * To get Supervisor DEB Item details based on COurier Id
	 */
	private void getSupervisorDEBItemDetailsByCourierId(){
		EzyTrakLogger.debug(TAG, "getSupervisorDEBCashDetailsByCourierId() called");
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		GetSupervisorDEBItemCashRequestModel cashDEBRequestModel = new GetSupervisorDEBItemCashRequestModel();

		// Every request carries the stored login ID, country code, a UTC timestamp and the session
		// token from the stored login model.
		cashDEBRequestModel.setLoginId(mPref.getLoginId("Login_Id_Prefs"));					
		cashDEBRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		cashDEBRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		cashDEBRequestModel.setTokenId(mPref.getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
		/*To send location details*/
		String latitude = mPref.getValue("Location_Latitude", "0"); 
		String longitude = mPref.getValue("Location_Longitude", "0"); 		
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		cashDEBRequestModel.setLocation(locationModel);
		
		try {
			// validate has already rejected blank input, so this guard only repeats that check
			// before the request is built.
			if(mCourierIdEt.getText().toString() != null && mCourierIdEt.getText().toString().trim().length()>0){
				cashDEBRequestModel.setCourierID(mCourierIdEt.getText().toString().trim());
				// The trimmed courier ID is stored so the response handler can show it in the
				// route label and the confirm request can send it.
				mPref.putToSharedPreferences("CourierId", mCourierIdEt.getText().toString().trim());
				// Only fields marked for exposure are written, and nulls are kept, so unset fields
				// reach the server as JSON null.
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
				String getSupervisorDEBCashByCourierId = gson.toJson(cashDEBRequestModel);			
				// The whole JSON body travels as one form parameter named "post".
				params.add(new BasicNameValuePair("post", getSupervisorDEBCashByCourierId));
				SupervisorDEBItemTaskHelper supervisorDEBItemTaskHelper = new SupervisorDEBItemTaskHelper(this);
				supervisorDEBItemTaskHelper.getItemDEBByCourierIDRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.SUPERVISOR_ITEM_DEB_BY_COURIER_ID), params, true);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
		}
	}

	/**
	 * To show toast messages
	 * @param message
	 */
	private void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();

	}

	@Override
	public void dataReceived(ResultDTO dto) {
		// Results are dropped while the activity is finishing, so no dialog or view update targets
		// a closing screen.
		if (dto != null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");
			Bundle bundle;
			switch (dto.getRequestOperationCode()) {
			// This operation code carries a GetSupervisorDEBItemResponseModel, the server's answer
			// to the courier query.
			case 4505:
				EzyTrakLogger.debug(TAG, "Inside SUPERVISOR_DEB_ITEM_REQUEST");
				bundle = dto.getBundle();
				mGetItemDEBByCourierIdResponse = (GetSupervisorDEBItemResponseModel) bundle.getSerializable("result_data");
				if(mGetItemDEBByCourierIdResponse != null) {
					// Status 0 is the success path; any other status shows the server message and
					// returns to the query form.
					if(mGetItemDEBByCourierIdResponse.getStatus() == 0) {
						if(mGetItemDEBByCourierIdResponse.getPayload() != null 
								&& mGetItemDEBByCourierIdResponse.getPayload().getItemDEBdeliveryItems() != null
								&& mGetItemDEBByCourierIdResponse.getPayload().getItemDEBdeliveryItems().getSupervisorDEBitemDeliveryList() != null
								&& mGetItemDEBByCourierIdResponse.getPayload().getItemDEBdeliveryItems().getSupervisorDEBitemDeliveryList().size() >0) {
							GetSupervisorDEBItemDeliveryItems itemDEBDeliveryItems = mGetItemDEBByCourierIdResponse.getPayload().getItemDEBdeliveryItems();
							// The delivery route ID is stored for the confirm request and cleared
							// again when the screen is left by title tap or back.
							String drsId = itemDEBDeliveryItems.getDrsId();
							mPref.putToSharedPreferences("drs_id", drsId);
							ArrayList<GetSuperviorDEBItemDeliveryItemDetails> itemDEBDeliveryItemsList = mGetItemDEBByCourierIdResponse.getPayload().getItemDEBdeliveryItems().getSupervisorDEBitemDeliveryList();	
							if(itemDEBDeliveryItemsList != null && itemDEBDeliveryItemsList.size() > 0) {
								SupervisorDEBItemTaskHelper supervisorDEBItemTaskHelper = new SupervisorDEBItemTaskHelper(this);
								// Only the insert starts here; its completion callback reads the
								// rows back, and that read draws the delivery section.
								supervisorDEBItemTaskHelper.insertDeliveryDataDB(itemDEBDeliveryItemsList);
								mIsDeliveryDataPresent = true;
							} else {
								mIsDeliveryDataPresent = false;
								EzyTrakLogger.debug(TAG, "No delivery data present");
							}
						}
						// Pickup jobs are handled the same way, and their insert completion leads
						// to a pickup read and draw.
						if(mGetItemDEBByCourierIdResponse != null
								&& mGetItemDEBByCourierIdResponse.getPayload()  != null 
								&& mGetItemDEBByCourierIdResponse.getPayload().getGetSupervisorDEBItemPickupList() != null
								&& mGetItemDEBByCourierIdResponse.getPayload().getGetSupervisorDEBItemPickupList().size() > 0) {
							mItemDEBPickupJobsListInsertDB = mGetItemDEBByCourierIdResponse.getPayload().getGetSupervisorDEBItemPickupList();
							mIsPickupDataPresent = true;
							SupervisorDEBItemTaskHelper supervisorDEBItemTaskHelper = new SupervisorDEBItemTaskHelper(this);
							supervisorDEBItemTaskHelper.insertPickupDataDB(mItemDEBPickupJobsListInsertDB);
						} else {
							EzyTrakLogger.debug(TAG, "No pickup jobs assigned.");
							mIsPickupDataPresent = false;
						}
						// With neither kind of data an alert is shown; with delivery only, the
						// pickup section is drawn with zeros now, because no pickup read will
						// follow.
						if(!mIsPickupDataPresent && !mIsDeliveryDataPresent){
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_data_for_courier), getResources().getString(R.string.ok));
						}else if(!mIsPickupDataPresent && mIsDeliveryDataPresent){
							boolean isPickupDataPresent = mIsPickupDataPresent;	
							setPickupView(mPickupDataLl, isPickupDataPresent);
						}
						// A missing or blank email clears the stored value, so the next submit
						// asks for one.
						if((mGetItemDEBByCourierIdResponse.getPayload() != null 
							&& mGetItemDEBByCourierIdResponse.getPayload().getCourierEmailId() != null 
							&& mGetItemDEBByCourierIdResponse.getPayload().getCourierEmailId().trim().length() >0)){
								mPref.putToSharedPreferences("courier_Email_Id", mGetItemDEBByCourierIdResponse.getPayload().getCourierEmailId());
							} else{
								mPref.putToSharedPreferences("courier_Email_Id", "");
							}
						// validateDataOnConfirm reads this flag with a default of false, so
						// confirm is blocked until a response reports cash completion.
						if(mGetItemDEBByCourierIdResponse.getPayload() != null){
							if(mGetItemDEBByCourierIdResponse.getPayload().isCashDEBCompleted()){
								mPref.putToSharedPreferences("isCashDEBCompleted", true);
							}else {
								mPref.putToSharedPreferences("isCashDEBCompleted", false);
							}
						}
						// Example: a stored courier ID "ab12" is shown as "C:AB12".
						String courierId = mPref.getValue("CourierId", "");
						if(courierId != null && courierId.trim().length()>0)
							mRouteIdTv.setText("C:"+courierId.toUpperCase());
					} else {
						EzyTrakLogger.debug(TAG, "API response status not success");
						// Every status branch shows the server's message in the same alert.
						switch(mGetItemDEBByCourierIdResponse.getStatus()){
						case 8001:
							showAlertMessage(getResources().getString(R.string.empty), mGetItemDEBByCourierIdResponse.getMessage(), getResources().getString(R.string.ok));
							break;
						case ServerResponseCodes.SUPERVISOR_ITEM_DEB_DETAILS_FAILED:
							showAlertMessage(getResources().getString(R.string.empty), mGetItemDEBByCourierIdResponse.getMessage(), getResources().getString(R.string.ok));
							break;
						default:
							showAlertMessage(getResources().getString(R.string.empty), mGetItemDEBByCourierIdResponse.getMessage(), getResources().getString(R.string.ok));
							break;
						}
						mQueryDataLL.setVisibility(View.VISIBLE);
						mSvContent.setVisibility(View.GONE);
						mLlSubmitBtn.setVisibility(View.GONE);
					}
				} else {
					// A null response model shows an alert whose button also finishes the
					// activity.
					showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_response_from_server), getResources().getString(R.string.ok), true);
				}
				break;
			case DBConstants.DB_RETRIEVE_ITEM_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "Inside DB_RETRIEVE_CASH_DEB_DELIVERY");
				bundle = dto.getBundle();
				GetSupervisorDEBItemDeliveryItems getItemDEBDeliveryItems = (GetSupervisorDEBItemDeliveryItems) bundle.getSerializable("result_data");
				// The read returns a wrapper object; its inner list decides whether the results
				// area replaces the query form.
				mItemDEBDeliveryItemsList = getItemDEBDeliveryItems.getSupervisorDEBitemDeliveryList();
				if(mItemDEBDeliveryItemsList != null && mItemDEBDeliveryItemsList.size() > 0) {
					mQueryDataLL.setVisibility(View.GONE);
					mSvContent.setVisibility(View.VISIBLE);
					mLlSubmitBtn.setVisibility(View.VISIBLE);
					mIsDeliveryDataPresent = true;
					boolean isDataPresent = mIsDeliveryDataPresent;	
					setDeliveryView(mDeliveryDataLl,isDataPresent);
				}else {
					EzyTrakLogger.debug(TAG, "Delivery items list null");
					mIsDeliveryDataPresent = false; 
				}
				// The flag is cleared before the pickup read starts, so this chaining happens once
				// per onNewIntent.
				if (mReadPickupAfterDelivery) {
					mReadPickupAfterDelivery = false;
					retrieveDEBItemPickupDataFromDB();
				}
				break;
			// The insert has finished, so the read-back sees the new rows; it runs without a
			// progress bar.
			case DBConstants.DB_INSERT_ITEM_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_INSERT_ITEM_DEB_DELIVERY completed");
				retrieveDEBItemDeliveryDataFromDB(false);
				break;
			// Pickup rows are drawn when present. Because the query path draws a section only when
			// its rows exist, the missing section is drawn with zeros here so both summaries
			// appear.
			case DBConstants.DB_RETRIEVE_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "Inside DB_RETRIEVE_CASH_DEB_PICKUP");
				 bundle = dto.getBundle(); 
				 mItemDEBPickupJobsList = (ArrayList<GetSupervisorDEBItemPickup>) bundle.getSerializable("result_data");
				if(mItemDEBPickupJobsList != null && mItemDEBPickupJobsList.size() > 0) {
					mQueryDataLL.setVisibility(View.GONE);
					mSvContent.setVisibility(View.VISIBLE);
					mLlSubmitBtn.setVisibility(View.VISIBLE);
					mIsPickupDataPresent = true;
					boolean isPickupDataPresent = mIsPickupDataPresent;	
					setPickupView(mPickupDataLl, isPickupDataPresent);
				}else {
					EzyTrakLogger.debug(TAG, "Pickup data null");
					mIsPickupDataPresent = false;
				}
				if(!mIsPickupDataPresent && !mIsDeliveryDataPresent){
					showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_data_for_courier), getResources().getString(R.string.ok));
				} else if(mIsPickupDataPresent && !mIsDeliveryDataPresent){
					boolean isDataPresent = mIsDeliveryDataPresent;	
					setDeliveryView(mDeliveryDataLl, isDataPresent);
				} else if(!mIsPickupDataPresent && mIsDeliveryDataPresent){
					boolean isPickupDataPresent = mIsPickupDataPresent;	
					setPickupView(mPickupDataLl, isPickupDataPresent);
				}
				break;
			case DBConstants.DB_INSERT_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_INSERT_ITEM_DEB_PICKUP completed");
				// Pickup rows have been inserted; reading them back draws the pickup section.
				retrieveDEBItemPickupDataFromDB();
				break;
			case DBConstants.DB_RETRIVE_MASTER_DEB_DELIVERY_STATUS_REASONS:
				EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_DEB_DELIVERY_STATUS_REASONS");
				bundle = dto.getBundle();
				// Held for counting; a section drawn before this arrives keeps zero counts until
				// onNewIntent redraws it.
				mMasterDeliveryStatusReasonsList = (ArrayList<MasterDEBDeliveryStatusReasons>) bundle.getSerializable("result_data");
				if(mMasterDeliveryStatusReasonsList != null && mMasterDeliveryStatusReasonsList.size() > 0){
					EzyTrakLogger.debug(TAG, "Delivery status reasons list retrieval successful");
				}
				break;
			case DBConstants.DB_RETRIVE_MASTER_DEB_PICKUP_STATUS_REASONS:
				EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_DEB_PICKUP_STATUS_REASONS");
				bundle = dto.getBundle();
				mMasterPickupStatusReasonsList = (ArrayList<MasterDEBPickupStatusReasons>) bundle.getSerializable("result_data");
				if(mMasterPickupStatusReasonsList != null && mMasterPickupStatusReasonsList.size() > 0){
					EzyTrakLogger.debug(TAG, "Pickup status reasons list retrieval successful");
				}
				break;
			case 4508:
				// The progress bar is stopped as soon as the confirm result arrives, before the
				// response is examined.
				stopOnGoingProgressBar();
				EzyTrakLogger.debug(TAG, "Inside SUPERVISOR_DEB_ITEM_CONFIRM_REQUEST");
				CourierSelfDEBModel cashConfirmDebResponseModel;
				if(dto.getBundle() != null ){
					EzyTrakLogger.debug(TAG, "Inside getbundle for Confirm Item deb ");
					bundle = dto.getBundle();
					if(bundle.getSerializable("result_data")!= null){						
						cashConfirmDebResponseModel = (CourierSelfDEBModel)bundle.getSerializable("result_data");
						if(cashConfirmDebResponseModel != null){
							// A self-DEB status of 0 shows a success toast and closes the screen;
							// any other status is passed to the shared DEB error-message helper.
							if (cashConfirmDebResponseModel.getSelfDEBStatus() == 0) {
								EzyTrakLogger.debug(TAG, "Confirm item deb successful");								
								showToastMessage(getResources().getString(R.string.item_deb_successful));
								finish();
							} else {
								EzyTrakUtils.getDEBErrorMessage(this, cashConfirmDebResponseModel,"DEB Item confirm Unsuccessful");
							}
						}else{
							EzyTrakLogger.debug(TAG, "Confirm DEB item response model null");
						}
					}else{
						EzyTrakLogger.debug(TAG, "Confirm DEB item response bundle null");
						showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_response_from_server), getResources().getString(R.string.ok), false);
					}
				}
				break;
			default:
				EzyTrakLogger.debug(TAG, "In default case Supervisor Item DEB dataReceived()");
				break;
			}
			// Every handled result, including database reads, ends with the progress bar stopped.
			stopOnGoingProgressBar();
		}

	}
	
	/**
	 * To show Alert Message for different action
	 * @param title:contains alert message title
	 * @param message:contains alert message
	 * @param buttonText:contains alert message positive button text
	 * @param finish: if true, will finish activity on positive button click
	 */
	 public void showAlertMessage(String title, String message, String buttonText, final boolean finish) {
			// The dialog cannot be cancelled by back or outside touch, so only its button
			// dismisses it, and it finishes the activity when finish is true.
			if (!isFinishing()) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setCancelable(false)
						.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.dismiss();
								if(finish){
									finish();
								}
							}
						}).setMessage(message).setTitle(title);

				AlertDialog alert = builder.create();
				alert.setCancelable(false);
				alert.show();
			}
		}

	/**
	 * To stop ongoing Progress bar
	 */
	private void stopOnGoingProgressBar(){
		// A new helper instance is created just to stop the progress bar.
		SupervisorDEBItemTaskHelper DEBItemTaskHelper = new SupervisorDEBItemTaskHelper(this);
		DEBItemTaskHelper.stopRunningProgress();
	}

	/**
	 * To calculate Item status count 
	 * @param deliveryItemsList
	 * @param deliveryStatusReasons
	 */
	private void calculateItemsStatusCount(ArrayList<GetSuperviorDEBItemDeliveryItemDetails> deliveryItemsList, ArrayList<MasterDEBDeliveryStatusReasons> deliveryStatusReasons) {
		// For each reason group and each item, the item's status code is compared with every code
		// in the group, ignoring case; each match adds one to the group's count. Groups are
		// recognised only by these exact description texts, and an item whose code appears in two
		// groups is counted in both.
		if (deliveryStatusReasons != null && deliveryStatusReasons.size() > 0) {
			for (MasterDEBDeliveryStatusReasons statusReason : deliveryStatusReasons) {
				for (GetSuperviorDEBItemDeliveryItemDetails deliveryItem : deliveryItemsList) {
					// Example: with codes "U1" and "U2" in the unsuccessful group, items with
					// codes U1, U2 and S1 add 2 to the unsuccessful count.
					if (statusReason.getStatusDescription().equalsIgnoreCase("Unsucessfull Delivery") || statusReason.getStatusDescription().equalsIgnoreCase("Unsucessfull Return")) {
						for (DEBStatusCodes statusCode : statusReason.getDebDeliveryStatusCodesList()) {
							if (deliveryItem.getSupervisorDEBItemDeliverystatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())) {
								mTotalUnsuccessfulItems++;
							}
						}
					} else if (statusReason.getStatusDescription().equalsIgnoreCase("Delivered To PostOffice") || statusReason.getStatusDescription().equalsIgnoreCase("Delivered To PopStation")) {
						for (DEBStatusCodes statusCode : statusReason.getDebDeliveryStatusCodesList()) {
							if (deliveryItem.getSupervisorDEBItemDeliverystatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())) {
								mTotalOtherDestinationItems++;
							}
						}
					} else if (statusReason.getStatusDescription().equalsIgnoreCase("Successful Delivery") || statusReason.getStatusDescription().equalsIgnoreCase("Successful Return")) {
						for (DEBStatusCodes statusCode : statusReason.getDebDeliveryStatusCodesList()) {
							if (deliveryItem.getSupervisorDEBItemDeliverystatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())) {
								mTotalSuccessfulItemscount++;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * To calculate Pickup Item status count 
	 * @param pickupJobsList
	 * @param pickupStatusReasons
	 */
	private void calculatePickupItemsStatusCount(ArrayList<GetSupervisorDEBItemPickup> pickupJobsList,ArrayList<MasterDEBPickupStatusReasons> pickupStatusReasons) {
		if (pickupStatusReasons != null &&  pickupStatusReasons.size() > 0) {
			// Jobs are matched against reason groups by description text and status code, ignoring
			// case, as in the delivery count.
			for (GetSupervisorDEBItemPickup pickupJob : pickupJobsList) {
				for (MasterDEBPickupStatusReasons statusReason : pickupStatusReasons) {
					if (statusReason.getStatusDescription().equalsIgnoreCase("Accepted")) {
						for (DEBStatusCodes statusCode : statusReason.getDebStatusCodesList()) {
							if(pickupJob.getGetItemDEBPickupStatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())){
								mPickupAcceptedCount++;
								EzyTrakLogger.debug(TAG, "Total Accepted::"+mPickupAcceptedCount);
							}	
						}
					} else if (statusReason.getStatusDescription().equalsIgnoreCase("Rejected")) {
						for (DEBStatusCodes statusCode : statusReason.getDebStatusCodesList()) {
							if(pickupJob.getGetItemDEBPickupStatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())){
								mPickupRejectedCount++;
								EzyTrakLogger.debug(TAG, "Total Rejected::"+mPickupRejectedCount);
							}
						}

					} else if (statusReason.getStatusDescription().equalsIgnoreCase("Successfull Pickup")) {
						for (DEBStatusCodes statusCode : statusReason.getDebStatusCodesList()) {
							if(pickupJob.getGetItemDEBPickupStatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())){
								// A completed job whose ID starts with "EZM" counts as ad-hoc; any
								// other completed job also counts as accepted, which keeps
								// accepted plus ad-hoc in step with completed jobs.
								if (pickupJob.getGetItemDEBPickupJobID().startsWith("EZM")) {
									mTotalAdhocPickupCount++;
									mTotalPickupSuccessfulCount++;
									EzyTrakLogger.debug(TAG, "Ad-hoc jobs count :"+mTotalAdhocPickupCount);
								}else{
									mTotalPickupSuccessfulCount++;
									mPickupAcceptedCount++;
									EzyTrakLogger.debug(TAG, "Pickup successful count :"+mTotalPickupSuccessfulCount);
									EzyTrakLogger.debug(TAG, "Accepted count :"+mPickupAcceptedCount);
								}
								// Items collected is summed from each completed job's item count,
								// e.g. jobs with 3 and 5 items give 8.
								mTotalItemsCollectedCount += pickupJob.getGetItemDEBPickupItemCount();
							}
						}
					} else if (statusReason.getStatusDescription().equalsIgnoreCase("No Pickup")) {
						for (DEBStatusCodes statusCode : statusReason.getDebStatusCodesList()) {
							if(pickupJob.getGetItemDEBPickupStatusCode().equalsIgnoreCase(statusCode.getDEBDeliveryStatusID())){
								// A no-pickup job also counts as accepted, so it is balanced by
								// the no-pickup side of the attempted total.
								mNoPickupCount++;
								mPickupAcceptedCount++;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * To Open DEB Item Delivery List Activity
	 */
	private void openDEBItemDeliveryListActivity() {
		// The list and its master reasons are passed only when the list is non-empty; otherwise
		// the list screen is opened with no extras.
		Intent debItemDeliveryIntent = new Intent(this, ItemDEBDeliveryItemsActivity.class);
		if(mItemDEBDeliveryItemsList != null && mItemDEBDeliveryItemsList.size() > 0){
			Bundle bundle = new Bundle();
			bundle.putSerializable( "bundle_data", mItemDEBDeliveryItemsList);
			bundle.putSerializable( "masterData", mMasterDeliveryStatusReasonsList);
			debItemDeliveryIntent.putExtras(bundle);
		}
		startActivity(debItemDeliveryIntent);
	}
	
	/**
	 * To Open DEB Item Pickup List Activity
	 */
	private void openDEBItemPickupListActivity() {
		// Same pattern as the delivery list, passing the pickup jobs and pickup reasons.
		Intent debItemDeliveryIntent = new Intent(this, ItemDEBPickupJobsActivity.class);
		if(mItemDEBPickupJobsList != null && mItemDEBPickupJobsList.size() > 0){
			Bundle bundle = new Bundle();
			bundle.putSerializable( "bundle_data", mItemDEBPickupJobsList);
			bundle.putSerializable( "masterData", mMasterPickupStatusReasonsList);
			debItemDeliveryIntent.putExtras(bundle);
		}
		startActivity(debItemDeliveryIntent);
	}
	
	/**
	 * To retrieve Delivery status Codes from Db
	 */
	private void retrieveDeliveryStatusReasons(){
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
		// The reasons arrive later in dataReceived under
		// DB_RETRIVE_MASTER_DEB_DELIVERY_STATUS_REASONS.
		taskHelper.retrieveMasterDeliveryStatusReasons();
		}
	
	/**
	 * To retrieve Pickup status Codes from Db
	 */
	private void retrievePickupStatusReasons(){
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
		taskHelper.retrieveMasterPickupStatusReasons();
		}
	
	@Override
	public void onBackPressed() {
		// The stored route ID is cleared after the default back handling, matching the title-tap
		// path.
		super.onBackPressed();
		mPref.putToSharedPreferences("drs_id", "");
	}
	
	/**
	 * To sent confirm Item DEB request
	 */
	protected void sendItemDEBSubmitRequest() {
		EzyTrakLogger.debug(TAG, "sendCashDEBSubmitRequest() called");
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		ConfirmSupervisorItemDEBRequestModel confirmItemDEBRequestModel = new ConfirmSupervisorItemDEBRequestModel();
		
		EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
				
		confirmItemDEBRequestModel.setLoginId(pref.getLoginId("Login_Id_Prefs"));					
		confirmItemDEBRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		confirmItemDEBRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		confirmItemDEBRequestModel.setTokenId(pref.getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
		/*To send location details*/
		String latitude = pref.getValue("Location_Latitude", "0");
		String longitude = pref.getValue("Location_Longitude", "0");
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		confirmItemDEBRequestModel.setLocation(locationModel);
		// drs_id and CourierId come from the values the query handler stored; an empty string is
		// sent when none was stored.
		confirmItemDEBRequestModel.setDrsId(pref.getValue("drs_id", ""));
		confirmItemDEBRequestModel.setCourierId(pref.getValue("CourierId", ""));
		// A blank email is set to null and, with null serialization, is sent as JSON null.
		if(mCourierEmailId != null && mCourierEmailId.trim().length() > 0 )
			confirmItemDEBRequestModel.setEmailId(mCourierEmailId);
		else
			confirmItemDEBRequestModel.setEmailId(null);
		// Only the job IDs from the list read back from the table are sent; with no pickup jobs an
		// empty list is sent.
		ArrayList<String> confirmItemDEBPickupJobsList = new ArrayList<String>();
		if (mItemDEBPickupJobsList != null && mItemDEBPickupJobsList.size() > 0) {
			for (GetSupervisorDEBItemPickup pickupJob : mItemDEBPickupJobsList) {
				confirmItemDEBPickupJobsList.add(pickupJob.getGetItemDEBPickupJobID());
			}
		}
		confirmItemDEBRequestModel.setPickupItemList(confirmItemDEBPickupJobsList);

		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		String submitSupervisorDEBCashGson = gson.toJson(confirmItemDEBRequestModel);			
		params.add(new BasicNameValuePair("post", submitSupervisorDEBCashGson));
		SupervisorDEBItemTaskHelper debItemTaskHelper = new SupervisorDEBItemTaskHelper(this);
		debItemTaskHelper.confirmItemDEBRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CONFIRM_SUPERVISOR_ITEM_DEB), params, true);
	}

	/**
	 * Asks for a courier email before confirming. The positive button gets a null listener at
	 * build time and a real one in onShow, so an invalid entry leaves the dialog open, which the
	 * default button handling would not do.
	 */
	private void showAlertForEmailId() {
        EzyTrakLogger.debug(TAG, "showAlertForEmailId()");
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.courier_email_id_dialog, null);   
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        TextView titleTv = (TextView) promptsView.findViewById(R.id.end_trip_title);
        titleTv.setText(getResources().getString(R.string.deb_header));
        // set dialog buttons
        alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok_btn_txt),null)
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        dialog.cancel();
                    }
                });
        // create alert dialog
        final AlertDialog alertDialog = alertDialogBuilder.create();
        // The soft keyboard is requested as soon as the dialog window appears.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {

                Button b = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        mCourierEmailId = userInput.getText().toString().trim();
                        EzyTrakLogger.debug(TAG, "Courier Email ID :" + mCourierEmailId);
                        // An empty entry is accepted and confirm proceeds without an email; a
                        // valid email is also accepted. Any other text clears the field and shows
                        // a toast, and the dialog stays open.
                        if ((mCourierEmailId != null
                                && mCourierEmailId.toString().trim().length() == 0) ||
                                EzyTrakUtils.isValidEmail(mCourierEmailId)) {
                            dialog.dismiss();
                            confirmCall();

                        } else {
                            userInput.setText(getResources().getString(R.string.empty));
                            showToastMessage(getResources().getString(R.string.invalid_email_id));
                        }
                    }
                });
            }
        });
        alertDialog.show();
    }
	
	/**
	 * To validate DEB data on confirm button click
	 * @return true or false
	 */
	private boolean validateDataOnConfirm(){
		// Checks run in a fixed order and only the first failure is reported: cash completion,
		// then delivery counts, then pickup counts.
		boolean isDataValid = false;
		if(!mPref.getValue("isCashDEBCompleted", false)){
			showToastMessage(getResources().getString(R.string.cash_deb_not_completed));
		} else if (mTotalItemsAllocated != (mTotalSuccessfulItemscount + mTotalUnsuccessfulItems + mTotalOtherDestinationItems)) {
			showToastMessage(getResources().getString(R.string.total_success_unsuccess_not_equal_allocated));
		} else if ((mPickupAcceptedCount + mTotalAdhocPickupCount) != (mTotalPickupSuccessfulCount + mNoPickupCount)) {
			showToastMessage(getResources().getString(R.string.total_attempted_not_equal_to_success_no_pickup));
		} else {
			isDataValid = true;
		}
		return isDataValid;
	}
	
	/**
	 * To call confirm DEB Item on confirm
	 */
	private void confirmCall(){
		// The request is sent only when every confirm check passes; its result arrives in
		// dataReceived with the confirm operation code.
		if(validateDataOnConfirm()){
			sendItemDEBSubmitRequest();
		}
	}
}
