/*
 * Runs a CN38 endorsement post for CN38EndorsmentTaskHelper and returns its outcome in a Bundle.
 * execute sends the request through a NetworkConnector built from the shared ResultDTO, parses the
 * JSON reply into a CN38EndorsementResponseModel with Gson, and stores both the model and the DTO
 * in the Bundle. The ResultDTO passed to the constructor carries the request data in and the
 * result code out. That code is a network error, a parse error, a generic error for an empty
 * parse, or the server's own status code.
 */
package com.garverio.ezytrak.cn38endorsment.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.CN38EndorsementResponseModel;

/**
 * @class CN38Executor
 * @brief This class executes the CN38 endorsement request
 */

public class CN38Executor extends RequestExecutor {

    private final String TAG = CN38Executor.class.getSimpleName();
    /**
     * Default constructor
     *
     * @param responseHandler
     * @param resultDTO       - result DTO to get the data
     */
    public CN38Executor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        // Must be set here because executeNetworkRequest builds the connector from this DTO and
        // writes the result code back into it.
        this.mResultDTO = resultDTO;
    }

    @Override
    public Bundle execute() {
        Bundle resultData = new Bundle();
        EzyTrakLogger.debug(TAG , "backgroundTh");
        CN38EndorsementResponseModel responseModel = executeNetworkRequest();
        // Callers read the parsed model under "result_data" and the DTO under "result_msg"; on any
        // failure the stored model is null.
        resultData.putSerializable("result_data", responseModel);
        // The bundle is attached to the DTO before the DTO is put into it, so the DTO's bundle is
        // the same object that later also holds the DTO.
        mResultDTO.setBundle(resultData);
        resultData.putSerializable("result_msg", mResultDTO);
        return resultData;
    }

    private CN38EndorsementResponseModel executeNetworkRequest() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
        CN38EndorsementResponseModel responseModel = null;
        mInputStream = mNetworkConnector.sendPostRequest();
        // A null stream means the post failed, so the model is never parsed and null is returned
        // with NW_ERROR.
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
                responseModel = gson.fromJson(mInputStream, CN38EndorsementResponseModel.class);
                if (responseModel != null) {
                    // A status of 0 gives result code 0, and any other status is copied as is, so
                    // a reply with statuscode 5 leaves result code 5.
                    if (responseModel.getStatuscode() == 0) {
                        mResultDTO.setResultCode(0);
                    } else {
                        mResultDTO.setResultCode(responseModel.getStatuscode());
                    }

                } else {
                    // Gson produced no object, for example from an empty reply, so a generic ERROR
                    // is recorded.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException e) {
                // Malformed JSON leaves the model null and marks the result GSON_ERROR instead of
                // letting the exception escape the executor.
                EzyTrakLogger.warning(TAG,e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return responseModel;
    }

    @Override
    public String formPostRequest() {
        // Returns null; the connector takes the request data from the DTO.
        return null;
    }

}
