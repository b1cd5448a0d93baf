package com.garverio.ezytrak.allocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.AllocateCreateDRSModel;

/**
 * <h1>AllocateCreateDRSExecutor</h1>
 * The <b>AllocateCreateDRSExecutor</b> class
 * Performs a POST request to allocate Delivery Routesheets (DRS)
 * and returns the status of result
 */
public class AllocateCreateDRSExecutor extends RequestExecutor {
    private final String TAG = AllocateCreateDRSExecutor.class.getSimpleName();
    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transfer object
     */
    public AllocateCreateDRSExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is kept by reference, so the result code and bundle set later reach the
        // caller through this same object.
        mResultDTO = resultData;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * sends network connection and sets result to the bundle
     *
     * @return status of the result in bundle
     */
    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        AllocateCreateDRSModel allocateDRSModel=getNWData();
        bundle.putSerializable("result_data", allocateDRSModel);
        mResultDTO.setBundle(bundle);
        // The DTO receives the bundle before it is put into it, so each refers to the other.
        // result_data is null whenever no model was parsed.
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    /**
     * gets JSON formatted data from network response
     *
     * @return DRS data from network response
     */
    private AllocateCreateDRSModel getNWData() {
        AllocateCreateDRSModel model=null;
        // The connector is built from mResultDTO alone, so the POST target and body must already
        // be set on it.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means no response body came back. Nothing is parsed and null is returned.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                model=gson.fromJson(mInputStream, AllocateCreateDRSModel.class);
                if (null != model) {
                    // A status of 0 becomes code 0. Any other status is passed through unchanged,
                    // so it shares the result code field with the local codes 2, 3 and 4.
                    if (model.getAllocateDRSStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(model.getAllocateDRSStatus());
                    }
                } else {
                    // Code 2 means Gson returned null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                // Code 4 means malformed JSON; Gson reports it as a JsonParseException subclass.
                // The model stays null.
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return model;
    }
}
