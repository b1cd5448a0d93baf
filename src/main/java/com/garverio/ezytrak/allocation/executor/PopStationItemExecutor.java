package com.garverio.ezytrak.allocation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.PopStationItemModel;

/**
 * <h1>PopStationItemExecutor</h1>
 * The <b>PopStationItemExecutor</b> class
 * Performs a POST request to get Pop Station items
 * and returns the parsed data and the status of result
 */
public class PopStationItemExecutor extends RequestExecutor {
    private final String TAG = PopStationItemExecutor.class.getSimpleName();

    /**
     * sets handler and result data transfer object
     *
     * @param handler    handler of the UI thread to communicate with
     * @param resultData result data transfer object
     */
    public PopStationItemExecutor(Handler handler, ResultDTO resultData) {
        super(handler);
        // The caller's DTO is held by reference, so the result code and bundle written later are
        // seen through that same object.
        mResultDTO = resultData;
    }

    @Override
    public String formPostRequest() {
        return null;
    }

    /**
     * sends network connection and sets result to the bundle
     *
     * @return status of the result in bundle
     */
    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        PopStationItemModel DRSModel=getNWData();
        bundle.putSerializable("result_data", DRSModel);
        mResultDTO.setBundle(bundle);
        // The DTO gets the bundle first and is then stored inside it, so the two refer to each
        // other. result_data is null on any failure.
        bundle.putSerializable("result_msg", mResultDTO);
        return bundle;
    }

    /**
     * gets JSON formatted data from network response
     *
     * @return pop station item data from network response
     */
    private PopStationItemModel getNWData() {
        PopStationItemModel popStationsModel=null;
        // The connector is built from mResultDTO only, so everything the POST needs must already
        // be on it.
        mNetworkConnector = new NetworkConnector(mResultDTO);
        mInputStream = mNetworkConnector.sendPostRequest();
        if (mInputStream == null) {
            // Code 3 means no response body. Parsing is skipped and null is returned.
            mResultDTO.setResultCode(ResultDTO.NW_ERROR);
        } else {
            Gson gson = new Gson();
            try {
                EzyTrakLogger.debug(TAG,"raw_data:"+mInputStream);
                popStationsModel= gson.fromJson(mInputStream, PopStationItemModel.class);
                if (null != popStationsModel) {
                    // Any non-null result counts as success. No status field in the response is
                    // checked.
                    mResultDTO.setResultCode(0);
                } else {
                    // Code 2 means Gson returned null, as it does for an empty body.
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }
            } catch (JsonParseException ex) {
                EzyTrakLogger.warning(TAG, ex.toString());
                // Code 4 means the JSON could not be parsed. It is logged, not rethrown, and the
                // model stays null.
                mResultDTO.setResultCode(ResultDTO.GSON_ERROR);
            }
        }
        return popStationsModel;
    }
}
