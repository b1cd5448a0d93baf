/*
 * Sends a job status update and parses the reply into a JobStatusUpdateModel tagged with the job
 * id given at construction. getNWData posts through a NetworkConnector built from the shared
 * ResultDTO and maps the outcome to a result code on it. execute packs the model and the DTO into
 * the returned Bundle. formPostRequest returns null.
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
import com.garverio.ezytrak.model.JobStatusUpdateModel;

public class NotificationPickupExecutor extends RequestExecutor {
    private final String TAG = NotificationPickupExecutor.class.getSimpleName();
    /**
     * Null when the two-argument constructor is used, and then copied as null into the parsed
     * model.
     */
    private String jobId;
    public NotificationPickupExecutor(Handler responseHandler, ResultDTO resultDTO) {
        super(responseHandler);
        mResultDTO = resultDTO;
    }
    public NotificationPickupExecutor(Handler responseHandler, ResultDTO resultDTO,String jobId) {
        super(responseHandler);
        mResultDTO = resultDTO;
        this.jobId = jobId;
    }

    private JobStatusUpdateModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);

        EzyTrakLogger.debug(TAG, "getNWData()");
        mInputStream = mNetworkConnector.sendPostRequest();
        JobStatusUpdateModel jobStatusUpdateModel = null;
        // No reply gives NW_ERROR, a null parse gives ERROR and malformed JSON gives GSON_ERROR,
        // each leaving the model null.
        if (null == mInputStream) mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        else {
            Gson gson = new Gson();
            try {
                jobStatusUpdateModel = gson.fromJson(mInputStream, JobStatusUpdateModel.class);
                if (null != jobStatusUpdateModel) {
                    jobStatusUpdateModel.setJobStatusUpdatePayload(jobId);
                    // A status of 0 becomes success; any other status is passed through as the
                    // result code, so a reply with status 3 leaves code 3.
                    if (jobStatusUpdateModel.getJobStatusUpdateStatus() == 0) {
                        mResultDTO.setResultCode(0);//Success Response
                    } else {
                        mResultDTO.setResultCode(jobStatusUpdateModel.getJobStatusUpdateStatus());
                    }
                }
                else mResultDTO.setResultCode(ResultDTO.ERROR); //Bad Request
            } catch (JsonParseException e) {
                EzyTrakLogger.warning(TAG, e.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR); //Parsing Error
            }
        }
        return jobStatusUpdateModel;

    }

    @Override
    public String formPostRequest() {
        return null;
    }

    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        JobStatusUpdateModel jobStatusUpdate = getNWData();
        bundle.putSerializable("result_data", jobStatusUpdate);
        // setBundle comes before result_msg is added, so the DTO holds the same bundle that
        // carries it.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);

        return bundle;
    }
}
