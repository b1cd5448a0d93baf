/*
 * Fetches dispatch numbers in one POST round trip and returns them, with a status, in a Bundle.
 * getNWData sends the request through a NetworkConnector built on the ResultDTO passed to the
 * constructor. It deserialises the reply with Gson and sets that DTO's result code. execute packs
 * the model under result_data and the DTO under result_msg.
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
import com.garverio.ezytrak.model.GetRMDispatchNumbersResponseModel;

public class BagToPOGetDispatchNumbersExecutor extends RequestExecutor {

    private final String TAG = BagToPONextLocationExecutor.class.getSimpleName();


    /**
     * The ResultDTO passed in is shared with the NetworkConnector and receives the result code, so
     * callers read the outcome from it.
     */
    public BagToPOGetDispatchNumbersExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }


    @Override
    public Bundle execute() {
        Bundle mBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        GetRMDispatchNumbersResponseModel getRMDispatchNumbersResponseModel = getNWData();
        // This may be a null model; callers must check the DTO's result code before using it.
        mBundle.putSerializable("result_data", getRMDispatchNumbersResponseModel);
        // The Bundle is linked into the DTO first and the DTO is then stored in the Bundle, so the
        // two refer to each other.
        mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);
        return mBundle;

    }

    @Override
    public String formPostRequest() {
        return null;
    }


    private GetRMDispatchNumbersResponseModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        GetRMDispatchNumbersResponseModel getRMDispatchNumbersResponseModel = null;
        EzyTrakLogger.debug(TAG, "getNWData for allocation");
        mInputStream = mNetworkConnector.sendPostRequest();
        // A null stream counts as a network error, and null is returned without parsing.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                getRMDispatchNumbersResponseModel = gson.fromJson(mInputStream,
                        GetRMDispatchNumbersResponseModel.class);
                // A null parse result, as Gson gives for an empty body, maps to ERROR.
                if (getRMDispatchNumbersResponseModel != null) {
                    // The server status becomes the result code unchanged: 0 stays 0 and, say, 5
                    // stays 5.
                    if (getRMDispatchNumbersResponseModel.getStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO
                                .setResultCode(getRMDispatchNumbersResponseModel.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException jsonParseException) {
                EzyTrakLogger.warning(TAG, jsonParseException.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return getRMDispatchNumbersResponseModel;
    }
}
