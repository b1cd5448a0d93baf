/*
 * Fetches manifest details with a POST and returns them in a Bundle. execute calls getNWData,
 * which sends the request through a NetworkConnector built on the shared ResultDTO and parses the
 * reply with Gson. It sets the DTO's result code to NW_ERROR when there is no stream, ERROR when
 * the parse gives null, GSON_ERROR for malformed JSON, and 0 otherwise. execute then gives the DTO
 * a new bundle with the model under "result_data" and the DTO under "result_msg".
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
import com.garverio.ezytrak.model.DispatchToPoGetManifestDetailsResponseModel;

/**
 * Sending request to get Manifest details for the given manifest number..
 * 
 */
public class GetManifestDetailsExecutor extends RequestExecutor {

	private final String TAG = GetManifestDetailsExecutor.class.getSimpleName();

	public GetManifestDetailsExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		super(responseHandler);
		// The shared DTO carries the request URL, the parameters and the operation code that the
		// caller set.
		this.mResultDTO = resultDTO;
	}

	/**
	 * Sending request to get Manifest details for the given manifest number
	 */
	private DispatchToPoGetManifestDetailsResponseModel getNWData() {

		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData()");
		mInputStream = mNetworkConnector.sendPostRequest();
		DispatchToPoGetManifestDetailsResponseModel response = null;

		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				response = gson
						.fromJson(
								mInputStream,
								DispatchToPoGetManifestDetailsResponseModel.class);

				// Any parsed object counts as success. No status field in the reply is checked,
				// unlike manifest number generation.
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
		// Returns null, so this executor supplies no JSON body of its own.
		return null;
	}

	@Override
	public Bundle execute() {
		Bundle b = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		DispatchToPoGetManifestDetailsResponseModel nwData = getNWData();
		b.putSerializable("result_data", nwData);
		// setBundle comes before result_msg is added, so the DTO inside the bundle refers back to
		// this bundle.
		mResultDTO.setBundle(b);
		b.putSerializable("result_msg", mResultDTO);

		return b;

	}

}
