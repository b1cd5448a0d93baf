/*
 * Posts an OTP request through NetworkConnector, parses the JSON reply into a
 * GetSingtelOTPResponseModel with Gson and returns the model and the shared ResultDTO together in
 * a Bundle. execute runs executeNetworkRequest, which sets the result code, before the DTO is
 * stored, so the caller sees the final outcome. The code is NW_ERROR when no response came back,
 * ERROR for a null parse, GSON_ERROR for bad JSON and 0 otherwise.
 */
package com.garverio.ezytrak.delivery.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.GetSingtelOTPResponseModel;

/**
 * class to request an OTP and parse its response
 */
public class GetSingtelOTPExecutor extends RequestExecutor {
    private final String TAG = GetSingtelOTPExecutor.class.getSimpleName();

    public GetSingtelOTPExecutor(final Handler responseHandler,
                                 ResultDTO resultDto) {
        super(responseHandler);
        // The inherited mResultDTO is shared with NetworkConnector and later holds the result
        // code, so it must not be null.
        mResultDTO = resultDto;
    }

    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        GetSingtelOTPResponseModel getSingtelOTPResponseModel = executeNetworkRequest();
        // Stored even when null, so the consumer has to check the result code before reading this
        // entry.
        bundle.putSerializable("result_data", getSingtelOTPResponseModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * this method is to execute the network request and parse the result
     * and set the matching result code
     *
     */
    private GetSingtelOTPResponseModel executeNetworkRequest() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
        mInputStream = mNetworkConnector.sendPostRequest();
        GetSingtelOTPResponseModel getSingtelOTPResponseModel = null;
        // A null reply skips parsing and leaves the model null with NW_ERROR.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                getSingtelOTPResponseModel = gson
                        .fromJson(mInputStream, GetSingtelOTPResponseModel.class);
                if (getSingtelOTPResponseModel != null) {
                    mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException exception) {
                // The exception is only logged; the caller learns of it through GSON_ERROR and a
                // null model.
                EzyTrakLogger.warning(TAG, exception.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return getSingtelOTPResponseModel;
    }

}
