package com.garverio.ezytrak.delivery.activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.AppConstants;
import com.garverio.ezytrak.delivery.taskHelper.DeliveryTaskHelper;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.FieldValue;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.util.EzyTrakUtils;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class DeliveryUnSuccessfulActivity extends BaseActivity implements
        DataReceivedListener,
        NetworkStateChangeListener {


    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();

    /**
     * The Submit button
     */
    private Button mSubmitBtn;
    /**
     * Used as Reason spinner
     */
    private Spinner mReasonSp;

    /**
     * Used as Remarks Ed
     */
    private EditText mRemarksEt;

    /**
     * DeliveryModel
     */
    private DeliveryModel mDeliveryModel;

    /**
     * SameCna Check
     */

    private boolean mSameCna;
    /**
     * Used as layout linearlayout_cna_numbers
     */
    private LinearLayout mCnaNumbersLl;
    /**
     * Contain the scanned items
     */
    private ArrayList<String> mScannedItemsList;
    /**
     * Next Destination
     */
    private Spinner mNextDestSp;
    /**
     * Reason codeType
     */
    private String mStatusCode;
    /**
     * Reason code
     */
    private String mReasonCode;
    /**
     * Postal code for the neighbour details
     */
    private String mPostalCode;
    /**
     * Image path ArrayList
     */
    private ArrayList<String> mResizeImgPathList;
    /**
     * CNAS already Entered list
     */
    private ArrayList<String> mEnteredCnaList;
    /**
     * Neighbour NAME
     */
    private EditText mNeighbourNameET;
    /**
     * Neighbour unit number
     */
    private EditText mNeighbourUnitNumberET;
    /**
     * Neighbour Contact number
     */
    private EditText mNeighbourContactNumberET;
    /**
     * Layout DTNB
     */
    private LinearLayout mDtnbLL;
    /**
     * Layout DTRS
     */
    private LinearLayout mDtrsLL;
    /**
     * CheckBox for atlCheckBox
     */
    private CheckBox mAtlViaCallCB;
    /**
     * text view Display address
     */
    private TextView mAddressTv;
    /**
     * Layout DTRS floor unit number
     */
    private EditText mFloorUnitET;
    /**
     * Lobby number for DTRS
     */
    private EditText mLobbyET;
    /**
     * Reception Security Guard name for DTRS
     */
    private EditText mReceptionSecurityNameET;
    /**
     * Reception Security Guard Contact number for DTRS
     */
    private EditText mReceptionGuardContactNumberET;
    /**
     * Delivery Instruction edittext
     */
    private EditText mDeliveryInstructionET;
    /**
     * FieldValue
     */
    private FieldValue fieldNBName, fieldNBUnitNumber, fieldReceptionSecurity, fieldDeliveryInstruction,
            fieldNBContactNumber, fieldNBPostalCode, fieldNBAddress, fieldLOSH;
    /**
     * Layout LOSH
     */
    private LinearLayout mLoshLL;
    /**
     * Layout DTRS RadioGroup
     */
    private RadioGroup mReceptionSecurityRg;
    /**
     * Spinner for LOSH KEY ALT:
     */
    private Spinner mLoshAtlOptionSp;
    /**
     * Layout PhotoLL
     */
    private LinearLayout mPhotoLL;
    /**
     * Arraylist fieldValueArrayList
     */
    private ArrayList<FieldValue> fieldValueArrayList;
    /**
     * Check for  label print
     */
    boolean mIsLabelPrint;
    /**
     * ATLOTPPin No
     */
    private EditText mAtlOtpPinET;
    /**
     * Whether ATL type is Retrieval request or not
     */
    private boolean isRetrievalRequest;

    /**
     * used to check the scanned CNA present in the Arraylist or not
     */
    private boolean isCnaScanned(ArrayList<String> scannedItemsList, String scannedCna) {
        EzyTrakLogger.debug(TAG, "isCnaScanned start");
        boolean cna = false;
        if (scannedItemsList != null) {
            for (String itemList : scannedItemsList) {
                if (itemList.equalsIgnoreCase(scannedCna)) {
                    cna = true;
                }
            }
        }
        EzyTrakLogger.debug(TAG, "isCnaScanned end");
        return cna;

    }


    /**
     * used to validate Submit button
     */
    private boolean validate() {
        EzyTrakLogger.debug(TAG, "validate start");
        boolean result = false;
        if (mReasonCode.equalsIgnoreCase("0") && mStatusCode.equalsIgnoreCase("0")) {
            showToastMessage(getResources().getString(R.string.plz_select_reason));
        } else if (isRetrievalRequest) {
            result = checkRetrievalItem();
        } else if (mAtlViaCallCB.getVisibility() == View.VISIBLE && mAtlViaCallCB.isChecked()) {

            if (mAtlOtpPinET.getText().toString().isEmpty()) {
                showToastMessage(getString(R.string.please_enter_pin));
                return false;
            } else if (mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOtpExpiryDate() == null
                    || !isATLOTPValid(EzyTrakUtils.convertUTCToLocalDateTime(mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
                    .getPayloadDrsItems().get(0).getAtlOtpExpiryDate()))) {
                mAtlOtpPinET.setText(getString(R.string.empty));
                showToastMessage(getString(R.string.atl_otp_expired));
                return false;
            }
            String mdData = EzyTrakUtils.getMd5Data(mAtlOtpPinET.getText().toString());
            EzyTrakLogger.debug(TAG, "Customer encypted PIN generated");
            result = false;
            for (PayloadDrsItems deliveryItem : mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()) {
                if (deliveryItem.getAtlOtp().equals(mdData)) {
                    result = true;
                    break;
                }

            }
            if (!result) {
                mAtlOtpPinET.setText(getString(R.string.empty));
                showToastMessage(getString(R.string.please_enter_valid_pin));
                return false;
            }
            if (mDtrsLL.getVisibility() == View.VISIBLE) {
                if (mReceptionSecurityRg.getCheckedRadioButtonId() == -1) {
                    showToastMessage(getString(R.string.plz_select_reception_security));
                    return false;
                }
                if (mReceptionSecurityNameET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_reception_security_name));
                    return false;
                } else {
                    fieldValueArrayList = new ArrayList<>();

                    fieldReceptionSecurity = new FieldValue(AppConstants.ReceptionSecurity, mReceptionSecurityNameET.getText().toString());
                    String securityReception;
                    if (((RadioButton) findViewById(mReceptionSecurityRg.getCheckedRadioButtonId())).getText().toString().equals(getString(R.string.reception))) {
                        securityReception = "Reception: ";
                    } else {
                        securityReception = "Security officer: ";
                    }
                    String desc = "Deliver to:\n"
                            + "F: " + mFloorUnitET.getText().toString()
                            + "\n" + "Lobby: " + mLobbyET.getText().toString()
                            + "\n" + securityReception + mReceptionSecurityNameET.getText().toString()
                            + "\n" + "ph: " + mReceptionGuardContactNumberET.getText().toString()
                            + "\n" + "Notes: " + mDeliveryInstructionET.getText().toString();
                    fieldDeliveryInstruction = new FieldValue(AppConstants.DeliveryInstruction, desc);
                    fieldValueArrayList.add(fieldReceptionSecurity);
                    fieldValueArrayList.add(fieldDeliveryInstruction);
                    if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.isAtlOTPAndExpiryAvailable()) {

                        result = validateATLRelatedData();
                    } else {
                        result = true;
                    }
                }
            } else if (mDtnbLL.getVisibility() == View.VISIBLE) {

                if (mNeighbourNameET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_neighbour_name));
                    return false;
                }
                if (mNeighbourContactNumberET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_neighbour_contact_number));
                    return false;
                }
                if (mNeighbourUnitNumberET.getText().toString().isEmpty()) {
                    showToastMessage(getString(R.string.plz_enter_neighbour_unit_number));
                    return false;
                } else {
                    fieldValueArrayList = new ArrayList<>();
                    fieldNBName = new FieldValue(AppConstants.NBName, mNeighbourNameET.getText().toString());
                    fieldNBContactNumber = new FieldValue(AppConstants.NBContactNumber, mNeighbourContactNumberET.getText().toString());
                    fieldNBUnitNumber = new FieldValue(AppConstants.NBUnitNumber, mNeighbourUnitNumberET.getText().toString());
                    fieldNBPostalCode = new FieldValue(AppConstants.NBPostalCode, mPostalCode);
                    fieldNBAddress = new FieldValue(AppConstants.NBAddress, mAddressTv.getText().toString());
                    fieldDeliveryInstruction = new FieldValue(AppConstants.DeliveryInstruction, mDeliveryInstructionET.getText().toString());

                    fieldValueArrayList.add(fieldNBName);
                    fieldValueArrayList.add(fieldNBContactNumber);
                    fieldValueArrayList.add(fieldNBUnitNumber);
                    fieldValueArrayList.add(fieldNBPostalCode);
                    fieldValueArrayList.add(fieldNBAddress);
                    fieldValueArrayList.add(fieldDeliveryInstruction);
                    if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.isAtlOTPAndExpiryAvailable()) {
                        result = validateATLRelatedData();
                    } else {
                        result = true;
                    }
                }


            } else if (mLoshLL.getVisibility() == View.VISIBLE) {
                fieldValueArrayList = new ArrayList<>();
                fieldLOSH = new FieldValue(AppConstants.LOSH_KEY, mLoshAtlOptionSp.getSelectedItem().toString());
                fieldValueArrayList.add(fieldLOSH);
                fieldDeliveryInstruction = new FieldValue(AppConstants.DeliveryInstruction, mDeliveryInstructionET.getText().toString());
                fieldValueArrayList.add(fieldDeliveryInstruction);
                if (mReasonCode.equalsIgnoreCase("DBT01") && mAtlViaCallCB.isChecked() && mDeliveryModel.isAtlOTPAndExpiryAvailable()) {
                    result = validateATLRelatedData();
                } else {
                    result = true;
                }
            }
        } else if (mCnaNumbersLl.getVisibility() == View.VISIBLE && mReasonCode.equalsIgnoreCase("DBT01") && !allCnaEntered() && !mDeliveryModel.isATLEnabled()) {
            showToastMessage(getString(R.string.plz_enter_cna_number));
        } else if ((mCnaNumbersLl.getVisibility() == View.VISIBLE
                && !mDeliveryModel.isATLEnabled())
                && mReasonCode.equalsIgnoreCase("DBT01")
                && !isCnaValid()) {
            EzyTrakLogger.debug(TAG, "CNA Validations performed");
        } else if (mSameCna && !mDeliveryModel.isATLEnabled() && mCnaNumbersLl.getVisibility() == View.VISIBLE) {
            showToastMessage(getResources().getString(R.string.cna_already_scanned));
            mEnteredCnaList.clear();
        } else if (!mRemarksEt.getText().toString().trim().isEmpty() && EzyTrakUtils.containsSpecialCharacter(mRemarksEt.getText().toString().trim())) {
            showToastMessage(getResources().getString(R.string.contains_special_character));
            mRemarksEt.requestFocus();
            mEnteredCnaList.clear();
        } else if ((mReasonCode.equalsIgnoreCase("DBT02") || mReasonCode.equalsIgnoreCase("DBH11") || mReasonCode.equalsIgnoreCase("DBH12")) && mPhotoLL.getVisibility() == View.VISIBLE && (mResizeImgPathList == null || mResizeImgPathList.size() == 0)) {
            showToastMessage(getString(R.string.plz_capture_photo));
            EzyTrakLogger.debug(TAG, "validate end");
            return result;
        } else if (mReasonCode.equalsIgnoreCase("DBT01") && mPhotoLL.getVisibility() == View.VISIBLE && (mResizeImgPathList == null || mResizeImgPathList.size() == 0) && !mDeliveryModel.isATLEnabled()) {
            showToastMessage(getString(R.string.plz_capture_photo));
            mEnteredCnaList.clear();
            EzyTrakLogger.debug(TAG, "validate end");
            return result;
        } else if (mResizeImgPathList != null && mResizeImgPathList.size() > 3) {
            showToastMessage(getResources().getString(R.string.maximum_photo_allow_exceed));
        } else if (mReasonCode.equalsIgnoreCase("DBT01") && mDeliveryModel.isATLEnabled()) {
            result = validateATLRelatedData();
        } else {
            result = true;
        }

        EzyTrakLogger.debug(TAG, "validate end");
        return result;
    }

    private boolean isATLOTPValid(String otpDate) {
        try {
            SimpleDateFormat timedateFormat = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.ENGLISH);
            long atlExpiryTime = timedateFormat.parse(otpDate).getTime();
            Calendar
                    currentCal = Calendar.getInstance(),
                    expiryDate = Calendar.getInstance();
            expiryDate.setTimeInMillis(atlExpiryTime);

            if (currentCal.before(expiryDate)) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;

    }

    /**
     * used to check whether the CNA numbers are entered
     */
    private boolean allCnaEntered() {
        EzyTrakLogger.debug(TAG, "allCnaEntered start");
        boolean result = false;
        EditText cnaEd;
        for (int i = 0; i < mScannedItemsList.size(); i++) {
            cnaEd = (EditText) mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
            cnaEd.getText().toString();
            if (cnaEd.getText().toString().length() == 0) {
                result = false;
            } else {
                result = true;
            }

        }
        EzyTrakLogger.debug(TAG, "allCnaEntered end");
        return result;
    }

    /**
     * Chaecking CNA validations
     */
    private boolean isCnaValid() {
        EzyTrakLogger.debug(TAG, "isCnaValid start");
        boolean result = false;
        if (!mIsLabelPrint) {
            EditText cnaEd;
            for (int i = 0; i < mScannedItemsList.size(); i++) {
                cnaEd = (EditText) mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
                cnaEd.getText().toString();
                if (cnaEd.getText().toString().toUpperCase().contains(" ")) {
                    result = false;
                    cnaEd.requestFocus();
                    showToastMessage(getString(R.string.cna_spaces));
                    break;
                } else if (!EzyTrakUtils.isAlphaNumeric(cnaEd.getText().toString().toUpperCase())) {
                    result = false;
                    cnaEd.requestFocus();
                    showToastMessage(getString(R.string.cna_alphanumeric));
                    break;
                } else if (!cnaEd.getText().toString().toUpperCase().contains("CNA")) {
                    result = false;
                    cnaEd.requestFocus();
                    showToastMessage(getString(R.string.should_contain_cna));
                    break;
                } else if ((cnaEd.getText().toString().toUpperCase().contains("SLCNA") || cnaEd.getText().toString().toUpperCase().contains("SL"))
                        && cnaEd.getText().toString().toUpperCase().trim().length() != 12) {
                    showToastMessage(getString(R.string.smart_locker_should_contain_12));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if ((cnaEd.getText().toString().toUpperCase().contains("RTCNA") || cnaEd.getText().toString().toUpperCase().contains("RT"))
                        && cnaEd.getText().toString().toUpperCase().trim().length() != 12) {
                    showToastMessage(getString(R.string.rtcna_should_contain_12));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (cnaEd.getText().toString().trim().length() != 10
                        && !cnaEd.getText().toString().toUpperCase().contains("SL")
                        && !cnaEd.getText().toString().toUpperCase().contains("RT")) {
                    showToastMessage(getString(R.string.cna_should_contain_10));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if ((cnaEd.getText().toString().toUpperCase().contains("CNA") && !stringSuffixCheck(cnaEd.getText().toString().toUpperCase().trim(), "CNA", false))
                        || (cnaEd.getText().toString().toUpperCase().contains("SLCNA") && !stringSuffixCheck(cnaEd.getText().toString().toUpperCase().trim(), "SLCNA", false))
                        || (cnaEd.getText().toString().toUpperCase().contains("RTCNA") && !stringSuffixCheck(cnaEd.getText().toString().toUpperCase().trim(), "RTCNA", false))) {

                    showToastMessage(getString(R.string.cna_not_valid));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (!isPrefixStringNumeric(cnaEd.getText().toString().toUpperCase().trim(), "CNA", false)
                        && !cnaEd.getText().toString().toUpperCase().contains("SL")
                        && !cnaEd.getText().toString().toUpperCase().contains("RT")) {
                    showToastMessage(getString(R.string.cna_prefix_numeric));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (!isPrefixStringNumeric(cnaEd.getText().toString().toUpperCase().trim(), "RTCNA", false)
                        && !cnaEd.getText().toString().toUpperCase().contains("SL")) {
                    showToastMessage(getString(R.string.rtcna_prefix_numeric));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else if (!isPrefixStringNumeric(cnaEd.getText().toString().toUpperCase().trim(), "SLCNA", false) &&
                        !cnaEd.getText().toString().toUpperCase().contains("RT")) {
                    showToastMessage(getString(R.string.slcna_prefix_numeric));
                    cnaEd.requestFocus();
                    result = false;
                    break;
                } else {
                    result = true;
                    if (!isCnaScanned(mEnteredCnaList, cnaEd.getText().toString().toUpperCase())) {
                        mEnteredCnaList.add(cnaEd.getText().toString().toUpperCase());
                        mSameCna = false;
                    } else {
                        mSameCna = true;
                    }
                }
            }
        } else {
            EzyTrakLogger.debug(TAG, "isCnaValid LAbel printing enabled so need to check CNA validation");
            result = true;
        }
        EzyTrakLogger.debug(TAG, "isCnaValid end");
        return result;
    }

    /**
     * Clear all the entered data
     */
    private void clearData() {
        EzyTrakLogger.debug(TAG, "clearData start");
        mReasonSp.setSelection(0);
        mNextDestSp.setSelection(0);
        mRemarksEt.setText(getResources().getString(R.string.empty));

        for (int i = 0; i < mScannedItemsList.size(); i++) {
            EditText cnaEd = (EditText) mCnaNumbersLl.getChildAt(i).findViewById(R.id.llcnaNumbers).findViewById(R.id.cnaNoEd);
            cnaEd.setText(getResources().getString(R.string.empty));
        }
        if (mResizeImgPathList != null && mResizeImgPathList.size() > 0) {
            deleteImagesFromSDCard();

        }
        EzyTrakLogger.debug(TAG, "clearData end");
        clearATLInputs();
    }


    /**
     * Used for getting details for Scanned items
     */
    private void getDetailsForItems(ArrayList<String> scannedItemsList) {
        EzyTrakLogger.debug(TAG, "getDetailsForItems start");
        EzyTrakLogger.debug(TAG, "getDetailsForItems()");
        DeliveryTaskHelper taskHelper = new DeliveryTaskHelper(this);
        taskHelper.getDetailsForItems(scannedItemsList);
        EzyTrakLogger.debug(TAG, "getDetailsForItems end");

    }

    /**
     * Inserts the offline requests for the delivery items
     */
    public void insertOfflineRequests() {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        deliveryTaskHelper.insertOfflineRequests(1, getIntent().hasExtra("is_eta_flow"), mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems());
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }

    /**
     * not Success offline data updating in DB
     */
    private void updateUnSuccessfulDeliveryDB() {
        EzyTrakLogger.debug(TAG, "updateUnSuccessfulDeliveryDB start");
        DeliveryTaskHelper deliveryTaskHelper = new DeliveryTaskHelper(this);
        ArrayList<PayloadDrsItems> requestModel = setDataToModel();
        deliveryTaskHelper.updateDeliverySuccessStatusDB(requestModel);
        mSubmitBtn.setEnabled(true);
        EzyTrakLogger.debug(TAG, "updateUnSuccessfulDeliveryDB end");
    }


}
