/*
 * Fetches master data by serialising the FetchMasterDataRequestModel stored in the shared
 * ResultDTO, posting it through NetworkConnector and parsing the reply into a
 * FetchMasterDataModel. The outcome is recorded on the ResultDTO as 0, NW_ERROR, ERROR or
 * GSON_ERROR. execute returns a Bundle holding both the model and the DTO.
 */
package com.garverio.ezytrak.account.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.FetchMasterDataModel;
import com.garverio.ezytrak.requestmodels.FetchMasterDataRequestModel;

public class FetchMasterDataExecutor extends RequestExecutor {
    private final String TAG = FetchMasterDataExecutor.class.getSimpleName();

    public FetchMasterDataExecutor(Handler handler, ResultDTO result) {
        super(handler);
        mResultDTO = result;

    }

    @Override
    public String formPostRequest() {
        // Precondition: the caller has put a FetchMasterDataRequestModel under "request_data" in
        // the DTO bundle. A different type fails the cast, and a missing key yields null, which
        // Gson writes as the text "null".
        Bundle data = mResultDTO.getBundle();
        FetchMasterDataRequestModel fetchMasterDataRequest = (FetchMasterDataRequestModel) data.getSerializable("request_data");

        Gson gson = new Gson();
        return gson.toJson(fetchMasterDataRequest);
    }

    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        FetchMasterDataModel fetchMasterDataModel =  getNWData();
        bundle.putSerializable("result_data", fetchMasterDataModel);
        // This replaces the DTO's bundle, so "request_data" is no longer reachable through the DTO
        // after execute.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    private FetchMasterDataModel getNWData(){
        FetchMasterDataModel fetchMasterDataModel = null;
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        // A null reply means the network call failed: the code becomes NW_ERROR and the model
        // stays null.
        if(mInputStream == null){
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        }else {
            Gson gson = new Gson();
            try {
                fetchMasterDataModel = gson.fromJson(mInputStream, FetchMasterDataModel.class);
                // fromJson returns null for an empty body without throwing, so that case is
                // reported as ERROR rather than success.
                if (fetchMasterDataModel != null) {
                    mResultDTO.setResultCode(0);
                }else{
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return fetchMasterDataModel;
    }
}
