/*
 * Performs the bag validation request for item acknowledgement scanning in the background: execute
 * calls getNWData, which posts via a NetworkConnector built from the shared ResultDTO and parses
 * the reply with Gson. The outcome is set as a result code on that ResultDTO, and the parsed model
 * and the DTO are returned together in one Bundle.
 */
package com.garverio.ezytrak.itemacknowledgement.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.ValidateItemAckBagResponseModel;

/**
 * 
 * This class is used to do all background operation for Item Acknowledgment Scanning*/

public class ItemAckValidateBagExecutor extends RequestExecutor {
	private final String TAG = ItemAckValidateBagExecutor.class.getSimpleName();
	
	/**
	 * The ResultDTO is stored by reference, so result codes and the Bundle set here are visible to
	 * whoever passed it in.
	 */
	public ItemAckValidateBagExecutor(Handler handler, ResultDTO resultDTO) {
		super(handler);
		mResultDTO = resultDTO;
	}

	private ValidateItemAckBagResponseModel getNWData(){
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "Item Ack getNWData()");
		mInputStream = mNetworkConnector.sendPostRequest();
		ValidateItemAckBagResponseModel itemAckBagResponseModel = null;
		// No stream means nothing to parse: the code is set to NW_ERROR and null is returned.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else{
			Gson gson = new Gson();
			try {
				//Convert input stream data to Java Data Object 
				itemAckBagResponseModel = gson.fromJson(mInputStream,
						ValidateItemAckBagResponseModel.class);
				// A null from Gson, as with an empty body, maps to ERROR; a parsed model maps to
				// 0.
				if (itemAckBagResponseModel != null) {
					mResultDTO.setResultCode(0);
				}else{
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}			
			} catch (JsonParseException e) {
				// Only JsonParseException is handled, logged and turned into GSON_ERROR.
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return itemAckBagResponseModel;
	}
	
	/**
	 * Returns null; getNWData posts through NetworkConnector using mResultDTO and never calls this
	 * method.
	 */
	@Override
	public String formPostRequest() {
		return null;
	}

	@Override
	public Bundle execute() {
		Bundle backgroundBundle = new Bundle();
		EzyTrakLogger.debug(TAG, "item Ack backgroundTh");
		// data is null whenever the result code is not 0, so receivers should read result_msg
		// first.
		ValidateItemAckBagResponseModel data = getNWData();		
		backgroundBundle.putSerializable("result_data",data);
		// The DTO gets this bundle before being put into it, so result_msg points back to the same
		// Bundle.
		mResultDTO.setBundle(backgroundBundle);
		backgroundBundle.putSerializable("result_msg",mResultDTO);
		return backgroundBundle;
	}
}
