/*
 * Runs a camera barcode scan screen for ad hoc pickups and returns the accepted codes to the
 * caller. Codes arrive from the camera in onBarcodeScanned and from the manual entry dialog in
 * onClick. Both paths reject invalid codes and codes already in mExistingBarcodeList, refuse codes
 * containing "--" with an alert, and add the rest to mAllBarcodeResults. The helper's
 * mIsAlertshown flag is the shared gate: while a dialog is open it is true, camera capture is
 * disabled and incoming scans are dropped. The done button, or the first handled scan when
 * multi-scan is off, puts the collected set into the "scan_Success" result extra and finishes.
 */
package com.garverio.ezytrak.adhocpickup.barcode;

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
import com.belritra.datacapture.core.source.TorchState;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.adhocpickup.adhockpickupbarcodehelper.AdhockPickupBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class AdhocPickupScanActivity extends BaseBelritraScanner implements View.OnClickListener {
    /**
     * Boolean extra; when true the screen keeps scanning after each accepted code instead of
     * returning after the first one.
     */
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";
    /**
     * Serializable ArrayList<String> extra of codes that count as already scanned; codes accepted
     * during this session are appended to it.
     */
    public static final String INTENT_EXISTING_BARCODE_LIST = "intent_existing_item_list";
    private final String TAG = AdhocPickupScanActivity.class.getSimpleName();

    private ImageView mEnterManual, mToggleTorchButton;
    /**
     * Accumulated codes returned to the caller; null until the first code is accepted, and as a
     * set it holds each value once.
     */
    private Set<String> mAllBarcodeResults;
    private boolean mIsMultiScan = false;
    /**
     * Duplicate check list; stays this empty list when the intent has no existing list extra.
     */
    private ArrayList<String> mExistingBarcodeList = new ArrayList<>();
    private TextView mCourierUseridTV;
    private TextView mRoute_idTV;
    private TextView mDoneButton, mFoundTextView, mDayDateTextView;
    private RelativeLayout mMainRl;
    private RelativeLayout mFooterRl;
    private LayoutInflater mInflater;

    private LoginModel mLoginModel;
    /**
     * Requested torch state; the click handler flips this flag and then pushes ON or OFF to match
     * it.
     */
    private boolean mTorch = false;
    private AdhockPickupBarcodeHelper mBarcodeHelper;

    /**
     * Refreshes the found count in the footer. It is built with the no-argument constructor while
     * the activity is constructed, so messages run on that thread's looper; only message 0 does
     * anything.
     */
    private Handler barcodeCountHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int state = msg.what;
            if (state == 0) {
                mFoundTextView.setText(mAllBarcodeResults.size() + "");
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Loaded before initVariables, which fills the courier and route labels from it.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");
        mIsMultiScan = false;
        if (getIntent().getBooleanExtra(INTENT_MULTI_SCAN, false)) {
            mIsMultiScan = true;
        }
        initVariables();
        // Built after initVariables and given the inherited capture object so the helper's alerts
        // can disable and re-enable scanning.
        this.mBarcodeHelper = new AdhockPickupBarcodeHelper(this, barcodeCapture);
        if (getIntent().hasExtra(INTENT_EXISTING_BARCODE_LIST)) {
            // Replaces the empty default list only when the extra is present.
            mExistingBarcodeList = (ArrayList<String>) getIntent().getSerializableExtra(INTENT_EXISTING_BARCODE_LIST);
        }
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession session, FrameData data) {
        // Only the session's newly recognized barcodes are forwarded; a null list is logged and
        // ignored.
        List<Barcode> barcodes = session.getNewlyRecognizedBarcodes();
        if (barcodes != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + barcodes.size());
            onScanStatusUpdate(barcodes);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }

    /**
     * On scan complete.
     */
    protected void setAllBarcodes() {
        // With nothing ever accepted no result is set, so the caller gets the default canceled
        // result; finish runs in both cases.
        if (mAllBarcodeResults != null) {
            Intent resultIntent = new Intent();
            // Copies the set because putStringArrayListExtra needs an ArrayList; order follows the
            // set's iteration order.
            ArrayList<String> barcodeArray = new ArrayList<>(mAllBarcodeResults);
            EzyTrakLogger.debug(TAG, "AllResults :" + mAllBarcodeResults.toString());
            resultIntent.putStringArrayListExtra("scan_Success", barcodeArray);
            setResult(RESULT_OK, resultIntent);
        }
        finish();
    }

    /**
     * scan status update
     *
     * @param barcodes the List of scanned data
     */
    protected void onScanStatusUpdate(List<Barcode> barcodes) {
        // Scans that arrive while a dialog is open are dropped, not queued.
        if (mBarcodeHelper.mIsAlertshown)
            return;
        Set<String> invalidBarcodes = new HashSet<>();
        Set<String> validBarcodes = new HashSet<String>();
        // Only the first barcode of the list is handled
        for (Barcode b : barcodes) {
            // The tone plays before validation, so invalid and repeated scans beep too.
            EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
            EzyTrakLogger.debug(TAG, "Scanned Barcode:" + b.getData());
            if (!EzyTrakUtils.isValidBarcode(b.getData())) {
                EzyTrakLogger.debug(TAG, "invalid Barcode:" + b.getData());
                // Only recorded here; the vibration and alert happen after the loop.
                invalidBarcodes.add(b.getData());
                break;
            } else if (mBarcodeHelper.isItemAlreadyScanned(b.getData(), mExistingBarcodeList)) {
                // A repeat of a known or earlier accepted code disables capture and shows the
                // repeat alert; nothing is added.
                barcodeCapture.setEnabled(false);
                mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat),
                        getResources().getString(R.string.ok_btn_txt));
                break;
            } else {
                EzyTrakLogger.debug(TAG, "valid Barcode:" + b.getData());
                validBarcodes.add(b.getData());
                // On the first accepted code the local set itself becomes mAllBarcodeResults, so
                // for that call removes on either name change the same object; later calls merge a
                // fresh local set into it.
                if (mAllBarcodeResults == null) {
                    mAllBarcodeResults = validBarcodes;
                } else {
                    mAllBarcodeResults.addAll(validBarcodes);
                }
                if (mAllBarcodeResults.size() > 0) {
                    // Codes containing "--" are refused: the alert shows and the code is removed
                    // from both sets, so it is neither returned nor toasted. It is also not added
                    // to the duplicate list, so rescanning it shows the same alert again. Example:
                    // if the first scan is such a code, mAllBarcodeResults ends as an empty
                    // non-null set.
                    if (b.getData().contains("--")) {
                        barcodeCapture.setEnabled(false);
                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.adhoc_multi_item),
                                getResources().getString(R.string.ok));
                        EzyTrakLogger.debug(TAG, " mAllBarcodeResults before:: " + mAllBarcodeResults.size());
                        mAllBarcodeResults.remove(b.getData());
                        validBarcodes.remove(b.getData());
                        EzyTrakLogger.debug(TAG, " mAllBarcodeResults:: " + mAllBarcodeResults.size());
                    } else {
                        // Recording the accepted code makes a later scan or manual entry of it hit
                        // the repeat alert.
                        mExistingBarcodeList.add(b.getData());
                    }
                    // In single-scan mode scanning stops and the current set is returned right
                    // after this barcode is handled.
                    if (!mIsMultiScan) {
                        this.stopScanning();
                        this.setAllBarcodes();
                    }
                }
                // Every branch of the loop breaks, which is what limits handling to the first
                // barcode.
                break;
            }
        }
        // Invalid scans vibrate and block further scans behind an alert until OK is pressed.
        if (invalidBarcodes.size() > 0) {
            EzyTrakUtils.vibrateAlert(this);
            barcodeCapture.setEnabled(false);
            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
                    getResources().getString(R.string.ok));
        }
        // At most one code is here; after a "--" removal it is empty, so there is no toast and no
        // count update.
        if (validBarcodes.size() > 0) {
            Iterator<String> itr = validBarcodes.iterator();
            while (itr.hasNext()) {
                Toast.makeText(this, itr.next(), Toast.LENGTH_LONG).show();
            }
            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                // The count text is refreshed through the handler message rather than set
                // directly.
                barcodeCountHandler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * On button click to set the values.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Opens a manual entry dialog; scanning is paused for as long as it is open.
            case R.id.enterManual:
                LayoutInflater li = LayoutInflater.from(AdhocPickupScanActivity.this);
                View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(AdhocPickupScanActivity.this);

                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                // Text input with the keyboard set to capital letters.
                userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                alertDialogBuilder.setCancelable(false).setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        String barcodeTrim = userInput.getText().toString().trim();
                        // OK first clears the flag and re-enables capture; any alert shown below
                        // disables capture and sets the flag again.
                        mBarcodeHelper.mIsAlertshown = false;
                        barcodeCapture.setEnabled(true);
                        // Rejects input equal to the R.string.empty resource text or failing
                        // isValidBarcode, using the same invalid alert as scanning.
                        if (barcodeTrim == null || barcodeTrim.trim().equalsIgnoreCase(getResources().getString(R.string.empty)) || (!EzyTrakUtils.isValidBarcode(barcodeTrim))) {
                            EzyTrakUtils.vibrateAlert(AdhocPickupScanActivity.this);
                            barcodeCapture.setEnabled(false);
                            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
                                    getResources().getString(R.string.ok));
                        } else {
                            String barcodeResult = userInput.getText().toString().trim();
                            // Same repeat and "--" rules as the scan path, but manual entry never
                            // finishes the activity, even in single-scan mode; the user leaves
                            // through done.
                            if (mBarcodeHelper.isItemAlreadyScanned(barcodeResult, mExistingBarcodeList)) {
                                barcodeCapture.setEnabled(false);
                                mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat),
                                        getResources().getString(R.string.ok_btn_txt));
                            } else {
                                // Creates the result set on the first accepted manual code if no
                                // scan created it yet.
                                if (mAllBarcodeResults != null) {
                                    mAllBarcodeResults.add(barcodeResult);
                                } else {
                                    Set<String> barcodeList = new HashSet<String>();
                                    barcodeList.add(barcodeResult);
                                    mAllBarcodeResults = barcodeList;
                                }
                                // Add then remove leaves the set without this code; if it was the
                                // only entry, done returns an empty list with RESULT_OK.
                                if (barcodeResult.contains("--")) {
                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.adhoc_multi_item),
                                            getResources().getString(R.string.ok));
                                    mAllBarcodeResults.remove(barcodeResult);
                                } else {
                                    mExistingBarcodeList.add(barcodeResult);
                                }
                            }
                            if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                                barcodeCountHandler.sendEmptyMessage(0);
                            }
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancel clears the flag and re-enables capture so scanning resumes.
                        mBarcodeHelper.mIsAlertshown = false;
                        barcodeCapture.setEnabled(true);
                        dialog.cancel();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Asks for the soft keyboard to show as the dialog opens.
                alertDialog.getWindow().setSoftInputMode (WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                // Set before show so any scan arriving meanwhile is ignored by onScanStatusUpdate.
                mBarcodeHelper.mIsAlertshown = true;
                barcodeCapture.setEnabled(false);
                alertDialog.show();
                break;
            case R.id.torch:
                // Flips the stored state, then applies it to the capture source.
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

            case R.id.tv_done:
                // Done returns everything collected so far, or no result if nothing was accepted.
                setAllBarcodes();
                break;
            default:
                break;
        }
    }

    /**
     * Inits the variables.
     */
    private void initVariables() {
        // Root layout built in code: the capture view is added first and fills the screen, and the
        // footer added after it draws on top.
        mMainRl = new RelativeLayout(this);
        mInflater = LayoutInflater.from(this);
        mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout, null);
        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);

        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enterManual);
        mEnterManual.setOnClickListener(this);
        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.torch);
        mToggleTorchButton.setOnClickListener(this);
        // Cast to Button although the field is a TextView; its click listener is attached after
        // the view is placed.
        mDoneButton = (Button) mFooterRl.findViewById(R.id.tv_done);

        mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);
        setContentView(mMainRl);
        mDoneButton.setVisibility(View.VISIBLE);
        mDoneButton.setOnClickListener(this);
        mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.tv_courier_id);
        mRoute_idTV = (TextView) mFooterRl.findViewById(R.id.tv_route_id);
        // Without a login model the courier and route labels keep their layout defaults.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
            mRoute_idTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadRouteId());
        }
        // Looked up on the activity rather than the footer, so it must come after setContentView.
        mDayDateTextView = (TextView) findViewById(R.id.tv_day_date);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
    }


    /**
     * On resume functionality.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag survives a pause because only dialog buttons clear it; capture stays off so the
        // camera cannot scan behind an open dialog.
        if (mBarcodeHelper.mIsAlertshown)
            barcodeCapture.setEnabled(false);
    }

    /**
     * On pause functionality.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Scanning stops whenever the screen leaves the foreground.
        stopScanning();
    }
}
