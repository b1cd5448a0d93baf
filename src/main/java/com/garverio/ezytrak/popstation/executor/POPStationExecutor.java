/*
 * Fetches locker availability with an HTTP GET to the URL stored in the shared ResultDTO, parses
 * the XML reply into AvailableLockerInfo records and returns them in a Bundle. execute drives
 * getNWData, which sets the result code on the DTO: 0 for a parsed list, ResultDTO.ERROR when
 * there is no response or parsing throws. The DTO given to the constructor is changed in place and
 * also placed in the returned bundle, so callers read the status and the data from one object.
 */
package com.garverio.ezytrak.popstation.executor;

import android.os.Bundle;
import android.os.Handler;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.executor.RequestExecutor;
import com.garverio.ezytrak.framework.networkconnector.NetworkConnector;
import com.garverio.ezytrak.model.AvailableLockerInfo;
import com.garverio.ezytrak.popstation.parser.XMLPullParserHandler;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

public class POPStationExecutor extends RequestExecutor {

    private final String TAG = POPStationExecutor.class.getSimpleName();
    /**
     * Instantiates a new POPStation executor.
     *
     * @param mainHandler
     *            the main handler
     * @param resultDTO
     *            the result dto
     */
    public POPStationExecutor(Handler mainHandler, ResultDTO resultDTO) {
        super(mainHandler);
        // The DTO supplies the request URL and receives the result code and bundle, so the
        // caller's object carries the outcome.
        this.mResultDTO = resultDTO;

    }

    private ArrayList<AvailableLockerInfo> getNWData() {

        mNetworkConnector = new NetworkConnector(mResultDTO);
        EzyTrakLogger.debug(TAG,"getNWData()");

        // A null response means the request failed, which is handled below by reporting ERROR with
        // no list.
        mInputStream = mNetworkConnector.sendGetRequest(mResultDTO
                .getRequestUrl());

        /*
         * Parse the XML response
         */
        ArrayList<AvailableLockerInfo> availableLockerInfos = null;
        /*
         * If the network operation is successful
         */
        if(mInputStream!=null){
            XMLPullParserHandler parser = new XMLPullParserHandler();
            try{
                // The response text is turned into UTF-8 bytes for the pull parser. parse logs its
                // own XML and IO errors and returns the records built so far, so those errors
                // arrive here as code 0 with a partial or empty list.
                availableLockerInfos =
                        (ArrayList) parser.parse(new ByteArrayInputStream(mInputStream.getBytes("UTF-8")));

                /*
                 * In case the input stream is valid and the parsing is success
                 */
                if(availableLockerInfos != null){
                    mResultDTO.setResultCode(0);
                }else{
                    mResultDTO.setResultCode(ResultDTO.ERROR);
                }

            }catch (UnsupportedEncodingException e){
                mResultDTO.setResultCode(ResultDTO.ERROR);
                EzyTrakLogger.error(TAG,e.getMessage());
            }catch (Exception e) {
                // Runtime failures inside parse, such as a field tag outside any record, reach
                // here and leave the list null.
                mResultDTO.setResultCode(ResultDTO.ERROR);
                EzyTrakLogger.warning(TAG,e.toString());
            }
        }else{
            mResultDTO.setResultCode(ResultDTO.ERROR);
        }

        return availableLockerInfos;
    }

    @Override
    public String formPostRequest() {
        // No POST body is built because this executor only sends a GET.
        return null;
    }

    @Override
    public Bundle execute() {
        Bundle bundle = new Bundle();
        EzyTrakLogger.debug(TAG,"backgroundTh");
        ArrayList<AvailableLockerInfo> availableLockerInfos = getNWData();

        bundle.putSerializable(
                "result_data",
                availableLockerInfos);
        // On any failure "result_data" holds null, so readers must check the DTO's result code
        // before using it.
        mResultDTO.setBundle(bundle);
        bundle.putSerializable(
                "result_msg",
                mResultDTO);
        return bundle;
    }
}
