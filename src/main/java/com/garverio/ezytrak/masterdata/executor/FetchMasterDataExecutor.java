/*
 * Runs the master-data fetch as a request executor. formPostRequest turns the request model stored
 * under "request_data" in the shared ResultDTO into JSON, a NetworkConnector built on that DTO
 * sends the POST, and Gson parses the response into a FetchMasterDataModel. execute returns a new
 * bundle holding the parsed model and the DTO, whose result code records the outcome.
 */
package com.garverio.ezytrak.masterdata.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.FetchMasterDataModel;
import com.garverio.ezytrak.requestmodels.FetchMasterDataRequestModel;

public class FetchMasterDataExecutor extends RequestExecutor {

	private final String TAG = FetchMasterDataExecutor.class.getSimpleName();

	public FetchMasterDataExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}

	/**
	 * Result codes: NW_ERROR when the connector gives no stream, 0 when Gson yields a model, ERROR
	 * when it yields null, and GSON_ERROR on malformed JSON. Every failing path returns null.
	 */
	private FetchMasterDataModel getNWData() {
		
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();

		FetchMasterDataModel fetchMasterDataModel = null;

		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
			return fetchMasterDataModel;
		}

		Gson gson = new Gson();
		try {

			fetchMasterDataModel = gson.fromJson(mInputStream,
					FetchMasterDataModel.class);
			if (fetchMasterDataModel != null) {
				mResultDTO.setResultCode(0);
			} else {
				mResultDTO.setResultCode(ResultDTO.ERROR);
			}

		} catch (JsonParseException ex) {
			EzyTrakLogger.warning(TAG, ex.toString());
			mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
		}
		return fetchMasterDataModel;
	}

	@Override
	public String formPostRequest() {
		// If the "request_data" key is missing, getSerializable gives null and Gson writes the
		// text null instead of failing.
		Bundle requestBundle = mResultDTO.getBundle();
		FetchMasterDataRequestModel fetchMasterDataRequestModel = (FetchMasterDataRequestModel) requestBundle
				.getSerializable("request_data");
		Gson gson = new Gson();
		return gson.toJson(fetchMasterDataRequestModel);
	}

	@Override
	public Bundle execute() {

		Bundle bundle = new Bundle();
		FetchMasterDataModel fetchMasterDataModel = getNWData();

		bundle.putSerializable("result_data", fetchMasterDataModel);
		// The DTO's bundle is replaced only after getNWData has run, because formPostRequest reads
		// "request_data" from the bundle being replaced.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);

		return bundle;
	}
}
