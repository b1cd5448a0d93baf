/*
 * Performs the login call: formPostRequest turns the LoginRequestModel from the shared ResultDTO
 * into JSON, and getNWData posts the request and parses the reply into a LoginModel. The server's
 * login status becomes the DTO's result code. execute packages the model and the DTO in the
 * returned Bundle.
 */
package com.garverio.ezytrak.account.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.requestmodels.LoginRequestModel;

public class LoginExecutor extends RequestExecutor {


	private final String TAG = LoginExecutor.class.getSimpleName();

	public LoginExecutor(Handler handler, ResultDTO result) {
		super(handler);
		mResultDTO = result;

	}

	@Override
	public String formPostRequest() {
		Bundle data = mResultDTO.getBundle();
		// The caller must store a LoginRequestModel under "request_data" before the request runs,
		// or the cast fails.
		LoginRequestModel loginRequestModel = (LoginRequestModel) data.getSerializable("request_data");

		Gson gson = new Gson();
		return gson.toJson(loginRequestModel);
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		LoginModel loginModel =  getNWData();
		bundle.putSerializable("result_data", loginModel);
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	private LoginModel getNWData(){
		LoginModel loginModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		// This local String hides the inherited mInputStream field, so the field is not updated by
		// this call.
		String mInputStream = mNetworkConnector.sendPostRequest();
		if(mInputStream == null){
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else {
			Gson gson = new Gson();
			try {
				loginModel = gson.fromJson(mInputStream, LoginModel.class);
				if (loginModel != null) {
					// A status of 0 means success. Any other status is passed through unchanged,
					// so a status of 3 becomes result code 3 next to framework codes such as
					// NW_ERROR.
					if (loginModel.getLoginStatus() == 0) {
						mResultDTO.setResultCode(0);

					} else {
						mResultDTO.setResultCode(loginModel.getLoginStatus());
					}
				}else{
					// An empty body parses to null and is reported as ERROR.
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException e) {
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return loginModel;
	}
}
