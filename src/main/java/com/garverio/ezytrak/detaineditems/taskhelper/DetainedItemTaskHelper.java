/*
 * Starts the detained-items request and routes its completion back to the activity. The
 * constructor keeps the activity as a DataReceivedListener. submitDetainedItemsRequest shows
 * progress, fills mResultDTO with operation code 11101, the URL and the parameters, and hands it
 * to a DetainedItemExecutor. handleData forwards only results carrying that code to the listener,
 * then stops the progress bar.
 */
package com.garverio.ezytrak.detaineditems.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.detaineditems.executor.DetainedItemExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class will call the DetainedItemExecutor class
 */
public class DetainedItemTaskHelper extends BaseTaskHelper {
    private final String TAG = DetainedItemTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceived;

    public DetainedItemTaskHelper(Activity activity) {
        super(activity);
        // The activity must implement DataReceivedListener, otherwise this cast throws
        // ClassCastException.
        mDataReceived = (DataReceivedListener) activity;
    }

    /**
     * call network to get the response of the detained items list
     * @param ezyDesktopUrl
     * @param nwParams
     */
    public void submitDetainedItemsRequest(String ezyDesktopUrl, List<NameValuePair> nwParams) {
        startProgressbar();
        // handleData matches this exact code, so the two values must change together.
        mResultDTO.setRequestOperationCode(11101);
        mResultDTO.setRequestUrl(ezyDesktopUrl);
        mResultDTO.setNwParams(nwParams);
        mRequestExecutor = new DetainedItemExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    @Override
    public void handleData(ResultDTO resultdto) {
        if (resultdto.getRequestOperationCode() == 11101) {
            EzyTrakLogger.debug(TAG, "DETAINED_ITEM_REQUEST Completed");
            mDataReceived.dataReceived(resultdto);
            stopProgressBar();
        }
    }
}
