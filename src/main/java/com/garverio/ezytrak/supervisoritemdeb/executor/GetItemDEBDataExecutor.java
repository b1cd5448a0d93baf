package com.garverio.ezytrak.supervisoritemdeb.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.GetSupervisorDEBItemResponseModel;

/**
 * Executor class which executes the background segment to fetch supervisor
 * item DEB details from the server
 */
public class GetItemDEBDataExecutor extends RequestExecutor {

	private final String TAG = GetItemDEBDataExecutor.class.getSimpleName();

	public GetItemDEBDataExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}

	/**
	 * Will execute the request by invoking network connector to send a post
	 * request to the server. The JSON response is parsed into the
	 * corresponding response model and returned in the bundle.
	 */
	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		GetSupervisorDEBItemResponseModel itemDEBByCourierIdModel = executeNetworkRequest();
		bundle.putSerializable("result_data", itemDEBByCourierIdModel);
		// The DTO gets the bundle before it is stored in that same bundle, so a receiver reading
		// "result_msg" also reaches "result_data" through it.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	/**
	 * No post body is formed for this request.
	 */
	@Override
	public String formPostRequest() {
		return null;
	}

	private GetSupervisorDEBItemResponseModel executeNetworkRequest() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		GetSupervisorDEBItemResponseModel getItemDEBByCourierIdModel = null;
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();

		// A null stream leaves the model null and sets code 3. The caller sees a null
		// "result_data" with that code.
		if (mInputStream == null) {
			// no response from the server
			mResultDTO
					.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				getItemDEBByCourierIdModel = gson.fromJson(mInputStream,
						GetSupervisorDEBItemResponseModel.class);
				// Gson returns null for an empty body. That case sets code 2 rather than 4.
				if (getItemDEBByCourierIdModel != null) {
					// Either branch ends with the server's status as the result code, so a nonzero
					// status reaches the listener unchanged.
					if (getItemDEBByCourierIdModel.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(getItemDEBByCourierIdModel
								.getStatus());
					}
				} else {
					mResultDTO
							.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO
						.setResultCode(ResultDTO.GSON_ERROR);
			}

		}
		return getItemDEBByCourierIdModel;

	}
}
