/*
 * Drives the pending unit-listing screen's data work for an activity that must implement
 * DataReceivedListener. Each request method fills the shared mResultDTO with an operation code and
 * parameters and hands it, with mResponseHandler, to a DB manager or a network executor. The
 * outcome comes back through handleData, which passes matching codes to the listener and ends the
 * progress bar. Pickup jobs can be read from the local database by zip code, sent to the server
 * through BulkPickUpExecutor, or queued as offline requests for later sync.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.content.Context;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.JLPendingDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.UnitListingPendingModel;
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
public class JLPendingTaskHelper extends BaseTaskHelper {

    private final String TAG = JLPendingTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;
    private JLPendingDBManager mDbManager;
    /**
     * Set only by the two-argument constructor. When false, retrievePickUpJobsDB skips the
     * progress bar; makePickUpCall ignores this flag and always starts one.
     */
    private boolean startProgress;

    /**
     * Default Constructor
     * @param activity
     */
    public JLPendingTaskHelper(Activity activity) {
        super(activity);
        // The cast throws ClassCastException unless the activity implements DataReceivedListener,
        // so this helper can only be built from such a screen.
        mDataReceivedListener = (DataReceivedListener) activity;
        startProgress=false;
    }

    /**
     * Constructor to show/hide progress bar
     * @param activity
     * @param startProgress
     */
    public JLPendingTaskHelper(Activity activity, boolean startProgress) {
        super(activity);
        this.startProgress=startProgress;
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
                // Only results with the codes set in retrievePickUpJobsDB and makePickUpCall reach
                // the listener. Other codes and null results are dropped.
                case DBConstants.DB_UNITLISTING_PENDING:
                case 12000:
                    mDataReceivedListener.dataReceived(result);
                    // For both forwarded codes the progress bar is stopped only after the listener
                    // has run.
                    stopProgressBar();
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
    public void insertOfflineRequests(int actionType, UnitListingPendingModel model, boolean isETARequest) {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        try {
            ArrayList<OfflineRequestModel> list = new ArrayList<OfflineRequestModel>();
            // A null model still leads to the insert call below, but with an empty list.
            if (null != model) {                
                OfflineRequestModel request = new OfflineRequestModel();
                request.setActionType(actionType);
                request.setActionId(model.getPickupJobID());
                request.setLoginId(model.getPickupLoginId());
                request.setLatitude(model.getPickupLatitude());
                request.setLongitude(model.getPickupLongitude());
                // New entries start with no retries and a UTC timestamp of when they were queued.
                // The ETA choice is stored as 1 or 0.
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
            EzyTrakLogger.error(TAG, ex.toString());
        }
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }

    /**
     * Fetch the data from DB based on the zip code
     * @param zipcode
     * @param position
     */
    public void retrievePickUpJobsDB(String zipcode, int position) {
        EzyTrakLogger.debug(TAG, "NotStarted|retrievePickUpJobsDB() called");
        if(startProgress)
            startProgressbar();
        mResultDTO.setRequestOperationCode(6040);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        Context context = EzyTrakApplication.getContext();
        EzyTrakSharedPreferences.getSharedPreferencesWrapper(context);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        // The list position is placed in the bundle beside the zip-code selection set on the next
        // line.
        mResultDTO.getBundle().putInt("PickupPosition", position);
        mResultDTO.setDbSelection(zipcode);
        // A new DB manager is made on every call and kept in mDbManager, replacing the previous
        // one.
        mDbManager = new JLPendingDBManager(mResponseHandler, mResultDTO);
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
        // Started whatever startProgress holds; the 12000 case in handleData stops it when that
        // result arrives.
        startProgressbar();
        mResultDTO.setRequestOperationCode(12000);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nvPairs);
        // A new executor replaces mRequestExecutor on each call.
        mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }


    /**
     * Moves the given pickup to the front of the list
     * @param pickupModel
     * @param pickupModelList
     */
    public void updatePickUpInDB(UnitListingPendingModel pickupModel, ArrayList<UnitListingPendingModel> pickupModelList) {
        ResultDTO result = new ResultDTO();
        // indexOf uses equals. A model that is not in the list gives -1 and, like index 0, leaves
        // the list unchanged.
        int index = pickupModelList.indexOf(pickupModel);
        if(index>0){
            // This swaps rather than shifts. For [A, B, C] with C selected, C moves to index 0 and
            // A takes C's old slot, giving [C, B, A].
            pickupModelList.set(index, pickupModelList.get(0));
            pickupModelList.set(0, pickupModel);
        }

        // No database work is done here. The fresh ResultDTO reaches the listener only if the
        // operation code left by its constructor matches a case in handleData.
        handleData(result);

    }
}
