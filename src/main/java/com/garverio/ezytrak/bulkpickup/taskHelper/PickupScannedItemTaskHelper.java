/*
 * Handles scanned-item pickups for an activity or adapter by passing background database and
 * network work to other classes. Each request method fills the inherited mResultDTO with an
 * operation code, a bundle of parameters and, for network calls, a URL and params. It then hands
 * that DTO, with mResponseHandler, to a DB manager or executor. Results come back through
 * handleData, which passes on only a few operation codes to the DataReceivedListener given at
 * construction. Since mResultDTO is one shared field, each request overwrites the code and
 * settings an earlier request left on it.
 */
package com.garverio.ezytrak.bulkpickup.taskHelper;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Adapter;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.ScannedItemDBManager;
import com.garverio.ezytrak.bulkpickup.executor.PickupScannedItemExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.BulkPickupModelResponse;
import com.garverio.ezytrak.model.LoginModel;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.UnitListingPendingModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class PickupScannedItemTaskHelper extends BaseTaskHelper {

    private final String TAG = PickupScannedItemTaskHelper.class.getSimpleName();
    /**
     * Holds the activity or adapter cast to a listener; handleData sends matching results here.
     */
    private DataReceivedListener mDataReceivedListener;
    private ScannedItemDBManager mDbManager;
    /**
     * Used only by insertOfflineRequests, to read shared preferences; only the activity
     * constructor assigns it.
     */
    private Activity mActivity;

    public PickupScannedItemTaskHelper(Activity activity) {
        super(activity);
        // The cast throws ClassCastException if the activity does not implement
        // DataReceivedListener.
        mDataReceivedListener = (DataReceivedListener) activity;
        mActivity = activity;
    }

    public PickupScannedItemTaskHelper(Activity activity, Adapter adapter) {
        super(activity);
        // With this constructor, results go to the adapter instead of the activity, and the
        // adapter must implement DataReceivedListener.
        mDataReceivedListener = (DataReceivedListener) adapter;
    }

    @Override
    public void handleData(ResultDTO result) {
        EzyTrakLogger.debug(TAG, "handleData called");
        if (null != result) {
            int operationType = result.getRequestOperationCode();
            // Codes not listed here are dropped without notice; 12001 is the code makePickUpCall
            // sets, so network pickup responses reach the listener.
            switch (operationType) {
                case DBConstants.DB_INSERT_PICKUP:
                case DBConstants.DB_RETRIEVE_SCANNED_ITEM:
                case 12001:
                    mDataReceivedListener.dataReceived(result);
                    EzyTrakLogger.debug(TAG, "handleData called:" + result);
                    break;
            }
        }
    }

    /**
     * Builds a fresh bundle with only the item number and list position, so the listener can match
     * the retrieved record to its row.
     */
    public void retrieveScannedItemDB(String itemNumber, int position) {
        EzyTrakLogger.debug(TAG, "retrievePickUpJobsDB() called:" + itemNumber);
        mResultDTO.setRequestOperationCode(6048);
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        EzyTrakApplication.getContext();
        mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
        Bundle bundle = new Bundle();
        bundle.putString("ItemNumber", itemNumber);
        bundle.putInt("PickupPosition", position);
        mResultDTO.setBundle(bundle);
        // A new manager is created on every call and given the shared DTO and the base class's
        // response handler.
        mDbManager = new ScannedItemDBManager(mResponseHandler, mResultDTO);
        mDbManager.retrievePickUpRecords(true);
    }

    public void stopRunningProgress() {
        stopProgressBar();
    }


    /**
     * Carries the address, item number and list position in the bundle next to the URL and params,
     * so the response can be tied to the scanned row.
     */
    public void makePickUpCall(String url, List<NameValuePair> params, String itemNumber, String address, int position) {
        EzyTrakLogger.debug(TAG, "makePickUpCall()" + url);
        EzyTrakLogger.debug(TAG, "makePickUpCall()" + params);
        mResultDTO.setRequestOperationCode(12001);
        mResultDTO.setRequestUrl(url);
        mResultDTO.setNwParams(params);
        Bundle bundle = new Bundle();
        bundle.putString("PickupAddress", address);
        bundle.putString("ItemNumber", itemNumber);
        bundle.putInt("PickupPosition", position);
        mResultDTO.setBundle(bundle);
        // The executor takes the shared DTO, including the request code 12001 that handleData
        // forwards.
        mRequestExecutor = new PickupScannedItemExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }


    public void updatePickUpInDB(UnitListingPendingModel pendingModel,
                                 ArrayList<UnitListingPendingModel> unitListingPendingModelsBookingRefMatches) {
        ResultDTO result = new ResultDTO();

        // Move the given pickup to the front of the list by swapping it with the first entry
        int index = unitListingPendingModelsBookingRefMatches.indexOf(pendingModel);
        // indexOf uses equals. Example: for [A, B, C] with pendingModel C at index 2, A and C
        // swap, giving [C, B, A]. An index of 0 means the model is already first, and -1 means it
        // is absent; in both cases the list is not changed.
        if (index > 0) {
            UnitListingPendingModel firstModal = unitListingPendingModelsBookingRefMatches.get(0);
            unitListingPendingModelsBookingRefMatches.set(index, firstModal);
            unitListingPendingModelsBookingRefMatches.set(0, pendingModel);
        }

        handleData(result);
    }


    public void insertPickUpInDB(ArrayList<BulkPickupModelResponse> scannedPickupDataModel, int position) {

        // A null or empty list makes no DB call, so no callback follows.
        if (scannedPickupDataModel != null && scannedPickupDataModel.size() > 0) {

            mResultDTO.setRequestOperationCode(6005);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            // The position and the list are added to the DTO's current bundle, not to a new one.
            mResultDTO.getBundle().putInt("PickupPosition", position);
            mResultDTO.getBundle().putSerializable("request_data", scannedPickupDataModel);

            ScannedItemDBManager dbManager = new ScannedItemDBManager(mResponseHandler, mResultDTO);
            dbManager.insertPickUpRecords();

        }

    }

    /**
     * Builds one OfflineRequestModel for each pickup response and inserts the whole batch in a
     * single DB call with operation code 8003. Each model carries the pickup job id, the courier
     * id, the last stored location and the current UTC time. An empty list still runs the insert,
     * with no rows.
     */
    public void insertOfflineRequests(int actionType, List<BulkPickupModelResponse> response, boolean isETARequest) {
        EzyTrakLogger.debug(TAG, "insertOfflineRequests start");
        // Any exception, such as a null list or a missing login model, is logged and swallowed. If
        // it happens inside the loop, nothing is inserted.
        try {
            ArrayList<OfflineRequestModel> arrayList = new ArrayList<>();
            for (BulkPickupModelResponse pickupResponse : response) {
                String actionId = pickupResponse.getPickupJobID();
                LoginModel mLoginModel = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Login_Model_Prefs");
                String loginId = mLoginModel.getLoginPaylod().getLoginPayloadUser().getLoginPayloadUserCourierId();
                // Missing location preferences default to "0" for both latitude and longitude.
                String lat = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Location_Latitude", "0");
                String lon = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity).getValue("Location_Longitude", "0");
                OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
                offlineRequestModel.setActionType(actionType);
                offlineRequestModel.setActionId(actionId);
                offlineRequestModel.setLoginId(loginId);
                offlineRequestModel.setLatitude(lat);
                offlineRequestModel.setLongitude(lon);
                offlineRequestModel.setRetryCount(0);
                String currentDateAndTime = EzyTrakUtils.getDateTimeInUtc();
                offlineRequestModel.setRequestDateTime(currentDateAndTime);
                // The ETA flag is stored as an int: 1 when true, 0 when false.
                if (isETARequest) {
                    offlineRequestModel.setETARequest(1);
                } else {
                    offlineRequestModel.setETARequest(0);
                }
                arrayList.add(offlineRequestModel);
            }
            mResultDTO.setRequestOperationCode(8003);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", arrayList);
            OfflineRequestsDBManager dbManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
            dbManager.insertOfflineRequest(true);

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
        }
        EzyTrakLogger.debug(TAG, "insertOfflineRequests end");
    }
}
