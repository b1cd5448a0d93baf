/*
 * Posts a dummy-bag creation request and decodes the reply into a DummyBagResponseModel. execute
 * runs getNWData, which opens a NetworkConnector on the shared mResultDTO, sends the POST and sets
 * the DTO's result code from the outcome. The model goes into a Bundle under result_data and the
 * DTO under result_msg, so the caller gets both the data and the status.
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
import com.garverio.ezytrak.model.DummyBagResponseModel;

public class DummyBagCreationExecutor extends RequestExecutor {

	private final String TAG = DummyBagCreationExecutor.class.getSimpleName();

	public DummyBagCreationExecutor(Handler mResponseHandler, ResultDTO mResultDTO) {
		super(mResponseHandler);
		this.mResultDTO=mResultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle bundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		DummyBagResponseModel mDummyBagResponseModel = getNWData();

		bundle.putSerializable("result_data", mDummyBagResponseModel);
		// Setting the bundle on the DTO first means the DTO stored under result_msg already
		// carries the bundle holding result_data.
		mResultDTO.setBundle(bundle);
		bundle.putSerializable("result_msg", mResultDTO);
		return bundle;
	
	}
	
	@Override
	public String formPostRequest() {
		return null;
	}

	private DummyBagResponseModel getNWData() {
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData for allocation");
		mInputStream = mNetworkConnector.sendPostRequest();
		DummyBagResponseModel dummyBagResponseModel = null;
		
		if (null == mInputStream) {
			// No stream means no reply to parse, so NW_ERROR is set and null is returned.
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();
			try
			{
				dummyBagResponseModel = gson.fromJson(mInputStream, DummyBagResponseModel.class);
				if(dummyBagResponseModel != null){
					if(dummyBagResponseModel.getStatus() == 0)
						mResultDTO.setResultCode(0);
					else
						mResultDTO.setResultCode(dummyBagResponseModel.getStatus());
				}else{
					// Gson gave no object, which is reported as a general ERROR, not a parse
					// error.
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			}catch (JsonParseException e) {
				EzyTrakLogger.warning(TAG, e.toString());
				// Malformed JSON lands here with GSON_ERROR and the model is left null.
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return dummyBagResponseModel;
	}

}
