package com.garverio.ezytrak.pickup.taskhelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.pickup.executor.NotificationPickupExecutor;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * TaskHelper for notification pickup jobs: DB access and job status updates to the server
 */
public class NotificationPickupTaskHelper extends BaseTaskHelper {

    private final String TAG = NotificationPickupTaskHelper.class.getSimpleName();

    /**
     * DB manager for pickup records
     */
    private PickUpDBManager mDbManager;

    /**
     * Listener that receives the results
     */
    private DataReceivedListener mDataReceivedListener;

    /**
     * Constructor for NotificationPickupTaskHelper
     *
     * @param context Activity for to receive callback(response)
     */
    public NotificationPickupTaskHelper(final Activity context) {
        super(context);
        // The cast means the Activity passed in must implement DataReceivedListener, or
        // construction fails with ClassCastException.
        mDataReceivedListener = (DataReceivedListener) context;
    }

    @Override
    public void handleData(final ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (null != resultDTO) {
            // Only the request codes listed here reach the listener. Results with any other code
            // are dropped with no callback.
            switch (resultDTO.getRequestOperationCode()) {
                // 6006 is the only code here that also stops the progress bar. Callers of the
                // other codes end it through stopRunningProgress.
                case DBConstants.DB_RETRIEVE_PICKUP :
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case DBConstants.DB_DELETE_PICKUP_RECORDS :
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
                case DBConstants.DB_UPDATE_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
                case DBConstants.NOTIFICATION_PICKUP_COUNT:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
                case 9004:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
                case DBConstants.TOTAL_JOBS_COUNT:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
            }
        }
    }

    /**
     * method to get the notification pickup jobs of the logged-in user from DB
     * @param applyProgress whether to show the progress bar
     */
    public void retrievePickUpJobsDB(boolean applyProgress) {
        if (applyProgress) {
            startProgressbar();
        }
        // mResultDTO is shared across calls on this helper, so the fields set here stay on it
        // until a later call overwrites or replaces it.
        mResultDTO.setRequestOperationCode(6006);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        String[] dbColumns = new String[]{"PickupJobID", "Status", "CustomerName",
                "PickupAddress", "AmountCollected",
                "PickupQuantity", "AssignedItemNumbers", "PickupAttemptDateTime",
                "CallerName", "CallerPhone",
                "PickupContactNumber", "PickupAddressUnitNo",
                "PickupAddressZip", "DeliveryAddressUnitNo",
                "DeliveryAddressZip", "CollectedItems",
                "PickupCompanyName", "PickupContactPersonName",
                "CustomerAccountNumber", "CustomerCostCenter",
                "PickupDocketNumber", "PickupFromDatetime",
                "PickupItems", "PickupLegNumber",
                "QuantityCollected", "PickupRunNumber",
                "Signature", "TerminalID",
                "PickupToDatetime", "PickupType",
                "PickupUponDeliveryFlag", "DeliveryName",
                "Amount", "DeliveryAddress",
                "DeliveryCompany", "DeliveryContactNumber",
                "StatusCode", "ReasonCode", "Remarks",
                "Latitude", "Longitude", "CustomerRating"
                , "LoginID" ,
                "PickupCreatedDateTime", "PaymentMode",
                "PaymentModeID", "DeliveryEndDate"
                , "DeliveryStartDate", "ShipperType"
                , "PrimaryTypeID", "IssuingAuthority"
                , "IDNumber", "expiryDate", "SecondaryID"
                , "PickupSpecialInstructions", "CustomerIndicator",
                "OrderReferenceId"};

        // The placeholders are filled in order from selectionArgs: login ID first, then the two
        // statuses. The number of "?" must match the number of args.
        String where = "LoginID=? AND Status IN (?, ?)";
        String[] selectionArgs = new String[]{
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                "LPN","LPS"
        };
        mResultDTO.setDbColumns(dbColumns);
        mResultDTO.setDbSelection(where);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        // Rows are ordered by PikcupSort first. Ties are broken by the pickup window start, then
        // its end, then unit number, then zip.
        mResultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC");
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }

    /**
     * Method to update the given Pick Up job in db
     *
     * @param mPickupModel instance of pick item or jobid
     */
    public void updatePickupStatusDB(PickupModel mPickupModel) {
        EzyTrakLogger.debug(TAG, "updatePickupStatusDB called");
        mResultDTO.setRequestOperationCode(7001);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        Bundle data = mResultDTO.getBundle();
        // The model goes into the shared bundle under "request_data" and stays there for later
        // calls that reuse mResultDTO.
        data.putSerializable("request_data", mPickupModel);
        mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupRecords();
    }


    /**
     * Method will be called for submitting job status update to server
     * @param url : Request url
     * @param nwParams : Request Params
     */
    public void sendJobStatusUpdate(String url, List<NameValuePair> nwParams){
        mResultDTO.setRequestOperationCode(9004);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nwParams);
        // Pickup Request
        startProgressbarDisabledBackButton();
        mRequestExecutor = new NotificationPickupExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);

    }

    /**
     * Same as the two-argument overload, except historyId is also passed to the executor.
     */
    public void sendJobStatusUpdate(String url, List<NameValuePair> nwParams,String historyId) {
        mResultDTO.setRequestOperationCode(9004);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nwParams);
        // Pickup Request
        startProgressbarDisabledBackButton();
        mRequestExecutor = new NotificationPickupExecutor(mResponseHandler, mResultDTO,historyId);
        mRequestExecutor.getResult(true);
    }

    /**
     * Method will be called for getting the pending pick up count from db
     */
    public void getManageJobsPickupCountFromDB() {
        EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");
        getPendingJobsCountFromDB(90011);
    }

    /**
     * Method will be called for getting the pending notification pick up count from db
     */
    public void getNotificationPendingCountFromDB() {
        EzyTrakLogger.debug(TAG, "get pending notification count from db");
        getPendingJobsCountFromDB(9001);
    }

    /**
     * Counts the logged-in user's pending (LPN, LPS) pickup jobs in the db; the reply comes under
     * the given request operation code. Columns, selection and args are set on each call, so
     * nothing is carried over from an earlier request.
     */
    private void getPendingJobsCountFromDB(int requestOperationCode) {
        mResultDTO.setRequestOperationCode(requestOperationCode);
        // Only the job ID column is fetched because this query is used for a count.
        String[] dbColumns = new String[]{"PickupJobID"};
        String where = "LoginID=? AND Status IN (?, ?)";
        String[] selectionArgs = new String[]{
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                "LPN","LPS"
        };
        mResultDTO.setDbColumns(dbColumns);
        mResultDTO.setDbSelection(where);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbOperationCode(DBConstants.DB_COUNT);
        mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.getPickupCount(true);
    }



    /**
     * Method to delete the given Pick Up job of the logged-in user from db
     * @param mNotification the Pick Up job to delete
     *
     */
    public void deletePickUpRecordAssignedToOtherCourier(PickupModel mNotification) {
        // A fresh ResultDTO keeps columns, order clause and bundle entries from earlier queries
        // out of this delete. It also replaces the shared field, so later calls start from this
        // instance.
        mResultDTO = new ResultDTO();
        startProgressbar();
        //  Delete selection
        String where = "LoginID=? AND PickupJobID=? " ;
        String[] selectionArgs = new String[]{
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                mNotification.getPickupJobId()
        };
        mResultDTO.setDbSelection(where);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbOperationCode(DBConstants.DELETE);
        mResultDTO.setRequestOperationCode(6012);
        // This local manager shadows the field, so mDbManager keeps the previous manager.
        PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.deleteAllRecords(true);
    }


    public void deletePickUpItemRecordCompletedByOtherCourier(String itemNumber) {
        mResultDTO = new ResultDTO();
        startProgressbar();
        //  Delete selection
        String where = "ItemNumber=? ";
        String[] selectionArgs = new String[]{itemNumber};
        EzyTrakLogger.debug(TAG, "delete item number no: " + itemNumber);
        //To Differentiate whether this is from Pickup or Delivery ITem
        mResultDTO.getBundle().putString("FOR_PICK_UP_ITEM","FOR_PICK_UP_ITEM");
        mResultDTO.setDbSelection(where);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbOperationCode(DBConstants.DELETE);
        mResultDTO.setRequestOperationCode(6012);
        PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.deleteAllRecords(true);
    }

    /**
     * Lets callers end the progress bar for result codes that handleData does not stop.
     */
    public void stopRunningProgress()
    {
        stopProgressBar();
    }


}
