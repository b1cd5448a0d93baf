/*
 * Fetches manifest AWB details with one POST and maps the JSON reply to
 * CheckInManifestAwbResponse. execute runs executeNetworkRequest, which sets a result code on the
 * ResultDTO passed in by the caller. It then returns a Bundle holding the model under result_data
 * and the DTO under result_msg.
 */
package com.garverio.ezytrak.checkin.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.CheckInManifestAwbResponse;

public class CheckInManifestAwbExecutor extends RequestExecutor {
	private final String TAG = CheckInManifestAwbExecutor.class.getSimpleName();

	public CheckInManifestAwbExecutor(Handler responseHandler,ResultDTO resultDTO) {
		super(responseHandler);
		// The caller's DTO is kept by reference, so codes set here are visible to the caller.
		mResultDTO = resultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle result = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		CheckInManifestAwbResponse responseModel = executeNetworkRequest();
		result.putSerializable("result_data", responseModel);
		mResultDTO.setBundle(result);
		result.putSerializable("result_msg", mResultDTO);
		return result;
	}

	private CheckInManifestAwbResponse executeNetworkRequest() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		CheckInManifestAwbResponse responseModel = null;
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		// No reply from NetworkConnector means NW_ERROR, and responseModel stays null.
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
				responseModel = gson.fromJson(mInputStream,CheckInManifestAwbResponse.class);
				if (null != responseModel) {
					// Here the code is taken from getResponseStatus: 0 stays 0 and a value like 5
					// becomes 5; a null parse result becomes ERROR.
					if (responseModel.getResponseStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(responseModel.getResponseStatus());
					}

				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException jpe) {
				EzyTrakLogger.warning(TAG, jpe.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}

		}
		return responseModel;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

}
