/*
 * Starts the change-password request under operation code 4009 and forwards the finished ResultDTO
 * to the hosting activity through DataReceivedListener.
 */
package com.garverio.ezytrak.account.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.account.executor.ChangePasswordExecutor;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

public class ChangePasswordTaskHelper extends BaseTaskHelper {
    private final String TAG = ChangePasswordTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceived;
    public ChangePasswordTaskHelper(Activity activity){
        super(activity);
        // The activity must implement DataReceivedListener, or this cast throws
        // ClassCastException.
        mDataReceived = (DataReceivedListener) activity;
    }
    @Override
    public void handleData(ResultDTO result) {
        // Only 4009 is forwarded. Results carrying any other operation code are dropped silently.
        switch(result.getRequestOperationCode()){
            case 4009:
                mDataReceived.dataReceived(result);
            break;
        }
    }
    public void changePasswordRequest(final String sendURL,final List<NameValuePair> params) {
        mResultDTO.setRequestOperationCode(4009);
        mResultDTO.setRequestUrl(sendURL);
        mResultDTO.setNwParams(params);
        startProgressbar();
        // The executor shares mResultDTO, so it sees the URL and params set just above.
        mRequestExecutor = new ChangePasswordExecutor(mResponseHandler , mResultDTO );
        mRequestExecutor.getResult(true);
    }
}
