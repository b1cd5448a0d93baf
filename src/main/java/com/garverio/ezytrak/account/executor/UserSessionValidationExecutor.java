/*
 * Checks with the server that the stored session token is still valid. It posts through
 * NetworkConnector using the shared ResultDTO and parses the reply into a
 * UserSessionValidationResponse. Only the token-expiry status is treated as a failure, and execute
 * returns the response and the DTO in a Bundle.
 */
package com.garverio.ezytrak.account.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.ServerResponseCodes;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.requestmodels.UserSessionValidationResponse;

public class UserSessionValidationExecutor extends RequestExecutor {
	
	private static final String TAG = "UserSessionValidationExecutor";
	
	public UserSessionValidationExecutor(Handler handler, ResultDTO result) {
		super(handler);
		mResultDTO = result;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		UserSessionValidationResponse userSessionValidationResponse =  executeNetworkRequest();
		bundle.putSerializable("result_data", userSessionValidationResponse);
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

	public UserSessionValidationResponse executeNetworkRequest() {
		UserSessionValidationResponse userSessionValidationResponse = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		// This local String hides the inherited mInputStream field.
		String mInputStream = mNetworkConnector.sendPostRequest();
		if(mInputStream == null){
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else {
			Gson gson = new Gson();
			try {
				userSessionValidationResponse = gson.fromJson(mInputStream, UserSessionValidationResponse.class);
				if (userSessionValidationResponse != null) {
					// 1006: session token no longer valid
					if (userSessionValidationResponse.getStatus() == ServerResponseCodes.INVALID_TOKEN_SESSION_EXPIRY) {
						// The server's expiry status is translated into the app's own code 4023.
						// Every other status, including non-zero ones, falls through to 0, so only
						// expiry stops the session.
						mResultDTO.setResultCode(4023);

					} else {
						mResultDTO.setResultCode(0);
					}
				}else{
					// A null parse result, such as an empty body, is reported as ERROR.
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException e) {
				// Malformed JSON is logged and becomes GSON_ERROR with a null response.
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return userSessionValidationResponse;
	}
}
