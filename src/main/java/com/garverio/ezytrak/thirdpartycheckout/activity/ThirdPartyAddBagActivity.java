/*
 * Lets a courier choose a vendor agent, plus an LCO code and a disposal code for the VT0003 vendor
 * type, then enter one bag or item number and pass the looked-up details to
 * ThirdPartyScanBagItemActivity. onCreate reads the vendor type and vendor list from the intent,
 * asks for LCO codes and builds the form. dataReceived later fills the LCO spinner and handles the
 * item-detail reply. Numbers arrive through a text watcher on the item field when Bluetooth is on,
 * through a manual-entry dialog, or from ThirdPartyScannerActivity via onActivityResult. The first
 * two share handleScanScenarios, and the isAlertShown and mBuilder flags block new input and new
 * alerts while a dialog is up.
 */
package com.garverio.ezytrak.thirdpartycheckout.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.BagAckBarcode;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.MasterLCOCode;
import com.garverio.ezytrak.model.MasterVendor;
import com.garverio.ezytrak.model.MasterVendorType;
import com.garverio.ezytrak.model.ThirdPartyItem;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.thirdpartycheckout.taskhelper.ThirdPartyItemDetailsTaskHelper;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The launching intent must carry a MasterVendorType under "VendorTypeCategory". Its vendor type
 * code decides which fields are required, and the handlers read it without a null check.
 */
public class ThirdPartyAddBagActivity extends BaseActivity implements DataReceivedListener,
        View.OnClickListener {

    private static final String TAG = ThirdPartyAddBagActivity.class.getName();
    /**
     * Request code for ThirdPartyScannerActivity; onActivityResult acts only on results that carry
     * this code.
     */
    private static final int THIRD_PARTY_SCAN_BARCODE_ACTIVITY = 11;
    private Button mScanButton;
    private ImageView mScanCN51ImageView;
    private LoginModel mLoginModel;
    private Spinner mVendorAgentSpinner;
    private TextView mSelectedVendorTextView;
    private MasterVendorType mSelectedVendorCategory;
    private CheckBox mPODRequiredCheckBox;
    private TextView mCourierUseridTV;
    private EditText mBagItemNumberEditText;
    private EditText mDisposalCodeEditText;
    /**
     * Responses gathered for the current hand-off. The list is emptied each time
     * ThirdPartyScanBagItemActivity is started, so every hand-off carries only what was gathered
     * since the previous one.
     */
    private List<GetThirdPartyItemDetailResponse> mScannedItemsList;
    private String mSelectedVendorAgentCode;
    private String mSelectedVendorType;
    private List<MasterVendor> mVendorsList;
    private List<String> mLcoCodes;
    private String mLCOCode;
    private String mDisposalCode;
    private Spinner mLCOCodesSpinner;
    /**
     * Every BagAckBarcode accepted by handleScanScenarios. It stays null until the first number is
     * accepted, and unlike mExistingBarcodeList it is not cleared on hand-off.
     */
    public Set<BagAckBarcode> mAllBarcodeResults;
    /**
     * Raw numbers sent for lookup in the current round, used by isItemAlreadyScanned to reject
     * repeats. A failed lookup removes its own number, and a successful hand-off clears the whole
     * list.
     */
    private List<String> mExistingBarcodeList = new ArrayList<String>();
    private LinearLayout mRoute_LL;
    private TextView mDayDateTextView;
    private TextView mRoute_idTV;
    private LinearLayout mCourier_route_toplayout;
    /**
     * Last number sent for lookup, so dataReceived knows which entry to drop from
     * mExistingBarcodeList when the reply reports an error.
     */
    String mScannedBarcode;
    /**
     * Non-null while a basic alert is on screen. showBasicAlertMessage ignores new messages until
     * that alert's OK button sets this back to null.
     */
    private AlertDialog.Builder mBuilder = null;
    protected Set<BagAckBarcode> mItemNumberBarcodeList;
    /**
     * True while a dialog is up. The text watcher then clears the item field instead of processing
     * it, so input entered behind a dialog is dropped.
     */
    private boolean isAlertShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_add_bag);
        // The LCO spinner gets its adapter only when dataReceived handles DB_RETRIVE_MASTER_LCO_CODE.
        MasterDataTaskHelper dbTaskHelper = new MasterDataTaskHelper(this);
        dbTaskHelper.retrieveMasterLCOCodeData();
        // Registers this activity under TAG; onDestroy removes the same key.
        addRef(TAG, this);
        // Must run before initializeUiComponents, which reads mSelectedVendorCategory and
        // mVendorsList.
        getValuesFromBundle();
        initializeUiComponents();
    }

    private void initializeUiComponents() {
        // Runs before mCourier_route_toplayout is assigned below, so this first call does not
        // recolour the route bar. Only later calls through onNetworkChange colour it.
        updateTopNavBar(isDeviceOnline(this));
        mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(this).getValue(
                "Login_Model_Prefs");
        mCourierUseridTV = (TextView) findViewById(R.id.tvCourierUserid);
        mRoute_idTV = (TextView) findViewById(R.id.tvRoute_id);
        mRoute_LL = (LinearLayout) findViewById(R.id.Route_LL);

        // The courier id and the route bar's parent are set only when login data was saved in
        // preferences. Otherwise the courier label keeps its layout text and the route bar is
        // never recoloured.
        if (mLoginModel != null) {
            mCourierUseridTV.setText(mLoginModel.getLoginPaylod().getLoginPayloadUser()
                    .getLoginPayloadUserCourierId());
            mCourier_route_toplayout = (LinearLayout) mRoute_LL.getParent();
        }
        mRoute_LL.setVisibility(View.INVISIBLE);

        mDayDateTextView = (TextView) findViewById(R.id.tvCurrentDateAndDay);
        mDayDateTextView.setText(EzyTrakUtils.getCurrentDateAndDay(this));

        mSelectedVendorTextView = (TextView) findViewById(R.id.tvSelectedVendorCategory);
        mSelectedVendorTextView.setText(mSelectedVendorCategory.getVendorTypeDesc());

        mVendorAgentSpinner = (Spinner) findViewById(R.id.spinner_agent_selector);
        setVendorsSpinnerData();

        mLCOCodesSpinner = (Spinner) findViewById(R.id.spinnerAddBagLCOCodes);
        // Under VT0003 the disposal field is enabled only when a real LCO code (a position above
        // 0, past the placeholder) is chosen, and it is disabled again if the placeholder is
        // picked. For every other vendor type the field is always enabled.
        mLCOCodesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0 && mSelectedVendorCategory.getVendorTypeCode().equalsIgnoreCase("VT0003")) {
                    mDisposalCodeEditText.setEnabled(true);
                } else if (!mSelectedVendorCategory.getVendorTypeCode().equalsIgnoreCase("VT0003")) {
                    mDisposalCodeEditText.setEnabled(true);
                } else {
                    mDisposalCodeEditText.setEnabled(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        mScanButton = (Button) findViewById(R.id.buttonThirdPartyScan);
        mScanButton.setOnClickListener(this);

        mScanCN51ImageView = (ImageView) findViewById(R.id.ivThirdPartyAddBagScanCN51);
        mScanCN51ImageView.setOnClickListener(this);
        mBagItemNumberEditText = (EditText) findViewById(R.id.etAddBagItemNumber);
        mPODRequiredCheckBox = (CheckBox) findViewById(R.id.checkbox_third_party_scan_pod_required);
        mDisposalCodeEditText = (EditText) findViewById(R.id.etAddBagDisposalCode);

        // VT0003 starts with the disposal and item fields disabled.
        // setFieldsAccordingToDeviceModel runs afterwards and sets the item field's enabled state
        // from the Bluetooth status, so that call decides the final state.
        if (mSelectedVendorCategory.getVendorTypeCode().equalsIgnoreCase("VT0003")) {
            mDisposalCodeEditText.setEnabled(false);
            mBagItemNumberEditText.setEnabled(false);
        } else {
            mDisposalCodeEditText.setEnabled(true);

        }

        setFieldsAccordingToDeviceModel();

        // Fresh lists replace the field initializers, so each new form starts with no recorded
        // numbers or responses.
        mExistingBarcodeList = new ArrayList<String>();
        mScannedItemsList = new ArrayList<GetThirdPartyItemDetailResponse>();
    }

    /**
     * Builds mVendorsList with a "select vendor" placeholder at index 0, followed by the vendors
     * from the "Vendors" extra. Every check for vendor spinner position 0 therefore means no real
     * vendor is chosen. If the extra is missing or empty, the spinner holds only the placeholder.
     */
    private void getValuesFromBundle() {
        if (getIntent() != null) {
            mSelectedVendorCategory = (MasterVendorType) getIntent().getExtras().get(
                    "VendorTypeCategory");
            List<MasterVendor> vendorsList = (List<MasterVendor>) getIntent().getSerializableExtra(
                    "Vendors");
            mVendorsList = new ArrayList<MasterVendor>();
            MasterVendor selectLabel = new MasterVendor();
            selectLabel.setVendorName(getString(R.string.select_vendor));
            mVendorsList.add(selectLabel);
            if (vendorsList != null && vendorsList.size() > 0) {
                mVendorsList.addAll(vendorsList);
            }

        }
    }

    /**
     * Update Vendors Spinner data
     */
    private void setVendorsSpinnerData() {
        // ArrayAdapter shows each MasterVendor through its toString, so the placeholder and the
        // vendors display whatever that method returns.
        ArrayAdapter<MasterVendor> dataAdapter = new ArrayAdapter<MasterVendor>(this,
                android.R.layout.simple_spinner_item, mVendorsList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mVendorAgentSpinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();

    }

    /**
     * Uses the same adapter pattern for LCO codes. mLcoCodes is built in dataReceived with a
     * placeholder at index 0, so this is meant to run after that list exists.
     */
    private void setLCOSpinnerData() {
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, mLcoCodes);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mLCOCodesSpinner.setAdapter(dataAdapter);
        dataAdapter.notifyDataSetChanged();

    }

    @Override
    public void processNotification(int requestID, NotificationPayloadRequestModel mPayloadRequestModel) {
    }

    /**
     * Rebuilds the action bar around the custom title view on every call; tapping the title closes
     * the screen through onClick. Online state uses the blue theme and offline state the grey
     * header, and the route bar follows once it has been found.
     */
    private void updateTopNavBar(boolean nwStatus) {
        this.getSupportActionBar().setDisplayShowTitleEnabled(true);
        this.getSupportActionBar().setCustomView(R.layout.nav_title_count);
        // show custom view and home as up
        this.getSupportActionBar().setDisplayOptions(20);
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        TextView tvTitle = (TextView) this.getSupportActionBar().getCustomView()
                .findViewById(R.id.nav_tv_title);
        tvTitle.setText(getResources().getString(R.string.third_party_title));
        tvTitle.setOnClickListener(this);
        if (nwStatus) {
            getSupportActionBar().setBackgroundDrawable(
                    new ColorDrawable(getResources().getColor(R.color.generic_blue_color)));
            tvTitle.setBackgroundResource(R.drawable.generic_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(
                        R.color.light_blue));
            }
        } else {
            getSupportActionBar().setBackgroundDrawable(
                    getResources().getDrawable(R.drawable.off_header));
            tvTitle.setBackgroundResource(R.drawable.offline_button_selector);
            if (mCourier_route_toplayout != null) {
                mCourier_route_toplayout.setBackgroundColor(getResources().getColor(
                        R.color.Offline_grey));
            }
        }
    }

    /**
     * With Bluetooth on, the item field is editable and watched, the image opens manual entry and
     * the POD checkbox is shown. With Bluetooth off, the item field is locked, the Scan button
     * leads to ThirdPartyScannerActivity and POD is hidden. processBluetoothConnectivity calls
     * this again when the link changes.
     */
    private void setFieldsAccordingToDeviceModel() {
        if (EzyTrakUtils.getBluetoothStatus()) {
            mBagItemNumberEditText.setEnabled(true);
            mScanCN51ImageView.setVisibility(View.VISIBLE);
            mScanButton.setVisibility(View.GONE);
            mBagItemNumberEditText.addTextChangedListener(mTextWatcher);
            mPODRequiredCheckBox.setVisibility(View.VISIBLE);
        } else {
            mBagItemNumberEditText.setEnabled(false);
            mScanCN51ImageView.setVisibility(View.GONE);
            mScanButton.setVisibility(View.VISIBLE);
            mPODRequiredCheckBox.setVisibility(View.GONE);
        }
    }

    private TextWatcher mTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Fires when the text ends in a newline or when more than one character arrives in a
            // single change. For example, input of "AB123\n" ends in "\n" and triggers; pasting
            // "AB123" gives count 5 and triggers; typing "A" gives count 1 with no newline and
            // waits. Clearing the field afterwards fires again with empty text and count 0, which
            // does not trigger.
            if ((s.length() > 0 && (s.subSequence(s.length() - 1, s.length())).toString().equalsIgnoreCase("\n")) || count > 1) {

                EzyTrakLogger.debug(TAG, "Character : " + s.toString() + " : Count : " + count);
                // Processes the text only when the field holds non-blank text and no dialog is up.
                // Otherwise the field is cleared so partial input does not build up.
                if (mBagItemNumberEditText.getText().toString() != null
                        && mBagItemNumberEditText.getText().toString().trim().length() > 0 && !isAlertShown) {
                    EzyTrakLogger.debug(TAG, "Item Number Scanned :" + mBagItemNumberEditText.getText().toString().trim());
                    if (isValidToScan()) {
                        // The vendor, LCO and disposal values are copied into fields here because
                        // dataReceived later passes them to the next screen. mLCOCode is replaced
                        // only when a real LCO is selected; otherwise it keeps any earlier value.
                        MasterVendor selectedVendor = (MasterVendor) mVendorAgentSpinner.getSelectedItem();
                        mSelectedVendorType = selectedVendor.getVendorType();
                        mSelectedVendorAgentCode = selectedVendor.getVendorCode();
                        if (mLCOCodesSpinner.getSelectedItemPosition() > 0) {
                            mLCOCode = mLCOCodesSpinner.getSelectedItem().toString();
                        }
                        mDisposalCode = mDisposalCodeEditText.getText().toString();
                        mItemNumberBarcodeList = new HashSet<BagAckBarcode>();
                        mItemNumberBarcodeList = handleScanScenarios(mBagItemNumberEditText.getText().toString().trim());
                    } else {
                        EzyTrakLogger.debug(TAG, "Ontext change somthing is missing while scanning");
                        // isValidToScan has already shown its alert, and clearing the field means
                        // the number must be entered again.
                        mBagItemNumberEditText.setText(getResources().getString(R.string.empty));
                    }

                } else {
                    mBagItemNumberEditText.setText(getResources().getString(R.string.empty));
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    // scan item or bag number manually and scanned from edit text
    private Set<BagAckBarcode> handleScanScenarios(String itemNumber) {
        // Input that is only whitespace does nothing and returns the current set. A number that
        // fails EzyTrakUtils.isValidBarcode gets an alert and a vibration, and a valid number
        // already in mExistingBarcodeList gets the repeat alert. Otherwise the detail request is
        // sent and the number is recorded in mAllBarcodeResults, mExistingBarcodeList and
        // mScannedBarcode. For example, a new valid "AB123" is sent; entering "AB123" again before
        // the reply shows the repeat alert.
        BagAckBarcode barcodeResult = new BagAckBarcode();
        barcodeResult.bagBarcode = itemNumber;
        barcodeResult.scannedTimeStamp = new Date().getTime();

        if (barcodeResult.bagBarcode.trim().length() > 0) {
            if (EzyTrakUtils.isValidBarcode(itemNumber)) {
                EzyTrakLogger.error(TAG, "Sending GetThirdPartyItemDetails request...");
                if (isItemAlreadyScanned(itemNumber)) {
                    EzyTrakLogger.debug(TAG, "handleScanScenarios item already scanned : " + itemNumber);
                    // isAlertShown is set before the alert is shown so the watcher ignores input
                    // while it is up; the alert's OK button clears it.
                    isAlertShown = true;
                    showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.barcode_repeat),
                            getResources().getString(R.string.ok_btn_txt));
                    mBagItemNumberEditText.setText("");
                } else {
                    EzyTrakLogger.debug(TAG, "handleScanScenarios is a tracking number");
                    // Recording does not wait for the reply, so a second entry of the same number
                    // counts as a repeat even before dataReceived runs.
                    sendGetThirdPartyItemDetailsRequest(itemNumber);
                    EzyTrakLogger.debug(TAG, "handleScanScenarios  is a tracking number VALID");
                    // Created on the first accepted number. Because it is a HashSet, whatever
                    // equality BagAckBarcode defines decides which entries count as the same.
                    if (mAllBarcodeResults != null) {
                        mAllBarcodeResults.add(barcodeResult);
                    } else {
                        HashSet<BagAckBarcode> barcodeList = new HashSet<BagAckBarcode>();
                        barcodeList.add(barcodeResult);
                        mAllBarcodeResults = barcodeList;
                    }

                    mExistingBarcodeList.add(barcodeResult.bagBarcode);
                    mScannedBarcode = barcodeResult.bagBarcode;
                    int scannedSize = mAllBarcodeResults != null ? mAllBarcodeResults.size() : 0;
                    mBagItemNumberEditText.setText("");

                }

                mBagItemNumberEditText.setText("");
            } else {
                // Items with invalid Barcode
                isAlertShown = true;
                showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode), getResources().getString(R.string.ok));
                EzyTrakUtils.vibrateAlert(this);
                mBagItemNumberEditText.setText("");
            }
            EzyTrakLogger.debug(TAG, "handleScanScenarios itemNumber: " + itemNumber);
        }
        // Returns the shared set, which is still null if nothing has been accepted yet, for
        // example when the first input is invalid.
        return mAllBarcodeResults;
    }

    /*
     * Check Whether barcode is already scanned or not
     */
    public boolean isItemAlreadyScanned(String itemId) {
        // The comparison is exact and case-sensitive, so "ab123" and "AB123" count as different
        // numbers. The manual dialog only asks the keyboard for capital letters; the watcher path
        // passes text as entered.
        EzyTrakLogger.debug(TAG, "isItemAlreadyScanned ");

        for (String barcode : mExistingBarcodeList) {
            if (barcode.equals(itemId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Callback for background results, routed by operation code. Null results are ignored, and so
     * is anything arriving while the activity is finishing, so no dialog or screen is started from
     * a closing activity.
     */
    @Override
    public void dataReceived(ResultDTO dto) {
        EzyTrakLogger.information(TAG, "inside dataReceived. dto: " + dto);
        if (dto == null || isFinishing()) {
            return;
        }
        EzyTrakLogger.debug(TAG, "dataReceived called");
        int requestOperationCode = dto.getRequestOperationCode();

        switch (requestOperationCode) {

            // Item-detail reply, read as a GetThirdPartyItemDetailResponse from "result_data". A
            // missing bundle or response is ignored without any message.
            case 4019:

                EzyTrakLogger.debug(TAG, "Inside GET_THIRD_PARTY_ITEM_DETAILS_REQUEST response ");
                Bundle dtoBundle = dto.getBundle();
                if (dtoBundle != null) {
                    EzyTrakLogger.debug(TAG, "dtoBundle != null");
                    GetThirdPartyItemDetailResponse thirdPartyItemDetailsResponse = (GetThirdPartyItemDetailResponse) dtoBundle
                            .getSerializable("result_data");
                    if (thirdPartyItemDetailsResponse != null) {
                        // A non-zero status means the lookup failed. The message comes from
                        // EzyTrakUtils.getErrorMessage, and mScannedBarcode is removed from the
                        // repeat list so the same number can be tried again.
                        if (thirdPartyItemDetailsResponse.getStatus() != 0) {
                            EzyTrakLogger.error(TAG, "Status: " + thirdPartyItemDetailsResponse.getStatus() + "Message: " + thirdPartyItemDetailsResponse.getMessage());
                            showBasicAlertMessage("",
                                    EzyTrakUtils.getErrorMessage(thirdPartyItemDetailsResponse.getStatus()),
                                    getString(R.string.ok_btn_txt));
                            mExistingBarcodeList.remove(mScannedBarcode);
                        } else {
                            EzyTrakLogger.error(TAG, "Status: " + thirdPartyItemDetailsResponse.getStatus() + ", Message: "
                                    + thirdPartyItemDetailsResponse.getMessage());
                            // With a bag number, the response is treated as a bag. Without one it
                            // is treated as an item, and the first item's number is copied into
                            // bagNumber so code that keys on getBagNumber finds it; if there are
                            // no items, bagNumber stays null. Both paths stamp the scan time and
                            // the POD checkbox state as it is when the reply arrives.
                            if (thirdPartyItemDetailsResponse.getBagNumber() != null) {
                                EzyTrakLogger.information(TAG,
                                        "Item Number [0]: " + thirdPartyItemDetailsResponse.getBagNumber());
                                thirdPartyItemDetailsResponse.setScannedTime(new Date());
                                thirdPartyItemDetailsResponse.setPODRequired(mPODRequiredCheckBox.isChecked());
                                EzyTrakLogger.information(TAG, "Scanned Number is a BAG.");
                            } else {
                                EzyTrakLogger.error(TAG, "Scanned no may be an Item. "
                                        + ", Message: " + thirdPartyItemDetailsResponse.getMessage());
                                thirdPartyItemDetailsResponse.setScannedTime(new Date());
                                if(thirdPartyItemDetailsResponse.getItems()!=null &&
                                        thirdPartyItemDetailsResponse.getItems().size()>0){
                                    thirdPartyItemDetailsResponse.setBagNumber(thirdPartyItemDetailsResponse.getItems().get(0).getItemNumber());
                                }
                                thirdPartyItemDetailsResponse.setPODRequired(mPODRequiredCheckBox.isChecked());


                            }
                            EzyTrakLogger.information(TAG, "Adding valid third party bag or item.");
                            // Copies the gathered responses, then clears both working lists so
                            // this screen starts a new round when the user returns. The vendor
                            // agent is read from the spinner again, so the one passed on is
                            // whichever is selected when the reply arrives.
                            mScannedItemsList.add(thirdPartyItemDetailsResponse);
                            ArrayList<GetThirdPartyItemDetailResponse> scannedItemList = new ArrayList<GetThirdPartyItemDetailResponse>();
                            scannedItemList.addAll(mScannedItemsList);
                            mScannedItemsList.clear();
                            mExistingBarcodeList.clear();
                            MasterVendor selectedVendor = (MasterVendor) mVendorAgentSpinner.getSelectedItem();
                            mSelectedVendorType = selectedVendor.getVendorType();
                            mSelectedVendorAgentCode = selectedVendor.getVendorCode();
                            Intent scanIntent = new Intent(this, ThirdPartyScanBagItemActivity.class);
                            scanIntent.putExtra("ScannedBagsItemsList",
                                    scannedItemList);
                            scanIntent.putExtra("VendorTypeCategory",
                                    mSelectedVendorCategory);
                            // mLCOCode and mDisposalCode are the values copied when the number was
                            // entered, not read from the form again here.
                            scanIntent.putExtra("KeyLcoCode", mLCOCode);
                            scanIntent.putExtra("KeyDisposalCode", mDisposalCode);
                            scanIntent.putExtra("Vendors",
                                    (Serializable)mVendorsList);
                            scanIntent.putExtra("VendorAgentCategory",
                                    mSelectedVendorAgentCode);

                            startActivity(scanIntent);
                        }
                    }
                }
            break;
            // Rebuilds mLcoCodes with a "select" placeholder at index 0 followed by each code in
            // order, so LCO spinner position 0 means no code is chosen.
            case DBConstants.DB_RETRIVE_MASTER_LCO_CODE:
                Bundle lcoBundle = dto.getBundle();
                if (lcoBundle != null) {
                    List<MasterLCOCode> masterLCOCodes = (ArrayList<MasterLCOCode>) lcoBundle
                            .get("result_data");
                    EzyTrakLogger.error(TAG, "============= LCO Codes list ============== ");
                    mLcoCodes = new ArrayList<String>();
                    mLcoCodes.add(getString(R.string.select_lco_code));
                    for (MasterLCOCode lcoCode : masterLCOCodes) {
                        EzyTrakLogger.information(TAG, "LCO Code: " + lcoCode.getLCOCode());
                        mLcoCodes.add(lcoCode.getLCOCode());
                    }
                }
                setLCOSpinnerData();
                break;

            default:
                break;
        }

    }

    /**
     * The title closes the screen directly, without the back confirmation. The Scan button and the
     * manual-entry image each validate the form before going on.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.nav_tv_title:
                finish();

                break;
            case R.id.buttonThirdPartyScan:
                EzyTrakLogger.debug(TAG, "Scan button clicked...");
                // LCO and disposal values are captured before validation, so they are stored even
                // when a later check fails.
                if (mLCOCodesSpinner.getSelectedItemPosition() != 0) {
                    mLCOCode = mLCOCodesSpinner.getSelectedItem().toString();
                }
                mDisposalCode = mDisposalCodeEditText.getText().toString();
                // The Scan button does nothing on devices whose model name contains "CN51".
                if (!EzyTrakUtils.getDeviceModel().contains("CN51")) {
                    
                    // group companies
                    if (mSelectedVendorCategory.getVendorTypeCode().equalsIgnoreCase("VT0003")) {
                        // For VT0003, an LCO code and then a disposal code are required; each
                        // missing one stops the click with its own alert.
                        if (mLCOCodesSpinner.getSelectedItemPosition() == 0) {
                            showBasicAlertMessage("", getString(R.string.lco_code_empty),
                                    getString(R.string.ok_btn_txt));
                            return;
                        }

                        if (mDisposalCodeEditText.getText().toString().isEmpty() || mDisposalCodeEditText.getText().toString().equalsIgnoreCase("")) {
                            showBasicAlertMessage("", getString(R.string.disposal_code_empty),
                                    getString(R.string.ok_btn_txt));
                            return;
                        }
                    }

                    // The vendor agent is checked last. Only after it passes are the agent's type
                    // and code copied and the scanner opened.
                    if (mVendorAgentSpinner.getSelectedItemPosition() == 0) {
                        showBasicAlertMessage("", getString(R.string.vendor_agent_not_selected),
                                getString(R.string.ok_btn_txt));
                    } else {
                        MasterVendor selectedVendor = (MasterVendor) mVendorAgentSpinner.getSelectedItem();
                        mSelectedVendorType = selectedVendor.getVendorType();
                        mSelectedVendorAgentCode = selectedVendor.getVendorCode();
                        scanThirdPartyBagOrItem();
                    }

                }

                break;

            case R.id.ivThirdPartyAddBagScanCN51:
                // Same validation as the Scan button, but it runs on every device model and opens
                // the manual-entry dialog instead.
                if (mLCOCodesSpinner.getSelectedItemPosition() != 0) {
                    mLCOCode = mLCOCodesSpinner.getSelectedItem().toString();
                }
                mDisposalCode = mDisposalCodeEditText.getText().toString();

                EzyTrakLogger.debug(TAG, "Scan button clicked for CN51 or Bluetooth connected...");
                // group companies
                if (mSelectedVendorCategory.getVendorTypeCode().equalsIgnoreCase("VT0003")) {
                    if (mLCOCodesSpinner.getSelectedItemPosition() == 0) {
                        showBasicAlertMessage("", getString(R.string.lco_code_empty),
                                getString(R.string.ok_btn_txt));
                        return;
                    }

                    if (mDisposalCodeEditText.getText().toString().isEmpty() || mDisposalCodeEditText.getText().toString().equalsIgnoreCase("")) {
                        showBasicAlertMessage("", getString(R.string.disposal_code_empty),
                                getString(R.string.ok_btn_txt));
                        return;
                    }
                }

                if (mVendorAgentSpinner.getSelectedItemPosition() == 0) {
                    showBasicAlertMessage("", getString(R.string.vendor_agent_not_selected),
                            getString(R.string.ok_btn_txt));
                } else {
                    MasterVendor selectedVendor = (MasterVendor) mVendorAgentSpinner.getSelectedItem();
                    mSelectedVendorType = selectedVendor.getVendorType();
                    mSelectedVendorAgentCode = selectedVendor.getVendorCode();
                    enterBagOrItemNumberByManual();
                }

                break;

            default:
                break;
        }
    }

    // Scan third party bags or items
    private void scanThirdPartyBagOrItem() {

        // Opens ThirdPartyScannerActivity in multi-scan mode and passes, under
        // "intent_existing_barcode_list", the bag numbers already in mScannedItemsList. Responses
        // without a bag number are left out. The result returns to onActivityResult under
        // THIRD_PARTY_SCAN_BARCODE_ACTIVITY.
        Intent scanIntent = new Intent(this, ThirdPartyScannerActivity.class);
        scanIntent.putExtra("intent_multi_scan", true);

        ArrayList<String> itemNumbers = new ArrayList<String>();
        for (int itemPosition = 0; itemPosition < mScannedItemsList.size(); itemPosition++) {
            if (mScannedItemsList.get(itemPosition).getBagNumber() != null) {
                itemNumbers.add(mScannedItemsList.get(itemPosition).getBagNumber());
            }
        }
        scanIntent.putExtra("intent_existing_barcode_list", itemNumbers);

        scanIntent.putExtra("is_tracking_no", true);
        scanIntent.putExtra("Vendors",
                (Serializable)mVendorsList);
        String lcoCode = null;
        if (mLCOCodesSpinner.getSelectedItemPosition() != 0) {
            lcoCode = mLCOCodesSpinner.getSelectedItem().toString();
        }
        scanIntent.putExtra("KeyLcoCode", lcoCode);
        // The disposal code goes in as the field's Editable, which Java resolves to the
        // CharSequence overload of putExtra. The hand-offs to ThirdPartyScanBagItemActivity pass
        // mDisposalCode as a String instead.
        scanIntent.putExtra("KeyDisposalCode", mDisposalCodeEditText.getText());
        scanIntent.putExtra("VendorType", mSelectedVendorType);
        startActivityForResult(scanIntent, THIRD_PARTY_SCAN_BARCODE_ACTIVITY);

    }

    /**
     * Shows a dialog that cannot be cancelled by touch or back, with a text field asking for
     * capital letters. OK sends the typed number through isValidToScan and handleScanScenarios,
     * blank input shows the invalid-barcode alert, and Cancel only closes the dialog. isAlertShown
     * stays true while it is open, so the watcher ignores the item field meanwhile.
     */
    private void enterBagOrItemNumberByManual() {
        EzyTrakLogger.debug(TAG, "enterBagOrItemNumberByManual ");

        LayoutInflater li = LayoutInflater.from(this);
        View promptsView = li.inflate(R.layout.barcode_manual_dialog, null);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setView(promptsView);
        final EditText userInput = (EditText) promptsView.findViewById(R.id.editTextDialogUserInput);
        userInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setPositiveButton(getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        String itemNumber = userInput.getText().toString();
                        // Cleared before validation so that an alert from isValidToScan or
                        // handleScanScenarios can set it again; a path with no alert leaves it
                        // false.
                        isAlertShown = false;
                        if (itemNumber != null && itemNumber.trim().length() > 0) {
                            if (isValidToScan()) {
                                mItemNumberBarcodeList = new HashSet<BagAckBarcode>();
                                mItemNumberBarcodeList = handleScanScenarios(itemNumber);
                            } else {
                                EzyTrakLogger.debug(TAG, "enterBagOrItemNumberByManual change something is missing while manualy entry");
                            }
                        } else {
                            isAlertShown = true;
                            showBasicAlertMessage(getResources().getString(R.string.empty), getResources().getString(R.string.invalid_barcode),getResources().getString(R.string.ok));
                        }
                    }
                });
        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        EzyTrakUtils.hideKeyborad(userInput);
                        isAlertShown = false;
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        // Opens the soft keyboard together with the dialog so the number can be typed at once.
        alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        isAlertShown = true;
        alertDialog.show();
    }

    /**
     * Handles only a RESULT_OK reply from the scanner that carries data. The returned
     * "scan_Success" list replaces mScannedItemsList; if it is null or empty, the current list is
     * kept and may still be handed off.
     */
    @Override
    protected void onActivityResult(int requestCode, int responseCode, Intent data) {
        super.onActivityResult(requestCode, responseCode, data);

        if (requestCode == THIRD_PARTY_SCAN_BARCODE_ACTIVITY && responseCode == Activity.RESULT_OK
                && data != null) {
            ArrayList<GetThirdPartyItemDetailResponse> scanSuccessItemsList = (ArrayList<GetThirdPartyItemDetailResponse>) data
                    .getSerializableExtra("scan_Success");
            if (scanSuccessItemsList != null && scanSuccessItemsList.size() > 0) {
                if (mScannedItemsList != null) {
                    mScannedItemsList.clear();
                }
                for (GetThirdPartyItemDetailResponse item : scanSuccessItemsList) {
                    if (mScannedItemsList != null) {
                        mScannedItemsList.add(item);
                    }
                }
            }

            if (mScannedItemsList != null && mScannedItemsList.size() > 0) {

                // Removes duplicates and keeps first-seen order, using the response class's equals
                // and hashCode; for example, [A, B, A] becomes [A, B]. The result is copied, the
                // working list is cleared, and ThirdPartyScanBagItemActivity starts with the
                // stored vendor, LCO and disposal values.
                LinkedHashSet<GetThirdPartyItemDetailResponse> nonDuplicateSet = new LinkedHashSet<GetThirdPartyItemDetailResponse>();
                nonDuplicateSet.addAll(mScannedItemsList);
                mScannedItemsList.clear();
                mScannedItemsList.addAll(nonDuplicateSet);
                ArrayList<GetThirdPartyItemDetailResponse> scannedItemList = new ArrayList<GetThirdPartyItemDetailResponse>();
                scannedItemList.addAll(mScannedItemsList);
                mScannedItemsList.clear();

                EzyTrakLogger.debug(TAG, "mSelectedVendorCategory: "
                        + mSelectedVendorCategory.getVendorTypeDesc());
                Intent scanIntent = new Intent(this, ThirdPartyScanBagItemActivity.class);
                scanIntent.putExtra("ScannedBagsItemsList",
                        scannedItemList);
                scanIntent.putExtra("VendorTypeCategory",
                        mSelectedVendorCategory);
                scanIntent.putExtra("KeyLcoCode", mLCOCode);
                scanIntent.putExtra("KeyDisposalCode", mDisposalCode);
                scanIntent.putExtra("VendorAgentCategory",
                        mSelectedVendorAgentCode);
                scanIntent.putExtra("Vendors",
                        (Serializable)mVendorsList);
                startActivity(scanIntent);
            }
        }
    }

    /**
     * Shows one alert at a time. While mBuilder is non-null, a new message is dropped rather than
     * queued. The OK handler resets mBuilder and isAlertShown, which lets this method and scanning
     * work again.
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
                        EzyTrakLogger.debug(TAG, "Alert Dismiss");
                        dialog.dismiss();
                    }
                }).setMessage(message).setTitle(title);

                AlertDialog alert = mBuilder.create();
                alert.setCancelable(false);
                alert.setCanceledOnTouchOutside(false);
                alert.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                        // Returning true consumes Enter and left Shift so those keys do not act on
                        // the dialog; other keys go to the default handling.
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SHIFT_LEFT) { // Consider
                            // Enter
                            // and Shift
                            // as same
                            // action
                            return true;
                        }
                        return false;
                    }
                });

                if (alert != null && !alert.isShowing()) {
                    alert.show();
                }
            }
        }
    }

    /**
     * Removes one response from all three records by its bag number. The match in
     * mExistingBarcodeList is exact, while the match in mAllBarcodeResults ignores case.
     */
    public void removeScannedItemFromScannedItems(GetThirdPartyItemDetailResponse scannedItem) {

        if (mScannedItemsList != null) {
            mScannedItemsList.remove(scannedItem);
        }
        if (mExistingBarcodeList != null) {
            mExistingBarcodeList.remove(scannedItem.getBagNumber());
        }

        for (BagAckBarcode barcodeResult : mAllBarcodeResults) {
            if (barcodeResult.bagBarcode.equalsIgnoreCase(scannedItem.getBagNumber())) {
                if (mAllBarcodeResults != null) {
                    mAllBarcodeResults.remove(barcodeResult);
                }
                // Stopping right after the removal matters, because continuing a for-each over a
                // HashSet that was just changed throws ConcurrentModificationException.
                break;
            }
        }
    }

    /**
     * method to send GetThirdPartyItemDetails request
     */
    private void sendGetThirdPartyItemDetailsRequest(String itemOrBagNumber) {

        // The lookup uses mSelectedVendorType, so callers copy the selected vendor's type first;
        // the watcher does this before scanning, and the image click does it before opening the
        // dialog.
        EzyTrakLogger.debug(TAG, "Inside createAndSendGetThirdPartyItemDetailsRequest ");
        ThirdPartyItemDetailsTaskHelper thirdPartyItemDetailsTaskHelper = new ThirdPartyItemDetailsTaskHelper(
                this);
        thirdPartyItemDetailsTaskHelper.createAndSendGetThirdPartyItemDetailsRequest(itemOrBagNumber,
                mSelectedVendorType);
    }

    @Override
    public void onBackPressed() {

        // Back asks for confirmation instead of leaving at once.
        EzyTrakLogger.debug(TAG, "inside onBackPressed...");
        showBackAlertMessage(getResources().getString(R.string.empty),
                getResources().getString(R.string.back_confirm_message),
                getResources().getString(R.string.yes), getResources().getString(R.string.no));
    }

    public void showBackAlertMessage(String title, String message, String buttonPositive,
                                     String buttonNegative) {

        if (!isFinishing()) {

            // Builds a new dialog on every call, with no single-dialog guard like the one in
            // showBasicAlertMessage. Yes finishes the activity and No only dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setPositiveButton(buttonPositive, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(buttonNegative, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setMessage(message).setTitle(title);
            AlertDialog alert;
            alert = builder.create();
            alert.setCancelable(false);
            alert.show();
        }
    }

    @Override
    public void onNetworkChange(boolean status) {
        super.onNetworkChange(status);
        // Recolours the bar from isDeviceOnline, not from the status passed in.
        updateTopNavBar(isDeviceOnline(this));
    }

    @Override
    public void processBluetoothConnectivity(boolean isBluetoothConnected) {

        // Re-applies the field setup when the Bluetooth link changes so the matching entry control
        // is shown.
        this.setFieldsAccordingToDeviceModel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the addRef call in onCreate.
        removeRef(TAG);
    }

    /**
     * Checks in order: a vendor agent is chosen, then for VT0003 an LCO code, then a disposal
     * code. It stops at the first failure with one alert and returns false. For example, VT0003
     * with an agent and an LCO chosen but a blank disposal code gives the disposal alert and
     * false.
     */
    public boolean isValidToScan() {
        EzyTrakLogger.debug(TAG, "isValidToScan start");
        if (mVendorAgentSpinner.getSelectedItemPosition() == 0) {
            showBasicAlertMessage("", getString(R.string.vendor_agent_not_selected),
                    getString(R.string.ok_btn_txt));
            EzyTrakLogger.debug(TAG, "isValidToScan vendor agent not selected");
            return false;
        }

        if (mSelectedVendorCategory.getVendorTypeCode().equalsIgnoreCase("VT0003")) {
            if (mLCOCodesSpinner.getSelectedItemPosition() == 0) {
                EzyTrakLogger.debug(TAG, "isValidToScan for group companies LCO code not selected");
                showBasicAlertMessage("", getString(R.string.lco_code_empty),
                        getString(R.string.ok_btn_txt));
                return false;
            } else if (mDisposalCodeEditText.getText().toString().isEmpty() || mDisposalCodeEditText.getText().toString().equalsIgnoreCase("")) {
                EzyTrakLogger.debug(TAG, "isValidToScan for group companies diposal code not selected");
                showBasicAlertMessage("", getString(R.string.disposal_code_empty),
                        getString(R.string.ok_btn_txt));
                return false;
            }
        }
        EzyTrakLogger.debug(TAG, "isValidToScan everything entered");
        return true;
    }
}
