package com.garverio.ezytrak.returnmanagement.inscan.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.InScanResponseModel;

/**
 * InScanActivity 's Request Executor. This executor class is responsible for
 * calling NetworkConnector class and parsing incoming JSON.
 *
 */
public class InScanExecutor extends RequestExecutor {

    private final String TAG = InScanExecutor.class.getSimpleName();

    /**
     * @param handler
     *            - InScanActivity's handler.
     * @param resulmsg
     *            - Message object which contains the network request's url and
     *            post parameters.
     */
    public InScanExecutor(Handler handler, ResultDTO resulmsg) {
        super(handler);
        // mResultDTO carries the URL and parameters in, and the result code and bundle out.
        mResultDTO = resulmsg;
    }

    /**
     * This method will execute the network call in a thread and parse the incoming
     * JSON response to JAVA object.
     *
     * @return the result bundle containing the JAVA Object, and the error code.
     */
    @Override
    public Bundle execute() {

        final Bundle resultBundle = new Bundle();

        EzyTrakLogger.debug(TAG, "backgroundTh");

        InScanResponseModel inScanResponseModel = executeNetworkRequest();

        // Stored under "result_data". The value is null whenever the request or parsing failed.
        resultBundle.putSerializable("result_data", inScanResponseModel);
        // The DTO gets the bundle before it is itself put under "result_msg", so the bundle and
        // the DTO refer to each other.
        mResultDTO.setBundle(resultBundle);

        resultBundle.putSerializable("result_msg", mResultDTO);

        return resultBundle;
    }

    /**
     * This method will perform the network call and JSON parsing and set the response
     * code to the mResultDTO.
     *
     * @return - the parsed response object
     */
    private InScanResponseModel executeNetworkRequest() {
        // A new connector is built per request from the current DTO.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        InScanResponseModel response;

        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
        mInputStream = mNetworkConnector.sendPostRequest();
        // Result codes set here: 3 for no stream, 2 for an empty parse, 4 for a JSON error,
        // otherwise the response status.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
            response = null;
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.debug(TAG,"raw_data:" + mInputStream);
                // Gson returns null for an empty body, which leads to code 2 below.
                response = gson.fromJson(mInputStream, InScanResponseModel.class);
                if (response != null) {
                    // Both branches store the status, so the result code always equals it.
                    if (response.getInScanResponseStatus() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(response.getInScanResponseStatus());
                    }
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
                response = null;
            }
        }

        return response;
    }

    // Not used for InScan; always returns null.
    @Override
    public String formPostRequest() {
        return null;
    }

}
