/*
 * Posts a JSON request for a new manifest number and returns the parsed reply in a Bundle.
 * formPostRequest serializes the request model the caller stored under "request_data" in the
 * shared ResultDTO's bundle. execute runs getNWData, which sends the request through a
 * NetworkConnector built on that same DTO and records a result code on it. execute then replaces
 * the DTO's bundle with one holding the reply under "result_data" and the DTO itself under
 * "result_msg", so the request model can no longer be reached through the DTO afterwards.
 */
package com.garverio.ezytrak.dispatchtopo.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.DispatchToPoGenerateManifestNoResponseModel;
import com.garverio.ezytrak.requestmodels.DispatchToPoGenerateManifestNoRequestModel;

/**
 * Sending request to generate a Manifest number.
 * 
 */
public class GenerateManifestNoExecutor extends RequestExecutor {

	private final String TAG = GenerateManifestNoExecutor.class
			.getSimpleName();

	public GenerateManifestNoExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		// The DTO goes into the inherited mResultDTO field, which the connector and the result
		// bundle both use.
		super(responseHandler);
		this.mResultDTO = resultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle b = new Bundle();

		DispatchToPoGenerateManifestNoResponseModel nwData = getNWData();

		b.putSerializable("result_data", nwData);
		mResultDTO.setBundle(b);
		// This is put after setBundle, so the DTO stored here already points back to bundle b.
		b.putSerializable("result_msg", mResultDTO);
		return b;
	}

	@Override
	public String formPostRequest() {
		// The model is read from the DTO's current bundle. If the key is missing, the model is
		// null and Gson writes the literal null.
		DispatchToPoGenerateManifestNoRequestModel mRequestModel = (DispatchToPoGenerateManifestNoRequestModel) mResultDTO
				.getBundle().getSerializable("request_data");

		Gson objGson = new Gson();

		return objGson.toJson(mRequestModel);
	}

	/**
	 * Sending request to generate a Manifest number; a non-zero status in the
	 * response becomes the result code.
	 */
	private DispatchToPoGenerateManifestNoResponseModel getNWData() {

		DispatchToPoGenerateManifestNoResponseModel response = null;

		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();

		// A null stream from the connector counts as a network failure.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				response = gson
						.fromJson(
								mInputStream,
								DispatchToPoGenerateManifestNoResponseModel.class);

				// An empty body makes Gson return null, which leads to ResultDTO.ERROR.
				if (response != null) {
					// Both branches store the status, so a status of 3 becomes result code 3 and a
					// status of 0 becomes 0.
					if (response.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(response.getStatus());
					}

				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}

			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				// A malformed reply leaves response null, so "result_data" holds null alongside
				// the GSON_ERROR code.
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return response;
	}
}
