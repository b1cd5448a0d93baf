/*
 * Runs one POST exchange for a RefreshRunSheetRequestModel. formPostRequest serializes the model
 * stored under "request_data" in the shared ResultDTO's bundle with Gson, the NetworkConnector
 * created in getNWData sends it, and the reply is parsed into a RefreshRunSheetResponseModel. The
 * outcome lands in the DTO's result code, and execute returns a new bundle holding the model and
 * the DTO, which also becomes the DTO's bundle.
 */
package com.garverio.ezytrak.eta.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.requestmodels.RefreshRunSheetRequestModel;
import com.garverio.ezytrak.eta.responsemodels.RefreshRunSheetResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;

/**
 * Class defining methods required for refresh run-sheet request
 * serialization/de-serialization
 */
public class RefreshRunSheetExecutor extends RequestExecutor {
	private final String TAG = RefreshRunSheetExecutor.class.getSimpleName();

	public RefreshRunSheetExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		this.mResultDTO = resultDTO;
	}

	/**
	 * method to get request data for the services
	 */
	private RefreshRunSheetResponseModel getNWData() {
		String mInputStream = null;
		RefreshRunSheetResponseModel mReponseModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();
		// Checked first, so Gson only ever parses a non-null reply.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson mGson = new Gson();
			try {
				mReponseModel = mGson.fromJson(mInputStream,
						RefreshRunSheetResponseModel.class);
				// Null here means the reply was empty and maps to ERROR; a parsed reply passes its
				// status through unchanged, for example status 2 becomes result code 2.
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
		RefreshRunSheetRequestModel mRequestModel = (RefreshRunSheetRequestModel) mResultDTO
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

		// result_data is null whenever getNWData failed, so the result code tells which case
		// applies.
		RefreshRunSheetResponseModel mResponseData = getNWData();
		mDataBundle.putSerializable("result_data",
				mResponseData);
		mResultDTO.setBundle(mDataBundle);
		mDataBundle.putSerializable("result_msg",
				mResultDTO);
		return mDataBundle;
	}

}
