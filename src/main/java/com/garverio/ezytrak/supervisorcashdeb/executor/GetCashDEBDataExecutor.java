/*
 * Fetches the cash DEB data for a courier through one POST request and returns the result in a
 * Bundle. The ResultDTO given to the constructor is the only request input, because
 * executeNetworkRequest hands it straight to NetworkConnector. The reply is parsed with Gson into
 * a GetCashDEBByCourierIdResponseModel, and the outcome is written back as the DTO's result code.
 * execute stores the model under "result_data" and the DTO under "result_msg", so the receiver
 * reads both from one Bundle.
 */
package com.garverio.ezytrak.supervisorcashdeb.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdResponseModel;

/**
 *
 * To get the Cash DEB  data
 *
 */
public class GetCashDEBDataExecutor extends RequestExecutor {

	public GetCashDEBDataExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;

	}

	@Override
	public Bundle execute() {
		final Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		GetCashDEBByCourierIdResponseModel cashDEBByCourierIdModel = executeNetworkRequest();
		bundle.putSerializable("result_data", cashDEBByCourierIdModel);
		// The Bundle is attached to the DTO before the DTO goes into it, so a receiver holding
		// only the DTO can still reach the parsed model.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	private GetCashDEBByCourierIdResponseModel executeNetworkRequest() {

		GetCashDEBByCourierIdResponseModel getCashDEBByCourierIdModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		// Four outcomes set the result code. A missing stream gives NW_ERROR, a null parse (such
		// as an empty body) gives ERROR, and a JsonParseException gives GSON_ERROR. A parsed model
		// passes its own status through, so status 0 gives 0 and status 3 gives 3. The model is
		// returned in that last case only.
		if (mInputStream == null) {
			// null response
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
			getCashDEBByCourierIdModel = null;
		} else {
			final Gson gson = new Gson();
			try {
				getCashDEBByCourierIdModel = gson.fromJson(mInputStream,
						GetCashDEBByCourierIdResponseModel.class);

				if (getCashDEBByCourierIdModel != null) {

					if (getCashDEBByCourierIdModel
							.getGetCashDEBByCourierIdStatus() == 0)
						mResultDTO.setResultCode(0);
					else
						mResultDTO.setResultCode(getCashDEBByCourierIdModel
								.getGetCashDEBByCourierIdStatus());
				} else {
					// failed
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				// parse error
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
				getCashDEBByCourierIdModel = null;
			}
		}
		return getCashDEBByCourierIdModel;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

	private final String TAG = GetCashDEBDataExecutor.class.getSimpleName();
}
