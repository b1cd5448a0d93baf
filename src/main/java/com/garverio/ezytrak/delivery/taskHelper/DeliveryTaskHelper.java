/*
 * Builds database and network requests for delivery items and hands each finished request back to
 * the activity that created the helper. Every request method writes its request code, operation
 * code, columns, selection, arguments or payload into the shared mResultDTO from BaseTaskHelper.
 * It then passes that DTO with mResponseHandler to a new DeliveryDBManager,
 * OfflineRequestsDBManager or network executor. Results return through handleData, which chooses
 * by request code whether to stop the progress bar and then forwards the DTO to the activity's
 * dataReceived. Because one mResultDTO is reused, each method sets the fields its query needs
 * before it creates the manager or executor.
 */
package com.garverio.ezytrak.delivery.taskHelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.delivery.executor.DeliveryExecutor;
import com.garverio.ezytrak.delivery.executor.DeliveryOtherDestinationExecutor;
import com.garverio.ezytrak.delivery.executor.GetSingtelOTPExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * Runs the delivery related database and network requests and passes the results to the activity.
 */
public class DeliveryTaskHelper extends BaseTaskHelper {

    /**
     * Instance tag used by every log call in this helper.
     */
    private final String TAG = DeliveryTaskHelper.class.getSimpleName();
    /**
     * The same object as the activity given to the constructor, kept under its listener type so
     * handleData can call dataReceived on it.
     */
    private DataReceivedListener mDataReceivedListener;
    /**
     * Replaced by a new DeliveryDBManager on every database request, so it only ever refers to the
     * manager of the most recent request.
     */
    private DeliveryDBManager mDbManager;

    /**
     * This constructor sets DataReceivedListener
     *
     * @param activity
     */
    public DeliveryTaskHelper(Activity activity) {
        // The base class receives the activity first, which is assumed to set up mResultDTO,
        // mResponseHandler and the progress bar methods used below.
        super(activity);
        // The activity must implement DataReceivedListener; any other activity makes this cast
        // throw ClassCastException when the helper is built.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    /**
     * <p>Handles the response returned from db process or call to network layer</p>
     */
    @Override
    public void handleData(ResultDTO result) {

        // A null result is skipped without any callback, and so is a request code that no case
        // matches.
        EzyTrakLogger.debug(TAG, "handleData called");
        if (result != null) {
            // Only some codes stop the progress bar: DB_RETRIEVE_DELIVERY, 4006,
            // DB_RETRIEVE_DELIVERY_BY_ITEM_NO, 4030 and DB_INSERT_OFFLINE_REQUEST. Every other
            // matched code is forwarded and leaves the bar as it is, so the caller closes it
            // through stopRunningProgress.
            switch (result.getRequestOperationCode()) {
                // Reached by insertDeliveryDataDB; that method starts the bar, and this case
                // leaves it running.
                case DBConstants.DB_INSERT_DELIVERY:
                    EzyTrakLogger.debug(TAG, "insert condition called");
                    mDataReceivedListener.dataReceived(result);
                    break;

                // Reached by updateDeliverySuccessStatusDB, which also starts a bar that this case
                // does not stop.
                case DBConstants.DB_UPDATE_DELIVERY:
                    mDataReceivedListener.dataReceived(result);
                    break;

                // Five request methods share this code, so dataReceived cannot tell by request
                // code alone which query produced the result. They are retrieveDeliveryDataFromDB,
                // retrieveDeliveryListFromDB, getDetailsForItems, getDeliveryDataByPostalCode and
                // getDetailsCancelledItems.
                case DBConstants.DB_RETRIEVE_DELIVERY:
                    EzyTrakLogger.debug(TAG, "retrieve condition called");
                    mDataReceivedListener.dataReceived(result);
                    stopProgressBar();
                    break;

                // Set by both updateDelivery and updateDeliveryOtherDestination, so the two
                // network calls end in the same branch. Here the bar is stopped before the
                // listener runs.
                case 4006:
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);
                    break;

                // Result of getDeliveryDetailsById; the bar is stopped whether or not that call
                // started one.
                case DBConstants.DB_RETRIEVE_DELIVERY_BY_ITEM_NO:
                    mDataReceivedListener.dataReceived(result);
                    stopProgressBar();
                    break;

                // Result of getScannedItems, which starts no bar, so this case only forwards the
                // result.
                case DBConstants.DB_RETRIEVE_SCANNED_ITEM_RECORDS:
                    mDataReceivedListener.dataReceived(result);
                    break;

                // Set only by getSingtelOTP, which started the bar before the network call.
                case 4030:
                    EzyTrakLogger.debug(TAG, "GET_SINGTEL_OTP_REQUEST condition called");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);
                    break;
                // Result of updateOTPDetailsInDB, which starts no bar.
                case DBConstants.DB_UPDATE_OTP_DETAILS:
                    EzyTrakLogger.debug(TAG, "DB_UPDATE_OTP_DETAILS condition called");
                    mDataReceivedListener.dataReceived(result);
                    break;
                // Result of retrievePendingDRS when it runs through the handler; that method
                // starts no bar.
                case DBConstants.DB_ALLOCATE_UPDATE_INSERT_HANDLING:
                    EzyTrakLogger.debug(TAG, "DB_ALLOCATE_UPDATE_INSERT_HANDLING condition called");
                    mDataReceivedListener.dataReceived(result);
                    break;
                // Result of retrieveTakeOverItems; if that call started a bar, this case leaves it
                // open.
                case DBConstants.DB_RETRIEVE_TAKEN_OVER_ITEMS:
                    EzyTrakLogger.debug(TAG, "DB_RETRIEVE_TAKEN_OVER_ITEMS condition called");
                    mDataReceivedListener.dataReceived(result);
                    break;
                // Result of insertOfflineRequests. The bar is stopped here even though that method
                // never starts one.
                case DBConstants.DB_INSERT_OFFLINE_REQUEST:
                    EzyTrakLogger.debug(TAG, "Offline request logged for Successful Delivery");
                    mDataReceivedListener.dataReceived(result);
                    stopProgressBar();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Method handles all the operation relate to insert into database
     *
     * @param operationCode scan operation to be done
     */
    public void insertOfflineRequests(int operationCode, boolean isDeliveryETARequest, ArrayList<PayloadDrsItems> mTempDeliverySuccess) {
        // Any exception while building the list or starting the insert is caught and logged, and
        // no result then reaches the listener for this request.
        try {
            // An empty input list still leads to an insert call, with an empty list as its
            // payload.
            ArrayList<OfflineRequestModel> OfflineRequestModel_LIST = new ArrayList<>();
            // One OfflineRequestModel per delivery item, taking item number, login ID and
            // coordinates from the item itself.
            for (PayloadDrsItems payload_drs_item : mTempDeliverySuccess) {
                OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
                // The caller's operationCode becomes the action type of every queued request.
                offlineRequestModel.setActionType(operationCode);
                offlineRequestModel.setActionId(payload_drs_item.getPayloadDrsItemsItemNumber());
                offlineRequestModel.setLoginId(payload_drs_item.getDeliveryLoginID());
                offlineRequestModel.setLatitude(payload_drs_item.getLatitude());
                offlineRequestModel.setLongitude(payload_drs_item.getLongitude());
                // Each request starts with zero retries.
                offlineRequestModel.setRetryCount(0);
                // The timestamp is taken while the model is built, in UTC, so all items of one
                // call get nearly equal times.
                offlineRequestModel.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());
                // The boolean is stored as an int flag: true gives 1 and false gives 0.
                if (isDeliveryETARequest) {
                    offlineRequestModel.setETARequest(1);
                } else {
                    offlineRequestModel.setETARequest(0);
                }

                OfflineRequestModel_LIST.add(offlineRequestModel);
            }
            EzyTrakLogger.debug(TAG, "insertOfflineRequests called"+OfflineRequestModel_LIST.toString());
            // The request code makes handleData forward the result and stop the bar.
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_OFFLINE_REQUEST);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            // The list is stored under the "request_data" key, the same key
            // updateDeliverySuccessStatusDB and updateOTPDetailsInDB use for their item lists.
            mResultDTO.getBundle().putSerializable("request_data", OfflineRequestModel_LIST);
            // Uses the offline requests manager instead of mDbManager, so mDbManager keeps its
            // previous value.
            OfflineRequestsDBManager dbManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
            dbManager.insertOfflineRequest(true);

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
        }

    }

    /**
     * <p>Updates the given delivery items in the database.</p>
     */
    public void updateDeliverySuccessStatusDB(ArrayList<PayloadDrsItems> mTempDeliverySuccess) {
        // The bar started here is not stopped by handleData for DB_UPDATE_DELIVERY.
        startProgressbar();
        EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");
        mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DELIVERY);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        // The item list goes under "request_data" in the shared bundle, where the delivery manager
        // is expected to read it for updateDelivery.
        mResultDTO.getBundle().putSerializable("request_data", mTempDeliverySuccess);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.updateDelivery(true);
    }

    /**
     * Stores one DeliveryModel under the "bundle_data" key and inserts its records. The result
     * reaches handleData as DB_INSERT_DELIVERY, which forwards it without stopping the bar started
     * here.
     */
    public void insertDeliveryDataDB(DeliveryModel mDeliveryModel) {
        mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DELIVERY);
        startProgressbar();
        mResultDTO.setDbOperationCode(DBConstants.INSERT);
        mResultDTO.getBundle().putSerializable("bundle_data", mDeliveryModel);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.insertDeliveryRecords(true);

    }

    /**
     * Selects the current login's rows whose Status is "takeover_scan" or "cancel_job", reading
     * only IDs, item number, kind and status columns.
     */
    public void retrieveTakeOverItems(boolean showProgressBar) {
        if (showProgressBar) {
            startProgressbar();
        }
        EzyTrakLogger.debug(TAG, "retrieve retrieveTakeOverItems");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_TAKEN_OVER_ITEMS);

        String[] allColumns = {"DeliveryId", "ItemNumber", "item_kind", "Status", "StatusCode"};
        String whereClause = "LoginID=? AND Status IN (?,?)";
        String[] params = new String[3];
        // The login ID comes from shared preferences under "Login_Id_Prefs" on each call, so rows
        // follow whoever is logged in at call time.
        params[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        params[1] = "takeover_scan";
        params[2] = "cancel_job";
        mResultDTO.setDbColumns(allColumns);
        mResultDTO.setDbSelection(whereClause);
        mResultDTO.setDbSelectionArgs(params);
        // No order-by clause is set here, so this method does not choose a row order itself.
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);
    }

    /**
     * Loads the working delivery list for the current login: a wide column set, filtered by status
     * and sorted by DeliverySort and then postal code.
     */
    public void retrieveDeliveryDataFromDB(boolean showProgressBar) {
        if (showProgressBar) {
            startProgressbar();
        }
        EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);

        String allColumns[] = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                "DeliveryName", "ItemNumber", "NRICNumber", "VerifyIC",
                "Total", "GroupItemNumber", "ActualRecipientPostalCode",

                "ActualRecipientUnitNumber", "item_kind", "Amount_Detail",
                "Status", "StatusCode", "ActualRecipientName", "ActualRecipientNRICDateOfIssue",
                "ActualRecipientNRICPIN",
                "ActualRecipientRelationship", "ActualRecipientSignature", "CNANumber", "ConsigneeImageLOA",
                "ConsigneeName", "ConsigneeNRICDateOfIssue",
                "ConsigneeNRICPIN",
                "CustomerRating", "DestinationCode", "PaymentTerminalID",
                "AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks",
                "TransactionReferenceNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
                "DeliveryStartDate", "DeliveryEndDate",
                "DeliverySort", "ATLFlag", "DLB_Number", "priorityIndicator", "NextLocation"
                , "ServiceType", "IsGstPrint", "GSTMarchantID", "PrintLabelData", "Retrieval_request",
                "DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation"};

        // Placeholder count: 1 for LoginID, 19 inside IN, 2 for the LIKE terms and 1 for
        // StatusCode, which adds up to 23 and matches the array size.
        String whereClause = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                + " OR Status LIKE ? OR Status LIKE ? OR StatusCode=?)";
        // Arguments bind in order, so params[1] to params[19] fill the IN list, params[20] and
        // params[21] are the LIKE patterns and params[22] is compared with StatusCode.
        String[] params = new String[23];
        params[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        params[1] = "DBC";
        params[2] = "otherdestination";
        params[3] = "unsuccessful";
        params[4] = "cancel_job";
        params[5] = "DBG";
        params[6] = "SCN";
        params[7] = "DBT";
        params[8] = "DBM";
        params[9] = "DBR";
        params[10] = "DBH";
        params[11] = "DB0";
        params[12] = "DYC";
        params[13] = "DYI";
        params[14] = "DZC";
        params[15] = "DZI";
        params[16] = "RBN";
        params[17] = "RWI";
        params[18] = "RWN";
        params[19] = "RZI";
        // With LIKE, "%" matches any suffix. "DA%" matches any status starting with "DA", and "R%"
        // matches any status starting with "R".
        params[20] = "DA%";
        params[21] = "R%";
        params[22] = "unsuccessful";

        // Rows come back by DeliverySort first, and postal code only breaks ties between equal
        // sort values.
        mResultDTO.setDbOrderByClause("DeliverySort ASC, ActualRecipientPostalCode ASC");
        mResultDTO.setDbColumns(allColumns);
        mResultDTO.setDbSelection(whereClause);
        mResultDTO.setDbSelectionArgs(params);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);
    }

    /**
     * Unlike the other retrieve methods, this one passes the caller's flag to the manager and
     * returns the Bundle it gets back. It starts no progress bar.
     */
    public Bundle retrievePendingDRS(boolean isOnThread) {
        EzyTrakLogger.debug(TAG, "retrieveDRS called");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_ALLOCATE_UPDATE_INSERT_HANDLING);

        String allColumns[] = {"ItemNumber", "item_kind", "Status",
                "StatusCode", "ReasonCode"};

        // Placeholder count: 1 for LoginID, 5 inside IN, 1 for LIKE and 1 for StatusCode, for a
        // total of 8.
        String whereClause = "LoginID=? AND (Status IN (?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
        String[] params = new String[8];

        params[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        params[1] = "DBG";
        params[2] = "SCN";
        // "DA" here is an exact match inside IN; params[6], "DA%", is the prefix pattern.
        params[3] = "DA";
        params[4] = "RRO";
        params[5] = "RRG";
        params[6] = "DA%";
        params[7] = "unsuccessful";

        mResultDTO.setDbColumns(allColumns);
        mResultDTO.setDbSelection(whereClause);
        mResultDTO.setDbSelectionArgs(params);

        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        // retrieveDeliveryRecords gets isOnThread instead of the fixed true that every other call
        // in this helper passes.
        return mDbManager.retrieveDeliveryRecords(isOnThread);
    }

    /**
     * Reads only item number, status and login for the current login's rows in five listed
     * statuses. The result comes back as DB_RETRIEVE_SCANNED_ITEM_RECORDS.
     */
    public void getScannedItems() {
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_SCANNED_ITEM_RECORDS);

        String allColumns[] = {"ItemNumber", "Status", "LoginID"};

        String whereClause = "LoginID=? AND Status IN (?, ?, ?, ?, ?)";
        // Six arguments: the login ID first, then the five IN values in the same order as the
        // placeholders.
        String[] params = new String[6];
        params[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        params[1] = "SCN";
        params[2] = "DA";
        params[3] = "DBC";
        params[4] = "otherdestination";
        params[5] = "unsuccessful";

        mResultDTO.setDbColumns(allColumns);
        mResultDTO.setDbSelectionArgs(params);
        mResultDTO.setDbSelection(whereClause);
        // No progress bar is started, and handleData does not stop one for this request code.
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);

    }

    /**
     * Same request code as retrieveDeliveryDataFromDB, but with a different status set and
     * columns. The bar it shows also blocks the back button while it runs.
     */
    public void retrieveDeliveryListFromDB(boolean showProgressBar) {
        if (showProgressBar) {
            startProgressbarDisabledBackButton();
        }
        EzyTrakLogger.debug(TAG, "inside retrieveDeliveryListFromDB");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);

        String allColumns[] = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                "DeliveryName", "ItemNumber", "NRICNumber", "VerifyIC",
                "Total", "GroupItemNumber", "item_kind",
                "ActualRecipientPostalCode", "ActualRecipientUnitNumber",
                "Amount_Detail", "Status", "StatusCode"
                , "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
                "DeliveryStartDate", "DeliveryEndDate",
                "DeliverySort", "ATLFlag", "DLB_Number", "priorityIndicator", "NextLocation"
                , "ServiceType", "GSTMarchantID", "IsGstPrint", "PrintLabelData", "Retrieval_request",
                "DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode"
                , "ATLOption", "POPStation", "PhoneNumber", "OrderReferenceId", "sequenceOrder",
                "startTimeWindow", "endTimeWindow", "deliveryEtaLatitude", "deliveryEtaLongitude", "deliveryCalculatedStartDate",
                "deliveryCalculatedEndDate", "deliveryIsPlanned", "LoginID", "deliveryLastAttemptInd", "deliveryATLOTP",
                "deliveryATLOTPExpiryDate"};

        mResultDTO.setDbColumns(allColumns);

        // Sorts by DeliverySort, then postal code, then unit number, so items at the same address
        // stay together.
        mResultDTO.setDbOrderByClause("DeliverySort ASC,ActualRecipientPostalCode ASC, ActualRecipientUnitNumber ASC");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);

        // Placeholder count: 1 for LoginID, 24 inside IN, 1 for LIKE and 1 for StatusCode, which
        // gives the 27 slots of params.
        String whereClause = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)"
                + " OR Status LIKE ? OR StatusCode=?)";
        // The values must stay in placeholder order; inserting a status into the IN list also
        // shifts the LIKE and StatusCode slots up by one and the array size by one.
        String[] params = new String[27];
        params[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        params[1] = "DBC";
        params[2] = "otherdestination";
        params[3] = "unsuccessful";
        params[4] = "cancel_job";
        params[5] = "DBG";
        params[6] = "SCN";
        params[7] = "DBT";
        params[8] = "DBM";
        params[9] = "DBR";
        params[10] = "DBH";
        params[11] = "DB0";
        params[12] = "DYC";
        params[13] = "DYI";
        params[14] = "DZC";
        params[15] = "DZI";
        params[16] = "RRO";
        params[17] = "RRH";
        params[18] = "RRR";
        params[19] = "RRC";
        params[20] = "RBN";
        params[21] = "RWI";
        params[22] = "RWN";
        params[23] = "RZI";
        params[24] = "DBH";
        // params[25] binds to the single LIKE term and params[26] to StatusCode.
        params[25] = "DA%";
        params[26] = "unsuccessful";
        mResultDTO.setDbSelection(whereClause);
        mResultDTO.setDbSelectionArgs(params);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);
    }

    /**
     * <p>Retrieves details based on item number</p>
     *
     * @param itemNumber
     */
    public void getDeliveryDetailsById(String itemNumber, boolean showProgressBar) {
        // The bar is optional, but handleData stops it for DB_RETRIEVE_DELIVERY_BY_ITEM_NO in
        // every case.
        if (showProgressBar) {
            startProgressbar();
        }
        EzyTrakLogger.debug(TAG, "getDeliveryDetailsById(String itemNumber:" + itemNumber);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY_BY_ITEM_NO);

        String allColumns[] = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                "DeliveryName", "ItemNumber", "NRICNumber", "VerifyIC",
                "Total", "GroupItemNumber", "Amount_Detail", "ActualRecipientPostalCode", "ActualRecipientUnitNumber",
                "Status", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
                "DeliveryStartDate", "DeliveryEndDate",
                "DeliverySort", "ATLFlag", "DLB_Number", "NextLocation"
                , "ServiceType", "GSTMarchantID", "IsGstPrint", "PrintLabelData", "Retrieval_request",
                "DeliveryOTP", "OTPDateTime", "ATLInstruction", "ATLOption", "ATLReasonCode", "POPStation"};

        mResultDTO.setDbColumns(allColumns);
        // The item number fills the first slot and the login ID the second, matching the order of
        // the two placeholders.
        String whereClause = "ItemNumber=? AND LoginID=?";
        String[] params = new String[2];
        params[0] = itemNumber;
        params[1] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        mResultDTO.setDbSelectionArgs(params);
        mResultDTO.setDbSelection(whereClause);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);
    }

    /**
     * Loads full rows for the given item numbers, but only where the row also matches the status
     * filter for the current login.
     */
    public void getDetailsForItems(ArrayList<String> scannedItemsList) {
        startProgressbar();
        EzyTrakLogger.debug(TAG, "getDetailsForItems(ArrayList<String> scannedItemsList)");

        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);

        String allColumns[] = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                "DeliveryName", "ItemNumber", "NRICNumber", "VerifyIC",
                "Total", "GroupItemNumber", "Amount_Detail", "ActualRecipientPostalCode", "ActualRecipientUnitNumber",
                "Status", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
                "DeliveryStartDate", "DeliveryEndDate",
                "DeliverySort", "ATLFlag", "DLB_Number", "NextLocation"
                , "ServiceType", "GSTMarchantID", "IsGstPrint", "PrintLabelData", "Retrieval_request",
                "DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLOption"
                , "ATLReasonCode", "POPStation", "FederatedLocker", "OrderReferenceId", "deliveryIsPlanned",
                "deliveryEtaLatitude", "deliveryEtaLongitude", "deliveryLastAttemptInd", "deliveryATLOTP",
                "deliveryATLOTPExpiryDate"};

        // Fixed placeholders: 1 for LoginID, 10 inside IN, 1 for LIKE and 1 for StatusCode, so
        // item numbers start at index 13.
        String whereClause = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?) AND ItemNumber IN (";

        // Thirteen fixed arguments plus one per item number. For 2 items this makes an array of
        // 15, with the items at indexes 13 and 14.
        String[] params = new String[13 + scannedItemsList.size()];

        params[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
        params[1] = "unsuccessful";
        params[2] = "DBT";
        params[3] = "DBM";
        params[4] = "DBR";
        params[5] = "DBH";
        params[6] = "DB0";
        params[7] = "RRO";
        params[8] = "RRH";
        params[9] = "RRR";
        params[10] = "RBN";
        params[11] = "DA%";
        params[12] = "unsuccessful";

        // one placeholder per item number, closing the IN list after the last one
        for (int i = 13; i <= scannedItemsList.size() + 12; i++) {

            // Maps array index back to list position. For i = 13 this reads item 0, and the last
            // index, size + 12, reads the last item.
            params[i] = scannedItemsList.get(i - 13);

            // For 2 items, i = 13 adds "?, " and i = 14 equals 2 + 12, so it adds "?) ". The
            // clause then ends with "ItemNumber IN (?, ?) ".
            if (i == scannedItemsList.size() + 12) {

                whereClause += "?) ";
            } else {

                whereClause += "?, ";
            }
        }

        // The list may hold the same item number more than once; each copy gets its own
        // placeholder, and SQL IN matches the row only once.
        mResultDTO.setDbColumns(allColumns);
        mResultDTO.setDbSelectionArgs(params);
        mResultDTO.setDbSelection(whereClause);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);
    }

    /**
     * <p>Retrieves delivery data from DB on basis of the postal code and unit number of the first item</p>
     *
     * @param deliveryModel contains the delivery items with their address information.
     */
    public void getDeliveryDataByPostalCode(DeliveryModel deliveryModel) {

        // No progress bar is started, but handleData stops the bar for DB_RETRIEVE_DELIVERY.
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
        String allColumns[] = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                "DeliveryName", "ItemNumber", "NRICNumber", "VerifyIC",
                "Total", "GroupItemNumber", "Amount_Detail", "ActualRecipientPostalCode",
                "ActualRecipientUnitNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
                "DeliveryStartDate", "DeliveryEndDate", "DeliverySort", "ATLFlag",
                "DLB_Number", "NextLocation", "ServiceType",
                "IsGstPrint", "GSTMarchantID", "PrintLabelData", "DeliveryOTP",
                "OTPDateTime", "ATLInstruction", "ATLReasonCode", "POPStation"};

        // Finds every row for the current login that has the same postal code and unit number,
        // which lets items at one address be handled together.
        String whereClause = "ActualRecipientPostalCode=? AND ActualRecipientUnitNumber=? AND LoginID=?";

        String[] selectionArgs = new String[3];
        // Only the first delivery item supplies the address. An empty item list makes get(0) throw
        // IndexOutOfBoundsException, and a null step in the getter chain throws
        // NullPointerException.
        selectionArgs[0] = deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressPostalCode();
        selectionArgs[1] = deliveryModel.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadItemsDeliveryAddressUnitNo();
        selectionArgs[2] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");

        mResultDTO.setDbColumns(allColumns);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbSelection(whereClause);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveDeliveryRecords(true);
    }

    /**
     * Network call instead of a database call: the executor receives the URL and the name-value
     * parameters through mResultDTO.
     */
    public void updateDelivery(String mRequestUrl, List<NameValuePair> nwParams) {
        startProgressbar();
        EzyTrakLogger.debug(TAG, "updateDelivery(String requestUrl, List<NameValuePair> params)");
        // Shares request code 4006 with updateDeliveryOtherDestination, so handleData stops the
        // bar and forwards the result in the same way for both.
        mResultDTO.setRequestOperationCode(4006);
        mResultDTO.setRequestUrl(mRequestUrl);
        mResultDTO.setNwParams(nwParams);
        // mRequestExecutor is inherited and replaced on every network call, the same way
        // mDbManager is for database calls.
        mRequestExecutor = new DeliveryExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * Same inputs and result code as updateDelivery, but sent through
     * DeliveryOtherDestinationExecutor. It starts no bar itself, while handleData still calls
     * stopProgressBar for 4006.
     */
    public void updateDeliveryOtherDestination(String mRequestUrl, List<NameValuePair> nwParams) {
        EzyTrakLogger.debug(TAG, "updateDelivery(String requestUrl, List<NameValuePair> params)");
        mResultDTO.setRequestOperationCode(4006);
        mResultDTO.setRequestUrl(mRequestUrl);
        mResultDTO.setNwParams(nwParams);
        mRequestExecutor = new DeliveryOtherDestinationExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * Lets the activity close a bar that handleData leaves open, such as those after
     * DB_INSERT_DELIVERY, DB_UPDATE_DELIVERY or DB_RETRIEVE_TAKEN_OVER_ITEMS.
     */
    public void stopRunningProgress() {
        stopProgressBar();
    }

    /**
     * The bar is started only for a list with items. For a null or empty list no query runs and
     * no bar is shown.
     */
    public void getDetailsCancelledItems(ArrayList<String> cancelledItemsList) {
        EzyTrakLogger.debug(TAG, "getDetailsForItems(ArrayList<String> scannedItemsList)");
        if (cancelledItemsList != null && cancelledItemsList.size() > 0) {
            startProgressbar();
            mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
            mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);

            String allColumns[] = {"DeliveryId", "DeliveryAddress", "DeliveryCompany",
                    "DeliveryName", "ItemNumber", "NRICNumber", "VerifyIC",
                    "Total", "GroupItemNumber", "Amount_Detail", "ActualRecipientPostalCode", "ActualRecipientUnitNumber",
                    "Status", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
                    "DeliveryStartDate", "DeliveryEndDate",
                    "DeliverySort", "ATLFlag", "DLB_Number", "NextLocation"
                    , "ServiceType", "GSTMarchantID", "IsGstPrint", "PrintLabelData", "Retrieval_request",
                    "DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation", "PhoneNumber"};

            // Only rows with Status "cancel_job" for the current login are matched, and item
            // numbers are appended as an IN list.
            String whereClause = "LoginID=? AND Status=? AND ItemNumber IN (";

            // Two fixed arguments plus one per item. For 3 items the array has 5 slots, with the
            // items at indexes 2 to 4.
            String[] selectionArgs = new String[2 + cancelledItemsList.size()];

            selectionArgs[0] = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
            selectionArgs[1] = "cancel_job";

            for (int i = 2; i <= cancelledItemsList.size() + 1; i++) {

                selectionArgs[i] = cancelledItemsList.get(i - 2);

                // For 3 items, i = 2 and i = 3 add "?, " and i = 4 equals 3 + 1, so it adds "?) ".
                // The clause then ends with "ItemNumber IN (?, ?, ?) ".
                if (i == cancelledItemsList.size() + 1) {

                    whereClause += "?) ";
                } else {

                    whereClause += "?, ";
                }
            }

            mResultDTO.setDbColumns(allColumns);
            mResultDTO.setDbSelectionArgs(selectionArgs);
            mResultDTO.setDbSelection(whereClause);
            mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
            mDbManager.retrieveDeliveryRecords(true);
        }
    }

    /**
     * Starts the bar and sends a network request through the OTP executor with request code 4030.
     * handleData stops the bar for 4030 before it forwards the result.
     */
    public void getSingtelOTP(String mRequestUrl, List<NameValuePair> nwParams) {
        startProgressbar();
        mResultDTO.setRequestOperationCode(4030);
        mResultDTO.setRequestUrl(mRequestUrl);
        mResultDTO.setNwParams(nwParams);
        mRequestExecutor = new GetSingtelOTPExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * Writes the items under "request_data" and calls the manager's updateScanStatus with the
     * UPDATE_STATUS operation code, not updateDelivery.
     */
    public void updateOTPDetailsInDB(ArrayList<PayloadDrsItems> payloadDrsItemsList) {
        EzyTrakLogger.debug(TAG, "updateOTPDetailsInDB called");
        mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_OTP_DETAILS);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
        mResultDTO.getBundle().putSerializable("request_data", payloadDrsItemsList);
        mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
        // No progress bar is started, and handleData only forwards DB_UPDATE_OTP_DETAILS, so this
        // update runs without a bar.
        mDbManager.updateScanStatus(true);
    }

}
