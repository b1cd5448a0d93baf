/*
 * Sends the Bag to PO server requests and hands each finished result back to the calling activity.
 * Each request method starts the progress bar, then fills the inherited shared result object with
 * an operation code, URL and parameters. It then builds the matching executor over the inherited
 * response handler and runs it. handleData later reads that same code back to stop the progress
 * bar and pass the result to the activity, which acts as the DataReceivedListener.
 */
package com.garverio.ezytrak.bagtopostoffice.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.bagtopostoffice.executor.BagToPOGetDispatchDetailesExecutor;
import com.garverio.ezytrak.bagtopostoffice.executor.BagToPOGetDispatchNumbersExecutor;
import com.garverio.ezytrak.bagtopostoffice.executor.BagToPONextLocationExecutor;
import com.garverio.ezytrak.bagtopostoffice.executor.BagToPOSaveBagDetailsExecutor;
import com.garverio.ezytrak.bagtopostoffice.executor.BagToPOUpdateBagDetailsExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * BagToPOTaskHelper handles all the Bag to PO work flow server calls
 */
public class BagToPOTaskHelper extends BaseTaskHelper {

    /**
     * Tag used for every debug log line written by this helper.
     */
    private final String TAG = BagToPOTaskHelper.class.getSimpleName();
    /**
     * The activity cast to a listener; this is where every recognised result is delivered.
     */
    private DataReceivedListener mDataReceivedListener;
    private Activity mActivity;


    /**
     * Constructor to initialize the data received listener
     */
    public BagToPOTaskHelper(Activity activity) {
        super(activity);
        mActivity = activity;
        // The cast fails with a ClassCastException if the activity does not implement
        // DataReceivedListener, so only such activities can use this helper.
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "handleData called");
        // A null result is ignored, so the listener is not called and the progress bar is not
        // stopped here.
        if (result != null) {
            // Each case matches a code set by one request method below: 11201 for next location,
            // 11202 for submit dispatch, 11203 for save bag, 11204 for dispatch numbers and 11205
            // for dispatch details. Any other code falls through with no action, so its progress
            // bar is left running.
            switch (result.getRequestOperationCode()) {
                case 11201:
                    EzyTrakLogger.debug(TAG, "BAG_TO_PO_NEXT_LOCATION_REQUEST handleData called");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);
                    break;
                case 11202:
                    EzyTrakLogger.debug(TAG, "BAG_TO_PO_UPDATE_BAG_DETAILS_REQUEST handleData called");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);

                    break;

                case 11203:
                    EzyTrakLogger.debug(TAG, "BAG_TO_PO_SAVE_BAG_DETAILS_REQUEST handleData called");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);

                    break;

                case 11204:
                    EzyTrakLogger.debug(TAG, "BAG_TO_PO_GET_RM_DISPATCH_NUMBERS_REQUEST handleData called");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);

                    break;
                case 11205:
                    EzyTrakLogger.debug(TAG, "BAG_TO_PO_GET_RM_DISPATCH_DETAILS_REQUEST handleData called");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(result);

                    break;


            }
        }
    }

    /**
     * This method is used to call the BagToPONextLocationExecutor to get the next location details
     */
    public void getNextLocationDetails(String getNextLocationUrl, List<NameValuePair> params) {
        startProgressbar();
        // The code 11201 is what routes the response to the first case in handleData.
        mResultDTO.setRequestOperationCode(11201);
        mResultDTO.setRequestUrl(getNextLocationUrl);
        mResultDTO.setNwParams(params);
        // The executor is created over the shared result object and the inherited handler, and it
        // replaces any executor kept from an earlier call.
        mRequestExecutor = new BagToPONextLocationExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * This method is used to call the BagToPOSaveBagDetailsExecutor to save bag details on server
     */
    public void saveBagDetailsOnServer(String savebagDetailsUrl, List<NameValuePair> params) {
        startProgressbar();
        // Code 11203 pairs this save request with its case in handleData.
        mResultDTO.setRequestOperationCode(11203);
        mResultDTO.setRequestUrl(savebagDetailsUrl);
        mResultDTO.setNwParams(params);
        mRequestExecutor = new BagToPOSaveBagDetailsExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }


    /**
     * This method is used to call the BagToPOUpdateBagDetailsExecutor to Submit dispatch number on server
     */
    public void submitDispatchToServer(String savebagDetailsUrl, List<NameValuePair> params) {
        startProgressbar();
        // This submit uses code 11202 and the update-bag executor, so its result arrives through
        // the 11202 case rather than the save case.
        mResultDTO.setRequestOperationCode(11202);
        mResultDTO.setRequestUrl(savebagDetailsUrl);
        mResultDTO.setNwParams(params);
        mRequestExecutor = new BagToPOUpdateBagDetailsExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);

    }

    /**
     * This method is used to call the BagToPOGetDispatchNumbersExecutor to get dispatch numbers
     */
    public void getDispatchNumbers(String getDispatchNumbersUrl, List<NameValuePair> params) {
        startProgressbar();
        // Code 11204 pairs the dispatch-number lookup with its case in handleData.
        mResultDTO.setRequestOperationCode(11204);
        mResultDTO.setRequestUrl(getDispatchNumbersUrl);
        mResultDTO.setNwParams(params);
        mRequestExecutor = new BagToPOGetDispatchNumbersExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * This method is used to call the BagToPOGetDispatchDetailesExecutor to get dispatch details
     * from EzyDesktop
     */
    public void getDispatchDetails(String ezyDesktopUrl, List<NameValuePair> params) {
        startProgressbar();
        // Code 11205 pairs the dispatch-details lookup with its case in handleData.
        mResultDTO.setRequestOperationCode(11205);
        mResultDTO.setRequestUrl(ezyDesktopUrl);
        mResultDTO.setNwParams(params);
        mRequestExecutor = new BagToPOGetDispatchDetailesExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }
}
