package com.garverio.ezytrak.cn38endorsment.taskHelper;

import android.app.Activity;

import com.garverio.ezytrak.cn38endorsment.executor.CN38Executor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * @class CN38EndorsmentTaskHelper
 * @brief This class is Task helper class for CN38Endorsment
 */

public class CN38EndorsmentTaskHelper extends BaseTaskHelper {
    private final String TAG = CN38EndorsmentTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;

    /**
     * Default constructor
     *
     * @param activity -Current activity
     */
    public CN38EndorsmentTaskHelper(Activity activity) {
        super(activity);
        // The hosting activity must implement DataReceivedListener, or construction fails with a
        // ClassCastException.
        mDataReceivedListener = (DataReceivedListener) activity;
    }


    @Override
    public void handleData(ResultDTO object) {
        EzyTrakLogger.debug(TAG, "handleData called");
        // 11206: CN38 endorsement submission
        if (null != object && object.getRequestOperationCode() == 11206) {
            // Only results with this operation code stop the progress bar. Any other code, or a
            // null result, is ignored.
            mDataReceivedListener.dataReceived(object);
            stopProgressBar();
        }
    }

    /***
     * This method will send the request to executor to get the CN38 response from nw
     * @param url
     * @param params
     */
    public void submitCN38Endorsment(String url, List<NameValuePair> params) {
        EzyTrakLogger.debug(TAG, "submitCN38Endorsment(String requestUrl, List<NameValuePair> params)");
        // This code must match the check in handleData, or the result is never delivered.
        mResultDTO.setRequestOperationCode(11206);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(params);
        startProgressbar();
        // A new executor is created for each submission.
        mRequestExecutor = new CN38Executor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }


}
