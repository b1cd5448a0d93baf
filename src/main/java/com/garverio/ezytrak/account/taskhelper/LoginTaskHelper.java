/*
 * Drives the login flow: the login request (4000), the user-acceptance update (7001) and the local
 * storage of delivery (DRS) and pickup manifests. Every step reuses the one inherited mResultDTO
 * and overwrites its operation code, URL, params or bundle contents, so steps should run one at a
 * time. handleData passes each finished operation to the activity's DataReceivedListener. Only
 * code 9002 also stops the progress bar, and stopRunningProgress lets the activity stop it in the
 * other cases.
 */
package com.garverio.ezytrak.account.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.account.executor.LoginExecutor;
import com.garverio.ezytrak.account.executor.UserAccptanceExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.constants.EzyDesktopAPI;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.DrsDetails;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class LoginTaskHelper extends BaseTaskHelper {
    private final String TAG = LoginTaskHelper.class.getSimpleName();
    private DataReceivedListener mDataReceived;

    public LoginTaskHelper(Activity activity) {
        super(activity);
        // The hosting activity must implement DataReceivedListener.
        mDataReceived = (DataReceivedListener) activity;
    }

    public void loginRequest(final String sendURL, final List<NameValuePair> params, final boolean isProgressBarNeeded) {
        // The progress bar is optional for login, but when shown its back button is disabled.
        if (isProgressBarNeeded) {
            startProgressbarDisabledBackButton();
        }
        mResultDTO.setRequestOperationCode(4000);
        mResultDTO.setRequestUrl(sendURL);
        mResultDTO.setNwParams(params);
        mRequestExecutor = new LoginExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }

    @Override
    public void handleData(ResultDTO result) {
        // Unlisted operation codes are ignored, so a new step needs its own case here or its
        // result never reaches the activity.
        switch (result.getRequestOperationCode()) {
            case 4000:
                EzyTrakLogger.debug(TAG, "LOGIN_REQUEST Completed");
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_DRS:
                EzyTrakLogger.debug(TAG, "DB_INSERT_DRS Completed");
                mDataReceived.dataReceived(result);
                break;
            case DBConstants.DB_INSERT_PICKUP:
                EzyTrakLogger.debug(TAG, "DB_INSERT_PICKUP Completed");
                mDataReceived.dataReceived(result);
                break;
            case 7001:
                mDataReceived.dataReceived(result);
                break;
            case 9002:
                stopProgressBar();
                mDataReceived.dataReceived(result);
                break;
        }
    }

    /**
     * insert into DB DRS manifest payload details.
     *
     * @param mDrsPayLoad
     */
    public void insertDRSManifestInDB(DrsDetails mDrsPayLoad) {
        // A null payload, null item list or empty list stores nothing, writes no preferences and
        // sends no callback, so the listener is not notified.
        if (mDrsPayLoad != null && mDrsPayLoad.getPayloadDrsItems() != null && mDrsPayLoad.getPayloadDrsItems().size() > 0) {
            for (PayloadDrsItems drsItems : mDrsPayLoad.getPayloadDrsItems()) {
                // Each item is tagged as a DRS item before storage.
                drsItems.setItem_kind("drs_item");
                // A scan status containing "DB" but neither "DBG" nor "DBC" is marked
                // "unsuccessful". For example, "DB" is marked while "DBG" and "XDBC" are left
                // alone. contains also matches "DB" inside longer codes, and a null status throws.
                if (drsItems.getPayloadItemsScanStatus().contains("DB") && !(drsItems.getPayloadItemsScanStatus().contains("DBG") || drsItems.getPayloadItemsScanStatus().contains("DBC"))) {
                    drsItems.setPayloadItemsScanStatusCode("unsuccessful");
                }
            }

            // Add DRS id into Preference.
            EzyTrakSharedPreferences sharedPrefWrapper = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
            // The DRS id and the confirmation flag are saved before the insert starts, so they
            // stay set even if the insert fails.
            sharedPrefWrapper.putToSharedPreferences("drs_id", mDrsPayLoad.getDrsHeaderDetailsId());
            sharedPrefWrapper.putToSharedPreferences("ALLOCATION_CONFIRMED", true);

            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRS);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            // The item list goes into the shared DTO's existing bundle, which must not be null,
            // and that DTO is handed to DeliveryDBManager.
            mResultDTO.getBundle().putSerializable("request_data", mDrsPayLoad.getPayloadDrsItems());
            DeliveryDBManager manager = new DeliveryDBManager(mResponseHandler, mResultDTO);
            manager.insertDeliveryRecords(true);
        }
    }

    /**
     * insert into DB Pickup manifest details.
     *
     * @param mRoutePickup
     */
    public void insertPickUpInDB(ArrayList<PickupModel> mRoutePickup) {
        // A null or empty list skips the insert entirely and produces no callback.
        if (mRoutePickup != null && mRoutePickup.size() > 0) {
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_PICKUP);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", mRoutePickup);

            PickUpDBManager manager = new PickUpDBManager(mResponseHandler, mResultDTO);
            manager.insertPickUpRecords();
        }
    }

    public void stopRunningProgress() {
        stopProgressBar();
    }

    public void updateUserAcceptanceTimeStamp(List<NameValuePair> nwRequestParams) {
        // Unlike login, this step always shows the progress bar with the back button disabled.
        startProgressbarDisabledBackButton();
        mResultDTO.setRequestOperationCode(7001);
        // The URL always comes from the USER_ACCEPTANCE endpoint, whatever URL an earlier step
        // left in the DTO.
        mResultDTO.setRequestUrl(EzyTrakUtils.getEzyDesktopUrl(EzyDesktopAPI.USER_ACCEPTANCE));
        mResultDTO.setNwParams(nwRequestParams);
        mRequestExecutor = new UserAccptanceExecutor(mResponseHandler, mResultDTO);
        mRequestExecutor.getResult(true);
    }
}
