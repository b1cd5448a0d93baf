/*
 * Shows one supervisor item pickup job passed in the launching intent, lets the user choose a new
 * status and, for statuses that have reasons, a reason, and sends the change to the server. Intent
 * extras supply the job and the master status/reason list, and setDataToView builds both spinners
 * and preselects the stored codes. Once the user has touched the screen, spinner callbacks record
 * the chosen codes in mStatusCode and mReasonCode. The update button posts them as JSON, and
 * dataReceived handles the server reply and then the local update, copying the codes into the job
 * so later change checks compare against them. Cancel and back both offer to restore the stored
 * values.
 */
package com.garverio.ezytrak.supervisoritemdeb.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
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
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.model.DEBReasons;
import com.garverio.ezytrak.model.DEBStatusCodes;
import com.garverio.ezytrak.model.GetSupervisorDEBItemPickup;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterDEBPickupStatusReasons;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.UpdateSuperviorDEBItemPickupModel;
import com.garverio.ezytrak.requestmodels.UpdateSupervisorDEBItemPickupRequestModel;
import com.garverio.ezytrak.supervisoritemdeb.taskhelper.SupervisorDEBItemTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Receives task helper results through dataReceived and connectivity changes through
 * onNetworkChange, which restyles the header for online or offline.
 */
public class ItemDEBPickupDetailsActivity extends BaseActivity implements DataReceivedListener,
		NetworkStateChangeListener {

	public final String TAG = ItemDEBPickupDetailsActivity.class.getSimpleName();
	private LinearLayout mCourierRouteToplayout;
	private TextView mCourierUseridTV, mDayDateTextView, mRouteIdTv, mTitleTv, mItemCountTV, mItemNoTv, mProcessTv, mCurrentReasonTv, mReasonDivider;
	private ImageView mRouteIconIv;
	private Spinner mStatusSp, mReasonSp;
	private LinearLayout mRouteLl;
	private Button mUpdateBtn;
	private Button mCancelBtn;
	/**
	 * Set after the server accepts an update. The cancel button's outcome does not depend on it,
	 * because both branches of its condition reduce to checkIfDataUpdated.
	 */
	boolean isDataUpdatedToServer = false;
	private ArrayList<MasterDEBPickupStatusReasons> mMasterPickupStatusReasonsList;
	private ArrayList<DEBReasons> mDEBReasonsList;
	/**
	 * Codes picked for the pending update, compared against the job's stored codes by
	 * checkIfDataUpdated and sent by sendUpdateItemDEBPickupRequest. A blank value is sent as
	 * null.
	 */
	private String mReasonCode, mStatusCode;
	/**
	 * The job being edited. After a successful local update it holds the newly saved codes, so it
	 * serves as the baseline for change checks.
	 */
	private GetSupervisorDEBItemPickup mItemDEBPickupDetails;
	/**
	 * Rebuilt on every update request with a single job. After the server accepts it, the same
	 * list is handed to the task helper.
	 */
	private ArrayList<UpdateSuperviorDEBItemPickupModel> mUpdatePickupJobsList;
	/**
	 * Stays false until onUserInteraction fires, so spinner callbacks raised by adapter and
	 * selection setup during initialization leave the chosen codes unchanged.
	 */
	private boolean mIsUserInteracting = false;
	/**
	 * Reason position that the status spinner restores when it reloads a reason list. It is set
	 * from the first reason callback and after each successful local save.
	 */
	private int mPreviousReasonSelection = 0;
	/**
	 * Makes the reason callback record mPreviousReasonSelection only once, on its first call.
	 */
	private boolean mIsDefaultReasonSelection = false;
	/**
	 * True only while resetData redraws the view; setDataToView clears it at its end.
	 */
	private boolean mIsResetDataCalled = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deb_item_delivery_details);
		initComponents();
	}

	private void initComponents() {
		// Runs before mCourierRouteToplayout is assigned, so this first call styles only the
		// action bar. Later calls from onNetworkChange also color the route bar.
		updateTopNavBar(isDeviceOnline(this));
		EzyTrakSharedPreferences mSharedPref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this);
		LoginModel mLoginModel = mSharedPref.getValue("Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.courierUseridTV);
		mRouteLl = (LinearLayout) findViewById(R.id.routeLl);
		mRouteIdTv = (TextView) findViewById(R.id.routeIdTv);
		// The route bar whose background follows the online state is the parent of routeLl, not a
		// view looked up by id.
		mCourierRouteToplayout = (LinearLayout) mRouteLl.getParent();
		mRouteIconIv = (ImageView) findViewById(R.id.route_iconIV);
		mRouteIconIv.setVisibility(View.GONE);

		String routeId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getValue("CourierId", "");
		// A blank or missing courier id leaves the route label untouched. For example, "ab12" is
		// shown as "C:AB12".
		if (routeId != null && routeId.trim().length() > 0)
			mRouteIdTv.setText("C:" + routeId.toUpperCase());
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
		}

		mDayDateTextView = (TextView) findViewById(R.id.dayDateTextView);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mItemCountTV = (TextView) findViewById(R.id.itemCountTV);
		mItemNoTv = (TextView) findViewById(R.id.itemNoTv);
		mReasonSp = (Spinner) findViewById(R.id.reasonSp);
		mReasonSp.setOnItemSelectedListener(itemSelectedListener);
		mProcessTv = (TextView) findViewById(R.id.processTv);
		mProcessTv.setText(getResources().getString(R.string.pickup));
		mCurrentReasonTv = (TextView) findViewById(R.id.currentReasonTv);
		mReasonDivider = (TextView) findViewById(R.id.reasonDivider);
		mStatusSp = (Spinner) findViewById(R.id.statusSp);
		mStatusSp.setOnItemSelectedListener(itemSelectedListener);
		mUpdateBtn = (Button) findViewById(R.id.updateBtn);
		mUpdateBtn.setOnClickListener(mButtonClickListener);
		mCancelBtn = (Button) findViewById(R.id.cancelBtn);
		mCancelBtn.setOnClickListener(mButtonClickListener);

		// Expects the launching intent to carry extras. The job comes from "bundle_data" and the
		// master list from "masterData".
		if ((GetSupervisorDEBItemPickup) getIntent().getExtras().getSerializable("bundle_data") != null) {
			mItemDEBPickupDetails = (GetSupervisorDEBItemPickup) getIntent().getExtras().getSerializable(
					"bundle_data");
		}
		if (getIntent().getExtras().getSerializable("masterData") != null)
			mMasterPickupStatusReasonsList = (ArrayList<MasterDEBPickupStatusReasons>) getIntent().getExtras()
					.getSerializable("masterData");
		// The views are filled only when both extras are present; otherwise the spinners stay
		// empty.
		if ((mItemDEBPickupDetails != null) && (mMasterPickupStatusReasonsList != null)) {
			setDataToView(mItemDEBPickupDetails);
		}
	}

	private void updateTopNavBar(boolean status) {
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);

		// show the custom view with home-as-up
		getSupportActionBar().setDisplayOptions(20);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		mTitleTv = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.titleTextView);
		mTitleTv.setText(getResources().getString(R.string.deb_header));
		mTitleTv.setOnClickListener(mButtonClickListener);

		// Online uses the blue header with the generic button selector, and offline uses the off
		// header with grey.
		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourierRouteToplayout != null)
				mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.light_blue));
		} else {
			getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourierRouteToplayout != null)
				mCourierRouteToplayout.setBackgroundColor(getResources().getColor(R.color.Offline_grey));
		}
	}

	@Override
	public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
		// Do Nothing
	}

	@Override
	public void dataReceived(ResultDTO dto) {
		// Results that arrive after the activity has started finishing are ignored.
		if (dto != null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");
			switch (dto.getRequestOperationCode()) {
			case DBConstants.DB_UPDATE_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "Inside DB_UPDATE_ITEM_DEB_PICKUP ");
				if (dto.getBundle() != null) {
					EzyTrakLogger.debug(TAG, "Inside getbundle Update Pickup DEB Item:");
					// A result code of 0 means the local save worked. Copying the codes into the
					// job makes checkIfDataUpdated report no change until the user picks something
					// new.
					if (dto.getResultCode() == 0) {
						showToastMessage(getResources().getString(R.string.item_deb_pickup_update_success));
						if ((mStatusCode != null) && (mStatusCode.trim().length() > 0)) {
							mItemDEBPickupDetails.setGetItemDEBPickupStatusCode(mStatusCode);
						} else {
							EzyTrakLogger.debug(TAG, "Status code null");
						}
						if ((mReasonCode != null) && (mReasonCode.trim().length() > 0)) {
							mItemDEBPickupDetails.setGetItemDEBPickupReasonCode(mReasonCode);
							// Remembers the saved reason position so a later status change can
							// restore it in the reloaded reason list.
							mPreviousReasonSelection = mReasonSp.getSelectedItemPosition();
						} else {
							EzyTrakLogger.debug(TAG, "Reason code null");
						}
					}
				} else if (dto.getResultCode() == 2) {
					EzyTrakLogger.debug(TAG, "Error while updating Pickup Item DEB data to DB");
				}
				// Every outcome of the local update stops the progress indicator here.
				stopOnGoingProgressBar();
				break;
			// Handles the server reply, a CourierSelfDEBModel stored under "result_data". Every
			// failure path stops the progress indicator. The success path leaves it running, and
			// the DB_UPDATE_ITEM_DEB_PICKUP branch stops it.
			case 4507:
				if (dto.getBundle() != null) {
					EzyTrakLogger.debug(TAG, "Inside getbundle for update pickup Item DEB: ");
					Bundle bundle = dto.getBundle();
					if (bundle.getSerializable("result_data") != null) {
						CourierSelfDEBModel mResponseModel = (CourierSelfDEBModel) bundle
								.getSerializable("result_data");
						if (mResponseModel != null) {
							// A self DEB status of 0 is success; any other value is passed to
							// EzyTrakUtils.getDEBErrorMessage together with a fallback text.
							if (mResponseModel.getSelfDEBStatus() == 0) {
								EzyTrakLogger.debug(TAG, "Update Pickup Item DEB successful");
								isDataUpdatedToServer = true;
								// With no reason sent, the reason spinner goes back to its first
								// entry, and that position becomes the one to restore.
								if (mReasonCode == null) {
									mReasonSp.setSelection(0);
									mPreviousReasonSelection = 0;
								}
								// The local save is started only after the server has accepted the
								// same job list.
								if ((mUpdatePickupJobsList != null) && (mUpdatePickupJobsList.size() > 0)) {
									SupervisorDEBItemTaskHelper debCashTaskHelper = new SupervisorDEBItemTaskHelper(this);
									debCashTaskHelper.updateItemDEBPickupItems(mUpdatePickupJobsList);
								}
							} else {
								EzyTrakUtils.getDEBErrorMessage(this, mResponseModel,
										"DEB Item Pickup update unsuccessful");
								stopOnGoingProgressBar();
							}
						} else {
							EzyTrakLogger.debug(TAG, "Item DEB Pickup Response model null");
							stopOnGoingProgressBar();
						}
					} else {
						EzyTrakLogger.debug(TAG, "DEB Item Pickup update bundle null");
						stopOnGoingProgressBar();
					}
				} else {
					stopOnGoingProgressBar();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Labels follow list order, so a spinner position equals an index into the list given. The
	 * reason callback relies on this when it reads mDEBReasonsList by position.
	 */
	private Adapter setDataToReasonSpinner(ArrayList<DEBReasons> debReasons) {
		ArrayList<String> mNoPickupReasonsList = new ArrayList<String>();
		for (int i = 0; i < debReasons.size(); i++) {
			mNoPickupReasonsList.add(debReasons.get(i).getDeliveryDEBReasonDescription());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.addAll(mNoPickupReasonsList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	private void setDataToView(final GetSupervisorDEBItemPickup mItemDEBPickupDetails) {
		if (mItemDEBPickupDetails != null) {
			// Prepending "" turns the numeric item count into text for setText.
			mItemCountTV.setText("" + mItemDEBPickupDetails.getGetItemDEBPickupItemCount());
			mItemNoTv.setText(mItemDEBPickupDetails.getGetItemDEBPickupJobID());
			mStatusSp.setAdapter((SpinnerAdapter) setDataToStatusSpinner(mMasterPickupStatusReasonsList));
			// Runs after the adapter is set because it selects by position in that adapter.
			// Passing false to setSelection skips the animation.
			setSelectedStatusToSpinner(mMasterPickupStatusReasonsList, mStatusSp,
					mItemDEBPickupDetails.getGetItemDEBPickupStatusCode(),
					mItemDEBPickupDetails.getGetItemDEBPickupReasonCode());
			mIsResetDataCalled = false;
		}
	}

	/**
	 * Status positions match the master list indices, which setSelectedStatusToSpinner relies on.
	 * As a side effect, each status with reasons replaces the reason adapter, so the last such
	 * status wins. Each status without reasons hides the reason views and clears mReasonCode;
	 * setSelectedStatusToSpinner may show them again.
	 */
	private Adapter setDataToStatusSpinner(ArrayList<MasterDEBPickupStatusReasons> masterPickupStatusReasonsList) {
		ArrayList<String> mStatusCodesList = new ArrayList<String>();
		for (MasterDEBPickupStatusReasons statusReasons : masterPickupStatusReasonsList) {
			mStatusCodesList.add(statusReasons.getStatusDescription());
			if (statusReasons.getDebReasonsList() != null && statusReasons.getDebReasonsList().size() > 0) {
				ArrayList<DEBReasons> debReasonsList = statusReasons.getDebReasonsList();
				mReasonSp.setAdapter((SpinnerAdapter) setDataToReasonSpinner(debReasonsList));
			} else {
				mCurrentReasonTv.setVisibility(View.GONE);
				mReasonDivider.setVisibility(View.GONE);
				mReasonSp.setVisibility(View.GONE);
				mReasonCode = null;
			}

		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
		adapter.addAll(mStatusCodesList);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return adapter;
	}

	/**
	 * Selects position i when statusCode matches any DEBStatusCodes id of entry i, ignoring case.
	 * Only a non-blank reasonCode loads that entry's reasons into mDEBReasonsList and selects the
	 * matching one.
	 */
	private void setSelectedStatusToSpinner(ArrayList<MasterDEBPickupStatusReasons> masterPickupStatusReasonsList,
			Spinner spinner, String statusCode, String reasonCode) {
		EzyTrakLogger.debug(TAG, "setSelectedStatusToSpinner start");

		if (masterPickupStatusReasonsList != null && masterPickupStatusReasonsList.size() > 0) {
			for (int i = 0; i < masterPickupStatusReasonsList.size(); i++) {
				ArrayList<DEBStatusCodes> statusList = masterPickupStatusReasonsList.get(i).getDebStatusCodesList();
				boolean isSelectedStatus = false;
				for (DEBStatusCodes s : statusList) {
					if (statusCode.equalsIgnoreCase(s.getDEBDeliveryStatusID())) {
						spinner.setSelection(i, false);
						// Seeds mStatusCode with the stored code so checkIfDataUpdated starts out
						// reporting no change.
						mStatusCode = statusCode;
						isSelectedStatus = true;
					}
				}
				// With a non-blank reason code, the selected status leaves its list in
				// mDEBReasonsList and its reason selected.
				if (isSelectedStatus && reasonCode != null && reasonCode.trim().length() > 0) {
					if (masterPickupStatusReasonsList.get(i).getDebReasonsList() != null
							&& masterPickupStatusReasonsList.get(i).getDebReasonsList().size() > 0) {
						mDEBReasonsList = masterPickupStatusReasonsList.get(i).getDebReasonsList();
						mReasonSp.setAdapter((SpinnerAdapter) setDataToReasonSpinner(mDEBReasonsList));
						setSelectedReasonToSpinner(mDEBReasonsList, mReasonSp, reasonCode);
						mCurrentReasonTv.setVisibility(View.VISIBLE);
						mReasonDivider.setVisibility(View.VISIBLE);
						mReasonSp.setVisibility(View.VISIBLE);
					} else {
						mCurrentReasonTv.setVisibility(View.GONE);
						mReasonDivider.setVisibility(View.GONE);
						mReasonSp.setVisibility(View.GONE);
						mReasonCode = null;
					}
				}
			}
		}
		EzyTrakLogger.debug(TAG, "setPaymentModeToSpinner end");
	}

	/**
	 * Selects the last reason whose id equals reasonCode, ignoring case. With no match, the
	 * spinner keeps its current position.
	 */
	private void setSelectedReasonToSpinner(ArrayList<DEBReasons> reasonsList, Spinner spinner, String reasonCode) {
		EzyTrakLogger.debug(TAG, "setSelectedStatusToSpinner start");

		if (reasonsList != null && reasonsList.size() > 0) {
			for (int i = 0; i < reasonsList.size(); i++) {
				if (reasonCode.equalsIgnoreCase(reasonsList.get(i).getDeliveryDEBReasonID())) {
					spinner.setSelection(i, false);
				}
			}
		}
	}

	/**
	 * Builds the update request from preferences: login id, courier id, token, and the last stored
	 * location, which defaults to "0" for each coordinate. The single job carries the pending
	 * codes, job id and item count.
	 */
	private void sendUpdateItemDEBPickupRequest(GetSupervisorDEBItemPickup pickupDetailsModel) {
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		UpdateSupervisorDEBItemPickupRequestModel updateRequestModel = new UpdateSupervisorDEBItemPickupRequestModel();
		EzyTrakSharedPreferences sharedPref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
				.getContext());
		updateRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());

		updateRequestModel.setLoginId(EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"));
		updateRequestModel.setCourierId(sharedPref.getValue("CourierId", ""));
		updateRequestModel.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		// Expects a stored login model, because the token is read through it.
		updateRequestModel.setTokenId(sharedPref.getValue("Login_Model_Prefs")
				.getLoginPaylod().getLoginpayloadTokenId());
		String latitude = sharedPref.getValue("Location_Latitude", "0");
		String longitude = sharedPref.getValue("Location_Longitude", "0");
		LocationModel mLocationModel = new LocationModel();
		mLocationModel.setLocationLatitude(latitude);
		mLocationModel.setLocationLongitude(longitude);
		updateRequestModel.setLocation(mLocationModel);
		mUpdatePickupJobsList = new ArrayList<UpdateSuperviorDEBItemPickupModel>();
		UpdateSuperviorDEBItemPickupModel pickupJob = new UpdateSuperviorDEBItemPickupModel();
		// Blank codes become null so that they serialize as JSON null, not as empty text.
		if ((mReasonCode != null) && (mReasonCode.trim().length() > 0)) {
			pickupJob.setReasonCode(mReasonCode);
		} else {
			pickupJob.setReasonCode(null);
		}

		if ((mStatusCode != null) && (mStatusCode.trim().length() > 0)) {
			pickupJob.setStatusCode(mStatusCode);
		} else {
			pickupJob.setStatusCode(null);
		}

		pickupJob.setPickupJobID(pickupDetailsModel.getGetItemDEBPickupJobID());
		pickupJob.setItemCount(pickupDetailsModel.getGetItemDEBPickupItemCount());
		mUpdatePickupJobsList.add(pickupJob);

		updateRequestModel.setPickupItemList(mUpdatePickupJobsList);

		// Only @Expose fields are written, and serializeNulls keeps null codes in the JSON as
		// explicit nulls.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().serializeNulls().create();

		// Convert java object to Json
		String updateSupervisorDEBCashDelivery = gson.toJson(updateRequestModel);

		// The JSON is posted as one form field named "post".
		params.add(new BasicNameValuePair("post", updateSupervisorDEBCashDelivery));

		SupervisorDEBItemTaskHelper debCashTaskHelper = new SupervisorDEBItemTaskHelper(this);
		debCashTaskHelper.updateItemDEBPickupRequest(
				EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.UPDATE_SUPERVISOR_ITEM_DEB_PICKUP), params, true);
	}

	private void showToastMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	View.OnClickListener mButtonClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			final int id = view.getId();
			switch (id) {
			case R.id.updateBtn:
				// Offline taps only show a toast. Online, the request goes out only when the
				// pending codes differ from the job's stored ones.
				if (EzyTrakUtils.isNetworkConnectionAvailable(ItemDEBPickupDetailsActivity.this)) {
					if ((mItemDEBPickupDetails != null) && (checkIfDataUpdated(mItemDEBPickupDetails))) {
						sendUpdateItemDEBPickupRequest(mItemDEBPickupDetails);
					} else {
						showToastMessage(getResources().getString(R.string.no_changes_to_update));
					}
				} else {
					showToastMessage(getResources().getString(R.string.offline_mode));
				}
				break;
			case R.id.cancelBtn:
				// Offers the reset dialog only when there are unsaved changes; otherwise the toast
				// reports the data as already updated.
				if ((isDataUpdatedToServer && checkIfDataUpdated(mItemDEBPickupDetails))
						|| (!isDataUpdatedToServer && checkIfDataUpdated(mItemDEBPickupDetails))) {
					showAlertMessage(getResources().getString(R.string.reset_data),
							getResources().getString(R.string.reset_data_confirm_msg),
							getResources().getString(R.string.ok), getResources().getString(R.string.cancel), false);
				} else {
					showToastMessage(getResources().getString(R.string.data_updated_to_server));
				}
				break;
			case R.id.titleTextView:
				// Tapping the header title closes this screen and opens ItemDEBPickupJobsActivity
				// without asking for confirmation.
				finish();
				Intent intent = new Intent(ItemDEBPickupDetailsActivity.this,
						com.garverio.ezytrak.supervisoritemdeb.activity.ItemDEBPickupJobsActivity.class);
				startActivity(intent);
				break;
			default:
				break;

			}
		}
	};

	/**
	 * A fresh helper instance is built just to stop the progress indicator.
	 */
	private void stopOnGoingProgressBar() {
		SupervisorDEBItemTaskHelper DEBCashTaskHelper = new SupervisorDEBItemTaskHelper(this);
		DEBCashTaskHelper.stopRunningProgress();
	}

	/**
	 * One listener serves both spinners and dispatches on the spinner's view id.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener = new AdapterView.OnItemSelectedListener() {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			switch (parent.getId()) {
			case R.id.reasonSp:
				// The first reason callback happens during setup, so this records the initial
				// position exactly once.
				if (!mIsDefaultReasonSelection) {
					mPreviousReasonSelection = parent.getSelectedItemPosition();
					EzyTrakLogger
							.debug(TAG, "Earlier status selected position: " + mPreviousReasonSelection);
				}
				mIsDefaultReasonSelection = true;
				// Picking a reason also sets mStatusCode from that reason's own status id. For
				// example, choosing a reason with status "X" sends status "X" even if the status
				// spinner shows another entry with the same description.
				if (mIsUserInteracting && mDEBReasonsList != null && mDEBReasonsList.size() > 0) {
					mReasonCode = mDEBReasonsList.get(position).getDeliveryDEBReasonID();
					EzyTrakLogger.debug(TAG, "Selected Reason code::" + mReasonCode);
					EzyTrakLogger
							.debug(TAG,
									"Selected Reason description::" + mDEBReasonsList.get(position).getDeliveryDEBReasonDescription());
					mStatusCode = mDEBReasonsList.get(position).getDeliveryDEBStatusID();
					EzyTrakLogger.debug(TAG, "Selected status code::" + mStatusCode);

				}
				break;
			case R.id.statusSp:

				// Matches the selected label to a master entry by description, ignoring case. The
				// status code comes from the first DEBStatusCodes entry of that master entry.
				if (mIsUserInteracting && mMasterPickupStatusReasonsList != null) {
					if (mMasterPickupStatusReasonsList.size() > 0) {
						for (int i = 0; i < mMasterPickupStatusReasonsList.size(); i++) {
							if (parent.getItemAtPosition(position).toString()
									.equalsIgnoreCase(mMasterPickupStatusReasonsList.get(i).getStatusDescription())) {

								mStatusCode = mMasterPickupStatusReasonsList.get(i).getDebStatusCodesList().get(0)
										.getDEBDeliveryStatusID();

								if ((mMasterPickupStatusReasonsList.get(i).getDebReasonsList() != null) && (mMasterPickupStatusReasonsList.get(i).getDebReasonsList().size() > 0)) {
									mDEBReasonsList = mMasterPickupStatusReasonsList.get(i).getDebReasonsList();
									mReasonSp.setAdapter((SpinnerAdapter) setDataToReasonSpinner(mMasterPickupStatusReasonsList.get(i).getDebReasonsList()));
									mCurrentReasonTv.setVisibility(View.VISIBLE);
									mReasonDivider.setVisibility(View.VISIBLE);
									mReasonSp.setVisibility(View.VISIBLE);
									// Restores the earlier reason only if it is not the first
									// entry and fits the new list. For example, position 2 is
									// restored for a three-reason list, but a two-reason list
									// stays at its default.
									if (mPreviousReasonSelection != 0 && mPreviousReasonSelection < mDEBReasonsList.size()) {
										mReasonSp.setSelection(mPreviousReasonSelection);
									}
								} else {
									mCurrentReasonTv.setVisibility(View.GONE);
									mReasonDivider.setVisibility(View.GONE);
									mReasonSp.setVisibility(View.GONE);
									// Statuses without reasons send no reason code.
									mReasonCode = null;
								}
								EzyTrakLogger.debug(TAG, "Selected Status code::" + mStatusCode);
								EzyTrakLogger
										.debug(TAG,
												"Selected Status description::"
														+ mMasterPickupStatusReasonsList.get(i).getStatusDescription());
							}
						}
					}
				}
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/**
	 * Redraws the view from the stored job. This restores mStatusCode when the stored status
	 * matches a master entry.
	 */
	protected void resetData() {
		if (mItemDEBPickupDetails != null) {
			mIsResetDataCalled = true;
			setDataToView(mItemDEBPickupDetails);
		}
	}

	/**
	 * Builds a non-cancelable confirmation dialog; nothing is shown if the activity is finishing.
	 * The positive button resets the data, and when isBackPress is true it also leaves for the
	 * jobs list.
	 */
	private void showAlertMessage(String title, String message, String positiveButton, String negativeButton,
			final boolean isBackPress) {
		if (!isFinishing()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(positiveButton, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							resetData();
							if (isBackPress) {
								finish();
								Intent intent = new Intent(ItemDEBPickupDetailsActivity.this,
										com.garverio.ezytrak.supervisoritemdeb.activity.ItemDEBPickupJobsActivity.class);
								startActivity(intent);
							}
							dialog.dismiss();
						}
					}).setNegativeButton(negativeButton, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).setMessage(message).setTitle(title);
			AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Reports a change when mStatusCode is set and differs from the stored status. If the status
	 * is equal, it reports a change only when the stored reason is non-blank and mReasonCode is
	 * set and differs. For example, stored "A"/"R1" with pending "A"/"R2" gives true, while a
	 * stored blank reason with any pending reason gives false.
	 */
	private boolean checkIfDataUpdated(GetSupervisorDEBItemPickup itemDEBPickupJobDetails) {
		boolean isDataUpdated = false;
		if (itemDEBPickupJobDetails != null) {
			if (mStatusCode != null) {
				if (!mStatusCode.equalsIgnoreCase(itemDEBPickupJobDetails.getGetItemDEBPickupStatusCode())) {
					EzyTrakLogger.debug(TAG, "status changed");
					isDataUpdated = true;
				} else {
					if ((itemDEBPickupJobDetails.getGetItemDEBPickupReasonCode() != null)
							&& (itemDEBPickupJobDetails.getGetItemDEBPickupReasonCode().trim().length() > 0)) {
						if (mReasonCode != null) {
							if (!mReasonCode.equalsIgnoreCase(itemDEBPickupJobDetails.getGetItemDEBPickupReasonCode())) {
								EzyTrakLogger.debug(TAG, "Reason code changed");
								isDataUpdated = true;
							}
						}
					}
				}
			}
		}
		EzyTrakLogger.debug(TAG, "Data updated: " + isDataUpdated);
		return isDataUpdated;
	}

	/**
	 * Replaces the default back action with a yes/no dialog. Yes resets the data, finishes, and
	 * opens the jobs list.
	 */
	@Override
	public void onBackPressed() {
		showAlertMessage(getResources().getString(R.string.empty), getResources()
				.getString(R.string.back_confirm_message), getResources().getString(R.string.yes), getResources()
				.getString(R.string.no), true);
	}

	@Override
	public void onUserInteraction() {
		super.onUserInteraction();
		// Android calls this on touch, key and trackball events, which unlocks the spinner
		// callbacks for good.
		mIsUserInteracting = true;
	}

	@Override
	public void onNetworkChange(boolean isConnected) {
		super.onNetworkChange(isConnected);
		// Restyles the header and route bar to match the new connection state.
		updateTopNavBar(isConnected);
	}
}
