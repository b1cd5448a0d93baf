/*
 * Fetches the bulk pickup job list from the server and parses it into a GetCollectionJobsModel.
 * execute runs getNWData, which posts through a NetworkConnector built around the DTO and sets the
 * result code. It then wraps the model and the DTO in a new bundle. formPostRequest supplies no
 * body and returns null.
 */
package com.garverio.ezytrak.bulkpickup.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.GetCollectionJobsModel;

public class GetBulkPickupJobExecutor extends RequestExecutor {
    private final String TAG = GetBulkPickupJobExecutor.class.getSimpleName();

    public GetBulkPickupJobExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }

    private GetCollectionJobsModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "getNWData()");
        mInputStream = mNetworkConnector.sendPostRequest();
        GetCollectionJobsModel getCollectionJobsModel = null;
        // A null reply gives NW_ERROR and malformed JSON gives GSON_ERROR.
        if(mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                getCollectionJobsModel = gson.fromJson(mInputStream, GetCollectionJobsModel.class);
                // Any non-null parse counts as success with code 0; the reply is not checked for a
                // server status.
                if (getCollectionJobsModel != null) {
                        mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return getCollectionJobsModel;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    @Override
    public Bundle execute() {
        // A fresh bundle replaces the DTO's previous one through setBundle, so anything the DTO
        // carried before execute is no longer reachable from it afterwards.
        Bundle bundle = new Bundle();
        GetCollectionJobsModel getCollectionJobsModel;
        EzyTrakLogger.debug(TAG, "backgroundTh");
        getCollectionJobsModel = getNWData();
        bundle.putSerializable("result_data", getCollectionJobsModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }
}
