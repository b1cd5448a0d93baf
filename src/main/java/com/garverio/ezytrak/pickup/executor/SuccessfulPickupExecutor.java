/*
 * Posts a request and parses the reply with Gson into a StatusOfCollectionModel, using a
 * NetworkConnector built from the shared ResultDTO. execute stores that model and the DTO, with
 * its result code, under result_data and result_msg in the returned Bundle. formPostRequest
 * returns null.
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
import com.garverio.ezytrak.model.StatusOfCollectionModel;

public class SuccessfulPickupExecutor extends RequestExecutor {
    private final String TAG = SuccessfulPickupExecutor.class.getSimpleName();
    public SuccessfulPickupExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private StatusOfCollectionModel getNWData() {


        mNetworkConnector = new NetworkConnector(mResultDTO);

        EzyTrakLogger.debug(TAG, "getNWData()");

            mInputStream = mNetworkConnector.sendPostRequest();
            StatusOfCollectionModel pickupsJobDTO = null;
            // NW_ERROR means no reply and ERROR a null parse, while GSON_ERROR marks malformed
            // JSON. Any non-null parse gives 0 without checking a status field.
            if (null == mInputStream) mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            else {
                Gson gson = new Gson();
                try {
                    pickupsJobDTO = gson.fromJson(mInputStream, StatusOfCollectionModel.class);
                    if (null != pickupsJobDTO) mResultDTO.setResultCode(0);
                    else mResultDTO.setResultCode(ResultDTO.ERROR);
                } catch (JsonParseException e) {
                    EzyTrakLogger.warning(TAG, e.toString());
                    mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
                }
            }
            return pickupsJobDTO;



    }

    @Override
    public String formPostRequest() {
        return null;
    }

    @Override
    public Bundle execute() {

        Bundle bundle=new Bundle();

        EzyTrakLogger.debug(TAG, "backgroundTh");
        StatusOfCollectionModel getCollectionJobsModel=getNWData();
        bundle.putSerializable("result_data", getCollectionJobsModel);
        // Setting the DTO's bundle first lets result_msg carry a DTO that points back to this same
        // bundle.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg",mResultDTO);

        return bundle;
    }
}
