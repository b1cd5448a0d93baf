package com.garverio.ezytrak.bulkacceptnotification.taskHelper;

import android.app.Activity;

import com.garverio.ezytrak.bulkacceptnotification.dbManager.JobListingsDBManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.executor.NotificationPickupExecutor;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * TaskHelper for the notified jobs of one zip: reads them (6006), stores the accept or reject
 * (7001) and sends the job status update to the server (9004).
 */
public class JobListingsTaskHelper extends BaseTaskHelper {

    private final String TAG = JobListingsTaskHelper.class.getSimpleName();

    private JobListingsDBManager mDbManager;

    private DataReceivedListener mDataReceivedListener;

    public JobListingsTaskHelper(final Activity context) {
        super(context);
        mDataReceivedListener = (DataReceivedListener) context;
    }

    @Override
    public void handleData(final ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (null != resultDTO) {
            switch (resultDTO.getRequestOperationCode()) {
                case DBConstants.DB_RETRIEVE_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case DBConstants.DB_DELETE_PICKUP_RECORDS:
                case DBConstants.DB_UPDATE_PICKUP:
                case 9004:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
            }
        }
    }

    /**
     * Method to get the notified pick up jobs of the given zip from DB
     * @param zipCode pickup address zip
     * @param applyProgress whether to show the progress bar
     */
    public void retrievePickUpJobsDB(String zipCode, boolean applyProgress) {
        if (applyProgress) {
            startProgressbar();
        }
        mResultDTO.setRequestOperationCode(6006);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO.setDbSelection(zipCode);
        mDbManager = new JobListingsDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }

    /**
     * Method to store the accepted or rejected status of the given job
     * @param pickupModel job with its new status
     */
    public void updatePickupStatusDB(PickupModel pickupModel) {
        EzyTrakLogger.debug(TAG, "updatePickupStatusDB called");
        mResultDTO.setRequestOperationCode(7001);
        mResultDTO.setDbOperationCode(DBConstants.UPDATE);
        mResultDTO.getBundle().putSerializable("request_data", pickupModel);
        mDbManager = new JobListingsDBManager(mResponseHandler, mResultDTO);
        mDbManager.updatePickupRecords();
    }

    /**
     * Method to send the job status update to the server
     * @param url request url
     * @param nwParams request params
     */
    public void sendJobStatusUpdate(String url, List<NameValuePair> nwParams) {
        mResultDTO.setRequestOperationCode(9004);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(nwParams);
        startProgressbarDisabledBackButton();
        mRequestExecutor = new NotificationPickupExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }
}
