/*
 * Sends one save-bag request and turns the reply into a Bundle for the response Handler. getNWData
 * posts the request through a NetworkConnector created from the shared ResultDTO. It parses the
 * response with Gson into a SaveBagToPOResponseModel and sets the DTO's result code. execute
 * places the model and the DTO into the returned Bundle.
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
import com.garverio.ezytrak.model.SaveBagToPOResponseModel;

public class BagToPOSaveBagDetailsExecutor extends RequestExecutor {

    private final String TAG = BagToPOUpdateBagDetailsExecutor.class.getSimpleName();


    /**
     * The ResultDTO both configures the NetworkConnector and carries the outcome back to the
     * caller.
     */
    public BagToPOSaveBagDetailsExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }


    @Override
    public Bundle execute() {
        Bundle mBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        SaveBagToPOResponseModel saveBagToPOResponseModel = getNWData();
        // A null model here means the save call failed; the DTO's result code tells how.
        mBundle.putSerializable("result_data", saveBagToPOResponseModel);
        // The DTO references this same Bundle, and it is also stored inside the Bundle under
        // result_msg.
        mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);
        return mBundle;

    }

    @Override
    public String formPostRequest() {
        return null;
    }


    private SaveBagToPOResponseModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        SaveBagToPOResponseModel saveBagToPOResponseModel = null;
        EzyTrakLogger.debug(TAG, "getNWData for SaveBagToPOResponseModel");
        mInputStream = mNetworkConnector.sendPostRequest();
        // No stream means NW_ERROR, and the method returns null without reading anything.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                saveBagToPOResponseModel = gson.fromJson(mInputStream,
                        SaveBagToPOResponseModel.class);
                // A null result from Gson, as with an empty body, is reported as ERROR.
                if (saveBagToPOResponseModel != null) {
                    // The result code is copied from the status either way; status 0 means result
                    // code 0.
                    if (saveBagToPOResponseModel.getStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO
                                .setResultCode(saveBagToPOResponseModel.getStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException jsonParseException) {
                EzyTrakLogger.warning(TAG, jsonParseException.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return saveBagToPOResponseModel;
    }
}
