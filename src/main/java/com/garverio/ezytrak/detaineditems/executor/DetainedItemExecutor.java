/*
 * Runs the detained-items request for the framework executor. execute calls getNWData, which posts
 * the request held in mResultDTO through a NetworkConnector and parses the JSON reply with Gson
 * into a DetainedsItemResponseModel. Along the way it writes an outcome code into mResultDTO.
 * execute then stores both the parsed model and the ResultDTO in one Bundle.
 */
package com.garverio.ezytrak.detaineditems.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.DetainedsItemResponseModel;

public class DetainedItemExecutor extends RequestExecutor {

    private final String TAG = DetainedItemExecutor.class.getSimpleName();

    public DetainedItemExecutor(Handler mResponseHandler, ResultDTO mResultDTO) {
        super(mResponseHandler);
        // The same ResultDTO carries the URL and parameters in and the result code out.
        this.mResultDTO = mResultDTO;
    }

    @Override
    public Bundle execute() {
        //form bundle
        Bundle resultData = new Bundle();
        DetainedsItemResponseModel nwResponse = getNWData();
        resultData.putSerializable("result_data", nwResponse);
        // The DTO is given the bundle before it is stored in it under result_msg, so a receiver
        // holding either key can reach the parsed model.
        mResultDTO.setBundle(resultData);
        resultData.putSerializable("result_msg", mResultDTO);

        return resultData;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * send the Detained Items request and parse the response
     * @return parsed response, or null on failure
     */
    private DetainedsItemResponseModel getNWData() {

        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "getNWData for detaineditems");
        mInputStream = mNetworkConnector.sendPostRequest();

        DetainedsItemResponseModel detainedItemModel = null;
        // A null stream yields NW_ERROR and a null model.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                // Gson returns null for an empty document, and that case falls to the ERROR branch
                // below.
                detainedItemModel = gson.fromJson(mInputStream, DetainedsItemResponseModel.class);
                if (detainedItemModel != null) {
                    // Both branches store the server status itself. For example, a status of 5
                    // becomes result code 5.
                    if (detainedItemModel.getmStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(detainedItemModel.getmStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return detainedItemModel;
    }

}
