/*
 * Sends a delivery update as a POST through NetworkConnector, parses the JSON reply into an
 * UpdateDeliveryModel with Gson and returns both the model and the shared ResultDTO in one Bundle.
 * execute drives the work: it calls executeNetworkRequest, which records the outcome code on
 * mResultDTO, and only afterwards puts the DTO into the bundle, so the code it carries is already
 * final.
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
import com.garverio.ezytrak.model.UpdateDeliveryModel;

/**
 * class to send a delivery update request and parse its response
 */
public class DeliveryExecutor extends RequestExecutor {
    private final String TAG = DeliveryExecutor.class.getSimpleName();

    public DeliveryExecutor(final Handler responseHandler,
            ResultDTO resultDto) {
        super(responseHandler);
        // mResultDTO is an inherited field; it is handed to NetworkConnector and later receives
        // the result code, so it must be non-null before execute runs.
        mResultDTO = resultDto;
    }

    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        UpdateDeliveryModel updateItemModel = executeNetworkRequest();
        // On every failure path the model stays null, so "result_data" holds null and readers must
        // check the code in "result_msg" before using it.
        bundle.putSerializable("result_data", updateItemModel);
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
    private UpdateDeliveryModel executeNetworkRequest() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
        mInputStream = mNetworkConnector.sendPostRequest();
        UpdateDeliveryModel updateItemDataModel = null;
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                updateItemDataModel = gson
                        .fromJson(mInputStream, UpdateDeliveryModel.class);
                if (updateItemDataModel != null) {
                    mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException exception) {
                EzyTrakLogger.warning(TAG, exception.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return updateItemDataModel;
    }

}
