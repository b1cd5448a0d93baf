/*
 * Sends one POST call through a NetworkConnector built on the shared ResultDTO and maps the JSON
 * reply onto a GeneralResponseModel. The caller stores a StartTripRequestModel under
 * "request_data" in the DTO's bundle, and formPostRequest serializes it with Gson. execute runs
 * getNWData, which sets a result code on the DTO, then returns a new bundle carrying the parsed
 * model and the DTO.
 */
package com.garverio.ezytrak.eta.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.requestmodels.StartTripRequestModel;
import com.garverio.ezytrak.eta.responsemodels.GeneralResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;

/**
 * class defining methods required for generic request serialization/de-serialization
 */

public class GeneralAPIExecutor extends RequestExecutor {

	private final String TAG = GeneralAPIExecutor.class.getSimpleName();

	public GeneralAPIExecutor(Handler responseHandler,ResultDTO resultDTO) {
		super(responseHandler);
		this.mResultDTO = resultDTO;

	}

	/**
	 * method to get request data for the services
	 */
	private GeneralResponseModel getNWData() {
		String mInputStream = null;
		GeneralResponseModel mReponseModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson mGson = new Gson();
			try {
				mReponseModel = mGson.fromJson(mInputStream,
						GeneralResponseModel.class);
				// Gson returns null for an empty reply, which gives ERROR; otherwise the result
				// code copies the server status, so status 0 gives 0 and status 5 gives 5.
				if (mReponseModel != null) {
					if (mReponseModel.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {

						mResultDTO.setResultCode(mReponseModel.getStatus());

					}
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}

			} catch (JsonParseException e) {
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return mReponseModel;
	}

	@Override
	public String formPostRequest() {
		// A different stored type throws ClassCastException; with nothing stored, Gson writes the
		// text "null".
		StartTripRequestModel mRequestModel = (StartTripRequestModel) mResultDTO
				.getBundle().getSerializable("request_data");
		Gson mGson = new Gson();
		return mGson.toJson(mRequestModel);
	}

	/**
	 * method to start processing requests
	 */
	@Override
	public Bundle execute() {

		Bundle mDataBundle = new Bundle();

		GeneralResponseModel mResponseData = getNWData();
		mDataBundle.putSerializable("result_data",
				mResponseData);
		// Swaps the DTO's request bundle for the result bundle, so request_data is no longer
		// reachable through the DTO afterwards.
		mResultDTO.setBundle(mDataBundle);
		mDataBundle.putSerializable("result_msg",
				mResultDTO);
		return mDataBundle;
	}

}
