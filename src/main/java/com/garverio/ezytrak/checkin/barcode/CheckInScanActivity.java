/*
 * Shows a full-screen barcode camera with a footer of buttons, checks each recognized barcode
 * against one of three check-in modes chosen by intent extras (manifest number, item or bag within
 * a manifest/AWB, plain item or bag), and either marks an item already on the list as scanned or
 * asks CheckInBarcodeHelper to look it up. Lookup replies come back through dataReceived, and
 * accepted results through the helper listener callbacks. The helper's isAlertShown flag is the
 * shared gate: while it is true, scans are ignored and capture stays off, and each completed path
 * clears it and re-enables capture. Results go back to the caller as RESULT_OK with a
 * "bundle_data" extra: either the scanned list when Done is pressed, or the manifest/AWB response.
 */
package com.garverio.ezytrak.checkin.barcode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.checkin.barcodehelper.CheckInBarcodeHelper;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.model.CheckInItemBagResponseModel;
import com.garverio.ezytrak.model.CheckInItemOrBagModel;
import com.garverio.ezytrak.model.CheckInManifestAwbResponse;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.ItemsModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class CheckInScanActivity is responsible for scanning and do further operations related to checkin scans.
 */
public class CheckInScanActivity extends BaseBelritraScanner implements DataReceivedListener , CheckInBarcodeHelper.ValidBarCodeScannedListener, View.OnClickListener{
    private final String TAG = CheckInScanActivity.class.getSimpleName();
    public String mRequestedOrientation;
    public int mCurrentApiVersion = Build.VERSION.SDK_INT;

    public ImageView mToggleTorchButton, mScanButton, mEnterManual;
    public TextView mDoneButton;
    public View mViewfinderView = null;
    /**
     * Key of a boolean extra. It defaults to true, and only an explicit false switches to
     * single-scan mode, which hides the Done button.
     */
    public static final String INTENT_MULTI_SCAN = "intent_multi_scan";

    private boolean mIsMultiScan = true;
    private boolean mIsInRange = false;
    /**
     * Items the caller already knows about, passed in as "bundle_data". Scans are matched against
     * this list by position and checked against it for duplicates, and it grows as newly looked-up
     * items are accepted.
     */
    private  List<CheckInItemOrBagModel> mExistingItemOrBagModelList;
    /**
     * Items accepted during this session. Done returns this list, and its size is what the found
     * counter shows.
     */
    public List<CheckInItemOrBagModel> mAllItemBagList;
    private Rect mScanningArea;
    private boolean fromDetailsActivity = false;
    private Display mDisplay;
    private TextView mDayDateTextView;
    public TextView mFoundTextView;
    private TextView mRouteIdTV;
    private TextView mCourierUseridTV;
    private LinearLayout mRouteLL;


    private int mScanButtonClickCounter = 0;
    private int mLastClickCount = 0;
    private AlertDialog.Builder mBuilder = null;
    private ArrayList<ItemsModel> mItemsModelList;
    private SharedPreferences mSharedPreferences;
    private ArrayList<String> mItemArrayList;
    private Set<String> newItemSet = null;
    private RelativeLayout mMainRl;
    private RelativeLayout mFooterRl;
    private LoginModel mLoginModel;
    private DeliveryModel mDeliveryModel;
    private LayoutInflater mInflater;
    /**
     * The three mode flags are set independently from intent extras; scan and manual-entry
     * handling test them in a fixed order, and the first branch that matches wins.
     */
    private boolean mIsManifestAwbBagOrItem = false;
    private boolean mIsBagOrItem =  false;
    private boolean mIsManifestNo = false;
    private CheckInBarcodeHelper mBarcodeHelper = null;
    private String mManifestNo, mAwbNo;
    /**
     * The last code that was accepted. onValidManifestAWBScanned reads it later to stamp the
     * fetched response, so it must be set before a manifest lookup starts.
     */
    private String recentScannedBarCode;

    private CheckInManifestAwbResponse mCheckInManifestAwbResponse;
    private boolean mTorch = false;

    /**
     * Created while the activity is constructed, so it is bound to the main looper; message 0
     * redraws the found counter from mAllItemBagList after each addition.
     */
    Handler barcodeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                mFoundTextView.setText("" + mAllItemBagList.size());
            }
        }
    };

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();


        EzyTrakLogger.debug(TAG, " inside onCreate ");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must run before the extras are read, because it creates mBarcodeHelper and both lists,
        // which the following lines write into or replace.
        initVariable();
        // The launching intent must carry extras here. A non-null "bundle_data" replaces the empty
        // list that initVariable created.
        if (getIntent().getExtras().getSerializable("bundle_data") != null) {
            mExistingItemOrBagModelList =  (List<CheckInItemOrBagModel>) getIntent().getExtras().getSerializable("bundle_data");
        }

        mIsMultiScan = true;
        if (!getIntent().getBooleanExtra(INTENT_MULTI_SCAN, true)) {
            mIsMultiScan = false;
        }

        // In manifest/AWB item mode, CHEK_IN_TYPE picks whether the manifest or the AWB number is
        // copied into the helper; any other value leaves both unset.
        if(getIntent().getBooleanExtra("manifest_awb_bag_item", false)){
            mIsManifestAwbBagOrItem = true;
            if(getIntent().getStringExtra("CHEK_IN_TYPE").equals("manifest")){
                mManifestNo = getIntent().getStringExtra("manifest");
                mBarcodeHelper.mManifestNo = mManifestNo;

            }else if(getIntent().getStringExtra("CHEK_IN_TYPE").equals("awb")){
                mAwbNo = getIntent().getStringExtra("awb");
                mBarcodeHelper.mAwbNo = mAwbNo;
            }
        }
        if(getIntent().getBooleanExtra("bag_or_item", false)){
            mIsBagOrItem = true;
        }
        if(getIntent().getBooleanExtra("is_manifest_number", false)){
            mIsManifestNo = true;
        }

        if (!mIsMultiScan) {
            mDoneButton.setVisibility(View.GONE);
        } else {
            mDoneButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Done-button handler. With at least one scanned item, it returns the session list as a
     * Serializable "bundle_data" with RESULT_OK, clears the alert gate and finishes. With a null
     * or empty list it only shows a toast and stays open.
     */
    protected void setAllBarcodes() {
        if (null != mAllItemBagList && mAllItemBagList.size() > 0) {
            EzyTrakLogger.debug(TAG, "setAllBarcodes start");
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle_data", (Serializable) mAllItemBagList);
            intent.putExtras(bundle);
            this.setResult(Activity.RESULT_OK, intent);
            mBarcodeHelper.isAlertShown = false;
            finish();
        } else {
            Toast.makeText(this, getResources().getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EzyTrakLogger.debug(TAG, "inside onResume");
        // Keeps capture off when the activity comes back while an alert or dialog is still
        // pending.
        if (mBarcodeHelper.isAlertShown) {
            barcodeCapture.setEnabled(false);
        }
    }

    /**
     * Called with each batch of newly recognized barcodes. Capture is disabled straight away so
     * that no further frames arrive while this batch is handled, and a tone plays for every
     * barcode examined. For example, in item/bag mode with [A invalid, B valid and new], A falls
     * through, B is accepted into recentScannedBarCode, and a lookup of B starts with the gate
     * left closed.
     */
    protected void onScanStatusUpdate(List<Barcode> scanBarcodeList) {
        if (!mBarcodeHelper.isAlertShown) {
            barcodeCapture.setEnabled(false);

            // Holds at most one barcode, because every branch that adds to it breaks out of the
            // loop right after.
            Set<Barcode> validBarcodes = new HashSet<>();
            for (Barcode scannedBarcode: scanBarcodeList) {
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode.getData());

                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                // Manifest/AWB item mode accepts any valid item or bag format, even one already on
                // the list, because a known item is marked scanned below rather than rejected.
                if (mIsManifestAwbBagOrItem && mBarcodeHelper.isValidItemOrBag(scannedBarcode.getData().trim())) {
                    recentScannedBarCode = scannedBarcode.getData().trim();
                    validBarcodes.add(scannedBarcode);
                    break;
                } else if(mIsBagOrItem && mBarcodeHelper.isValidItemOrBag(scannedBarcode.getData().trim()) &&
                        !mBarcodeHelper.isItemOrBagAlreadyScanned(scannedBarcode.getData().trim(), mExistingItemOrBagModelList)) {
                    recentScannedBarCode = scannedBarcode.getData().trim();
                    validBarcodes.add(scannedBarcode);
                    break;
                } else if(mIsManifestNo) {
                    // Manifest numbers only need to be alphanumeric. On failure the gate is set so
                    // that the final else branch does not re-enable capture while the alert is
                    // shown.
                    if(EzyTrakUtils.isAlphaNumeric(scannedBarcode.getData().trim())){
                        recentScannedBarCode = scannedBarcode.getData().trim();
                        validBarcodes.add(scannedBarcode);
                    } else {
                        EzyTrakLogger.debug(TAG, "Invalid manifest number is scanned");
                        mBarcodeHelper.isAlertShown = true;
                        mBarcodeHelper.showBasicAlertMessage(getResources().
                                        getString(R.string.empty), getResources().
                                        getString(R.string.enter_valid_manifest_no),
                                getResources().getString(R.string.ok));
                    }
                    // In manifest-number mode the first barcode decides the outcome, valid or not;
                    // the remaining barcodes in the batch are not examined.
                    break;
                }
            }

            if (validBarcodes.size() > 0) {
                Iterator<Barcode> itr = validBarcodes.iterator();
                while (itr.hasNext()) {
                    Barcode result = itr.next();
                    String barcode = result.getData();
                    EzyTrakLogger.debug(TAG, " Barcode:" + barcode);
                    Toast.makeText(this, barcode, Toast.LENGTH_LONG).show();
                }

                // Dispatch checks manifest-number mode first, then manifest/AWB item mode, then
                // plain item/bag mode. The gate stays true so scanning stays paused until a
                // callback or alert clears it.
                if(mIsManifestNo) {
                    EzyTrakLogger.debug(TAG, "barcode scan for Manifest no ");
                    mBarcodeHelper.isAlertShown = true;
                    mBarcodeHelper.getManifestAwbNoDetails(recentScannedBarCode, null);
                } else if(mIsManifestAwbBagOrItem) {
                    EzyTrakLogger.debug(TAG, "barcode scan for manifest/awb item or bag ");
                    mBarcodeHelper.isAlertShown = true;
                    // A position of 0 or more means the code is already on the caller's list, so
                    // it is updated locally with no lookup and scanning resumes at once. A
                    // position of -1 starts a detail lookup. Any other negative value does
                    // neither, and capture stays off.
                    int bagOrItemPosition = mBarcodeHelper.getItemBagPosition(recentScannedBarCode, mExistingItemOrBagModelList);
                    if(bagOrItemPosition >= 0){
                        updateItemOrBagStatus(bagOrItemPosition);
                        mBarcodeHelper.isAlertShown = false;
                        barcodeCapture.setEnabled(true);
                    } else if(bagOrItemPosition == -1){
                        mBarcodeHelper.getBagOrItemDetails(recentScannedBarCode);
                    }
                } else if(mIsBagOrItem) {
                    EzyTrakLogger.debug(TAG, "barcode scan for item or bag ");
                    mBarcodeHelper.isAlertShown = true;
                    mBarcodeHelper.getBagOrItemDetails(recentScannedBarCode);
                }
            } else if (!mBarcodeHelper.isAlertShown) {
                barcodeCapture.setEnabled(true);
            }
        }
    }

    @Override
    public void dataReceived(ResultDTO dto) {
        if (dto == null || isFinishing()) {
            return;
        }
        EzyTrakLogger.debug(TAG, "dataReceived called");
        switch (dto.getRequestOperationCode()) {
            // manifest / AWB details
            case 1001:{
                Bundle manifestAwbBundle = dto.getBundle();
                if (manifestAwbBundle != null) {
                    EzyTrakLogger.debug(TAG, "manifestAwbBundle != null");
                    mCheckInManifestAwbResponse = (CheckInManifestAwbResponse) manifestAwbBundle.getSerializable("result_data");
                    // A valid manifest/AWB response finishes the activity with that response. A
                    // null one shows a failure alert and keeps the gate closed. A non-null
                    // response that fails validation takes neither branch here.
                    if (mCheckInManifestAwbResponse != null && mBarcodeHelper.isValidManifestOrAwb(mCheckInManifestAwbResponse)) {
                        onValidManifestAWBScanned();
                    } else if (mCheckInManifestAwbResponse == null) {
                        mBarcodeHelper.isAlertShown = true;
                        mBarcodeHelper.showAlertMessage(getString(R.string.empty), getString(R.string.failed_to_fetched_manifest_details), getString(R.string.ok_btn_txt));
                        EzyTrakLogger.debug(TAG, "mCheckInManifestAwbResponse is null");
                    }
                } else {
                    EzyTrakLogger.debug(TAG, "manifestAwbBundle is null");
                }
                break;
            }
            // item / bag details
            case 1002:
                Bundle itemBagBundle = dto.getBundle();
                if (itemBagBundle != null) {
                    EzyTrakLogger.debug(TAG, "itemBagBundle != null");
                    CheckInItemBagResponseModel checkInItemBagResponseModel = (CheckInItemBagResponseModel) itemBagBundle.getSerializable("result_data");
                    if (checkInItemBagResponseModel != null) {
                        EzyTrakLogger.debug(TAG, "itemBag Response is " + checkInItemBagResponseModel.toString());
                        // The boolean result is not used here; only the helper's own handling of
                        // the response follows from this call.
                        mBarcodeHelper.isValidItemBag(checkInItemBagResponseModel);
                    } else {
                        mBarcodeHelper.isAlertShown = true;
                        mBarcodeHelper.showAlertMessage(getString(R.string.empty), getString(R.string.failed_to_fetched_bag_item_details), getString(R.string.ok_btn_txt));
                        EzyTrakLogger.debug(TAG, "checkInItemBagResponseModel is null");
                    }
                } else {
                    EzyTrakLogger.debug(TAG, "itemBagBundle is null");
                }
                break;
        }
    }

    /**
     * Marks an entry already on the caller's list as scanned, not missing and not deleted, sets
     * error when the entry is not for the current location, and timestamps it in UTC. The same
     * object is then added to the session list, so both lists share it. For example, an entry at
     * position 2 whose isForCurrentLocation is false ends with scanned=true and error=true, and
     * the counter goes up by one.
     */
    private void updateItemOrBagStatus(int itemBagPosition){
        EzyTrakLogger.debug(TAG, "inside updateItemOrBagStatus()");
        mExistingItemOrBagModelList.get(itemBagPosition).setScanned(true);
        mExistingItemOrBagModelList.get(itemBagPosition).setMissing(false);
        if(!mExistingItemOrBagModelList.get(itemBagPosition).isForCurrentLocation()){
            mExistingItemOrBagModelList.get(itemBagPosition).setError(true);
        } else {
            mExistingItemOrBagModelList.get(itemBagPosition).setError(false);
        }
        mExistingItemOrBagModelList.get(itemBagPosition).setStatusDate(EzyTrakUtils.getDateTimeInUtc());
        mExistingItemOrBagModelList.get(itemBagPosition).setDeleted(false);
        mAllItemBagList.add(mExistingItemOrBagModelList.get(itemBagPosition));
        barcodeHandler.sendEmptyMessage(0);
    }

    /**
     * Relies on mCheckInManifestAwbResponse having been filled by case 1001 of dataReceived, and
     * on recentScannedBarCode holding the code that was looked up. It stamps that code into the
     * response and returns the response as the activity result.
     */
    @Override
    public void onValidManifestAWBScanned() {
        EzyTrakLogger.debug(TAG, "inside onValidManifestAWBScanned()");
        mCheckInManifestAwbResponse.setManifestOrAwbNumber(recentScannedBarCode);
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundle_data", mCheckInManifestAwbResponse);
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        mBarcodeHelper.isAlertShown = false;
        barcodeCapture.setEnabled(true);
        finish();
    }

    /**
     * Adds the looked-up item to both lists, so that later scans find it through
     * getItemBagPosition or isItemOrBagAlreadyScanned. It then updates the counter and reopens the
     * scan gate.
     */
    @Override
    public void onValidItemBagScanned(CheckInItemOrBagModel checkInItemOrBagModel) {
        EzyTrakLogger.debug(TAG, "inside onValidItemBagScanned(CheckInItemOrBagModel checkInItemOrBagModel)");
        mAllItemBagList.add(checkInItemOrBagModel);
        mExistingItemOrBagModelList.add(checkInItemOrBagModel);
        barcodeHandler.sendEmptyMessage(0);
        mBarcodeHelper.isAlertShown = false;
        barcodeCapture.setEnabled(true);
    }


    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession, FrameData frameData) {
        // Only barcodes first recognized in this session update are passed on, so a code that
        // stays in view is not handled again on every frame.
        List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();
        if (newlyDecoded != null) {
            EzyTrakLogger.debug(TAG, "Barcdeo Scanned :" + newlyDecoded.size());
            onScanStatusUpdate(newlyDecoded);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }


    /**
     * Builds the layout in code: the base class's capture view fills the screen, and the inflated
     * footer is laid over it. The route block is hidden, and the courier id comes from the saved
     * login model when one exists.
     */
    private void initVariable() {
        mMainRl = new RelativeLayout(this);
        mInflater = LayoutInflater.from(this);
        mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout, null);

        RelativeLayout.LayoutParams rParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.tv_courier_id);
        mRouteLL = (LinearLayout) mFooterRl.findViewById(R.id.layout_route_sheet);
        mRouteLL.setVisibility(View.INVISIBLE);

        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        }

        mDayDateTextView = (TextView) mFooterRl.findViewById(R.id.day_date_text);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mDoneButton = (TextView) mFooterRl.findViewById(R.id.done_button);
        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.toggle_torch_button);
        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.enter_manual_button);
        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);
        mDoneButton.setOnClickListener(this);
        mToggleTorchButton.setOnClickListener(this);
        mEnterManual.setOnClickListener(this);

        // The capture view is added before the footer so that the footer draws on top of the
        // camera preview.
        mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);

        setContentView(mMainRl);

        // The helper takes barcodeCapture from the base scanner, so this must run after the base
        // onCreate has set it up.
        mBarcodeHelper = new CheckInBarcodeHelper(this, barcodeCapture);
        mExistingItemOrBagModelList = new ArrayList<>();
        mAllItemBagList = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        // Routes footer taps by view id to Done, torch or manual entry.
        switch (v.getId()){
            case R.id.done_button:
                setAllBarcodes();
                break;

            case R.id.toggle_torch_button:
                onTorchButtonClicked();
                break;
            case R.id.enter_manual_button:
                showManualEntryDialog();
                break;
        }
    }

    private void onTorchButtonClicked() {
    }

    /**
     * Used to display the manual entry alert dialog
     *
     */
    private void showManualEntryDialog() {
        // Capture is paused while the dialog is open so camera scans cannot compete with typed
        // input.
        barcodeCapture.setEnabled(false);
        LayoutInflater li = LayoutInflater.from(CheckInScanActivity.this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(CheckInScanActivity.this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        // Forces upper-case text entry.
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder.setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakUtils.hideKeyborad(userInput);
                                // The gate is cleared first; each branch that starts a lookup or
                                // shows an alert sets it again.
                                mBarcodeHelper.isAlertShown = false;
                                EzyTrakLogger.debug(TAG, "Manual entry: barcode " + userInput.getText().toString());
                                // Typed text goes through the same mode checks as camera scans,
                                // after trimming. Empty text shows an invalid-barcode alert and
                                // vibrates instead.
                                String userInputText = userInput.getText().toString().trim();
                                if (userInputText.length() > 0) {
                                    if (mIsManifestAwbBagOrItem && mBarcodeHelper.isValidItemOrBag(userInputText)) {
                                        EzyTrakLogger.debug(TAG, "Manual entry for manifest/awb item or bag ");
                                        mBarcodeHelper.isAlertShown = true;
                                        int bagOrItemPosition = mBarcodeHelper.getItemBagPosition(userInputText, mExistingItemOrBagModelList);
                                        // Same handling as a camera scan in manifest/AWB item
                                        // mode: a known item is updated locally and scanning
                                        // resumes, while -1 starts a lookup.
                                        if(bagOrItemPosition >= 0){
                                            updateItemOrBagStatus(bagOrItemPosition);
                                            mBarcodeHelper.isAlertShown = false;
                                            barcodeCapture.setEnabled(true);
                                        } else if(bagOrItemPosition == -1){
                                            mBarcodeHelper.getBagOrItemDetails(userInputText);
                                        }
                                    } else if(mIsBagOrItem && mBarcodeHelper.isValidItemOrBag(userInputText) &&
                                            !mBarcodeHelper.isItemOrBagAlreadyScanned(userInputText, mExistingItemOrBagModelList)) {

                                            EzyTrakLogger.debug(TAG, "Manual entry for item/bag no ");
                                            mBarcodeHelper.isAlertShown = true;
                                            mBarcodeHelper.getBagOrItemDetails(userInputText);

                                    } else if(mIsManifestNo) {
                                            if(EzyTrakUtils.isAlphaNumeric(userInputText)){
                                                EzyTrakLogger.debug(TAG, "Manual entry for manifest/awb");
                                                // Stored so that onValidManifestAWBScanned can stamp
                                                // the typed number into the response once the lookup
                                                // succeeds.
                                                recentScannedBarCode = userInputText;
                                                mBarcodeHelper.getManifestAwbNoDetails(userInputText, null);
                                            }else{
                                                EzyTrakLogger.debug(TAG, "Invalid manifest number is entered");
                                                mBarcodeHelper.isAlertShown = true;
                                                mBarcodeHelper.showBasicAlertMessage(getResources().
                                                                getString(R.string.empty), getResources().
                                                                getString(R.string.enter_valid_manifest_no),
                                                        getResources().getString(R.string.ok));
                                            }
                                    }
                                } else {
                                    EzyTrakLogger.debug(TAG, "Entered barcode not valid.");
                                    dialog.dismiss();
                                    mBarcodeHelper.isAlertShown = true;
                                    mBarcodeHelper.showBasicAlertMessage(getResources().
                                                    getString(R.string.empty), getResources().
                                                    getString(R.string.invalid_barcode),
                                            getResources().getString(R.string.ok));
                                    EzyTrakUtils.vibrateAlert(CheckInScanActivity.this);
                                }
                            }
                        }
                )
                .setNegativeButton(getResources().getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            // Cancelling clears the gate and restarts capture, so scanning resumes
                            // exactly as before the dialog opened.
                            public void onClick(DialogInterface dialog, int id) {
                                EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
                                EzyTrakUtils.hideKeyborad(userInput);
                                mBarcodeHelper.isAlertShown = false;
                                barcodeCapture.setEnabled(true);
                                dialog.cancel();
                            }
                        }

                );

                AlertDialog alertDialog = alertDialogBuilder.create();
                // Asks for the soft keyboard to open together with the dialog, so typing can start
                // at once.
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

                // Set before show so that scan callbacks arriving while the dialog is open are
                // ignored.
                mBarcodeHelper.isAlertShown = true;
                alertDialog.show();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

}
