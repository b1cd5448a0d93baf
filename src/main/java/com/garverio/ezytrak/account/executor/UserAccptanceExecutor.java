/*
 * Posts the user-acceptance update and parses the reply into a SubmitUpdateCashDEBResponseModel.
 * The reply's submit status becomes the shared ResultDTO's result code, and network or parse
 * failures become NW_ERROR or GSON_ERROR. formPostRequest returns null, and execute returns the
 * model and the DTO in a Bundle.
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
import com.garverio.ezytrak.model.SubmitUpdateCashDEBResponseModel;

public class UserAccptanceExecutor extends RequestExecutor {


	/**
	 * The tag is LoginExecutor's simple name, so warnings from this class are logged under that
	 * tag.
	 */
	private final String TAG = LoginExecutor.class.getSimpleName();

	public UserAccptanceExecutor(Handler handler, ResultDTO result) {
		super(handler);
		mResultDTO = result;

	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		SubmitUpdateCashDEBResponseModel updateCDEBReceipt =  updateUserAcceptanceStatus();
		bundle.putSerializable("result_data", updateCDEBReceipt);
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

	/**
	 * This is public, but calling it directly only sets the DTO's result code. The Bundle is built
	 * only by execute.
	 */
	public SubmitUpdateCashDEBResponseModel updateUserAcceptanceStatus() {
		SubmitUpdateCashDEBResponseModel loginModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		String mInputStream = mNetworkConnector.sendPostRequest();
		if(mInputStream == null){
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else {
			Gson gson = new Gson();
			try {
				loginModel = gson.fromJson(mInputStream, SubmitUpdateCashDEBResponseModel.class);
				if (loginModel != null) {
					// Status 0 maps to success and any other value is copied through as the result
					// code.
					if (loginModel.getSubmitCashDEBStatus() == 0) {
						mResultDTO.setResultCode(0);

					} else {
						mResultDTO.setResultCode(loginModel.getSubmitCashDEBStatus());
					}
				}else{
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
