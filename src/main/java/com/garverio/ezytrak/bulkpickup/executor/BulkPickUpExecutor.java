/*
 * Posts an end-job payload to the server and turns the JSON reply into an EndJobPayloadResponse,
 * reporting the outcome through the shared ResultDTO. formPostRequest serializes the request model
 * kept under "request_data" in the DTO's bundle. execute calls getNWData, which sends the POST
 * through a NetworkConnector built around the same DTO, parses the reply and sets the result code.
 * execute then adds the parsed model and the DTO itself to that bundle and returns it.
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

public class BulkPickUpExecutor extends RequestExecutor {
    private final String TAG = BulkPickUpExecutor.class.getSimpleName();

    public BulkPickUpExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private EndJobPayloadResponse getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        String mInputStream = mNetworkConnector.sendPostRequest();
        EzyTrakLogger.debug(TAG, "getNWData(): " + mInputStream);
        EndJobPayloadResponse response = null;
        // No reply gives NW_ERROR, a reply Gson maps to null gives ERROR and malformed JSON gives
        // GSON_ERROR; a parsed reply passes on its own status, so status 0 means success and
        // status 3 becomes code 3.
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
        // The cast needs an EndJobPayloadResponse under "request_data"; any other type there
        // throws ClassCastException.
        EndJobPayloadResponse requestModel = (EndJobPayloadResponse)mResultDTO.getBundle().getSerializable("request_data");
        Gson gson = new Gson();
        return gson.toJson(requestModel);
    }

    @Override
    public Bundle execute() {
        Bundle bundle = mResultDTO.getBundle();
        EndJobPayloadResponse responseModel;
        responseModel = getNWData();
        // On any failure result_data holds null, paired with the non-zero code carried by
        // result_msg.
        bundle.putSerializable("result_data", responseModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }
}
