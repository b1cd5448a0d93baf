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
 * <h1>DownloadDeliveryManifestExecutor</h1>
 * The <b>DownloadDeliveryManifestExecutor</b> class
 * Performs a POST request to download request
 * Gets DeliveryManifest
 * and returns the status of result
 */
public class DownloadDeliveryManifestExecutor extends RequestExecutor {
    private final String TAG = DownloadDeliveryManifestExecutor.class.getSimpleName();

    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transfer object
     */
    public DownloadDeliveryManifestExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is stored by reference, so the result code and bundle set later are
        // visible to the caller through it.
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
        DownloadDeliveryManifestModel dRSModel=getNWData();
        bundle.putSerializable("result_data", dRSModel);
        mResultDTO.setBundle(bundle);
        // The DTO gets the bundle before it is placed in it, so the two refer to each other.
        // result_data is null on every failure path.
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
        // The connector takes only mResultDTO, so the POST target and body must be set on it
        // beforehand.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means no response body arrived. Parsing is skipped and null is returned.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {

                drsModel= gson.fromJson(mInputStream, DownloadDeliveryManifestModel.class);
                if (null != drsModel) {
                    // A status of 0 gives code 0. Any other status is passed through unchanged, so
                    // it shares the field with the local codes 2, 3 and 4.
                    if (drsModel.getDownloadDeliveryManifestStatus()==0){
                    mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(drsModel.getDownloadDeliveryManifestStatus());}
                } else {
                    // Code 2 means Gson returned null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                // Malformed JSON is logged and not rethrown. drsModel stays null and is returned
                // as such.
                EzyTrakLogger.warning(TAG, ex.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return drsModel;
    }
}
