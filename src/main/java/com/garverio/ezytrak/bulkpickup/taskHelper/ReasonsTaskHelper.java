/*
 * Loads the master reasons list from the database, and also sends a pickup network request, for a
 * calling activity. Both requests set the inherited mResultDTO and hand it, with mResponseHandler,
 * to a manager or executor. handleData forwards only the reasons result to the activity. It hides
 * the progress bar only when the constructor flag asked for that.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;

import com.garverio.ezytrak.bulkpickup.dbManager.ReasonsDBManager;
import com.garverio.ezytrak.bulkpickup.executor.BulkPickUpExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class ReasonsTaskHelper extends BaseTaskHelper {

    private final String TAG = ReasonsTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;
    private ReasonsDBManager mDbManager;
    /**
     * Decides whether handleData stops the progress bar after giving reasons to the listener.
     */
    private boolean mStopProgress;

    public ReasonsTaskHelper(Activity activity, boolean stopProgress) {
        super(activity);
        // The cast throws ClassCastException if the activity does not implement
        // DataReceivedListener.
        mDataReceivedListener = (DataReceivedListener) activity;
        mStopProgress = stopProgress;
    }

    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (null != result) {
            int operationType = result.getRequestOperationCode();
            switch (operationType) {
                // This is the only code handled; any other result, including the code
                // makePickUpCall sets, is ignored here.
                case DBConstants.DB_RETRIVE_MASTER_REASONS:/*To show Reasons List*/
                    mDataReceivedListener.dataReceived(result);
                    if (mStopProgress) {
                        stopProgressBar();
                    }
                    break;
            }
        }
    }

    /**
     * With startProgress true and mStopProgress false, the bar stays visible after the result
     * until stopRunningProgress is called.
     */
    public void retrieveMasterReasonsDB(boolean startProgress) {
        EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB() called");
        if (startProgress) {
            startProgressbar();
        }
        mResultDTO.setRequestOperationCode(10018);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mDbManager = new ReasonsDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrieveMasterReasonsRecords(true);
    }

    public void stopRunningProgress() {
        stopProgressBar();
    }


    public void makePickUpCall(String url, List<NameValuePair> params) {
        // The progress bar starts every time, while handleData never stops it for this request's
        // code.
        startProgressbar();
        mResultDTO.setRequestOperationCode(12000);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(params);
        mRequestExecutor = new BulkPickUpExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

}
