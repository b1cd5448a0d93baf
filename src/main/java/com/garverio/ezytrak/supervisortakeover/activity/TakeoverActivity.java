/*
 * Lets a supervisor take scanned items over onto a route: it collects barcodes, a route ID and a
 * takeover reason, posts them as one JSON request and reports the server's verdict. On start it
 * asks MasterDataTaskHelper for stored routes, and handling that result in dataReceived also
 * requests the stored reasons, which fill the route suggestions and the reason spinner. Scan
 * buttons launch a scanner activity, and onActivityResult merges the returned barcodes into
 * mScannedBarcodeList without duplicates. Submit validates the inputs in formateRequestAndSend's
 * callers and hands the request to TakeoverTaskHelper, whose result also arrives through
 * dataReceived. Most outcomes end in a dialog or toast whose confirmation empties the list and
 * resets the route and reason through removeScannedListData.
 */
package com.garverio.ezytrak.supervisortakeover.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.bluetoothscanner.BarcodeBluetoothScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterRoutes;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.TakeoverMisMatchOrConflictModel;
import com.garverio.ezytrak.model.TakeoverResponceModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.requestmodels.TakeoverReasonModel;
import com.garverio.ezytrak.requestmodels.TakeoverReasonModelwithItemCode;
import com.garverio.ezytrak.requestmodels.TakeoverRequestModel;
import com.garverio.ezytrak.supervisortakeover.adapter.SupervisorTakeoverAdapter;
import com.garverio.ezytrak.supervisortakeover.taskhelper.TakeoverTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * As DataReceivedListener it receives the results of the task helpers it passes itself to, keyed
 * by operation code; as OnItemSelectedListener it tracks the reason chosen in the spinner.
 */
public class TakeoverActivity extends BaseActivity implements
		DataReceivedListener, AdapterView.OnItemSelectedListener {

	/**
	 * Besides tagging log lines, this is the key under which the activity registers itself in
	 * onResume and unregisters in onDestroy.
	 */
	private final String TAG = TakeoverActivity.class.getSimpleName();

	/**
	 * Request code used to launch both scanner activities; onActivityResult ignores results that
	 * carry any other code.
	 */
	private static final int TAKEOVER_BARCODE_ACTIVITY = 2;

	private LoginModel mLoginModel;

	private TextView mRouteTV, mCalenderTV, mCourierNoTV;

	private LinearLayout mSubmitLL, mScanLL, mClearLL;

	private LinearLayout mRoute_LL;

	/**
	 * Barcodes scanned so far, kept free of duplicates in first-scan order; the same list is
	 * passed to the scanner, shown in the list view and turned into one request item per entry.
	 */
	private ArrayList<String> mScannedBarcodeList;

	/**
	 * Routes loaded from the database; only their route IDs are used, as suggestions in the route
	 * field.
	 */
	private ArrayList<MasterRoutes> mMasterRoutesList;

	SupervisorTakeoverAdapter mSupervisorTakeoverAdapter;

	ListView mSupervisorTakeoverListView;

	private Button mScanBtn, mSubmitBtn, mCancelBtn;

	/**
	 * Parent of the route row, captured only when a login model is present, so updateTopNavBar
	 * must null-check it before recoloring.
	 */
	private LinearLayout mCourier_route_toplayout;

	private AutoCompleteTextView mRouteAutoCompleteTV;

	private TextView mTitleTv;

	private ArrayList<TakeoverReasonModel> mTakeoverReasonModels;
	private Spinner mTakeoverResons;
	/**
	 * Reasons shown in the spinner, with a placeholder always inserted at index 0 so spinner
	 * positions and list indices line up.
	 */
	private ArrayList<MasterStatusReasons> mMasterReasonsList;

	/**
	 * Spinner position of the chosen reason, written by onItemSelected and read by
	 * formateRequestAndSend to pick the reason ID.
	 */
	int currentReasonIndex = 0;

	/**
	 * Click listener for most of the controls
	 */
	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.scanLL:
			case R.id.scanBtn:

				// Hides the keyboard left open by the route field before another activity takes
				// the screen.
				hideKeyboard(mRouteAutoCompleteTV);

				// A connected Bluetooth scanner is preferred; otherwise the in-app scanner is
				// launched in multi-scan mode. Both receive the current list and return through
				// onActivityResult under the same request code.
				if(EzyTrakUtils.getBluetoothStatus()){
					Intent bluetoothIntent = new Intent(TakeoverActivity.this, BarcodeBluetoothScanner.class);
					bluetoothIntent.putExtra("is_tracking_no", true);
					bluetoothIntent.putExtra("intent_existing_barcode_list", mScannedBarcodeList);
					startActivityForResult(bluetoothIntent, TAKEOVER_BARCODE_ACTIVITY);
				}
				else{
					Intent intent = new Intent(TakeoverActivity.this, BarcodeScannerActivity.class);
					intent.putExtra("intent_existing_barcode_list", mScannedBarcodeList);
					intent.putExtra("intent_multi_scan", true);
					intent.putExtra("is_tracking_no", true);
					startActivityForResult(intent, TAKEOVER_BARCODE_ACTIVITY);
				}
				break;

			case R.id.takeover_cancel_Btn:
			case R.id.clearLL:
				// With items scanned, clearing needs a yes/no confirmation whose yes button
				// empties everything; with nothing scanned, it only resets the route text and the
				// reason.
				if (TakeoverActivity.this.mScannedBarcodeList != null
						&& TakeoverActivity.this.mScannedBarcodeList.size() > 0) {
					showAlertMessage(getResources().getString(R.string.empty),
							getResources().getString(R.string.cancel_confirm_message),
							getResources().getString(R.string.yes),
							getResources().getString(R.string.no));
				} else {
					showToastMessage(getResources().getString(R.string.no_items_to_clear));

					mRouteAutoCompleteTV.setText(getResources().getString(R.string.empty));
					// Position 0 is the placeholder reason, so this returns the spinner to its
					// unselected state.
					mTakeoverResons .setSelection(0);	
				}
				break;

			case R.id.SubmitLL:
			case R.id.submitBtn:
				// Submitting an empty scan list is refused with a toast before any other check.
				if (TakeoverActivity.this.mScannedBarcodeList != null
						&& TakeoverActivity.this.mScannedBarcodeList.size() > 0) {					
					postAvailableTakeoverdata();
				} else
					showToastMessage(getResources().getString(R.string.plz_scan_before_procedding));

				break;
			// Tapping the title in the action bar closes the screen, standing in for a back
			// button.
			case R.id.titleTv:
				finish();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Checks run in a fixed order, network first, then a non-empty route, then a real reason, and
	 * the first failure shows its own toast and stops the submission.
	 */
	void postAvailableTakeoverdata() {
		if (EzyTrakUtils.isNetworkConnectionAvailable(this)) {			
			if ((mRouteAutoCompleteTV.getText().toString().trim() != null) 
					&& (mRouteAutoCompleteTV.getText().toString().trim().length() > 0)){				
				// Submission goes ahead only when a reason is selected and it is not the
				// placeholder at spinner position 0.
				if(mTakeoverResons.getSelectedItem() != null && mTakeoverResons.getSelectedItemPosition() > 0)
					formateRequestAndSend();
				else
					showToastMessage(getResources().getString(R.string.select_takeover_reason));				
			}
			else
				showToastMessage(getResources().getString(R.string.route_id_msg));
	
		} else
			showToastMessage(getResources().getString(R.string.offline_mode));
	}


	void formateRequestAndSend() {
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		// Latitude and longitude come from shared preferences as strings and default to "0" when
		// no location has been stored.
		String latitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Latitude", "0");
		String longitude = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Location_Longitude", "0");

		TakeoverRequestModel takeoverRequestModel = new TakeoverRequestModel();
		takeoverRequestModel.setmCountryCode(EzyTrakUtils.getCountryCode());
		takeoverRequestModel.setmDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());
		LocationModel locationModel = new LocationModel();
		locationModel.setLocationLatitude(latitude);
		locationModel.setLocationLongitude(longitude);
		takeoverRequestModel.setmLocation(locationModel);
		

		ArrayList<TakeoverReasonModelwithItemCode> takeoverReasonModelwithItemCodes = new ArrayList<TakeoverReasonModelwithItemCode>();
		// Relies on currentReasonIndex pointing past the placeholder, which
		// postAvailableTakeoverdata ensures by requiring a spinner position above 0.
		String reason = mMasterReasonsList.get(currentReasonIndex).getMasterStatusReasonsReasonID();
		EzyTrakLogger.debug(TAG, "Takeover reason::"+mMasterReasonsList.get(currentReasonIndex).getMasterStatusReasonsDescription());
		EzyTrakLogger.debug(TAG, "Takeover reason code::"+reason);
		// Every barcode gets its own entry carrying the same reason; for example three scanned
		// barcodes and reason ID "R5" give three entries, each pairing one barcode with "R5".
		for(String barcode: mScannedBarcodeList){
			TakeoverReasonModelwithItemCode takeoverReasonModel = new TakeoverReasonModelwithItemCode(barcode, reason);
			takeoverReasonModelwithItemCodes.add(takeoverReasonModel);
		}

		takeoverRequestModel.setMtTakeoverReasonModel(takeoverReasonModelwithItemCodes);		

		// Assumes the stored login model and its payload are present, since the courier ID and
		// token are read without null checks here.
		takeoverRequestModel.setmLoginID(mLoginModel.getLoginPaylod()
				.getLoginPayloadUser().getLoginPayloadUserCourierId());
		takeoverRequestModel.setmTokenID(mLoginModel.getLoginPaylod()
				.getLoginpayloadTokenId());
		// The trimmed route text, the same value the caller checked to be non-empty.
		takeoverRequestModel.setmRouteID(mRouteAutoCompleteTV.getText()
				.toString().trim());


		// Only fields marked with Gson's @Expose are written, and unset ones appear as JSON null
		// instead of being left out.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();
		String takeoverrequeststring = gson.toJson(takeoverRequestModel);

		// The whole JSON body travels as a single form parameter named "post".
		params.add(new BasicNameValuePair("post", takeoverrequeststring));


		TakeoverTaskHelper takeoverTaskHelper = new TakeoverTaskHelper(this);
		takeoverTaskHelper.takeoverRequest(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.SUPERVISOR_TAKEOVER), params, true);

		
		
	}

	/*
	 * Called when the activity is created
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EzyTrakLogger.debug(TAG, "onCreate()");
		setContentView(R.layout.activity_takeoverlayout);
		componentInit();

		// Installs an adapter built from whatever reasons are loaded at this moment; it is rebuilt
		// once the reasons result reaches dataReceived.
		mTakeoverResons.setAdapter(setResonsSpinner());
	}

	/**
	 * Initializing of views
	 */
	private void componentInit() {
		// At this point mCourier_route_toplayout is still null, so this first call styles only the
		// action bar and title; onResume repeats it after the parent layout has been captured.
		boolean isOnline = isDeviceOnline(this);
		updateTopNavBar(isOnline);

		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
				.getValue("Login_Model_Prefs");
		// Starts empty on every creation, so scans do not survive the activity being recreated.
		mScannedBarcodeList = new ArrayList<String>();
		mScanLL = (LinearLayout) findViewById(R.id.scanLL);
		mScanBtn = (Button) findViewById(R.id.scanBtn);
		mScanLL.setOnClickListener(mClickListener);
		mScanBtn.setOnClickListener(mClickListener);

		mRouteAutoCompleteTV = (AutoCompleteTextView) findViewById(R.id.routeValueET);
		mRouteAutoCompleteTV.setOnItemClickListener(mItemClickListener);
		mTakeoverResons = (Spinner) findViewById(R.id.spinnerForTakeoverReasons);
		mTakeoverResons.setOnItemSelectedListener(this);
		
		mSubmitLL = (LinearLayout) findViewById(R.id.SubmitLL);
		mSubmitLL.setOnClickListener(mClickListener);
		mSubmitBtn = (Button) findViewById(R.id.submitBtn);
		mSubmitBtn.setOnClickListener(mClickListener);
		mClearLL = (LinearLayout) findViewById(R.id.clearLL);
		mClearLL.setOnClickListener(mClickListener);
		mCancelBtn = (Button) findViewById(R.id.takeover_cancel_Btn);
		mCancelBtn.setOnClickListener(mClickListener);

		mRouteTV = (TextView) findViewById(R.id.route_id_TV);
		mCourierNoTV = (TextView) findViewById(R.id.courier_no_value_TV);
		mCalenderTV = (TextView) findViewById(R.id.date_year_TV);
		mRoute_LL = (LinearLayout) findViewById(R.id.route_LL);

		if (mLoginModel != null && mLoginModel.getLoginPaylod() != null) {
			mCourierNoTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
					.getLoginPayloadUserCourierId());
			mCalenderTV.setText(EzyTrakUtils.getCurrentDateAndDay(this));
			// The route row's parent is kept so its background can follow the online or offline
			// state.
			LinearLayout parent = (LinearLayout) mRoute_LL.getParent();
			mCourier_route_toplayout = parent;
		}
		
		// Hides only the route row itself; its parent remains visible and is still recolored.
		mRoute_LL.setVisibility(View.INVISIBLE);

		// Kicks off loading of routes, and handling that result goes on to load the reasons.
		retrieveRoutes();
		
	}

	/*
	 * Called when the activity is getting to the Foreground
	 */
	@Override
	protected void onResume() {
		super.onResume();
		EzyTrakLogger.information(TAG, "onResume called");
		// Registers this activity under TAG so it can be looked up while in the foreground;
		// onDestroy removes the entry.
		getmContextRef().put(TAG, this);

		// Connectivity may have changed while paused, and mCourier_route_toplayout now exists, so
		// the colors are refreshed.
		updateTopNavBar(isDeviceOnline(this));
	}

	/*
	 * Called when the activity is in Background
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Method for back button & title toggle
	 * 
	 * @param status
	 *            whether the device is online
	 */
	private void updateTopNavBar(boolean status) {

		// Sets the online styling first; the status branch below then overrides the header, title
		// background and route area for the actual state.
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.generic_blue_color)));
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		getSupportActionBar().setDisplayOptions(
				ActionBar.DISPLAY_SHOW_CUSTOM
						| ActionBar.DISPLAY_HOME_AS_UP);
		getSupportActionBar().setHomeButtonEnabled(true);
		// This later call turns home-as-up off again after the display options enabled it, leaving
		// the title tap as the way back.
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.titleTv);
		mTitleTv.setText(getResources().getString(R.string.take_over));
		mTitleTv.setOnClickListener(mClickListener);

		TextView countTV = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.countTv);
		// The count badge in the shared title layout has no use here and is hidden.
		countTV.setVisibility(View.GONE);

		if (status) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.light_blue));
			}

		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);	
			if (mCourier_route_toplayout != null) {
				mCourier_route_toplayout.setBackgroundColor(getResources()
						.getColor(R.color.Offline_grey));
			}	
		}

	}

	@Override
	public void dataReceived(ResultDTO dto) {

		EzyTrakLogger.debug(TAG, "dataReceived called");
		if (dto != null) {
			// Results that arrive while the activity is closing are dropped, so no toast or dialog
			// is shown on a dying window.
			if (!isFinishing()) {
				switch (dto.getRequestOperationCode()) 
				{
				case DBConstants.DB_RETRIVE_MASTER_ROUTES: // master routes retrieved from the database
					
					// Reasons are requested whenever the routes result arrives, before and
					// regardless of the bundle check, so the spinner still loads when no routes
					// exist.
					retrieveMasterReasons();
					if (dto.getBundle() != null) {
						Bundle bundle = dto.getBundle();
						mMasterRoutesList = (ArrayList<MasterRoutes>) bundle
								.getSerializable("result_data");
						if ((mMasterRoutesList != null) && (mMasterRoutesList.size() > 0)) {
							setDataForMasterRoutes();
						}
						else
							showToastMessage(getResources().getString(R.string.no_routes));
					}
					break;
				case 4012: // takeover response from the server
					Bundle bundle = dto.getBundle();
					TakeoverResponceModel takeoverResponceModel = (TakeoverResponceModel) bundle.getSerializable("result_data");
					if (takeoverResponceModel != null) {
						// Whatever the non-zero status, a non-empty per-item conflict list takes
						// priority and is shown item by item in a popup.
						if ((takeoverResponceModel.getmStatus() != 0)
								&& (takeoverResponceModel.getmPayload() != null)
								&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem() != null) 
								&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem().size() > 0)) {
							showTakeoverIssuePopup(takeoverResponceModel);
						} else {
							// Reached when the status is 0 or no conflict list came back; each
							// known failure code maps to its own message, and the OK button of
							// that alert also clears the scanned items.
							switch (takeoverResponceModel.getmStatus()) {
							case 0: // Success
								// The count is read before removeScannedListData empties the list;
								// with five barcodes the toast begins with "5" followed by the
								// submitted message.
								showToastMessage(mScannedBarcodeList.size()+getResources().getString(R.string.tracking_number_submitted));
								removeScannedListData();
								break;	
							case ServerResponseCodes.TAKEOVER_FAILED: // Failure
								showAlertMessage(getResources().getString(R.string.takeover_failed),
										getResources().getString(R.string.ok));
								break;
							case ServerResponseCodes.TAKEOVER_INVALID_ROUTE: // Invalid route
								if ((takeoverResponceModel.getmPayload() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem().size() > 0)) {
									showTakeoverIssuePopup(takeoverResponceModel);
								} else
									showAlertMessage(getResources().getString(R.string.takeover_failed_invalid_route),
											getResources().getString(R.string.ok));
								break;
							case ServerResponseCodes.TAKEOVER_VALID_ITEM_NOT_PART_OF_DRS_ROUTE: // Invalid item no
								if ((takeoverResponceModel.getmPayload() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem().size() > 0)) {
									showTakeoverIssuePopup(takeoverResponceModel);
								} else
									showAlertMessage(getResources().getString(R.string.takeover_failed_invalid_itemno),
											getResources().getString(R.string.ok));
								break;
							case ServerResponseCodes.TAKEOVER_ALREADY: // Item already taken							
								if ((takeoverResponceModel.getmPayload() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem().size() > 0)) {
									showTakeoverIssuePopup(takeoverResponceModel);
								} else
									showAlertMessage(getResources().getString(R.string.takeover_failed_already_taken),
											getResources().getString(R.string.ok));
								break;	
							case ServerResponseCodes.TAKEOVER_FAILED_NO_OPEN_DRS: // No open DRS on that route
								showAlertMessage(getResources().getString(R.string.takeover_failed_no_open_drs),
										getResources().getString(R.string.ok));
								break;	
							case ServerResponseCodes.TAKEOVER_ITEM_NOT_IN_ANY_DRS: // One or more items are not in any DRS
								if ((takeoverResponceModel.getmPayload() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem() != null) 
										&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem().size() > 0)) {
									showTakeoverIssuePopup(takeoverResponceModel);
								} else {
									showAlertMessage(getResources().getString(R.string.takeover_scan_failed_item_not_in_any_drs),
											getResources().getString(R.string.ok));
								}
								break;	
							case ServerResponseCodes.TAKEOVER_MISSING_MULTI_ITEM: // Missing item on a multiitem
								if ((takeoverResponceModel.getmPayload() != null) 
								&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem() != null) 
								&& (takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem().size() > 0)) {
									showTakeoverIssuePopup(takeoverResponceModel);
								} else {
									showAlertMessage(getResources().getString(R.string.takeover_missing_multiitem),
											getResources().getString(R.string.ok));
								}
								break;
							default:
								showAlertMessage(getResources().getString(R.string.empty),
										getResources().getString(R.string.server_error),
										getResources().getString(R.string.ok));
								break;
							}
						}
					}
					break;
				case DBConstants.DB_RETRIVE_MASTER_REASONS: // master reasons retrieved from the database
					EzyTrakLogger.debug(TAG, "Inside DB_RETRIVE_MASTER_REASONS ");
					if (dto.getBundle() != null) {
						EzyTrakLogger.debug(TAG, "Inside getbundle :");
						Bundle bundle1 = dto.getBundle();
						Object object = bundle1.getSerializable("result_data");
						if (object != null) {
							// Rebuilt from scratch on each reasons result, so a repeated result
							// never stacks up a second placeholder.
							mMasterReasonsList = new ArrayList<MasterStatusReasons>();
							ArrayList<MasterStatusReasons> serializable = new ArrayList<MasterStatusReasons>();
							
							// Placeholder with reason ID "0" and the same screen code used when
							// requesting reasons; it occupies spinner position 0 so a real reason
							// must be chosen.
							MasterStatusReasons placeholderReason = new MasterStatusReasons();
							placeholderReason.setMasterReasonsScreenCode("3");
							placeholderReason.setMasterStatusReasonsDescription(getResources().getString(R.string.str_select_takeover_reson));
							placeholderReason.setMasterStatusReasonsReasonID("0");
							
							mMasterReasonsList.add(placeholderReason);
							
							serializable = (ArrayList<MasterStatusReasons>) object;
							// Stored reasons follow the placeholder, so with four stored reasons
							// the list holds five and spinner positions 1 to 4 map to them
							// directly.
							mMasterReasonsList.addAll(serializable);
							if (mMasterReasonsList != null && mMasterReasonsList.size() > 0)
								mTakeoverResons.setAdapter(setResonsSpinner());

						}
					}
					break;
				default:
					break;
				}
			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		EzyTrakLogger.debug(TAG, "onActivityResult()");
		// Cancelled or failed scans fall through here and leave the current list untouched.
		if (requestCode == TAKEOVER_BARCODE_ACTIVITY && resultCode == Activity.RESULT_OK) {
			ArrayList<String> barcodeList = data.getStringArrayListExtra("scan_Success");
			if (barcodeList != null && barcodeList.size() > 0 && requestCode == 1) {
				// nothing to do for request code 1
			}
			else if (barcodeList != null && barcodeList.size() > 0 && requestCode == TAKEOVER_BARCODE_ACTIVITY) {
				if (mScannedBarcodeList != null) {
					// New barcodes are appended first and duplicates removed afterwards; for
					// example [A, B] plus a scan of [B, C] becomes [A, B, B, C], then [A, B, C].
					for (String barcodeResult : barcodeList) {
						mScannedBarcodeList.add(barcodeResult);
					}
					// LinkedHashSet drops repeats while keeping the order in which each barcode
					// was first added.
					LinkedHashSet<String> nonDuplicateSet = new LinkedHashSet<String>();
					nonDuplicateSet.addAll(mScannedBarcodeList);
					mScannedBarcodeList.clear();
					mScannedBarcodeList.addAll(nonDuplicateSet);
					handleScannedBarcodeItemsUI(mScannedBarcodeList);
				}
			}
		}
	}
	/**
	 * Method to show the scanned item details in UI
	 */
	private void handleScannedBarcodeItemsUI(ArrayList<String> scannedBarcodeList) {
		// A fresh adapter over mScannedBarcodeList is set after each merge; removeScannedListData
		// later notifies whichever adapter this list view holds.
		mSupervisorTakeoverListView = (ListView) findViewById(R.id.supervisorallocation_listview);
		mSupervisorTakeoverAdapter = new SupervisorTakeoverAdapter(TakeoverActivity.this,
				scannedBarcodeList);
		mSupervisorTakeoverListView.setAdapter(mSupervisorTakeoverAdapter);
	}

	@Override
	protected void onDestroy() {

		// Empties the list before removing the activity from the shared registry, and both happen
		// before the superclass tears down.
		if (mScannedBarcodeList != null)
			mScannedBarcodeList.clear();

		getmContextRef().remove(TAG);
		super.onDestroy();

	}

	/**
	 * Builds the spinner adapter for the takeover reasons
	 *
	 * @return adapter holding the reason descriptions
	 */
	private SpinnerAdapter setResonsSpinner() {
		ArrayList<String> masterPaymentModes = new ArrayList<String>();
		// With no reasons loaded the adapter is simply empty instead of failing.
		if (mMasterReasonsList != null && mMasterReasonsList.size() > 0) {
			for (int i = 0; i < mMasterReasonsList.size(); i++)
				masterPaymentModes.add(mMasterReasonsList.get(i)
						.getMasterStatusReasonsDescription());
		}

		ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item);
		spinnerArrayAdapter.addAll(masterPaymentModes);
		spinnerArrayAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		return spinnerArrayAdapter;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Also fires for position 0, so the placeholder can be the current index; submission
		// guards against that separately.
		currentReasonIndex = position;
		hideKeyboard(mRouteAutoCompleteTV);
		
		// Spinner positions match mMasterReasonsList indices because the adapter is built from
		// that list in the same order.
		String reason = mMasterReasonsList.get(currentReasonIndex).getMasterStatusReasonsReasonID();
		EzyTrakLogger.debug(TAG, "Takeover reason::"+mMasterReasonsList.get(currentReasonIndex).getMasterStatusReasonsDescription());
		EzyTrakLogger.debug(TAG, "Takeover reason code::"+reason);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	/**
	 * Clears the scanned items, the route and the selected reason.
	 */
	private void removeScannedListData() {

		// The list is only cleared once a scan result has created the list view's adapter; before
		// that there is nothing to clear or notify.
		if (mScannedBarcodeList != null && mSupervisorTakeoverListView != null) {
			mScannedBarcodeList.clear();
			((SupervisorTakeoverAdapter) mSupervisorTakeoverListView
					.getAdapter()).notifyDataSetChanged();
		}
		// Route text and reason are reset even when no items were listed.
		mRouteAutoCompleteTV.setText(getResources().getString(R.string.empty));
		mTakeoverResons 
		.setSelection(0);

	}

	@Override
	public void processNotification(int requestID,
			NotificationPayloadRequestModel mPayloadRequestModel) {
	}

	@Override
	public void onNetworkChange(boolean status) {
		// The base class handles the change first, then the header and route area are recolored
		// for the new state.
		super.onNetworkChange(status);
		updateTopNavBar(status);
	}

	/**
	 * Method to display toast message
	 *
	 * @param msg
	 *            Message to be displayed
	 */
	private void showToastMessage(String msg) {
		Toast.makeText(TakeoverActivity.this, msg, Toast.LENGTH_LONG).show();
	}

	/**
	 * Alert dialog with certain message
	 *
	 * @param msg
	 *            Message to be displayed
	 */
	public void showAlertMessage(String title, String msg, String btnPos,
			String btnNeg) {

		if (!isFinishing()) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					TakeoverActivity.this);

			// The dialog cannot be dismissed by back or an outside tap; the positive button clears
			// the scan, route and reason, while the negative button only closes it.
			alertDialog.setCancelable(false).setPositiveButton(btnPos, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					removeScannedListData();
					mRouteAutoCompleteTV.setText(getResources().getString(R.string.empty));
					mTakeoverResons.setSelection(0);
					dialog.dismiss();
				}
			})
					.setNegativeButton(btnNeg, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					}).setMessage(msg).setTitle(title);

			AlertDialog alert = alertDialog.create();
			alert.setCancelable(false);
			alert.show();
		}
	}

	/**
	 * Non-cancelable popup listing each conflicting item with its reason; its OK button is the
	 * only way out and also empties the scan.
	 */
	private void showTakeoverIssuePopup(final TakeoverResponceModel takeoverResponceModel) {

		final Dialog inScanDialog;
		inScanDialog = new Dialog(TakeoverActivity.this,
				android.R.style.Theme_Dialog);
		inScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		inScanDialog.setCancelable(false);
		inScanDialog.setCanceledOnTouchOutside(false);
		inScanDialog.setContentView(R.layout.offload_scan_issue_popup);

		TextView dialogTitle = (TextView) inScanDialog.findViewById(R.id.titleTV);
		dialogTitle.setText(getResources().getString(R.string.takeover_unsuccess));
		// Fills the popup's rows before it is shown.
		createTakeoverDynamicUI(takeoverResponceModel, inScanDialog);
		
		Button okBtn = (Button) inScanDialog.findViewById(R.id.okButton);
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				inScanDialog.dismiss();
				removeScannedListData();
				mTakeoverResons.setSelection(0);
			}

		});

		inScanDialog.show();

	}

	private void createTakeoverDynamicUI(
			TakeoverResponceModel takeoverResponceModel,
			Dialog inScanDialog)
			{

		// Callers only reach this after checking that the payload and its conflict list are
		// non-null and non-empty.
		ArrayList<TakeoverMisMatchOrConflictModel> conflictItemsArr = takeoverResponceModel.getmPayload().getTakeoverMismatchOrConflictItem();		
		LinearLayout offloadIssueDynamicLL = (LinearLayout) inScanDialog
				.findViewById(R.id.dynamicRowLL);
		// Clears any rows already in the container so each popup starts empty.
		offloadIssueDynamicLL.removeAllViews();

		int index = 0;
		for (TakeoverMisMatchOrConflictModel item : conflictItemsArr) {
			View itemView = View.inflate(TakeoverActivity.this, R.layout.offloading_scan_issue_row, null);
			TextView itemNo = (TextView) itemView.findViewById(R.id.item_noTV);
			itemNo.setText(item.getMismatchOrConflictItemItemNumber());
			TextView issueReason = (TextView) itemView.findViewById(R.id.item_issue_valueTV);
			// The server's reason code is turned into readable text by
			// EzyTrakUtils.getErrorMessage instead of being shown raw.
			issueReason.setText(EzyTrakUtils.getErrorMessage(item.getMismatchOrConflictItemReasonCode()));
			// Rows get IDs 0, 1, 2 and so on in list order.
			itemView.setId(index);
			offloadIssueDynamicLL.addView(itemView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			index++;

		}

	}

	/**
	 * Alert dialog with certain message
	 *
	 * @param msg
	 *            Message to be displayed
	 */
	public void showAlertMessage(String msg, String btnText) {

		if (!isFinishing()) {

			AlertDialog.Builder alertDialog = new AlertDialog.Builder(
					TakeoverActivity.this);

			// Even on failure messages, the only button clears the scanned items, so every alert
			// shown this way ends with an empty list.
			alertDialog.setCancelable(false).setPositiveButton(btnText, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.dismiss();
					removeScannedListData();
				}
			}).setMessage(msg);

			AlertDialog alert = alertDialog.create();
			alert.setCancelable(false);
			alert.show();
		}
	} 

	/**
	 * Function to retrieve master routes saved in database
	 */
	private void retrieveRoutes() {
		MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(
				this);
		// The loaded routes come back through dataReceived under DB_RETRIVE_MASTER_ROUTES.
		masterDataTaskHelper.retreiveMasterRoutes();

	}

	/**
	 * Function to set the retrieved data for master routes to AutoCompleteTextViewRoute
	 */
	private void setDataForMasterRoutes() {
		// Called only when at least one route was loaded.
		ArrayAdapter<String> adapter = (ArrayAdapter<String>) setMasterRoutesDataToTextView(mMasterRoutesList);
		mRouteAutoCompleteTV.setAdapter(adapter);

	}

	private Adapter setMasterRoutesDataToTextView(
			ArrayList<MasterRoutes> masterRoutesList) {
		ArrayList<String> masterRoutesId = new ArrayList<String>();	
		// Only route IDs are offered; other route data is not used by the suggestions.
		for (int i = 0; i < masterRoutesList.size(); i++) {
			masterRoutesId.add(masterRoutesList.get(i).getMasterRoutesRouteID());
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1);
		adapter.addAll(masterRoutesId);
		// Suggestions appear once two characters are typed; for example typing "R1" lists the
		// route IDs that match it.
		mRouteAutoCompleteTV.setThreshold(2);
		return adapter;

	}


	@Override
	public void hideKeyboard(View v) {
		// Hides the soft keyboard for the window that owns the given view, using HIDE_NOT_ALWAYS.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(v.getWindowToken(),
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Picking a suggested route closes the keyboard so the list and buttons are visible
			// again.
			hideKeyboard(mRouteAutoCompleteTV);

		}
	};

	private void retrieveMasterReasons() {
		EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
		// The loaded reasons come back through dataReceived under DB_RETRIVE_MASTER_REASONS, where
		// the placeholder is prepended.
		MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
		taskHelper.retrieveMasterReasons("3");//3 is used for take over screen
	}
}
