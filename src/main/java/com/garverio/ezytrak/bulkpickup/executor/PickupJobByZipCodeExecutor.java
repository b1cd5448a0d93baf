/*
 * Sends a pickup order payload to the server and parses the reply into a
 * PickupJobsByZipcodeResponse, reporting the outcome through the shared ResultDTO. formPostRequest
 * serializes the PickupOrderPayloadIModel stored under "request_data". getNWData posts through a
 * NetworkConnector built on the same DTO and maps the outcome to a result code. execute puts the
 * parsed response and the DTO into the DTO's own bundle and returns it.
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
import com.garverio.ezytrak.model.PickupJobsByZipcodeResponse;
import com.garverio.ezytrak.model.PickupOrderPayloadIModel;

import java.io.Serializable;

public class PickupJobByZipCodeExecutor extends RequestExecutor {
    private final String TAG = PickupJobByZipCodeExecutor.class.getSimpleName();

    public PickupJobByZipCodeExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private PickupJobsByZipcodeResponse getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);

        // The zip code is used in this method only to label the log lines below.
        String zipCode = mResultDTO.getBundle().getString("PickupAddressZip");
        String mInputStream = mNetworkConnector.sendPostRequest();
        PickupJobsByZipcodeResponse response = null;
        // A missing reply sets NW_ERROR, a null parse ERROR and bad JSON GSON_ERROR; a parsed
        // reply copies its status, so status 0 yields code 0 and status 2 yields code 2.
        if(mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.information(TAG, "getNWData(" + zipCode + "):" + mInputStream);

                response = gson.fromJson(mInputStream, PickupJobsByZipcodeResponse.class);
                EzyTrakLogger.information(TAG, "getNWData(" + zipCode + "):" + response);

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
        // The cast requires a PickupOrderPayloadIModel under "request_data"; another type throws
        // ClassCastException.
        PickupOrderPayloadIModel response = (PickupOrderPayloadIModel)responseData;
        Gson gson = new Gson();
        return gson.toJson(response);
    }

    @Override
    public Bundle execute() {
        Bundle bundle = mResultDTO.getBundle();
        PickupJobsByZipcodeResponse response;
        response = getNWData();
        bundle.putSerializable("result_data", response);
        // Putting result_msg before setBundle makes no difference, because it is the same bundle
        // object the DTO already holds.
        bundle.putSerializable("result_msg",mResultDTO);
        mResultDTO.setBundle(bundle);
        return bundle;
    }
}
