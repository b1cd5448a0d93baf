package com.garverio.ezytrak.returnmanagement.inscan.taskHelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.returnmanagement.inscan.executor.InScanExecutor;
import com.garverio.ezytrak.returnmanagement.locationscan.executor.LocationScanExecutor;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * InScan & Location Scan's Task Helper, which execute the request.
 *
 */
public class InScanTaskHelper extends BaseTaskHelper {

    private final String TAG = InScanTaskHelper.class.getSimpleName();

    private DataReceivedListener mDataReceivedListener;

    /**
     * @param activity
     *            - InScanActivity
     */
    public InScanTaskHelper(Activity activity) {
        super(activity);

        // The activity must implement DataReceivedListener, or this cast throws
        // ClassCastException.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    /**
     * This method will handle the network response and pass it to the activity's
     * dataReceived method depending on the network request.
     */
    @Override
    public void handleData(ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (resultDTO != null) {
            // Only 4010 (set by submitInScanData) and 4011 (set by submitLocationScanData) are
            // delivered. Any other code is ignored, and the progress bar keeps running.
            switch (resultDTO.getRequestOperationCode()) {
                case 4010:
                    // The listener runs before the progress bar is stopped.
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
                case 4011:
                    mDataReceivedListener.dataReceived(resultDTO);
                    stopProgressBar();
                    break;
            }
        }
    }


    /**
     * This method will set the required parameter to the message object and start
     * the progress bar and submit the InScan network call.
     *
     * @param requestUrl
     *            - complete URL of InScan network call.
     * @param nwParams
     *            - network parameters to be passed for network call.
     */
    public void submitInScanData(String requestUrl, List<NameValuePair> nwParams) {
        EzyTrakLogger.debug(TAG, "submitInScanData(String requestUrl, List<NameValuePair> params)");

        // The same mResultDTO is reused and overwritten for each request. The operation code
        // decides which branch of handleData receives the reply.
        mResultDTO.setRequestOperationCode(4010);
        mResultDTO.setRequestUrl(requestUrl);
        mResultDTO.setNwParams(nwParams);

        // Started here, and stopped only in handleData for a known operation code.
        startProgressbar();

        mRequestExecutor = new InScanExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * This method will set the required parameter to the message object and start
     * the progress bar and submit the location scan network call.
     *
     * @param requestUrl
     *            - complete URL of location scan network call.
     * @param nwParams
     *            - network parameters to be passed for network call.
     */
    public void submitLocationScanData(String requestUrl, List<NameValuePair> nwParams) {
        EzyTrakLogger.debug(TAG, "submitLocationScanData(String requestUrl, List<NameValuePair> params)");

        // Code 4011 marks a location scan in handleData.
        mResultDTO.setRequestOperationCode(4011);
        mResultDTO.setRequestUrl(requestUrl);
        mResultDTO.setNwParams(nwParams);

        startProgressbar();

        // Location scan uses its own executor but shares the handler and DTO with InScan.
        mRequestExecutor = new LocationScanExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

}
