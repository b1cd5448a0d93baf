/*
 * Lets a courier scan item numbers and one location code, then posts them together as a JSON
 * location-scan request. Scans come back from a Bluetooth or camera scanner through
 * onActivityResult. There the isLocationScan flag decides whether the result fills the location
 * code field or is merged, without duplicates, into the item list shown by the adapter. The submit
 * click checks its preconditions in a fixed order before building the request. dataReceived then
 * turns the server status into a toast, an alert, or a popup listing conflicting items, and that
 * popup fills the conflict list that makes the submit click refuse to send until a successful
 * reply or a cancel empties it.
 */
package com.garverio.ezytrak.returnmanagement.locationscan.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.bluetoothscanner.BarcodeBluetoothScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.LocationScanMismatchOrConflictItem;
import com.garverio.ezytrak.model.LocationScanResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.LocationModel;
import com.garverio.ezytrak.requestmodels.LocationScanRequestModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.returnmanagement.inscan.taskHelper.InScanTaskHelper;
import com.garverio.ezytrak.returnmanagement.locationscan.adapter.LocationScanAdapter;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity receives the network reply as a DataReceivedListener and connectivity changes as a
 * NetworkStateChangeListener.
 */
public class LocationScanActivity extends BaseActivity implements
		DataReceivedListener, NetworkStateChangeListener {

	private ListView mItemNumbersLv;
	private LocationScanAdapter mLocationScanAdapter;
	private Button mScanBtn;
	private LinearLayout mScanLL;
	private Button mBtnSubmit;
	/**
	 * Request code used for every scanner launch; onActivityResult ignores results carrying any
	 * other code.
	 */
	private static final int LOCATIONSCAN_BARCODE_ACTIVITY = 2;
	/**
	 * Parent of the route row. It stays null when no login model is stored, and updateTopNavBar
	 * then skips colouring it.
	 */
	private LinearLayout mCourierRouteTplayout;
	private LinearLayout mRouteLL;
	private TextView mTitleTv;
	/**
	 * Item numbers scanned so far, kept free of duplicates in first-scan order. It is sent as the
	 * request's item list and is also passed to the scanner as the existing barcode list.
	 */
	private ArrayList<String> mScannedItemsList;
	/**
	 * Item numbers the server reported as mismatched or conflicting in the last popup. While it
	 * holds any entry, the submit click refuses to send; this class empties it only on a
	 * successful reply, on a confirmed cancel, or when a new popup rebuilds it.
	 */
	private ArrayList<String> mMisMatchConflictItemsList;
	private final String TAG = LocationScanActivity.class.getSimpleName();
	private Button mScanLocationCodeBtn;
	private EditText mLocationCodeEd;
	private TextView mTvScannedLocCode;
	private LinearLayout mCancelLL;
	private Button mCancelBtn;
	/**
	 * Tells onActivityResult which kind of scan was launched; the click listener sets it just
	 * before calling openScanActivity.
	 */
	private boolean isLocationScan = false;
	private LinearLayout mLlSubmitBtn;
	private TextView mCourierUseridTV;
	private TextView mDayDateTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_location_scan);
		// Must follow setContentView, because initComponents looks up views in the inflated
		// layout.
		initComponents();
	}

	/**
	 * Used to initialize the components of the layout.
	 */

	private void initComponents() {

		// Update the top navigation bar of the Actionbar
		updateTopNavBar(isDeviceOnline(this));

		// Stored login model. When it is null, the courier id label is left unset and the route
		// container is not captured.
		LoginModel mLoginModel = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(this).getValue(
						"Login_Model_Prefs");

		mCourierUseridTV = (TextView) findViewById(R.id.couriorUseridTV);
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadUser().getLoginPayloadUserCourierId());

			// The route container is captured only here, after updateTopNavBar has already run
			// once, so the first header colouring skips it and only later network changes recolour
			// it.
			mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}

		mDayDateTextView = (TextView) findViewById(R.id.dayTV);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

		// Looked up again outside the null check, so the route row is hidden whether or not a
		// login model exists.
		mRouteLL = (LinearLayout) findViewById(R.id.routeLL);
		mRouteLL.setVisibility(View.INVISIBLE);

		mItemNumbersLv = (ListView) findViewById(R.id.itemNumbersLv);

		mScanBtn = (Button) findViewById(R.id.scanBtn);
		mScanBtn.setOnClickListener(mClickListener);
		mScanLL = (LinearLayout) findViewById(R.id.scanLL);
		mScanLL.setOnClickListener(mClickListener);
		mBtnSubmit = (Button) findViewById(R.id.btnSubmit);
		mBtnSubmit.setOnClickListener(mClickListener);
		mScanLocationCodeBtn = (Button) findViewById(R.id.scanLocationCodeBtn);
		mScanLocationCodeBtn.setOnClickListener(mClickListener);
		mLocationCodeEd = (EditText) findViewById(R.id.locationCodeEd);

		// Both lists start empty here and are only cleared and refilled later, never reassigned.
		mScannedItemsList = new ArrayList<String>();
		mMisMatchConflictItemsList = new ArrayList<String>();
		mTvScannedLocCode = (TextView) findViewById(R.id.tvScannedLocCode);

		mCancelLL = (LinearLayout) findViewById(R.id.cancelLL);
		mCancelLL.setOnClickListener(mClickListener);
		mCancelBtn = (Button) findViewById(R.id.cancelBtn);
		mCancelBtn.setOnClickListener(mClickListener);
		mLlSubmitBtn = (LinearLayout) findViewById(R.id.llSubmitBtn);
		mLlSubmitBtn.setOnClickListener(mClickListener);
	}

	@Override
	public void processNotification(int requestID,NotificationPayloadRequestModel mPayloadRequestModel) {
		
		
	}

	/**
	 * Update the top navigation bar according to the network connectivity
	 * changes.
	 * 
	 * @param nwStatus
	 */
	@SuppressWarnings("deprecation")
	private void updateTopNavBar(boolean nwStatus) {

		getSupportActionBar().setDisplayShowTitleEnabled(true);

		getSupportActionBar().setCustomView(R.layout.nav_title_count);
		// Home-as-up and custom view display options
		getSupportActionBar().setDisplayOptions(20);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);

		// The title view inside the custom bar doubles as a back control, because its click
		// finishes the activity.
		mTitleTv = (TextView) getSupportActionBar().getCustomView()
				.findViewById(R.id.title);
		mTitleTv.setText(getResources().getString(
				R.string.location_scan_header));
		mTitleTv.setOnClickListener(mClickListener);

		// Online shows the blue bar and a light blue route area; offline shows the offline header
		// drawable and a grey route area.
		if (nwStatus) {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(getResources().getColor(
							R.color.generic_blue_color)));
			mTitleTv.setBackgroundResource(R.drawable.generic_button_selector);
			if (mCourierRouteTplayout != null) {
				mCourierRouteTplayout.setBackgroundColor(getResources()
						.getColor(R.color.light_blue));
			}

		} else {
			getSupportActionBar().setBackgroundDrawable(
					getResources().getDrawable(R.drawable.off_header));
			mTitleTv.setBackgroundResource(R.drawable.offline_button_selector);
			if (mCourierRouteTplayout != null) {
				mCourierRouteTplayout.setBackgroundColor(getResources()
						.getColor(R.color.Offline_grey));

			}
		}
	}

	/**
	 * Opens the Bluetooth or camera scanner for item numbers or for the
	 * location code.
	 * 
	 * @param isLocationScan
	 */

	public void openScanActivity(boolean isLocationScan) {
		EzyTrakLogger.debug(TAG, "openScanActivity called");
		Intent mBarcodeScannerActivityIntent;

		// The Bluetooth scanner is used whenever EzyTrakUtils reports Bluetooth status true;
		// otherwise the camera scanner activity is launched with the same kind of extras.
		if (EzyTrakUtils.getBluetoothStatus()) {

			mBarcodeScannerActivityIntent = new Intent(
					LocationScanActivity.this, BarcodeBluetoothScanner.class);
			// Item scans pass the tracking-number flag and the current item list; location scans
			// set the multi-scan extra to false.
			if (!isLocationScan) {
				mBarcodeScannerActivityIntent.putExtra(
						"is_tracking_no", true);
				mBarcodeScannerActivityIntent.putExtra(
						"intent_existing_barcode_list",
						mScannedItemsList);

			} else {
				mBarcodeScannerActivityIntent.putExtra(
						"intent_is_multi_scan", false);

			}

		} else {

			mBarcodeScannerActivityIntent = new Intent(
					LocationScanActivity.this, BarcodeScannerActivity.class);
			if (!isLocationScan) {
				mBarcodeScannerActivityIntent.putExtra(
						"is_tracking_no", true);
				mBarcodeScannerActivityIntent.putExtra(
						"intent_existing_barcode_list",
						mScannedItemsList);

			} else {
				mBarcodeScannerActivityIntent.putExtra(
						"intent_multi_scan", false);

			}

		}
		// The result comes back to onActivityResult under this request code.
		startActivityForResult(mBarcodeScannerActivityIntent,
				LOCATIONSCAN_BARCODE_ACTIVITY);
	}

	/**
	 * This will return the list of scanned values from the scan activity to the
	 * current activity and refresh the list to display the result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results with another request code, a cancelled scan, or no intent data are ignored.
		if (requestCode == LOCATIONSCAN_BARCODE_ACTIVITY
				&& resultCode == RESULT_OK && null != data) {
			ArrayList<String> mBarcodeList = data
					.getStringArrayListExtra("scan_Success");

			if (isLocationScan) {

				EzyTrakLogger.debug(TAG, "onActivityResult" + mBarcodeList
						+ " :: isLocationScan");
				if (mBarcodeList != null && mBarcodeList.size() > 0) {

					// Add only the last data in the list.
					mLocationCodeEd.setText(mBarcodeList.get(mBarcodeList
							.size() - 1));
					// The scanned location code is also copied to a label, which is kept hidden
					// (GONE).
					if (mLocationCodeEd.getText().toString().trim().length() > 0) {
						mTvScannedLocCode.setText(mLocationCodeEd.getText()
								.toString().trim());
						mTvScannedLocCode.setVisibility(View.GONE);
					}
				}
			} else {

				// New scans are appended after the existing ones, and duplicates are removed in
				// the next step.
				if (mBarcodeList != null && mBarcodeList.size() > 0
						&& mScannedItemsList != null) {

					mScannedItemsList.addAll(mBarcodeList);

				}

				if (mScannedItemsList != null && mScannedItemsList.size() > 0) {
					// A LinkedHashSet drops repeats while keeping first-seen order. For example,
					// existing [A, B] plus scanned [B, C] becomes [A, B, B, C] and then [A, B, C].
					LinkedHashSet<String> mLinkedHashSet = new LinkedHashSet<String>();
					mLinkedHashSet.addAll(mScannedItemsList);
					mScannedItemsList.clear();
					mScannedItemsList.addAll(mLinkedHashSet);
					// A new adapter is built on every item scan from the current item list and
					// conflict list, replacing the one on the ListView.
					mLocationScanAdapter = new LocationScanAdapter(this,
							mScannedItemsList, mMisMatchConflictItemsList);
					mItemNumbersLv.setAdapter(mLocationScanAdapter);

					if (mLocationCodeEd.getText().toString().trim().length() > 0) {
						mTvScannedLocCode.setText(mLocationCodeEd.getText()
								.toString().trim());
						mTvScannedLocCode.setVisibility(View.GONE);
					}

				}
			}

		}
	}

	/**
	 * This click listener will handle all the click events from all the view.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {

		@SuppressWarnings("deprecation")
		@Override
		public void onClick(View v) {
			// One listener serves every clickable view and chooses by view id; each button shares
			// behaviour with its surrounding layout.
			switch (v.getId()) {
			case R.id.scanBtn:
			case R.id.scanLL:
				// Cleared so the scan result is treated as item numbers.
				isLocationScan = false;
				openScanActivity(isLocationScan);
				break;
			case R.id.title:
				finish();
				break;
			case R.id.btnSubmit:
			case R.id.llSubmitBtn:
				// Checks run in this order: at least one item, a non-blank location code, no
				// outstanding conflicts, a network connection, and a location code that is not
				// also a scanned item. The request is sent only when all of them pass; for
				// example, items [A, B] with location code B shows the same-as-item toast instead.
				if (mScannedItemsList != null && mScannedItemsList.size() > 0) {

					if (mLocationCodeEd.getText().toString().trim().length() > 0) {

						if (mMisMatchConflictItemsList != null
								&& mMisMatchConflictItemsList.size() == 0) {
							if (EzyTrakUtils
									.isNetworkConnectionAvailable(LocationScanActivity.this)) {

								if (mScannedItemsList
										.contains(mLocationCodeEd.getText()
												.toString().trim())) {
									showToastMessage(getResources().getString(R.string.location_code_same_as_item));

								} else {
									locationScanItemsRequest();
								}
							} else {
								showToastMessage(getResources().getString(
										R.string.nw_error));
							}
						} else {
							showToastMessage(getResources().getString(
									R.string.plz_take_action_to_proceed));

						}

					} else {
						showToastMessage(getResources().getString(
								R.string.plz_scan_location_code));
					}

				} else {
					showAlertMessage(
							getResources().getString(
									R.string.plz_scan_before_procedding),
							getResources().getString(R.string.ok));

				}
				break;
			case R.id.scanLocationCodeBtn:
				// Set before launching so that onActivityResult writes the result into the
				// location code field.
				isLocationScan = true;
				openScanActivity(isLocationScan);
				break;
			case R.id.cancelBtn:
			case R.id.cancelLL:
				// Confirmation is asked only when there is something to clear, meaning items or a
				// typed location code; otherwise an informational alert is shown.
				if (mScannedItemsList != null
						&& (mScannedItemsList.size() > 0 || mLocationCodeEd
								.getText().toString().trim().length() > 0)) {
					showCancelAlertMessage(
							getResources()
									.getString(R.string.confirm_cancel),
							getResources().getString(R.string.yes),
							getResources().getString(R.string.no));

				} else {
					showAlertMessage(
							getResources()
									.getString(R.string.no_data_to_clear),
							getResources().getString(R.string.ok));
				}

				break;
			default:
				break;
			}
		}
	};

	
	/** Builds the location scan request and submits it through the in-scan
	 *  task helper.
	 */

	
	private void locationScanItemsRequest() {

		EzyTrakLogger.debug(TAG,"Inside inscanItemsRequest ");
		// Form parameters for the POST; the whole request is sent as one JSON string under the key
		// post.
		List<NameValuePair> params = new LinkedList<NameValuePair>();

		// Last stored coordinates, defaulting to the string 0 when none has been saved.
		String locationLat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Latitude",
				"0");
		String locationLong = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				this).getValue("Location_Longitude",
				"0");

		LocationScanRequestModel locationScanRequestModel = new LocationScanRequestModel();
		// Courier id and token both come from the stored login model, which is read from
		// preferences once for each.
		locationScanRequestModel
				.setLoginId(EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(this).getValue(
								"Login_Model_Prefs")
						.getLoginPaylod().getLoginPayloadUser()
						.getLoginPayloadUserCourierId());

		locationScanRequestModel.setCountryCode(EzyTrakUtils.getCountryCode());

		// The timestamp is taken at submit time, in UTC, through EzyTrakUtils.
		locationScanRequestModel
				.setDateTimeStamp(EzyTrakUtils.getDateTimeInUtc());

		LocationModel mLocationModel = new LocationModel();
		mLocationModel.setLocationLatitude(locationLat);
		mLocationModel.setLocationLongitude(locationLong);
		locationScanRequestModel.setLocation(mLocationModel);
		locationScanRequestModel
				.setTokenId(EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(this).getValue(
								"Login_Model_Prefs")
						.getLoginPaylod().getLoginpayloadTokenId());
		// Items are copied in list order into a new list for the request.
		ArrayList<String> inscanItemNumbers = new ArrayList<String>();
		for (int i = 0; i < mScannedItemsList.size(); i++) {
			inscanItemNumbers.add(mScannedItemsList.get(i));
		}
		locationScanRequestModel.setLocationScanItemNumbers(inscanItemNumbers);
		// The location id is the trimmed text of the location code field, whether it was typed or
		// scanned.
		locationScanRequestModel.setLocationId(mLocationCodeEd.getText()
				.toString().trim());

		// Only fields carrying Gson's @Expose annotation are written, and null fields are written
		// as JSON null rather than skipped.
		Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
				.serializeNulls().create();

		// Serialize the location scan request model to its json string representation.
		String locationScanRequest = gson.toJson(locationScanRequestModel);
		EzyTrakLogger.debug(TAG, "locationScanRequestModel " + locationScanRequest);

		params.add(new BasicNameValuePair("post",
				locationScanRequest));
		// The helper is built with this activity, which implements DataReceivedListener. The URL
		// comes from EzyTrakUtils for the location scan API.
		InScanTaskHelper mTaskHelper = new InScanTaskHelper(this);
		mTaskHelper.submitLocationScanData(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.LOCATION_SCAN), params);

	}
	
	/**
	 * Method implementation from @link DataReceivedListener. This method holds the responses from all services and handles separately for further processing.
	 */
	
	@Override
	public void dataReceived(ResultDTO result) {
		// Replies are ignored once the activity is finishing, so no toast or dialog is raised on a
		// closing screen.
		if (result != null && !isFinishing()) {
			
			EzyTrakLogger.debug(TAG, "dataReceived called");
			// Location scan request
			if (result.getRequestOperationCode() == 4011) {
			EzyTrakLogger.debug(TAG, "Inside location scan request response ");

				// The parsed reply is read from the bundle under result_data; a missing bundle or
				// model produces no message at all.
				Bundle locationScanBundle = result.getBundle();
				if (locationScanBundle != null) {
					EzyTrakLogger.debug(TAG, "locationScanBundle != null");
					LocationScanResponseModel locationScanRespModel = (LocationScanResponseModel) locationScanBundle
							.getSerializable("result_data");

					if (locationScanRespModel != null) {
						EzyTrakLogger.debug(TAG,
								"LocationScanResponseModel " + locationScanRespModel.toString());
						// Any non-zero status that carries at least one conflict item goes
						// straight to the popup, whatever the exact code. Only replies without
						// such items reach the switch.
						if (locationScanRespModel
								.getLocationScanResponseStatus() != 0
								&& locationScanRespModel
										.getLocationScanResponsePayload() != null
								&& locationScanRespModel
										.getLocationScanResponsePayload()
										.getLocationScanMismatchOrConflictItem() != null
								&& locationScanRespModel
										.getLocationScanResponsePayload()
										.getLocationScanMismatchOrConflictItem()
										.size() > 0) {

							showInScanIssuePopup(locationScanRespModel);
						} else {

							switch (locationScanRespModel.getLocationScanResponseStatus()) {
							// Status 0 is handled as success.
							case 0:
								showToastMessage(getResources()
										.getString(
												R.string.location_scan_submit_successful));

								// On success, both lists, the list view and the location code are
								// reset, ready for the next batch.
								mMisMatchConflictItemsList.clear();
								mScannedItemsList.clear();
								mLocationScanAdapter.notifyDataSetChanged();
								mLocationCodeEd.setText(getResources()
										.getString(R.string.empty));
								mTvScannedLocCode.setText(getResources()
										.getString(R.string.empty));
								mTvScannedLocCode.setVisibility(View.GONE);

								break;

							// Each known failure status maps to its own alert message.
							case ServerResponseCodes.LOCATION_SCAN_FAILED:
								showAlertMessage(
										getResources()
												.getString(
														R.string.location_scan_failed),
										getResources().getString(R.string.ok));

								break;

							case ServerResponseCodes.LOCATION_SCAN_FAILED_INVALID_ITEM_NO:

								if (locationScanRespModel
										.getLocationScanResponsePayload() != null
										&& locationScanRespModel
												.getLocationScanResponsePayload()
												.getLocationScanMismatchOrConflictItem() != null
										&& locationScanRespModel
												.getLocationScanResponsePayload()
												.getLocationScanMismatchOrConflictItem()
												.size() > 0) {
									showInScanIssuePopup(locationScanRespModel);
								} else {
									showAlertMessage(
											getResources()
													.getString(
															R.string.locationscan_failed_invalid_itemno),
											getResources().getString(R.string.ok));

								}

								break;

							case ServerResponseCodes.LOCATION_SCAN_FAILED_INVALID_LOCATION_ID:
								showAlertMessage(
										getResources()
												.getString(
														R.string.locationscan_invalid_location_id),
										getResources().getString(R.string.ok));

								break;

							case ServerResponseCodes.LOCATION_SCAN_FAILED_INSCAN_NOT_COMPLETED:

								if (locationScanRespModel
										.getLocationScanResponsePayload() != null
										&& locationScanRespModel
												.getLocationScanResponsePayload()
												.getLocationScanMismatchOrConflictItem() != null
										&& locationScanRespModel
												.getLocationScanResponsePayload()
												.getLocationScanMismatchOrConflictItem()
												.size() > 0) {
									showInScanIssuePopup(locationScanRespModel);
								} else {
									showAlertMessage(
											getResources()
													.getString(
															R.string.location_scan_inscan_not_completed),
											getResources().getString(R.string.ok));

								}

								break;

							case ServerResponseCodes.LOCATION_SCAN_FAILED_MISSING_MULTIITEM:

								if (locationScanRespModel
										.getLocationScanResponsePayload() != null
										&& locationScanRespModel
												.getLocationScanResponsePayload()
												.getLocationScanMismatchOrConflictItem() != null
										&& locationScanRespModel
												.getLocationScanResponsePayload()
												.getLocationScanMismatchOrConflictItem()
												.size() > 0) {
									showInScanIssuePopup(locationScanRespModel);
								} else {
									showAlertMessage(
											getResources()
													.getString(
															R.string.location_scan_missing_multiitem),
											getResources().getString(R.string.ok));

								}
								break;

							// Any other status shows the generic server error alert.
							default:
								showAlertMessage(
										getResources().getString(
												R.string.empty),
										getResources().getString(
												R.string.server_error),
										getResources().getString(R.string.ok));
								break;
							}

						}
					}
				}
			}
		}
	}

	private void showToastMessage(String toastMsg) {
		Toast.makeText(this, toastMsg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Receive network state change update from top parent class
	 * 
	 * @param nwStatus
	 */
	@Override
	public void onNetworkChange(boolean nwStatus) {
		// The base class handles the change first, then the header is recoloured to match.
		super.onNetworkChange(nwStatus);
		updateTopNavBar(nwStatus);

	}

	/**
	 * Method used to show the Alert message from the corresponding activity
	 * 
	 * @param alertMessage
	 * @param positiveButtonTitle
	 */
	@SuppressWarnings("deprecation")
	public void showAlertMessage(String alertMessage,
			String positiveButtonTitle) {
		// Skipped when the activity is finishing. The dialog can only be closed through its single
		// button.
		if (!isFinishing()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(positiveButtonTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

								}
							}).setMessage(alertMessage);

			final AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}
	}

	private void showInScanIssuePopup(
			final LocationScanResponseModel locationScanRespModel) {

		// Back presses and outside touches do nothing on this dialog, so the OK button is the only
		// way to close it.
		final Dialog locationScanDialog = new Dialog(this,
				android.R.style.Theme_Dialog);
		locationScanDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		locationScanDialog.setCancelable(false);
		locationScanDialog.setCanceledOnTouchOutside(false);
		locationScanDialog.setContentView(R.layout.offload_scan_issue_popup);
		TextView headerTv = (TextView) locationScanDialog
				.findViewById(R.id.titleTV);
		headerTv.setText(getResources().getString(
				R.string.location_scan_unsuccess));

		// Rows are built before the dialog is shown; building them also refills the conflict list
		// that blocks submit.
		createLocationScanDynamicUI(locationScanRespModel, locationScanDialog);

		Button okayBtn = (Button) locationScanDialog.findViewById(R.id.btnOk);
		okayBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Redraws the item list so it reflects the conflict list filled for this popup.
				mLocationScanAdapter.notifyDataSetChanged();

				locationScanDialog.dismiss();

			}
		});

		locationScanDialog.show();

	}

	private void createLocationScanDynamicUI(
			LocationScanResponseModel locationScanRespModel,

			Dialog locationScanDialog) {

		// Both callers reach here only after seeing a non-null, non-empty conflict list, so the
		// payload and the list are present.
		ArrayList<LocationScanMismatchOrConflictItem> conflictItems = locationScanRespModel
				.getLocationScanResponsePayload()
				.getLocationScanMismatchOrConflictItem();

		LinearLayout mDynamicLL = (LinearLayout) locationScanDialog
				.findViewById(R.id.dynamicRowLL);

		// Clears any rows already in the inflated layout before one row is added per conflict.
		mDynamicLL.removeAllViews();

		int incrementor = 0;
		// The conflict list is rebuilt from this reply only, so conflicts from earlier replies do
		// not carry over.
		mMisMatchConflictItemsList.clear();

		for (LocationScanMismatchOrConflictItem conflictItem : conflictItems) {

			View mItem = View.inflate(this, R.layout.offloading_scan_issue_row,
					null);

			TextView mItemNoTV = (TextView) mItem.findViewById(R.id.item_noTV);
			mItemNoTV.setText(conflictItem
					.getMismatchOrConflictItemItemNumber());
			mMisMatchConflictItemsList.add(conflictItem
					.getMismatchOrConflictItemItemNumber());

			TextView mItemValueTV = (TextView) mItem
					.findViewById(R.id.item_issue_valueTV);
			// EzyTrakUtils.getErrorMessage turns the reason code into display text.
			mItemValueTV.setText(EzyTrakUtils.getErrorMessage(conflictItem
					.getMismatchOrConflictItemReasonCode()));

			// Rows get ids 0, 1, 2 and so on, in payload order.
			mItem.setId(incrementor);

			ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

			mDynamicLL.addView(mItem, mLayoutParams);

			incrementor++;
		}

	}

	/**
	 * Method used to show the Cancel alert message from the corresponding
	 * activity.
	 * 
	 * @param alertMessage
	 * @param positiveButtonTitle
	 * @param negativeButtonTitle
	 */
	@SuppressWarnings("deprecation")
	public void showCancelAlertMessage(String alertMessage,
			String positiveButtonTitle, String negativeButtonTitle) {
		// Yes clears both lists, refreshes the adapter when one exists, and empties the location
		// code field; No only closes the dialog.
		if (!isFinishing()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setCancelable(false)
					.setPositiveButton(positiveButtonTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									mScannedItemsList.clear();
									if (mMisMatchConflictItemsList != null) {
										mMisMatchConflictItemsList.clear();
									}
									// The adapter exists only after an item scan, so a typed
									// location code with no items leaves it null here.
									if (mLocationScanAdapter != null) {
										mLocationScanAdapter
												.notifyDataSetChanged();
									}
									mLocationCodeEd.setText(getResources()
											.getString(R.string.empty));
									dialog.dismiss();

								}
							})
					.setNegativeButton(negativeButtonTitle,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.dismiss();

								}
							}).setMessage(alertMessage);

			final AlertDialog alert = builder.create();
			alert.setCancelable(false);
			alert.show();

		}
	}

}
