/*
 * Hosts a full-screen camera barcode scanner with a footer overlay and returns the collected
 * barcodes to the calling activity. Each decoded or manually typed code is checked with
 * EzyTrakUtils.isValidBarcode, passed to AllocationBarcodeHelper.handleScanScenarios, and added to
 * the helper's mAllBarcodeResults set. That set is handed back in an Intent when the user presses
 * back or Done, or straight after the first valid scan in single-scan mode. dataReceived handles
 * asynchronous results by operation code: a delivery lookup stores items through
 * AllocationTaskHelper, a finished insert turns capture back on, and a pop station lookup shows
 * alerts. The helper's isAlertShown and isNewitemAdded flags, together with
 * barcodeCapture.setEnabled, decide when new scans are accepted.
 */
package com.garverio.ezytrak.allocation.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.TorchState;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.allocation.barcodehelper.AllocationBarcodeHelper;
import com.garverio.ezytrak.allocation.taskhelper.AllocationTaskHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PopStationItemModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AllocationScanActivity extends BaseBelritraScanner
		implements DataReceivedListener, View.OnClickListener {

	/**
	 * Intent extra key for multi-scan mode. When it is true, the Done button is shown and valid
	 * scans accumulate instead of closing the screen after the first one.
	 */
	public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
	private final String TAG = AllocationScanActivity.class.getSimpleName();
	/**
	 * Bound to the looper of the thread that creates the activity. Message 0 sets the found
	 * counter to the size of mAllBarcodeResults at the moment the message is handled, not when it
	 * is sent.
	 */
	public Handler barcodeHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mFoundTextView.setText(""
						+ mBarcodeHelper.mAllBarcodeResults.size());
			}
		}
	};
	
	private TextView mFoundTextView, mDayDateTextView, mCourierUseridTV,
			mRoute_id;

	private LinearLayout mCourier_route_toplayout, mRouteLL;
	private CheckBox mPopStationItemCheckbox;
	private RelativeLayout mMainRl, mFooterRl;
	private LayoutInflater mInflater;

	private ImageView mToggleTorchButton;
	private ImageView mEnterManual;
	private boolean mIsMultiScan = false;
	private int mScanButtonClickCounter = 0;
	private Runnable mRunnable;
	private AlertDialog.Builder mBuilder = null;
	/**
	 * Data of the last barcode accepted by onScanStatusUpdate; it is what gets passed to
	 * handleScanScenarios.
	 */
	private String mValidBarcode;
	private LoginModel mLoginModel;
	private AllocationBarcodeHelper mBarcodeHelper = null;
	private boolean mTorch = false;

	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper
				(this).getValue("Login_Model_Prefs");
		mIsMultiScan = false;
		if (getIntent().getBooleanExtra(INTENT_MULTI_SCAN, false)) {
			mIsMultiScan = true;
		}
		// Reads barcodeCapture, inherited from BaseBelritraScanner, after super.onCreate has run.
		mBarcodeHelper = new AllocationBarcodeHelper(this, barcodeCapture);
		// When present, "itemList" replaces the helper's mItemSet with a new set. When absent,
		// mItemSet keeps whatever the helper constructor left, and isItemScannedCheck iterates it.
		if (getIntent()
				.getStringArrayListExtra("itemList") != null) {
			ArrayList<String> itemArrayList = getIntent()
					.getStringArrayListExtra("itemList");
			mBarcodeHelper.mItemSet = new HashSet<>();
			mBarcodeHelper.mItemSet.addAll(itemArrayList);
		}

		// Adds to the helper's existing mScannedItemSet instead of replacing it, so this relies on
		// the helper constructor having created that set.
		if (getIntent()
				.getStringArrayListExtra("ScannedItemsList") !=
				null) {

			ArrayList<String> itemArrayList = getIntent()
					.getStringArrayListExtra("ScannedItemsList");
			for (String itemNumber : itemArrayList) {
				mBarcodeHelper.mScannedItemSet.add(itemNumber);
			}
		}
		// The "request_data" flag becomes isCreateDRS, which selects the branch taken in
		// handleManualInput.
		if (getIntent() != null) {
			mBarcodeHelper.isCreateDRS = getIntent()
					.getBooleanExtra("request_data", false);
		}
		initVariables();
	}

	/**
	 * Builds the screen by stacking the inflated footer over dataCaptureView, both sized to match
	 * the parent. The footer is added second so it draws on top of the camera view.
	 */
	private void initVariables() {
		mMainRl = new RelativeLayout(this);

		mInflater = LayoutInflater.from(this);
		mFooterRl = (RelativeLayout) mInflater.inflate(R.layout
				.footer_buttons_layout, null);
		mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id
				.lbl_courier_userid);
		mRoute_id = (TextView) mFooterRl.findViewById(R.id.lbl_route_id);
		mRouteLL = (LinearLayout) mFooterRl.findViewById(R.id.ll_route);
		// Without a login model the courier and route labels keep their layout text, and
		// mCourier_route_toplayout stays null.
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().
					getLoginPayloadUser().getLoginPayloadUserCourierId());
			mRoute_id.setText(mLoginModel.getLoginPaylod()
					.getLoginPayloadRouteId());
			mCourier_route_toplayout = (LinearLayout) mRouteLL.getParent();
		}
		mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.lbl_day_date);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mEnterManual = (ImageView) mFooterRl.findViewById(R.id.frag_scanner_in_manual);
		mEnterManual.setOnClickListener(this);
		mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.toggle_torch);
		mToggleTorchButton.setOnClickListener(this);
		mFooterRl.findViewById(R.id.footer_image_logo).setVisibility(View.GONE);
		final LinearLayout bottomBtnLL = (LinearLayout) mFooterRl.findViewById(R.id.confmDamagedLL);
		Button mDoneButton = (Button) mFooterRl.findViewById(R.id.confrmScanBtn);
		mPopStationItemCheckbox = (CheckBox) mFooterRl.findViewById(R.id
				.damage_checkbox);
		mPopStationItemCheckbox.setText(getResources()
				.getString(R.string.lbl_pop_station_item));
		// Uses the same extra key that setAllBarcodes writes back, so the caller can pass the
		// checkbox state in and read it out again.
		boolean popStationValue=getIntent().getBooleanExtra(
				"intent_check_popStation_item",false);
		mPopStationItemCheckbox.setChecked(popStationValue);
		mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMainRl.addView(mFooterRl, rParams);
		setContentView(mMainRl);

		// if isMultiscan is true done button will display otherwise not
		if (mIsMultiScan) {
			bottomBtnLL.setVisibility(View.VISIBLE);
		} else {
			bottomBtnLL.setVisibility(View.INVISIBLE);
		}

		mDoneButton.setOnClickListener(this);
	}

	/**
	 * Returns all scanned barcodes to the calling activity and finishes.
	 */
	protected void setAllBarcodes() {
		// If no barcode was ever collected, no result is set and the caller gets the activity's
		// default cancelled result. The copy into an ArrayList is needed for
		// putStringArrayListExtra, and its order follows the HashSet, not scan order.
		if (mBarcodeHelper.mAllBarcodeResults != null) {
			Intent resultIntent = new Intent();
			ArrayList<String> resultList = new ArrayList<String>(
					mBarcodeHelper.mAllBarcodeResults);
			resultIntent.putStringArrayListExtra(
					"scan_Success", resultList);
			resultIntent.putExtra("intent_check_popStation_item",
					mPopStationItemCheckbox.isChecked());
			setResult(RESULT_OK, resultIntent);
		}
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Keeps capture off on resume while a helper dialog is open, so decoding does not restart
		// behind the dialog.
		if (mBarcodeHelper.isAlertShown) {
			barcodeCapture.setEnabled(false);
		}
	}

	/**
	 * Back never just closes the screen; it always goes through setAllBarcodes, so whatever was
	 * collected is returned.
	 */
	@Override
	public void onBackPressed() {
		setAllBarcodes();
	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Capture is disabled before processing so later frames do not deliver more barcodes while
	 * this one is handled. In this class it is turned back on only by the DB insert completion in
	 * dataReceived and by cancelling the manual dialog. A null list is only logged and leaves
	 * capture running.
	 */
	@Override
	public void onBarcodeScanned(final BarcodeCapture barcodeCapture,
								 final BarcodeCaptureSession scanSession,
								 final FrameData frameData) {
		List<Barcode> newlyDecoded = scanSession
				.getNewlyRecognizedBarcodes();
		if (newlyDecoded != null) {
			EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded
					.size());
			barcodeCapture.setEnabled(false);
			onScanStatusUpdate(newlyDecoded);
		} else {
			EzyTrakLogger.debug(TAG, "Null barcodes");
		}
	}

	/**
	 * The whole call is skipped while isAlertShown is set. Both branches of the loop break, so
	 * only the first barcode in the list is examined and each set ends up with at most one entry.
	 * For example, with [A valid, B], validBarcodes becomes {A} and B is never looked at.
	 */
	protected void onScanStatusUpdate(final List<Barcode> scanBarcodeList) {
		if (!mBarcodeHelper.isAlertShown) {

			Set<String> invalidBarcodes = new HashSet<String>();
			Set<String> validBarcodes = new HashSet<String>();
			for (Barcode scannedBarcode : scanBarcodeList) {
				// Because of the break, the tone plays once per call.
				EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
				EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode
						.getData());

				if (!EzyTrakUtils.isValidBarcode(scannedBarcode.getData())) {
					EzyTrakLogger.debug(TAG, "invalid Barcode:" + scannedBarcode
							.getData());
					invalidBarcodes.add(scannedBarcode.getData());
					break;
				} else {
					EzyTrakLogger.debug(TAG, "valid Barcode:" + scannedBarcode
							.getData());
					mValidBarcode = scannedBarcode.getData();
					validBarcodes.add(scannedBarcode.getData());
					break;
				}
			}
			// Setting isAlertShown makes later scan callbacks return early until something clears
			// the flag.
			if (invalidBarcodes.size() > 0) {
				mBarcodeHelper.isNewitemAdded = true;
				mBarcodeHelper.showBasicAlertMessage(getResources()
								.getString(R.string.empty),
						getResources().getString(R.string.invalid_barcode),
						getResources().getString(R.string.ok));
				EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
				mBarcodeHelper.isAlertShown = true;
			}
			if (validBarcodes.size() > 0) {
				Iterator<String> itr = validBarcodes.iterator();
				while (itr.hasNext()) {
					Toast.makeText(this, itr.next().toString(), 50)
							.show();
				}
				// The helper sees the barcode, together with the current pop station checkbox
				// state, before it is added to the results set.
				mBarcodeHelper.handleScanScenarios(mValidBarcode,mPopStationItemCheckbox.isChecked());
				// On the first valid scan, the local validBarcodes set itself becomes the shared
				// accumulator.
				if (mBarcodeHelper.mAllBarcodeResults == null) {
					mBarcodeHelper.mAllBarcodeResults = validBarcodes;
				} else {
					mBarcodeHelper.mAllBarcodeResults.addAll(validBarcodes);
				}
				if (mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper
						.mAllBarcodeResults.size() > 0) {
					barcodeHandler.sendEmptyMessage(0);
					// Single-scan mode finishes as soon as one valid barcode is collected.
					// Multi-scan mode stays open and only updates the counter.
					if (!mIsMultiScan) {
						setAllBarcodes();
					}
				}
			}
		}
	}

	/**
	 * Branches on isCreateDRS. Outside DRS mode, text already in mItemSet shows the repeat alert,
	 * otherwise it goes to handleScanScenarios, and in both cases the text is added to the results
	 * set. The set ignores exact duplicates. In DRS mode, mItemSet is created if missing, and only
	 * new text is handled and added. Outside DRS mode, mItemSet must already be non-null for
	 * isItemScannedCheck to run.
	 */
	private void handleManualInput(String userInputText) {
		if (!mBarcodeHelper.isCreateDRS) {
			if (isItemScannedCheck(userInputText)) {
				mBarcodeHelper.showBasicAlertMessage(getResources()
								.getString(R.string.empty),
						getResources().getString(R.string.barcode_repeat),
						getResources().getString(R.string.ok));
				mBarcodeHelper.isAlertShown = true;
			} else {
				mBarcodeHelper.handleScanScenarios(userInputText,mPopStationItemCheckbox.isChecked());
			}

			if (mBarcodeHelper.mAllBarcodeResults != null) {
				mBarcodeHelper.mAllBarcodeResults.add(userInputText);
			} else {
				HashSet<String> barcodeList = new HashSet<String>();
				barcodeList.add(userInputText);
				mBarcodeHelper.mAllBarcodeResults = barcodeList;
			}
		} else {
			if (mBarcodeHelper.mItemSet == null) {
				mBarcodeHelper.mItemSet = new HashSet<>();
			}
			if (!isItemScannedCheck(userInputText)) {
				mBarcodeHelper.handleScanScenarios(userInputText,mPopStationItemCheckbox.isChecked());
				if (mBarcodeHelper.mAllBarcodeResults != null) {
					mBarcodeHelper.mAllBarcodeResults.add(userInputText);
				} else {
					HashSet<String> barcodeList = new HashSet<String>();
					barcodeList.add(userInputText);
					mBarcodeHelper.mAllBarcodeResults = barcodeList;
				}
			} else {
				mBarcodeHelper.showBasicAlertMessage(getResources()
								.getString(R.string.empty),
						getResources().getString(R.string.barcode_repeat),
						getResources().getString(R.string.ok));
				mBarcodeHelper.isAlertShown = true;
			}
		}
		// Refreshes the counter through the handler once there is at least one result.
		if (mBarcodeHelper.mAllBarcodeResults != null && mBarcodeHelper
				.mAllBarcodeResults.size() > 0) {
			barcodeHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * A case-sensitive equals check against every entry of mItemSet. The loop does not stop at a
	 * match, but the result is the same as a membership test.
	 */
	private boolean isItemScannedCheck(String userInputText) {
		boolean isItemScanned = false;
			Iterator<String> iterator = mBarcodeHelper.mItemSet.iterator();
			while (iterator.hasNext()) {
				String itemNo = iterator.next();
				if (itemNo.equals(userInputText)) {
					isItemScanned = true;
				}
			}
		return isItemScanned;
	}

	/**
	 * Creates a fresh AllocationTaskHelper for each call and passes it the model to store.
	 */
	private void insertDeliveryDataInDB(DeliveryModel deliveryModel) {
		AllocationTaskHelper taskHelper = new AllocationTaskHelper(this);
		taskHelper.insertCreateDRSManifestInDB(deliveryModel);
	}

	/**
	 * Ignores null results and any result that arrives once the activity is finishing, so late
	 * callbacks do not touch a closing screen.
	 */
	@Override
	public void dataReceived(ResultDTO resultDto) {

		if (resultDto != null && !isFinishing()) {
			switch (resultDto.getRequestOperationCode()) {

				// This is where scanning resumes after a stored lookup: isNewitemAdded is cleared
				// and capture is re-enabled.
				case DBConstants.DB_INSERT_DRS:
					EzyTrakLogger.debug(TAG, "DB_INSERT_DRS completed");
					AllocationTaskHelper taskHelper = new
							AllocationTaskHelper(this);
					taskHelper.stopRunningProgress();

					mBarcodeHelper.isNewitemAdded = false;
					barcodeCapture.setEnabled(true);
					break;
				// Result of the request logged as the delivery lookup by item number.
				case 4005:

					EzyTrakLogger.debug(TAG, "GET_DELIVERY_BY_ITEM_NO_REQUEST "
							+ "completed");
					final Bundle bundle = resultDto.getBundle();
					DeliveryModel getDeliveryModel = (DeliveryModel) bundle
							.getSerializable("result_data");

					// With a payload present, the status chooses the handling; statuses other than
					// the three cases below do nothing.
					if (getDeliveryModel != null && getDeliveryModel
							.getGetDeliveryPayload() != null) {

						int getDeliveryStatus = getDeliveryModel
								.getGetDeliveryStatus();
						switch (getDeliveryStatus) {

						case 0:
							// Status 0 with a non-empty item list marks every item with scan
							// status "SCN" and kind "drs_item" before inserting. An empty list
							// inserts nothing, so this path does not re-enable capture.
							if (getDeliveryModel.getGetDeliveryPayload() != null
									&& getDeliveryModel.getGetDeliveryPayload()
									.getGetDeliveryItems() != null
									&& getDeliveryModel.getGetDeliveryPayload()
									.getGetDeliveryItems()
									.getPayloadDrsItems() != null
									&& getDeliveryModel
									.getGetDeliveryPayload()
									.getGetDeliveryItems()
									.getPayloadDrsItems().size() > 0) {

								for (PayloadDrsItems item : getDeliveryModel
										.getGetDeliveryPayload()
										.getGetDeliveryItems()
										.getPayloadDrsItems()) {

									item.setPayloadItemsScanStatus("SCN");
									item.setItem_kind("drs_item");
								}

								insertDeliveryDataInDB(getDeliveryModel);
							}
							break;

						// Lookup failures only show an alert; nothing is stored and capture is not
						// re-enabled here.
						case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED__INVALID_ITEM_NO:
							mBarcodeHelper.showBasicAlertMessage(getResources()
												.getString(R.string.empty),
										getResources()
												.getString(R.string.get_delivery_by_item_no_failed_invalid_item_no),
									getResources()
											.getString(R.string.ok));
							break;
						case ServerResponseCodes.GET_DELIVERY_BY_ITEM_NO_FAILED_GENERAL:
							mBarcodeHelper.showBasicAlertMessage(getResources()
												.getString(R.string.empty),
										getResources()
												.getString(R.string.get_delivery_by_item_no_failed_general),
									getResources()
											.getString(R.string.ok));

							break;
					}
					} else if (mBarcodeHelper.mInvalidItemArr != null && mBarcodeHelper.
							mInvalidItemArr.size() > 0) {
						DeliveryModel invalidItemModel = new DeliveryModel();
						EzyTrakSharedPreferences pref =
								EzyTrakSharedPreferences
										.getSharedPreferencesWrapper
												(this);
						invalidItemModel.getGetDeliveryPayload()
								.getGetDeliveryItems()
								.setGetDeliveryId(pref.getValue("drs_id", ""));

						PayloadDrsItems invalidDrsItem = new
								PayloadDrsItems();
						invalidDrsItem.setAlreadyScanned(true);
						invalidDrsItem.setDeliveryLoginID
								(mLoginModel.getLoginPaylod()
										.getLoginPayloadUser()
										.getLoginPayloadUserCourierId());
						String latitude = EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(this)
								.getValue
										("Location_Latitude", "0");

						String longitude = EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(this)
								.getValue
										("Location_Longitude", "0");
						invalidDrsItem.setLatitude(latitude);
						invalidDrsItem.setLongitude(longitude);
						// Only the first recorded invalid item number is stored.
						invalidDrsItem.setPayloadDrsItemsItemNumber(mBarcodeHelper.mInvalidItemArr.get(0));
						invalidDrsItem.setPayloadDrsItemsDrsId
								(pref.getValue("drs_id", ""));
						invalidDrsItem.setItem_kind("invalid_item");

						invalidDrsItem.setPayloadItemsScanStatus("SCN");
						invalidItemModel.getGetDeliveryPayload()
								.getGetDeliveryItems()
								.getPayloadDrsItems().add(invalidDrsItem);
						insertDeliveryDataInDB(invalidItemModel);
					}
					break;
				// Pop station lookup result. Status 0 alerts with the station name when the item
				// belongs to a pop station. Status 1 shows the new-item alert only for a
				// non-pop-station item the helper marked as new. Any other status shows the server
				// error message, and a null model does nothing.
				case 9990:
					final Bundle notificationBundle = resultDto.getBundle();
					PopStationItemModel popStationItemModel=(PopStationItemModel)notificationBundle
							.getSerializable("result_data");
					if (popStationItemModel != null) {
						switch (popStationItemModel.getStatus()) {
							case 0:
								//check if PopStation item.. Show alert and display name
								if(popStationItemModel.isPopStationItem()) {
									String message= getString(R.string.msg_pop_station_alert
											,
											popStationItemModel.getPopStationPayload()
											.getPOPStationName());
									mBarcodeHelper.showPopStationItemAlert(message);
								}
								break;
							case 1:
								if (!popStationItemModel.isPopStationItem()
										&& mBarcodeHelper.mIsNewItem) {
									mBarcodeHelper.showNewItemAlert();
								}
								break;
							default:
								//show alert msg getting fails due to network/server error.
								mBarcodeHelper.showPopStationItemAlert(
										getString(R.string.msg_server_error));
								break;
						}

					}
					break;

			}
		}
	}

	/**
	 * Handles the footer's torch, Done and manual-entry buttons.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.toggle_torch:
				// Flips mTorch and then applies it: starting from false, the first tap sets it
				// true and turns the torch ON.
				if (mTorch) {
					mTorch = false;
				} else {
					mTorch = true;
				}
				if (!mTorch) {
					setTorchState(TorchState.OFF);
				} else {
					setTorchState(TorchState.ON);
				}
				break;

			case R.id.confrmScanBtn:
				setAllBarcodes();
				break;

			case R.id.frag_scanner_in_manual:
				showManualAlertForBarcode();
				break;
		}
	}

	/**
	 * Capture is disabled while the dialog is open. Both helper flags are set before it shows, so
	 * scan callbacks return early and onResume keeps capture off. Pressing OK clears isAlertShown
	 * but does not re-enable capture itself.
	 */
	private void showManualAlertForBarcode() {
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
		barcodeCapture.setEnabled(false);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								mBarcodeHelper.isAlertShown = false;
								// get user input
								String userInputText = userInput.getText().toString().trim();
								// Input that, after trimming, equals the R.string.empty resource
								// (ignoring case) counts as no input and gets the invalid-barcode
								// alert.
								if (userInputText != null
										&& !userInputText
										.trim()
										.equalsIgnoreCase(
												getResources()
														.getString(
																R.string.empty))) {
									//validating barcode
									if (EzyTrakUtils.isValidBarcode(userInputText)) {
										handleManualInput(userInputText);
									} else {
										mBarcodeHelper.isNewitemAdded = true;
										mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
												getResources().getString(R.string.invalid_barcode),
												getResources().getString(R.string.ok_btn_txt));
										mBarcodeHelper.isAlertShown = true;
										EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
									}

								} else {
									mBarcodeHelper.isNewitemAdded = true;
									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
											getResources().getString(R.string.invalid_barcode),
											getResources().getString(R.string.ok_btn_txt));
									mBarcodeHelper.isAlertShown = true;
									EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
								}
							}
						})
				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							// Cancel clears both flags and resumes capture, the only way out of
							// this dialog that turns scanning back on here.
							public void onClick(DialogInterface dialog,
												int id) {

								mBarcodeHelper.isNewitemAdded = false;
								mBarcodeHelper.isAlertShown = false;
								barcodeCapture.setEnabled(true);
								dialog.cancel();
								EzyTrakUtils.hideKeyborad(userInput);
							}
						});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// The flags are set before show() so that no scan result can slip in between creating the
		// dialog and displaying it.
		mBarcodeHelper.isAlertShown = true;
		mBarcodeHelper.isNewitemAdded = true;
		alertDialog.show();
	}

}
