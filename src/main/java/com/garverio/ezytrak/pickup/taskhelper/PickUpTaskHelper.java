/*
 * Lets a pickup screen read, update and queue its pickup jobs and send pickup calls to the server.
 * Each public method fills a ResultDTO with a request operation code, DB or network settings and a
 * payload, then hands it to a DB manager or executor bound to mResponseHandler. Results come back
 * through handleData, which passes them by request code to the owning Activity as a
 * DataReceivedListener and stops the progress bar for some codes. Most methods reuse the inherited
 * mResultDTO, so each one sets every field its request needs; updatePickUpInDB instead builds a
 * new ResultDTO per job and runs the updates in the calling thread.
 */
package com.garverio.ezytrak.pickup.taskhelper;

import android.app.Activity;
import android.os.Bundle;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.pickup.executor.PickUpExecutor;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * TaskHelper for pickup jobs: DB access and pickup requests to ezytrak webservices
 */


public class PickUpTaskHelper extends BaseTaskHelper {

    private final String TAG = PickUpTaskHelper.class.getSimpleName();

    /**
     * DB manager for pickup records
     */
    private PickUpDBManager mDbManager;

    /**
     * Listener that receives the results
     */
    private DataReceivedListener mDataReceivedListener;

    /**
     * Constructor for PickUpTaskHelper
     *
     * @param context Activity for to receive callback(response)
     */
    public PickUpTaskHelper(final Activity context) {
        super(context);
        // The cast throws ClassCastException at construction if the Activity does not implement
        // DataReceivedListener, so every Activity using this helper must implement it.
        mDataReceivedListener = (DataReceivedListener) context;
    }


    @Override
    public void handleData(final ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (null != resultDTO) {
            // Null results and request codes with no case here are dropped without a callback.
            // Only the DB_INSERT_PICKUP, DB_RETRIEVE_PICKUP and 8003 cases stop the progress bar;
            // the others leave it running.
            switch (resultDTO.getRequestOperationCode()) {
                case DBConstants.DB_INSERT_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case DBConstants.DB_RETRIEVE_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case DBConstants.DB_UPDATE_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
                // Result of makePickUpCall; the progress bar started there stays up until
                // stopRunningProgress or another stopping case runs.
                case 12000:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
                // Result of insertOfflineRequests, which sets this code before inserting.
                case 8003:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
            }
        }

    }
    /**
     * Stores the pickup action as an offline request in DB
     * @param isETARequest whether the request is an ETA request
     * @param webRequest action type
     * @param mPickupModel  Instance of PickupModel
     */
    public void insertOfflineRequests(int webRequest, PickupModel mPickupModel, boolean isETARequest) {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        try {
            PickupModel updatePickupModel = null;
            ArrayList<OfflineRequestModel> offlineReqList = new ArrayList<OfflineRequestModel>();
            // A null model still leads to an insert request, carrying an empty list.
            if (mPickupModel != null) {
                updatePickupModel = mPickupModel;
                OfflineRequestModel offlineReqModel = new OfflineRequestModel();
                offlineReqModel.setActionType(webRequest);
                offlineReqModel.setActionId(updatePickupModel.getPickupJobId());
                offlineReqModel.setLoginId(updatePickupModel.getPickupLoginId());
                offlineReqModel.setLatitude(updatePickupModel.getPickupLatitude());
                offlineReqModel.setLongitude(updatePickupModel.getPickupLongitude());
                // Each queued request starts with no retries and a UTC time stamp from
                // EzyTrakUtils.
                offlineReqModel.setRetryCount(0);
                offlineReqModel.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());
                // The ETA flag is stored as an int, 1 for true and 0 for false.
                if (isETARequest) {
                    offlineReqModel.setETARequest(1);
                } else {
                    offlineReqModel.setETARequest(0);
                }
                offlineReqList.add(offlineReqModel);
            }
            mResultDTO.setRequestOperationCode(8003);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            Bundle data = mResultDTO.getBundle();
            data.putSerializable("request_data", offlineReqList);
            // A local OfflineRequestsDBManager is used here, so the mDbManager field is left
            // untouched.
            OfflineRequestsDBManager mDbManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
            mDbManager.insertOfflineRequest(true);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
        }
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }

       /**
     * method to get the pickup jobs of the logged-in user from DB
     */
    public void retrievePickUpJobsDB() {
        // The progress bar is always shown here and is stopped when the DB_RETRIEVE_PICKUP case
        // reaches handleData.
        startProgressbar();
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
                , "IDNumber", "expiryDate", "SecondaryID",
                "AttemptPhotoImage",
                "DeclarationAcceptanceDatetime",
                "SecondaryIDNumber","PickupSpecialInstructions", "CustomerIndicator",
                "OrderReferenceId","pickUpEtaLatitude","pickUPEtaLongitude","pickupPriority"
                            ,"pickUpIsPlanned" };

        // Four placeholders, bound in order to the login id from shared preferences and the three
        // status values below; the count of values must match the count of question marks.
        String where = "LoginID=? AND Status IN (?, ?, ?)";
        String[] selectionArgs = new String[]{
                EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                "LPA","LPQ","LPO"
        };


        mResultDTO.setDbColumns(dbColumns);
        mResultDTO.setDbSelection(where);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        // Jobs are ordered first by the PikcupSort column, then by the pickup time window, then by
        // unit number and zip, so jobs at the same time and place come out together.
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
        EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");
        // The shared mResultDTO keeps columns and selection from any earlier request; only the
        // codes and the request_data entry of its bundle are replaced here.
        mResultDTO.setRequestOperationCode(7001);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        Bundle data = mResultDTO.getBundle();
        data.putSerializable("request_data", mPickupModel);
        mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupRecords();
    }

    /**
     * Lets callers end a progress bar that handleData leaves running, such as the one from
     * makePickUpCall.
     */
    public void stopRunningProgress()
    {
        stopProgressBar();
    }


    /**
     * Method will be called for submitting the make call details to the server
     *
     * @param url      : Request Url
     * @param nwParams : Request params
     */
    public void makePickUpCall(String url, List<NameValuePair> nwParams) {
        startProgressbar();
        // handleData forwards code 12000 to the listener without stopping the progress bar started
        // above.
        mResultDTO.setRequestOperationCode(12000);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nwParams);
        // Pickup Request
        mRequestExecutor = new PickUpExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);

    }

    /**
     * This method will update the bulk pickup jobs in DB
     *
     * @param mPickupModel      Instance of PickupModel
     * @param pickUpModelToSend ArrayList<PickupModel>
     */
    public void updatePickUpInDB(PickupModel mPickupModel, ArrayList<PickupModel> pickUpModelToSend) {
        ResultDTO resultDTO;
        // Keeps the last DB result so it can be passed to handleData after the loop; if the list
        // is empty, this fresh ResultDTO is passed instead.
        ResultDTO resultDTO1 = new ResultDTO();


        // One model object is reused for every job in the list: each pass overwrites only its job
        // id and collected items, so all other fields from mPickupModel are written to every job.
        PickupModel pickupModel = mPickupModel;

        // move the given job to the front of the list
        int index = pickUpModelToSend.indexOf(pickupModel);
        // Swaps the given job to the front so it is updated first; for example [A, B, C] with C at
        // index 2 becomes [C, B, A]. Index 0 needs no swap, and -1 (not in the list) leaves the
        // order unchanged.
        if (index > 0) {
            pickUpModelToSend.set(index, pickUpModelToSend.get(0));
            pickUpModelToSend.set(0, pickupModel);
        }

        for (PickupModel tempPickUpModel : pickUpModelToSend) {
            PickupModel updatePickUpModel = null;

            pickupModel.setPickupJobId(tempPickUpModel.getPickupJobId());

            ArrayList<PickupItems> collectedItems = new ArrayList<PickupItems>();

            // When a job has items, only those marked scanned count as collected; when it has
            // none, its own collected items are copied over as they are.
            if (tempPickUpModel.getPickupItems().size() > 0) {
                EzyTrakLogger.information(TAG, "PickJobId:" + tempPickUpModel.getPickupJobId() + "Items:" + tempPickUpModel.getPickupItems().toString());
                ArrayList<PickupItems> items = tempPickUpModel.getPickupItems();
                for (PickupItems item : items) {
                    if (item.isScanned()) {
                        collectedItems.add(item);
                    }
                }
                // If items exist but none are scanned, the collected items are set to an empty
                // list, so nothing is carried over from the previous pass.
                pickupModel.setPickUpCollectedItems(collectedItems);
            } else {
                pickupModel.setPickUpCollectedItems(tempPickUpModel.getPickUpCollectedItems());
            }

            // Each job gets its own ResultDTO, so one job's codes and bundle never leak into the
            // next.
            resultDTO = new ResultDTO();
            resultDTO.setRequestOperationCode(7001);
            resultDTO.setDbOperationCode(DBConstants.UPDATE);
            Bundle data = resultDTO.getBundle();
            data.putSerializable("request_data", pickupModel);
            PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, resultDTO);
            // The result Bundle is read straight from the call, so each update is finished before
            // the shared model is changed for the next job.
            resultDTO1 = (ResultDTO) mDbManager.getResult(false).getSerializable("result_msg");
            // A failing update is only logged; the loop goes on with the remaining jobs, and a
            // null result here is later ignored by handleData.
            if (resultDTO1 != null) {
                if (resultDTO1.getResultCode() != 0) {
                    EzyTrakLogger.debug(TAG, "Error while updating Pickup jobs in DB");
                } else {
                    // On success the DB manager hands back the updated model under the same
                    // request_data key used for the request.
                    updatePickUpModel = (PickupModel) resultDTO1.getBundle().getSerializable("request_data");
                    EzyTrakLogger.debug(TAG, "updatePickupJobsInDB Success :" + updatePickUpModel.getPickupJobId() + " : Status : " + updatePickUpModel.getPickupJobStatus());
                }
            }
        }
        // update UI with updated pickup status
        handleData(resultDTO1);
    }
}
