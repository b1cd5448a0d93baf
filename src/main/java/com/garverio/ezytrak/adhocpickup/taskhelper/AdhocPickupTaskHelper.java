package com.garverio.ezytrak.adhocpickup.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.adhocpickup.db.manager.AdhocPickupDBManager;
import com.garverio.ezytrak.adhocpickup.executor.AdhocPickupExecutor;
import com.garverio.ezytrak.adhocpickup.executor.CreateAdhocPickupExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.requestmodels.CreateAdhocPickupRequestModel;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class is used to perform the Adhoc pickup tasks.
 *
 */
public class AdhocPickupTaskHelper extends BaseTaskHelper {

    private final String TAG = AdhocPickupTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceivedListener;

    public AdhocPickupTaskHelper(Activity activity) {
        super(activity);
        mDataReceivedListener = (DataReceivedListener) activity;
    }

    @Override
    public void handleData(ResultDTO resultDTO) {

        if (null != resultDTO) {

            switch (resultDTO.getRequestOperationCode()) {
                // get customer details
                case 9001:

                    mDataReceivedListener.dataReceived(resultDTO);

                    break;

                // create adhoc pickup
                case 9003:

                    stopProgressBar();
                    mDataReceivedListener.dataReceived(resultDTO);

                    break;

                // adhoc pickup record inserted into database
                case DBConstants.DB_INSERT_PICKUP:

                    EzyTrakLogger.debug(TAG, "handleData");
                    stopProgressBar();
                    mDataReceivedListener.dataReceived(resultDTO);

                    break;

                default:
                    break;
            }

        }
    }

    /**
     * This method is used to process the task of customer details request.
     *
     * @param value  customer details service URL
     * @param params list of request parameters
     */
    public void getCustomerDetails(String value, List<NameValuePair> params) {
        mResultDTO.setRequestOperationCode(9001);
        mResultDTO.setRequestUrl(value);
        mResultDTO.setNwParams(params);
        startProgressbar();
        mRequestExecutor = new AdhocPickupExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * This method is used to process the task creating Adhoc pickup request.
     *
     * @param value   Adhoc service URL
     * @param params  list of request parameters
     */
    public void createAdhocPickup(String value, List<NameValuePair> params) {
        mResultDTO.setRequestOperationCode(9003);
        mResultDTO.setRequestUrl(value);
        mResultDTO.setNwParams(params);
        startProgressbar();
        mRequestExecutor = new CreateAdhocPickupExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    /**
     * This method is used to process the sending of Adhoc pickup record into database.
     *
     * @param mCreateAdhocPickupRequestModel an object containing the Adhoc pickup details
     */
    public void insertAdhocPickupDetails(CreateAdhocPickupRequestModel mCreateAdhocPickupRequestModel) {
        EzyTrakLogger.debug(TAG, "insertAdhocPickupDetails");
        mResultDTO.setRequestOperationCode(6005);
        mResultDTO.setDbOperationCode(DBConstants.INSERT);
        mResultDTO.getBundle().putSerializable("request_data", mCreateAdhocPickupRequestModel);
        AdhocPickupDBManager dbManager = new AdhocPickupDBManager(mResponseHandler, mResultDTO);
        dbManager.insertPickUpRecords();
    }

    /**
     * This method is used to stop the running progress.
     */
    public void stopRunningProgress() {
        stopProgressBar();
    }
}
