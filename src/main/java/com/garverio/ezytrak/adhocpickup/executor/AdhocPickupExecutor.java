/*
 * Sends the customer-details POST through a NetworkConnector built from the shared ResultDTO,
 * parses the reply with Gson into a GetCustomerDetailsModel, and records the outcome as the
 * ResultDTO's result code. execute runs getNWData first, then puts the parsed model under
 * "result_data" and the ResultDTO under "result_msg" in one Bundle, which the ResultDTO also
 * holds. The code is NW_ERROR when no stream comes back, GSON_ERROR on a parse exception and ERROR
 * on an empty parse. Otherwise it is the status carried in the reply.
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
import com.garverio.ezytrak.model.GetCustomerDetailsModel;

/**
 * This class is used to execute the customer details request for Adhoc pickup.
 */
public class AdhocPickupExecutor extends RequestExecutor {

    private final String TAG = AdhocPickupExecutor.class.getSimpleName();

    /**
     * The handler goes to the base class; resultDto becomes the inherited mResultDTO that
     * getNWData and execute both write into.
     */
    public AdhocPickupExecutor(Handler requestHandler, ResultDTO resultDto) {
        super(requestHandler);
        mResultDTO = resultDto;
    }

    @Override
    public Bundle execute() {
        Bundle mBundle = new Bundle();
        EzyTrakLogger.debug(TAG, "backgroundTh");
        GetCustomerDetailsModel mGetCustomerDetailsModel = getNWData();
        mBundle.putSerializable("result_data", mGetCustomerDetailsModel);
        // The ResultDTO is given this Bundle before being stored in it, so the "result_msg" entry
        // refers to a DTO whose bundle holds both entries.
        mResultDTO.setBundle(mBundle);
        mBundle.putSerializable("result_msg", mResultDTO);

        return mBundle;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * This method is used to get customer details from the network.
     *
     * @return customer details from the network
     */
    private GetCustomerDetailsModel getNWData() {
        mNetworkConnector = new NetworkConnector(mResultDTO);
        GetCustomerDetailsModel mGetCustomerDetailsModel = null;

        EzyTrakLogger.debug(TAG, "getNWData()");
        mInputStream = mNetworkConnector.sendPostRequest();
        // With no stream the model stays null, so execute stores null under "result_data".
        if (null == mInputStream) {
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                mGetCustomerDetailsModel = gson.fromJson(mInputStream, GetCustomerDetailsModel.class);
                // A null parse, or one whose toString is blank after trimming, counts as ERROR.
                if (mGetCustomerDetailsModel == null || mGetCustomerDetailsModel.toString().trim().length() <= 0) {
                    EzyTrakLogger.debug(TAG, "Response not available");
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                } else if (mGetCustomerDetailsModel.getGetCustomerDetailsStatus() == 0) {
                    mResultDTO.setResultCode(0);
                } else {
                    mResultDTO.setResultCode(mGetCustomerDetailsModel.getGetCustomerDetailsStatus());
                }
            } catch (JsonParseException j) {
                EzyTrakLogger.warning(TAG, j.toString());
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return mGetCustomerDetailsModel;
    }
}
