/*
 * Posts a notification acknowledgement and packs the reply into a Bundle. execute calls getNWData,
 * which posts through a NetworkConnector built from the shared mResultDTO, parses the JSON reply
 * into a NotificationAckModel and records an outcome code on that DTO. formPostRequest reads its
 * body from "request_data" in the DTO's bundle, so that entry must be set beforehand.
 */
package com.garverio.ezytrak.notification.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.NotificationAckModel;

public class NotificationAckExecutor extends RequestExecutor {

    private final String TAG = NotificationAckExecutor.class
            .getSimpleName();

    /**
     * The handler goes to the base class; the DTO carries request data in and the result code out.
     */
    public NotificationAckExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        this.mResultDTO = resultDTO;

    }

    @Override
    public String formPostRequest() {
        // The cast throws ClassCastException if "request_data" holds another type.
        NotificationAckModel ackRequestModel = (NotificationAckModel) mResultDTO.getBundle()
                .getSerializable("request_data");
        Gson gson = new Gson();
        String ackRequestString = gson.toJson(ackRequestModel);
        return ackRequestString;
    }

    private NotificationAckModel getNWData(){
        NotificationAckModel ackModel = null;
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        // A null stream means no reply was read, so NW_ERROR is recorded and null returned.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                ackModel = gson.fromJson(mInputStream, NotificationAckModel.class);
                if (ackModel != null) {
                    // Both branches copy the ack status into the result code; a status of 2 leaves
                    // result code 2.
                    if(ackModel.getAckStatus()== 0){
                        mResultDTO.setResultCode(0);
                    }else{
                        mResultDTO.setResultCode(ackModel.getAckStatus());
                    }
                } else {
                    // Gson yields null for an empty body, which is reported as ERROR.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }

            } catch (JsonParseException ex) {
                // Malformed JSON is logged and reported as GSON_ERROR, leaving ackModel null.
                EzyTrakLogger
                        .warning(TAG,
                                ex.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return ackModel;
    }

    @Override
    public Bundle execute(){
        Bundle bundle = new Bundle();
        NotificationAckModel ackModel = getNWData();
        // result_data is null whenever getNWData failed; the reason is the result code inside
        // result_msg.
        bundle.putSerializable("result_data",
                ackModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg",
                mResultDTO);
        return bundle;
    }

}
