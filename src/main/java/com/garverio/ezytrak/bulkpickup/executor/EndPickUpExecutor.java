/*
 * Sends the end-pickup payload to the server and parses the JSON reply into an
 * EndJobPayloadResponse, with the outcome recorded in the shared ResultDTO. formPostRequest turns
 * the model stored under "request_data" into the JSON body. getNWData posts through a
 * NetworkConnector created from the same DTO and maps the reply to a result code. execute stores
 * the parsed model and the DTO back into the DTO's own bundle and returns that bundle.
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
import com.garverio.ezytrak.model.EndJobPayloadResponse;

public class EndPickUpExecutor extends RequestExecutor {
    private final String TAG = EndPickUpExecutor.class.getSimpleName();

    public EndPickUpExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private EndJobPayloadResponse getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        String mInputStream = mNetworkConnector.sendPostRequest();
        EzyTrakLogger.debug(TAG, "getNWData(): " + mInputStream);
        EndJobPayloadResponse response = null;
        // A null reply means NW_ERROR, a null parse result ERROR and unparseable JSON GSON_ERROR;
        // otherwise the server status becomes the result code, so 0 is success and a status of 5
        // becomes code 5.
        if(mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                response = gson.fromJson(mInputStream, EndJobPayloadResponse.class);
                EzyTrakLogger.debug(TAG, "EndJobPayloadResponse: " + mInputStream);
                EzyTrakLogger.debug(TAG, "EndJobPayloadResponse: " + response);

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
        // The stored "request_data" must be an EndJobPayloadResponse, or the cast throws
        // ClassCastException.
        EndJobPayloadResponse requestModel = (EndJobPayloadResponse)mResultDTO.getBundle().getSerializable("request_data");
        Gson gson = new Gson();
        return gson.toJson(requestModel);
    }

    @Override
    public Bundle execute() {
        Bundle bundle = mResultDTO.getBundle();
        EndJobPayloadResponse responseModel;
        responseModel = getNWData();
        // When the request fails, result_data is null and the DTO under result_msg holds the error
        // code.
        bundle.putSerializable("result_data", responseModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }
}
