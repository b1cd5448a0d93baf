/*
 * Sends a POST request for a supervisor allocation and turns the JSON reply into a status model
 * and a result code on the shared ResultDTO. execute runs getNWData and packs both the parsed
 * status and the DTO into one Bundle for the caller's handler.
 */
package com.garverio.ezytrak.supervisorallocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.StatusOfAllocationModel;

public class SuccessfulAllocationExecutor extends RequestExecutor{
	
	private final String TAG = SuccessfulAllocationExecutor.class.getSimpleName();
	
	public SuccessfulAllocationExecutor(Handler mHandler, ResultDTO mResultDTO) {
		super(mHandler);
		this.mResultDTO = mResultDTO;
	}

	/**
	 * Builds a fresh NetworkConnector from mResultDTO on every call. A null stream gives NW_ERROR,
	 * and a parse failure gives GSON_ERROR. A null parse result gives ERROR. Otherwise the result
	 * code equals getAllocationStatus(), so a status of 0 yields code 0. The returned model is
	 * null in every failure path.
	 */
	private StatusOfAllocationModel getNWData(){
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "getNWData for allocation");			
		mInputStream = mNetworkConnector.sendPostRequest();
		StatusOfAllocationModel mStatus = null;
		if(mInputStream == null){
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		}else{
			Gson gson = new Gson();
			try {
				mStatus = gson.fromJson(mInputStream, StatusOfAllocationModel.class);
				if(mStatus != null){
				if(mStatus.getAllocationStatus() == 0){
					mResultDTO.setResultCode(0);
				}else{
					mResultDTO.setResultCode(mStatus.getAllocationStatus());
				}
				}else{
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException e) {
				EzyTrakLogger.warning(TAG, e.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}
				
		return mStatus;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

	@Override
	public Bundle execute() {
		// The DTO gets this bundle before it is itself stored in it under "result_msg".
		// "result_data" may hold null when the request failed.
		Bundle mBundle = new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		StatusOfAllocationModel mStatus = getNWData(); 
		mBundle.putSerializable("result_data", mStatus);
		mResultDTO.setBundle(mBundle);
		mBundle.putSerializable("result_msg", mResultDTO);
		return mBundle;
	}
	
}
