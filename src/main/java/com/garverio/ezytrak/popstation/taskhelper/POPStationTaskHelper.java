/*
 * Starts POPStation requests on the inherited shared ResultDTO and hands each finished DTO to the
 * hosting activity. getLockerAvailability tags the DTO with code 9010 and runs a
 * POPStationExecutor. retrieveMasterPOPStation tags it with the master-location code and a
 * database query, then passes it to MasterLocationDBManager. Both start the progress bar.
 * handleData forwards either code to the listener and stops the bar. Any other code is ignored and
 * the bar keeps running.
 */
package com.garverio.ezytrak.popstation.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.masterdata.db.manager.MasterLocationDBManager;
import com.garverio.ezytrak.popstation.executor.POPStationExecutor;

public class POPStationTaskHelper extends BaseTaskHelper {

    private final String TAG = POPStationTaskHelper.class.getSimpleName();

    private DataReceivedListener mDataReceivedListener = null;

    public POPStationTaskHelper(Activity activity) {
        super(activity);
        // The hosting activity must implement DataReceivedListener, or this cast throws
        // ClassCastException when the helper is created.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    @Override
    public void handleData(ResultDTO resultDTO) {
        if (resultDTO != null) {
            // The operation code set when the request started selects the branch, so each request
            // method and case here must use the same code.
            switch (resultDTO.getRequestOperationCode()) {

                // locker availability network request
                case 9010:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                // master POPStation database retrieval
                case DBConstants.DB_RETRIVE_MASTER_LOCATION:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;

            }
        }
    }


    public void getLockerAvailability(String url) {
        // 9010 must match the case in handleData, or the result never reaches the listener.
        mResultDTO.setRequestOperationCode(9010);
        mResultDTO.setRequestUrl(url);
        startProgressbar();
        mRequestExecutor = new POPStationExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    public void retrieveMasterPOPStation(){
        EzyTrakLogger.debug(TAG, "retrieve retrieveMasterLocation");
        startProgressbar();
        mResultDTO
                .setDbOperationCode(DBConstants.RETRIEVE);
        mResultDTO
                .setRequestOperationCode(DBConstants.DB_RETRIVE_MASTER_LOCATION);
        String [] columns = new String[]{"LocationID", "LocationTypeID",
                "Description","LastUpdatedDatetime" };
        // The "?" placeholder is bound to "POPstation" from selectionArgs, which selects rows
        // whose LocationTypeID equals that value and returns the four listed columns.
        String selection = "LocationTypeID" + "=? ";
        String[] selectionArgs = new String[]{"POPstation"};
        mResultDTO.setDbSelection(selection);
        mResultDTO.setDbSelectionArgs(selectionArgs);
        mResultDTO.setDbColumns(columns);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        MasterLocationDBManager masterLocationDBManager = new MasterLocationDBManager(mResponseHandler,mResultDTO);
        masterLocationDBManager.retrieveMasterLocation();
    }
}
