/*
 * Fetches the route selection from the server. execute() calls getNWData(), which posts through a
 * NetworkConnector built from the shared ResultDTO and parses the reply into a SelectRouteModel
 * with Gson. It then packs the model and the DTO into one Bundle. The result code records NW_ERROR
 * for no stream, GSON_ERROR for malformed JSON, ERROR for a null model, or else the response's own
 * status.
 */
package com.garverio.ezytrak.selectroute.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.SelectRouteModel;

/**
 * The Class SelectRouteExecutor.
 */
public class SelectRouteExecutor extends RequestExecutor {
	private final String TAG = SelectRouteExecutor.class.getSimpleName();
	
	public SelectRouteExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		this.mResultDTO = resultDTO;
	}

	/* (non-Javadoc)
	 * @see com.garverio.ezytrak.framework.executor.RequestExecutor#formPostRequest()
	 */
	@Override
	public String formPostRequest() {
		return null;
	}

	/**
	 * Returns null on every failure path, so callers learn why only from the result code.
	 */
	protected SelectRouteModel getNWData(){
		mNetworkConnector = new NetworkConnector(mResultDTO);
		mInputStream = mNetworkConnector.sendPostRequest();
		Gson gson;
		SelectRouteModel selectRouteModel = null;
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			gson = new Gson();
			try {
				selectRouteModel = gson.fromJson(mInputStream, SelectRouteModel.class);
				if (selectRouteModel != null) {
					if (selectRouteModel.getSelectRouteStatus() == 0){
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(selectRouteModel.getSelectRouteStatus());
					}
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return selectRouteModel;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		SelectRouteModel model = getNWData();
		bundle.putSerializable("result_data", model);
		// The DTO gets the bundle before it is stored in it, so either object reaches both
		// result_data and result_msg.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}


}
