/*
 * Posts a scanned item's pickup order payload and parses the reply back into the same
 * PickupOrderPayloadIModel type, reporting the outcome in the shared ResultDTO. formPostRequest
 * serializes the model stored under "request_data". getNWData sends it through a NetworkConnector
 * built around the same DTO and sets the result code from the reply. execute adds the parsed model
 * and the DTO to the DTO's bundle and returns that bundle to the caller.
 */
package com.garverio.ezytrak.bulkpickup.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.PickupOrderPayloadIModel;

import java.io.Serializable;

public class PickupScannedItemExecutor extends RequestExecutor {
    private final String TAG = PickupScannedItemExecutor.class.getSimpleName();

    public PickupScannedItemExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private PickupOrderPayloadIModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);

        // The item number only labels the log lines in this method.
        String item = mResultDTO.getBundle().getString("ItemNumber");
        String mInputStream = mNetworkConnector.sendPostRequest();
        PickupOrderPayloadIModel response = null;
        // No reply gives NW_ERROR, a null parse ERROR and invalid JSON GSON_ERROR; otherwise the
        // reply's status is the result code, so 0 is success and status 4 gives code 4.
        if(mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.information(TAG, "getNWData(" + item + "):" + mInputStream);

                response = gson.fromJson(mInputStream, PickupOrderPayloadIModel.class);
                EzyTrakLogger.information(TAG, "getNWData(" + item + "):" + response);

                if (response != null) {
                    if(response.getStatus() == 0)
                        mResultDTO.setResultCode(0);
                    else
                        mResultDTO.setResultCode(response.getStatus());
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return response;
    }

    @Override
    public String formPostRequest() {
        Serializable responseData = mResultDTO.getBundle().getSerializable("request_data");
        EzyTrakLogger.information(TAG, "formPostRequest(json):" + responseData);
        // The cast fails with ClassCastException unless "request_data" holds a
        // PickupOrderPayloadIModel.
        PickupOrderPayloadIModel response = (PickupOrderPayloadIModel)responseData;
        Gson gson = new Gson();
        return gson.toJson(response);
    }

    @Override
    public Bundle execute() {
        Bundle bundle = mResultDTO.getBundle();
        PickupOrderPayloadIModel response;
        response = getNWData();
        // On failure result_data is null, and the DTO under result_msg carries the non-zero code
        // that explains why.
        bundle.putSerializable("result_data", response);
        bundle.putSerializable("result_msg",mResultDTO);
        mResultDTO.setBundle(bundle);
        return bundle;
    }
}
