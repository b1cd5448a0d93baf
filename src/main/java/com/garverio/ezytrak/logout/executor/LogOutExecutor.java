/*
 * Sends the log-off request as a JSON POST, parses the JSON reply into a LogOffModel and records
 * the outcome as a result code on the shared ResultDTO. execute runs the network call and packs
 * the model and the ResultDTO into the returned Bundle, while formPostRequest supplies the request
 * body from the DTO's bundle.
 */
package com.garverio.ezytrak.logout.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.LogOffModel;
import com.garverio.ezytrak.requestmodels.LoginRequestModel;

public class LogOutExecutor extends RequestExecutor{

	private final String TAG = LogOutExecutor.class.getSimpleName();

	public LogOutExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}
	private LogOffModel getNWData() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();
		LogOffModel logoffModel = null;
		if(mInputStream == null){
			// network error
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else{
			Gson gson = new Gson();
			try {
				logoffModel = gson.fromJson(mInputStream, LogOffModel.class);
				if(null != logoffModel) {
					// The result code is the server's log-off status as given, e.g. status 0 gives
					// code 0 and status 3 gives code 3; on an empty reply or a parse failure the
					// returned model is null and a framework error code is set instead.
					if(logoffModel.getLogOffStatus() == 0) {
						mResultDTO.setResultCode(0);
					}
					else {
						mResultDTO.setResultCode(logoffModel.getLogOffStatus());
					}
				}
				else {
					// empty response
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			}
			catch(JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return logoffModel;
	}

	@Override
	public Bundle execute() {
		Bundle bundle =  new Bundle();
		LogOffModel logOffResponseModel = getNWData();
		bundle.putSerializable("result_data", logOffResponseModel );
		// The DTO's bundle is set before the DTO is stored under "result_msg", so the DTO and this
		// bundle refer to each other.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	@Override
	public String formPostRequest() {
		// The caller must have stored a LoginRequestModel under "request_data" in the DTO's
		// bundle; an object of any other type makes this cast fail.
		LoginRequestModel logoffRequestModel = (LoginRequestModel)mResultDTO.getBundle().getSerializable("request_data");
		// serialize the request model to a JSON string
		Gson gson = new Gson();
		return gson.toJson(logoffRequestModel);
	}

}
