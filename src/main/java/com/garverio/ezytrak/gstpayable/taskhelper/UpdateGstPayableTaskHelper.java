/*
 * Starts the GST payable update and hands its result back to the activity.
 * submitGstPayableItemData tags the inherited mResultDTO with operation code 4018, the URL and the
 * parameters. It then starts the progress bar and runs an UpdateGstPayableExecutor through
 * getResult(true). handleData forwards only results tagged 4018 to the activity and then stops the
 * progress bar. The activity must implement DataReceivedListener, or the constructor's cast throws
 * ClassCastException.
 */
package com.garverio.ezytrak.gstpayable.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.gstpayable.executor.UpdateGstPayableExecutor;

import java.util.List;

import org.apache.http.NameValuePair;

public class UpdateGstPayableTaskHelper extends BaseTaskHelper {
    private final String TAG = UpdateGstPayableTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;

    public UpdateGstPayableTaskHelper(Activity activity) {
        super(activity);
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    @Override
    public void handleData(ResultDTO resultDTO) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (resultDTO != null) {
            // A null result, or one with any other operation code, is ignored, and the progress
            // bar is not stopped here.
            if (resultDTO.getRequestOperationCode() == 4018) {
                mDataReceivedListener.dataReceived(resultDTO);
                stopProgressBar();
            }
        }
    }

    /**
     * Submits the GST payable item data through the request executor.
     *
     * @param requestUrl
     * @param nwParams
     */
    public void submitGstPayableItemData(String requestUrl, List<NameValuePair> nwParams) {
        EzyTrakLogger.debug(TAG, "submitRequestData(String requestUrl, List<NameValuePair> params)");
        // This code must match the 4018 check in handleData, or the result never reaches the
        // listener.
        mResultDTO.setRequestOperationCode(4018);
        mResultDTO.setRequestUrl(requestUrl);
        mResultDTO.setNwParams(nwParams);
        startProgressbar();
        // The executor shares mResultDTO with this helper, so the URL and parameters set above are
        // what it posts.
        mRequestExecutor = new UpdateGstPayableExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }
}
