/*
 * Runs one POST round trip for dispatch details and hands the outcome back as a Bundle. execute
 * calls getNWData, which sends the request through a NetworkConnector built on the shared
 * ResultDTO. getNWData parses the reply with Gson and writes a result code into that DTO. execute
 * then stores the parsed model and the DTO in one Bundle.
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
import com.garverio.ezytrak.model.GetRMDispatchDetailsResponseModel;

public class BagToPOGetDispatchDetailesExecutor extends RequestExecutor {

    private final String TAG = BagToPONextLocationExecutor.class.getSimpleName();


    /**
     * The DTO goes into the inherited mResultDTO field; it configures the NetworkConnector and
     * later carries the result code.
     */
    public BagToPOGetDispatchDetailesExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }


    @Override
    public Bundle execute() {
        Bundle mBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        GetRMDispatchDetailsResponseModel getRMDispatchDetailsResponseModel = getNWData();
        // The model is null after a network or parse failure; the result code in the DTO tells
        // which failure it was.
        mBundle.putSerializable("result_data", getRMDispatchDetailsResponseModel);
        // The DTO gets a reference to this Bundle before it is stored in it under result_msg, so
        // either key leads to the other.
        mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);
        return mBundle;

    }

    @Override
    public String formPostRequest() {
        return null;
    }


    private GetRMDispatchDetailsResponseModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        GetRMDispatchDetailsResponseModel getRMDispatchDetailsResponseModel = null;
        EzyTrakLogger.debug(TAG, "getNWData for GetRMDispatchDetailsResponseModel");
        mInputStream = mNetworkConnector.sendPostRequest();
        // With no stream, parsing is skipped and the method returns null.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                getRMDispatchDetailsResponseModel = gson.fromJson(mInputStream,
                        GetRMDispatchDetailsResponseModel.class);
                // Gson returns null for an empty body; this is reported as ERROR, not as a parse
                // error.
                if (getRMDispatchDetailsResponseModel != null) {
                    // Both branches leave the result code equal to the server status, for example
                    // status 0 gives 0 and status 4 gives 4.
                    if (getRMDispatchDetailsResponseModel.getStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO
                                .setResultCode(getRMDispatchDetailsResponseModel.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException jsonParseException) {
                EzyTrakLogger.warning(TAG, jsonParseException.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return getRMDispatchDetailsResponseModel;
    }
}
