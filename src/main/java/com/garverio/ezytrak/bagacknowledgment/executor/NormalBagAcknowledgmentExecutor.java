/*
 * Posts a normal-bag acknowledgment and maps the server reply to a NormalBagResponseModel. execute
 * delegates to getNWData, which sends the request through a NetworkConnector built on mResultDTO
 * and records success or failure as the DTO's result code. Both the model and the DTO are returned
 * in one Bundle, under result_data and result_msg.
 */
package com.garverio.ezytrak.bagacknowledgment.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.NormalBagResponseModel;

public class NormalBagAcknowledgmentExecutor extends RequestExecutor{

	private final String TAG = NormalBagAcknowledgmentExecutor.class.getSimpleName();

	public NormalBagAcknowledgmentExecutor(Handler responseHandler,ResultDTO mResultDTO){
		super(responseHandler);
		this.mResultDTO=mResultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		// A null model here is expected after any failure, and it is still put into the bundle.
		NormalBagResponseModel NormalBagResponseModel = getNWData();
		
		bundle.putSerializable("result_data", NormalBagResponseModel);
		mResultDTO.setBundle(bundle);
		// The DTO is stored last so that its bundle already contains result_data.
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}
	@Override
	public String formPostRequest() {
		return null;
	}
	
	/**
	 * get network data
	 */
	private NormalBagResponseModel getNWData() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData for allocation");
		mInputStream = mNetworkConnector.sendPostRequest();
		NormalBagResponseModel NormalBagResponseModel = null;
		
		if (null == mInputStream) {
			// With no stream the result code becomes NW_ERROR and Gson is never called.
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try
			{
				NormalBagResponseModel = gson.fromJson(mInputStream, NormalBagResponseModel.class);
				if(NormalBagResponseModel != null){
					// The server status is copied as the result code in either branch, so 0 means
					// success and any other value passes through unchanged.
					if(NormalBagResponseModel.getStatus() == 0)
						mResultDTO.setResultCode(0);
					else
						mResultDTO.setResultCode(NormalBagResponseModel.getStatus());
				}else{
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			}
			 catch (JsonParseException e) {
					EzyTrakLogger.warning(TAG, e.toString());
					// A parse failure is logged and reported as GSON_ERROR, and null is returned.
					mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
				}
		}
		return NormalBagResponseModel;
	}
}
