/*
 * Sends a cash DEB update by POST and returns the server's answer in a Bundle. The helper uses it
 * for the delivery-update, pickup-update and confirm requests. Each reply is parsed as a
 * CourierSelfDEBModel whatever the request was. The URL and parameters come only from the
 * ResultDTO given at construction, which is handed to NetworkConnector. The outcome is recorded as
 * that DTO's result code, then execute packs the model under "result_data" and the DTO under
 * "result_msg".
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
import com.garverio.ezytrak.model.CourierSelfDEBModel;

/**
 * 
 * To send Cash DEB updates for pick up, delivery and confirmation.
 *
 */
public class UpdateDEBCashDeliveryExecutor extends RequestExecutor {

	public UpdateDEBCashDeliveryExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;

	}

	@Override
	public Bundle execute() {
		final Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		CourierSelfDEBModel updateCashDEBDeliveryModel = executeNetworkRequest();
		bundle.putSerializable("result_data", updateCashDEBDeliveryModel);
		// Attaching the Bundle before storing the DTO in it lets a holder of the DTO alone reach
		// the parsed model as well.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}

	private CourierSelfDEBModel executeNetworkRequest() {

		CourierSelfDEBModel updateCashDEBDeliveryModel = null;
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
		mInputStream = mNetworkConnector.sendPostRequest();
		// No stream sets NW_ERROR and returns null. A null parse sets ERROR and a
		// JsonParseException sets GSON_ERROR, both returning null. Otherwise getSelfDEBStatus
		// becomes the result code unchanged, for example 0 stays 0 and 2 stays 2.
		if (mInputStream == null) {
			// null response
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
			updateCashDEBDeliveryModel = null;
		} else {
			final Gson gson = new Gson();
			try {
				updateCashDEBDeliveryModel = gson.fromJson(mInputStream,
						CourierSelfDEBModel.class);

				if (updateCashDEBDeliveryModel != null) {

					if (updateCashDEBDeliveryModel.getSelfDEBStatus() == 0)
						mResultDTO.setResultCode(0);
					else
						mResultDTO
								.setResultCode(updateCashDEBDeliveryModel.getSelfDEBStatus());
				} else {
					// failed
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				// parse error
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
				updateCashDEBDeliveryModel = null;
			}
		}
		return updateCashDEBDeliveryModel;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

	private final String TAG = UpdateDEBCashDeliveryExecutor.class
			.getSimpleName();
}
