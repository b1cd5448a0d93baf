/*
 * Posts a request to deliver to another destination through NetworkConnector, parses the JSON
 * reply into a DeliveryOtherDestinationModel with Gson and returns it with the shared ResultDTO in
 * a Bundle. execute calls executeNetworkRequest first, which sets the result code on mResultDTO,
 * and then stores the DTO under "result_msg" with its final code. The result code tells a network
 * failure, a null parse, a JSON error and success apart.
 */
package com.garverio.ezytrak.delivery.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.DeliveryOtherDestinationModel;

/**
 * class to send a delivery to other destination request and parse its response
 */
public class DeliveryOtherDestinationExecutor extends RequestExecutor {
    private final String TAG = DeliveryOtherDestinationExecutor.class.getSimpleName();

    public DeliveryOtherDestinationExecutor(final Handler responseHandler,
                                            ResultDTO resultDto) {
        super(responseHandler);
        // The same ResultDTO instance is passed to NetworkConnector and later carries the outcome,
        // so it must be set before execute.
        mResultDTO = resultDto;
    }

    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        DeliveryOtherDestinationModel deliveryOtherDestinationModel = executeNetworkRequest();
        // Holds null whenever the request or parse failed; the code in "result_msg" says which
        // case applied.
        bundle.putSerializable("result_data", deliveryOtherDestinationModel);
        mResultDTO.setBundle(bundle);
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * this method is to execute the network request and parse the result
     * and set the matching result code
     *
     */
    private DeliveryOtherDestinationModel executeNetworkRequest() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG, "executeNetworkRequest()");
        mInputStream = mNetworkConnector.sendPostRequest();
        DeliveryOtherDestinationModel deliveryOtherDestinationModel = null;
        if (mInputStream == null) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                // Logs the string form of mInputStream before it is parsed, so the raw reply shows
                // up in debug output.
                EzyTrakLogger.debug(TAG, "raw_data:" + mInputStream);
                deliveryOtherDestinationModel = gson
                        .fromJson(mInputStream, DeliveryOtherDestinationModel.class);
                // A null parse result, as Gson returns for empty input, is reported as ERROR
                // rather than success, while 0 marks a usable model.
                if (deliveryOtherDestinationModel != null) {
                    mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException exception) {
                // Only JsonParseException and its subclasses are caught here; any other runtime
                // exception leaves this method and execute.
                EzyTrakLogger.warning(TAG, exception.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return deliveryOtherDestinationModel;
    }

}
