package com.garverio.ezytrak.delivery.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garverio.ezytrak.BaseActivity;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.inf.NetworkStateChangeListener;
import com.garverio.ezytrak.masterdata.taskhelper.MasterDataTaskHelper;
import com.garverio.ezytrak.model.MasterLocation;
import com.garverio.ezytrak.model.MasterStatusReasons;
import com.garverio.ezytrak.model.ZipCodeCPMapping;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;
import java.util.ArrayList;

/**
 * Screen for recording a delivery attempt that did not complete, including the authority-to-leave
 * (ATL) outcome. It also offers to call the customer and shows locker and POP station names for a
 * postal code.
 */
public class DeliveryUnSuccessfulActivity extends BaseActivity
        implements DataReceivedListener, NetworkStateChangeListener {
    private static final String TAG = DeliveryUnSuccessfulActivity.class.getSimpleName();

    private String mATLStatus;
    private EditText mAtlRecipientNameET, mAtlRecipientUnitnoET;
    private TextView mTxtFLocker, mPopstationValue;
    private String mFLCode, mReasonCode;
    private String mSignaturePath;
    private Spinner mAtlFailedReasonSP;
    private boolean isCalled = false;
    private ArrayList<String> mResizeImgPathList, mEnteredCnaList;
    private ArrayList<MasterStatusReasons> mMasterSuccessStatusReasonsArrayList;
    private ArrayList<MasterLocation> mMasterLocationArrayList;
    private String mPostalCode;
    private boolean mSameCna = false;
    private ArrayList<String> mScannedItemsList;

    /**
     * Validates the details entered and acts upon it accordingly
     *
     * @return isValidData
     */
    private boolean isValidDTRSData(boolean isValidData) {
        // On any failed check, isValidData comes back exactly as the caller passed it. It is only
        // ever set to true, never to false, so callers should pass false.
        if (mATLStatus == null) {
            showToastMessage(getString(R.string.plz_select_atl_status));
            return isValidData;
        }
        // A String switch matches case-sensitively, so a status other than these two exact values
        // skips every check and returns the input unchanged.
        switch (mATLStatus) {
            case "SUCCESSFUL":
                if (mAtlRecipientNameET.getText() != null && !mAtlRecipientNameET.getText().toString().isEmpty()) {
                    if (mSignaturePath != null && !mSignaturePath.isEmpty()) {
                        isValidData = true;
                    } else {
                        showToastMessage(getString(R.string.plz_sign));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_enter_recipient_name));
                }
                break;
            case "UNSUCCESSFUL":
                // For reason DBT01, every CNA must be entered before it is validated. The order
                // matters because isCnaValid runs only once allCnaEntered passes.
                if ("DBT01".equalsIgnoreCase(mReasonCode)
                        && !allCnaEntered()) {
                    showToastMessage(getString(R.string.plz_enter_cna_number));
                } else if ("DBT01".equalsIgnoreCase(mReasonCode) && !isCnaValid()) {
                    // No toast is shown at this point, only a debug log, and the result stays as
                    // passed in.
                    EzyTrakLogger.debug(TAG, "CNA Validations performed");
                } else if (mSameCna) {
                    showToastMessage(getString(R.string.cna_already_scanned));
                    // The entered CNAs are discarded, so the user has to enter them all again
                    // before the next attempt.
                    mEnteredCnaList.clear();
                } else if ((mReasonCode != null)
                        && !(mAtlFailedReasonSP.getSelectedItem().equals(getString(R.string.select_reason)))) {
                    // Even with a valid reason, at least one resized photo path is required.
                    if (mResizeImgPathList != null && mResizeImgPathList.size() != 0) {
                        isValidData = true;
                    } else {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_select_reason));
                }
                break;
        }
        return isValidData;
    }

    /**
     * validates entered details
     */
    private boolean isValidDTNBData(boolean isValidData) {
        if (mATLStatus == null) {
            showToastMessage(getString(R.string.plz_select_atl_status));
            return isValidData;
        }
        // This follows the same rules as isValidDTRSData, except that a successful ATL also
        // requires a unit number before the signature is checked.
        switch (mATLStatus) {
            case "SUCCESSFUL":
                if (mAtlRecipientNameET.getText() != null && !mAtlRecipientNameET.getText().toString().isEmpty()) {
                    if (mAtlRecipientUnitnoET.getText() != null && !mAtlRecipientUnitnoET.getText().toString().isEmpty()) {
                        if (mSignaturePath != null && !mSignaturePath.isEmpty()) {
                            isValidData = true;
                        } else {
                            showToastMessage(getString(R.string.plz_sign));
                        }
                    } else {
                        showToastMessage(getString(R.string.plz_enter_unit_no));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_enter_recipient_name));
                }
                break;
            case "UNSUCCESSFUL":
                if ("DBT01".equalsIgnoreCase(mReasonCode)
                        && !allCnaEntered()) {
                    showToastMessage(getString(R.string.plz_enter_cna_number));
                } else if ("DBT01".equalsIgnoreCase(mReasonCode) && !isCnaValid()) {
                    EzyTrakLogger.debug(TAG, "CNA Validations performed");
                } else if (mSameCna) {
                    showToastMessage(getString(R.string.cna_already_scanned));
                    // The entered CNAs are discarded, so they must be re-entered.
                    mEnteredCnaList.clear();
                } else if ((mReasonCode != null)
                        && !(mAtlFailedReasonSP.getSelectedItem().equals(getString(R.string.select_reason)))) {
                    if (mResizeImgPathList != null && mResizeImgPathList.size() != 0) {
                        isValidData = true;
                    } else {
                        showToastMessage(getString(R.string.plz_capture_photo));
                    }
                } else {
                    showToastMessage(getString(R.string.plz_select_reason));
                }
                break;
        }
        return isValidData;
    }

    /**
     * gets ATL success reason code
     */
    private String getATLSuccessReaosnCode() {
        String reasonCode = null;
        // Only the first master success reason is used. The result is null when the list is null
        // or empty.
        if (mMasterSuccessStatusReasonsArrayList != null && mMasterSuccessStatusReasonsArrayList.size() > 0) {
            reasonCode = mMasterSuccessStatusReasonsArrayList.get(0).getMasterStatusReasonsReasonID();
            EzyTrakLogger.debug(TAG, "ATL Success delivery reason code : " + reasonCode);
        } else {
            EzyTrakLogger.debug(TAG, "No valid reason code available for ATL Successful delivery.");
        }
        return reasonCode;
    }

    /**
     * To Fetch Master Location data
     */
    private void fetchMasterLocation() {
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        EzyTrakLogger.debug(TAG, "fetchMasterLocation ");
        masterDataTaskHelper.retrieveMasterLocationData();
    }

    /**
     * To Fetch Master ZIP Code CP Mapping data
     */
    private void getMasterZipCPMapping(String postalCode) {
        // The postal code is stored before the lookup request is issued.
        mPostalCode = postalCode;
        MasterDataTaskHelper masterDataTaskHelper = new MasterDataTaskHelper(this);
        EzyTrakLogger.debug(TAG,
                "fetchMasterZipCPMapping ,entered postal code=" + postalCode);
        masterDataTaskHelper.retrieveZipCodeCPMappingData(postalCode);
    }

    /**
     * This method will update POP and FL codes on UI
     */
    private void updatePOAndFLFields() {
        showToastMessage(getString(R.string.msg_no_pop));
        mPopstationValue.setText(getString(R.string.msg_no_pop_station));
        mTxtFLocker.setText(getString(R.string.lbl_no_fl));
        // The FL code is cleared along with the labels so that an earlier lookup's code does not
        // remain.
        mFLCode = null;
    }

    private void getLockerName(ZipCodeCPMapping selectedModel){
        boolean isFlFound = false;
        boolean isPOFound = false;
        boolean isPOPFound = false;
        StringBuilder FlName = new StringBuilder();
        StringBuilder POName = new StringBuilder();
        StringBuilder POPName = new StringBuilder();
        // mFLCode is taken from the mapping even if no master location matches it.
        mFLCode = selectedModel.getFLCode();
        if (mMasterLocationArrayList != null && mMasterLocationArrayList.size() > 0) {
            for (MasterLocation masterLocation : mMasterLocationArrayList) {
                // Locations without a zip code can never match, so they are skipped.
                if (masterLocation.getZipCode() == null) {
                    continue;
                }
                // For FL Code
                if (!isFlFound && (selectedModel.getFLCode() != null
                        && masterLocation.getZipCode().equalsIgnoreCase(selectedModel.getFLCode()))) {
                    isFlFound = true;
                    FlName.append(masterLocation.getLocationName());
                    EzyTrakLogger.debug(TAG,
                            "inside getLockerName," + "FL name found  " + masterLocation.getLocationName() +
                                    " for FL code " + masterLocation.getZipCode());
                }
                // For PO Code
                if (!isPOFound && (selectedModel.getPOCode() != null
                        && masterLocation.getZipCode().equalsIgnoreCase(selectedModel.getPOCode()))) {
                    isPOFound = true;
                    POName.append(masterLocation.getLocationName());
                    EzyTrakLogger.debug(TAG,
                            "inside getLockerName," + "PO name found  " + masterLocation.getLocationName() +
                                    " for PO code " + masterLocation.getZipCode());
                }
                // For POP Code
                if (!isPOPFound && (selectedModel.getPOPCode() != null
                        && masterLocation.getZipCode().equalsIgnoreCase(selectedModel.getPOPCode()))) {
                    isPOPFound = true;
                    POPName.append(masterLocation.getLocationName());
                    EzyTrakLogger.debug(TAG,
                            "inside getLockerName," + "POP name found  " + masterLocation.getLocationName() +
                                    " for POP code " + masterLocation.getZipCode());

                }
                // Scanning stops early once all three names have been found.
                if (isFlFound && isPOFound && isPOPFound) {
                    break;
                }
            }
            if (!isFlFound && !isPOFound && !isPOPFound) {
                showToastMessage(getString(R.string.msg_no_pop));
            }
            // Set FL name
            if (isFlFound) {
                mTxtFLocker.setText(FlName.toString());
            } else {
                mTxtFLocker.setText(getString(R.string.lbl_no_fl));
            }
            // Set POP station
            StringBuilder POPStation = new StringBuilder();
            if (isPOFound && isPOPFound) {
                // When both are found the POP name comes first. For example, POP "A" and PO "B"
                // display as "A/B".
                POPStation.append(POPName + "/" + POName);
            } else if (isPOFound) {
                POPStation.append(POName);
            } else if (isPOPFound) {
                POPStation.append(POPName);
            } else {
                POPStation.append(getString(R.string.msg_no_pop_station));
            }
            mPopstationValue.setText(POPStation.toString());
        } else {
            // With no master location data, the FL and POP labels keep their previous text.
            showToastMessage(getString(R.string.msg_no_data));
        }
    }

    private void showCallAlert() {
        // The flag is set before the dialog appears, so it is true even if the user cancels.
        isCalled = true;
        EzyTrakLogger.debug(TAG, "inside showCallAlert");
        EzyTrakUtils.showAlert(DeliveryUnSuccessfulActivity.this,
                getString(R.string.msg_call_customer), getString(R.string.ok), getString(R.string.cancel),
                new DialogInterface.OnClickListener() {//ok button click listener
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EzyTrakLogger.debug(TAG, "inside showCallAlert, ok clicked");

                        String phoneNumber = getIntent().getStringExtra("phone_number");
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call.
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(getApplicationContext());
                        // Both values are saved before the dialer opens. Storing the tracking
                        // number needs at least one scanned item, because get(0) throws on an
                        // empty list.
                        pref.putToSharedPreferences("ActualPhoneNumber", phoneNumber);
                        pref.putToSharedPreferences("TrackingNumber", mScannedItemsList.get(0));
                        // If no installed app handles the dial intent, a toast is shown instead of
                        // starting it.
                        if (callIntent.resolveActivity(getPackageManager()) != null) {
                            startActivity(callIntent);
                        } else {
                            Toast.makeText(DeliveryUnSuccessfulActivity.this, R.string.msg_app_not_found,
                                    Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {//cancel button click listener
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EzyTrakLogger.debug(TAG, "inside showCallAlert, cancel clicked");
                dialog.dismiss();
            }
        });
    }
}
