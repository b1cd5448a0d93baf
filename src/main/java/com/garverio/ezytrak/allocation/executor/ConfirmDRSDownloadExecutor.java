package com.garverio.ezytrak.allocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.ConfirmDRSDownloadModel;

/**
 * <h1>ConfirmDRSDownloadExecutor</h1>
 * The <b>ConfirmDRSDownloadExecutor</b> class
 * Performs a POST request to download confirmation
 * then returns the parsed data and the status of result
 */
public class ConfirmDRSDownloadExecutor extends RequestExecutor {
    private final String TAG = DownloadDeliveryManifestExecutor.class.getSimpleName();

    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transfer object
     */
    public ConfirmDRSDownloadExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is held by reference, so the result code and bundle set during execute
        // are seen by the caller through it.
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
        ConfirmDRSDownloadModel confirmDRSModel=getNWData();
        bundle.putSerializable("result_data", confirmDRSModel);
        mResultDTO.setBundle(bundle);
        // The bundle is attached to the DTO before the DTO goes into the bundle, so each holds the
        // other. result_data is null when nothing was parsed.
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    /**
     * gets JSON formatted data from network response
     *
     * @return DRS data from network response
     */
    private ConfirmDRSDownloadModel getNWData() {
        ConfirmDRSDownloadModel drsModel=null;
        // The connector is built from mResultDTO only, so the request details must already be on
        // that object.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means the POST gave no response body. Null is returned without parsing.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.debug(TAG,"raw_data:"+mInputStream);
                drsModel= gson.fromJson(mInputStream, ConfirmDRSDownloadModel.class);
                if (null != drsModel) {
                    // A status of 0 maps to code 0. Any nonzero status is copied as is, sharing
                    // the field with the local codes 2, 3 and 4.
                    if (drsModel.getDownloadDeliveryManifestStatus() == 0){
                        mResultDTO.setResultCode(0);
                    }else{
                        mResultDTO.setResultCode(drsModel.getDownloadDeliveryManifestStatus());
                    }
                } else {
                    // Code 2 means Gson returned null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                // Code 4 means malformed JSON. It is logged, not rethrown, and drsModel stays
                // null.
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return drsModel;
    }
}
