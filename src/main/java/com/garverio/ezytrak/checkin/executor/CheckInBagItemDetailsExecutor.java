/*
 * Sends one POST for bag item details and parses the JSON reply into a
 * CheckInItemBagResponseModel. execute calls executeNetworkRequest, which records a result code on
 * the shared ResultDTO, then packs the model and that DTO into the returned Bundle.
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
import com.garverio.ezytrak.model.CheckInItemBagResponseModel;

/**
 * Will be used for internet connection and to get the data
 */
public class CheckInBagItemDetailsExecutor extends RequestExecutor {

	private final String TAG = CheckInBagItemDetailsExecutor.class.getSimpleName();

	public CheckInBagItemDetailsExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle result = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		CheckInItemBagResponseModel responseModel = executeNetworkRequest();
		result.putSerializable("result_data", responseModel);
		// The Bundle and the DTO end up referring to each other; result_data is null whenever
		// sending or parsing failed.
		mResultDTO.setBundle(result);
		result.putSerializable("result_msg", mResultDTO);
		return result;
	}

	/**
	 * To connect server and get response using NetworkConnector
	 */
	private CheckInItemBagResponseModel executeNetworkRequest() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		CheckInItemBagResponseModel responseModel = null;
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		// A null reply counts as a network failure, and no parsing is attempted.
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
				responseModel = gson.fromJson(mInputStream,CheckInItemBagResponseModel.class);
				// Status 0 gives result code 0, and any other status, say 3, is copied as 3; a
				// null model, as Gson returns for empty input, becomes ERROR.
				if (null != responseModel) {
					if (responseModel.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(responseModel.getStatus());
					}

				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException jpe) {
				// Malformed JSON is logged and turned into GSON_ERROR rather than thrown.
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
