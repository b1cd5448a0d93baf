/*
 * Runs the location-scan request for the framework. execute() sends the POST through a
 * NetworkConnector built from the shared ResultDTO, parses the reply with Gson into a
 * LocationScanResponseModel, and returns a Bundle holding both the model and the DTO. The outcome
 * lives only in the DTO's result code: network failure, null parse, JSON error, or the status from
 * the response.
 */
package com.garverio.ezytrak.returnmanagement.locationscan.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.LocationScanResponseModel;

public class LocationScanExecutor extends RequestExecutor {
	private final String TAG = LocationScanExecutor.class.getSimpleName();

	public LocationScanExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		this.mResultDTO = resultDTO;
	}

	/* (non-Javadoc)
	 * @see com.garverio.ezytrak.framework.executor.RequestExecutor#formPostRequest()
	 */
	@Override
	public String formPostRequest() {
		// No body is formed here; the request is sent by the connector that is built from the DTO.
		return null;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		LocationScanResponseModel serverResponseModel = executeNetworkRequest();
		// The model is null after any failure, so readers must check the result code under
		// result_msg before using it.
		bundle.putSerializable("result_data", serverResponseModel);
		mResultDTO.setBundle(bundle);
		// setBundle runs first, so the DTO stored here points back to this same bundle.
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	private LocationScanResponseModel executeNetworkRequest() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		Gson gson;
		LocationScanResponseModel locationScanRespModel = null;
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			gson = new Gson();
			try {
				EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
				locationScanRespModel = gson.fromJson(mInputStream, LocationScanResponseModel.class);
				if (locationScanRespModel != null) {
					// The result code mirrors the response status, so a status of 3 gives code 3
					// and a status of 0 gives 0.
					if (locationScanRespModel.getLocationScanResponseStatus() == 0){
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(locationScanRespModel.getLocationScanResponseStatus());
					}
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return locationScanRespModel;
	}
}
