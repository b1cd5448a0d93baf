/*
 * Fetches pending notification updates from the server and returns them in a Bundle. execute calls
 * getNWData, which posts through a NetworkConnector built from the shared mResultDTO, parses the
 * reply into a PullResponseModel and sets the result code on that DTO before both are packed
 * together.
 */
package com.garverio.ezytrak.notification.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.PullResponseModel;

public class NotificationPullUpdatesExecutor extends RequestExecutor {

	private final String TAG = NotificationPullUpdatesExecutor.class
			.getSimpleName();

	public NotificationPullUpdatesExecutor(Handler responseHandler,ResultDTO resultDTO) {
		
		super(responseHandler);
		this.mResultDTO = resultDTO;
		
	}

	@Override
	public String formPostRequest() {
		// No body is built; null is returned as the request string.
		String postRequest = null;
		return postRequest;
	}
	
	private PullResponseModel getNWData(){
		PullResponseModel pullResponseModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();
		// A null stream is reported as NW_ERROR and yields a null model.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				pullResponseModel = gson.fromJson(mInputStream, PullResponseModel.class);
				if (pullResponseModel != null) {
					// Either branch leaves the result code equal to the reply's status, e.g.
					// status 5 gives code 5.
					if(pullResponseModel.getStatus() == 0){
						mResultDTO.setResultCode(0);
					}else{
						mResultDTO.setResultCode(pullResponseModel.getStatus());
					}					
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}

			} catch (JsonParseException ex) {
				// Unparseable JSON is logged and reported as GSON_ERROR.
				EzyTrakLogger
				.warning(TAG,
						ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return pullResponseModel;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		PullResponseModel pullResponseModel = getNWData();
		// Holds null when the fetch or parse failed.
		bundle.putSerializable("result_data",
				pullResponseModel);
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg",
				mResultDTO);
		return bundle;
	}

}
