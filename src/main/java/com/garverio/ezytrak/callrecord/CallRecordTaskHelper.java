/*
 * Queues one call-record action as an offline request row keyed by a tracking number. It fills an
 * OfflineRequestModel and hands it to OfflineRequestsDBManager through the inherited mResultDTO
 * and mResponseHandler. handleData is empty, so this helper does nothing with the insert result.
 */
package com.garverio.ezytrak.callrecord;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

public class CallRecordTaskHelper extends BaseTaskHelper {

    private String TAG = this.getClass().getName();

    @Override
    public void handleData(ResultDTO result) {

    }

    /**
     * Stores the tracking number as the action id and stamps the row with the saved login id and
     * the current UTC time.
     */
    public void insertCallRecordOfflineRequests(int actionType, String trackingNumber) {
        try {
            OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
            offlineRequestModel.setActionType(actionType);
            offlineRequestModel.setActionId(trackingNumber);
            String loginID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
                    getLoginId("Login_Id_Prefs");
            offlineRequestModel.setLoginId(loginID);
            // Uses the fixed value "-1" for location instead of the stored coordinates.
            offlineRequestModel.setLatitude("-1");
            offlineRequestModel.setLongitude("-1");
            offlineRequestModel.setRetryCount(0);
            String currentDateAndTime = EzyTrakUtils.getDateTimeInUtc();
            offlineRequestModel.setRequestDateTime(currentDateAndTime);
            EzyTrakLogger.debug(TAG, "insertOffline CallRecordRequests called" + offlineRequestModel.toString());
            // Unlike the pickup batch insert, this puts a single model under "request_data", not a
            // list.
            mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_OFFLINE_REQUEST);
            mResultDTO.setDbOperationCode(DBConstants.INSERT);
            mResultDTO.getBundle().putSerializable("request_data", offlineRequestModel);
            OfflineRequestsDBManager dbManager = new OfflineRequestsDBManager(
                    mResponseHandler, mResultDTO);
            dbManager.insertOfflineRequest(true);
        } catch (Exception expn) {
            EzyTrakLogger.error(TAG, expn.toString());
        }
    }
}
