package com.garverio.ezytrak.allocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.DeliveryModel;

/**
 * <h1>GetDeliveryItemNoExecutor</h1>
 * The <b>GetDeliveryItemNoExecutor</b> class
 * Performs a POST request to get delivery itemNo
 * then returns the parsed data and the status of result
 */
public class GetDeliveryItemNoExecutor extends RequestExecutor {
    private final String TAG = GetDeliveryItemNoExecutor.class.getSimpleName();

    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transfer object
     */
    public GetDeliveryItemNoExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is kept by reference, so the caller sees the result code and bundle
        // through the same object.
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
        DeliveryModel deliveryDRSModel=getNWData();
        bundle.putSerializable("result_data", deliveryDRSModel);
        mResultDTO.setBundle(bundle);
        // The DTO receives the bundle before being stored in it, so each refers to the other.
        // result_data is null when no model was parsed.
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    /**
     * gets JSON formatted data from network response
     *
     * @return DRS data from network response
     */
    private DeliveryModel getNWData() {
        DeliveryModel model=null;
        // The connector is built from mResultDTO alone, so the request details must already be set
        // there.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means the POST returned no body. Nothing is parsed and null is returned.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                model=gson.fromJson(mInputStream, DeliveryModel.class);
                if (null != model) {
                    // A status of 0 becomes code 0. A nonzero status is passed straight through,
                    // sharing the field with the local codes 2, 3 and 4.
                    if(model.getGetDeliveryStatus()==0){
                mResultDTO.setResultCode(0);
                }else{
                    mResultDTO.setResultCode(model.getGetDeliveryStatus());
                }
                } else {
                    // Code 2 means Gson returned null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                // Code 4 means unparseable JSON. It is logged, not rethrown, and the model stays
                // null.
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return model;
    }
}
