/*
 * Runs the high-value item POST and turns the response into a result code. getNWData sends the
 * request through a NetworkConnector built from mResultDTO and parses the JSON body with Gson. It
 * then maps the delivery status onto mResultDTO. execute puts the parsed model and the DTO into a
 * Bundle.
 */
package com.garverio.ezytrak.loghubscan.highvalueitem.activity;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.HighValueItemResponseModel;

public class HighValueItemExecutor extends RequestExecutor {
    private final String TAG = HighValueItemExecutor.class.getSimpleName();
     public HighValueItemExecutor(Handler responsehandler, ResultDTO resultDTO) {
        super(responsehandler);
     // mResultDTO must be set here, because getNWData builds the connector from it.
     mResultDTO = resultDTO;
 }

 @Override
     public Bundle execute(){
         Bundle bundle = new Bundle();
         HighValueItemResponseModel highValueItemResponseModel = getNWData();
         // The value may be null after a network error, an empty parse or a parse failure. The
         // outcome is read from the result code instead.
         bundle.putSerializable("result_data", highValueItemResponseModel);
         // The bundle is attached to the DTO before the DTO is stored in that same bundle, so each
         // refers to the other.
         mResultDTO.setBundle(bundle);
         bundle.putSerializable("result_msg", mResultDTO);
         return bundle;
     }

 @Override
     public String formPostRequest() {
         // No body is built here; the request is sent by NetworkConnector from mResultDTO.
         return null;
     }

 //Getting the response from NW and parsing it
 private HighValueItemResponseModel getNWData(){
     HighValueItemResponseModel highValueItemResponseModel = null;
     mNetworkConnector = new NetworkConnector(mResultDTO);
     mInputStream = mNetworkConnector.sendPostRequest();
     if (mInputStream == null) {
         // A null stream is treated as a network failure and nothing is parsed.
         mResultDTO.setResultCode(ResultDTO.NW_ERROR);
     }else {
         Gson gson = new Gson();
         try{
             highValueItemResponseModel = gson.fromJson(mInputStream,HighValueItemResponseModel.class);
             if (highValueItemResponseModel != null) {
                 // Status 1 maps to result code 0, meaning success. Any other status passes
                 // through unchanged; for example, status 3 gives code 3.
                 if (highValueItemResponseModel.getGetDeliveryStatus() == 1) {
                     mResultDTO.setResultCode(0);
                 } else {
                     mResultDTO.setResultCode(highValueItemResponseModel.getGetDeliveryStatus());
                 }
             } else {
                 // Gson returns null for input with no JSON value, such as an empty body.
                 mResultDTO.setResultCode(ResultDTO.ERROR);
             }
         } catch (JsonParseException Je) {
             EzyTrakLogger.warning(TAG, Je.toString());
             mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
         }
     }
     return highValueItemResponseModel;
 }
}
