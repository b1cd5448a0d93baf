/*
 * Runs a camera scanning screen that collects parcel barcodes and returns them to the calling
 * activity as a list in the result intent. Codes arrive from the capture library through
 * onBarcodeScanned or are typed into a manual-entry dialog, and both paths apply the same checks:
 * validation in tracking-number mode, then a duplicate check against mExistingBarcodeList.
 * Accepted codes go into mAllBarcodeResults, and a Handler refreshes the footer count.
 * BarcodeHelper's mIsAlertShown flag is the shared gate: while it is true, camera updates are
 * dropped. The Done button, or the first accepted code in single-scan mode, packs the results with
 * setAllBarcodes and finishes.
 */
package com.garverio.ezytrak.dispatchtopo.barcodescanner;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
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
import com.garverio.ezytrak.dispatchtopo.barcodehelper.BarcodeHelper;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.ScannedItemBagModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Uses barcodeCapture, dataCaptureView, setTorchState and stopScanning, which are not declared in
 * this class, so they come from the scanner base class.
 */
public class BarcodeScanActivity extends BaseBelritraScanner implements View.OnClickListener {

    private final String TAG = BarcodeScanActivity.class.getSimpleName();

    int mCurrentApiVersion = Build.VERSION.SDK_INT;
    private View mViewfinderView = null;
    /**
     * Set to false when the intent extra "intent_multi_scan" is false. In that mode the Done
     * button is hidden, and the first accepted code returns the result at once.
     */
    private boolean mIsMultiScan = true;
    /**
     * Holds the codes accepted in this session, from both the camera and manual entry. Its size is
     * the number shown in the footer counter, and its contents become the result list.
     */
    public Set<ScannedItemBagModel> mAllBarcodeResults = new HashSet<>();
    private TextView mFoundTextView;
    /**
     * Comes from the "is_tracking_no" extra. When it is true, every code, scanned or typed, must
     * pass EzyTrakUtils.isValidBarcode. When it is false, any non-empty data is taken.
     */
    private boolean mIsTrackingNumber = false;
    private BarcodeHelper mBarcodeHelper = null;
    /**
     * Starts as the caller's "existing barcode list" when one is passed, and each accepted code is
     * appended to it. Duplicate checks therefore cover codes from earlier sessions as well as this
     * one.
     */
    private ArrayList<ScannedItemBagModel> mExistingBarcodeList = new ArrayList<>();
    private ImageView mToggleTorchButton;
    /**
     * Records the torch state last requested through the toggle button. It starts off and is
     * flipped before each setTorchState call.
     */
    private boolean mTorch = false;
    private TextView mRouteIdTV;
    public String mRequestedOrientation;
    private LoginModel mLoginModel;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        // Loaded before initVariables because that method reads mLoginModel to fill the courier id
        // label.
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this)
                .getValue("Login_Model_Prefs");
        if (!getIntent().getBooleanExtra("intent_multi_scan", true)) {
            mIsMultiScan = false;
        }
        if (getIntent().getBooleanExtra("is_tracking_no", false)) {
            mIsTrackingNumber = true;
        }
        EzyTrakLogger.debug(TAG, "scan mIsMultiScan :: "+mIsMultiScan+" ::::mIsTrackingNumber"+mIsTrackingNumber );

        // Must run after the two intent flags are read, since initVariables hides the Done button
        // when mIsMultiScan is false.
        initVariables();

        ((LinearLayout) findViewById(R.id.layout_multi_scan_btns)).setVisibility(View.INVISIBLE);


        // Without this extra, the duplicate reference stays the empty list created at the field.
        if (getIntent().hasExtra("existing barcode list")) {
            mExistingBarcodeList = (ArrayList<ScannedItemBagModel>)
                    getIntent().getSerializableExtra("existing barcode list");
        }
        // Created after the layout is built. The helper receives barcodeCapture so it can work
        // with the same capture instance that the dialogs enable and disable.
        mBarcodeHelper = new BarcodeHelper(this, barcodeCapture);
    }

    /**
     * Copies the set into an ArrayList and stores it under "ScannedItemsList" with RESULT_OK, then
     * finishes. The copy's order follows the HashSet's iteration order, not the order of scanning.
     */
    protected void setAllBarcodes() {
        EzyTrakLogger.debug(TAG, "setAllBarcodes start");
        ArrayList<ScannedItemBagModel> tmpList = new ArrayList<>();
        tmpList.addAll(mAllBarcodeResults);
        Intent intent = new Intent();
        intent.putExtra("ScannedItemsList", tmpList);
        setResult(RESULT_OK, intent);
        finish();
        EzyTrakLogger.debug(TAG, "setAllBarcode end");
    }

    /**
     * Handles one batch of newly recognized barcodes. Only the first element is used, and the rest
     * of the batch is ignored. The two local sets hold at most one entry each, which decides below
     * whether to show an alert or record the code.
     */
    protected void onScanStatusUpdate(List<Barcode> barcodeList) {
        // While an alert or the manual dialog is marked open, the whole update is dropped. Codes
        // seen by the camera in that time are lost, not queued.
        if (!mBarcodeHelper.mIsAlertShown) {
            Set<String> invalidBarcodes = new HashSet<>();
            Set<ScannedItemBagModel> validBarcodes = new HashSet<>();

            // only the first newly recognized barcode is handled per update
            Iterator<Barcode> iterator = barcodeList.iterator();
            if (iterator.hasNext()) {
                final Barcode scannedBarcode = iterator.next();
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode.getData());

                // Validation applies only in tracking-number mode. For example, with
                // mIsTrackingNumber false, any data string goes on to the duplicate check.
                if (mIsTrackingNumber && !EzyTrakUtils.isValidBarcode(scannedBarcode.getData())) {
                    //Invalid
                    EzyTrakLogger.debug(TAG, "invalid Barcode:" + scannedBarcode.getData());
                    invalidBarcodes.add(scannedBarcode.getData());
                } else {
                    //Valid
                    EzyTrakLogger.debug(TAG, "valid Barcode:" + scannedBarcode.getData());

                    // A repeat of a code already in the reference list raises the flag before the
                    // alert is shown, so later camera updates are dropped until the flag is
                    // cleared.
                    if (mBarcodeHelper.isItemAlreadyScanned(scannedBarcode.getData(), mExistingBarcodeList)) {
                        mBarcodeHelper.mIsAlertShown = true;
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already scanned");
                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                    } else {
                        EzyTrakLogger.debug(TAG, "onScanStatusUpdate barcode already else");
                        // The code is stored as two separate model instances, each with its own
                        // UTC timestamp. One goes into the result set through validBarcodes, and
                        // the other is appended to the duplicate reference list.
                        ScannedItemBagModel scannedItemBagModel=new ScannedItemBagModel(scannedBarcode.getData(),
                                EzyTrakUtils.getDateTimeInUtc());

                        validBarcodes.add(scannedItemBagModel);
                        mExistingBarcodeList.add(new ScannedItemBagModel(scannedBarcode.getData(),
                                EzyTrakUtils.getDateTimeInUtc()));
                    }
                }
            }
            // Raises the same gating flag as the duplicate case and adds a vibration to the alert.
            if (invalidBarcodes.size() > 0) {
                mBarcodeHelper.mIsAlertShown = true;
                mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                        getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(this);
            }

            if (validBarcodes.size() > 0) {

                Iterator<ScannedItemBagModel> itr = validBarcodes.iterator();
                while (itr.hasNext()) {
                    ScannedItemBagModel result = itr.next();
                    String barcode = result.getTrackingNumber();
                    int mScanButtonClickCounter = 0;
                    EzyTrakLogger.debug(TAG, "xxxx Count:" + mScanButtonClickCounter + " Barcode:" + barcode);
                    Toast.makeText(this,barcode,50).show();

                }
                // if new barcodes are scanned update the list
                if (mAllBarcodeResults == null) {
                    mAllBarcodeResults = validBarcodes;
                } else {
                    mAllBarcodeResults.addAll(validBarcodes);
                }
                // In single-scan mode, the first code that reaches this point returns the result
                // and closes the screen.
                if (!mIsMultiScan) {
                    if (mAllBarcodeResults.size() > 0) {
                        setAllBarcodes();
                        finish();
                    }
                }

                // The count is updated through the Handler, so setText runs on the thread whose
                // Looper the Handler was bound to when the activity was constructed.
                barcodeCountHandler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Message 0 means "refresh the count". It writes the current size of mAllBarcodeResults into
     * the footer text view, and other message codes are ignored.
     */
    private Handler barcodeCountHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    mFoundTextView.setText("" + mAllBarcodeResults.size());
                    break;
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Returning requires at least one accepted code. With none, a toast is shown and the
            // screen stays open.
            case R.id.doneButton:
                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    setAllBarcodes();
                } else {
                    Toast.makeText(this, getResources()
                            .getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.toggle_torch_button:
                // Flips the stored state first, then asks the capture source for the matching
                // torch state.
                mTorch = mTorch ? false : true;
                if (!mTorch) {
                    setTorchState(TorchState.OFF);
                } else {
                    setTorchState(TorchState.ON);
                }
                break;

            // Opens a dialog for typing a code by hand. While the dialog is open, camera capture
            // is disabled and the alert flag is raised so camera updates are ignored.
            case R.id.enter_manual_btn:
                LayoutInflater li = LayoutInflater.from(this);
                View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
                // set barcode_manual_dialog.xml to alertdialog builder
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
                // Text input is forced to capital letters, so typed codes are stored in upper
                // case.
                userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        EzyTrakUtils.hideKeyborad(userInput);
                                        String barcodeResult = userInput.getText().toString().trim();
                                        EzyTrakLogger.debug(TAG, "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
                                        // Scanning is re-enabled and the flag cleared before the
                                        // entry is judged. The invalid branches below raise the
                                        // flag again for their own alert.
                                        mBarcodeHelper.mIsAlertShown = false;
                                        barcodeCapture.setEnabled(true);
                                        // Holds the same trimmed text as barcodeResult. This
                                        // variable is the one validated, while barcodeResult is
                                        // the one checked for duplicates and stored.
                                        String consignmetNumber = userInput.getText().toString().trim();
                                        // Entries that are empty after trimming show the
                                        // invalid-barcode alert. The trimmed text is what gets
                                        // checked and stored below.
                                        if (consignmetNumber.length() > 0) {

                                            // Manual entries are validated only in tracking-number
                                            // mode; otherwise, as with camera scans, any entry is taken.
                                                EzyTrakLogger.debug(TAG, "mIsTrackingNumber: " + mIsTrackingNumber);

                                                // Uses the same rule as camera scans. For example,
                                                // in non-tracking mode "ABC123" is accepted without
                                                // calling isValidBarcode.
                                                if(!mIsTrackingNumber || EzyTrakUtils.isValidBarcode(consignmetNumber)){
                                                    EzyTrakLogger.debug(TAG, "isValidBarcode: true");
                                                    Set<String> validBarcodes = new HashSet<>();
                                                    validBarcodes.add(barcodeResult);
                                                    // The repeat alert here leaves mIsAlertShown false,
                                                    // as cleared above.
                                                    if (mBarcodeHelper.isItemAlreadyScanned(barcodeResult, mExistingBarcodeList)) {
                                                        EzyTrakLogger.debug(TAG, "onManual scan barcode already scanned");
                                                        mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                                                getResources().getString(R.string.barcode_repeat), getResources().getString(R.string.ok));
                                                    } else {
                                                        // Manual entries take their timestamp from the
                                                        // current time stamp through convertTimeStampToDate,
                                                        // unlike camera scans, which use getDateTimeInUtc.
                                                        mExistingBarcodeList.add(new ScannedItemBagModel(barcodeResult,
                                                                EzyTrakUtils.convertTimeStampToDate(EzyTrakUtils.getCurrentTimeStamp())));
                                                        mAllBarcodeResults.add(new ScannedItemBagModel(barcodeResult,
                                                                EzyTrakUtils.convertTimeStampToDate(EzyTrakUtils.getCurrentTimeStamp())));
                                                        if (mAllBarcodeResults.size() > 0) {
                                                            barcodeCountHandler.sendEmptyMessage(0);
                                                        }

                                                    }

                                                }else{
                                                    EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                                                    // Closes the entry dialog before the invalid-barcode
                                                    // alert takes its place. Raising the flag then keeps
                                                    // camera updates blocked while that alert is up.
                                                    dialog.dismiss();
                                                    mBarcodeHelper.mIsAlertShown = true;
                                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                                            getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                                    EzyTrakUtils.vibrateAlert(BarcodeScanActivity.this);
                                                }


                                        } else {
                                            EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                                            dialog.dismiss();
                                            mBarcodeHelper.mIsAlertShown = true;
                                            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty),
                                                    getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                                            EzyTrakUtils.vibrateAlert(BarcodeScanActivity.this);
                                        }
                                        // Single-scan mode finishes here only when at least one
                                        // code has been accepted. After a rejected or duplicate
                                        // first entry, the screen stays open.
                                        if (!mIsMultiScan) {
                                            if (mAllBarcodeResults.size() > 0) {
                                                dialog.dismiss();
                                                setAllBarcodes();
                                                finish();
                                            }
                                        }
                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    // Cancelling discards the typed text and restores normal
                                    // scanning by clearing the flag and re-enabling capture.
                                    public void onClick(DialogInterface dialog, int id) {
                                        EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
                                        mBarcodeHelper.mIsAlertShown = false;
                                        barcodeCapture.setEnabled(true);
                                        dialog.cancel();
                                    }
                                });

                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                // show the keyboard when the dialog opens
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // show it
                mBarcodeHelper.mIsAlertShown = true;
                alertDialog.show();

                // Disabled after show, so the camera stops delivering recognitions while the
                // dialog is up. The OK and Cancel handlers re-enable it.
                barcodeCapture.setEnabled(false);

                break;
        }
    }


    /**
     * Builds the screen in code: the capture view fills a RelativeLayout, and the inflated footer
     * with the counter, torch, manual-entry and Done controls is laid over it full size.
     */
    private void initVariables() {


        RelativeLayout mainRL=new RelativeLayout(this);
       final RelativeLayout footerRL=(RelativeLayout) LayoutInflater.from(this)
                .inflate(R.layout.footer_buttons_layout,null);
        mFoundTextView=(TextView)footerRL.findViewById(R.id.num_found_text);


        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);

       ImageView enterManualIIV=footerRL.findViewById(R.id.enter_manual_btn);
       enterManualIIV.setOnClickListener(this);


       mToggleTorchButton=footerRL.findViewById(R.id.toggle_torch_button);
       mToggleTorchButton.setOnClickListener(this);




        // The capture view is added first, so the footer added after it draws on top.
        mainRL.addView(dataCaptureView,new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
       mainRL.addView(footerRL,params);

        setContentView(mainRL);

        // The view is cast to Button but stored as a TextView. Only visibility and the click
        // listener are used.
        TextView doneButton=(Button)footerRL.findViewById(R.id.doneButton);
        doneButton.setVisibility(View.VISIBLE);
        doneButton.setOnClickListener(this);

        TextView  mCourierUserIDTextView=(TextView)footerRL.findViewById(R.id.courierUserIDTV);
        ((LinearLayout)footerRL.findViewById(R.id.layout_multi_scan_btns)).setVisibility(View.INVISIBLE);

        // The courier id label stays unchanged when no login model was stored.
        if (null != mLoginModel) {
            mCourierUserIDTextView.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        }

        // Looked up on the activity rather than on footerRL, so it only resolves after
        // setContentView has attached the layout.
        TextView mDayDateTextView=(TextView)findViewById(R.id.date_month);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        if(!mIsMultiScan){
            doneButton.setVisibility(View.GONE);
        }


    }




    /**
     * When an alert or the manual dialog is still marked open, capture is disabled again after the
     * base class resumes. This stops scanning from running under the open dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mBarcodeHelper.mIsAlertShown) {
            barcodeCapture.setEnabled(false);
        }

    }

    /**
     * Stops scanning whenever the screen leaves the foreground, after the base class has done its
     * own pause.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopScanning();
    }

    /**
     * Capture callback that passes only the barcodes newly recognized in this session update to
     * onScanStatusUpdate. A null list is logged and otherwise ignored.
     */
    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture,
                                 BarcodeCaptureSession barcodeCaptureSession,
                                 FrameData frameData) {
        List<Barcode> listOfBarcode = barcodeCaptureSession.getNewlyRecognizedBarcodes();
        if (listOfBarcode != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + listOfBarcode.size());
            onScanStatusUpdate(listOfBarcode);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");

        }
    }

}
