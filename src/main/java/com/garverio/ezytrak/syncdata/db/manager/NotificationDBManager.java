/*
 * Stores and reads notification payloads in the Notification SQLite table, using the request and
 * result data carried in the inherited ResultDTO. Callers put a NotificationPayloadRequestModel
 * under request_data and then go through getResult, whose synchronous branch returns the Bundle
 * from the inherited execute(). Each operation method reads the DTO, works on the table and
 * reports its outcome as a result code on the DTO. insertRecords writes rows with status new and
 * an upper-cased requestID, updateStatus marks matching rows processed, retrieveRecords rebuilds
 * models from rows, and deleteRecords empties the table.
 */
package com.garverio.ezytrak.syncdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.requestmodels.NotificationPayloadItemsModel;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationDBManager extends DBManager {

    private String TAG =  NotificationDBManager.class.getSimpleName();

    public NotificationDBManager(ResultDTO resultDTO) {

        super(resultDTO);
        EzyTrakLogger.debug(TAG, "NotificationDBManager() called");
    }

    /**
     * Its body only logs, and it is the work started by the asynchronous branch of getResult. A
     * Thread can be started only once, so a second asynchronous call on the same instance throws
     * IllegalThreadStateException.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
        }
    });

    @Override
    public Bundle getResult(boolean isAyncCall) {

        EzyTrakLogger.debug(TAG, "getResult called");
        // The asynchronous branch returns null at once, so only synchronous callers get a Bundle
        // back.
        if(isAyncCall){
            backgroundTh.start();
            return null;

        } else {
            return execute();
        }
    }

    /**
     * Ignores the Bundle returned by getResult.
     */
    public void deleteNotificationRecords(boolean isCallAsync){

        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(isCallAsync);
    }

    @Override
    public void retrieveRecords() {

        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        // Columns, filter, arguments and sort order all come from the DTO, so the caller sets them
        // before a read.
        Cursor mCursor = mSQLiteDB.query("Notification", mDbResultDTO.getDbColumns(),
                mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, mDbResultDTO.getDbOrderByClause());

        NotificationPayloadRequestModel notificationModel;

        try {
            if(mCursor != null) {

                ArrayList<NotificationPayloadRequestModel> _list = new ArrayList<NotificationPayloadRequestModel>();

                // On an empty result, moveToFirst leaves the cursor after the last row, so the
                // loop is skipped and an empty list is stored with result code 0. DB_ZERO_RECORDS
                // is set only when the cursor itself is null.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()){

                    notificationModel = new  NotificationPayloadRequestModel();

                    // Each column is checked for NULL before it is read, so absent values leave
                    // the model's field unset.
                    if ((!mCursor.isNull(mCursor.getColumnIndex("actionID")))) {
                        notificationModel.setNotificationPayloadActionID(mCursor.getInt(mCursor.getColumnIndex(
                                "actionID")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("dateTimeStamp")))) {
                        notificationModel.setNotificationPayloadDateStamp(mCursor.getString(mCursor.getColumnIndex(
                                "dateTimeStamp")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("deviceID")))) {
                        notificationModel.setNotificationPayloadDeviceId(mCursor.getString(mCursor.getColumnIndex(
                                "deviceID")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("loginID")))) {
                        notificationModel.setNotificationPayloadLoginId(mCursor.getString(mCursor.getColumnIndex(
                                "loginID")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("message")))) {
                        notificationModel.setNotificationPayloadMessage(mCursor.getString(mCursor.getColumnIndex(
                                "message")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("requestID")))) {
                        notificationModel.setNotificationPayloadRequestId(mCursor.getString(mCursor.getColumnIndex(
                                "requestID")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("status")))) {
                        notificationModel.setNotificationPayloadStatus(mCursor.getString(mCursor.getColumnIndex(
                                "status")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("tokenID")))) {
                        notificationModel.setNotificationPayloadTokenId(mCursor.getString(mCursor.getColumnIndex(
                                "tokenID")));
                    }
                    if ((!mCursor.isNull(mCursor.getColumnIndex("userLoginID")))) {
                        notificationModel.setNotificationPayloadUserLoginId(mCursor.getString(mCursor.getColumnIndex(
                                "userLoginID")));
                    }
                    com.google.gson.Gson gson = new Gson();
                    // The items column holds the JSON written by insertRecords. It is parsed as a
                    // whole NotificationPayloadRequestModel, and only its item list is copied onto
                    // this row's model.
                    if ((!mCursor.isNull(mCursor.getColumnIndex("items")))) {
                        String itemjson = mCursor.getString(mCursor.getColumnIndex(
                                "items"));
                        NotificationPayloadRequestModel itemArrModel = gson.fromJson(itemjson, NotificationPayloadRequestModel.class);
                        notificationModel.setNotificationPayloadItems(itemArrModel.getNotificationPayloadItems());
                    }

                    _list.add(notificationModel);
                    mCursor.moveToNext();
                }

                // The list goes into the DTO's existing bundle; if that bundle is null, the
                // exception is caught below and DB_ERROR is set.
                mDbResultDTO.getBundle().putSerializable("result_data", _list);
                mDbResultDTO.setResultCode(0);

            } else {
                EzyTrakLogger.debug(TAG, "cursor empty");
                mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
            }
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    @Override
    public void insertRecords() {

        EzyTrakLogger.debug(TAG, "insertRecords start");
        try {

            NotificationPayloadRequestModel item = (NotificationPayloadRequestModel)mDbResultDTO.getBundle().getSerializable("request_data");

            // With no request_data, nothing is inserted and the result code is left as it was.
            if(item != null){
                ContentValues cv = new ContentValues();

                cv.put("loginID" , item.getNotificationPayloadLoginId());
                cv.put("actionID" , item.getNotificationPayloadActionID());
                cv.put("userLoginID" , item.getNotificationPayloadUserLoginId());
                cv.put("tokenID" , item.getNotificationPayloadTokenId());
                cv.put("message" , item.getNotificationPayloadMessage());
                // The requestID is stored upper-cased, and updateStatus upper-cases its argument
                // too, so the two match whatever case the ID arrived in. A null request ID throws
                // here and ends as DB_ERROR.
                cv.put("requestID", item.getNotificationPayloadRequestId().toUpperCase());
                cv.put("dateTimeStamp" , item.getNotificationPayloadDateStamp());
                cv.put("deviceID" , item.getNotificationPayloadDeviceId());
                // Every inserted row starts as new; updateStatus later changes it to processed.
                cv.put("status",  "new");

                // Items are written only when the list is non-empty; for example, item numbers X
                // and Y become {"items":[{"item":X},{"item":Y}]}. Otherwise the items column is
                // left out of the insert.
                if(item.getNotificationPayloadItems()!= null && item.getNotificationPayloadItems().size()>0) {
                    JSONObject finalObj = new JSONObject();
                    JSONArray itemArrObj = new JSONArray();
                    for (NotificationPayloadItemsModel notificaitonModel : item.getNotificationPayloadItems()) {
                        JSONObject itemobj = new JSONObject();
                        itemobj.put("item", notificaitonModel.getNotificationPayloadItemsNumber());
                        itemArrObj.put(itemobj);
                    }
                    finalObj.put("items", itemArrObj);

                    cv.put("items", finalObj.toString());
                }

                mSQLiteDB.insert("Notification", null, cv);
                mDbResultDTO.setResultCode(0);
            }

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }

        EzyTrakLogger.debug(TAG, "insertRecords end");
    }

    @Override
    public void updateRecords() {

    }

    @Override
    public void deleteRecords() {

        EzyTrakLogger.debug(TAG, "deleteRecords called");
        try {
            // A null where-clause deletes every row in the table.
            mSQLiteDB.delete("Notification", null, null);
            mDbResultDTO.setResultCode(0);
        } catch (Exception ex){
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    /**
     * Returns whatever getResult returns, which is null for an asynchronous call.
     */
    public Bundle updateNotificationProcessedStatus(boolean isCallAsync){

        EzyTrakLogger.debug(TAG, "updateNotificationProcessedStatus called");
        return getResult(isCallAsync);
    }

    @Override
    public void updateStatus() {
        EzyTrakLogger.debug(TAG, "updateStatus called start");
        try {
            NotificationPayloadRequestModel notificationPayloadRequestModel = (NotificationPayloadRequestModel)mDbResultDTO.getBundle().getSerializable("request_data");
            if(notificationPayloadRequestModel != null){
                ContentValues cv = new ContentValues();
                cv.put("status",  "processed");

                // Matches rows whose userLoginID is LIKE the stored login ID and whose requestID
                // equals the upper-cased request ID. SQLite's LIKE ignores ASCII case, so login
                // IDs that differ only in case also match.
                String sSelection = "userLoginID" + " LIKE ?" + " AND " +
                        "requestID" + "=?";
                String[] sSelectionArgs = {EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                        notificationPayloadRequestModel.getNotificationPayloadRequestId().toUpperCase()};
                // The updated-row count is not checked, so the result code is 0 even when no row
                // matched.
                long p = mSQLiteDB.update("Notification", cv, sSelection, sSelectionArgs);
                mDbResultDTO.setResultCode(0);
                EzyTrakLogger.debug(TAG, "updateStatus successful for RequestId :"+notificationPayloadRequestModel.getNotificationPayloadRequestId());
            } else {
                // Missing request_data is reported as DB_INPUT_PARAM_ERROR rather than skipped as
                // in insertRecords.
                mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
            }

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
        EzyTrakLogger.debug(TAG, "updateStatus called end");
    }

    @Override
    public void recordCount() {

    }
}
