/*
 * Runs one pickup-jobs request. execute calls getNWData, which posts through a NetworkConnector
 * built from the shared ResultDTO and parses the reply with Gson into a GetCollectionJobsModel.
 * execute then returns a Bundle holding that model and the DTO with its result code.
 * formPostRequest returns null.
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
import com.garverio.ezytrak.model.GetCollectionJobsModel;

public class GetPickupJobExecutor extends RequestExecutor {
    private final String TAG = GetPickupJobExecutor.class.getSimpleName();
    public GetPickupJobExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private GetCollectionJobsModel getNWData() {


        mNetworkConnector = new NetworkConnector(mResultDTO);

        EzyTrakLogger.debug(TAG, "getNWData()");

            mInputStream = mNetworkConnector.sendPostRequest();
            GetCollectionJobsModel pickupsJobDTO = null;
            // Result codes are NW_ERROR for no reply, 0 for a parsed model, ERROR when Gson yields
            // null (as it does for empty input) and GSON_ERROR for malformed JSON. On every
            // failure the model stays null.
            if (null == mInputStream) mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            else {
                Gson gson = new Gson();
                try {
                    pickupsJobDTO = gson.fromJson(mInputStream, GetCollectionJobsModel.class);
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
        GetCollectionJobsModel getCollectionJobsModel=getNWData();
        bundle.putSerializable("result_data", getCollectionJobsModel);
        // The DTO is given this bundle before being put into it, so both result_data and
        // result_msg are reachable from the same bundle.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg",mResultDTO);

        return bundle;
    }
}
