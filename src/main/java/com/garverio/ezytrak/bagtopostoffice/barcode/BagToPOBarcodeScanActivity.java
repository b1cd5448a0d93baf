/*
 * Runs a full-screen camera barcode scan beneath a footer that shows courier id, date and a found
 * count, with manual-entry, torch and done controls, and returns the collected barcodes to the
 * caller. Camera results arrive in onBarcodeScanned, which pauses capture and passes them to
 * onScanStatusUpdate; manual entries come from a dialog. Both paths check format and repeats, then
 * add new values to mAllBarcodeResults and to the helper's existing-barcode list. The helper's
 * isAlertShown flag is shared state: while it is true, camera results are ignored and capture is
 * kept off on resume. In multi-scan mode the done button returns the results; in single-scan mode
 * the first accepted barcode returns at once.
 */
package com.garverio.ezytrak.bagtopostoffice.barcode;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.belritra.datacapture.barcode.capture.BarcodeCapture;
import com.belritra.datacapture.barcode.capture.BarcodeCaptureSession;
import com.belritra.datacapture.barcode.data.Barcode;
import com.belritra.datacapture.core.data.FrameData;
import com.belritra.datacapture.core.source.TorchState;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.bagtopostoffice.barcodehelper.BagToPODetailsBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class BagToPOBarcodeScanActivity extends BaseBelritraScanner implements View.OnClickListener {
    private final String TAG = BagToPOBarcodeScanActivity.class.getSimpleName();
    /**
     * Boolean extra read with a default of true, so only an explicit false selects single-scan
     * mode.
     */
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
    /**
     * Serializable ArrayList<String> extra of barcodes the caller already has, handed to the
     * helper as its existing-barcode list.
     */
    public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_barcode_list";
    private boolean mIsMultiScan = true;
    private BagToPODetailsBarcodeHelper mBagToPODetailsBarcodeHelper;
    /**
     * Barcodes accepted in this session; it is created in onCreate and copied to an ArrayList by
     * setAllBarcodes, and being a HashSet the returned order is not scan order.
     */
    public Set<BagAckBarcode> mAllBarcodeResults;
    public TextView mFoundTextView;
    public TextView mDoneButton;
    public ImageView mScanButton;
    public ImageView mToggleTorchButton, mEnterManual;
    private TextView mDayDateTextView;
    private TextView mRoute_idTV;
    private TextView mCourierUseridTV;
    private RelativeLayout mMainRl;
    private RelativeLayout mFooterRl;
    private LayoutInflater mInflater;
    private LinearLayout mRouteLL;

    private boolean mTorch = false;
    private LinearLayout mCourierRouteTplayout;
    private LoginModel mLoginModel;

    @SuppressLint("HandlerLeak")
    public Handler barcodeHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mFoundTextView.setText(mAllBarcodeResults.size() + "");
            }
        }

        ;
    };


    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        // barcodeCapture comes from the base scanner; the helper must exist before the intent
        // extras below can set its existing list.
        mBagToPODetailsBarcodeHelper = new BagToPODetailsBarcodeHelper(this, barcodeCapture);
        mIsMultiScan = true;

        if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true)) {
            mIsMultiScan = false;
        }

        if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
            // Replaces the helper's list with the caller's; the unchecked cast needs the extra to
            // really be an ArrayList of strings.
            mBagToPODetailsBarcodeHelper.mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BARCODE_LIST);
        }

        // mAllBarcodeResults is created after the views, and the click handlers that read it can
        // only run once onCreate has returned.
        initVariables();
        mAllBarcodeResults = new HashSet<BagAckBarcode>();
    }

    /**
     * Builds the layout in code: the base class's dataCaptureView fills the screen and the
     * inflated footer is stacked over it, both matching the parent. Route info is hidden, and the
     * courier id is filled in only when a saved login model exists.
     */
    private void initVariables() {
        mMainRl = new RelativeLayout(this);
        mInflater = LayoutInflater.from(this);
        mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout, null);
        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
        LayoutParams rParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_useridTV);
        mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.route_idTV);
        mRouteLL = (LinearLayout) mFooterRl.findViewById(R.id.routeLL);
        mRouteLL.setVisibility(View.INVISIBLE);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mCourierRouteTplayout = (LinearLayout) mRouteLL.getParent();
        }
        mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.dateTextView);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual_image);
        mEnterManual.setOnClickListener(this);

        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.torch_controle_imageView);
        mToggleTorchButton.setOnClickListener(this);

        // Stored as a TextView but cast to Button, which extends TextView, so the done view in the
        // footer layout must be a Button.
        mDoneButton = (Button) mFooterRl.findViewById(R.id.done_button);
        mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);
        setContentView(mMainRl);
        mDoneButton.setVisibility(View.VISIBLE);
        mDoneButton.setOnClickListener(this);
    }


    /**
     * Does nothing if the set is null; otherwise copies it into an ArrayList under the
     * scan_Success extra, sets RESULT_OK and finishes, so an empty list is still returned.
     */
    protected void setAllBarcodes() {
        if (mAllBarcodeResults != null) {
            Intent intent = new Intent();
            ArrayList<BagAckBarcode> resultList = new ArrayList<>(mAllBarcodeResults);
            intent.putExtra("scan_Success", resultList);

            setResult(RESULT_OK, intent);

            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Capture is forced off again after the base resume whenever a dialog is flagged as
        // showing, so scans cannot be taken behind it.
        if (mBagToPODetailsBarcodeHelper.isAlertShown) {
            barcodeCapture.setEnabled(false);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData data) {
        // Only a non-null list is processed; capture is switched off before handling so no further
        // frames are decoded, and it is switched back on later after an accepted barcode or from
        // the manual dialog.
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
     * Handles at most one barcode per call. An invalid code goes into invalidBarcodes, a new valid
     * one becomes a BagAckBarcode in validBarcodes, and a repeat only raises an alert; the two
     * local sets then drive the alerts, toasts, running set and early return.
     */
    protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
        EzyTrakLogger.debug(TAG, "onScanStatusUpdate isAlertShown::" + mBagToPODetailsBarcodeHelper.isAlertShown);
        // While an alert is flagged the whole batch is dropped, and capture stays disabled from
        // onBarcodeScanned.
        if (!mBagToPODetailsBarcodeHelper.isAlertShown) {
            // A single timestamp for this call, stored below in epoch milliseconds via getTime.
            Date captureTime = new Date();
            BagAckBarcode barcodeResult = new BagAckBarcode();
            Set<String> invalidBarcodes = new HashSet<>();
            Set<BagAckBarcode> validBarcodes = new HashSet<>();
            // only the first newly recognized barcode is handled
            Iterator<Barcode> scanIterator = scanBarcodeList.iterator();
            if (scanIterator.hasNext()) {
                Barcode scanBarcode = scanIterator.next();
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scanBarcode.getData());
                // The tone plays for every handled scan, before validity is known.
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                if (!EzyTrakUtils.isValidBarcode(scanBarcode.getData())) {
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + scanBarcode.getData());
                    invalidBarcodes.add(scanBarcode.getData());
                } else {
                    EzyTrakLogger.debug(TAG, "valid Barcode:" + scanBarcode.getData());

                    // A repeat sets isAlertShown before showing the alert, so later camera results
                    // are ignored until the flag is cleared; this path does not re-enable capture.
                    if (mBagToPODetailsBarcodeHelper.isItemAlreadyScanned(scanBarcode.getData())) {
                        mBagToPODetailsBarcodeHelper.isAlertShown = true;
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already scanned");
                        mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                    } else {
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already else");
                        barcodeResult.bagBarcode = scanBarcode.getData();
                        barcodeResult.scannedTimeStamp = captureTime.getTime();
                        validBarcodes.add(barcodeResult);
                        //add to existing list after successful scan
                        mBagToPODetailsBarcodeHelper.mExistingBarcodeList.add(scanBarcode.getData());
                    }
                }
            }
            // An invalid scan gets vibration plus an alert, but isAlertShown is not set here and
            // this method leaves capture off.
            if (invalidBarcodes.size() > 0) {

                EzyTrakUtils.vibrateAlert(this);
                mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
            }

            if (validBarcodes.size() > 0) {
                Iterator itr = (Iterator) validBarcodes.iterator();
                while (itr.hasNext()) {
                    BagAckBarcode res = (BagAckBarcode) itr.next();
                    Toast.makeText(this, res.bagBarcode, 50).show();
                }
                // mAllBarcodeResults is already non-null after onCreate, so the addAll branch is
                // the usual one.
                if (mAllBarcodeResults == null) {
                    mAllBarcodeResults = validBarcodes;
                } else {
                    mAllBarcodeResults.addAll(validBarcodes);
                }

                // True after any add: the count is refreshed through the handler, capture resumes,
                // and single-scan mode returns at once.
                if (mAllBarcodeResults.size() > 0) {
                    barcodeHandler.sendEmptyMessage(0);
                    barcodeCapture.setEnabled(true);
                    if (!mIsMultiScan) {
                        setAllBarcodes();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.enter_manual_image:
                showManualAlertForBarcode();
                break;
            case R.id.torch_controle_imageView:
                // Flips mTorch and then applies it; since it starts false, the first tap turns the
                // torch on and the next turns it off.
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
            // Returns whatever has been collected so far, even an empty list.
            case R.id.done_button:
                setAllBarcodes();
                break;
        }
    }

    /**
     * Turns capture off and flags isAlertShown before showing, so camera results are ignored while
     * the dialog is open; the soft keyboard is asked to be visible and set to capitalize
     * characters.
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
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                BagAckBarcode barcodeResult = new BagAckBarcode();
                                barcodeResult.bagBarcode = userInput.getText().toString();
                                barcodeResult.scannedTimeStamp = new Date().getTime();
                                // Blank means empty after trimming, e.g. three spaces give length
                                // 0 and take the else branch; the validity check and the stored
                                // value both use the untrimmed text.
                                if (barcodeResult.bagBarcode.trim().length() > 0) {
                                    if (EzyTrakUtils.isValidBarcode(userInput.getText().toString())) {
                                        // A repeat only clears the field and alerts, and the flag
                                        // is left as it was.
                                        if (mBagToPODetailsBarcodeHelper.isItemAlreadyScanned(barcodeResult.bagBarcode)) {
                                            userInput.setText(getResources().getString(R.string.empty));
                                            EzyTrakLogger.debug(TAG, "onManual scan barcode already scanned");
                                            mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                                        } else {
                                            userInput.setText(getResources().getString(R.string.empty));
                                            mBagToPODetailsBarcodeHelper.mExistingBarcodeList.add(barcodeResult.bagBarcode);
                                            mAllBarcodeResults.add(barcodeResult);
                                            // Clears the flag set when the dialog opened, so
                                            // camera results are handled again.
                                            mBagToPODetailsBarcodeHelper.isAlertShown = false;
                                        }
                                    } else {
                                        mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                        userInput.setText(getResources().getString(R.string.empty));
                                        EzyTrakUtils.vibrateAlert(BagToPOBarcodeScanActivity.this);
                                    }

                                    // Runs after any non-blank OK once at least one barcode
                                    // exists, even when this input was invalid or repeated: the
                                    // count is refreshed and capture resumed.
                                    if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                        barcodeHandler.sendEmptyMessage(0);
                                        barcodeCapture.setEnabled(true);
                                    }
                                    // Single-scan mode returns once a barcode has been collected
                                    // and OK is pressed on non-blank input.
                                    if (!mIsMultiScan && mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                        setAllBarcodes();
                                        dialog.dismiss();
                                    }

                                } else {
                                    // Blank input leaves the flag set and closes the dialog, and
                                    // this method keeps capture off.
                                    mBagToPODetailsBarcodeHelper.isAlertShown = true;
                                    EzyTrakUtils.vibrateAlert(BagToPOBarcodeScanActivity.this);
                                    mBagToPODetailsBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                    dialog.dismiss();
                                }
                                userInput.setText(getResources().getString(R.string.empty));


                            }
                        })
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                // Cancel resets the flag and resumes capture, going back to camera
                                // scanning.
                                mBagToPODetailsBarcodeHelper.isAlertShown = false;
                                barcodeCapture.setEnabled(true);
                                dialog.cancel();
                            }
                        });
        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // The window exists once create has run, so the keyboard mode can be set before show.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        mBagToPODetailsBarcodeHelper.isAlertShown = true;
        alertDialog.show();
    }
}
