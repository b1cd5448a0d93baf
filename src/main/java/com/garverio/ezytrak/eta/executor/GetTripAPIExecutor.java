/*
 * Performs one POST request: formPostRequest turns the GetTripRequestModel found under
 * "request_data" into JSON, and getNWData sends the call through a NetworkConnector on the shared
 * ResultDTO and parses the reply into a GetTripResponseModel. Network and parse failures are
 * reported through the DTO's result code rather than thrown. execute packages the model as
 * "result_data" and the DTO as "result_msg" in a fresh bundle.
 */
package com.garverio.ezytrak.eta.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.requestmodels.GetTripRequestModel;
import com.garverio.ezytrak.eta.responsemodels.GetTripResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;

/**
 * class defining methods required for getTrip request serialization/de-serialization
 */
public class GetTripAPIExecutor extends RequestExecutor {


	private final String TAG = GetTripAPIExecutor.class.getSimpleName();

    public GetTripAPIExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		// mResultDTO is inherited; getNWData and formPostRequest both depend on it being set here.
		this.mResultDTO = resultDTO;

	}

	/**
	 * method to get request data for the services
	 */
	private GetTripResponseModel getNWData() {
		String mInputStream = null;
		GetTripResponseModel mResponseModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();
		// No reply text is treated as a network failure: NW_ERROR is set and null is returned.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson mGson = new Gson();
			try {
				mResponseModel = mGson.fromJson(mInputStream, GetTripResponseModel.class);
				if (mResponseModel != null) {
					if (mResponseModel.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(mResponseModel.getStatus());
					}
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}

			} catch (JsonParseException e) {
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return mResponseModel;
	}

	@Override
	public String formPostRequest() {
        GetTripRequestModel mRequestModel = (GetTripRequestModel) mResultDTO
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

		GetTripResponseModel mResponseData = getNWData();
		mDataBundle.putSerializable("result_data", mResponseData);
		// result_msg is added after setBundle, so the bundle now set on the DTO also holds the DTO
		// itself.
		mResultDTO.setBundle(mDataBundle);
		mDataBundle.putSerializable("result_msg", mResultDTO);
		return mDataBundle;
	}

}
