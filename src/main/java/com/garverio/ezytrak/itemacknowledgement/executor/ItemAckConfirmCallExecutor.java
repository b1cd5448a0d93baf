/*
 * Runs the item acknowledgement confirm request off the UI flow: execute calls getNWData, which
 * posts through a NetworkConnector built from the shared ResultDTO and parses the reply with Gson.
 * The outcome is stored as a result code on that same ResultDTO, and the parsed model and the DTO
 * go back together in one Bundle.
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
import com.garverio.ezytrak.model.ItemAckConfirmResponseModel;

/**
 * 
 * This class is used to do all background operation for Item Ack Confirm Call*/


public class ItemAckConfirmCallExecutor extends RequestExecutor {
	private final String TAG = ItemAckConfirmCallExecutor.class.getSimpleName();
	
	/**
	 * The ResultDTO passed in is kept by reference, so the caller sees every result code and the
	 * Bundle written into it here.
	 */
	public ItemAckConfirmCallExecutor(Handler handler, ResultDTO resultDTO) {
		super(handler);
		mResultDTO = resultDTO;
	}

	private ItemAckConfirmResponseModel getNWData(){
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "Item Ack confirm getNWData()");
		mInputStream = mNetworkConnector.sendPostRequest();
		ItemAckConfirmResponseModel itemAckConfirmResponse = null;
		// With no stream to read, the code becomes NW_ERROR and null is returned without parsing.
		if (mInputStream == null) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else{
			Gson gson = new Gson();
			try {
				//Convert input stream data to Java Data Object 
				itemAckConfirmResponse = gson.fromJson(mInputStream,
						ItemAckConfirmResponseModel.class);
				// Gson yields null when the body holds no JSON value, such as an empty reply; that
				// is ERROR, while 0 marks a parsed model.
				if (itemAckConfirmResponse != null) {
					mResultDTO.setResultCode(0);
				}else{
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}			
			} catch (JsonParseException e) {
				// Malformed JSON is logged and mapped to GSON_ERROR; other exception types are not
				// caught here.
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
		return itemAckConfirmResponse;
	}
	
	/**
	 * Returns null; getNWData sends the request through NetworkConnector built from mResultDTO and
	 * does not call this method.
	 */
	@Override
	public String formPostRequest() {
		return null;
	}

	@Override
	public Bundle execute() {
		Bundle backgroundBundle = new Bundle();
		EzyTrakLogger.debug(TAG, "item Ack Confirm backgroundTh");
		// result_data holds null on every failure path, so a receiver should check the result code
		// in result_msg before using it.
		ItemAckConfirmResponseModel data = getNWData();		
		backgroundBundle.putSerializable("result_data",data);
		// The bundle is attached to the DTO before the DTO is stored in it, so the DTO under
		// result_msg refers to this same Bundle.
		mResultDTO.setBundle(backgroundBundle);
		backgroundBundle.putSerializable("result_msg",mResultDTO);
		return backgroundBundle;
	}

}
