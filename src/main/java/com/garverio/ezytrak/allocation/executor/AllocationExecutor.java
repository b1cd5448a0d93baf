package com.garverio.ezytrak.allocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.DownloadDeliveryManifestModel;

/**
 * <h1>AllocationExecutor</h1>
 * The <b>AllocationExecutor</b> class
 * Performs a POST request to download request
 * Gets DeliveryManifest
 * and returns the status of result
 */
public class AllocationExecutor extends RequestExecutor {
    private final String TAG = AllocationExecutor.class.getSimpleName();

    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transfer object
     */
    public AllocationExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is kept by reference, so the result code and bundle written later reach
        // the caller through the same object.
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
        DownloadDeliveryManifestModel DRSModel=getNWData();
        bundle.putSerializable("result_data", DRSModel);
        mResultDTO.setBundle(bundle);
        // The DTO is given the bundle first and then stored in it, so the two refer to each other.
        // result_data is null on any failure.
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    /**
     * gets JSON formatted data from network response
     *
     * @return DRS data from network response
     */
    private DownloadDeliveryManifestModel getNWData() {
        DownloadDeliveryManifestModel drsModel=null;
        // The connector gets only mResultDTO, so everything the POST needs must already be on it.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means no response body. Parsing is skipped and null is returned.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.debug(TAG,"raw_data:"+mInputStream);
                drsModel= gson.fromJson(mInputStream, DownloadDeliveryManifestModel.class);
                if (null != drsModel) {
                    // Any non-null manifest counts as success. No status field in the response is
                    // checked here.
                    mResultDTO.setResultCode(0);
                } else {
                    // Code 2 means Gson produced null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                // Code 4 means the JSON could not be parsed. The exception is logged, not
                // rethrown, and drsModel stays null.
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return drsModel;
    }

}
