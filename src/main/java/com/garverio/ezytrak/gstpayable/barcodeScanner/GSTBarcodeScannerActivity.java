/*
 * Runs a camera barcode-scanning screen that collects scanned or typed codes and hands them back
 * to the caller as a list. onCreate reads intent extras for single or multi scan, tracking-number
 * validation and an existing list, then builds the layout. Each batch of recognized barcodes goes
 * from onBarcodeScanned into onScanStatusUpdate, which validates it, checks it against
 * mExistingBarcodeList for repeats and adds accepted items to mAllBarcodeResults. The shared flag
 * mBarcodeHelper.mIsAlertShown stops scan handling while a dialog is up, and barcodeCountHandler
 * refreshes the on-screen count. setAllBarcodes puts the accepted items into the result intent and
 * closes the screen.
 */
package com.garverio.ezytrak.gstpayable.barcodeScanner;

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
import com.garverio.ezytrak.gstpayable.barcodehelper.BarcodeHelper;
import com.garverio.ezytrak.gstpayable.bean.GSTPayableScannedItem;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * barcodeCapture, dataCaptureView, setTorchState and stopScanning are used here but not declared
 * in this class, so they come from the inherited scanner base.
 */
public class GSTBarcodeScannerActivity extends BaseBelritraScanner implements View.OnClickListener {

    private final String TAG = GSTBarcodeScannerActivity.class.getSimpleName();
    private TextView mFoundTextView;
    /**
     * Defaults to true and becomes false only when the caller passes intent_multi_scan as false; a
     * missing extra keeps multi-scan.
     */
    private boolean mIsMultiScan = true;
    /**
     * Holds the items accepted in this session. Its size is the count in the footer and its
     * contents become the result list. Repeats are caught by isItemAlreadyScanned against
     * mExistingBarcodeList, not by this set.
     */
    public Set<GSTPayableScannedItem> mAllBarcodeResults = new HashSet<>();
    private TextView mRouteIdTV;
    /**
     * When true, every scanned or typed code must pass EzyTrakUtils.isValidBarcode before it is
     * accepted.
     */
    private boolean mIsTrackingNumber = false;
    private LoginModel mLoginModel;

    private BarcodeHelper mBarcodeHelper = null;
    public String mRequestedOrientation;
    /**
     * Starts empty and may be replaced by the caller's list. Each accepted code is also appended
     * here, so a second scan of the same code in one session is reported as a repeat.
     */
    ArrayList<GSTPayableScannedItem> mExistingBarcodeList = new ArrayList<>();

    /**
     * Local record of the torch state, starting off; each torch button press flips it.
     */
    private boolean mTorch = false;
    private ImageView mToggleTorchButton;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // removing the actionbar from the app
        getSupportActionBar().hide();
        // The stored login model may be null; initVariables checks for that before reading the
        // courier id from it.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        if (!getIntent().getBooleanExtra("intent_multi_scan", true)) {
            mIsMultiScan = false;
        }

        if (getIntent().getBooleanExtra("is_tracking_no", false)) {
            mIsTrackingNumber = true;
        }

        EzyTrakLogger.debug(TAG, "scan mIsMultiScan :: " + mIsMultiScan + " ::::mIsTrackingNumber" + mIsTrackingNumber);
        // Must run after mIsMultiScan and mLoginModel are set, because it hides the Done button in
        // single-scan mode and fills in the courier id from the login model.
        initVariables();

        // existing barcodelist
        if (getIntent().hasExtra("existing barcode list")) {
            // Replaces the default empty list with the caller's list, so earlier items count as
            // repeats.
            mExistingBarcodeList = (ArrayList<GSTPayableScannedItem>) getIntent().getSerializableExtra("existing barcode list");
            EzyTrakLogger.debug(TAG, "scan mExistingBarcodeList" + mExistingBarcodeList.size());
        }

        // Created last, after the layout exists. onResume and every scan path read
        // mBarcodeHelper.mIsAlertShown, so this object must exist before they run.
        mBarcodeHelper = new BarcodeHelper(GSTBarcodeScannerActivity.this, barcodeCapture);
    }

    /**
     * Copies the accepted set into an ArrayList, returns it under "ScannedItemsList" with
     * RESULT_OK and closes the activity. An empty set returns an empty list.
     */
    protected void setAllBarcodes() {
        EzyTrakLogger.debug(TAG, "setAllBarcodes start");
        ArrayList<GSTPayableScannedItem> scannedItemList = new ArrayList<>();
        scannedItemList.addAll(mAllBarcodeResults);

        Intent intent = new Intent();
        intent.putExtra("ScannedItemsList", scannedItemList);
        setResult(RESULT_OK, intent);
        finish();
        EzyTrakLogger.debug(TAG, "setAllBarcode end");
    }

    /**
     * Handle scan status updates for Multi-Scan
     */
    protected void onScanStatusUpdate(List<Barcode> receivedBarcodeResponse) {
        // While any alert or the manual-entry dialog is showing, the whole incoming batch is
        // dropped. The manual dialog's buttons reset this flag; this method never resets it.
        if (!mBarcodeHelper.mIsAlertShown) {
            Set<String> invalidBarcodes = new HashSet<>();
            Set<GSTPayableScannedItem> validBarcodes = new HashSet<>();
            // At most one barcode is examined, so each of the two sets below ends up with either
            // zero entries or one.
            Iterator itr = receivedBarcodeResponse.iterator();
            // only the first newly recognized barcode is handled
            if (itr.hasNext()) {
                Barcode barcode = (Barcode) itr.next();
                // Play alert tone when a barcode is found.
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + barcode.getData());

                // Format validation applies only in tracking-number mode; otherwise any code is
                // treated as valid.
                if (mIsTrackingNumber && !EzyTrakUtils.isValidBarcode(barcode.getData())) {
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + barcode.getData());
                    invalidBarcodes.add(barcode.getData());
                } else {
                    EzyTrakLogger.debug(TAG, "valid Barcode:" + barcode.getData());
                    // The check runs against mExistingBarcodeList, so it catches codes from the
                    // caller's list and codes accepted earlier in this session.
                    if (mBarcodeHelper.isItemAlreadyScanned(barcode.getData(), mExistingBarcodeList)) {
                        // if barcode already present show duplicate message.
                        mBarcodeHelper.mIsAlertShown = true;
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already scanned");
                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));

                    } else {
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already else");
                        // Two separate item objects are built, each with its own timestamp. One
                        // goes to the results and one goes to the repeat-tracking list.
                        validBarcodes.add(new GSTPayableScannedItem(barcode.getData(), EzyTrakUtils.getDateTimeInUtc()));
                        // Add new barcode to existing barcodelist.
                        mExistingBarcodeList.add(new GSTPayableScannedItem(barcode.getData(), EzyTrakUtils.getDateTimeInUtc()));
                    }
                }
            }

            // Raising the flag here makes later frames be ignored until the alert is dismissed.
            if (invalidBarcodes.size() > 0) {
                // set flag to indicate any alert is shown to resume it later when
                // application resumes
                mBarcodeHelper.mIsAlertShown = true;
                // this if for showing invalid alert dialog box
                mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(this);
            }

            if (validBarcodes.size() > 0) {
                itr = validBarcodes.iterator();
                while (itr.hasNext()) {
                    GSTPayableScannedItem result = (GSTPayableScannedItem) itr.next();
                    String barcode = result.getScannedItemNumber();
                    int mScanButtonClickCounter = 0;
                    EzyTrakLogger.debug(TAG, "xxxx Count:" + mScanButtonClickCounter + " Barcode:" + barcode);
                    // show a toast for each scanned item
                    Toast.makeText(this, barcode, 50).show();
                }
                // The field is created non-null, so normally the new items are simply merged into
                // it.
                if (mAllBarcodeResults == null) {
                    mAllBarcodeResults = validBarcodes;
                } else {
                    mAllBarcodeResults.addAll(validBarcodes);
                }

                // In single-scan mode the first accepted code is returned at once; setAllBarcodes
                // already finishes the activity.
                if (!mIsMultiScan) {
                    setAllBarcodes();
                    finish();
                }
                // Message 0 tells the handler to redraw the footer count from mAllBarcodeResults.
                barcodeCountHandler.sendEmptyMessage(0);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the manual-entry dialog. Scanning is disabled and the alert flag is raised
            // while the dialog is up.
            case R.id.enter_btn:
                LayoutInflater li = LayoutInflater.from(GSTBarcodeScannerActivity.this);
                View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(GSTBarcodeScannerActivity.this);
                alertDialogBuilder.setView(promptsView);
                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                // Shows a text keyboard that types capital letters by default.
                userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                // set dialog message
                alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // get user input and set it to result
                        EzyTrakUtils.hideKeyborad(userInput);
                        // barcodeResult keeps the raw text, while validation below uses the
                        // trimmed copy. For example " AB12 " is validated as "AB12" but checked
                        // for repeats and stored with its spaces.
                        String barcodeResult = userInput.getText().toString();
                        EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
                        // Scanning is re-enabled before the entry is checked. An invalid entry
                        // raises the flag again so the camera path stays paused behind the error
                        // alert.
                        mBarcodeHelper.mIsAlertShown = false;
                        barcodeCapture.setEnabled(true);

                        // validation for barcode
                        String userInputText = userInput.getText().toString().trim();
                        // Blank or whitespace-only input falls to the final else and gets the
                        // invalid-barcode alert.
                        if (userInputText.length() > 0) {
                            {
                                EzyTrakLogger.debug(TAG, "mIsTrackingNumber: " + mIsTrackingNumber);
                                if (!mIsTrackingNumber || EzyTrakUtils.isValidBarcode(userInputText)) {
                                    EzyTrakLogger.debug(TAG, "isValidBarcode: true");
                                    HashSet<String> manualList = new HashSet<>();
                                    manualList.add(barcodeResult);
                                    if (mBarcodeHelper.isItemAlreadyScanned(barcodeResult, mExistingBarcodeList)) {
                                        // if barcode already present show duplicate message.
                                        EzyTrakLogger.debug(TAG, "onManual scan barcode already scanned");
                                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                                    } else {
                                        // Just as with camera scans, the code goes into both lists
                                        // with separate timestamps. This makes a later scan of the
                                        // same code count as a repeat.
                                        mExistingBarcodeList.add(new GSTPayableScannedItem(barcodeResult, EzyTrakUtils.getDateTimeInUtc()));// Add new barcode to existing barcodelist.
                                        mAllBarcodeResults.add(new GSTPayableScannedItem(barcodeResult, EzyTrakUtils.getDateTimeInUtc()));
                                        // barcode scan count update.
                                        if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                            // updating scanned barcode count.
                                            barcodeCountHandler.sendEmptyMessage(0);
                                        }
                                    }
                                } else {
                                    EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                                    dialog.dismiss();
                                    mBarcodeHelper.mIsAlertShown = true;
                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                    EzyTrakUtils.vibrateAlert(GSTBarcodeScannerActivity.this);

                                }
                            }
                        } else {
                            EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                            dialog.dismiss();
                            mBarcodeHelper.mIsAlertShown = true;
                            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                            EzyTrakUtils.vibrateAlert(GSTBarcodeScannerActivity.this);
                        }
                        // In single-scan mode, confirming the dialog always returns and closes,
                        // even after an invalid or repeated entry. In that case only what was
                        // accepted before is returned, possibly an empty list.
                        if (!mIsMultiScan) {
                            dialog.dismiss();
                            setAllBarcodes();
                            finish();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    // Cancelling clears the flag and re-enables capture so scanning resumes where
                    // it left off.
                    public void onClick(DialogInterface dialog, int id) {
                        // Barcode activity is resumed, when manually entry is cancelled
                        EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
                        mBarcodeHelper.mIsAlertShown = false;
                        barcodeCapture.setEnabled(true);
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // for popping up keyboard on alert box
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // The flag is raised before the dialog appears, so frames arriving meanwhile are
                // ignored by onScanStatusUpdate.
                mBarcodeHelper.mIsAlertShown = true;
                alertDialog.show();
                barcodeCapture.setEnabled(false);
                break;

            case R.id.done_btn:
                // Finishing with nothing accepted shows a prompt instead of returning an empty
                // result.
                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    setAllBarcodes();
                } else {
                    Toast.makeText(GSTBarcodeScannerActivity.this, getResources().getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.torch_btn:
                // Flips the local flag and then sends the matching state to the camera torch: the
                // first press turns it ON, the next turns it OFF.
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
     * Initialising variables
     */
    private void initVariables() {
        RelativeLayout mMainRl = new RelativeLayout(GSTBarcodeScannerActivity.this);
        RelativeLayout mFooterRl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.footer_buttons_layout, null);
        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        ImageView mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_btn);
        mEnterManual.setOnClickListener(this);

        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.torch_btn);
        mToggleTorchButton.setOnClickListener(this);

        mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);

        setContentView(mMainRl);

        Button mDoneButton = (Button) mFooterRl.findViewById(R.id.done_btn);
        mDoneButton.setVisibility(View.VISIBLE);
        mDoneButton.setOnClickListener(this);
        // All footer view
        LinearLayout mAllAWBLl = (LinearLayout) mFooterRl.findViewById(R.id.all_awb_ll);
        mAllAWBLl.setVisibility(View.INVISIBLE);

        TextView mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_userid_text);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        }

        // This lookup goes through the activity, not the footer, so it only works after
        // setContentView above has attached the footer.
        TextView mDayDateTextView = (TextView) findViewById(R.id.day_date_text);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(GSTBarcodeScannerActivity.this));

        // If the scanning is single scan, Done button is hidden.
        if (!mIsMultiScan) {
            // Single-scan mode returns on the first accepted code, so the Done button has no use
            // and is removed from the layout.
            mDoneButton.setVisibility(View.GONE);
        }
    }

    /**
     * Created while the activity is built, so messages are handled on that thread. Only message 0,
     * the count refresh, is acted on.
     */
    private Handler barcodeCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Shows the number of accepted items as text, for example three items show
                    // "3".
                    mFoundTextView.setText("" + mAllBarcodeResults.size());
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // If an alert was still pending when the screen was paused, capture stays disabled on
        // return until that alert is dealt with.
        if (mBarcodeHelper.mIsAlertShown) {
            barcodeCapture.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera scanning whenever the screen leaves the foreground.
        stopScanning();
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData frameData) {
        // Only the barcodes newly recognized in this frame are passed on. A null list is logged
        // and ignored.
        List<Barcode> barcodes = scanSession.getNewlyRecognizedBarcodes();
        if (barcodes != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + barcodes.size());
            onScanStatusUpdate(barcodes);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }
}
