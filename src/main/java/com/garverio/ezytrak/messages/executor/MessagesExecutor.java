/*
 * Sends the message request over the network and turns the reply into a MessagesResponseModel.
 * execute() posts through a NetworkConnector built from the shared ResultDTO and parses the stream
 * with Gson. It sets the DTO's result code from that outcome, and returns a Bundle holding the
 * model under "result_data" and the DTO under "result_msg".
 */
package com.garverio.ezytrak.messages.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.MessagesResponseModel;

public class MessagesExecutor extends RequestExecutor {
	private final String TAG = MessagesExecutor.class.getSimpleName();
	
	public MessagesExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}
	
	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		
		EzyTrakLogger.debug(TAG, "backgroundTh");
		MessagesResponseModel	msgRespModel = executeNetworkRequest();
		bundle.putSerializable("result_data", msgRespModel);
		// The DTO's bundle is replaced by this new one before the DTO is added to it, so earlier
		// contents of the DTO's bundle are no longer reached through the DTO.
		mResultDTO.setBundle(bundle);		
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}
	@Override
	public String formPostRequest() {
		return null;
	}
	
	private MessagesResponseModel executeNetworkRequest() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		MessagesResponseModel msgRespModel = null;
		
		// With no stream the result is NW_ERROR and the model stays null.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				msgRespModel = gson.fromJson(mInputStream, MessagesResponseModel.class);
				if (msgRespModel != null) {
					
					// Both branches leave the result code equal to the reply's status: status 0
					// gives 0, status 3 gives 3.
					if ((msgRespModel.getMessageResponseStatus() == 0)) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(msgRespModel.getMessageResponseStatus());
					}
				} else {
					// Gson gives null for empty input, which is reported as ERROR.
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return msgRespModel;
	}
}
