/*
 * Sends the create-pickup POST through a NetworkConnector built from the shared ResultDTO, parses
 * the reply with Gson into a CreateAdhocPickupModel, and records the outcome as the ResultDTO's
 * result code. execute calls getNWData first, then puts the model under "result_data" and the
 * ResultDTO under "result_msg" in one Bundle, which the ResultDTO also keeps. Only a null parse
 * counts as ERROR here; any parsed object passes its pickup status through.
 */
package com.garverio.ezytrak.adhocpickup.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.CreateAdhocPickupModel;

/**
 * This class is used to execute the Adhoc pickup request.
 */
public class CreateAdhocPickupExecutor extends RequestExecutor {

    private final String TAG = CreateAdhocPickupExecutor.class.getSimpleName();

    /**
     * resultDto becomes the inherited mResultDTO that every later step reads and updates.
     */
    public CreateAdhocPickupExecutor(Handler requestHandler, ResultDTO resultDto) {
        super(requestHandler);
        mResultDTO = resultDto;
    }

    @Override
    public Bundle execute() {
        Bundle mBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        CreateAdhocPickupModel mCreateAdhocPickupModel = getNWData();
        mBundle.putSerializable("result_data", mCreateAdhocPickupModel);
        // The ResultDTO is pointed at this Bundle before being stored in it, so both entries
        // travel together.
        mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);

        return mBundle;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * This method is used to execute the creation of adhoc pickup.
     *
     * @return response after execution of adhoc pickup
     */
    private CreateAdhocPickupModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        CreateAdhocPickupModel mCreateAdhocPickupModel = null;

        EzyTrakLogger.debug(TAG, "getNWData()");
        mInputStream = mNetworkConnector.sendPostRequest();
        // No stream means NW_ERROR and a null model under "result_data".
        if (null == mInputStream) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                mCreateAdhocPickupModel = gson.fromJson(mInputStream, CreateAdhocPickupModel.class);
                // A null parse is ERROR; otherwise the result code becomes getCreatePickupStatus,
                // so status 0 gives 0 and status 5 gives 5.
                if (mCreateAdhocPickupModel == null) {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                } else if(mCreateAdhocPickupModel.getCreatePickupStatus() == 0) {
                    mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(mCreateAdhocPickupModel.getCreatePickupStatus());
                }
            } catch (JsonParseException j) {
                EzyTrakLogger.warning(TAG, j.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return mCreateAdhocPickupModel;
    }
}
