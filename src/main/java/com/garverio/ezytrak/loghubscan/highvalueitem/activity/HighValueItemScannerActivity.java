/*
 * Runs a camera barcode scanner screen that collects high value item barcodes, from camera scans
 * or from a manual entry dialog, and returns them to the calling activity as a string list. Intent
 * extras choose single or multi scan, whether barcodes must pass a tracking-number format check,
 * and whether they must be eight-character alphanumeric seal numbers. Accepted camera scans, and
 * manual entries in tracking mode that are not seal numbers, go to a helper for API validation.
 * The reply arrives in dataReceived, which keeps or removes the barcode held in barcodeString and
 * turns capture back on. The capture enabled state and isAlertShown are shared by the dialogs, the
 * scan callback and the reply handler, so the basic alert's OK and the manual dialog's Cancel both
 * re-enable capture.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.garverio.ezytrak.framework.barcode.BarcodeScannerActivity;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.HighValueItemResponseModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class HighValueItemScannerActivity extends BaseBelritraScanner implements
        View.OnClickListener, DataReceivedListener {

    /**
     * Log lines from this activity are tagged with BarcodeScannerActivity's simple name, not with
     * this class's name.
     */
    private final String TAG = BarcodeScannerActivity.class.getSimpleName();
    /**
     * Default display of the window
     */
    Display mDisplay;
    /**
     * Show number of scanned barcodes
     */
    TextView mFoundTextView;
    /**
     * Used to enter manually barcode
     */
    ImageView mEnterManual;
    /**
     * Button to turn on/off light
     */
    ImageView mToggleTorchButton;
    /**
     * Button to return the scanned barcodes
     */
    Button mDoneButton;
    /**
     * RelativeLayout view for footer (having text info and buttons)
     */
    private RelativeLayout mFooterRl;
    /**
     * RelativeLayout view for camera
     */
    private RelativeLayout mMainRl;
    /**
     * Used to initialize other view with context
     */
    private LayoutInflater mInflater;
    /**
     * TextView to show date and day for current scan
     */
    private TextView mDayDateTextView;
    /**
     * LoginModel object to get login data saved in shared preferences
     */
    private LoginModel mLoginModel;
    /**
     * boolean to check multi scan mode
     */
    private boolean mIsMultiScan = true;

    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private LinearLayout mRouteLL;
    /**
     * Non-null only while a basic alert is open. showBasicAlertMessage uses it as a guard, so a
     * second alert request is dropped until the first alert's OK clears it.
     */
    private AlertDialog.Builder mBuilder = null;
    //boolean variable to check which barcode is passed
    private boolean mIsTrackingNumber = false;
    //boolean variable which identifies an alert is being shown
    private boolean isAlertShown = false;
    //Existing barcodes already selected
    ArrayList<String> mExistingBarcodeList = new ArrayList<String>();
    //Torch variable
    private boolean mTorch = false;
    //All barcodes collected in this scan session
    public Set<String> mAllBarcodeResults;
    //boolean variable which identifies RC seal number
    boolean mIsRCSealNumber = false;
    //HighValueItemBarcodeHelper class
    private HighValueItemBarcodeHelper mBarcodeHelper = null;
    /**
     * Last barcode sent for API validation. The manual OK handler and onScanStatusUpdate write it,
     * and dataReceived reads it to decide which barcode a 4024 reply keeps or removes.
     */
    String barcodeString;

    /**
     * Handler to update the scanning process
     */
    @SuppressLint("HandlerLeak")
    Handler barcodeHandler = new Handler() {
        // Message 0 refreshes the found counter from the size of the result set. Because the
        // Handler is created with no Looper, it binds to the thread that builds the activity,
        // which is the main thread.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mFoundTextView.setText("" + mAllBarcodeResults.size());
            }
        }
    };

    /*Variable to pass existing barcode ids to HighValueItemScannerActivity while scan*/
    public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_barcode_list";
    /**
     * When this extra is false, the first barcode that is accepted, or that passes validation, is
     * returned at once through setAllBarcodes.
     */
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //get display to identify screen dimension
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        mDisplay = windowManager.getDefaultDisplay();
        //Login model to get shared preferance
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Login_Model_Prefs");
        //get input from intent
        mIsMultiScan = true;
        // If the extra is absent, the default is true, so the screen stays in multi-scan mode
        // unless the caller explicitly passes false.
        if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true)) {
            mIsMultiScan = false;
        }
        //input which marks the barcode as a tracking number
        if (getIntent().getBooleanExtra("is_tracking_no", false)) {
            mIsTrackingNumber = true;
        }
        //input which marks the barcode as an RC seal number
        if (getIntent().getBooleanExtra("IS_RC_SEAL_NUMBER", false)) {
            mIsRCSealNumber = true;
        }
        //init all views
        initVariables();
        // The helper is built from this activity and the capture object, and every API validation
        // request in this class goes through it.
        mBarcodeHelper = new HighValueItemBarcodeHelper(this, barcodeCapture);
        //If already some barcodes are scanned
        if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
            // Replaces the empty list with the caller's barcodes, so isItemAlreadyScanned rejects
            // them as repeats. The cast throws if the extra is not an ArrayList.
            mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BARCODE_LIST);
        }
        // HashSet for eliminating common barcodes
        mAllBarcodeResults = new HashSet<String>();

    }

    @Override
    public void onClick(View view) {
        // There are three footer controls: Done returns the results, the torch icon toggles the
        // light, and the pencil entry opens the manual dialog.
        switch (view.getId()) {
            case R.id.disable_done_button:
                setAllBarcodes();
                break;
            case R.id.toggleTorch:
                // The torch flag is tracked only locally and is flipped on each tap. The camera's
                // real torch state is never read back.
                if (mTorch) {
                    mTorch = false;
                } else {
                    mTorch = true;
                }
                if (!mTorch)
                    setTorchState(TorchState.OFF);
                else
                    setTorchState(TorchState.ON);
                break;
            case R.id.enter_barcode_manually:
                showManualAlertForBarcode();
                break;
        }
    }

    /**
     * Builds and shows a non-cancelable dialog for typing a barcode. The OK handler applies the
     * same tracking, repeat and seal-number rules as camera scans, except that in tracking mode a
     * non-seal entry is sent to the API and is not added before the reply.
     */
    private void showManualAlertForBarcode() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
                this);

        // set barcode_manual_dialog.xml to alertdialog builder
        alertDialogBuilder.setView(promptsView);
        // Capture is off while the dialog is open. Cancel, the empty-input path, a new entry outside
        // tracking mode, the validation reply, or a later basic alert's OK turn it back on.
        barcodeCapture.setEnabled(false);
        final EditText userInput = (EditText) promptsView
                .findViewById(R.id.editTextDialogUserInput);
        // Capital-character input is only a keyboard hint, so text that is pasted or typed on some
        // keyboards can still contain lowercase letters.
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                boolean isInvalidItemEntered = false;
                                boolean isValidationPending = false;
                                // The stored value is not trimmed. The blank check below trims,
                                // but an entry such as " AB12 " is saved with its spaces.
                                barcodeString = userInput.getText().toString();
                                if (barcodeString.trim().length() > 0) {
                                    if (mIsTrackingNumber) {// Tracking number: barcode must be valid
                                        if (EzyTrakUtils
                                                .isValidBarcode(userInput.getText().toString())) {
                                            if (isItemAlreadyScanned(barcodeString)) {
                                                EzyTrakLogger.debug(TAG,
                                                        "onManual scan barcode already scanned");
                                                showBasicAlertMessage(
                                                        getResources().getString(R.string.empty),
                                                        getResources().getString(R.string.barcode_repeat),
                                                        getResources().getString(R.string.ok));
                                            } else if (mIsRCSealNumber) {
                                                // A seal number must be alphanumeric and exactly 8
                                                // characters long. For example, AB12CD34 passes,
                                                // while AB12CD3 (7 characters) or AB-2CD34 fails and
                                                // shows the seal alert.
                                                if (EzyTrakUtils.isAlphaNumeric(userInput.getText().toString()) &&
                                                        userInput.getText().toString().length() == 8) {
                                                    mExistingBarcodeList.add(barcodeString);
                                                    mAllBarcodeResults.add(barcodeString);
                                                } else {
                                                    isInvalidItemEntered = true;
                                                    showBasicAlertMessage(
                                                            getResources().getString(R.string.empty),
                                                            getResources().getString(R.string.please_enter_seal_number),
                                                            getResources().getString(R.string.ok));
                                                }
                                            } else {
                                                //Validate the barcode with the high value item API
                                                isValidationPending = true;
                                                // Capture stays disabled and the dialog stays open
                                                // in single-scan mode until the 4024 reply arrives
                                                // in dataReceived.
                                                mBarcodeHelper.getHighValueValidVation(barcodeString);
                                            }
                                        } else {
                                            isInvalidItemEntered = true;
                                            showBasicAlertMessage(
                                                    getResources().getString(R.string.empty),
                                                    getResources().getString(R.string.invalid_barcode),
                                                    getResources().getString(R.string.ok));
                                            EzyTrakUtils.vibrateAlert(HighValueItemScannerActivity.this);
                                        }
                                    } else {//Not a tracking number: no barcode validation
                                        if (isItemAlreadyScanned(barcodeString)) {
                                            EzyTrakLogger.debug(TAG,
                                                    "onManual scan barcode already scanned");
                                            showBasicAlertMessage(
                                                    getResources().getString(R.string.empty),
                                                    getResources().getString(R.string.barcode_repeat),
                                                    getResources().getString(R.string.ok));
                                        } else if (mIsRCSealNumber) {
                                            if (EzyTrakUtils.isAlphaNumeric(userInput.getText().toString())
                                                    && userInput.getText().toString().length() == 8) {
                                                mExistingBarcodeList.add(barcodeString);
                                                mAllBarcodeResults.add(barcodeString);
                                                barcodeHandler.sendEmptyMessage(0);
                                                barcodeCapture.setEnabled(true);
                                            } else {
                                                isInvalidItemEntered = true;
                                                showBasicAlertMessage(
                                                        getResources().getString(R.string.empty),
                                                        getResources().getString(R.string.please_enter_seal_number),
                                                        getResources().getString(R.string.ok));
                                            }
                                        } else {
                                            mExistingBarcodeList.add(barcodeString);
                                            mAllBarcodeResults.add(barcodeString);
                                            barcodeHandler.sendEmptyMessage(0);
                                            barcodeCapture.setEnabled(true);
                                        }
                                    }

                                    //in single scan mode return the barcodes right away unless validation is pending
                                    if (!mIsMultiScan && !isInvalidItemEntered && !isValidationPending) {
                                        setAllBarcodes();
                                        dialog.dismiss();
                                    }

                                } else {
                                    // For blank or whitespace-only input, the user gets an alert
                                    // with vibration, and capture is turned back on here as well
                                    // as by the alert's OK.
                                    showBasicAlertMessage(
                                            getResources().getString(R.string.empty),
                                            getResources().getString(R.string.invalid_barcode),
                                            getResources().getString(R.string.ok));
                                    EzyTrakUtils.vibrateAlert(HighValueItemScannerActivity.this);
                                    barcodeCapture.setEnabled(true);
                                    dialog.dismiss();
                                }
                                // Clears the flag that was set when this dialog opened, so camera
                                // scans are processed again by onScanStatusUpdate.
                                isAlertShown = false;
                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancel discards the typed text without recording anything and
                            // resumes capture.
                            public void onClick(DialogInterface dialog, int id) {
                                isAlertShown = false;
                                EzyTrakUtils.hideKeyborad(userInput);
                                barcodeCapture.setEnabled(true);
                                dialog.cancel();

                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // Asking for the soft keyboard to be visible opens it together with the dialog, so the
        // user can type at once.
        Window window = alertDialog.getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // Set before showing, so that scans arriving in onScanStatusUpdate are ignored and
        // onResume keeps capture off while the dialog is up.
        isAlertShown = true;
        // show it
        alertDialog.show();
    }

    /**
     * Initialize views
     */
    private void initVariables() {
        //main RelativeLayout view for camera
        mMainRl = new RelativeLayout(this);
        //initialize other view with context
        mInflater = LayoutInflater.from(this);
        // The footer is inflated with no parent, so its size comes from rParams when it is added
        // to the main layout below.
        mFooterRl = (RelativeLayout) mInflater.inflate(
                R.layout.footer_buttons_layout, null);
        //initialize number found textview
        mFoundTextView = (TextView) mFooterRl
                .findViewById(R.id.num_found_text);
        //Adding footer to the main view
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_barcode_manually);
        mEnterManual.setOnClickListener(this);
        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.toggleTorch);
        mToggleTorchButton.setOnClickListener(this);
        mDoneButton = (Button) mFooterRl.findViewById(R.id.disable_done_button);
        // The camera view is added first and the footer second, so the footer is drawn on top of
        // the full-screen preview.
        mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);
        setContentView(mMainRl);

        mDoneButton.setVisibility(View.VISIBLE);
        mDoneButton.setOnClickListener(this);

        mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_name);
        mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.route_id_label);

        // With no saved login model, the courier, route and day labels keep their layout defaults,
        // except that the date is still set below.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod()
                    .getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());

            String userRole = mLoginModel.getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserRole();
            // The role check is case-insensitive for COU and COU_BULK. The non-short-circuit "|"
            // evaluates both comparisons but gives the same result as "||".
            boolean isCOU = (("COU".equalsIgnoreCase(userRole)) | ("COU_BULK"
                    .equalsIgnoreCase(userRole)));
            if (!isCOU) {
                // This lookup works only because setContentView has already attached the footer.
                // INVISIBLE hides the route row for other roles but keeps its space.
                mRouteLL = (LinearLayout) findViewById(R.id.route_id_layout);
                mRouteLL.setVisibility(View.INVISIBLE);
            }
        }
        mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.day_date_textview);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

    }

    /**
     * Used to pass all the barcodes back to called Activity.
     */
    protected void setAllBarcodes() {
        // The set is copied into an ArrayList because the intent extra needs that type. Its order
        // follows HashSet iteration, not scan order.
        if (mAllBarcodeResults != null) {
            Intent intent = new Intent();
            ArrayList<String> barcodeList = new ArrayList<String>(
                    mAllBarcodeResults);
            intent.putStringArrayListExtra("scan_Success",
                    barcodeList);
            setResult(RESULT_OK, intent);
            // The result is sent as RESULT_OK under the key scan_Success, and the screen closes
            // even when the list is empty.
            finish();
        }
    }

    /**
     * Used to validate barcode from High Value Type API
     */
    protected void validateScannerBarcode() {
        // Nothing is sent if no barcode has been chosen yet. Callers set barcodeString just before
        // calling this method.
        if (mAllBarcodeResults != null && barcodeString != null) {
            // barcodeString is set by the caller before the request so that dataReceived knows
            // which barcode the 4024 response refers to.
            mBarcodeHelper.getHighValueValidVation(barcodeString);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a dialog is open, capture is turned off again after resume, so scanning cannot
        // restart behind the dialog.
        if (isAlertShown)
            barcodeCapture.setEnabled(false);
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData frameData) {
        // Only barcodes that are new in this session frame are considered. Capture is paused
        // before processing, so later frames do not stack up while a result is handled.
        List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();
        if (newlyDecoded != null) {
            EzyTrakLogger.debug(TAG, "Barcdeo Scanned :" + newlyDecoded.size());
            barcodeCapture.setEnabled(false);
            onScanStatusUpdate(newlyDecoded);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }

    protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
        EzyTrakLogger.debug(TAG, "onScanStatusUpdate isAlertShown::" + isAlertShown);
        // While an alert is shown, scans are dropped entirely. Capture was already disabled in
        // onBarcodeScanned and is re-enabled by the alert's OK or Cancel.
        if (!isAlertShown) {
            boolean isInvalidItemEntered = false;
            Set<String> invalidBarcodes = new HashSet<String>();// List for invalid Barcodes
            Set<String> validBarcodes = new HashSet<String>();// List for valid Barcodes
            Iterator<Barcode> iterator = scanBarcodeList.iterator();
            // Only the first barcode of the frame is handled. For example, if a frame brings three
            // new barcodes, the other two are neither recorded nor alerted.
            if (iterator.hasNext()) {
                Barcode scannedBarcode = iterator.next();
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode.getData());
                /* Play sound for every Scan Success*/
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                /* Validate barcode*/
                if (!EzyTrakUtils.isValidBarcode(scannedBarcode.getData())
                        && mIsTrackingNumber) {
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + scannedBarcode.getData());
                    isInvalidItemEntered = true;
                    invalidBarcodes.add(scannedBarcode.getData());
                } else {
                    EzyTrakLogger.debug(TAG, "valid Barcode:" + scannedBarcode.getData());
                    // A repeat is detected against the caller's list plus everything added this
                    // session that has not been rejected by the API. The tone plays a second time
                    // for repeats.
                    if (isItemAlreadyScanned(scannedBarcode.getData())) {
                        isAlertShown = true;
                        //play alert tone for Barcode already Scanned
                        EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already scanned");
                        showBasicAlertMessage(getResources().getString(R.string.empty),
                                getResources().getString(R.string.barcode_repeat),
                                getResources().getString(R.string.ok));
                    } else {
                        if (mIsRCSealNumber) {
                            if (EzyTrakUtils.isAlphaNumeric(scannedBarcode.getData()) &&
                                    scannedBarcode.getData().length() == 8) {
                                validBarcodes.add(scannedBarcode.getData());
                                // The barcode is marked as existing before the API reply, so a
                                // rejection in dataReceived has to remove it again.
                                mExistingBarcodeList.add(scannedBarcode.getData());
                            } else {
                                isInvalidItemEntered = true;
                                showBasicAlertMessage(
                                        getResources().getString(R.string.empty),
                                        getResources().getString(R.string.please_enter_seal_number),
                                        getResources().getString(R.string.ok));
                            }
                        } else {
                            EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already else");
                            validBarcodes.add(scannedBarcode.getData());
                            mExistingBarcodeList.add(scannedBarcode.getData());
                        }
                    }
                }
            }

            //show alert when invalid barcode scanned
            if (invalidBarcodes.size() > 0) {
                //show invalid barcode alert message
                EzyTrakUtils.vibrateAlert(HighValueItemScannerActivity.this);
                barcodeCapture.setEnabled(false);
                showBasicAlertMessage(getResources().getString(R.string.empty),
                        getResources().getString(R.string.invalid_barcode),
                        getResources().getString(R.string.ok));
            }

            //if barcode is Valid proceed for validating
            if (validBarcodes.size() > 0) {
                //show each valid barcode
                Iterator itr=validBarcodes.iterator();
                while (itr.hasNext()){
                    String barcodeString= (String) itr.next();
                // Each accepted barcode is shown briefly as a toast, so the user can see which
                // value was read.
                Toast.makeText(this,barcodeString,50).show();
                }

                // Remove duplicate and add into barcode results list
                if (mAllBarcodeResults == null)
                    mAllBarcodeResults = validBarcodes;
                else
                    mAllBarcodeResults.addAll(validBarcodes);

                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    //Update the count and validate with the high value item API
                    barcodeHandler.sendEmptyMessage(0);
                    // validBarcodes holds at most one value, because only one barcode per frame is
                    // processed, so next() returns that barcode.
                    barcodeString = validBarcodes.iterator().next();
                    // Capture stays disabled from onBarcodeScanned until the 4024 reply re-enables
                    // it in dataReceived.
                    validateScannerBarcode();
                }
            }

        }
    }

    /**
     * Shows a plain non-cancelable dialog. Unlike showBasicAlertMessage, it changes neither
     * capture nor isAlertShown, and it does nothing if the activity is finishing.
     */
    public void showAlertMessage(String mTitle, String mMessage, String mButtonLabel) {
        if (isFinishing())
            return;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder
                .setCancelable(false)
                .setPositiveButton(mButtonLabel,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                .setMessage(mMessage)
                .setTitle(mTitle);
        AlertDialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
    }


    /**
     * This method used to show basic alert message
     *
     * @param mTitle      Title of the alert message
     * @param message     Message for the alert dialog
     * @param buttonLabel Label of the positive button
     */
    public void showBasicAlertMessage(String mTitle, String message, String buttonLabel) {
        // No dialog is shown while the activity is finishing, so an alert is not attached to a
        // closing window.
        if (isFinishing()) {
            return;
        }

        // The title, message and button label are fixed by the first call. Later calls made while
        // that alert is open are ignored, not queued.
        if (mBuilder == null) {
            mBuilder = new AlertDialog.Builder(this);
            mBuilder.setCancelable(false)
                    .setPositiveButton(buttonLabel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Closing the alert clears the guard and the alert flag and resumes
                            // capture, so the next scan or alert can proceed.
                            mBuilder = null;
                            isAlertShown = false;
                            barcodeCapture.setEnabled(true);
                            dialog.dismiss();
                        }
                    })
                    .setMessage(message)
                    .setTitle(mTitle);

            AlertDialog alert = mBuilder.create();
            alert.setCancelable(false);
            if (!alert.isShowing()) {
                isAlertShown = true;
                alert.show();
            }
        }
    }

    /**
     * Uses a linear search of the list, so a lookup takes longer as the session list grows.
     */
    public boolean isItemAlreadyScanned(String itemId) {
        if (mExistingBarcodeList.contains(itemId)) {
            return true;
        }
        return false;
    }

    /**
     * Pause adds no behavior beyond the base class, and capture state is left as it is.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void dataReceived(ResultDTO dto) {
        EzyTrakLogger.debug(TAG, "handleData called");
        // A null result, or an operation code other than 4024 or 4025, is ignored, and capture
        // keeps its current state.
        if (dto != null) {

            switch (dto.getRequestOperationCode()) {
                // For a 4025 reply with status 1, the screen closes without calling setResult, so
                // the caller receives the default RESULT_CANCELED and no barcode list.
                case 4025:
                    HighValueItemResponseModel highValueItemStatusResponseModel = (HighValueItemResponseModel) dto.getBundle()
                            .getSerializable("result_data");
                    if (highValueItemStatusResponseModel != null) {
                        if (highValueItemStatusResponseModel.getGetDeliveryStatus() == 1) {
                            finish();
                        } else {
                            showAlertMessage("High Value Item",highValueItemStatusResponseModel.getGetDeliveryMessage(),"Ok");
                        }
                    }
                    break;
                // A 4024 reply is the answer to a single validation request from
                // validateScannerBarcode or the manual OK handler.
                case 4024:
                    HighValueItemResponseModel highValueItemResponseModel = (HighValueItemResponseModel) dto.getBundle()
                            .getSerializable("result_data");
                    if (highValueItemResponseModel != null) {
                        if (highValueItemResponseModel.getGetDeliveryStatus() == 1) {
                            // barcodeString holds the last value sent for validation. It comes
                            // from onScanStatusUpdate for scans and from the OK handler for
                            // manual entries. Adding it again after a scan is harmless in the set,
                            // because duplicates collapse.
                            if(barcodeString!=null) {
                                // For a scanned barcode, the list gets a second copy of the value.
                                // contains still works, and a later remove deletes only one copy.
                                mExistingBarcodeList.add(barcodeString);
                                mAllBarcodeResults.add(barcodeString);
                            }
                            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                //Update the count and resume scanning
                                barcodeHandler.sendEmptyMessage(0);
                                barcodeCapture.setEnabled(true);
                            }
                            //in single scan mode return the barcodes once validated
                            if (!mIsMultiScan) {
                                setAllBarcodes();
                            }
                        } else {
                            //remove the rejected barcode
                            if(barcodeString!=null) {
                                // ArrayList.remove deletes only the first matching entry. The
                                // count is refreshed and capture resumes before the failure
                                // message is shown.
                                mExistingBarcodeList.remove(barcodeString);
                                mAllBarcodeResults.remove(barcodeString);
                                barcodeHandler.sendEmptyMessage(0);
                                barcodeCapture.setEnabled(true);
                            }
                            //show failure message
                            showAlertMessage("High Value Item",highValueItemResponseModel.getGetDeliveryMessage(),"Ok");
                        }
                    }
                    break;

            }
        }
    }
}
