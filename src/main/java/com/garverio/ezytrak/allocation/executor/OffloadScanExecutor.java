package com.garverio.ezytrak.allocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.OffloadingScanModel;

/**
 * <h1>OffloadScanExecutor</h1>
 * The <b>OffloadScanExecutor</b> class
 * Performs a POST request for offloading scan
 * and returns the parsed data and the status of result
 */
public class OffloadScanExecutor extends RequestExecutor {
    private final String TAG = OffloadScanExecutor.class.getSimpleName();

    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transferObject
     */
    public OffloadScanExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is stored by reference, so the result code and bundle set here reach
        // the caller through that object.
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
        OffloadingScanModel confirmDRSModel=getNWData();
        bundle.putSerializable("result_data", confirmDRSModel);
        mResultDTO.setBundle(bundle);
        // The bundle is set on the DTO before the DTO is put into the bundle, so they refer to
        // each other. result_data is null whenever parsing did not succeed.
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    /**
     * gets JSON formatted data from network response
     *
     * @return offloading scan data from network response
     */
    private OffloadingScanModel getNWData() {
        OffloadingScanModel drsModel=null;
        // The connector depends only on mResultDTO, so the POST target and body must already be
        // set on it.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means there was no response body. Null is returned without parsing.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                drsModel= gson.fromJson(mInputStream, OffloadingScanModel.class);
                if (null != drsModel) {
                    // A status of 0 maps to code 0. Any other status is copied unchanged, sharing
                    // the field with the local codes 2, 3 and 4.
                    if(drsModel.getOffLoadingScanStatus()==0){
                        mResultDTO.setResultCode(0);
                    }else{
                        mResultDTO.setResultCode(drsModel.getOffLoadingScanStatus());
                    }
                } else {
                    // Code 2 means Gson yielded null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                // Code 4 means malformed JSON. The exception is logged, not rethrown, and drsModel
                // stays null.
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return drsModel;
    }
}
