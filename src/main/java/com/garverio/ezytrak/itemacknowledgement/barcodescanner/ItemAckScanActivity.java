/*
 * Runs the camera barcode screen for item acknowledgement, in either multi-scan or single-scan
 * mode as chosen by the launching intent. onCreate reads the mode flags, builds the
 * camera-plus-footer layout, and loads master data and bag details into an ItemAckBarcodeHelper.
 * Each decoded or hand-typed barcode goes to that helper, and its results come back through
 * onDataChanged. In multi-scan mode the growing set is returned to the caller when the confirm
 * button is pressed. In single-scan mode the first result triggers a bag validation request, whose
 * reply arrives in dataReceived and either opens the bag details screen or clears the scan. The
 * helper's mIsAlertshown flag is shared state: while it is true, camera results are ignored and
 * capture is kept disabled.
 */
package com.garverio.ezytrak.itemacknowledgement.barcodescanner;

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
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.barcode.BaseBelritraScanner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.itemacknowledgement.activity.ItemAckBagDetailsActivity;
import com.garverio.ezytrak.itemacknowledgement.activity.ItemAcknowledgementActivity;
import com.garverio.ezytrak.itemacknowledgement.adapter.onDataChangedListener;
import com.garverio.ezytrak.itemacknowledgement.barcodehelper.ItemAckBarcodeHelper;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.InboundBagModel;
import com.garverio.ezytrak.model.InboundItemModel;
import com.garverio.ezytrak.model.ItemAckIntentModel;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterItemCategory;
import com.garverio.ezytrak.model.MasterItemType;
import com.garverio.ezytrak.model.ValidateItemAckBagResponseModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * @description used for item acknowledgement barcode scan
 */

public class ItemAckScanActivity extends BaseBelritraScanner implements DataReceivedListener, View.OnClickListener,
        onDataChangedListener {

    private final String TAG = ItemAckScanActivity.class.getSimpleName();
    private RelativeLayout mMainRl, mFooterRl;
    /**
     * Multi-scan is the default and is turned off only when the intent explicitly passes false for
     * intent_multi_scan.
     */
    private boolean mIsMultiScan = true;
    private CheckBox mDamageItemCB;
    TextView mFoundTextView, mDoneButton;
    private LayoutInflater mInflater;
    private LoginModel mLoginModel;
    private TextView mCourierUseridTV, mDayDateTextView;
    /**
     * Holds every item accepted so far. As a HashSet, it merges repeats according to
     * InboundItemModel's equality. The count shown in the footer is its size, and it is what
     * setAllBarcodes returns and what sendBagValidateRequest reads.
     */
    public Set<InboundItemModel> mAllBarcodeResults = new HashSet<>();
    private int mScanButtonClickCounter = 0;
    private boolean mIsTrackingNumber = false;
    private ItemAckBarcodeHelper mBarcodeHelper = null;
    ImageView mEnterManual, mToggleTorchButton;
    ItemAckIntentModel mItemAckIntentModel;
    /**
     * Starts from the list the caller passed in and grows with each onDataChanged batch. The same
     * list instance is passed to the helper on every scan, so it sees all earlier items.
     */
    ArrayList<InboundItemModel> mExistingBarcodeList = new ArrayList<>();
    /**
     * Local record of the torch state, flipped on every tap of the torch button. It is not read
     * back from the camera.
     */
    private boolean mTorch = false;
    /**
     * Message code for barcodeCountHandler that unchecks the damage checkbox. Code 0 refreshes the
     * found count.
     */
    private final int UPDATE_CHECKBOX = 2;

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Read before initVariables, which fills the courier id text only when this model is
        // non-null.
        mLoginModel =
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue("Login_Model_Prefs");

        // The mode flags must be set before initVariables, which hides the bottom button row when
        // mIsMultiScan is false.
        if (!getIntent().getBooleanExtra("intent_multi_scan", true)) {
            mIsMultiScan = false;
        }

        if (getIntent().getBooleanExtra("is_tracking_no", false)) {
            mIsTrackingNumber = true;
        }

        initVariables();

        EzyTrakLogger.debug(TAG, "scann mIsMultiScan :: " + mIsMultiScan + " ::::mIsTrackingNumber"
                + mIsTrackingNumber);

        if (getIntent().hasExtra("existing barcode list")) {
            mExistingBarcodeList = (ArrayList) getIntent()
                    .getSerializableExtra("existing barcode list");
        }
        // The helper is built only after initVariables and is given the base class's
        // barcodeCapture, so everything below that touches mBarcodeHelper depends on this line.
        mBarcodeHelper = new ItemAckBarcodeHelper(this, barcodeCapture);

        if (getIntent().hasExtra("Master Data  lists")) {
            mItemAckIntentModel = (ItemAckIntentModel) getIntent()
                    .getSerializableExtra("Master Data  lists");
            mBarcodeHelper.setMasterCountryList(mItemAckIntentModel.getMasterCountryList());
            mBarcodeHelper.setMasterItemTypeList(mItemAckIntentModel.getMasterItemTypeList());
            mBarcodeHelper.setMasterItemCategoryList(mItemAckIntentModel.getMasterItemCategoryList());
            mBarcodeHelper.setMasterCurrencyRateList(mItemAckIntentModel.getMasterCurrencyRateArrayList());

        }

        // The service mapping either comes ready-made from the intent or is loaded asynchronously
        // from the database. In the second case, it is stored later in the
        // DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING branch of dataReceived, so it can be absent when
        // the first scans arrive.
        if (getIntent().hasExtra("ITEM_TYPE_CATEGORY_DETAILS")) {
            mBarcodeHelper.mMasterServiceTyepHashMap = (HashMap) getIntent().getSerializableExtra("ITEM_TYPE_CATEGORY_DETAILS");
        } else {
            MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
            masterDataTaskHelper.retrieveMasterItemTypeCategory();
        }

        if (getIntent().hasExtra("BagDetails")) {
            mBarcodeHelper.setBagDetails((InboundBagModel) getIntent()
                    .getSerializableExtra("BagDetails"));

        }

        if (getIntent().hasExtra("master_cat_list")) {
            mBarcodeHelper.setmMasterItemCategoryList((ArrayList) getIntent()
                    .getSerializableExtra("master_cat_list"));

        }
    }

    /**
     * @description Set all barcodes in a ArrayList
     */

    protected void setAllBarcodes() {
        EzyTrakLogger.debug(TAG, "setAllBarcodes start");
        // The set is copied into an ArrayList so it can be put into the result intent as a
        // serializable extra. Its order is the HashSet's iteration order, not scan order.
        ArrayList<InboundItemModel> scannedItems = new ArrayList<>();
        scannedItems.addAll(mAllBarcodeResults);
        Intent intent = new Intent();
        intent.putExtra("ScannedItemsList", scannedItems);
        // The result is set before finish() so the calling activity receives RESULT_OK with the
        // list under ScannedItemsList.
        setResult(RESULT_OK, intent);
        finish();
        EzyTrakLogger.debug(TAG, "setAllBarcodes end");
    }

    /*
     * Handles the scanned barcodes.
     */

    protected void onScanStatusUpdate(final List<Barcode> scanStatus) {
        // The alert flag is checked once per batch, before the loop. If handling one barcode
        // raises the flag, the remaining barcodes of the same batch are still passed to the
        // helper.
        if (!mBarcodeHelper.mIsAlertshown) {
            for (Barcode scannedBarcode : scanStatus) {
                // One alert tone plays for each barcode in the batch, so two codes decoded in the
                // same frame give two tones.
                EzyTrakUtils.playAlertTone(EzyTrakApplication.getContext());
                EzyTrakLogger.debug(TAG, "Scanned Barcode:" + scannedBarcode.getData());
                mBarcodeHelper.handleScanScenarios(scannedBarcode.getData(),
                        mIsTrackingNumber, mExistingBarcodeList, mDamageItemCB, true);
            }

        }
    }

    /*
     * Open bag details activity to display bag details for the scanned barcode.
     */

    public void openBagDetailsActivity(InboundBagModel bagModel) {
        Intent intent = new Intent();
        intent.setClass(this, ItemAckBagDetailsActivity.class);
        intent.putExtra("BagDetails", bagModel);
        // Forwards the master data model, whose item type and category lists dataReceived has just
        // narrowed for this bag.
        intent.putExtra("Master Data  lists", mItemAckIntentModel);
        startActivity(intent);
        // Finishing here removes the scanner from the back stack, so back from bag details does
        // not return to it.
        finish();
    }

    @Override
    public void dataReceived(ResultDTO result) {
        // Both conditions are evaluated. A reply that arrives after the activity has started
        // finishing is dropped.
        if (result != null & !isFinishing()) {
            Bundle bundle;
            ValidateItemAckBagResponseModel bagRespModel;
            switch (result.getRequestOperationCode()) {
                // bag validate request
                case 2001:
                    // The flag is reset first and raised again only in the invalid-bag branch, so
                    // a successful validation leaves camera results unblocked.
                    mBarcodeHelper.mIsAlertshown = false;
                    bundle = result.getBundle();
                    if (bundle != null) {
                        bagRespModel = (ValidateItemAckBagResponseModel) bundle
                                .getSerializable("result_data");
                        if (result.getResultCode() == 0) {
                            // A non-zero status with no bag details counts as an invalid bag.
                            // Details that are present are used even if the status is non-zero,
                            // because of the else-if below.
                            if (bagRespModel != null && bagRespModel.getBagValidateResponseStatus() != 0 && bagRespModel.getBagDetails() == null) {
                                //Invalid Bag
                                mBarcodeHelper.mIsAlertshown = true;
                                mBarcodeHelper.showErrorMessageDialog("Invalid Bag", EzyTrakUtils.getErrorMessage(bagRespModel.getBagValidateResponseStatus()), this);

                                // Clearing the set and sending message 0 resets the found counter
                                // to 0. Capture stays disabled from sendBagValidateRequest, since
                                // this branch does not re-enable it.
                                mAllBarcodeResults.clear();
                                barcodeCountHandler.sendEmptyMessage(0);
                            } else if (bagRespModel != null && bagRespModel.getBagDetails() != null) {
                                EzyTrakLogger
                                        .debug(TAG,
                                                "bag details received ::"
                                                        + bagRespModel.getBagDetails()
                                                        .getBagLabel());

                                // The destination description is filled only when country master
                                // data was supplied. Otherwise the bag model keeps whatever value
                                // it already had.
                                if (null != mItemAckIntentModel.getMasterCountryList()) {
                                    String destinationCountry = mBarcodeHelper.getDestinationCountryDescByCode(bagRespModel.getBagDetails().getDestinationCountryCode(), mItemAckIntentModel.getMasterCountryList()); //here from master data list get description belong to its country code.
                                    bagRespModel.getBagDetails().setDestinationCountry(destinationCountry);
                                }

                                // Reads fixed positions in the bag label, so the label must have
                                // at least 15 characters. The character at index 12 is the
                                // transport mode, and indices 13 to 14 are the mail subclass. For
                                // example, in a 15-character label ending in "A01", the transport
                                // mode is "A" and the subclass is "01".
                                String mailSubClass = bagRespModel.getBagDetails().getBagLabel().substring(13, 15);
                                String transportMode = String.valueOf(bagRespModel.getBagDetails().getBagLabel().charAt(12));
                                ArrayList<MasterItemType> masterItemTypeArrayList = mBarcodeHelper.getItemTypeForNormalBags(mBarcodeHelper.mMasterServiceTyepHashMap, mailSubClass, transportMode);
                                ArrayList<MasterItemCategory> masterItemCategoryArrayList = mBarcodeHelper.getItemCategoryForNormalBags(mBarcodeHelper.mMasterServiceTyepHashMap, mailSubClass, transportMode);
                                // The bag is opened only when the service mapping yields at least
                                // one item type and at least one category for this subclass and
                                // mode. An empty or missing mapping, such as before the database
                                // load completes, leads to the invalid-bag alert instead.
                                if (
                                        (masterItemCategoryArrayList != null && masterItemCategoryArrayList.size() > 0)
                                                &&
                                                (masterItemTypeArrayList != null && masterItemTypeArrayList.size() > 0)
                                    ) {
                                    mItemAckIntentModel.setMasterItemTypeList(masterItemTypeArrayList);
                                    mItemAckIntentModel.setMasterItemCategoryList(masterItemCategoryArrayList);
                                    openBagDetailsActivity(bagRespModel.getBagDetails());
                                } else {
                                    mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_bag), getResources()
                                            .getString(R.string.ok_btn_txt));
                                    mAllBarcodeResults.clear();
                                    barcodeCountHandler.sendEmptyMessage(0);
                                }
                            }

                        } else {
                            EzyTrakLogger.debug(TAG,
                                    "error : " + result.getResultCode());
                            mAllBarcodeResults.clear();
                            barcodeCountHandler.sendEmptyMessage(0);
                            // Only this error branch switches capture back on, so the user can
                            // scan another bag after a failed request.
                            barcodeCapture.setEnabled(true);
                        }
                    } else {
                        EzyTrakLogger.debug(TAG,
                                "Data receive bag validate request bundle null");
                    }

                    break;
                // master item type retrieval from the database
                case DBConstants.DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING:
                    EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_ITEM_TYPE");
                    // The map is replaced only when a non-null result is present. A null result
                    // leaves any earlier map in place.
                    if (result.getBundle() != null && result.getBundle().getSerializable("result_data") != null) {
                        Bundle bundleResult = result.getBundle();
                        mBarcodeHelper.mMasterServiceTyepHashMap = (HashMap) bundleResult.getSerializable("result_data");
                        EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIVE_MASTER_ITEM_TYPE success" + mBarcodeHelper.mMasterServiceTyepHashMap.size());
                    } else {
                        EzyTrakLogger.debug(TAG, "dataReceive DB_RETRIEVE_MASTER_SERVICE_MAIL_MAPPING success null data");
                    }
                    break;

            }
        }
    }

    /*
     *Send bag validate request to the webservice.
     */

    public void sendBagValidateRequest() {
        // Raising the flag and disabling capture keeps further scans from being handled while the
        // request is outstanding. dataReceived lowers the flag again.
        mBarcodeHelper.mIsAlertshown = true;
        barcodeCapture.setEnabled(false);
        ArrayList<InboundItemModel> scannedItems = new ArrayList<>();
        scannedItems.addAll(mAllBarcodeResults);

        // With an empty set no request is sent, yet capture stays disabled and the flag stays
        // raised.
        if (scannedItems.size() > 0) {
            // Only one item number is validated: the first one in the HashSet's iteration order.
            mBarcodeHelper.validateBagRequest(scannedItems.get(0).getItemNumber(), this);
        }
    }

    /**
     * @description Launch item acknowledgement activity.
     */

    public void launchItemAckActivity() {
        Intent intent_itemAck_activity = new Intent(this, ItemAcknowledgementActivity.class);
        startActivity(intent_itemAck_activity);
        // Finishing means back from the acknowledgement screen does not reopen the scanner.
        finish();
    }

    /*
     * Handles back button action.
     */

    @Override
    public void onBackPressed() {
        //in single scan mode launch item acknowledgement activity
        if (!mIsMultiScan) {
            launchItemAckActivity();

        } else {
            // In multi-scan mode, back leaves without setting a result, so the caller gets the
            // default canceled result rather than the scanned list.
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.manual_entry_img:
                // Opens a text-entry dialog as an alternative to the camera. The typed value goes
                // through the same handleScanScenarios path as a camera scan.
                View promptsView = LayoutInflater.from(this).inflate(R.layout.barcode_manual_dialog, null);
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

                // set barcode_manual_dialog.xml to alertdialog builder
                alertDialogBuilder.setView(promptsView);

                final EditText userInput = (EditText) promptsView
                        .findViewById(R.id.editTextDialogUserInput);
                //Capitalize all entered characters
                userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

                // set dialog message
                alertDialogBuilder
                        .setCancelable(false)
                        .setPositiveButton(getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {

                                        EzyTrakUtils.hideKeyborad(userInput);
                                        userInput.getText().toString();
                                        EzyTrakLogger.debug(TAG,
                                                "Manual entry: ITEM_ENTERED:::" + userInput.getText().toString());
                                        // The flag is lowered and capture re-enabled before the
                                        // typed value is handled, so the helper sees the same
                                        // state as for a camera scan and may raise the flag again
                                        // itself.
                                        mBarcodeHelper.mIsAlertshown = false;
                                        barcodeCapture.setEnabled(true);
                                        // Only surrounding whitespace is trimmed. An input of only
                                        // spaces becomes empty and takes the invalid-barcode
                                        // branch.
                                        String strBarcode = userInput.getText().toString().trim();
                                        if (strBarcode.length() > 0) {
                                            //This method is used to handle different scenarios after receiving the item for different cases
                                            mBarcodeHelper.handleScanScenarios(strBarcode, mIsTrackingNumber, mExistingBarcodeList, mDamageItemCB, true);
                                        } else {
                                            EzyTrakLogger.debug(TAG,
                                                    "Entered barcode not valid.");
                                            dialog.dismiss();
                                            // Raising the flag again makes onScanStatusUpdate
                                            // ignore camera results while the invalid-barcode
                                            // alert is showing, even though capture was just
                                            // re-enabled.
                                            mBarcodeHelper.mIsAlertshown = true;
                                            mBarcodeHelper.showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),
                                                    getResources().getString(R.string.ok));
                                            EzyTrakUtils.vibrateAlert(ItemAckScanActivity.this);
                                        }

                                    }
                                })
                        .setNegativeButton(getResources().getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        barcodeCapture.setEnabled(true);
                                        EzyTrakUtils.hideKeyborad(userInput);
                                        EzyTrakLogger.debug(TAG, "Manual entery dialog cancelled");
                                        mBarcodeHelper.mIsAlertshown = false;
                                        dialog.cancel();
                                    }
                                });
                // create alert dialog
                AlertDialog alertDialog = alertDialogBuilder.create();
                //Show the soft keyboard when this window opens
                alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                // The flag is raised and capture disabled before the dialog appears, so camera
                // decodes are not processed while the user is typing. Both dialog buttons undo
                // this.
                mBarcodeHelper.mIsAlertshown = true;
                barcodeCapture.setEnabled(false);
                alertDialog.show();
                break;
            case R.id.toggle_torch_btn:
                // Flips the stored state and then applies it. Starting from false, the first tap
                // turns the torch ON and the second turns it OFF.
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

            case R.id.confrmScanBtn:

                // Pressing confirm with nothing scanned only shows a toast. The activity stays
                // open, and no result is set.
                if (mAllBarcodeResults != null && mAllBarcodeResults.size() > 0) {
                    setAllBarcodes();
                } else {
                    Toast.makeText(this, getResources().getString(R.string.plz_scan_before_procedding), Toast.LENGTH_SHORT).show();
                }
                break;

        }

    }

    /*
     * UI declarations and initializations.
     */

    private void initVariables() {

        RelativeLayout.LayoutParams rParams;
        mMainRl = new RelativeLayout(this);
        mInflater = LayoutInflater.from(this);

        // The footer is inflated without a parent and added on top of the camera view below. Views
        // added later to a RelativeLayout draw over earlier ones.
        mFooterRl = (RelativeLayout) mInflater.inflate(R.layout.footer_buttons_layout, null);

        mFoundTextView = (TextView) mFooterRl.findViewById(R.id.num_found_text);

        rParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mEnterManual = (ImageView) mFooterRl.findViewById(R.id.manual_entry_img);
        mEnterManual.setOnClickListener(this);
        mToggleTorchButton = (ImageView) mFooterRl.findViewById(R.id.toggle_torch_btn);
        mToggleTorchButton.setOnClickListener(this);
        Button mSingleScanButton = (Button) mFooterRl.findViewById(R.id.button_single_scan);
        // dataCaptureView comes from the base scanner class and fills the whole screen under the
        // footer overlay.
        mMainRl.addView(dataCaptureView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mMainRl.addView(mFooterRl, rParams);
        this.setContentView(mMainRl);
        final LinearLayout bottomBtnLL = (LinearLayout) mFooterRl.findViewById(R.id.confmDamagedLL);

        mDoneButton = (Button) mFooterRl.findViewById(R.id.confrmScanBtn);


        mDoneButton.setVisibility(View.VISIBLE);
        mDoneButton.setOnClickListener(this);
        LinearLayout mItemDetailsLl = (LinearLayout) mFooterRl.findViewById(R.id.confrm_damagdll);

        mItemDetailsLl.setVisibility(View.INVISIBLE);
        mCourierUseridTV = (TextView) mFooterRl.findViewById(R.id.courier_id_value);
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId());
        }
        // This lookup uses the activity's own findViewById, so it works only after setContentView
        // above has attached the footer.
        mDayDateTextView = (TextView) findViewById(R.id.curdate_day_value);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));
        mDamageItemCB = (CheckBox) mFooterRl.findViewById(R.id.damage_checkbox);
        // The single-scan button is always hidden. Mode only controls the confirm/damage row
        // below.
        mSingleScanButton.setVisibility(View.GONE);
        if (!mIsMultiScan) {
            bottomBtnLL.setVisibility(View.GONE);
        } else {
            bottomBtnLL.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // If a dialog or request was pending when the activity paused, capture stays off after
        // resuming until that flow lowers the flag.
        if (mBarcodeHelper.mIsAlertshown) {
            barcodeCapture.setEnabled(false);
        }

    }

    /*
     * This is called when the Activity is partially hidden.
     */

    @Override
    protected void onPause() {
        super.onPause();
        // Scanning stops whenever the activity is partly or fully hidden. stopScanning is provided
        // by the base scanner class.
        stopScanning();
    }

    @Override
    public void onBarcodeScanned(BarcodeCapture barcodeCapture, BarcodeCaptureSession scanSession,
                                 FrameData frameData) {
        // Only barcodes newly recognized in this frame are used, so a code that stays in view is
        // not reported again on each frame.
        List<Barcode> newlyDecoded = scanSession.getNewlyRecognizedBarcodes();
        if (newlyDecoded != null) {
            EzyTrakLogger.debug(TAG, "Barcode Scanned :" + newlyDecoded.size());
            onScanStatusUpdate(newlyDecoded);
        } else {
            EzyTrakLogger.debug(TAG, "Null barcodes");
        }
    }

    /*
     * Show alert message
     */

    public void showAlertMessage(
            String title, String message, String btnLabel) {
        // No dialog is built once the activity is finishing.
        if (!isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false).setPositiveButton(btnLabel,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            builder.setMessage(message);
            // Passing null for title gives a dialog with no title bar text.
            if (title != null) {
                builder.setTitle(title);
            }
            // The dialog can be closed only with its single button.
            AlertDialog alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    /*
     * Handles returned list from handleScanScenario () method.
     */

    @Override
    public void onDataChanged(Set<InboundItemModel> resultList) {
        if (resultList != null) {
            // The new items are appended to the list passed into later handleScanScenarios calls,
            // so subsequent scans see them as existing.
            mExistingBarcodeList.addAll(resultList);
            // If the set was ever null, it would become the very set the helper passed in, not a
            // copy.
            if (mAllBarcodeResults == null) {
                mAllBarcodeResults = resultList;
            } else {
                mAllBarcodeResults.addAll(resultList);
            }

            // Single-scan mode validates as soon as at least one item is held. Multi-scan mode
            // only updates the display.
            if (!mIsMultiScan) {
                // single scan: validate the scanned bag right away
                if (mAllBarcodeResults.size() > 0) {
                    sendBagValidateRequest();
                }
            } else {
                // A checked damage box is cleared after each accepted batch, so the damage mark
                // applies to that scan only.
                if (mDamageItemCB.isChecked()) {
                    barcodeCountHandler.sendEmptyMessage(UPDATE_CHECKBOX);
                }
                // After any accepted multi-scan batch, the helper's check-digit setting is forced
                // on and stays on.
                if (!mBarcodeHelper.isCheckDigitEnabled) {
                    mBarcodeHelper.isCheckDigitEnabled = true;
                }
                barcodeCountHandler.sendEmptyMessage(0);
            }
        }

    }

    /**
     * Created without an explicit Looper, this Handler posts to the thread that built the
     * activity, so views are updated on the main thread. Both message codes touch views created in
     * initVariables.
     */
    private Handler barcodeCountHandler = new Handler() {
        public void handleMessage(Message mesg) {
            switch (mesg.what) {
                case 0:
                    // The text is the current set size. Since results are cleared before sending 0
                    // after a failed bag validation, it shows 0.
                    mFoundTextView.setText("" + mAllBarcodeResults.size());
                    break;
                case UPDATE_CHECKBOX:
                    mDamageItemCB.setChecked(false);
                    break;

            }
        }
    };


}
