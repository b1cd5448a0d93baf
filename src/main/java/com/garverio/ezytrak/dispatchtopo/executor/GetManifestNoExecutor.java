/*
 * Requests the list of manifest numbers and packs the parsed reply into a Bundle. getNWData posts
 * through a NetworkConnector that shares the caller's ResultDTO, parses the stream into the
 * response model, and writes the outcome code to that DTO. A missing stream, a null parse and
 * malformed JSON each map to a different ResultDTO error code; any parsed object gives 0. execute
 * stores the model as "result_data", swaps the DTO's bundle for the new one, and adds the DTO as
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
import com.garverio.ezytrak.model.DispatchToPoGetManifestNoResponseModel;

/**
 * Sending request to get Manifest numbers.
 * 
 */
public class GetManifestNoExecutor extends RequestExecutor {

	private final String TAG = GetManifestNoExecutor.class.getSimpleName();

	public GetManifestNoExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		this.mResultDTO = resultDTO;
	}

	/**
	 * Sending request to get Manifest numbers
	 */
	private DispatchToPoGetManifestNoResponseModel getNWData() {

		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData()");
		// When sendPostRequest gives null, the code is set to NW_ERROR and response stays null.
		mInputStream = mNetworkConnector.sendPostRequest();
		DispatchToPoGetManifestNoResponseModel response = null;

		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				response = gson
						.fromJson(mInputStream,
								DispatchToPoGetManifestNoResponseModel.class);

				// Gson returns null for an empty body, and that case is reported as ERROR rather
				// than success.
				if (response != null) {
					mResultDTO.setResultCode(0);
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}

			} catch (JsonParseException ex) {
				// The parse exception is logged and turned into a result code instead of being
				// thrown to the caller.
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return response;
	}

	@Override
	public String formPostRequest() {
		// do nothing
		return null;
	}

	@Override
	public Bundle execute() {
		Bundle b = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		DispatchToPoGetManifestNoResponseModel nwData = getNWData();
		b.putSerializable("result_data", nwData);
		// After this call, the DTO's previous bundle is replaced by the one being returned.
		mResultDTO.setBundle(b);
		b.putSerializable("result_msg", mResultDTO);

		return b;
	}

}
