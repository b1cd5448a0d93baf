/*
 * Queries the local pickup database for the logged-in user's pickup jobs in three variants and
 * passes the results back to the hosting activity. Each retrieve method fills the inherited
 * mResultDTO with a request operation code, column list, selection with its arguments and sort
 * order. It then hands that DTO and mResponseHandler to a new PickUpDBManager and asks it to
 * retrieve records. handleData receives ResultDTOs, switches on their request operation code and
 * forwards them to the activity as a DataReceivedListener. Every query filters on the login ID
 * read from shared preferences, so only rows of the current login are selected.
 */
package com.garverio.ezytrak.pickup.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.encryption.EncryptionManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

/**
 * The progress bar helpers, mResultDTO and mResponseHandler come from BaseTaskHelper; the retrieve
 * methods all write into the same mResultDTO field, so each call overwrites the query settings
 * left there by the previous one.
 */
public class SuccessfulPickupTaskHelper extends BaseTaskHelper
{
    /**
     * Receives every ResultDTO that handleData routes; it is the hosting activity itself.
     */
    private DataReceivedListener mDataReceivedListener;

    /**
     * Log tag
     */
    private final String TAG = SuccessfulPickupTaskHelper.class.getSimpleName();

    public SuccessfulPickupTaskHelper(Activity activity)
    {
        super(activity);
        // The cast throws ClassCastException when the activity does not implement
        // DataReceivedListener, so any activity that creates this helper must implement it.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    /**
     * handle data after the db operations
     */
    @Override
    public void handleData(ResultDTO resultDTO)
    {
        // A null result is ignored, and so is any request operation code matching none of the
        // cases below, leaving the listener uncalled.
        if (resultDTO != null)
        {

            // These are request operation codes, the value each retrieve method sets with
            // setRequestOperationCode before querying.
            switch (resultDTO.getRequestOperationCode())
            {
                case DBConstants.DB_RETRIEVE_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;

                // 8003 is handled as a logged offline request: after the debug log, the result is
                // forwarded and the progress bar is stopped.
                case 8003:
                    EzyTrakLogger.debug(TAG, "Offline request logged for Successful Pickup");
                    mDataReceivedListener.dataReceived(resultDTO);
                    // Only this branch and the pending-pickup branch stop the progress bar; the
                    // other two forward the result without touching it.
                    stopProgressBar();
                    break;

                case DBConstants.DB_RETRIEVE_PENDING_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case DBConstants.DB_RETRIEVE_SAME_CUSTOMER_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
            }
        }
    }

    /**
     * Queries the logged-in user's pickup jobs whose Status is LPQ or LPO, reading 49 columns,
     * with the progress bar started first.
     */
    public void retrievePickUpJobsDB()
    {
        startProgressbar();
        // 6006 is the request operation code this query's result carries into handleData.
        mResultDTO.setRequestOperationCode(6006);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String[] pickupColumns = new String[]
                {"PickupJobID", "Status", "CustomerName", "PickupAddress", "AmountCollected", "PickupQuantity", "AssignedItemNumbers", "PickupAttemptDateTime",
                        "CallerName", "CallerPhone", "PickupContactNumber", "PickupAddressUnitNo", "PickupAddressZip", "DeliveryAddressUnitNo",
                        "DeliveryAddressZip", "CollectedItems", "PickupCompanyName", "PickupContactPersonName", "CustomerAccountNumber", "CustomerCostCenter",
                        "PickupDocketNumber", "PickupFromDatetime", "PickupItems", "PickupLegNumber", "QuantityCollected", "PickupRunNumber",
                        "Signature", "TerminalID", "PickupToDatetime", "PickupType", "PickupUponDeliveryFlag", "DeliveryName", "Amount",
                        "DeliveryAddress", "DeliveryCompany", "DeliveryContactNumber", "StatusCode", "ReasonCode", "Remarks", "Latitude",
                        "Longitude", "CustomerRating", "LoginID", "PickupCreatedDateTime", "PaymentMode",
                        "PaymentModeID", "DeliveryEndDate", "DeliveryStartDate", "CustomerIndicator"};
        /*
         * Jobs of the logged in user with status LPQ or LPO
         */
        String selection = "LoginID=? AND Status IN (?, ?)";

        // Arguments fill the placeholders in order: a login ID of u1 gives {u1, LPQ, LPO}, so rows
        // match LoginID=u1 AND Status IN (LPQ, LPO).
        String selectionArgs[] = new String[]
                {
                        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                        "LPQ",
                        "LPO"
                };
        // These setters only prepare mResultDTO; nothing is queried until retrievePickUpRecords is
        // called on the manager.
        mResultDTO.setDbColumns(pickupColumns);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        // Rows are ordered by PikcupSort, then pickup window start and end, then unit number and
        // zip; all three queries use this same order.
        mResultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        // A new PickUpDBManager is built for each query from the shared mResponseHandler and the
        // filled mResultDTO.
        PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }

    /**
     * @description method retrieves the logged in user's pickup jobs with status LPA.
     */

    public void retrievePendingPickUpJobsDB()
    {
        // 10601 marks this LPA query's result for handleData.
        mResultDTO.setRequestOperationCode(10601);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        // The same 49 columns as the LPQ/LPO query plus six more: OrderReferenceId,
        // pickUpIsPlanned, ShipperType, PickupSpecialInstructions and the two ETA coordinates.
        String[] pickupColumns = new String[]
                {"PickupJobID", "Status", "CustomerName", "PickupAddress", "AmountCollected", "PickupQuantity", "AssignedItemNumbers", "PickupAttemptDateTime",
                        "CallerName", "CallerPhone", "PickupContactNumber", "PickupAddressUnitNo", "PickupAddressZip", "DeliveryAddressUnitNo",
                        "DeliveryAddressZip", "CollectedItems", "PickupCompanyName", "PickupContactPersonName", "CustomerAccountNumber", "CustomerCostCenter",
                        "PickupDocketNumber", "PickupFromDatetime", "PickupItems", "PickupLegNumber", "QuantityCollected", "PickupRunNumber",
                        "Signature", "TerminalID", "PickupToDatetime", "PickupType", "PickupUponDeliveryFlag", "DeliveryName", "Amount",
                        "DeliveryAddress", "DeliveryCompany", "DeliveryContactNumber", "StatusCode", "ReasonCode", "Remarks", "Latitude",
                        "Longitude", "CustomerRating", "LoginID", "PickupCreatedDateTime", "PaymentMode",
                        "PaymentModeID", "DeliveryEndDate", "DeliveryStartDate", "CustomerIndicator", "OrderReferenceId", "pickUpIsPlanned",
                        "ShipperType", "PickupSpecialInstructions", "pickUpEtaLatitude", "pickUPEtaLongitude"};
        /*
         * Status for pickup job should be LPA
         */
        String selection = "LoginID=? AND Status =? ";

        // Two arguments, login ID then LPA, matching the two placeholders in that order.
        String selectionArgs[] = new String[]
                {
                        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                        "LPA"
                };
        mResultDTO.setDbColumns(pickupColumns);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }


    /**
     * @param customerAccountNumber customer account number.
     * @param PickupAddresszip      zip code of pickup address.
     * @methodName retrieveSameCustomerPickupJobs
     * @description method retrieves LPA jobs of the same customer at the same pickup address zip.
     */
    public void retrieveSameCustomerPickupJobs(String customerAccountNumber, String PickupAddresszip)
    {
        startProgressbar();
        // Starts from the plain account number so that, if fetching the key or encrypting throws,
        // the query still runs with the value as passed in; the exception message is only logged
        // at debug level.
        String encryptedAccountNum = customerAccountNumber;
        try
        {
            String key = EzyTrakUtils.getEncryptionKey();
             // The selection compares CustomerAccountNumber with this encrypted value rather than
             // with the number as passed in.
             encryptedAccountNum = EncryptionManager.encrypt(key, customerAccountNumber);
        }catch (Exception ex)
        {
            EzyTrakLogger.debug(TAG, ex.getMessage());
        }
        // 10602 tags the same-customer query's result for handleData.
        mResultDTO.setRequestOperationCode(10602);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String[] pickupColumns = new String[]
                {"PickupJobID", "Status", "CustomerName", "PickupAddress", "AmountCollected", "PickupQuantity", "AssignedItemNumbers", "PickupAttemptDateTime",
                        "CallerName", "CallerPhone", "PickupContactNumber", "PickupAddressUnitNo", "PickupAddressZip", "DeliveryAddressUnitNo",
                        "DeliveryAddressZip", "CollectedItems", "PickupCompanyName", "PickupContactPersonName", "CustomerAccountNumber", "CustomerCostCenter",
                        "PickupDocketNumber", "PickupFromDatetime", "PickupItems", "PickupLegNumber", "QuantityCollected", "PickupRunNumber",
                        "Signature", "TerminalID", "PickupToDatetime", "PickupType", "PickupUponDeliveryFlag", "DeliveryName", "Amount",
                        "DeliveryAddress", "DeliveryCompany", "DeliveryContactNumber", "StatusCode", "ReasonCode", "Remarks", "Latitude",
                        "Longitude", "CustomerRating", "LoginID", "PickupCreatedDateTime", "PaymentMode",
                        "PaymentModeID", "DeliveryEndDate", "DeliveryStartDate", "CustomerIndicator", "OrderReferenceId", "pickUpIsPlanned",
                        "ShipperType", "PickupSpecialInstructions", "pickUpEtaLatitude", "pickUPEtaLongitude"
                };
        /*
         * Status for pickup job should be LPA
         */
        String selection = "CustomerAccountNumber=? AND PickupAddressZip=? AND Status=? AND LoginID=? ";

        // Order must follow the four placeholders: for account A, zip Z and login u1 the arguments
        // are {encrypted A, Z, LPA, u1}.
        String selectionArgs[] = new String[]
                {
                        encryptedAccountNum,
                        PickupAddresszip,
                        "LPA",
                        EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs")
                };
        mResultDTO.setDbColumns(pickupColumns);
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        // Selects only LPA jobs of the current login that share both the account number and the
        // pickup address zip.
        mDbManager.retrievePickUpRecords(true);
    }
}
