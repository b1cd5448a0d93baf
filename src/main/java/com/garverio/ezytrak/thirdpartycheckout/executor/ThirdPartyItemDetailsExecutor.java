/*
 * Runs the network call for two operation codes and turns the reply into a result Bundle. execute
 * reads the code from the ResultDTO it shares with the task helper: 4019 fetches third party item
 * details and 4020 confirms a third party checkout. Each branch opens a NetworkConnector on that
 * same DTO, parses the reply with Gson into its response model and writes a result code back onto
 * the DTO. The Bundle then carries the parsed response under result_data and the DTO under
 * result_msg.
 */
package com.garverio.ezytrak.thirdpartycheckout.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.ConfirmThirdPartyItemsResponse;
import com.garverio.ezytrak.model.GetThirdPartyItemDetailResponse;

/**
 * mResultDTO, mNetworkConnector and mInputStream used below are inherited from RequestExecutor,
 * and the last two are overwritten by each request.
 */
public class ThirdPartyItemDetailsExecutor extends RequestExecutor {
	private final String TAG = ThirdPartyItemDetailsExecutor.class
			.getSimpleName();

	public ThirdPartyItemDetailsExecutor(Handler responseHandler,
			ResultDTO resultDTO) {
		super(responseHandler);
		// The DTO reference is stored, not copied, so result codes set during execute are seen by
		// anyone holding the same DTO.
		this.mResultDTO = resultDTO;
	}

	@Override
	public Bundle execute() {
		Bundle resultBundle = new Bundle();

		EzyTrakLogger.debug(TAG, "backgroundThread. inside execute...");

		int nRequestOpearionCode = mResultDTO.getRequestOperationCode();

		// Any other operation code falls to default, which returns an empty Bundle and leaves the
		// DTO untouched.
		switch (nRequestOpearionCode) {

		// get third party item details
		case 4019:
			GetThirdPartyItemDetailResponse getThirdPartyItemDetailResponse = executeGetThirdPartyDetailsRequest();
			resultBundle.putSerializable("result_data",
					getThirdPartyItemDetailResponse);
			// The DTO is linked to the Bundle and the Bundle also carries the DTO, so a receiver
			// can reach the response from either. The response is null when the call or the parse
			// failed, and the result code on the DTO gives the reason.
			mResultDTO.setBundle(resultBundle);
			resultBundle
					.putSerializable("result_msg", mResultDTO);

			break;

		// confirm third party items checkout
		case 4020:
			ConfirmThirdPartyItemsResponse confirmThirdPartyItemsResponse = executeConfirmThirdPartyItemsRequest();

			resultBundle.putSerializable("result_data",
					confirmThirdPartyItemsResponse);
			mResultDTO.setBundle(resultBundle);
			resultBundle
					.putSerializable("result_msg", mResultDTO);

			break;

		default:
			break;
		}

		return resultBundle;
	}

	/**
	 * will execute the Get third party item details request
	 * 
	 * @return the parsed response, or null if nothing could be parsed
	 */
	private GetThirdPartyItemDetailResponse executeGetThirdPartyDetailsRequest() {

		/*
		 * send the request and read the response from the input stream
		 */
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "executeGetThirdPartyDetailsRequest()");

		mInputStream = mNetworkConnector.sendPostRequest();
		GetThirdPartyItemDetailResponse thirdPartyItemDetailResponse = null;

		// A null stream means the connector got no reply, so the result stays null and the code
		// becomes NW_ERROR.
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();

			try {
				EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
				thirdPartyItemDetailResponse = gson.fromJson(mInputStream,
						GetThirdPartyItemDetailResponse.class);
				// Status 0 maps to result code 0, and any other server status is passed through
				// unchanged, e.g. status 3 becomes result code 3. A null parse result is reported
				// as ERROR.
				if (null != thirdPartyItemDetailResponse) {
					if (thirdPartyItemDetailResponse.getStatus().intValue() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(thirdPartyItemDetailResponse
								.getStatus());
					}
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException jse) {
				EzyTrakLogger.warning(TAG, jse.toString());
				mResultDTO
						.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return thirdPartyItemDetailResponse;
	}

	/**
	 * will execute the confirm third party items request
	 * 
	 * @return the parsed response, or null if nothing could be parsed
	 */
	private ConfirmThirdPartyItemsResponse executeConfirmThirdPartyItemsRequest() {

		/*
		 * send the request and read the response from the input stream
		 */
		mNetworkConnector = new NetworkConnector(mResultDTO);
		EzyTrakLogger.debug(TAG, "executeGetThirdPartyDetailsRequest()");

		mInputStream = mNetworkConnector.sendPostRequest();
		ConfirmThirdPartyItemsResponse confirmThirdPartyResponse = null;

		// Same flow as the details request; only the response type being parsed differs.
		if (null == mInputStream) {
			mResultDTO.setResultCode(ResultDTO.NW_ERROR);
		} else {
			Gson gson = new Gson();

			try {
				EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
				confirmThirdPartyResponse = gson.fromJson(mInputStream,
						ConfirmThirdPartyItemsResponse.class);
				if (null != confirmThirdPartyResponse) {
					if (confirmThirdPartyResponse.getStatus() == 0) {
						mResultDTO.setResultCode(0);
					} else {
						mResultDTO.setResultCode(
								confirmThirdPartyResponse.getStatus());
					}
				} else {
					mResultDTO.setResultCode(ResultDTO.ERROR);
				}
			} catch (JsonParseException jse) {
				EzyTrakLogger.warning(TAG, jse.toString());
				mResultDTO
						.setResultCode(ResultDTO.GSON_ERROR);
			}
		}

		return confirmThirdPartyResponse;
	}

	/**
	 * Request parameters reach NetworkConnector through the DTO's nwParams, which the task helper
	 * sets, so no body is formed here.
	 */
	@Override
	public String formPostRequest() {

		return null;
	}

}
