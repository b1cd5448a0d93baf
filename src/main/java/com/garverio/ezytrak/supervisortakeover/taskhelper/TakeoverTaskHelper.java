/*
 * Starts the takeover request and hands its result to the hosting activity. takeoverRequest tags
 * the inherited ResultDTO with operation code 4012 and runs a TakeoverExecutor on the inherited
 * response handler. handleData later forwards results with that code to the activity's
 * DataReceivedListener and then stops the progress bar.
 */
package com.garverio.ezytrak.supervisortakeover.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.supervisortakeover.executor.TakeoverExecutor;

import java.util.List;

import org.apache.http.NameValuePair;

public class TakeoverTaskHelper extends BaseTaskHelper {

	private final String TAG = TakeoverTaskHelper.class.getSimpleName();

	private DataReceivedListener mDataReceived;

	public TakeoverTaskHelper(Activity activity) {
		super(activity);
		// The activity must implement DataReceivedListener; otherwise this cast throws
		// ClassCastException.
		mDataReceived = (DataReceivedListener) activity;
	}
	public void takeoverRequest(String requestUrl, List<NameValuePair> nameValuePairs, boolean showProcess) {
		if(showProcess != false) {
			startProgressbar();
		}
		mResultDTO.setRequestOperationCode(4012);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(nameValuePairs);
		mRequestExecutor = new TakeoverExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}

	@Override
	public void handleData(ResultDTO resultDTO) {
		// Results with any other operation code are ignored here.
		if(resultDTO.getRequestOperationCode() == 4012){
			EzyTrakLogger.debug(TAG, "TAKEOVER_REQUEST Completed");
			mDataReceived.dataReceived(resultDTO);
			stopRunningProgress();
		}
	}

	public void stopRunningProgress(){		
		stopProgressBar();
	}	
}
