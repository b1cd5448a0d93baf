/*
 * Sends the courier end-trip (self DEB) web request and turns its JSON reply into a
 * CourierSelfDEBModel. formPostRequest serializes the CourierSelfDEBRequestModel found under
 * "request_data" in the ResultDTO's bundle. execute calls getNWData, which records the outcome as
 * the ResultDTO's result code, then packs the model and the ResultDTO into a fresh Bundle. Because
 * execute swaps that fresh bundle into the ResultDTO, the "request_data" entry is no longer
 * reachable through it afterwards.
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
import com.garverio.ezytrak.model.CourierSelfDEBModel;
import com.garverio.ezytrak.requestmodels.CourierSelfDEBRequestModel;

public class CourierEndTripExecutor extends RequestExecutor {

	private final String TAG = CourierEndTripExecutor.class.getSimpleName();

	public CourierEndTripExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		// mResultDTO is the inherited field that formPostRequest and getNWData both read, so it
		// must be set here before either runs.
		mResultDTO = resultDTO;
	}

	/**
	 * This method will execute the Courier end trip service
	 */
	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		CourierSelfDEBModel courierSelfDEBModel = getNWData();
		bundle.putSerializable("result_data", courierSelfDEBModel);
		// The new bundle replaces the one holding "request_data", so anything read from the old
		// bundle must happen before this line.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);

		return bundle;
	}

	@Override
	public String formPostRequest() {

		// The cast throws ClassCastException if "request_data" holds another type; if the entry is
		// absent, the null model is passed to Gson.
		CourierSelfDEBRequestModel courierSelfDEBRequestModel = (CourierSelfDEBRequestModel) mResultDTO.getBundle().getSerializable("request_data");

		Gson gson = new Gson();
		String courierDEBRequestString = gson.toJson(courierSelfDEBRequestModel);

		return courierDEBRequestString;
	}

	private CourierSelfDEBModel getNWData() {
		
		mNetworkConnector = new NetworkConnector(mResultDTO);
		// Stays null on a network error, a parse error or an empty body, so callers then find null
		// under "result_data".
		CourierSelfDEBModel courierSelfDEBModel = null;
		mInputStream = mNetworkConnector.sendPostRequest();

		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try {
				courierSelfDEBModel = gson.fromJson(mInputStream, CourierSelfDEBModel.class);
				if (courierSelfDEBModel != null) {
					// Both branches store the reply's status as the result code, so status 0 gives
					// 0 and status 3 gives 3.
					if(courierSelfDEBModel.getSelfDEBStatus() == 0){
						mResultDTO.setResultCode(0);	
					}else{
						mResultDTO.setResultCode(courierSelfDEBModel.getSelfDEBStatus());
					}
				} else {
					// Gson returns null for an empty stream, which ends up as a generic error
					// rather than a parse error.
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException ex) {
				EzyTrakLogger.warning(TAG, ex.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return courierSelfDEBModel;

	}
}
