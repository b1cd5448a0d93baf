/*
 * Sends a POST request through NetworkConnector and parses the JSON reply into a
 * CallRecordResponse with Gson. execute calls executeNetworkRequest, which records success or the
 * kind of failure as a result code on the shared ResultDTO. execute then packs the parsed response
 * and that DTO into a new bundle for the handler passed to the constructor.
 */
package com.garverio.ezytrak.callrecord;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.callrecord.model.CallRecordResponse;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;

public class CallRecordExecutor extends RequestExecutor {

    private String TAG = this.getClass().getName();

    public CallRecordExecutor(Handler uploadOfflineRequestHandler, ResultDTO resultDTO) {
        super(uploadOfflineRequestHandler);
        this.mResultDTO = resultDTO;
    }

    @Override
    public Bundle execute() {
        Bundle dataBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        CallRecordResponse callRecordResponse = null;
        callRecordResponse = executeNetworkRequest();
        dataBundle.putSerializable("result_data", callRecordResponse);
        mResultDTO.setBundle(dataBundle);
        dataBundle.putSerializable("result_msg", mResultDTO);
        return dataBundle;
    }

    /**
     * Form HttpPost Request and send request to url to get response
     *
     * @return CallRecordResponse
     */
    private CallRecordResponse executeNetworkRequest() {
        mNetworkConnector = new NetworkConnector(mResultDTO);

        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
        mInputStream = mNetworkConnector.sendPostRequest();

        CallRecordResponse response = null;
        // Result codes: no input stream gives NW_ERROR, a parse that yields null (for example an
        // empty body) gives ERROR, malformed JSON gives GSON_ERROR, and a parsed object gives 0.
        if (null == mInputStream) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                response = gson.fromJson(mInputStream, CallRecordResponse.class);
                Log.v(TAG, String.valueOf(response));
                if (null != response) {
                    mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException jsonParseException) {
                EzyTrakLogger.warning(TAG, jsonParseException.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return response;
    }

    /**
     * Returns null; executeNetworkRequest gives NetworkConnector the DTO instead of building a
     * request body here.
     */
    @Override
    public String formPostRequest() {
        return null;
    }
}
