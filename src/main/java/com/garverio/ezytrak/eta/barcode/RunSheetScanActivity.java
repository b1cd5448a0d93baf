/*
 * Runs a camera barcode-scanning screen for a run sheet. Codes come from the capture session or
 * from a manual-entry dialog. Each code is validated, then classified by a RunSheetBarcodeHelper
 * against the expected item numbers, and routed to delivery handling, pickup handling or a
 * not-found alert. Accepted delivery items collect in mAllBarcodeResults, and barcodeHandler
 * refreshes the footer counter. The helper's isAlertShown flag is shared state: while it is set,
 * camera results are dropped, and capture is switched off as each result is processed. The static
 * pickupModels and mDeliveryModel are read in onCreate, so their values at that moment decide the
 * helper and the item list.
 */
package com.garverio.ezytrak.eta.barcode;

import android.annotation.SuppressLint;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.barcodehelper.RunSheetBarcodeHelper;
import com.garverio.ezytrak.eta.taskhelper.RunSheetTaskHelper;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RunSheetScanActivity extends BaseBelritraScanner implements View.OnClickListener {
	private RunSheetTaskHelper mRunSheetTaskHelper;

	/**
	 * Static, so the value is shared by every instance of this activity and survives between
	 * launches.
	 */
	public static ArrayList<PickupModel> pickupModels;
	public static DeliveryModel mDeliveryModel;
	/**
	 * Distinct delivery item numbers accepted so far; as a HashSet, scanning A, B, A leaves two
	 * entries and the counter shows 2.
	 */
	public Set<String> mAllBarcodeResults;
	public ImageView mScanButton;

	private ImageView mToggleTorchButton;
	private RunSheetBarcodeHelper mBarcodeHelper;

	private final String TAG = RunSheetScanActivity.class.getSimpleName();

	private boolean mTorch = false;
	private TextView mFoundTextView;
	/**
	 * Item numbers taken from mDeliveryModel; every scanned or typed code is classified against
	 * this list.
	 */
	private ArrayList<String> mItemArrayList;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		getSupportActionBar().hide();

		// Builds the views and resets mAllBarcodeResults before the helper exists; any scan
		// arriving before the next line is dropped by the null check in onScanStatusUpdate.
		initVariables();
		mBarcodeHelper = new RunSheetBarcodeHelper(RunSheetScanActivity.this, mDeliveryModel,	pickupModels, barcodeCapture);
		mBarcodeHelper.calculatePickUpItemStatus();
		mItemArrayList = mBarcodeHelper.getItemNumbersList(mDeliveryModel);
	}

	/**
	 * Only the first barcode in the list is used; any others recognized in the same frame are
	 * ignored.
	 */
	protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
		// While an alert is flagged, camera results are discarded entirely rather than queued.
		if(mBarcodeHelper == null || mBarcodeHelper.isAlertShown)
			return;
		// Capture stays off from here on; in this class it is switched back on only by
		// checkDeliveryItemFlow when no alert is up, and by the manual dialog's Cancel button.
		barcodeCapture.setEnabled(false);
		Set<String> invalidResults = new HashSet<String>();
		Set<String> barcodeResults = new HashSet<String>();
		String itemNumber = null;
		// An empty list leaves both sets empty, so neither branch below runs.
		if(scanBarcodeList.size() > 0){
			Barcode itemScanned = scanBarcodeList.get(0);
			EzyTrakLogger.debug(TAG, "Scanned Barcode:" + itemScanned.getData());
			EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
			// Each set holds at most one entry, so exactly one of the two branches below runs for
			// a non-empty list.
			if (EzyTrakUtils.isValidBarcode(itemScanned.getData())) {
				EzyTrakLogger.debug(TAG, "valid Barcode:" + itemScanned.getData());
				itemNumber = itemScanned.getData();
				barcodeResults.add(itemScanned.getData());
			} else {
				EzyTrakLogger.debug(TAG, "invalid Barcode:" + itemScanned.getData());
				invalidResults.add(itemScanned.getData());
			}

		}
		if(invalidResults.size() > 0) {
			// The flag is raised before the alert is shown, so callbacks that arrive while it is
			// visible return early.
			mBarcodeHelper.isAlertShown = true;
			mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
			EzyTrakUtils.vibrateAlert(RunSheetScanActivity.this);
		}
		if(barcodeResults.size() > 0) {
			Toast.makeText(this, itemNumber, 50).show();
			handleValidBarcodeFlow(itemNumber);
		}
	}

	/**
	 * The PICKUP branch runs only while no delivery item has been accepted. For example, after D1
	 * is accepted, scanning a pickup item gives the "scan delivery" alert instead of starting the
	 * pickup flow.
	 */
	private void handleValidBarcodeFlow(String itemNumber) {
		Set<String> itemNumberList = new HashSet<String>();
		itemNumberList.add(itemNumber);
		int itemType = mBarcodeHelper.getItemType(mItemArrayList, itemNumber);
		if(itemType == RunSheetBarcodeHelper.DELIVERY){
			checkDeliveryItemFlow(itemNumberList, itemNumber);
		} else if(itemType == RunSheetBarcodeHelper.PICKUP) {
			if(mAllBarcodeResults != null && mAllBarcodeResults.size() > 0){
				mBarcodeHelper.showAlertMessage(getResources().getString(R.string.empty), getString(R.string.lbl_scan_delivery),
						getResources().getString(R.string.ok));
			} else {
				handlePickupFlow(itemNumber);
			}
		} else {
			mBarcodeHelper.showAlertMessage(getResources().getString(R.string.item_not_found), getString(R.string.msg_item_not_in_list),
					getResources().getString(R.string.ok));
		}
		// Sends message 0 so the handler rewrites the counter; this runs after every
		// classification once at least one delivery item is held.
		if(mAllBarcodeResults != null && mAllBarcodeResults.size() > 0)
			barcodeHandler.sendEmptyMessage(0);
	}
	
	/**
	 * If the item is not in the list, nothing changes and capture is left disabled. An item the
	 * helper reports as already scanned is not added again, but capture can still be re-enabled.
	 */
	private void checkDeliveryItemFlow(Set<String> itemNumberList, String itemNumber) {
		if(mBarcodeHelper.isItemInList(mItemArrayList, itemNumberList)){
			EzyTrakLogger.debug(TAG, "Item found in list");
			if (!mBarcodeHelper.isRetrievalItemAlreadyScanned(itemNumber)) {
				if (mAllBarcodeResults != null) {
					// Adding a duplicate is a no-op, so repeat scans do not raise the count.
					mAllBarcodeResults.add(itemNumber);
				} else {
					HashSet<String> barcodeList = new HashSet<String>();
					barcodeList.add(itemNumber);
					mAllBarcodeResults = barcodeList;
				}
				// A retrieval-request item is still counted; the alert only informs the user and
				// blocks further camera results until the flag is cleared.
				if (itemNumber != null && mBarcodeHelper.isRetrievalRequestItem(itemNumber)) {
					EzyTrakLogger.debug(TAG, "Item has retrieval request");
					mBarcodeHelper.isAlertShown = true;
					mBarcodeHelper.showAlertMessage(getResources().getString(R.string.retrieval_request), 
							getResources().getString(R.string.item_retrieval_request), getResources().getString(R.string.ok));
				}
			}
			if(!mBarcodeHelper.isAlertShown) {
				barcodeCapture.setEnabled(true);
			}
		}
	}

	//Handler for updating the number of barcodes found.
	Handler barcodeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Only what == 0 is handled; any other message is ignored.
			switch (msg.what) {
				case 0: //Set the Text of the Textview displaying number of barcodes found
					// String concatenation turns the count into text; a bare int passed to setText
					// would be taken as a string resource ID.
					mFoundTextView.setText(mAllBarcodeResults.size() + "");
					break;
			}
		}
	};

	/**
	 * Does nothing but log when mAllBarcodeResults is null. Delivery details open through the
	 * helper only when the expected item list is non-empty.
	 */
	protected void setAllBarcodes() {
		EzyTrakLogger.debug(TAG, "setAllBarcodes start");
		if(mAllBarcodeResults != null){
			Intent returnIntent = new Intent();
			ArrayList<String> resultList = new ArrayList<String>(mAllBarcodeResults);
			returnIntent.putStringArrayListExtra("scan_Success", resultList);
			if(mItemArrayList != null && mItemArrayList.size() > 0){
				mBarcodeHelper.openDeliveryDetails();
			}
		}
		EzyTrakLogger.debug(TAG, "setAllBarcodes end");
	}

	@SuppressLint("InflateParams")
	private void initVariables() {
		RelativeLayout mainLayout = new RelativeLayout(this);
		mAllBarcodeResults = new HashSet<String>();
		LayoutInflater inflater = LayoutInflater.from(this);
		RelativeLayout footer = (RelativeLayout) inflater.inflate(R.layout.footer_buttons_layout, null);
		mFoundTextView = (TextView) footer.findViewById(R.id.num_found_text);
		RelativeLayout.LayoutParams buttonsParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		ImageView enterManualButton = (ImageView) footer.findViewById(R.id.enter_barcode_manual);
		enterManualButton.setOnClickListener(this);
		mToggleTorchButton = (ImageView) footer.findViewById(R.id.toggle_torch_image);
		mToggleTorchButton.setOnClickListener(this);
		Button doneButton = (Button) footer.findViewById(R.id.btn_delivery_ok);
		// If no login model is stored, the courier and route labels keep whatever text the footer
		// layout gives them.
		LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
		TextView courierIdTextView = (TextView) footer.findViewById(R.id.scan_success_textview_courier);
		TextView route = (TextView) footer.findViewById(R.id.scan_success_textview_route);
		if(mLoginModel != null) {
			courierIdTextView.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			route.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
		}
		TextView dateDayTextView = (TextView) footer.findViewById(R.id.date_day);
		dateDayTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mFoundTextView = (TextView) footer.findViewById(R.id.num_found_text);
		mainLayout.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Views added later in a RelativeLayout are drawn on top, so this order puts the footer
		// over the camera preview.
		mainLayout.addView(footer, buttonsParams);
		setContentView(mainLayout);
		doneButton.setVisibility(View.VISIBLE);
		doneButton.setOnClickListener(this);
	}

	@Override
	public void onBarcodeScanned(BarcodeCapture barcodeCapture,
			BarcodeCaptureSession session, FrameData frameData) {
		// Only codes recognized in this session update are handled; a null list is logged and
		// skipped.
		List<Barcode> barcodeList = session.getNewlyRecognizedBarcodes();

		if(barcodeList != null) {
			EzyTrakLogger.debug(TAG, "barcode Scanned :" + barcodeList.size());
			onScanStatusUpdate(barcodeList);
		} else {
			EzyTrakLogger.debug(TAG, "Null barcode");
		}
	}

	@Override
	public void onClick(View v) {
		// All three ids have this activity set as their listener in initVariables.
		switch (v.getId()) {
			case R.id.enter_barcode_manual:
				showManualEntryDialog();
				break;
			case R.id.btn_delivery_ok:
				onDoneButtonClicked();
				break;
			case R.id.toggle_torch_image:
				onTorchButtonClicked();
				break;

		}
	}

	private void onTorchButtonClicked() {
	}

	private void onDoneButtonClicked() {
		// Either the helper's scanned list or this activity's delivery set is enough to proceed;
		// with both empty the user is asked to scan first.
		if(mBarcodeHelper.mScannedItemsList != null && mBarcodeHelper.mScannedItemsList.size() > 0) {
			setAllBarcodes();
		} else if(mAllBarcodeResults != null && mAllBarcodeResults.size() > 0){
			setAllBarcodes();
		} else
			Toast.makeText(this, getResources().getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT).show();
	}

	//Dialog for manually entering a barcode
	@SuppressLint("InflateParams")
	private void showManualEntryDialog() {
		// Camera scans are paused while the dialog is open, so typed and scanned input cannot be
		// processed at the same time.
		barcodeCapture.setEnabled(false);
		LayoutInflater li = LayoutInflater.from(this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		// The capital-letters flag makes the keyboard offer upper case, but it does not force
		// typed text to upper case.
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		alertDialogBuilder
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);
								EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
								// Clearing the flag matters for the pickup branch, because
								// handlePickupFlow shows its invalid-item alert only when no alert
								// is flagged.
								mBarcodeHelper.isAlertShown = false;
								String itemregisted = userInput.getText().toString().trim();
								// Input that is empty after trimming, such as "  ", is treated the
								// same as an invalid code: same alert and vibration.
								if (itemregisted.length() > 0) {
									EzyTrakLogger.debug(TAG, "mIsTrackingNumber: true");
									if (EzyTrakUtils.isValidBarcode(itemregisted)) {
										EzyTrakLogger.debug(TAG, "isValidBarcode: true");
										// On this path capture is not re-enabled here; only
										// checkDeliveryItemFlow does so, and only for a listed
										// item with no alert raised.
										handleValidBarcodeFlow(itemregisted);
									} else {
										EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
										dialog.dismiss();
										mBarcodeHelper.isAlertShown = true;
										mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
										EzyTrakUtils.vibrateAlert(RunSheetScanActivity.this);
									}
								}
								else {
									EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
									dialog.dismiss();
									mBarcodeHelper.isAlertShown = true;
									mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
									EzyTrakUtils.vibrateAlert(RunSheetScanActivity.this);
								}
							}
						}).setNegativeButton(
				getResources().getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						EzyTrakUtils.hideKeyborad(userInput);
						EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
						mBarcodeHelper.isAlertShown = false;
						// Cancel clears the flag and turns the camera back on, returning the
						// screen to normal scanning.
						barcodeCapture.setEnabled(true);
						dialog.cancel();

					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		// The soft keyboard is shown as soon as the dialog opens.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		// Raised before the dialog appears, so any camera callback still arriving is dropped at
		// the top of onScanStatusUpdate.
		mBarcodeHelper.isAlertShown = true;
		alertDialog.show();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The helper's scanned-items list is emptied each time the screen resumes, so the Done
		// button then depends only on mAllBarcodeResults.
		if(mBarcodeHelper != null && mBarcodeHelper.mScannedItemsList != null)
			mBarcodeHelper.mScannedItemsList.clear();
		// If an alert was still flagged when the screen was left, capture is switched off again on
		// return.
		if(mBarcodeHelper != null && mBarcodeHelper.isAlertShown)
			barcodeCapture.setEnabled(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	/**
	 * Has three outcomes. An item already picked up gets an alert naming it. An item outside the
	 * user's pickup jobs gets the invalid-barcode alert, unless an alert is already flagged, in
	 * which case only a log line is written. Anything else opens the multi-pickup success screen.
	 */
	public void handlePickupFlow(String itemNumber) {
		if(mBarcodeHelper.isItemAlreadyPickedUp(itemNumber)){
			mBarcodeHelper.isAlertShown = true;
			// The item number is appended directly to the message text, so the alert shows which
			// item was already picked up.
			mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.item_picked_up)+itemNumber, getResources().getString(R.string.ok));
		}
		else if(!mBarcodeHelper.isItemBelongsToUserPickupJobs(itemNumber)){
			if(!mBarcodeHelper.isAlertShown) {
				mBarcodeHelper.isAlertShown = true;
				EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
				mBarcodeHelper.showBasicAlertMessage(getString(R.string.empty),
						getString(R.string.invalid_barcode),
						getString(R.string.ok_btn_txt));
			}  else {
				EzyTrakLogger.debug(TAG, "Alert Already shown to user!");
			}
		}
		else{
			mBarcodeHelper.openMultiPickupSuccessfulActivity();
		}
	}
}
