/*
 * Runs a camera scanning screen that collects bag barcodes, taking them either from the capture
 * callback or from a manual entry dialog. Each code is checked for format, checked against
 * already-known bags through the shared helper, and then put through the helper's bag type
 * validation before being added to a session set whose size is shown in the footer. The helper's
 * isAlertShown flag is shared state that gates whether new input is handled at all, and each
 * accepted code is also appended to the helper's existing list so it is caught as a repeat later.
 * Finishing either opens the closed transit acknowledgment screen (single scan) or returns the
 * list to the caller (multi scan).
 */
package com.garverio.ezytrak.bagacknowledgment.barcode;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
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
import com.garverio.ezytrak.bagacknowledgment.ServiceTypeSelectedListener;
import com.garverio.ezytrak.bagacknowledgment.activity.ClosedTransitBagAcknowledgmentActivity;
import com.garverio.ezytrak.bagacknowledgment.barcodehelper.BagAcknowledgmentBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.ServiceTypeModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The base scanner supplies barcodeCapture, dataCaptureView, setTorchState and the
 * onBarcodeScanned hook used below; ServiceTypeSelectedListener delivers a barcode carrying the
 * service type chosen for a bag.
 */
public class BagAcknowledgmentScanActivity extends BaseBelritraScanner implements View.OnClickListener,
		ServiceTypeSelectedListener {

	private final String TAG = BagAcknowledgmentScanActivity.class.getSimpleName();
	/**
	 * Intent key for a serialized ArrayList of bag codes already acknowledged; they are handed to
	 * the helper so that scanning one of them again counts as a repeat.
	 */
	public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_barcode_list";

	private RelativeLayout mMainRl;
	private TextView mFoundTextView;
	private RelativeLayout mFooterRl;
	private boolean mTorch = false;
	private TextView mRoute_id;
	private TextView mCourierUseridTV;
	private ImageView mEnterManual;
	private TextView mDayDateTextView;
	private ImageView mToggleTorchButton;
	private TextView mDoneButton;
	private LinearLayout mRouteLL;
	private LoginModel mLoginModel;
	private LinearLayout mCourier_route_toplayout;
	private LinearLayout mTopBar;

	private LayoutInflater mInflater;
	/**
	 * Every barcode accepted in this session; as a HashSet it collapses entries that
	 * BagAckBarcode's equals treats as equal. Read by the footer counter and by setAllBarcodes.
	 */
	private Set<BagAckBarcode> mAllBarcodeResults;
	/**
	 * Last result of checkBagTypeValidations from either entry path; onServiceTypeSelected uses it
	 * as the entry to replace.
	 */
	private BagAckBarcode mValidBarcode;
	private BagAcknowledgmentBarcodeHelper bagAcknowledgmentBarcodeHelper;
    private ArrayList<String> mMasterCountryCodeList;
    private HashMap<String, ArrayList<ServiceTypeModel>> mMasterServiceTypeHashMap;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		getSupportActionBar().hide();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// May be null if no login model is stored, in which case initVariables leaves the courier
		// id text unset.
		mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				BagAcknowledgmentScanActivity.this).getValue("Login_Model_Prefs");
		// The helper gets the same barcodeCapture as this screen, and it must exist before the
		// intent extras below are copied into its fields.
		bagAcknowledgmentBarcodeHelper = new BagAcknowledgmentBarcodeHelper(BagAcknowledgmentScanActivity.this,
				barcodeCapture);

		if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
			bagAcknowledgmentBarcodeHelper.mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(
					INTENT_EXISTING_BARCODE_LIST);
		}

		if (getIntent().hasExtra("ClosedServiceType")) {
			// Service type carried over from the closed transit flow; it is only set when the
			// caller passes it.
			bagAcknowledgmentBarcodeHelper.closedTransitServiceType = getIntent().getStringExtra(
					"ClosedServiceType");
		}
		if (getIntent() != null) {
			// getStringArrayListExtra and getSerializableExtra return null when the key is absent,
			// so the helper may receive null master data.
			mMasterCountryCodeList = getIntent().getStringArrayListExtra("MASTER_COUNTRY_CODE");
			bagAcknowledgmentBarcodeHelper.setmMasterCountryList(mMasterCountryCodeList);
			mMasterServiceTypeHashMap = (HashMap<String, ArrayList<ServiceTypeModel>>) getIntent().getSerializableExtra(
					"MASTER_SERVICE_TYPES");
			bagAcknowledgmentBarcodeHelper.setmMasterServiceTypeHashMap(mMasterServiceTypeHashMap);
		}
		initVariables();
		// The set is created after initVariables; setAllBarcodes and the null check in
		// onScanStatusUpdate both guard against it being null.
		mAllBarcodeResults = new HashSet<BagAckBarcode>();
	}

	private void initVariables() {

		// The preview is added before the footer, so the footer, also MATCH_PARENT, is drawn on
		// top of the camera view.
		mMainRl = new RelativeLayout(this);
		mInflater = LayoutInflater.from(this);
		mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout, null);
		mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
		RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_id);
		mRoute_id = (TextView) mFooterRl.findViewById(R.id.route_id);
		mRouteLL = (LinearLayout) mFooterRl.findViewById(R.id.route_ll);
		// INVISIBLE rather than GONE keeps the route row's space in the footer while hiding it.
		mRouteLL.setVisibility(View.INVISIBLE);
		if (mLoginModel != null) {
			mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
			mCourier_route_toplayout = (LinearLayout) mRouteLL.getParent();
		}
		mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.date_text);
		mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
		mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual);
		mEnterManual.setOnClickListener(this);
		mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.flash_check);
		mToggleTorchButton.setOnClickListener(this);
		mDoneButton = (Button) mFooterRl.findViewById(R.id.done_button);
		mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		mMainRl.addView(mFooterRl, rParams);

		setContentView(mMainRl);

		mDoneButton.setVisibility(View.VISIBLE);
		mDoneButton.setOnClickListener(this);
	}

	/**
	 * Copies the set into a list so it can travel as a Serializable extra; single scan mode starts
	 * the closed transit screen with it, multi scan returns it under "scan_Success" with
	 * RESULT_OK, and both finish this screen. If the set is null nothing happens and the screen
	 * stays open.
	 */
	protected void setAllBarcodes() {

		if (mAllBarcodeResults != null) {

			Intent resultIntent = new Intent();
			ArrayList<BagAckBarcode> barcodeList = new ArrayList<BagAckBarcode>(mAllBarcodeResults);
			if (!bagAcknowledgmentBarcodeHelper.mIsMultiScan) {
				launchClosedTransitBagAcknowledgmentScreen(barcodeList);
			} else {
				resultIntent.putExtra("scan_Success", barcodeList);
				setResult(RESULT_OK, resultIntent);
			}
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// If a helper alert is still pending when the screen comes back, capture stays off so no
		// scan is decoded behind the alert.
		if (bagAcknowledgmentBarcodeHelper.isAlertShown) {
			barcodeCapture.setEnabled(false);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession,
			FrameData frameData) {

		List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();

		if (newlyDecoded != null) {
			EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded.size());
			// Capture is stopped as soon as a batch arrives; in this class it is turned back on
			// only after a valid code is stored with no pending alert, or from the manual dialog.
			barcodeCapture.setEnabled(false);
			onScanStatusUpdate(newlyDecoded);
		} else {
			EzyTrakLogger.debug(TAG, "Null barcodes");
		}
	}

	/**
	 * Does nothing while an alert is pending. Only the first barcode of the batch is examined,
	 * because the iterator is read once with if rather than looped.
	 */
	protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
		EzyTrakLogger.debug(TAG, "onScanStatusUpdate isAlertShown::" + bagAcknowledgmentBarcodeHelper.isAlertShown);

		if (!bagAcknowledgmentBarcodeHelper.isAlertShown) {

			BagAckBarcode bagAckBarcode = new BagAckBarcode();
			Set<BagAckBarcode> validBarcode = new HashSet<BagAckBarcode>();
			Set<BagAckBarcode> invalidBarcode = new HashSet<BagAckBarcode>();

			final Date captureTime = new Date();
			Iterator<Barcode> itr = scanBarcodeList.iterator();

			if (itr.hasNext()) {
				Barcode codeResult = itr.next();

				EzyTrakLogger.debug(TAG, "Scanned Barcode:" + codeResult.getData());

				EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
				bagAckBarcode.bagBarcode = codeResult.getData();
				bagAckBarcode.scannedTimeStamp = captureTime.getTime();

				// Accepted if isValidBag passes or the text is exactly 15 letters followed by 14
				// digits, 29 characters in all; for example 15 letters plus "12345678901234"
				// matches the pattern.
				if (EzyTrakUtils.isValidBag(bagAckBarcode.bagBarcode)
						|| bagAckBarcode.bagBarcode.matches("[A-Za-z]{15}[0-9]{14}")) {
					EzyTrakLogger.debug(TAG, "valid Barcode:" + bagAckBarcode.bagBarcode);

					// A repeat sets isAlertShown, so later batches are ignored until the flag is
					// cleared elsewhere.
					if (bagAcknowledgmentBarcodeHelper.isBagAlreadyScanned(bagAckBarcode.bagBarcode)) {
						bagAcknowledgmentBarcodeHelper.isAlertShown = true;
						EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already scanned");
						bagAcknowledgmentBarcodeHelper.showBasicAlertMessage(
								getResources().getString(R.string.empty),
								getResources().getString(R.string.barcode_repeat),
								getResources().getString(R.string.ok));

					} else {
						EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already else");
						// A null result means the helper rejected the bag or has shown its own
						// alert. Adding the code to mExistingBarcodeList right away makes a second
						// scan of the same bag hit the repeat branch.
						mValidBarcode = bagAcknowledgmentBarcodeHelper.checkBagTypeValidations(bagAckBarcode);

						if (mValidBarcode != null) {
							validBarcode.add(mValidBarcode);
							bagAcknowledgmentBarcodeHelper.mExistingBarcodeList.add(mValidBarcode.bagBarcode);
						} else {
							EzyTrakLogger
									.debug(TAG,
											"May be alert has been shown or Ordinary mail bag has scanned");
						}

					}
				} else {
					EzyTrakLogger.debug(TAG, "invalid Barcode:" + bagAckBarcode.bagBarcode);
					invalidBarcode.add(bagAckBarcode);
				}

			}

			// At most one code is examined, so this alert fires for a single unreadable or
			// malformed code; this method does not turn capture back on afterwards.
			if (invalidBarcode.size() > 0) {
				EzyTrakUtils.vibrateAlert(BagAcknowledgmentScanActivity.this);
				bagAcknowledgmentBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
						getResources().getString(R.string.invalid_barcode),
						getResources().getString(R.string.ok));

			}

			if (validBarcode.size() > 0) {

				Iterator<BagAckBarcode> mValidCodesList = validBarcode.iterator();

				while (mValidCodesList.hasNext()) {
					BagAckBarcode curItem = mValidCodesList.next();
					// A toast echoes each code just accepted; with one code examined per batch
					// this is at most one toast.
					Toast.makeText(BagAcknowledgmentScanActivity.this, curItem.bagBarcode, 50).show();
				}

				if (this.mAllBarcodeResults == null) {
					this.mAllBarcodeResults = validBarcode;
				} else {
					this.mAllBarcodeResults.addAll(validBarcode);
				}

				if (mAllBarcodeResults.size() > 0) {
					// Message 0 makes the handler rewrite the footer count from the set's current
					// size.
					barcodeHandler.sendEmptyMessage(0);

					if (!bagAcknowledgmentBarcodeHelper.isAlertShown) {
						barcodeCapture.setEnabled(true);
					}
					// In single scan mode the first accepted bag ends the session at once through
					// setAllBarcodes.
					if (!bagAcknowledgmentBarcodeHelper.mIsMultiScan) {
						setAllBarcodes();
					}

				}
			}

		}

	}

	private void launchClosedTransitBagAcknowledgmentScreen(ArrayList<BagAckBarcode> barcodeList) {
		// The scanned list is passed under "bundle_data"; setAllBarcodes calls finish right after
		// this starts.
		Intent intent = new Intent(BagAcknowledgmentScanActivity.this, ClosedTransitBagAcknowledgmentActivity.class);
		intent.putExtra("bundle_data", barcodeList);
		startActivity(intent);

	}

	/**
	 * Built with no Looper argument, the handler binds to the looper of the thread that creates
	 * the activity, so the footer text is updated on that thread. Only what == 0 is acted on.
	 */
	private Handler barcodeHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				mFoundTextView.setText(mAllBarcodeResults.size() + "");
			}
		};

	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.enter_manual:
			showManualAlertForBarcode();
			break;
		case R.id.flash_check:
			// mTorch starts false, so the first tap turns the torch on and the next turns it off;
			// the flag and the torch change together.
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

		case R.id.done_button:
			setAllBarcodes();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows a non-cancelable dialog whose text field asks for capitals; only its two buttons can
	 * close it, and each one handles turning capture back on.
	 */
	private void showManualAlertForBarcode() {
		// Pause scanning while the manual entry dialog is open
		barcodeCapture.setEnabled(false);

		// get barcode_manual_dialog.xml view
		LayoutInflater li = LayoutInflater.from(BagAcknowledgmentScanActivity.this);
		View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(BagAcknowledgmentScanActivity.this);
		// set barcode_manual_dialog.xml to alertdialog builder
		alertDialogBuilder.setView(promptsView);

		final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
		userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		// set dialog buttons
		alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						EzyTrakUtils.hideKeyborad(userInput);
						// Needs non-blank trimmed text and no pending alert. Unlike the camera
						// path, both isValidBag and the 15-letter, 14-digit pattern must pass
						// here.
						if (userInput.getText().toString() != null
								&& userInput.getText().toString().trim().length() > 0
								&& !bagAcknowledgmentBarcodeHelper.isAlertShown) {

							if (EzyTrakUtils.isValidBag(userInput.getText().toString().trim())
									&& userInput.getText().toString().trim().matches("[A-Za-z]{15}[0-9]{14}")) {

								Log.d(TAG, "Item Number Scanned :" + userInput.getText().toString().trim());

								BagAckBarcode bagAckBarcode = new BagAckBarcode();
								bagAckBarcode.bagBarcode = userInput.getText().toString().trim();
								Date scannedDate = new Date();
								bagAckBarcode.scannedTimeStamp = scannedDate.getTime();

								if (bagAcknowledgmentBarcodeHelper
										.isBagAlreadyScanned(userInput.getText().toString().trim())) {
									// As in the camera path, a repeat raises the repeat alert and
									// the field is cleared for the next entry.
									bagAcknowledgmentBarcodeHelper.isAlertShown = true;
									EzyTrakLogger.debug(TAG, "onTextChanged barcode already scanned");
									bagAcknowledgmentBarcodeHelper.showBasicAlertMessage(
											getResources().getString(R.string.empty),
											getResources().getString(R.string.barcode_repeat),
											getResources().getString(R.string.ok));
									userInput.setText(getResources().getString(R.string.empty));

								} else {
									// The manual path stores an accepted bag straight into the set
									// and the existing list and resumes capture; it shows no toast
									// and does not end the session in single scan mode.
									mValidBarcode = bagAcknowledgmentBarcodeHelper
											.checkBagTypeValidations(bagAckBarcode);
									BagAckBarcode returnList = mValidBarcode;
									if (returnList != null && returnList.bagBarcode.trim().length() > 0) {
										ArrayList<BagAckBarcode> itemArrayList = new ArrayList<BagAckBarcode>();
										itemArrayList.add(returnList);
										bagAcknowledgmentBarcodeHelper.mExistingBarcodeList.add(returnList.bagBarcode);
										mAllBarcodeResults.add(returnList);
										userInput.setText(getResources().getString(R.string.empty));
										barcodeCapture.setEnabled(true);
									} else {
										userInput.setText(getResources().getString(R.string.empty));
										EzyTrakLogger
												.debug(TAG,
														"May be alert has been shown or Ordinary mail bag has scanned");
									}
								}

							} else {
								// Text that fails the format checks gets the invalid alert with a
								// vibration, and the field is cleared.
								bagAcknowledgmentBarcodeHelper.isAlertShown = true;
								bagAcknowledgmentBarcodeHelper.showBasicAlertMessage(
										getResources().getString(R.string.empty),
										getResources().getString(R.string.invalid_barcode),
										getResources().getString(R.string.ok_btn_txt));
								EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
								EzyTrakLogger.debug(TAG, "Invalid Barcode");
								userInput.setText(getResources().getString(R.string.empty));
							}

						} else {
							// Blank input, or a pending alert, gets the same invalid alert.
							userInput.setText(getResources().getString(R.string.empty));
							bagAcknowledgmentBarcodeHelper.isAlertShown = true;
							bagAcknowledgmentBarcodeHelper.showBasicAlertMessage(
									getResources().getString(R.string.empty),
									getResources().getString(R.string.invalid_barcode),
									getResources().getString(R.string.ok_btn_txt));

							EzyTrakUtils.vibrateAlert(EzyTrakApplication.getContext());
						}
						// Runs after every branch above: it clears the alert flag and refreshes
						// the footer count, including after a manual bag was added.
						bagAcknowledgmentBarcodeHelper.isAlertShown = false;
						barcodeHandler.sendEmptyMessage(0);
					}
				}).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
					// Cancel resumes capture, which was paused when the dialog opened, and clears
					// the alert flag so camera scans are handled again.
					public void onClick(DialogInterface dialog, int id) {
						EzyTrakUtils.hideKeyborad(userInput);
						barcodeCapture.setEnabled(true);
						bagAcknowledgmentBarcodeHelper.isAlertShown = false;
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// set visible keyboard when dialog showing
		alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		// show it
		alertDialog.show();
	}

	/**
	 * Removal relies on BagAckBarcode's equals and hashCode matching the stored entry; if
	 * mValidBarcode is null or absent, remove does nothing and the new copy is simply added.
	 */
	@Override
	public void onServiceTypeSelected(BagAckBarcode barcodeServiceType) {
		// Swaps the last accepted barcode for the copy carrying the chosen service type.
		// mValidBarcode is set by both the camera path and manual entry.
		mAllBarcodeResults.remove(mValidBarcode);
		mAllBarcodeResults.add(barcodeServiceType);

	}

}
