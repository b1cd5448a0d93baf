/*
 * Runs the GST payable update request and packs its outcome into a Bundle. execute calls
 * executeNetworkRequest, which posts through a NetworkConnector built from mResultDTO, parses the
 * reply with Gson and records a result code on mResultDTO. execute then puts the parsed response,
 * possibly null, under "result_data" and the ResultDTO under "result_msg". mResultDTO,
 * mNetworkConnector and mInputStream are declared in RequestExecutor.
 */
package com.garverio.ezytrak.gstpayable.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.UpdateInboundScreeningGstPayableResponse;

public class UpdateGstPayableExecutor extends RequestExecutor {

    private final String TAG = UpdateGstPayableExecutor.class.getSimpleName();

    public UpdateGstPayableExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    @Override
    public Bundle execute() {
        Bundle bundle = null;
        bundle = new Bundle();
        UpdateInboundScreeningGstPayableResponse updateGstPayableResponse = null;
        EzyTrakLogger.debug(TAG, "backgroundTh");
        updateGstPayableResponse = executeNetworkRequest();
        bundle.putSerializable("result_data", updateGstPayableResponse);
        // The DTO receives the bundle before being put into it, so a receiver of "result_msg" can
        // also reach "result_data" through the DTO.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    private UpdateInboundScreeningGstPayableResponse executeNetworkRequest() {
        Gson gson;
        UpdateInboundScreeningGstPayableResponse updateGstPayableResponse = null;
        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");

        mInputStream = mNetworkConnector.sendPostRequest();

        // No stream means the request failed: the code becomes NW_ERROR and null is returned.
        if (mInputStream == null) {
            mResultDTO
                    .setResultCode(ResultDTO.NW_ERROR);
        } else {
            gson = new Gson();
            try {
                EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
                updateGstPayableResponse = gson.fromJson(mInputStream, UpdateInboundScreeningGstPayableResponse.class);
                // A null parse result maps to ERROR; Gson returns null for empty input.
                if (updateGstPayableResponse != null) {
                    int responseStatus = updateGstPayableResponse.getStatus();
                    // Both branches copy the server status into the result code. For example,
                    // status 0 gives code 0 and status 3 gives code 3.
                    if (responseStatus == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(updateGstPayableResponse.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return updateGstPayableResponse;
    }

    @Override
    public String formPostRequest() {
        return null;
    }
}
