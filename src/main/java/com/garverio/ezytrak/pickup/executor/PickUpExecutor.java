/*
 * Submits pickup data and parses the reply into a MultiPickUpResponseModel. formPostRequest
 * serializes to JSON the request_data entry, which must be in the ResultDTO's bundle when it is
 * called. execute posts through a NetworkConnector and maps the outcome to a result code. It then
 * returns a Bundle with the model and the DTO.
 */
package com.garverio.ezytrak.pickup.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.MultiPickUpResponseModel;

public class PickUpExecutor extends RequestExecutor {

    private final String TAG = PickUpExecutor.class.getSimpleName();
    public PickUpExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private MultiPickUpResponseModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);

        String responseString = mNetworkConnector.sendPostRequest();
        MultiPickUpResponseModel pickUpResponseModel = null;

        // No reply gives NW_ERROR, a null parse gives ERROR and malformed JSON gives GSON_ERROR,
        // each leaving the model null.
        if (null == responseString) mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        else {
            Gson gson = new Gson();

            try {
                pickUpResponseModel = gson.fromJson(responseString, MultiPickUpResponseModel.class);
                if (null != pickUpResponseModel) {

                    // Status 0 maps to success and any other status is kept, so status 2 becomes
                    // result code 2.
                    if(pickUpResponseModel.getStatus()==0)
                        mResultDTO.setResultCode(0);//Success Response
                    else
                        mResultDTO.setResultCode(pickUpResponseModel.getStatus());
                }
                else mResultDTO.setResultCode(ResultDTO.ERROR); //Bad Request

            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR); //Parsing Error
            }
        }
        return pickUpResponseModel;
    }
    @Override
    public String formPostRequest() {
        MultiPickUpResponseModel pickUpData=(MultiPickUpResponseModel)mResultDTO.getBundle().getSerializable("request_data");
        Gson gson=new Gson();
        return gson.toJson(pickUpData);
    }


    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        MultiPickUpResponseModel pickUpResponseModel = getNWData();
        bundle.putSerializable("result_data", pickUpResponseModel);
        // This replaces the DTO's bundle, so request_data is no longer reachable through the DTO
        // after execute.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);

        return bundle;
    }
}
