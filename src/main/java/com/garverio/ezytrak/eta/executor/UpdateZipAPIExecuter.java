/*
 * Sends an UpdateZipCodeRequest as a JSON POST and parses the reply into an
 * UpdateZipCodeResponseModel. formPostRequest reads the request from "request_data" in the shared
 * ResultDTO's bundle. getNWData opens a NetworkConnector on that same DTO, sends the call and
 * records an outcome code on it. execute then stores the parsed model and the DTO in a new bundle
 * and returns it.
 */
package com.garverio.ezytrak.eta.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.eta.requestmodels.UpdateZipCodeRequest;
import com.garverio.ezytrak.eta.responsemodels.UpdateZipCodeResponseModel;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;

/**
 * Holds no state beyond its log tag; the result DTO and connector live in fields inherited from
 * RequestExecutor.
 */
public class UpdateZipAPIExecuter extends RequestExecutor{

    private final String TAG = UpdateZipAPIExecuter.class.getSimpleName();

    public UpdateZipAPIExecuter(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        this.mResultDTO = resultDTO;

    }

    /**
     * Result codes set here: NW_ERROR for no reply, GSON_ERROR for malformed JSON, ERROR for an
     * empty reply, and otherwise the server status; the model is returned only when parsing
     * produced one.
     */
    private UpdateZipCodeResponseModel getNWData() {
        String mInputStream = null;
        UpdateZipCodeResponseModel mResponseModel = null;
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson mGson = new Gson();
            try {
                mResponseModel = mGson.fromJson(mInputStream, UpdateZipCodeResponseModel.class);
                if (mResponseModel != null) {
                    if (mResponseModel.getStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(mResponseModel.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }

            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }

        return mResponseModel;
    }

    @Override
    public String formPostRequest() {
        // A null entry is serialized by Gson as the text "null".
        UpdateZipCodeRequest mRequestModel = (UpdateZipCodeRequest) mResultDTO
                .getBundle().getSerializable("request_data");
        Gson mGson = new Gson();
        return mGson.toJson(mRequestModel);
    }

    /**
     * method to start processing requests
     */
    @Override
    public Bundle execute() {

        Bundle mDataBundle = new Bundle();

        UpdateZipCodeResponseModel mResponseData = getNWData();
        mDataBundle.putSerializable("result_data", mResponseData);
        mResultDTO.setBundle(mDataBundle);
        mDataBundle.putSerializable("result_msg", mResultDTO);
        return mDataBundle;
    }
}
