/*
 * Performs one POST request whose reply is parsed into a GenerateRMDispatchDetailsResponseModel,
 * and returns a Bundle for the response Handler. getNWData does the network call and the Gson
 * parsing, recording success or the kind of failure in the shared ResultDTO. execute then stores
 * both the model and that DTO in the returned Bundle.
 */
package com.garverio.ezytrak.bagtopostoffice.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.GenerateRMDispatchDetailsResponseModel;

public class BagToPONextLocationExecutor extends RequestExecutor {

	private final String TAG = BagToPONextLocationExecutor.class.getSimpleName();


	/**
	 * The DTO is kept in the inherited mResultDTO field, where getNWData both builds the connector
	 * from it and writes the result code to it.
	 */
	public BagToPONextLocationExecutor(Handler responseHandler, ResultDTO resultDTO) {
		super(responseHandler);
		mResultDTO = resultDTO;
	}


	@Override
	public Bundle execute() {
		Bundle mBundle=new Bundle();
		EzyTrakLogger.debug(TAG, "backgroundTh");
		GenerateRMDispatchDetailsResponseModel generateRMDispatchDetailsResponseModel=getNWData();
		// The model stored here is null whenever the request or parsing failed.
		mBundle.putSerializable("result_data", generateRMDispatchDetailsResponseModel);
		// The Bundle is set on the DTO before the DTO is put into it, so a receiver holding either
		// can reach the other.
		mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);
		return mBundle;

	}

	@Override
	public String formPostRequest() {
		return null;
	}


    private GenerateRMDispatchDetailsResponseModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        GenerateRMDispatchDetailsResponseModel generateRMDispatchDetailsResponseModel = null;
        EzyTrakLogger.debug(TAG, "getNWData for allocation");
        mInputStream = mNetworkConnector.sendPostRequest();
        // A missing stream ends the attempt with NW_ERROR, and no parsing is tried.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                generateRMDispatchDetailsResponseModel = gson.fromJson(mInputStream,
                        GenerateRMDispatchDetailsResponseModel.class);
                // An empty reply parses to null and is flagged as ERROR.
                if (generateRMDispatchDetailsResponseModel != null) {
                    // The result code ends up equal to the status in either branch; a status of 3,
                    // for instance, yields result code 3.
                    if (generateRMDispatchDetailsResponseModel.getStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO
                                .setResultCode(generateRMDispatchDetailsResponseModel.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException jsonParseException) {
                EzyTrakLogger.warning(TAG, jsonParseException.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return generateRMDispatchDetailsResponseModel;
    }

}
