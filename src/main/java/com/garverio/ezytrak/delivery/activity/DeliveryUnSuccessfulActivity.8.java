package com.garverio.ezytrak.delivery.activity;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.MasterATLRelationship;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.PayloadDrsItems;
import java.util.ArrayList;

/**
 * Screen for an unsuccessful delivery with ATL handling. The ATL option of the first DRS item
 * ("DTNB", "DTRS" or "LOSH") decides which fields are shown and which checks apply.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity implements DataReceivedListener, NetworkStateChangeListener {

    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();
    private LinearLayout mLoshLL, mDtrsLL, mDtnbLL;
    private DeliveryModel mDeliveryModel;
    private TextView mAtlInstructionValue, mAtlRcipientNameDiv;
    private View mAtlInstructionLayout;
    private EditText mAtlOtpPinET;
    private RadioGroup mReceptionSecurityRg;
    private EditText mReceptionSecurityNameET, mLobbyET, mFloorUnitET, mReceptionGuardContactNumberET;
    private LinearLayout mDeliveryInstructionLL, mAtlDeliveryStatusLL, mAtlRecipientInfoLL;
    private EditText mDeliveryInstructionET, mNeighbourNameET, mNeighbourContactNumberET, mNeighbourUnitNumberET;
    private Button mAtlSuccessStatusBtn;
    private Button mAtlUnsuccessStatusBtn;
    private EditText mAtlRecipientNameET, mAtlRecipientUnitnoET;
    private TextView mAtlRecipientNameTV, mAtlRecipientUnitnoTV, mUnitDivider;
    private Spinner mAtlOptionSp, mLoshAtlOptionSp, mRecipientRelationshipSp, mAtlFailedReasonSP;
    private ArrayList<String> mResizeImgPathList;
    private LinearLayout mAtlFailedReasonLL;
    private EditText mCnaNoEd;
    private TextView mCnaNumberTv;
    private TextView mCnaLabelDiv;
    private String mSignaturePath;
    private LinearLayout mPhotoLL;
    private TextView mPhotoTv, mPhotoDivider;
    private TextView mSignatureTv, mSignDivider;
    private ImageView mSignatureIv;
    private LinearLayout mCnaNumbersLl;
    private String mReasonCode;
    private boolean mSameCna;
    private String mATLStatus;
    private ArrayList<MasterATLRelationship> mMasterATLRelationshipArrayList;
    private View.OnClickListener mclickListener;
    private AdapterView.OnItemSelectedListener itemSelectedListener;
    private ArrayList<String> mEnteredCnaList;

    private void initATLComponents() {

        mAtlInstructionLayout = findViewById(R.id.atl_instruction_layout);
        mAtlInstructionValue = (TextView) findViewById(R.id.atl_instruction_value);
        mAtlOtpPinET = (EditText) findViewById(R.id.atlOtp_pinET);

        mAtlOptionSp = (Spinner) findViewById(R.id.atl_optionSp);
        // itemSelectedListener and mclickListener are read when this runs. They must be assigned
        // before initATLComponents, or these views get a null listener that later assignment won't
        // replace.
        mAtlOptionSp.setOnItemSelectedListener(itemSelectedListener);
        fetchMasterATLOptionFromDB();

        //DTRS
        mDtrsLL = (LinearLayout) findViewById(R.id.dtrs_ll);
        mReceptionSecurityRg = (RadioGroup) findViewById(R.id.reception_securityRg);
        mReceptionSecurityNameET = (EditText) findViewById(R.id.reception_security_nameET);
        mLobbyET = (EditText) findViewById(R.id.lobbyET);
        mFloorUnitET = (EditText) findViewById(R.id.floorUnitET);
        mReceptionGuardContactNumberET = (EditText) findViewById(R.id.reception_guard_contact_numberET);
        //DTNB
        mDtnbLL = (LinearLayout) findViewById(R.id.dtnb_ll);
        mLoshLL = (LinearLayout) findViewById(R.id.losh_ll);
        mDeliveryInstructionLL = (LinearLayout) findViewById(R.id.delivery_instructionLL);
        mDeliveryInstructionET = (EditText) findViewById(R.id.delivery_instructionET);
        mNeighbourNameET = (EditText) findViewById(R.id.neighbour_nameET);
        mNeighbourContactNumberET = (EditText) findViewById(R.id.neighbour_contact_numberET);
        mNeighbourUnitNumberET = (EditText) findViewById(R.id.neighbour_unit_numberET);
        //LOSH ATL option
        mLoshAtlOptionSp = (Spinner) findViewById(R.id.losh_atl_optionSp);
        mLoshAtlOptionSp.setOnItemSelectedListener(itemSelectedListener);
        //Delivery status button for delivery status and reason
        mAtlDeliveryStatusLL = (LinearLayout) findViewById(R.id.atl_delivery_statusLL);
        mAtlSuccessStatusBtn = (Button) findViewById(R.id.atl_successful_btn);
        mAtlSuccessStatusBtn.setOnClickListener(mclickListener);
        mAtlUnsuccessStatusBtn = (Button) findViewById(R.id.atl_unsuccessful_btn);
        mAtlUnsuccessStatusBtn.setOnClickListener(mclickListener);
        //Recipient info layout for recipient name, unit number and relationship
        mAtlRecipientInfoLL = (LinearLayout) findViewById(R.id.atl_recipient_infoLL);
        mAtlRecipientNameET = (EditText) findViewById(R.id.atl_recipient_nameET);
        mAtlRecipientNameTV = (TextView) findViewById(R.id.atl_recipient_nameTV);
        mAtlRcipientNameDiv = (TextView) findViewById(R.id.recipient_divider);
        mAtlRecipientUnitnoET = (EditText) findViewById(R.id.atl_recipient_unitnoET);
        mAtlRecipientUnitnoTV = (TextView) findViewById(R.id.atl_recipient_unitnoTV);
        mUnitDivider = (TextView) findViewById(R.id.unit_divider);
        mRecipientRelationshipSp = (Spinner) findViewById(R.id.recipient_relationshipSp);
        mRecipientRelationshipSp.setOnItemSelectedListener(itemSelectedListener);

        //Failed reason for ATL
        mAtlFailedReasonSP = (Spinner) findViewById(R.id.atl_failed_reasonSP);
        mAtlFailedReasonSP.setOnItemSelectedListener(itemSelectedListener);
        mAtlFailedReasonLL = (LinearLayout) findViewById(R.id.atl_failed_reasonLL);

    }

    /**
     * Method to retrieved the ATL master option data from local database
     */
    private void fetchMasterATLOptionFromDB() {

        EzyTrakLogger.debug(TAG, "fetchMasterATLOptionFromDB : ");
        MasterDataTaskHelper taskHelper = new MasterDataTaskHelper(this);
        taskHelper.retriveMasterATLOption();

    }

    /**
     * Method to clear the entered values in EditText fields
     */
    private void clearATLInputs() {
        // Selection 0 is the placeholder entry. Both status buttons return to the same colours, so
        // neither appears chosen.
        mAtlRecipientNameET.setText(getString(R.string.empty));
        mAtlRecipientUnitnoET.setText(getString(R.string.empty));
        mRecipientRelationshipSp.setSelection(0);
        mAtlSuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
        mAtlSuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));

        mAtlUnsuccessStatusBtn.setTextColor(getResources().getColor(R.color.white));
        mAtlUnsuccessStatusBtn.setBackgroundColor(getResources().getColor(R.color.generic_blue_color));
        mATLStatus = null;
    }

    /**
     * This method is used to hide or show the CNA Layout.
     *
     * @param isHide boolean
     */
    private void hideCNALayout(boolean isHide) {
        if (isHide) {
            mCnaNumbersLl.setVisibility(View.GONE);
            mCnaNumberTv.setVisibility(View.GONE);
            mCnaLabelDiv.setVisibility(View.GONE);
            // Hiding also clears the CNA text so a hidden value is not kept. Showing the layout
            // again does not restore it.
            mCnaNoEd.setText(getString(R.string.empty));
        } else {
            mCnaNumbersLl.setVisibility(View.VISIBLE);
            mCnaNumberTv.setVisibility(View.VISIBLE);
            mCnaLabelDiv.setVisibility(View.VISIBLE);
        }
    }


    private void retrieveMasterPOPStation(boolean isAsync, String payloadItemsDeliveryAddressZipNo) {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(DeliveryUnSuccessfulActivity.this);
        masterDataTaskHelper.retrieveMasterPopStationZipCodeListData(isAsync, payloadItemsDeliveryAddressZipNo);
    }

    /**
     * Method to retrieve the ATL relationship master data
     *
     * @param isAsync
     */
    private void retrieveMasterATLRelationshipData(boolean isAsync) {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(DeliveryUnSuccessfulActivity.this);
        masterDataTaskHelper.retrieveMasterATLRelationshipListData(isAsync);
    }

    /**
     * Method to create the ATLRelationship arraylist data
     *
     * @param masterATLRelationshipArrayList
     */
    private Adapter setATLRelationshipDataToSpinner(ArrayList<MasterATLRelationship> masterATLRelationshipArrayList) {
        EzyTrakLogger.debug(TAG, "setATLRelationshipDataToSpinner start");
        // This is the caller's list, not a copy.
        ArrayList<MasterATLRelationship> masterATLRelationshipList = masterATLRelationshipArrayList;
        ArrayList<String> masterATLRelationDesc = new ArrayList<>();
        // The placeholder goes first, so each relationship sits one position after its master list
        // index.
        masterATLRelationDesc.add(getString(R.string.select_recipient));
        for (int i = 0; i < masterATLRelationshipList.size(); i++) {
            masterATLRelationDesc.add(masterATLRelationshipList.get(i).getRelationDesc());
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        arrayAdapter.addAll(masterATLRelationDesc);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setATLRelationshipDataToSpinner end");
        return arrayAdapter;
    }

    /**
     * Method to retrieve ATL related only master data
     *
     * @param isAsync
     */
    private void retrieveATLRelatedMasterData(boolean isAsync) {
        retrieveMasterATLRelationshipData(isAsync);
        retrieveATLUnsuccessfulReasonsMasters(isAsync);
        retrieveATLSuccessfulReasonsMasters(isAsync);
    }

    /**
     * Method is Used to Retrieve master status Reasons.
     */
    private void retrieveATLUnsuccessfulReasonsMasters(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);

        // Only the first DRS item's ATL option selects the reasons. Without items, no request is
        // made and only a log line is written.
        if (mDeliveryModel != null && mDeliveryModel.isPayloadDrsItemExists()) {
            EzyTrakLogger.debug(TAG, "Item scan status::" + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());

            String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
            masterDataTaskHelper.retrieveATLMasterReasonsListData(isAsync, atlOption);
        } else {
            EzyTrakLogger.debug(TAG, "Delivery model null");
        }
    }

    /**
     * Method is Used to Retrieve Successful reason master data.
     */
    private void retrieveATLSuccessfulReasonsMasters(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons()");
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);

        if (mDeliveryModel != null && mDeliveryModel.isPayloadDrsItemExists()) {
            EzyTrakLogger.debug(TAG, "Item scan status::" + mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsScanStatus());

            String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
            masterDataTaskHelper.retrieveATLSuccessMasterReasonsListData(isAsync, atlOption);
        } else {
            EzyTrakLogger.debug(TAG, "Delivery model null");
        }
    }

    /**
     * Method to create the ATLReasons arraylist data and binding to spinner
     *
     * @param masterStatusReasonsArrayList
     */
    private Adapter setATLReasonDataToSpinner(ArrayList<MasterStatusReasons> masterStatusReasonsArrayList) {

        EzyTrakLogger.debug(TAG, "setATLReasonDataToSpinner start");
        ArrayList<MasterStatusReasons> masterReasonsList = masterStatusReasonsArrayList;
        ArrayList<String> masterATLReasonsList = new ArrayList<>();
        // The placeholder goes first. isValidLOSHData compares the selected item against this same
        // string.
        masterATLReasonsList.add(getString(R.string.select_reason));
        for (int i = 0; i < masterReasonsList.size(); i++) {
            masterATLReasonsList.add(masterReasonsList.get(i).getMasterStatusReasonsDescription());
        }

        ArrayAdapter arrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item);
        arrayAdapter.addAll(masterATLReasonsList);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        EzyTrakLogger.debug(TAG, "setATLReasonDataToSpinner end");
        return arrayAdapter;
    }

    /**
     * Method to show either the signature fields or the photo fields
     *
     * @param isEnabled
     */
    private void handleSignatureLayout(boolean isEnabled) {
        // true shows the signature fields and hides the photo fields; false does the reverse and
        // marks the photo as mandatory.
        if (isEnabled) {
            mSignatureTv.setVisibility(View.VISIBLE);
            mSignatureIv.setVisibility(View.VISIBLE);
            mSignDivider.setVisibility(View.VISIBLE);
            mPhotoDivider.setVisibility(View.GONE);
            mPhotoTv.setVisibility(View.GONE);
            mPhotoLL.setVisibility(View.GONE);
        } else {
            mSignatureTv.setVisibility(View.GONE);
            mSignatureIv.setVisibility(View.GONE);
            mSignDivider.setVisibility(View.GONE);
            mPhotoDivider.setVisibility(View.VISIBLE);
            mPhotoTv.setVisibility(View.VISIBLE);
            mPhotoTv.setText(getString(R.string.photo_mandatory));
            mPhotoLL.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Method to show the ATL fields related to successful selection
     */
    private void displaySuccessfulATLFields() {
        // mDeliveryModel must be non-null with at least one DRS item. Unlike the retrieve methods,
        // nothing here checks for that.
        String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
        if (atlOption != null) {
            mAtlRecipientInfoLL.setVisibility(View.VISIBLE);
            // The spinner adapter puts the "select recipient" placeholder at index 0, so a master
            // list index i is spinner position i + 1. When no relation code matches, the index is
            // 0, which selects the first real relationship and never the placeholder.
            mRecipientRelationshipSp.setSelection(getDefaultRecipientRelationIndex(atlOption) + 1);
            mRecipientRelationshipSp.setEnabled(false);
            int position;
            // These cases match case-sensitively, while displayUnsuccessATLFields compares
            // ignoring case. An option such as "dtnb" falls to -1 here and no fields change.
            switch (atlOption) {
                case "DTNB":
                    position = 0;
                    break;
                case "DTRS":
                    position = 1;
                    break;
                case "LOSH":
                    position = 2;
                    break;
                default:
                    position = -1;
                    break;
            }

            switch (position) {
                case 0:
                    EzyTrakLogger.debug(TAG, "ATL Option is :" + atlOption);
                    handleSignatureLayout(true);
                    // For DTNB, the recipient name and unit are copied from the neighbour fields
                    // only while the DTNB layout is visible. They are then disabled, so the copied
                    // values can't be edited here.
                    if (mDtnbLL.getVisibility() == View.VISIBLE) {
                        mAtlRecipientNameET.setVisibility(View.VISIBLE);
                        mAtlRecipientNameTV.setVisibility(View.VISIBLE);
                        mAtlRcipientNameDiv.setVisibility(View.VISIBLE);
                        mAtlRecipientNameET.setText(mNeighbourNameET.getText().toString());
                        mAtlRecipientNameET.setEnabled(false);
                        mAtlRecipientUnitnoET.setText(mNeighbourUnitNumberET.getText().toString());
                        mAtlRecipientUnitnoET.setEnabled(false);
                    }
                    break;

                case 1:
                    EzyTrakLogger.debug(TAG, "ATL Option is :" + atlOption);
                    if (mDtrsLL.getVisibility() == View.VISIBLE) {
                        mAtlRecipientNameET.setVisibility(View.VISIBLE);
                        mAtlRecipientNameTV.setVisibility(View.VISIBLE);
                        mAtlRcipientNameDiv.setVisibility(View.VISIBLE);
                        mAtlRecipientNameET.setText(mReceptionSecurityNameET.getText().toString());
                        mAtlRecipientNameET.setEnabled(false);
                    }
                    // DTRS has no unit number, so the unit fields are hidden whether or not the
                    // DTRS layout is visible.
                    mAtlRecipientUnitnoET.setVisibility(View.GONE);
                    mAtlRecipientUnitnoTV.setVisibility(View.GONE);
                    mUnitDivider.setVisibility(View.GONE);
                    handleSignatureLayout(true);
                    break;

                case 2:
                    EzyTrakLogger.debug(TAG, "ATL Option is :" + atlOption);
                    mAtlRecipientNameET.setVisibility(View.GONE);
                    mAtlRecipientNameTV.setVisibility(View.GONE);
                    mAtlRcipientNameDiv.setVisibility(View.GONE);
                    // LOSH collects a photo instead of a signature, which matches isValidLOSHData
                    // requiring photos.
                    handleSignatureLayout(false);
                    break;
            }
        } else
            EzyTrakLogger.debug(TAG, "ATL Option is null");

    }
    /**
     * Method to show the ATL fields related to unsuccessful selection
     */
    private void displayUnsuccessATLFields() {
        // Same precondition as displaySuccessfulATLFields: a non-null model with at least one DRS
        // item.
        String atlOption = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getAtlOption();
        // Only DTNB and DTRS drop the signature. mSignaturePath is nulled so a signature captured
        // earlier is not kept. LOSH and any other value reach the else branch, which logs "null"
        // even when the option is not null.
        if (atlOption != null && (atlOption.equalsIgnoreCase("DTNB") || atlOption.equalsIgnoreCase("DTRS"))) {
            mSignatureTv.setVisibility(View.GONE);
            mSignatureIv.setVisibility(View.GONE);
            mSignDivider.setVisibility(View.GONE);
            mSignaturePath = null;
          } else
            EzyTrakLogger.debug(TAG, "ATL Option is null");

    }
    /**
     * Method to get the ATL recipient relation index based on the ATL option.
     *
     * @param atlOption
     */
    private int getDefaultRecipientRelationIndex(String atlOption) {
        // The master relationship list must already be loaded here. The result is an index into
        // that list, not a spinner position. A match at index 0 and no match at all both return 0.
        for (int i = 0; i < mMasterATLRelationshipArrayList.size(); i++) {
            if (mMasterATLRelationshipArrayList.get(i).getRelationCode().equalsIgnoreCase(atlOption)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Method to validate ATL related all input data based on the ATL option
     */
    private boolean validateATLRelatedData() {
      boolean isValidData = false;
        int position;
        ArrayList<PayloadDrsItems> payloadDrsItems = mDeliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems();
        // The first item's ATL option must be non-null, because a switch on a null String throws
        // NullPointerException. The payload must also hold at least one item for get(0). Other
        // items' options are never looked at.
        switch (payloadDrsItems.get(0).getAtlOption()) {
            case "DTNB":
                position = 0;
                break;
            case "DTRS":
                position = 1;
                break;
            case "LOSH":
                position = 2;
                break;
            default:
                position = -1;
                break;
        }

        // isValidData enters each helper as false and comes back true only when every check for
        // that option passes. An unrecognised option leaves it false.
        switch (position) {
            case 0:
                isValidData = isValidDTNBData(isValidData);
                break;

            case 1:
                isValidData = isValidDTRSData(isValidData);
                break;

            case 2:
                isValidData = isValidLOSHData(isValidData);
                break;

            default:
                EzyTrakLogger.debug(TAG, "Something went wrong!!");
                break;
        }
        return isValidData;
    }

    /**
     * Validates the input data for the LOSH ATL option
     *
     * @param isValidData
     * @return true if the entered data is valid
     */
    private boolean isValidLOSHData(boolean isValidData) {

        // mATLStatus stays null until a status button is chosen, and clearATLInputs sets it back
        // to null. Clearing therefore forces the status to be picked again before validation can
        // pass.
        if (mATLStatus != null) {
            switch (mATLStatus) {
                case "SUCCESSFUL":
                    // Checks run in order and only the first failure is toasted. For LOSH, success
                    // needs a unit number and at least one photo.
                    if (mAtlRecipientUnitnoET.getText() == null || mAtlRecipientUnitnoET.getText().toString().isEmpty()) {
                        showToastMessage(getString(R.string.plz_enter_unit_no));
                    } else if (mResizeImgPathList == null || mResizeImgPathList.size() == 0) {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    } else {
                        isValidData = true;
                    }
                    break;
                case "UNSUCCESSFUL":
                    // Check if item is CNA item
                    if ("DBT01".equalsIgnoreCase(mReasonCode) && !allCnaEntered()) {
                        showToastMessage(getString(R.string.plz_enter_cna_number));
                    } else if ("DBT01".equalsIgnoreCase(mReasonCode) && !isCnaValid()) {
                        // check if item is CNA item and valid
                        EzyTrakLogger.debug(TAG, "CNA Validations performed");
                    } else if (mSameCna) {   // if CNA already scanned
                        showToastMessage(getString(R.string.cna_already_scanned));
                        // The entered CNA list is emptied on a duplicate. mSameCna is not reset
                        // here, so it stays set until changed elsewhere.
                        mEnteredCnaList.clear();
                    } else if (mReasonCode == null || mAtlFailedReasonSP.getSelectedItem() == null ||
                            mAtlFailedReasonSP.getSelectedItem().equals(getString(R.string.select_reason))) {
                        showToastMessage(getString(R.string.plz_select_reason));
                    } else if (mResizeImgPathList == null || mResizeImgPathList.size() == 0) {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    } else {
                        isValidData = true;
                    }
                    break;
            }
        } else {
            showToastMessage(getString(R.string.plz_select_atl_status));
        }
        return isValidData;
    }

}
