/*
 * Runs a full-screen capture screen that gathers codes, scanned by the camera or typed into a
 * dialog, and returns them to the calling activity. onCreate reads the mode flags and any codes
 * the caller already holds, then builds the view. Camera results go from onBarcodeScanned to
 * onScanStatusUpdate, typed ones through the manual dialog, and both apply the same format,
 * duplicate and seal-number checks before adding to mAllBarcodeResults. isAlertShown and mBuilder,
 * shared by both paths, keep capture off and drop camera results while a dialog is open.
 * setAllBarcodes ends the screen on Done or, in single-scan mode, after the first accepted code.
 */
package com.garverio.ezytrak.framework.barcode;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class provides the integration of Ezytrak code with Belritra scanner.
 */

public class BarcodeScannerActivity extends BaseBelritraScanner implements View.OnClickListener {

    /* Done button */
    Button mDoneButton;
    /* Count of found barcodes */
    TextView mFoundTextView;
    /* mEnterManual button */
    ImageView mEnterManual;
    ImageView mToggleTorchButton;
    private final String TAG = BarcodeScannerActivity.class.getSimpleName();

    /**
     * Codes accepted in this session; a set, so its size is the found count and the returned list
     * holds no repeats.
     */
    public Set<String> mAllBarcodeResults;

    /**
     * True lets the user keep scanning until Done; false finishes after the first accepted code.
     */
    private boolean mIsMultiScan = true;
    /**
     * Non-null while a dialog from showBasicAlertMessage is open; it doubles as the flag that
     * stops a second such dialog and stops the manual dialog from re-enabling capture.
     */
    private AlertDialog.Builder mBuilder = null;
    private boolean mIsTrackingNumber = false;
    /**
     * This key value will any existing pending barcode list, to avoid repeating
     * these items.
     */
    public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_barcode_list";
    /**
     * This key value will indicate if scanner should be single scan or multi
     * scan. The default is multi scan, but pass the value as "False" for single
     * scan
     **/
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
    /**
     * While true, onScanStatusUpdate ignores camera results and onResume keeps capture disabled.
     */
    private boolean isAlertShown = false;
    private RelativeLayout mMainRl;
    private RelativeLayout mFooterRl;
    /** This represents the device display objects */
    Display mDisplay;
    /** These represent the courierId and route Id for courier */
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private TextView mDayDateTextView;
    private LinearLayout mRouteLL;
    /** This represents the inflater object to find the respective objects */
    private LayoutInflater mInflater;
    /** This represents the mLoginModel instance where entire credentials is stored */
    private LoginModel mLoginModel;
    /**
     * Codes that count as already scanned: the caller's pending list if passed, plus every code
     * accepted here, so it is what isItemAlreadyScanned checks.
     */
    ArrayList<String> mExistingBarcodeList = new ArrayList<String>();
    /**
     * Tracks the torch state so each tap of the torch button flips it.
     */
    private boolean mTorch = false;
    /**
     * When true, an accepted code must be alphanumeric and exactly 8 characters long.
     */
    boolean mIsRCSealNumber = false;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Must come after super.onCreate, since the window and action bar are only usable once the
        // base activity is created.
        mDisplay = ((WindowManager) getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay();
        mLoginModel =
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                        "Login_Model_Prefs");
        mIsMultiScan = true;
        // A missing extra defaults to true, so only an explicit false switches to single-scan
        // mode.
        if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN , true))
            mIsMultiScan = false;

        if (getIntent().getBooleanExtra("is_tracking_no" , false))
            mIsTrackingNumber = true;

        if (getIntent().getBooleanExtra("IS_RC_SEAL_NUMBER" , false))
            mIsRCSealNumber = true;

        initVariables();
        // Replaces the empty default list with the caller's one; accepted codes are then appended
        // to that list, so pending codes and new ones are all checked as duplicates.
        if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
            mExistingBarcodeList =
                    (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BARCODE_LIST);
        }

        // Created after initVariables, so nothing during view setup may touch the set; the count
        // handler reads it only after a code is accepted.
        mAllBarcodeResults = new HashSet<String>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.done_btn_id: {
                /* Done button click handler */
                setAllBarcodes();
                break;
            }

            case R.id.enter_manual_id: {
                /* Enter Manual button click handler */
                showManualAlertForBarcode();
                break;
            }

            // Flips mTorch first, then sends the matching state, so the first tap turns the torch
            // on.
            case R.id.toggle_torch: {
                /* Torch button click handler */
                if (mTorch)
                    mTorch = false;
                else
                    mTorch = true;

                if (!mTorch) {
                    setTorchState(TorchState.OFF);
                } else {
                    setTorchState(TorchState.ON);
                }

                break;
            }

        }
    }

    /**
     * Shows a dialog for entering a barcode manually.
     */
    private void showManualAlertForBarcode() {
        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        // Capture is turned off while the dialog is open so camera results cannot add codes behind
        // it.
        barcodeCapture.setEnabled(false);
        final EditText userInput =
                (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        // set dialog message
        alertDialogBuilder
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                boolean isInvalidItemEntered = false;
                                String barcodeString = userInput.getText().toString().trim();

                                // Blank or whitespace-only input is rejected with an alert.
                                // Non-blank input is stored trimmed.
                                if (barcodeString.trim().length() > 0) {

                                    // In tracking-number mode the typed text must first pass
                                    // isValidBarcode; the duplicate and seal checks are the same
                                    // in both branches.
                                    if (mIsTrackingNumber) {
                                        if (EzyTrakUtils.isValidBarcode(userInput.getText().toString())) {
                                            if (isItemAlreadyScanned(barcodeString)) {
                                                isInvalidItemEntered = true;
                                                EzyTrakLogger.debug(TAG , "onManual scan barcode already scanned");
                                                showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                                        getResources().getString(R.string.barcode_repeat) ,
                                                        getResources().getString(R.string.ok));
                                            } else if (mIsRCSealNumber) {
                                                // Both checks read the raw field text, not
                                                // barcodeString, so a leading or trailing space
                                                // changes the length counted here.
                                                if (EzyTrakUtils.isAlphaNumeric(userInput.getText().toString()) && userInput.getText().toString().length() == 8) {
                                                    // Added to both collections: the existing list so a
                                                    // later identical entry is caught as a repeat, the
                                                    // set so the code is returned.
                                                    mExistingBarcodeList.add(barcodeString);
                                                    mAllBarcodeResults.add(barcodeString);
                                                } else {
                                                    isInvalidItemEntered = true;
                                                    showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                                            getResources().getString(R.string.please_enter_seal_number) ,
                                                            getResources().getString(R.string.ok));
                                                }
                                            } else {
                                                mExistingBarcodeList.add(barcodeString);
                                                mAllBarcodeResults.add(barcodeString);
                                            }

                                        } else {
                                            //Show alert for invalid barcode
                                            isInvalidItemEntered = true;
                                            showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                                    getResources().getString(R.string.invalid_barcode) ,
                                                    getResources().getString(R.string.ok));
                                            //Vibrate the phone for invalid barcode
                                            EzyTrakUtils.vibrateAlert(BarcodeScannerActivity.this);
                                        }

                                    } else {
                                        if (isItemAlreadyScanned(barcodeString)) {
                                            isInvalidItemEntered = true;
                                            EzyTrakLogger.debug(TAG , "onManual scan barcode already scanned");
                                            showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                                    getResources().getString(R.string.barcode_repeat) ,
                                                    getResources().getString(R.string.ok));
                                        } else if (mIsRCSealNumber) {
                                            if (EzyTrakUtils.isAlphaNumeric(userInput.getText().toString()) && userInput.getText().toString().length() == 8) {
                                                mExistingBarcodeList.add(barcodeString);
                                                mAllBarcodeResults.add(barcodeString);
                                            } else {
                                                isInvalidItemEntered = true;
                                                showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                                        getResources().getString(R.string.please_enter_seal_number) ,
                                                        getResources().getString(R.string.ok));
                                            }

                                        } else {
                                            mExistingBarcodeList.add(barcodeString);
                                            mAllBarcodeResults.add(barcodeString);
                                        }

                                    }

                                    // Refreshes the found count and turns capture back on once at
                                    // least one code has been accepted and no alert is open.
                                    if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                        // Capture is re-enabled only when mBuilder is null, so an
                                        // error dialog opened above keeps it off until that
                                        // dialog's OK.
                                        barcodeHandler.sendEmptyMessage(0);
                                        if (mBuilder == null) {
                                            barcodeCapture.setEnabled(true);
                                        }
                                    }
                                    // In single-scan mode a valid entry ends the screen right
                                    // away; an invalid one leaves the user to retry.
                                    if (!mIsMultiScan && !isInvalidItemEntered) {
                                        setAllBarcodes();
                                        dialog.dismiss();
                                    }

                                } else {


                                    showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                            getResources().getString(R.string.invalid_barcode) ,
                                            getResources().getString(R.string.ok));
                                    //Vibrate the phone for invalid barcode
                                    EzyTrakUtils.vibrateAlert(BarcodeScannerActivity.this);
                                    // Blank input closes the dialog and turns capture back on.
                                    barcodeCapture.setEnabled(true);
                                    dialog.dismiss();
                                }
                                // When an error dialog was opened, its own OK button clears
                                // isAlertShown, so the flag is left set here.
                                if (mBuilder == null) {
                                    isAlertShown = false;
                                }

                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancel discards the text and restores scanning without touching the
                            // collected codes.
                            public void onClick(DialogInterface dialog, int id) {
                                isAlertShown = false;
                                EzyTrakUtils.hideKeyborad(userInput);
                                barcodeCapture.setEnabled(true);
                                dialog.cancel();

                            }
                        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Opens the soft keyboard together with the dialog so the user can type at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // show it
        isAlertShown = true;
        alertDialog.show();

    }

    /**
     * This method will initialize and bind the view objects. It Belritra view to
     * RelativeLayout view.
     */
    private void initVariables() {
        // The layout is built in code rather than from a resource: a RelativeLayout holding the
        // camera view with the footer on top.
        mMainRl = new RelativeLayout(BarcodeScannerActivity.this);

        mInflater = LayoutInflater.from(this);
        mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout , null);
        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT , RelativeLayout.LayoutParams.MATCH_PARENT);

        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual_id);
        mEnterManual.setOnClickListener(this);
        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.toggle_torch);
        mToggleTorchButton.setOnClickListener(this);
        mDoneButton = (Button) mFooterRl.findViewById(R.id.done_btn_id);

        //For adding new layout from barcodeCapture.
        mMainRl.addView(dataCaptureView , new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl , rParams);
        setContentView(mMainRl);

        mDoneButton.setVisibility(View.VISIBLE);
        mDoneButton.setOnClickListener(this);


        mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_code_value);
        mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.route_code_value);

        if (null != mLoginModel) {

            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());

            String userRole = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserRole();
            // Only roles COU and COU_BULK, matched case-insensitively, keep the route row; any
            // other role hides it.
            boolean isRouteNeeded =
                    "COU"
                            .equalsIgnoreCase(userRole) | "COU_BULK".equalsIgnoreCase(userRole);
            if (!isRouteNeeded) {
                // Looked up on the activity, which works only because setContentView has already
                // run above.
                mRouteLL = (LinearLayout) findViewById(R.id.route_ll);
                // INVISIBLE hides the route row but keeps its space, so the rest of the footer
                // does not shift.
                mRouteLL.setVisibility(View.INVISIBLE);
            }
        }

        // Runs whether or not login data exists, so the date is always shown.
        mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.currentDay_textView);
        // Show the current date and time
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
    }

    protected void setAllBarcodes() {
        if (null != mAllBarcodeResults) {
            Intent intent = new Intent();
            // The set is copied into an ArrayList for the intent extra; since it is a HashSet, the
            // order of codes in the result is not the order they were scanned.
            ArrayList<String> barcodes = new ArrayList<String>(mAllBarcodeResults);
            intent.putStringArrayListExtra("scan_Success" , barcodes);
            setResult(RESULT_OK , intent);
            finish();
        }
    }

    /**
     * Created on the main thread during construction, so messages it handles run on that thread
     * and may update the text view.
     */
    Handler barcodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                // Only message 0 is handled; it shows the current size of mAllBarcodeResults as
                // the found count.
                mFoundTextView.setText("" +mAllBarcodeResults.size());
            }

        }
    };

    protected void onResume() {
        super.onResume();
        // Keeps capture off on return to the screen while one of its dialogs is still open.
        if (isAlertShown) {
            barcodeCapture.setEnabled(false);
        }
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData frameData) {

        List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();
        if(null != newlyDecoded){
            EzyTrakLogger.debug(TAG , "Barcdeo Scanned :" +newlyDecoded.size());
            // Capture is switched off on each recognition; it comes back on when a code is
            // accepted or an error dialog's OK is pressed, so one code is handled at a time.
            barcodeCapture.setEnabled(false);
            onScanStatusUpdate(newlyDecoded);
        }else {
            EzyTrakLogger.debug(TAG , "Null barcodes");
        }

    }

    /**
     * This method will be called on every scan from belritraBarcodeCapture view.
     * 
     * @param scanBarcodeList
     */
    protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
        EzyTrakLogger.debug(TAG, "onScanStatusUpdate isAlertShown::" + isAlertShown);
        // Results that arrive while a dialog is open are dropped, and capture stays off until that
        // dialog closes.
        if (!isAlertShown) {
            boolean isInvalidItemEntered = false;

            Set<String> invalidBarcodes = new HashSet<String>();
            Set<String> validBarcodes = new HashSet<String>();

            Iterator<Barcode> iterator = scanBarcodeList.iterator();
            // An if, not a loop: only the first code in the list is examined, and any others are
            // ignored.
            if (iterator.hasNext()) {
                Barcode scannedBarcode = iterator.next();

                EzyTrakLogger.debug(TAG , "Scanned Barcode:" +scannedBarcode.getData());
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());

                //Check if the scanned barcode format is invalid only for T&T flow
                if (!EzyTrakUtils.isValidBarcode(scannedBarcode.getData()) && mIsTrackingNumber) {
                    EzyTrakLogger.debug(TAG , "invalid Barcode:" +scannedBarcode.getData());
                    isInvalidItemEntered = true;
                    invalidBarcodes.add(scannedBarcode.getData());
                } else {
                    //Check for duplicate scan
                    EzyTrakLogger.debug(TAG , "valid Barcode:" +scannedBarcode.getData());
                    if (isItemAlreadyScanned(scannedBarcode.getData())) {
                        // Set here as well as in showBasicAlertMessage, and the tone plays a
                        // second time to signal the repeat; capture stays off until OK.
                        isAlertShown = true;
                        EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                        EzyTrakLogger.debug(TAG , "onScanStatusUpdate barcode already scanned");
                        showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                getResources().getString(R.string.barcode_repeat) ,
                                getResources().getString(R.string.ok));

                    } else if (mIsRCSealNumber) {
                        // Same seal-number rule as manual entry: alphanumeric and exactly 8
                        // characters, for example an 8-character letters-and-digits code passes
                        // but a 9-character one shows the seal-number alert.
                        if (EzyTrakUtils.isAlphaNumeric(scannedBarcode.getData()) && scannedBarcode.getData().length() == 8) {
                            validBarcodes.add(scannedBarcode.getData());
                            mExistingBarcodeList.add(scannedBarcode.getData());
                        } else {
                            isInvalidItemEntered = true;
                            showBasicAlertMessage(getResources().getString(R.string.empty) ,
                                    getResources().getString(R.string.please_enter_seal_number) ,
                                    getResources().getString(R.string.ok));
                        }
                    } else {
                            EzyTrakLogger.debug(TAG , "onScanStatusUpdate barcode already else");
                            validBarcodes.add(scannedBarcode.getData());
                            mExistingBarcodeList.add(scannedBarcode.getData());
                    }

                }

            }
            // An invalid format leaves capture disabled and raises the invalid-barcode dialog,
            // whose OK turns capture back on.
            if (invalidBarcodes.size() > 0) {
                EzyTrakUtils.vibrateAlert(this);
                barcodeCapture.setEnabled(false);
                showBasicAlertMessage(getResources().getString(R.string.empty) ,
                        getResources().getString(R.string.invalid_barcode) ,
                        getResources().getString(R.string.ok));
            }
            if (validBarcodes.size() > 0) {
                
                Iterator<String> itr = validBarcodes.iterator();
                while (itr.hasNext()) {
                    String barcodeString = itr.next();
                    Toast toast = Toast.makeText(this, barcodeString, 50);
                    toast.show();
                }
                // Merges this scan's accepted codes into the session set; the null branch adopts
                // the local set as the new collection.
                if (mAllBarcodeResults == null) {
                    mAllBarcodeResults = validBarcodes;
                } else {
                    mAllBarcodeResults.addAll(validBarcodes);
                }
                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    // Capture resumes only on an accepted code; every rejection path waits for a
                    // dialog's OK instead.
                    barcodeCapture.setEnabled(true);
                    barcodeHandler.sendEmptyMessage(0);
                    // In single-scan mode the first accepted camera code finishes the screen
                    // straight away.
                    if (!mIsMultiScan && !isInvalidItemEntered)
                        setAllBarcodes();
                }
            }

        }
    }

    /**
     * This method will show alert message box for any Title/description passed
     * to it
     * 
     * @param title
     * @param message
     * @param buttonText
     */
    public void showAlertMessage(String title , String message , String buttonText) {
        // Builds a new dialog on each call and touches none of mBuilder, isAlertShown or the
        // capture state, so it does not pause scanning.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false)
                    .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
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
     * This method will show alert dialog with simple message box interface for
     * Title/descriptions passed to it
     * 
     * @param title
     * @param message
     * @param buttonText
     */
    public void showBasicAlertMessage(String title , String message , String buttonText) {
        // Skips showing anything once the activity is finishing.
        if (!isFinishing()) {
            // While one of these dialogs is open, mBuilder is non-null and further calls are
            // ignored, so only the first message is shown, with its own text.
            if (null == mBuilder) {
                mBuilder =
                        new AlertDialog.Builder(this);
                mBuilder
                        .setCancelable(false)
                        .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Clearing mBuilder and isAlertShown before re-enabling capture
                                // lets the next scan through and allows the next error dialog to
                                // appear.
                                mBuilder = null;
                                isAlertShown = false;
                                barcodeCapture.setEnabled(true);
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
     * Exact, case-sensitive match against mExistingBarcodeList, which holds the caller's codes and
     * every code accepted this session; the mAllBarcodeResults set is not consulted.
     */
    public boolean isItemAlreadyScanned(String itemId) {

        // Check if the item is already in the list
        if (mExistingBarcodeList.contains(itemId)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

}
