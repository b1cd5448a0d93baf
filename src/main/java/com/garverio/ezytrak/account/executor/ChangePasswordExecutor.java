/*
 * Sends the change-password POST through a NetworkConnector built from the shared ResultDTO,
 * parses the reply with Gson into a ChangePasswordModel and writes the outcome code back onto that
 * same ResultDTO. execute wraps everything in the Bundle handed back to the framework, with the
 * model under "result_data" and the ResultDTO under "result_msg". formPostRequest returns null
 * here, so this class builds no JSON body of its own.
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
import com.garverio.ezytrak.model.ChangePasswordModel;

public class ChangePasswordExecutor extends RequestExecutor {

    private final String TAG = ChangePasswordExecutor.class.getSimpleName();
    public ChangePasswordExecutor(Handler handler,ResultDTO result){
        super(handler);
        mResultDTO = result;

    }

    @Override
    public String formPostRequest() {
        return null;
    }

    @Override
    public Bundle execute() {

        Bundle bundle = new Bundle();
        ChangePasswordModel changePasswordModel =  getChangePasswordData();
        bundle.putSerializable("result_data", changePasswordModel);
        // The bundle is attached to the DTO before the DTO goes into it, so a receiver can reach
        // the model from either object.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    private ChangePasswordModel getChangePasswordData(){
        ChangePasswordModel mChangePasswordModel = null;
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        // With no reply the code becomes NW_ERROR and the method returns a null model.
        if(mInputStream == null){
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        }else{
            Gson gson = new Gson();
            try {
                mChangePasswordModel = gson.fromJson(mInputStream, ChangePasswordModel.class);
                // Code 0 is set whenever fromJson does not throw, even if it returns null; no
                // status field inside the model is checked here.
                mResultDTO.setResultCode(0);
            } catch (JsonParseException e) {
                // Malformed JSON is logged and mapped to GSON_ERROR, and the method returns null.
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);

            }
        }
        return mChangePasswordModel;
    }
}
