/*
 * Posts GPS data and checks only that the reply parses. formPostRequest supplies no JSON body.
 * getNWData reads the response stream and sets result code 0 for any non-null parsed
 * SendGPSDataModel, whatever its contents. execute returns the model and the ResultDTO in a new
 * Bundle.
 */
package com.garverio.ezytrak.home.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.SendGPSDataModel;

public class SendGPSDataExecutor extends RequestExecutor {

	private final String TAG = SendGPSDataExecutor.class.getSimpleName();

	public SendGPSDataExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;

	}

	@Override
	public String formPostRequest() {
		// Returning null means this executor provides no serialized body.
		return null;
	}

	private SendGPSDataModel getNWData() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData()");
		// Remains null on a network or parse failure, and that null is what execute stores as
		// "result_data".
		SendGPSDataModel sendGPSDataModel = null;
		mInputStream = mNetworkConnector.sendPostRequest();
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				sendGPSDataModel = gson.fromJson(mInputStream, SendGPSDataModel.class);
				if (sendGPSDataModel != null) {
					// Success here means only that Gson produced an object; no field of the model
					// is checked.
					mResultDTO.setResultCode(0);
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				// A malformed body is logged and reported as GSON_ERROR rather than thrown to the
				// caller.
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return sendGPSDataModel;

	}

	@Override
	public Bundle execute() {

		Bundle bundle = new Bundle();

		EzyTrakLogger.debug(TAG, "backgroundTh");
		SendGPSDataModel sendGPSDataModel = getNWData();
		bundle.putSerializable("result_data", sendGPSDataModel);
		// The ResultDTO is given the bundle that also contains it, so receivers can reach the
		// model through either one.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);

		return bundle;
	}
}
