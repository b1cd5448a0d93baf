/*
 * Posts one bag-update request and packages the parsed reply with its outcome into a Bundle for
 * the response Handler. getNWData goes through a NetworkConnector built on the ResultDTO passed to
 * the constructor. It parses the stream with Gson into an UpdateRMBagDetailsResponseModel and
 * writes a result code to the DTO. execute stores the model and the DTO under result_data and
 * result_msg.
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
import com.garverio.ezytrak.model.UpdateRMBagDetailsResponseModel;

public class BagToPOUpdateBagDetailsExecutor extends RequestExecutor {

    private final String TAG = BagToPOUpdateBagDetailsExecutor.class.getSimpleName();


    /**
     * The DTO handed in here is the one the NetworkConnector uses and the one whose result code
     * the caller inspects.
     */
    public BagToPOUpdateBagDetailsExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }


    @Override
    public Bundle execute() {
        Bundle mBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        UpdateRMBagDetailsResponseModel updateRMBagDetailsResponseModel = getNWData();
        // This holds null on any failure, so callers must check the result code first.
        mBundle.putSerializable("result_data", updateRMBagDetailsResponseModel);
        // The Bundle is attached to the DTO before the DTO itself is added to the Bundle, so each
        // refers to the other.
        mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);
        return mBundle;

    }

    @Override
    public String formPostRequest() {
        return null;
    }


    private UpdateRMBagDetailsResponseModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        UpdateRMBagDetailsResponseModel updateRMBagDetailsResponseModel = null;
        EzyTrakLogger.debug(TAG, "getNWData for allocation");
        mInputStream = mNetworkConnector.sendPostRequest();
        // A null stream is treated as NW_ERROR and skips parsing entirely.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                updateRMBagDetailsResponseModel = gson.fromJson(mInputStream,
                        UpdateRMBagDetailsResponseModel.class);
                // Gson returns null for an empty body, which is mapped to ERROR.
                if (updateRMBagDetailsResponseModel != null) {
                    // The final result code always equals the status; for example status 1 gives
                    // 1.
                    if (updateRMBagDetailsResponseModel.getStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO
                                .setResultCode(updateRMBagDetailsResponseModel.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException jsonParseException) {
                EzyTrakLogger.warning(TAG, jsonParseException.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return updateRMBagDetailsResponseModel;
    }
}
