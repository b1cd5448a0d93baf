/*
 * Sends a manifest-details update and returns the parsed server reply in a Bundle. execute first
 * runs getNWData, which posts through a NetworkConnector built on the shared ResultDTO, reads the
 * stream with Gson, and sets the DTO's result code. The code is 0 for any parsed reply, ERROR for
 * a null parse, GSON_ERROR for malformed JSON, and NW_ERROR for a missing stream. execute then
 * attaches a new bundle to the DTO with the reply under "result_data" and the DTO under
 * "result_msg".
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
import com.garverio.ezytrak.model.DispatchToPoUpdateManifestDetailsResponseModel;

/**
 * Sending request to update Manifest details.
 * 
 */
public class UpdateManifestDetailsExecutor extends RequestExecutor {

	private final String TAG = UpdateManifestDetailsExecutor.class
			.getSimpleName();

	public UpdateManifestDetailsExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		super(responseHandler);
		this.mResultDTO = resultDTO;
	}

	/**
	 * Sending request to update Manifest details
	 */
	private DispatchToPoUpdateManifestDetailsResponseModel getNWData() {

		// A new connector is made on every call and stored in the inherited mNetworkConnector
		// field.
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData()");
		mInputStream = mNetworkConnector.sendPostRequest();
		DispatchToPoUpdateManifestDetailsResponseModel response = null;

		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				response = gson
						.fromJson(
								mInputStream,
								DispatchToPoUpdateManifestDetailsResponseModel.class);

				// Success depends only on a non-null parse; the reply's contents are not
				// inspected.
				if (response != null) {
					mResultDTO.setResultCode(0);
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}

			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return response;
	}

	@Override
	public String formPostRequest() {
		// No JSON body is built by this executor.
		return null;
	}

	@Override
	public Bundle execute() {
		Bundle b = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		DispatchToPoUpdateManifestDetailsResponseModel nwData = getNWData();
		b.putSerializable("result_data", nwData);
		// The DTO's bundle is replaced here, so anything the caller stored in the old bundle is no
		// longer reachable through the DTO.
		mResultDTO.setBundle(b);
		b.putSerializable("result_msg", mResultDTO);

		return b;

	}

}
