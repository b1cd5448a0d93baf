/*
 * Sends get and update requests for a high value item's status through HighValueItemExecutor and
 * hands each response to the hosting Activity. Both request methods write the operation code, URL
 * and parameters into the shared mResultDTO before starting the executor, and handleData later
 * uses that code to route the result. For either code, the listener receives the ResultDTO and
 * then the progress bar is stopped.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.app.Activity;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.HighValueItemResponseModel;

import java.util.List;

import org.apache.http.NameValuePair;

public class HighValueItemTaskHelper extends BaseTaskHelper {
	private final String TAG = HighValueItemTaskHelper.class.getSimpleName();
	private DataReceivedListener mDataReceivedListener;
	private boolean stopDeliveryProgress;

	public HighValueItemTaskHelper(Activity activity) {
		super(activity);
		// The Activity must implement DataReceivedListener, otherwise this cast throws
		// ClassCastException.
		mDataReceivedListener = (DataReceivedListener)activity;
		stopDeliveryProgress = false;
	}

	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if(resultDTO!=null){
			int requesetOperationCode = resultDTO.getRequestOperationCode();
			// Codes 4024 and 4025 are the ones set by getHighValueItemStatus and
			// updateHighValueItemStatus; any other code falls through the switch and is ignored.
			switch (requesetOperationCode) {
			
			// get high value item status
			case 4024:
				// The response is read from "result_data". If it is null, the listener is still
				// called and the progress bar is stopped.
				HighValueItemResponseModel responseModel = (HighValueItemResponseModel)resultDTO.getBundle().getSerializable("result_data");
				if(responseModel != null)
				{
					// Both branches deliver the same ResultDTO, so a delivery status of 1 or any
					// other value gives the listener the same data.
					if(responseModel.getGetDeliveryStatus() == 1){
						mDataReceivedListener.dataReceived(resultDTO);
						stopProgressBar();
					}else {
						mDataReceivedListener.dataReceived(resultDTO);
						stopProgressBar();
					}
				} else {
					mDataReceivedListener.dataReceived(resultDTO);
					stopProgressBar();
				}
			break;
			// update high value item status
			case 4025:
				// Handled like the get case: the listener is called and the progress bar stopped,
				// whatever the response holds.
				HighValueItemResponseModel hVresponseModel = (HighValueItemResponseModel)resultDTO.getBundle().getSerializable("result_data");
				if(hVresponseModel != null)
				{
					if(hVresponseModel.getGetDeliveryStatus() == 1){
						mDataReceivedListener.dataReceived(resultDTO);
						stopProgressBar();
					}else {
						mDataReceivedListener.dataReceived(resultDTO);
						stopProgressBar();
					}
				} else {
					mDataReceivedListener.dataReceived(resultDTO);
					stopProgressBar();
				}
			break;
			}
		}
	}
	
	public void getHighValueItemStatus(String url, List<NameValuePair> nwParams, boolean isBackBtnEnable){
		// The progress bar starts only when the flag is true; handleData stops it on every
		// response either way.
		if(isBackBtnEnable) {
		 startProgressbarDisabledBackButton();
		}
		mResultDTO.setRequestOperationCode(4024);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nwParams);
		mRequestExecutor = new HighValueItemExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	public void updateHighValueItemStatus(String url, List<NameValuePair> nwParams, boolean isBackBtnEnable) {
		if(isBackBtnEnable) {
			startProgressbarDisabledBackButton();
		}
		mResultDTO.setRequestOperationCode(4025);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(nwParams);
		mRequestExecutor = new HighValueItemExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

}
