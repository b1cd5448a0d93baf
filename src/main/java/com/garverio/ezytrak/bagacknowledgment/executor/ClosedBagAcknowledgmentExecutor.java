/*
 * Sends a closed-bag acknowledgment POST and turns the reply into a NormalBagResponseModel plus a
 * result code. execute calls getNWData, which builds a NetworkConnector from the shared
 * mResultDTO, so the URL and parameters must already be set on that DTO. The parsed model and the
 * DTO are then packed into one Bundle for the caller.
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

public class ClosedBagAcknowledgmentExecutor extends RequestExecutor{

	private final String TAG = NormalBagAcknowledgmentExecutor.class.getSimpleName();

	public ClosedBagAcknowledgmentExecutor(Handler responseHandler,ResultDTO mResultDTO){
		super(responseHandler);
		this.mResultDTO=mResultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		// May be null after a network, parse or empty-reply failure; the result code on mResultDTO
		// tells which.
		NormalBagResponseModel NormalBagResponseModel = getNWData();
		
		bundle.putSerializable("result_data", NormalBagResponseModel);
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	}
	@Override
	public String formPostRequest() {
		return null;
	}
	
	private NormalBagResponseModel getNWData() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData for allocation");
		mInputStream = mNetworkConnector.sendPostRequest();
		NormalBagResponseModel NormalBagResponseModel = null;
		
		// A null stream counts as a network failure and parsing is skipped, so the returned model
		// stays null.
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try
			{
				NormalBagResponseModel = gson.fromJson(mInputStream, NormalBagResponseModel.class);
				if(NormalBagResponseModel != null){
					// Both branches leave the result code equal to the server status: status 0
					// gives 0, and status 3 gives 3.
					if(NormalBagResponseModel.getStatus() == 0)
						mResultDTO.setResultCode(0);
					else
						mResultDTO.setResultCode(NormalBagResponseModel.getStatus());	

				}else{
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			}catch (JsonParseException e) {
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return NormalBagResponseModel;
	}
}
