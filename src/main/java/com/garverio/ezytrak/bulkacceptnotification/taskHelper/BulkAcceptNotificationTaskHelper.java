package com.garverio.ezytrak.bulkacceptnotification.taskHelper;

import android.app.Activity;

import com.garverio.ezytrak.bulkacceptnotification.dbManager.BulkAcceptNotificationDBManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

/**
 * TaskHelper for the notified pickup jobs grouped per zip: 60061 for the notification list (new,
 * auto-accepted and rejected groups), 6006 for the manage jobs list.
 */
public class BulkAcceptNotificationTaskHelper extends BaseTaskHelper {

    private final String TAG = BulkAcceptNotificationTaskHelper.class.getSimpleName();

    private BulkAcceptNotificationDBManager mDbManager;

    private DataReceivedListener mDataReceivedListener;

    public BulkAcceptNotificationTaskHelper(final Activity context) {
        super(context);
        mDataReceivedListener = (DataReceivedListener) context;
    }

    @Override
    public void handleData(final ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (null != resultDTO) {
            switch (resultDTO.getRequestOperationCode()) {
                case DBConstants.DB_RETRIEVE_PICKUP:
                case DBConstants.DB_RETRIEVE_PICKUP_JOBS_GROUPS:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case DBConstants.DB_DELETE_PICKUP_RECORDS:
                case DBConstants.DB_UPDATE_PICKUP:
                    mDataReceivedListener.dataReceived(resultDTO);
                    break;
            }
        }
    }

    /**
     * Groups of notified, auto-accepted and rejected jobs since the last clear
     * @param applyProgress whether to show the progress bar
     */
    public void retrievePickUpJobsNotifications(boolean applyProgress) {
        retrieveGroups(60061, applyProgress);
    }

    /**
     * Groups of notified and auto-accepted jobs
     * @param applyProgress whether to show the progress bar
     */
    public void retrievePickUpJobsDB(boolean applyProgress) {
        retrieveGroups(6006, applyProgress);
    }

    private void retrieveGroups(int requestCode, boolean applyProgress) {
        if (applyProgress) {
            startProgressbar();
        }
        mResultDTO.setRequestOperationCode(requestCode);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        mDbManager = new BulkAcceptNotificationDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }
}
