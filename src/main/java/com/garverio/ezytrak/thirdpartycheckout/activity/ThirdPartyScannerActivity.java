/*
 * Runs a full-screen camera scanner for third-party barcodes. Each code, whether scanned or typed
 * in, is checked against codes already seen and sent to the server as an item-details lookup. A
 * successful reply adds the code to the list of validated bags or items that goes back to the
 * caller. While a lookup or dialog is pending, scanning is paused through isAlertShown and by
 * disabling barcodeCapture; it resumes when a reply succeeds or an alert is acknowledged.
 * mExistingBarcodeList and mAllBarcodeResults are updated before each lookup and rolled back when
 * the reply has a non-zero status. In single-scan mode the first successful reply closes the
 * screen; otherwise the done button does.
 */
package com.garverio.ezytrak.thirdpartycheckout.activity;

import android.app.Activity;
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
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.ThirdPartyItem;
import com.garverio.ezytrak.thirdpartycheckout.taskhelper.ThirdPartyItemDetailsTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class helps in scanning third party barcodes.
 */

public class ThirdPartyScannerActivity extends BaseBelritraScanner implements DataReceivedListener, View.OnClickListener {

	private final String TAG = ThirdPartyScannerActivity.class.getSimpleName();

	/**
	 * Boolean intent extra choosing multi-scan mode; when it is absent, multi-scan is assumed.
	 */
	public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
	/**
	 * Intent extra holding an ArrayList of codes already scanned; scanning any of these again is
	 * reported as a repeat.
	 */
	public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_barcode_list";
	private LinearLayout mCourierRouteTplayout;
	ImageView mEnterManual, mToggleTorchButton;
	public ImageView mScanButton;
	TextView mFoundTextView, mDoneButton;
	private TextView mDayDateTextView, mCourierUseridTV, mRoute_idTV;
	private LayoutInflater mInflater;
	private RelativeLayout mMainRl, mFooterRl;
	private boolean mIsMultiScan = true;
	/**
	 * Every code accepted locally, whether scanned or typed and whether pending or validated; its
	 * size is the count shown in the footer. An entry is removed again when the server rejects it.
	 */
	public Set<BagAckBarcode> mAllBarcodeResults;
	private int mScanButtonClickCounter = 0;
	private int mLastClickCount = 0;
	/**
	 * Non-null while a basic alert is up; showBasicAlertMessage shows nothing new while it is set,
	 * and the alert's OK button clears it.
	 */
	private AlertDialog.Builder mBuilder = null;
	Set<String> newItemSet=null;
	/**
	 * The last code sent for lookup; a rejected reply is rolled back using this field, not a
	 * number taken from the reply.
	 */
	private BagAckBarcode mScannedItemNumber;
	private CheckBox mIsPODRequiredCheckBox;
	/**
	 * Set from the is_tracking_no extra; when true, a code must pass EzyTrakUtils.isValidBarcode
	 * before it is looked up.
	 */
	private boolean mIsTrackingNumber=false;
	/**
	 * True while a dialog or lookup is outstanding; onScanStatusUpdate ignores scans while it is
	 * set, and onResume keeps capture disabled.
	 */
	private boolean isAlertShown = false;
	private String mSelectedLCOCode;
	private String mDisposalCode;
	private LoginModel mLoginModel;
	private LinearLayout mRouteLL;
	private String mSelectedVendorType;
	/**
	 * Codes used for duplicate checks: seeded from the intent, then extended with each code sent
	 * for lookup.
	 */
	ArrayList<String> mExistingBarcodeList = new ArrayList<>();
	/**
	 * Server replies accepted with status 0; setAllBarcodes returns exactly this list.
	 */
	List<GetThirdPartyItemDetailResponse> mValidThirdPartyBagItemsList = new ArrayList<>();
	/**
	 * Checkbox state sampled when a code is sent and applied to its reply later, because the
	 * checkbox is re-checked right after each scan.
	 */
	private boolean mIsPODRequired=false;
	private boolean mTorch = false;
	private final int UPDATE_CHECKBOX = 2;

	/**
	 * Handler() binds to the looper of the thread constructing the activity. Message 0 refreshes
	 * the footer count from mAllBarcodeResults, and UPDATE_CHECKBOX re-checks the POD box for the
	 * next code.
	 */
	Handler barcodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					// Updating the count of scanned barcodes
					int countVal = mAllBarcodeResults.size();
					mFoundTextView.setText("" + (countVal));
					break;
				case UPDATE_CHECKBOX:
					//update check box
					mIsPODRequiredCheckBox.setChecked(true);
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Order matters here: the intent extras and the stored login model are read before
	 * initVariables, which fills in the courier id from mLoginModel.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().hide();
		getValuesFromBundle();

		// full screen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
				.getValue("Login_Model_Prefs");

		if (getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true)) {
			mIsMultiScan = true;
		} else {
			mIsMultiScan = false;
		}
		if (getIntent().getBooleanExtra("is_tracking_no", false)) {
			mIsTrackingNumber = true;
		}
		if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
			// Replaces the default empty list; the extra must be an ArrayList of strings, or this
			// cast fails.
			mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BARCODE_LIST);
		}
		initVariables();

		mAllBarcodeResults = new HashSet<BagAckBarcode>();
	}

	/**
	 * Builds the layout in code. The capture view from the base scanner fills a RelativeLayout,
	 * the inflated footer is layered over it, and the footer's buttons get this activity as their
	 * click listener.
	 */
	private void initVariables() {

		mMainRl = new RelativeLayout(this);
		mInflater = LayoutInflater.from(this);

		mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout, null);
		mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);

		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams
				(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// Footer Header elements
		mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_userID_textView);
		mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.route_id_txt);
		mRouteLL = (LinearLayout) mFooterRl.findViewById(R.id.route_layout);
		mRouteLL.setVisibility(View.INVISIBLE);

		// The courier id comes from the stored login; without a login the text view keeps its
		// layout text.
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
		}

		mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.date_txt);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		Button mSingleScanButton = (Button) mFooterRl.findViewById(2131231128);
		LinearLayout bottomBtnLL = (LinearLayout) mFooterRl.findViewById(R.id.confmDamagedLL);
		// The single-scan button is hidden, and the bottom confirm row is shown instead.
		mSingleScanButton.setVisibility(View.GONE);
		bottomBtnLL.setVisibility(View.VISIBLE);
		mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual_btn);
		mEnterManual.setOnClickListener(this);
		mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.toggleTorchButton);
		mToggleTorchButton.setOnClickListener(this);
		mDoneButton=(Button) mFooterRl.findViewById(R.id.confrmScanBtn);
		mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mMainRl.addView(mFooterRl, rParams);
		setContentView(mMainRl);

		/*POD required check box, checked by default */
		mIsPODRequiredCheckBox = (CheckBox) mFooterRl.findViewById(R.id.damage_checkbox);
		mIsPODRequiredCheckBox.setText(getResources().getString(R.string.pod_required_label));
		mIsPODRequiredCheckBox.setChecked(true);

		//Done Button onClick
		mDoneButton.setOnClickListener(this);
	}

	/**
	 * Returns the validated third party bags or items to the caller and finishes.
	 */
	protected void setAllBarcodes() {

		EzyTrakLogger.debug(TAG, "setAllBarcodes");

		// With no validated replies the screen stays open and only a toast appears; codes still
		// waiting for a reply are never returned.
		if(mValidThirdPartyBagItemsList!=null && mValidThirdPartyBagItemsList.size()>0) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			// ArrayList is Serializable, so this cast holds; the list is stored under the key
			// scan_Success.
			bundle.putSerializable("scan_Success", (Serializable) mValidThirdPartyBagItemsList);
			intent.putExtras(bundle);
			setResult(Activity.RESULT_OK, intent);
			finish();

		} else {
			Toast.makeText(this, getResources().getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Reads the disposal code, LCO code and vendor type extras; the vendor type is sent with every
	 * lookup request.
	 */
	private void getValuesFromBundle() {

		if (getIntent() != null) {
			mDisposalCode = getIntent().getStringExtra("KeyDisposalCode");
			mSelectedLCOCode = getIntent().getStringExtra("KeyLcoCode");
			mSelectedVendorType = getIntent().getStringExtra("VendorType");
			EzyTrakLogger.error(TAG, "Selected Vendor Type: " + mSelectedVendorType);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Capture stays off on resume while a dialog or lookup is still pending.
		if (isAlertShown) {
			barcodeCapture.setEnabled(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	// Barcodes scanned
	@Override
	public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData frameData) {
		// Capture is disabled as soon as anything is recognized, so recognition stops until an
		// alert is dismissed or a lookup succeeds.
		List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();

		if (newlyDecoded != null) {
			EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded.size());
			barcodeCapture.setEnabled(false);
			onScanStatusUpdate(newlyDecoded);
		} else {
			EzyTrakLogger.debug(TAG, "Null barcodes");
		}
	}

	/**
	 * Handles only the first newly recognized code. Example: with tracking mode off, a new code
	 * ABC sets isAlertShown and sends a lookup. ABC is also added to mExistingBarcodeList and
	 * mAllBarcodeResults, shown in a toast and counted. Scanning ABC again after the reply shows
	 * the repeat alert instead.
	 */
	protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
		EzyTrakLogger.debug(TAG, "onScanStatusUpdate isAlertShown::" + isAlertShown);

		if (!isAlertShown) {
			mLastClickCount = mScanButtonClickCounter;
			Date scanDate = new Date();
			Set<String> invalidBarcodes = new HashSet<String>();
			Set<BagAckBarcode> validBarcodes = new HashSet<BagAckBarcode>();
			Iterator i = scanBarcodeList.iterator();

			// only the first newly recognized barcode is handled
			if (i.hasNext()) {
				Barcode scannedBarcode = (Barcode) i.next();
				EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode.getData());
				EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());

				// Validity is checked only in tracking-number mode; otherwise any code goes on to
				// the duplicate check and lookup.
				if (!EzyTrakUtils.isValidBarcode(scannedBarcode.getData()) && mIsTrackingNumber) {
					EzyTrakLogger.debug(TAG, "invalid Barcode:" + scannedBarcode.getData());
					invalidBarcodes.add(scannedBarcode.getData()); // add invalid barcodes to error set to be shown in a dialog message
					barcodeHandler.sendEmptyMessage(UPDATE_CHECKBOX);
				} else {
					EzyTrakLogger.debug(TAG, "valid Barcode:" + scannedBarcode.getData());
					if (isItemAlreadyScanned(scannedBarcode.getData())) {
						// The flag is set before the dialog, so scans arriving in the meantime are
						// dropped.
						isAlertShown = true;
						EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already scanned");
						showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
					} else {
						EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already else");

						// The POD flag is sampled now because the checkbox is re-checked just
						// below.
						mIsPODRequired=mIsPODRequiredCheckBox.isChecked();
						isAlertShown = true;
						sendGetThirdPartyItemDetailsRequest(scannedBarcode.getData());

						BagAckBarcode bagAckBarcode = new BagAckBarcode();
						bagAckBarcode.bagBarcode = scannedBarcode.getData();
						bagAckBarcode.scannedTimeStamp = (new Date()).getTime();
						validBarcodes.add(bagAckBarcode);
						mScannedItemNumber=bagAckBarcode;
						// Recorded at once, so a second scan of the same code is a repeat even
						// before the server replies.
						mExistingBarcodeList.add(scannedBarcode.getData());
					}

					barcodeHandler.sendEmptyMessage(UPDATE_CHECKBOX);
				}
			}

			if (invalidBarcodes.size() > 0) {
				EzyTrakUtils.vibrateAlert(this);
				showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
			}

			if (validBarcodes.size() > 0) {
				// show each newly accepted barcode
				Iterator itr = validBarcodes.iterator();
				while (itr.hasNext()) {
					BagAckBarcode res = (BagAckBarcode) itr.next();
					Toast.makeText(this, res.bagBarcode, 50).show();
				}

				if (mAllBarcodeResults == null) {
					mAllBarcodeResults = validBarcodes;
				} else {
					mAllBarcodeResults.addAll(validBarcodes);
				}

				if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
					barcodeHandler.sendEmptyMessage(0);
				}
			}

		}
	}

	/**
	 * Shows at most one alert at a time: while mBuilder is non-null, later calls are dropped. The
	 * alert cannot be cancelled and closes only through its button, which clears mBuilder and
	 * isAlertShown and re-enables capture.
	 */
	public void showBasicAlertMessage(String title, String message, String buttonText) {
		if (!isFinishing()) {
			if (mBuilder == null) {
				mBuilder = new AlertDialog.Builder(this);
				mBuilder.setCancelable(false).setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mBuilder = null;
						isAlertShown = false;
						if (barcodeCapture != null) {
							barcodeCapture.setEnabled(true);
						}
						dialog.dismiss();
					}
				}).setMessage(message).setTitle(title);

				AlertDialog alert = mBuilder.create();
				alert.setCancelable(false);
				if (!alert.isShowing()) {
					isAlertShown = true;
					alert.show();
				}
			}
		}
	}

	/**
	 * Linear, case-sensitive exact-match search of mExistingBarcodeList; a null id is never a
	 * duplicate.
	 */
	public boolean isItemAlreadyScanned(String itemId) {
		if (itemId != null) {
			for (String barcode : mExistingBarcodeList) {
				if (barcode.equals(itemId)) {
					return true;
				}
			}
		}

		return false;
	}

	/**
	 * A new task helper is built for each request and given this activity, which implements
	 * DataReceivedListener.
	 */
	private void sendGetThirdPartyItemDetailsRequest(String itemOrBagNumber) {
		EzyTrakLogger.debug(TAG, "Inside createAndSendGetThirdPartyItemDetailsRequest ");
		ThirdPartyItemDetailsTaskHelper thirdPartyItemDetailsTaskHelper = new ThirdPartyItemDetailsTaskHelper(this);
		thirdPartyItemDetailsTaskHelper.createAndSendGetThirdPartyItemDetailsRequest(itemOrBagNumber, mSelectedVendorType);
	}

	@Override
	public void dataReceived(ResultDTO dto) {
		EzyTrakLogger.information(TAG, "inside dataReceived. dto: " + dto);

		// Replies that arrive while the activity is finishing are ignored; only operation code
		// 4019 is handled, and any other code is dropped.
		if (dto != null && !isFinishing()) {
			EzyTrakLogger.debug(TAG, "dataReceived called");

			switch (dto.getRequestOperationCode()) {
				case 4019:
					EzyTrakLogger.debug(TAG, "Inside GET_THIRD_PARTY_ITEM_DETAILS_REQUEST response ");
					handleGetThirdPartyItemsResponse(dto);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * A non-zero status shows the mapped error and rolls back the last submitted code from both
	 * collections; capture resumes when that alert is dismissed. Status 0 stamps the scan time and
	 * POD flag, keeps the reply, and resumes scanning.
	 */
	private void handleGetThirdPartyItemsResponse(ResultDTO dto) {
		Bundle dtoBundle = dto.getBundle();
		if (dtoBundle != null) {
			EzyTrakLogger.debug(TAG, "dtoBundle != null");
			GetThirdPartyItemDetailResponse  thirdPartyItemDetailsResponse = (GetThirdPartyItemDetailResponse) dtoBundle.getSerializable("result_data");
			if (thirdPartyItemDetailsResponse != null) {
				if (thirdPartyItemDetailsResponse.getStatus() != 0) {
					EzyTrakLogger.error(TAG, "Status: " + thirdPartyItemDetailsResponse.getStatus() + "Message: " + thirdPartyItemDetailsResponse.getMessage());
					showBasicAlertMessage("", EzyTrakUtils.getErrorMessage(thirdPartyItemDetailsResponse.getStatus()), getString(R.string.ok_btn_txt));
					// mScannedItemNumber is the same instance that was added to
					// mAllBarcodeResults, so both removals target the code just submitted.
					mExistingBarcodeList.remove(mScannedItemNumber.bagBarcode);
					mAllBarcodeResults.remove(mScannedItemNumber);
					// Refreshes the footer count after the rollback.
					barcodeHandler.sendEmptyMessage(0);
				} else {
					EzyTrakLogger.error(TAG, "Status: " + thirdPartyItemDetailsResponse.getStatus() + ", Message: " + thirdPartyItemDetailsResponse.getMessage());

					// With no bag number, the reply is treated as an item and its first item
					// number becomes the bag number; an empty item list leaves it null.
					if (thirdPartyItemDetailsResponse.getBagNumber() != null) {
						EzyTrakLogger.information(TAG, "Item Number [0]: " + thirdPartyItemDetailsResponse.getBagNumber());
						thirdPartyItemDetailsResponse.setScannedTime(new Date());
						thirdPartyItemDetailsResponse.setPODRequired(mIsPODRequired);
						EzyTrakLogger.information(TAG, "Scanned Number is a BAG.");
					} else {
						EzyTrakLogger.error(TAG, "Scanned no may be an Item. , Message: " + thirdPartyItemDetailsResponse.getMessage());
						thirdPartyItemDetailsResponse.setScannedTime(new Date());
						if (thirdPartyItemDetailsResponse.getItems() != null && thirdPartyItemDetailsResponse.getItems().size() > 0) {
							thirdPartyItemDetailsResponse.setBagNumber(thirdPartyItemDetailsResponse.getItems().get(0).getItemNumber());
						}
						thirdPartyItemDetailsResponse.setPODRequired(mIsPODRequired);
					}

					EzyTrakLogger.information(TAG, "Adding valid third party bag or item.");
					mValidThirdPartyBagItemsList.add(thirdPartyItemDetailsResponse);

					isAlertShown = false;
					if (barcodeCapture != null) {
						barcodeCapture.setEnabled(true);
					}

					// In single-scan mode the first validated code is returned to the caller.
					if (!mIsMultiScan) {
						setAllBarcodes();
					}
				}
			}

		}
	}

	/**
	 * onClick listeners
	 *
	 * @param v
	 */

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.enter_manual_btn:
				showManualAlertForBarcode();
				break;
			// The hidden single-scan button id and the confirm button both finish through
			// setAllBarcodes.
			case 2131231128:
			case R.id.confrmScanBtn:
				setAllBarcodes();  //Done button
				break;
			case R.id.toggleTorchButton:
				// Flips the torch flag, then applies the new state through the base scanner.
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
			default:
				break;
		}
	}

	/**
	 * Pauses capture and shows a dialog with a text field that capitalizes input and cannot be
	 * cancelled. OK runs the same validity and duplicate checks as a camera scan and sends the
	 * lookup; Cancel re-enables capture.
	 */
	private void showManualAlertForBarcode() {
		LayoutInflater layoutInflaterAndroid = LayoutInflater.from(ThirdPartyScannerActivity.this);
		View promptsView = layoutInflaterAndroid.inflate(R.layout.barcode_manual_dialog, null);
		barcodeCapture.setEnabled(false);
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ThirdPartyScannerActivity.this);
		alertDialogBuilder.setView(promptsView);
		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

		alertDialogBuilder.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								EzyTrakUtils.hideKeyborad(userInput);

								mIsPODRequired = mIsPODRequiredCheckBox.isChecked();
								BagAckBarcode barcodeResult = new BagAckBarcode();
								barcodeResult.scannedTimeStamp = (new Date()).getTime();

								// User is making a call from Manual
								barcodeResult.bagBarcode = userInput.getText().toString();
								// Blank or whitespace-only input gets the invalid alert; a
								// non-blank code is stored and sent without trimming.
								if (barcodeResult.bagBarcode.trim().length() > 0) {
									// In tracking mode the code must pass isValidBarcode, and the
									// POD box is re-checked afterwards.
									if (mIsTrackingNumber) {
										if (EzyTrakUtils.isValidBarcode(userInput.getText().toString())) {
											if (isItemAlreadyScanned(barcodeResult.bagBarcode)) {
												EzyTrakLogger.debug(TAG, "onManual scan barcode already scanned");
												showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
											} else {
												EzyTrakLogger.error(TAG, "Sending get third party item details request...");
												sendGetThirdPartyItemDetailsRequest(userInput.getText().toString());
												mScannedItemNumber=barcodeResult;
												mExistingBarcodeList.add(barcodeResult.bagBarcode);
												mAllBarcodeResults.add(barcodeResult);
											}
											mIsPODRequiredCheckBox.setChecked(true);
										} else {
											showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
											EzyTrakUtils.vibrateAlert(ThirdPartyScannerActivity.this);
										}
									} else {

										// Outside tracking mode the code is recorded before the
										// lookup is sent, so a repeat is caught while the reply is
										// pending.
										if (isItemAlreadyScanned(barcodeResult.bagBarcode)) {
											EzyTrakLogger.debug(TAG, "onManual scan barcode already scanned");
											showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
										} else {
											mExistingBarcodeList.add(barcodeResult.bagBarcode);
											mAllBarcodeResults.add(barcodeResult);
											mScannedItemNumber=barcodeResult;
											EzyTrakLogger.error(TAG, "Sending get third party item details request...");
											sendGetThirdPartyItemDetailsRequest(userInput.getText().toString());

										}

									}

									// Refreshes the footer count after a code has been added.
									if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
										barcodeHandler.sendEmptyMessage(0);
									}

									if (!mIsMultiScan) {
										dialog.dismiss();
									}

								} else {
									isAlertShown = false;
									showBasicAlertMessage(getResources().getString(R.string.empty) ,getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
									EzyTrakUtils.vibrateAlert(ThirdPartyScannerActivity.this);
									dialog.dismiss();
								}
								// The flag is cleared on every OK path, including right after a
								// lookup is sent.
								isAlertShown=false;
							}
						})

				.setNegativeButton(getResources().getString(R.string.cancel),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								isAlertShown = false;
								if (barcodeCapture != null) {
									barcodeCapture.setEnabled(true);
								}
								dialog.cancel();
							}
						});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// Opens the soft keyboard together with the dialog.
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// Set before showing, so camera scans are ignored while the dialog is open.
		isAlertShown = true;
		alertDialog.show();
	}
}
