package com.garverio.ezytrak.adhocpickup.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.CNAResponseModel;

/**
 * This class is used to execute the request and parse the response for the CNA label request
 */
public class CNALabelExecutor extends RequestExecutor {
	private final String TAG = CNALabelExecutor.class.getSimpleName();


	public CNALabelExecutor(Handler cnaLabelHandler, ResultDTO resultDTO) {
		super(cnaLabelHandler);
		mResultDTO = resultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle cnaDataBundle = new Bundle();
		CNAResponseModel ciaDetailsResponseModel = getCNADetails();
		cnaDataBundle.putSerializable("result_data", ciaDetailsResponseModel);
		mResultDTO.setBundle(cnaDataBundle);
		cnaDataBundle.putSerializable("result_msg", mResultDTO);
		return cnaDataBundle;
	}

	@Override
	public String formPostRequest() {
		return null;
	}

	/**
	 * This method is used to get CNA label details from the network.
	 *
	 * @return CNA label details from the network
	 */
	private CNAResponseModel getCNADetails() {
		//this instance is used to send the post request to the service URL
		mNetworkConnector = new NetworkConnector(mResultDTO);
		CNAResponseModel mCnaResponseModel = null;
		
		//gets the input stream from the mNetworkConnector layer.
		mInputStream = mNetworkConnector.sendPostRequest();
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();

			try {
				EzyTrakLogger.debug(TAG,"raw_data:"+mInputStream);
				mCnaResponseModel = gson.fromJson(mInputStream,
						CNAResponseModel.class);

				if (mCnaResponseModel != null) {
					mResultDTO.setResultCode(0);
				}else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException j) {
				EzyTrakLogger.warning(TAG, j.toString());
				mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return mCnaResponseModel;
	}
}
