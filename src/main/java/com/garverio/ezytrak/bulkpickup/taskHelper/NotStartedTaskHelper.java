/*
 * Serves the list of bulk pickup jobs not yet started, for an activity that must implement
 * DataReceivedListener. Requests are prepared in the shared mResultDTO and passed with
 * mResponseHandler to one of three places: NotStartedDBManager for reads, BulkPickUpExecutor for
 * server calls, or OfflineRequestsDBManager for queued offline actions. Their results come back
 * through handleData, which forwards the not-started retrieve and code 12000 to the listener.
 * updatePickUpInDB works differently. It writes each pickup's scanned or collected items straight
 * to the database through BulkPickUpDBManager, then reports the last outcome through handleData.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.content.Context;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.BulkPickUpDBManager;
import com.garverio.ezytrak.bulkpickup.dbManager.NotStartedDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupItems;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/*
 * Task helper class to handle the Pick up jobs operations
 *
 */
public class NotStartedTaskHelper extends BaseTaskHelper {

    private final String TAG = NotStartedTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;
    private NotStartedDBManager mDbManager;

    /**
     * Default Constructor
     * @param activity
     */
    public NotStartedTaskHelper(Activity activity) {
        super(activity);
        // The cast throws ClassCastException unless the activity implements DataReceivedListener.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    /**
     * Call Back method
     * @param result
     */
    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "NotStarted|handleData called");
        if (result != null) {
            int opCode = result.getRequestOperationCode();
            switch (opCode) {
                case DBConstants.DB_RETRIEVE_NOT_STARTED_PICKUP:
                    // Forwarded without stopping the progress bar that retrievePickUpJobsDB
                    // started. The caller can end it with stopRunningProgress.
                    mDataReceivedListener.dataReceived(result);
                    break;
                case 12000:
                    // Ends the bar that makePickUpCall started, before the listener runs.
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Insert the offline data to DB
     * @param actionType
     * @param model
     * @param isETARequest
     */
    public void insertOfflineRequests(int actionType, BulkPickupModel model, boolean isETARequest) {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        try {
            ArrayList<OfflineRequestModel> list = new ArrayList<OfflineRequestModel>();
            // A null model still leads to the insert call below, but with an empty list.
            if (null != model) {
                OfflineRequestModel request = new OfflineRequestModel();
                request.setActionType(actionType);
                request.setActionId(model.getPickupJobId());
                request.setLoginId(model.getPickupLoginId());
                request.setLatitude(model.getPickupLatitude());
                request.setLongitude(model.getPickupLongitude());
                // Queued entries start with no retries and a UTC timestamp. The ETA choice is
                // stored as 1 or 0.
                request.setRetryCount(0);
                request.setRequestDateTime(EzyTrakUtils.getDateTimeInUtc());
                if(isETARequest)
                    request.setETARequest(1);
                else
                    request.setETARequest(0);
                list.add(request);
            }
            mResultDTO.setRequestOperationCode(8003);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", list);
            OfflineRequestsDBManager offlineManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
            offlineManager.insertOfflineRequest(true);
        } catch (Exception ex) {
            // Any failure while building or queuing is only logged, so the caller gets no error.
            EzyTrakLogger.error(TAG, ex.toString());
        }
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }

    /**
     * Fetch the data from DB
     */
    public void retrievePickUpJobsDB() {
        EzyTrakLogger.debug(TAG, "NotStarted|retrievePickUpJobsDB() called");
        // The bar is always started here. No zip-code selection or position is set, unlike a
        // filtered read.
        startProgressbar();
        mResultDTO.setRequestOperationCode(6036);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        Context context = EzyTrakApplication.getContext();
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(context);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        // A new DB manager is made on every call and replaces the one held in mDbManager.
        mDbManager = new NotStartedDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }

    /**
     * Stop the progress bar
     */
    public void stopRunningProgress(){
        stopProgressBar();
    }

    /**
     * Sends the pick-up request to the server.
     *
     * @param url
     * @param nvPairs
     */
    public void makePickUpCall(String url, List<NameValuePair> nvPairs) {
        // Started here and stopped by the 12000 case in handleData.
        startProgressbar();
        mResultDTO.setRequestOperationCode(12000);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nvPairs);
        mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * Update the picked items to DB
     * @param pickupModel
     * @param pickupModelList
     */
    public void updatePickUpInDB(BulkPickupModel pickupModel, ArrayList<BulkPickupModel> pickupModelList) {
        ResultDTO result = new ResultDTO();
        // indexOf uses equals. A model that is not in the list gives -1 and, like index 0, leaves
        // the order unchanged.
        int index = pickupModelList.indexOf(pickupModel);
        if(index>0){
            // This is a swap. For [A, B, C] with C selected, the result is [C, B, A].
            pickupModelList.set(index, pickupModelList.get(0));
            pickupModelList.set(0, pickupModel);
        }
        // Each pass reuses pickupModel as the record to write: it copies in the current model's
        // job id and collected items. After the loop it therefore holds the last model's values.
        for (BulkPickupModel model : pickupModelList) {
            pickupModel.setPickupJobId(model.getPickupJobId());
            ArrayList<BulkPickupItems> tempPickupModelItems = new ArrayList<BulkPickupItems>();
            // When the model has items, only scanned ones count as collected; for example, items
            // [a scanned, b not] give [a]. Without items, the model's own collected list is copied
            // over.
            if(model.getPickupItems().size()>0){
                EzyTrakLogger.information(TAG, "PickJobId:"+model.getPickupJobId()+"Items:"+model.getPickupItems().toString());
                for (BulkPickupItems pickupItems : model.getPickupItems()) {
                    if(pickupItems.isScanned())
                        tempPickupModelItems.add(pickupItems);
                }
                pickupModel.setPickUpCollectedItems(tempPickupModelItems);
            }else
                pickupModel.setPickUpCollectedItems(model.getPickUpCollectedItems());
            //Model to DB Operation
            ResultDTO dto = new ResultDTO();
            dto.setRequestOperationCode(7001);
            dto.setDbOperationCode(DBConstants.UPDATE);
            dto.getBundle().putSerializable("request_data", pickupModel);
            BulkPickUpDBManager pickupManager = new BulkPickUpDBManager(mResponseHandler, dto);
            // The outcome is read at once from the result_msg entry of the returned bundle. Each
            // row's write is therefore checked before the next pass changes pickupModel.
            result = (ResultDTO) pickupManager.getResult(false).getSerializable(
                    "result_msg");
            if (result != null) {
                // A result code other than 0 is only logged, and the loop goes on with the next
                // pickup.
                if (result.getResultCode() != 0) {
                    EzyTrakLogger.debug(TAG, "Error while updating Pickup jobs in DB");
                } else {
                    BulkPickupModel updatedModel = (BulkPickupModel) result.getBundle().getSerializable(
                            "request_data");
                    EzyTrakLogger.debug(TAG, "updatePickupJobsInDB Success :" + updatedModel.getPickupJobId()
                            + " : Status : " + updatedModel.getPickupJobStatus());
                }
            }
        }
        // Only the last pass's result is passed on. With an empty list this is the ResultDTO made
        // at the start. A missing result_msg leaves null, which handleData ignores.
        handleData(result);
    }
}
