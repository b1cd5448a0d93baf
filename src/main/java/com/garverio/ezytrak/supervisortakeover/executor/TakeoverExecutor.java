/*
 * Performs the supervisor takeover network call and packs the outcome into a Bundle. execute calls
 * getNWData, which posts through a NetworkConnector built on the shared ResultDTO, parses the
 * reply into a TakeoverResponceModel and records a result code on that DTO. formPostRequest turns
 * the LoginRequestModel stored under request_data into JSON.
 */
package com.garverio.ezytrak.supervisortakeover.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.TakeoverResponceModel;
import com.garverio.ezytrak.requestmodels.LoginRequestModel;

public class TakeoverExecutor extends RequestExecutor {
    private final String TAG = TakeoverExecutor.class.getSimpleName();

    public TakeoverExecutor(Handler responsehandler, ResultDTO resultDTO) {
        super(responsehandler);
        mResultDTO = resultDTO;
    }

    private TakeoverResponceModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        TakeoverResponceModel takeoverResponceModel = null;
        Gson gson;
        String response = mNetworkConnector.sendPostRequest();
        // A null response is treated as a network failure: NW_ERROR is set and null is returned.
        if (response == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            gson = new Gson();
            try {
                takeoverResponceModel = gson.fromJson(response, TakeoverResponceModel.class);
                if (null != takeoverResponceModel) {
                    gson.toJson(takeoverResponceModel);
                    // The server status becomes the result code, so 0 means success and any other
                    // value is passed through as it is.
                    if (takeoverResponceModel.getmStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(takeoverResponceModel.getmStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return takeoverResponceModel;
    }

    @Override
    public String formPostRequest() {
        // LoginRequestModel from async thread
        LoginRequestModel loginRequestModel = (LoginRequestModel) mResultDTO
                .getBundle().getSerializable("request_data");
        // Only fields marked @Expose are written, and null fields appear as JSON null rather than
        // being dropped.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation()
                .serializeNulls().create();
        return gson.toJson(loginRequestModel);
    }

    @Override
    public Bundle execute() {

        Bundle bundle = new Bundle();
        TakeoverResponceModel takeoverResponceModel = getNWData();

        bundle.putSerializable("result_data", takeoverResponceModel);
        // The same Bundle becomes the DTO's bundle, so the result_msg entry added next can be
        // reached both from the returned Bundle and through the DTO.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);

        return bundle;
    }
}
