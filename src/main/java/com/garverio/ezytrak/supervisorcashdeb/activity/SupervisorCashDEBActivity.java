/*
 * Lets a supervisor look up one courier's cash DEB by courier ID, shows cash summaries for
 * deliveries and pickups, and submits a confirmation when no item or job is short. A query goes to
 * the server through SupervisorDEBCashTaskHelper, and a successful response is written to the
 * local DB. The insert callbacks start DB reads, and the read callbacks fill the lists and draw
 * the summaries, so setView is only ever called from dataReceived. Running totals and
 * negative-discrepancy counters live in fields that the calculate methods only add to, and
 * onNewIntent zeroes them before reloading from the DB. The courier ID and drs_id pass from the
 * query to the submit through shared preferences, and stored records are deleted each time the
 * screen is created.
 */
package com.garverio.ezytrak.supervisorcashdeb.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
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
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItemNumbers;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItems;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadPickup;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.GetSupervisorDEBItemCashRequestModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.SubmitCashDEBRequestModel;
import com.garverio.ezytrak.supervisorcashdeb.taskhelper.SupervisorDEBCashTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as both the network-state listener, which recolours the header, and the data listener
 * that receives every server and DB result this screen starts.
 */
public class SupervisorCashDEBActivity extends BaseActivity implements NetworkStateChangeListener, DataReceivedListener {

	private final String TAG = SupervisorCashDEBActivity.class.getSimpleName();
	/**
	 * Selects which list, totals and row labels setView uses; setView treats any value other than
	 * PROCESS_DELIVERY as pickup.
	 */
	private final int PROCESS_DELIVERY = 1;
	private final int PROCESS_PICKUP = 2;
	
	private LinearLayout mDeliveryDataLl;
	private LinearLayout mPickupDataLl;
	private LinearLayout mRouteLl;
	private LinearLayout mCourierRouteToplayout;
	private LinearLayout mLlSubmitBtn;
	private LinearLayout mQueryDataLL;
	private ScrollView mSvContent;
	private TextView mTitleTv;
	private TextView mDayDateTextView;
	private TextView mDataTitleTv;
	private TextView mDataValueTv;
	private TextView mCourierUseridTV;
	private TextView mRouteIdTv;
	private Button mBtnSubmit;
	private Button mQueryBtn;
	private EditText mCourierIdEt;
	private View mItemsView;
	private ImageView mRouteIconIV;
	/**
	 * Running sums filled by the two calculate methods. They are only ever added to, so they must
	 * be zeroed, as onNewIntent does, before the lists are summed again.
	 */
	private Double mTotalDeliveryAmtCollected = 0.00;
	private Double mTotalDeliveryAmtCollectible = 0.00;
	private Double mTotalPickupExpectedAmount = 0.00;
	private Double mTotalPickupCollectedAmt = 0.00;
	private boolean mIsDeliveryDataPresent = false;
	private boolean mIsPickupDataPresent = false;
	/**
	 * Set only by onNewIntent so that the delivery read callback chains a pickup read. It is
	 * cleared on first use, so a later delivery read, such as one started by a DB insert, does not
	 * start a second pickup read.
	 */
	private boolean mReadPickupAfterDelivery = false;

	/**
	 * Counts of delivery items or pickup jobs whose collected amount is below the expected one.
	 * Any non-zero count blocks submission in validateData and turns row 4 of that summary red.
	 */
	private int mDeliveryItemsWithNegativeDiscrepancy = 0;
	private int mPickupJobsWithNegativeDiscrepancy = 0;
	/**
	 * Sum of the item counts over all pickup jobs, shown in row 0 of the pickup summary.
	 */
	private int mTotalItemsPickedUp = 0;
	/**
	 * Last courier query response, as cast from the result bundle; it stays null when the bundle
	 * held none.
	 */
	private GetCashDEBByCourierIdResponseModel mGetCashDEBByCourierIdResponse;
	
	/**
	 * Lists read back from the DB, not taken from the server response. They feed the summaries,
	 * the detail screens and the pickup job IDs sent on submit.
	 */
	private ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> mCashDEBDeliveryItemsList;
	private ArrayList<GetCashDEBByCourierIdPayloadPickup> mCashDEBPickupJobsList;	
	
	/**
	 * Pickup list taken straight from the query response and handed to the DB insert; the
	 * displayed list is the one the read that follows produces.
	 */
	private ArrayList<GetCashDEBByCourierIdPayloadPickup> mCashDEBPickupJobsListInsertDB;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deb_cash_supervisor);
		initComponents();
	}

	/**
	 * initComponents
	 * 
	 * Method deals with the initialization of the component.
	 * 
	 */
	private void initComponents() {
		// Runs before the route layout is looked up, which is why updateTopNavBar checks
		// mCourierRouteToplayout for null.
		updateTopNavBar(isDeviceOnline(this));
		// The ID shown here is the logged-in user's; the queried courier appears separately in the
		// route text that setView sets.
		LoginModel loginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		mCourierUseridTV = (TextView) findViewById(R.id.courierIdTV);
		mRouteLl = (LinearLayout) findViewById(R.id.courierRouteLayout);
		mRouteIconIV = (ImageView) findViewById(R.id.route_iconIV);
		mRouteIconIV.setVisibility(View.GONE);
		mRouteIdTv = (TextView) findViewById(R.id.routeTV);
		// Kept as the route layout's parent so that updateTopNavBar can recolour the whole header
		// strip when the network changes.
		mCourierRouteToplayout = (LinearLayout) mRouteLl.getParent();
		
		if(null != loginModel){
			mCourierUseridTV.setText(loginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		}
		mDayDateTextView = (TextView) findViewById(R.id.date_day_TV);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mDeliveryDataLl = (LinearLayout) findViewById(R.id.deliveryLl);
		mDeliveryDataLl.setOnClickListener(mButtonClickListener);
		mPickupDataLl = (LinearLayout) findViewById(R.id.pickupLl);
		mPickupDataLl.setOnClickListener(mButtonClickListener);
		mQueryDataLL = (LinearLayout) findViewById(R.id.queryDataLL);
		mSvContent = (ScrollView) findViewById(R.id.svContent);
		mQueryBtn = (Button) findViewById(R.id.queryBtn);
		mQueryBtn.setOnClickListener(mButtonClickListener);
		mLlSubmitBtn = (LinearLayout) findViewById(R.id.llSubmitBtn);
		mLlSubmitBtn.setOnClickListener(mButtonClickListener);
		mCourierIdEt = (EditText) findViewById(R.id.courierIdEt);
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(mButtonClickListener);
		
		//Delete all records from DB
		deleteAllRecords();
	}

	/**
	 * Clears stored delivery items and pickup jobs, so a freshly created screen never summarises
	 * an earlier query's records.
	 */
	private void deleteAllRecords() {
		SupervisorDEBCashTaskHelper taskHelper = new SupervisorDEBCashTaskHelper(this);
		taskHelper.deleteCashDEBDeliveryItems(false);
		taskHelper.deleteCashDEBPickupItems(false);	
	}

	/**
	 * updateTopNavBar
	 * 
	 * @param networkAvailable
	 * 
	 * Method used for the update top navigation bar
	 */
	private void updateTopNavBar(boolean networkAvailable) {
		// Rebuilds the custom action bar on every call, so the title view and its finish-on-tap
		// listener are set again on each network change.
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_HOME_AS_UP);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.txtComplete);
		mTitleTv.setText(getResources().getString(R.string.deb_header));
		mTitleTv.setOnClickListener(mButtonClickListener);
		// Online shows the blue bar and light blue header strip; offline switches both to the
		// offline header and grey.
		if (networkAvailable) {
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if(null != mCourierRouteToplayout)
			mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if(null != mCourierRouteToplayout)
			mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}

	/**
	 * Listener to the click on different UI component
	 */
	View.OnClickListener mButtonClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			// Tapping the title finishes the screen without clearing drs_id, unlike onBackPressed.
			case R.id.txtComplete:
				finish();
				break;
				
			case R.id.btnSubmit:
			case R.id.llSubmitBtn:
				// Submit needs a connection and then validateData, which reads the counters left
				// by setView's calculations; with nothing loaded those counters are zero and the
				// request is sent.
				if(EzyTrakUtils.isNetworkConnectionAvailable(SupervisorCashDEBActivity.this)){

					
				if(validateData()){
						sendCashDEBSubmitRequest();
				}
			}
			else{
				showToastMessage(getResources().getString(R.string.offline_mode));
			}
				break;

			// The summary areas open their detail screens only after a DB read or query response
			// has marked data present; otherwise a toast says none is assigned.
			case R.id.deliveryLl:
				if(mIsDeliveryDataPresent){	
					openDEBCashDeliveryListActivity();
				}else{
					showToastMessage(getResources().getString(R.string.no_delivery_items_assigned));
				}
				break;

			case R.id.pickupLl:
				if(mIsPickupDataPresent){	
					openDEBCashPickupJobsActivity();
				}else{
					showToastMessage(getResources().getString(R.string.no_pickup_jobs_assigned));	
				}
				break;

			case R.id.queryBtn:
				if(EzyTrakUtils.isNetworkConnectionAvailable(SupervisorCashDEBActivity.this)){
					if (validate()) {
					getSupervisorDEBCashDetailsByCourierId();
				}
				}
				else {
					showToastMessage(getResources().getString(R.string.offline_mode));
				}
				// The keyboard is hidden after every query tap, including when validation fails or
				// the device is offline.
				InputMethodManager imm = (InputMethodManager) getSystemService(
					      Activity.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mCourierIdEt.getWindowToken(), 0);
				break;
			}
		}

	};

	/**
	 * setView
	 * 
	 * @param processCode delivery or pickup
	 * @param rootLayout layout the summary rows are added to
	 * @param isDataPresent whether data is available for the process
	 * 
	 * Method used for the set up views in the layout
	 */
	private void setView(int processCode, LinearLayout rootLayout, boolean isDataPresent) {
		
		// The route text shows the courier ID saved by the last query, upper-cased, so c123
		// becomes C:C123. A blank or missing value leaves the text as it was.
		String courierId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
				getValue("CourierId", "");
		
		if(null != courierId && courierId.trim().length() > 0){
			mRouteIdTv.setText("C:" + courierId.toUpperCase());
		}
		
		
		// Totals are computed from whichever list the DB read filled, even when isDataPresent is
		// false. The rows below still show zeros in that case, because each value check also
		// requires isDataPresent.
		if(processCode == PROCESS_DELIVERY){
			
			if(null != mCashDEBDeliveryItemsList && mCashDEBDeliveryItemsList.size() > 0){
				calculateDeliveryTotalAmountCollectibleCollected(mCashDEBDeliveryItemsList);
			}
		}else{
			
			if(null != mCashDEBPickupJobsList && mCashDEBPickupJobsList.size() > 0){
				calculatePickupExpectedCollectedTotalAmount(mCashDEBPickupJobsList);
			}
		}

		// Builds five rows in fixed order: item count, expected amount, collected amount,
		// discrepancy, and count of short items. Each inflated row is tagged with its index and
		// appended to rootLayout, so every call adds five more rows.
		int ITEMS_SIZE = 5;
		for (int i = 0; i < ITEMS_SIZE; i++) {
			mItemsView = getLayoutInflater().inflate(R.layout.deb_cash_summary_item, null);
			mItemsView.setTag(i);
			mDataTitleTv = (TextView) mItemsView.findViewById(R.id.txtComplete);
			mDataValueTv = (TextView) mItemsView.findViewById(R.id.valueTv);

			switch (i) {
			case 0:
				mItemsView.setBackgroundResource(R.drawable.transparent_bg_button_selector);
				if(processCode == PROCESS_DELIVERY){
					
				mDataTitleTv.setText(getResources().getString(R.string.no_of_items_delivered));
					if(null != mCashDEBDeliveryItemsList && mCashDEBDeliveryItemsList.size() > 0 && isDataPresent){
						mDataValueTv.setText("" + mCashDEBDeliveryItemsList.size());
					}else{
						mDataValueTv.setText("0");
					}
			
				}else{
					
					mDataTitleTv.setText(getResources().getString(R.string.no_of_items_pickedup));
					// Pickup row 0 shows the summed item count of all jobs, not the number of
					// jobs, which is what the delivery row counts.
					if(mTotalItemsPickedUp> 0 && isDataPresent){
						mDataValueTv.setText("" + mTotalItemsPickedUp);
					}else{
						mDataValueTv.setText("0");
					}
					
				}	
				
				break;

			case 1:
				mDataTitleTv.setText(getResources().getString(R.string.deb_total_amt_collectible));
				if(processCode == PROCESS_DELIVERY){
					if(mTotalDeliveryAmtCollectible > 0.00 && isDataPresent){
						// Amounts use comma grouping and two decimals after the country currency
						// prefix, so 1234.5 is shown as 1,234.50.
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", mTotalDeliveryAmtCollectible));
					}else{
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
					}
		
				}else{
					if(mTotalPickupExpectedAmount > 0.00 && isDataPresent){
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", mTotalPickupExpectedAmount));
					}else{
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
					}
				}
			
				break;

			case 2:
				mDataTitleTv.setText(getResources().getString(R.string.total_amt_collected_not_man));
				if(processCode == PROCESS_DELIVERY){
					if(mTotalDeliveryAmtCollected > 0.00 && isDataPresent){
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", mTotalDeliveryAmtCollected));
					}else{
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
					}
		
				}else{
					if(mTotalPickupCollectedAmt > 0.00 && isDataPresent){
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", mTotalPickupCollectedAmt));
					}else{
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
					}
				}
				break;

			case 3:
				mDataTitleTv.setText(getResources().getString(R.string.discrepancy));
				if(processCode == PROCESS_DELIVERY){
					
					// Discrepancy is collected minus collectible, so 150.00 collected against
					// 200.00 collectible gives -50.00 on a red background. When either total is
					// zero, the row shows 0.00.
					if(mTotalDeliveryAmtCollected > 0.00 && mTotalDeliveryAmtCollectible > 0.00 && isDataPresent){
						Double discrepancy = mTotalDeliveryAmtCollected - mTotalDeliveryAmtCollectible;
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", (discrepancy)));
						EzyTrakLogger.debug(TAG, "Delivery Discrepancy::" + discrepancy);
						if(discrepancy < 0.00){
							mDataValueTv.setBackgroundResource(R.color.deb_red);
						}
					}else{
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
					}
		
				}else{
					
					// Same rule for pickups: 80.00 collected against 100.00 expected shows -20.00
					// in red, and a zero total on either side shows 0.00.
					if(mTotalPickupCollectedAmt > 0.00 && mTotalPickupExpectedAmount > 0.00 && isDataPresent){
						Double discrepancy = mTotalPickupCollectedAmt - mTotalPickupExpectedAmount;					
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + String.format("%1$,.2f", (discrepancy)));
						EzyTrakLogger.debug(TAG, "Pickup Discrepancy::" + discrepancy);
						if(discrepancy < 0.00){
							mDataValueTv.setBackgroundResource(R.color.deb_red);
						}
					}else{
						mDataValueTv.setText(EzyTrakUtils.getCountrySpecificCurrency() + "0.00");
					}					
				}
				
				break;
				
			case 4:
				mDataTitleTv.setText(getResources().getString(R.string.items_neg_discrepancy));
				if(processCode == PROCESS_DELIVERY){
					// The count row turns red whenever any item is short, even if overpayments
					// elsewhere make the total discrepancy positive.
					if(mDeliveryItemsWithNegativeDiscrepancy > 0 && isDataPresent){
						mDataValueTv.setText("" + mDeliveryItemsWithNegativeDiscrepancy);
						mDataValueTv.setBackgroundResource(R.color.deb_red);
					}else{
						mDataValueTv.setText("0");
					}
		
				}else{
					if(mPickupJobsWithNegativeDiscrepancy > 0 && isDataPresent){
						mDataValueTv.setText("" + mPickupJobsWithNegativeDiscrepancy);
						mDataValueTv.setBackgroundResource(R.color.deb_red);
					}else{
						mDataValueTv.setText("0");
					}
				}
				break;	
			}

			rootLayout.addView(mItemsView);
		}

	}
	
	/**
	 * Method used to send the supervisor cash DEB confirmation request
	 * for the queried courier
	 */
	protected void sendCashDEBSubmitRequest(){
		EzyTrakLogger.debug(TAG, "sendCashDEBSubmitRequest() called");
		// The server receives a single form pair named post whose value is the JSON request.
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		SubmitCashDEBRequestModel submitCashDEBRequestModel = new SubmitCashDEBRequestModel();
		EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
		submitCashDEBRequestModel.setLoginId(pref.getLoginId("Login_Id_Prefs"));
		submitCashDEBRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		submitCashDEBRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		submitCashDEBRequestModel.setTokenId(pref.getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
		// Location falls back to "0" for each coordinate when none has been stored.
		String latitude = pref.getValue("Location_Latitude", "0");
		String longitude = pref.getValue("Location_Longitude", "0");				
		LocationModel locationModel = new LocationModel();		
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);	
		submitCashDEBRequestModel.setLocationModel(locationModel);
		// drs_id and CourierId are read from preferences rather than from the screen. They were
		// stored when the query was sent and when its response arrived. drs_id is cleared when a
		// query is sent and on back press.
		submitCashDEBRequestModel.setDrsId(pref.getValue("drs_id", ""));
		submitCashDEBRequestModel.setCourierID(pref.getValue("CourierId", ""));
		
		// Only pickup job IDs are listed in the submission; delivery items are not listed, and the
		// request carries the drs_id stored from the query response instead. With no pickup jobs
		// loaded, an empty list is sent.
		ArrayList<String> submitCashDEBPickupJobsList = new ArrayList<String>();
		if(mCashDEBPickupJobsList != null && mCashDEBPickupJobsList.size() > 0){
			for(GetCashDEBByCourierIdPayloadPickup pickupJob : mCashDEBPickupJobsList){
				submitCashDEBPickupJobsList.add(pickupJob.getGetCashDEBByCourierIdPayloadPickupjobId());
			}
		}
		
		submitCashDEBRequestModel.setSubmitCashDEBPickupJobList(submitCashDEBPickupJobsList);
		// Only fields carrying Gson's @Expose annotation are written, and null fields appear as
		// JSON null instead of being left out.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
		String submitSupervisorDEBCashGson = gson.toJson(submitCashDEBRequestModel);
		params.add(new BasicNameValuePair("post", submitSupervisorDEBCashGson));
		SupervisorDEBCashTaskHelper debCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
		// The confirm response returns through dataReceived, where its branch stops the progress
		// bar and either finishes the screen or shows the server's error.
		debCashTaskHelper.confirmCashDEBRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.CONFIRM_SUPERVISOR_CASH_DEB), params, true);		
		
	}
	
	/**
	 * Data is valid only if no delivery item or pickup job has a negative discrepancy
	 * 
	 * @return true if the data can be submitted
	 */
	protected boolean validateData() {
		
		// Either counter alone blocks submission. One short pickup job with all deliveries
		// balanced still shows the toast and returns false.
		boolean isDataValid = false;
		//Check discrepancy for negative discrepancy
		if(mDeliveryItemsWithNegativeDiscrepancy > 0 || mPickupJobsWithNegativeDiscrepancy > 0){
			showToastMessage(getResources().getString(R.string.discrepancy_shouldnt_be_negative));
		}else{
			isDataValid = true;
		}
		
		return isDataValid;
	}

	/**
	 * openDEBCashDeliveryListActivity
	 * 
	 * Method used to open the next activity on click
	 */
	private void openDEBCashDeliveryListActivity() {
		Intent debCashDeliveryIntent = new Intent(this, CashDEBDeliveryItemsActivity.class);

		// The list extra is added only when non-empty; the click handler opens this screen only
		// while delivery data is marked present.
		if(mCashDEBDeliveryItemsList != null && mCashDEBDeliveryItemsList.size() > 0){
			
			Bundle bundle = new Bundle();
			// ArrayList is Serializable, so the whole list travels in the intent as one
			// Serializable extra.
			bundle.putSerializable("bundle_data", mCashDEBDeliveryItemsList);
			debCashDeliveryIntent.putExtras(bundle);
		}
		startActivity(debCashDeliveryIntent);

	}

	/**
	 * openDEBCashPickupJobsActivity
	 * 
	 * Method used to open the next activity on click
	 */
	private void openDEBCashPickupJobsActivity() {
		Intent debCashPickupIntent = new Intent(this, CashDEBPickupJobsActivity.class);
		
		if(mCashDEBPickupJobsList != null && mCashDEBPickupJobsList.size() > 0){
			Bundle bundle = new Bundle();
			bundle.putSerializable("bundle_data", mCashDEBPickupJobsList);
			debCashPickupIntent.putExtras(bundle);
		}
		
		startActivity(debCashPickupIntent);

	}

	/**
	 * Notifications are ignored on this screen.
	 */
	@Override
	public void processNotification(int reqID, NotificationPayloadRequestModel mPayloadRequestModel) {

	}

	/**
	 * Method used to show the update top nav bar while no network connection
	 */
	@Override
	public void onNetworkChange(boolean networkAvailable) {
		super.onNetworkChange(networkAvailable);
		// Redraws the bar and header colours for the new state after the base class has handled
		// the change.
		updateTopNavBar(networkAvailable);
	}

	/**
	 * dataReceived-Method used for the processing of the data received from the local loader/API.
	 * 
	 * @param dto
	 * The DTO
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void dataReceived(ResultDTO dto) {
			
			// Results that arrive after finish() has started are dropped, so no dialog or view
			// update targets a closing screen.
			if (null != dto  && !isFinishing() ) { 
				int reqCode=0;
				EzyTrakLogger.debug(TAG, "dataReceived called");
				reqCode = dto.getRequestOperationCode();

				switch (reqCode) {
				
				// Handles the courier query response. A success status writes its delivery items
				// and pickup jobs to the DB, and the summaries are drawn later from the insert and
				// read callbacks, not from this response.
				case 4501:
					EzyTrakLogger.debug(TAG, "Inside SUPERVISOR_CASH_DEB_REQUEST");
					Bundle bundle = dto.getBundle();	
					mGetCashDEBByCourierIdResponse	= (GetCashDEBByCourierIdResponseModel)bundle.getSerializable("result_data");
					if(mGetCashDEBByCourierIdResponse != null){
						if(mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdStatus() == 0){
							if(mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload() != null &&
									mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadDeliveryItems() != null){							
															
								GetCashDEBByCourierIdPayloadDeliveryItems getDEBCashDeliveryItems = mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadDeliveryItems();
								// drs_id is stored whenever the delivery block exists, even if its
								// item list is empty, so a later submit can send it.
								String drsId = getDEBCashDeliveryItems.getGetCashDEBByCourierIdPayloadDeliveryItemsDRSId();
								EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
								putToSharedPreferences("drs_id", drsId);
								
								if(mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadDeliveryItems().getGetCashDEBByCourierIdPayloadDeliveryItemNumbersList() != null && mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadDeliveryItems().getGetCashDEBByCourierIdPayloadDeliveryItemNumbersList().size() > 0){							
									 
										ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> cashDEBDeliveryItemsList 
										= mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadDeliveryItems().getGetCashDEBByCourierIdPayloadDeliveryItemNumbersList();
										
										if(cashDEBDeliveryItemsList != null && cashDEBDeliveryItemsList.size() > 0){

											SupervisorDEBCashTaskHelper supervisorDEBCashTaskHelper = new SupervisorDEBCashTaskHelper(SupervisorCashDEBActivity.this);
											// The insert's completion comes back as the delivery
											// insert callback, which reads the items back and
											// draws the delivery summary.
											supervisorDEBCashTaskHelper.insertDeliveryDataDB(cashDEBDeliveryItemsList);
											
											mIsDeliveryDataPresent  = true;
									
										}else{
											mIsDeliveryDataPresent  = false;
											EzyTrakLogger.debug(TAG, "No delivery data present");
										}
										
								}else{
									
									mIsDeliveryDataPresent  = false;
								
									EzyTrakLogger.debug(TAG, "Delivery data null");
								}
							}	
							
							
							
							// Pickup jobs follow the same insert-then-read path.
							// mIsPickupDataPresent is set here, before that read, so the branch
							// below can tell which summary must be drawn now.
							if(mGetCashDEBByCourierIdResponse != null && mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload() != null &&
									mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadPickupList() != null && 
									mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadPickupList().size() > 0){							
										mCashDEBPickupJobsListInsertDB= mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdPayload().getGetCashDEBByCourierIdPayloadPickupList();
									
										mIsPickupDataPresent  = true;										
										SupervisorDEBCashTaskHelper supervisorDEBCashTaskHelper = new SupervisorDEBCashTaskHelper(SupervisorCashDEBActivity.this);
										supervisorDEBCashTaskHelper.insertPickupDataDB(mCashDEBPickupJobsListInsertDB);		
							}
							else{
								EzyTrakLogger.debug(TAG, "No pickup jobs assigned.");
								
								mIsPickupDataPresent  = false;
								
							}	
						
							// With delivery data but no pickup jobs, no pickup read will run, so
							// the pickup summary is drawn here with zeros. The reverse case is
							// handled when the pickup read arrives.
							if(!mIsPickupDataPresent && !mIsDeliveryDataPresent){
								showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_data_for_courier), getResources().getString(R.string.ok));
													
							}else if(!mIsPickupDataPresent && mIsDeliveryDataPresent){
								setView(PROCESS_PICKUP, mPickupDataLl,mIsPickupDataPresent);						
							}
							
						}else{
							EzyTrakLogger.debug(TAG, "API response status not success");
							// Every non-zero status shows the server's message in an alert that
							// keeps the screen open. The query form is then shown again, with the
							// summary and submit hidden.
							int status = mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdStatus();
							switch(status){
							
							case 8001:
								showAlertMessage(getResources().getString(R.string.empty), mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdMessage(), getResources().getString(R.string.ok));
								break;
								
							case ServerResponseCodes.SUPERVISOR_CASH_DEB_DETAILS_FAILED:				
								showAlertMessage(getResources().getString(R.string.empty), mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdMessage(), getResources().getString(R.string.ok));
								break;
								
							default:	
								showAlertMessage(getResources().getString(R.string.empty), mGetCashDEBByCourierIdResponse.getGetCashDEBByCourierIdMessage(), getResources().getString(R.string.ok));
								break;
							}
							
							
							mQueryDataLL.setVisibility(View.VISIBLE);
							mSvContent.setVisibility(View.GONE);
							mLlSubmitBtn.setVisibility(View.GONE);
						}
					}else{
						// A missing response shows an alert that finishes the screen once
						// dismissed.
						showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_response_from_server), getResources().getString(R.string.ok),true);
					}
					break;
				
				// Handles the confirmation response. Status 0 shows a toast and finishes the
				// screen; any other status goes to the shared DEB error helper with a fallback
				// message. If there is no bundle, only the progress bar is stopped.
				case 4504:
					stopOnGoingProgressBar();	
					EzyTrakLogger.debug(TAG, "Inside SUPERVISOR_DEB_CASH_CONFIRM_REQUEST");
					if (null != dto.getBundle()){
						EzyTrakLogger.debug(TAG, "Inside getbundle for Confirm cash deb ");
						bundle = dto.getBundle();
						if (null != bundle.getSerializable("result_data")) {
							CourierSelfDEBModel responseModel = (CourierSelfDEBModel) bundle.getSerializable("result_data");
							if (null != responseModel) {
								if(responseModel.getSelfDEBStatus() == 0){
									EzyTrakLogger.debug(TAG, "Confirm cash deb successful");
									showToastMessage(getResources().getString(R.string.cash_deb_successful));
									finish();
								}else{
									EzyTrakUtils.getDEBErrorMessage(SupervisorCashDEBActivity.this, responseModel, "DEB Cash Delivery Unsuccessful");			
								}
								
							} else {
								EzyTrakLogger.debug(TAG, "Confirm DEB Cash response model null");
							}
						} else{
							EzyTrakLogger.debug(TAG, "Confirm DEB Cash response bundle null");
							// Uses finish false, so the screen stays open after the alert is
							// dismissed.
							showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_response_from_server), getResources().getString(R.string.ok), false);
						}
					}

					break;
					
				// The bundle holds a delivery-items object whose item list replaces
				// mCashDEBDeliveryItemsList. A non-empty list switches from the query form to the
				// summary and draws the delivery rows.
				case DBConstants.DB_RETRIEVE_CASH_DEB_DELIVERY:
					EzyTrakLogger.debug(TAG, "Inside DB_RETRIEVE_CASH_DEB_DELIVERY");
					Bundle deliveryBundle = dto.getBundle();
					GetCashDEBByCourierIdPayloadDeliveryItems deliveryItems = (GetCashDEBByCourierIdPayloadDeliveryItems) deliveryBundle.getSerializable("result_data");
					mCashDEBDeliveryItemsList = deliveryItems.getGetCashDEBByCourierIdPayloadDeliveryItemNumbersList();
					if(mCashDEBDeliveryItemsList != null && mCashDEBDeliveryItemsList.size() > 0){
						mQueryDataLL.setVisibility(View.GONE);
						mSvContent.setVisibility(View.VISIBLE);
						mLlSubmitBtn.setVisibility(View.VISIBLE);
						mIsDeliveryDataPresent = true;
						setView(PROCESS_DELIVERY, mDeliveryDataLl, true);
					}else{
						EzyTrakLogger.debug(TAG, "Delivery items list null");
						mIsDeliveryDataPresent = false;
					}
					// Only the reload started by onNewIntent chains the pickup read here; after a
					// query, the pickup read is started by the pickup insert callback instead.
					if (mReadPickupAfterDelivery) {
						mReadPickupAfterDelivery = false;
						retrieveDEBCashPickupDataFromDB();
					}
					break;
					
				case DBConstants.DB_RETRIEVE_CASH_DEB_PICKUP:
					EzyTrakLogger.debug(TAG, "Inside DB_RETRIEVE_CASH_DEB_PICKUP");		
					Bundle pickupBundle = dto.getBundle();
					// The bundle holds the pickup list itself, unlike the delivery read, which
					// wraps its list in an items object.
					mCashDEBPickupJobsList = (ArrayList<GetCashDEBByCourierIdPayloadPickup>) pickupBundle.getSerializable("result_data");
				
					if(mCashDEBPickupJobsList != null && mCashDEBPickupJobsList.size() > 0){
						mQueryDataLL.setVisibility(View.GONE);
						mSvContent.setVisibility(View.VISIBLE);
						mLlSubmitBtn.setVisibility(View.VISIBLE);
						mIsPickupDataPresent = true;
						setView(PROCESS_PICKUP, mPickupDataLl, true);						
					}else{
						EzyTrakLogger.debug(TAG, "Pickup data null");
							mIsPickupDataPresent = false;		
					}
					
					// After the pickup read, a summary with no data is drawn with zero rows, and
					// both missing give the no-data alert. For example, pickups present with no
					// deliveries draws the delivery rows as zeros.
					if(!mIsPickupDataPresent && !mIsDeliveryDataPresent){
						showAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.no_data_for_courier), getResources().getString(R.string.ok));					
											
					}else if(mIsPickupDataPresent && !mIsDeliveryDataPresent){
						setView(PROCESS_DELIVERY, mDeliveryDataLl,mIsDeliveryDataPresent);						
					}else if(!mIsPickupDataPresent && mIsDeliveryDataPresent){
						setView(PROCESS_PICKUP, mPickupDataLl,mIsPickupDataPresent);						
					}
					
					// Stops the progress bar that the onNewIntent delivery read started, since
					// this read comes last in that chain.
					stopOnGoingProgressBar();
					break;
					
				case DBConstants.DB_INSERT_CASH_DEB_DELIVERY:				
						EzyTrakLogger.debug(TAG, "DB_INSERT_CASH_DEB_DELIVERY completed");
					
					// Insert callbacks chain the matching read without a progress bar.
					retrieveDEBCashDeliveryDataFromDB(false);
					
					
					break;
					
				case DBConstants.DB_INSERT_CASH_DEB_PICKUP:
					EzyTrakLogger.debug(TAG, "DB_INSERT_CASH_DEB_PICKUP completed");
					
					retrieveDEBCashPickupDataFromDB();
					
					break;
					
					
					default:
						EzyTrakLogger.debug(TAG, "In default case of DataReceived listener");
						break;
					
				}
				
			}
		
	}
	
	private void retrieveDEBCashPickupDataFromDB() {
			
		// Always reads without a progress bar. During an onNewIntent reload, the bar from the
		// delivery read stays up until this result stops it.
		new SupervisorDEBCashTaskHelper(this).retrieveCashDEBPickupDataFromDB(false);
		
	}

	/**
	 * Loads the stored cash DEB delivery items from the DB
	 * 
	 * @param showProgress whether a progress bar is shown
	 */
	private void retrieveDEBCashDeliveryDataFromDB(boolean showProgress) {
		// showProgress is true only for the onNewIntent reload; reads chained from a DB insert
		// pass false.
		SupervisorDEBCashTaskHelper supervisorDEBCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
		supervisorDEBCashTaskHelper.retrieveCashDEBDeliveryDataFromDB(showProgress);
	}

	/**
	 * getSupervisorDEBCashDetailsByCourierId
	 * 
	 * Method used to send request for SUPERVISOR_CASH_DEB for the courier ID
	 * entered by the supervisor, if it is not blank
	 */
	private void getSupervisorDEBCashDetailsByCourierId() {
		// Builds the query request with the same login, country, timestamp, token and location
		// fields as the submit request.
		EzyTrakLogger.debug(TAG, "getSupervisorDEBCashDetailsByCourierId() called");
		List<NameValuePair> params = new LinkedList<NameValuePair>();
		GetSupervisorDEBItemCashRequestModel cashDEBRequestModel = new GetSupervisorDEBItemCashRequestModel();
		cashDEBRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"));
		cashDEBRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());
		cashDEBRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		cashDEBRequestModel.setTokenId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("Login_Model_Prefs").getLoginPaylod().getLoginpayloadTokenId());
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");		
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);		 
		cashDEBRequestModel.setLocation(locationModel);
		
		try {
			
			// A blank ID sends nothing; the query button already rejects blanks through validate
			// before reaching this point.
			if(mCourierIdEt.getText().toString() != null && mCourierIdEt.getText().toString().trim().length() > 0){
				cashDEBRequestModel.setCourierID(mCourierIdEt.getText().toString().trim());
				// The trimmed ID is saved so that setView's route text and the later submit use
				// the queried courier. drs_id is cleared so a submit cannot reuse the previous
				// courier's value before the new response stores one.
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
				putToSharedPreferences("CourierId", mCourierIdEt.getText().toString().trim());
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
				putToSharedPreferences("drs_id", "");
				Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();
				String getSupervisorDEBCashByCourierId = gson.toJson(cashDEBRequestModel);
				
				params.add(new BasicNameValuePair("post", getSupervisorDEBCashByCourierId));
				SupervisorDEBCashTaskHelper supervisorDEBCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
				// The response comes back through dataReceived as the query branch, which handles
				// every status.
				supervisorDEBCashTaskHelper.getCashDEBByCourierIDRequest(
						EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.SUPERVISOR_CASH_DEB_BY_COURIER_ID), params, true);
			}		
		}catch (Exception e){
			// Any exception while building or sending the request is only logged, and the user
			// sees no message.
			EzyTrakLogger.error(TAG, e.toString());
		}
	}
	
	/**
	 * Adds up the collectible and collected COD amounts of the delivery items
	 * and counts the items whose collected amount is below the collectible amount
	 * 
	 * @param cashDEBDeliveryItemsList
	 */
	private void calculateDeliveryTotalAmountCollectibleCollected(ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> cashDEBDeliveryItemsList){
		
		// Walks every item once, adding to the running totals and the shortfall counter instead of
		// replacing them.
		if(null != cashDEBDeliveryItemsList && cashDEBDeliveryItemsList.size() > 0){
			for(GetCashDEBByCourierIdPayloadDeliveryItemNumbers deliveryItem : cashDEBDeliveryItemsList){

				// A blank or null amount counts as 0.00 in the comparison and adds nothing to the
				// totals. A non-numeric amount makes Double.parseDouble throw
				// NumberFormatException out of this method.
				Double amountCollectible = 0.00;
				Double amountCollected = 0.00;
				if(deliveryItem.getGetCashDEBByCourierIdAmountCODCollectible() != null && 
						deliveryItem.getGetCashDEBByCourierIdAmountCODCollectible().trim().length() > 0){
					amountCollectible = Double.parseDouble(deliveryItem.getGetCashDEBByCourierIdAmountCODCollectible());
					mTotalDeliveryAmtCollectible = mTotalDeliveryAmtCollectible + amountCollectible;
				}else{
					EzyTrakLogger.debug(TAG, "Amount collectible for item " + deliveryItem.getDeliveryItemNumber() + " is blank or null");
				}
					
			
				if(deliveryItem.getGetCashDEBByCourierIdAmountCODCollected() != null &&
						deliveryItem.getGetCashDEBByCourierIdAmountCODCollected().trim().length() > 0){
					amountCollected = Double.parseDouble(deliveryItem.getGetCashDEBByCourierIdAmountCODCollected());
					mTotalDeliveryAmtCollected = mTotalDeliveryAmtCollected + amountCollected;
				}else{
					EzyTrakLogger.debug(TAG, "Amount collected for item " + deliveryItem.getDeliveryItemNumber() + " is blank or null");
				}


				// An item is short when collectible exceeds collected: 100 collectible against 80
				// collected counts one. Equal amounts and overpayments do not count.
				if(amountCollectible > amountCollected) {
					mDeliveryItemsWithNegativeDiscrepancy++;
				}else{
					EzyTrakLogger.debug(TAG, "No Delivery items with negative discrepancy");
				}
					
			}
		}else{
			EzyTrakLogger.debug(TAG, "Delivery Items list null in calculateDeliveryTotalAmountCollectible()");
		}
	}
	
	/**
	 * Adds up the expected and collected amounts and the item counts of the pickup jobs
	 * and counts the jobs whose collected amount is below the expected amount
	 * 
	 * @param cashDEBPickupJobsList
	 */
	private void calculatePickupExpectedCollectedTotalAmount(ArrayList<GetCashDEBByCourierIdPayloadPickup> cashDEBPickupJobsList){
		
		// Same pass as the delivery calculation, using the expected and collected totals of each
		// job.
		if(null != cashDEBPickupJobsList && cashDEBPickupJobsList.size() > 0){
			for(GetCashDEBByCourierIdPayloadPickup pickupJob : cashDEBPickupJobsList){
				
				Double amountExpected = 0.00;
				Double amountCollected = 0.00;
				
				if(pickupJob.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount() != null &&
						pickupJob.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount().trim().length() > 0){
					amountExpected = Double.parseDouble(pickupJob.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount());
					mTotalPickupExpectedAmount = mTotalPickupExpectedAmount + amountExpected;
				}else{
					EzyTrakLogger.debug(TAG, "Expected amount for JobID " + pickupJob.getGetCashDEBByCourierIdPayloadPickupjobId() + " is blank or null");
				}	
				
					
				if(pickupJob.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount() != null &&
						pickupJob.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount().trim().length() > 0){
					amountCollected = Double.parseDouble(pickupJob.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount());
					mTotalPickupCollectedAmt = mTotalPickupCollectedAmt + amountCollected;
				}else{
					EzyTrakLogger.debug(TAG, "Expected amount for JobID " + pickupJob.getGetCashDEBByCourierIdPayloadPickupjobId() + " is blank or null");
				}	


				// A job is short when expected exceeds collected: 50 expected against 0 collected
				// counts one, even when the collected amount is blank.
				if(amountExpected > amountCollected){
					mPickupJobsWithNegativeDiscrepancy++;
				}else{
					EzyTrakLogger.debug(TAG, "No Pikcups with negative discrepancy");
				}
					
				// Item counts are summed for pickup row 0, so jobs with 3 and 2 items give 5.
				mTotalItemsPickedUp = mTotalItemsPickedUp + pickupJob.getGetCashDEBByCourierIdPayloadPickupItemCount();
			}
		}else{
			EzyTrakLogger.debug(TAG,"Pickup list null in calculatePickupExpectedTotalAmount()");
		}
	}
	
	/**
	 * stopOnGoingProgressBar
	 * 
	 * Method used to stop the progress bar on completion of the sending DEB cash request
	 */
	private void stopOnGoingProgressBar() {
		// Called from the confirmation callback and at the end of the pickup read.
		SupervisorDEBCashTaskHelper DEBCashTaskHelper = new SupervisorDEBCashTaskHelper(this);
		DEBCashTaskHelper.stopRunningProgress();
	}

	/**
	 * validate
	 * 
	 * Method used to validate the Courier ID entered by the super visor
	 */
	private boolean validate() {
		boolean isDataValid = false;
		// Input that is only whitespace counts as empty, so "  " is rejected, while " c1 " passes
		// and is trimmed when sent.
		if(mCourierIdEt.getText().toString().trim().isEmpty()){
		showToastMessage(getResources().getString(R.string.plz_enter_courier_id));
		}else{
		isDataValid = true;
		}
		
		return isDataValid;
	}

	/**
	 * showToastMessage
	 * 
	 * @param message
	 * 
	 * Method used to show toast message
	 */
	private void showToastMessage(String message) {
		// Uses the short toast duration for every message on this screen.
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}


	/**
	 * Resets the totals and views and reloads the stored DEB data from the DB
	 * 
	 * @param intent
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		
		EzyTrakLogger.debug(TAG, "On new intent called");
		
		// Totals and counters are zeroed because the calculate methods only add to them; without
		// this, a reload would double every amount.
		mTotalDeliveryAmtCollected = 0.00;
		mTotalDeliveryAmtCollectible = 0.00;
		mTotalPickupExpectedAmount = 0.00;
		mTotalPickupCollectedAmt = 0.00;
		mIsDeliveryDataPresent = false;
		mIsPickupDataPresent = false;
		mDeliveryItemsWithNegativeDiscrepancy = 0;
		mPickupJobsWithNegativeDiscrepancy = 0;
		mTotalItemsPickedUp = 0;
		
		// setView appends rows, so the old rows are removed before the reload draws them again.
		mDeliveryDataLl.removeAllViews();
		mPickupDataLl.removeAllViews();
		
		// All three areas stay hidden until the DB read callbacks decide which ones to show.
		mQueryDataLL.setVisibility(View.GONE);
		mSvContent.setVisibility(View.GONE);
		mLlSubmitBtn.setVisibility(View.GONE);	
		
		// Delivery is read with a progress bar; its callback starts the pickup read, whose
		// callback comes last and stops the bar.
		mReadPickupAfterDelivery = true;
		retrieveDEBCashDeliveryDataFromDB(true);
		
		
	}
	
	/**
	 * Shows a non-cancelable alert, skipped when the screen is finishing. When finish is true,
	 * dismissing it also closes the screen.
	 */
	public void showAlertMessage(String title, String message, String buttonText,final boolean finish) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
					if(finish)
						finish();
				}
			}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}
	
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EzyTrakSharedPreferences .getSharedPreferencesWrapper(EzyTrakApplication.getContext())
		.putToSharedPreferences("drs_id", "");	
		
	}

}
