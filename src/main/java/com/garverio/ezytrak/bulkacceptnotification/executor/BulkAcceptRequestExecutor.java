/*
 * Sends a bulk-accept POST through a NetworkConnector built from the ResultDTO and parses the JSON
 * reply into a GetBulkAcceptStatusModel. execute() puts both the parsed model and the DTO into one
 * Bundle, with the outcome given by the DTO's result code.
 */
package com.garverio.ezytrak.bulkacceptnotification.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.bulkacceptnotification.model.GetBulkAcceptStatusModel;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;

public class BulkAcceptRequestExecutor extends RequestExecutor {

    private final String TAG = BulkAcceptRequestExecutor.class.getSimpleName();

    public BulkAcceptRequestExecutor(Handler responseHandler,
                                     ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    /**
     * Result codes: no response stream gives NW_ERROR, a null parse result gives ERROR, a
     * JsonParseException gives GSON_ERROR, and a parsed model gives 0. In each failure case the
     * return value is null.
     */
    private GetBulkAcceptStatusModel getNWData() {

        // Prepare network connection
        mNetworkConnector = new NetworkConnector(mResultDTO);

        // Start the request
        EzyTrakLogger.debug(TAG, "getNWData()");
        mInputStream = mNetworkConnector.sendPostRequest();
        GetBulkAcceptStatusModel getBulkAcceptStatusModel = null;
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            return getBulkAcceptStatusModel;
        }

        // Process the response
        Gson gson = new Gson();
        try {
            getBulkAcceptStatusModel = gson.fromJson(mInputStream, GetBulkAcceptStatusModel.class);
            if (getBulkAcceptStatusModel != null) {
                mResultDTO.setResultCode(0);
            } else {
                mResultDTO.setResultCode(ResultDTO.ERROR);
                return getBulkAcceptStatusModel;
            }
        } catch (JsonParseException e) {
            EzyTrakLogger.warning(TAG, e.toString());
            mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            return getBulkAcceptStatusModel;
        }
        return getBulkAcceptStatusModel;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * "result_data" may hold null. The DTO is given this same Bundle, so the Bundle holds the DTO
     * under "result_msg" and the DTO refers back to the Bundle.
     */
    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        GetBulkAcceptStatusModel getBulkAcceptStatusModel = getNWData();
        bundle.putSerializable("result_data", getBulkAcceptStatusModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }
}
