/*
 * Posts check-in update details and parses the JSON reply into CheckInUpdateDetailsResponse.
 * executeNetworkRequest sends through a new NetworkConnector built on the shared ResultDTO and
 * sets that DTO's result code. execute then places the model and the DTO in one Bundle.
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
import com.garverio.ezytrak.model.CheckInUpdateDetailsResponse;

/**
 * Will be used for internet connection and to get the data
 */
public class CheckInUpdateDetailsExecutor extends RequestExecutor {

	private final String TAG = CheckInUpdateDetailsExecutor.class.getSimpleName();

	public CheckInUpdateDetailsExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle result = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		CheckInUpdateDetailsResponse responseModel = executeNetworkRequest();
		result.putSerializable("result_data", responseModel);
		// The returned Bundle is also stored on the DTO, so a reader of either one can reach the
		// parsed model.
		mResultDTO.setBundle(result);
		result.putSerializable("result_msg", mResultDTO);
		return result;
	}

	/**
	 * To connect server and get response using NetworkConnector
	 */
	private CheckInUpdateDetailsResponse executeNetworkRequest() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		CheckInUpdateDetailsResponse responseModel = null;
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		// Null means the POST produced no reply; the code is set to NW_ERROR and null is returned.
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
				responseModel = gson.fromJson(mInputStream,CheckInUpdateDetailsResponse.class);
				if (null != responseModel) {
					// Nonzero statuses pass through unchanged, for example 2 becomes result code
					// 2; a null model becomes ERROR.
					if (responseModel.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(responseModel.getStatus());
					}

				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException jpe) {
				// A JsonParseException is logged, GSON_ERROR is set, and null is returned.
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
