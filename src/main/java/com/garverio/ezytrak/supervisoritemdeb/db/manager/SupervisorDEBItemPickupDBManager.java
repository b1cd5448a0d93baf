/*
 * Keeps supervisor item pickup jobs in the PickupDEBItemTable SQLite table, with the same
 * structure as the delivery manager. A ResultDTO given to the constructor carries both the inputs
 * and the result code, and each public wrapper forwards to getResult. A synchronous call returns
 * the Bundle from the inherited execute(). An asynchronous call starts backgroundTh, which posts
 * that Bundle to the Handler as Message data. Rows are matched by login id and pickup job id, and
 * each row carries an item count. No DRS id is written.
 */
package com.garverio.ezytrak.supervisoritemdeb.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.GetSupervisorDEBItemPickup;
import com.garverio.ezytrak.requestmodels.UpdateSuperviorDEBItemPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class SupervisorDEBItemPickupDBManager extends DBManager {

    private final String TAG = SupervisorDEBItemPickupDBManager.class.getSimpleName();
    /**
     * Receives the result Message in async mode, so it must be set before backgroundTh runs.
     */
    private Handler mResponseHandler = null;

    public SupervisorDEBItemPickupDBManager(Handler hnd, ResultDTO res) {
        super(res);
        EzyTrakLogger.debug(TAG,"SupervisorDEBItemPickupDBManager() called");
        mResponseHandler = hnd;
    }

    /**
     * Background thread that executes the operation and posts the result to the response handler
     */

    public Thread backgroundTh = new Thread(new Runnable() {
        // Because this Thread is built once per instance and can be started only once, a second
        // asynchronous getResult call on the same manager makes start() throw
        // IllegalThreadStateException.
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG,"backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            msgObj.setData(execute());
            mResponseHandler.sendMessage(msgObj);
        }
    });

    /**
     * Returns the execute() Bundle when synchronous. When asynchronous it returns null, and the
     * Bundle is delivered through mResponseHandler.
     */
    @Override
    public Bundle getResult(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG, "getResult called");
        if (isAsyncExecutn)
            backgroundTh.start();
        else return execute();
        return null;
    }

    /**
     * API call method for CRUD operations on supervisor item pickup table
     * @param isAsyncExecutn :: required mode of execution, pass value `true` for Asynchronous execution
     *                       and `false` for Synchronous execution
     * @return the corresponding resultset, or null for Asynchronous execution
     */

    public Bundle updateSupervisorDEBItemPickup(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG, "updateSupervisorDEBItemDelivery() called");
        return getResult(isAsyncExecutn);
    }

    /**
     * Every wrapper makes the same getResult call, so which operation runs does not come from the
     * wrapper chosen. This one and deleteAllRecords discard the synchronous Bundle.
     */
    public void insertSupervisorDEBItemPickupRecords(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG,"insertSupervisorDEBItemDeliveryRecords() called");
        getResult(isAsyncExecutn);
    }

    public void deleteAllRecords(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG,"deleteAllRecords() called");
        getResult(isAsyncExecutn);
    }

    public Bundle retrieveSupervisorDEBItemPickupRecords(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG,"retrieveSupervisorDEBItemDeliveryRecords() called");
        return getResult(isAsyncExecutn);
    }

    /**
     * DB Operations for Supervisor DEB pickup Item table
     */

    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG,"Supervisor Item DEB Pickup retrieveRecords called");
        // The projection, selection, arguments and ordering are taken from the DTO. A query with
        // no matches still returns a non-null empty cursor, which produces an empty list with code
        // 0. DB_ZERO_RECORDS is used only for a null cursor.
        Cursor mCursor = mSQLiteDB.query("PickupDEBItemTable",
                mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, mDbResultDTO.getDbOrderByClause());

        if (mCursor != null) {
            // If a read throws, result_data is not filled and the result code is set to 8.
            try {
                // The result is stored under result_data as a bare ArrayList of job objects, not
                // wrapped in a model as the delivery manager does.
                ArrayList<GetSupervisorDEBItemPickup> itemDEBDeliveryItemsModel = new ArrayList<GetSupervisorDEBItemPickup>();

                // iterate rows while row not last
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    GetSupervisorDEBItemPickup itemDEBPickupJob = new GetSupervisorDEBItemPickup();

                    if(!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))){
                        itemDEBPickupJob.setGetItemDEBPickupJobID(mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
                    }

                    if(!mCursor.isNull(mCursor.getColumnIndex("ReasonCode"))){
                        itemDEBPickupJob.setGetItemDEBPickupReasonCode(mCursor.getString(mCursor.getColumnIndex("ReasonCode")));
                    }

                    if(!mCursor.isNull(mCursor.getColumnIndex("StatusCode"))){
                        itemDEBPickupJob.setGetItemDEBPickupStatusCode(mCursor.getString(mCursor.getColumnIndex("StatusCode")));
                    }

                    // ItemCount is read with getInt. A NULL count leaves the field at the job
                    // object's default.
                    if(!mCursor.isNull(mCursor.getColumnIndex("ItemCount"))){
                        itemDEBPickupJob.setGetItemDEBPickupItemCount(mCursor.getInt(mCursor.getColumnIndex("ItemCount")));
                    }

                    // add deb item pickup entity to list
                    itemDEBDeliveryItemsModel.add(itemDEBPickupJob);
                    // move to next row
                    mCursor.moveToNext();
                }
                // put into dto object
                mDbResultDTO.getBundle().putSerializable("result_data", itemDEBDeliveryItemsModel);
                // set the status code
                mDbResultDTO.setResultCode(0);
                EzyTrakLogger.debug(TAG,"record retrieval success for Item DEB Pickup.");
            } catch (Exception e) {
                // handle exception inner catch block
                EzyTrakLogger.error(TAG, e.toString());
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            } finally {
                // The cursor is closed whether reading succeeded or threw.
                mCursor.close();
            }
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty for Item DEB Pickup records.");
            // no records in db
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }

    }

    @Override
    public void updateStatus() {
        /* Nothing to write here*/
    }

    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG,"insertRecords called");

        // Jobs come from bundle_data. A null or empty list writes nothing and does not set a
        // result code.
        try {
            // contents of database
            ContentValues values = new ContentValues();
            // content values
            ArrayList<GetSupervisorDEBItemPickup> itemDEBPickupJobsList = (ArrayList<GetSupervisorDEBItemPickup>)
                    mDbResultDTO.getBundle().getSerializable("bundle_data");

            // put each item into the database
            if(itemDEBPickupJobsList != null && itemDEBPickupJobsList.size() > 0) {

                // The login id is read once, but CourierId is looked up again on every row.
                EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
                String loginId = pref.getLoginId("Login_Id_Prefs");
                EzyTrakLogger.debug(TAG, "Item DEB Pickup insert data: " + itemDEBPickupJobsList.toString());
                for (GetSupervisorDEBItemPickup itemDEBPickupItem: itemDEBPickupJobsList) {

                    // The same ContentValues is reused across rows. Every pass puts the same six
                    // keys (LoginID, CourierID, ItemCount, ReasonCode, StatusCode, PickupJobID),
                    // so nothing carries over from the previous job.
                    values.put("LoginID", loginId);
                    values.put("CourierID", pref.getValue("CourierId", ""));
                    values.put("ItemCount", itemDEBPickupItem.getGetItemDEBPickupItemCount());
                    // The reason code is also rejected when it is the literal text "null" in any
                    // letter case, so "NULL" and "  " both become "". The status code has no such
                    // check, so a "null" status is stored as given.
                    if (itemDEBPickupItem.getGetItemDEBPickupReasonCode() != null
                            && itemDEBPickupItem.getGetItemDEBPickupReasonCode().trim().length() > 0
                            && !itemDEBPickupItem.getGetItemDEBPickupReasonCode().equalsIgnoreCase("null")) {
                        values.put("ReasonCode", itemDEBPickupItem.getGetItemDEBPickupReasonCode());
                    } else {
                        values.put("ReasonCode", "");
                    }
                    if (itemDEBPickupItem.getGetItemDEBPickupStatusCode() != null
                            && itemDEBPickupItem.getGetItemDEBPickupStatusCode().trim().length() > 0) {
                        values.put("StatusCode", itemDEBPickupItem.getGetItemDEBPickupStatusCode());
                    } else {
                        values.put("StatusCode", "");
                    }

                    // The job id is trimmed. A null job id throws here and leads to DB_ERROR.
                    values.put("PickupJobID", itemDEBPickupItem.getGetItemDEBPickupJobID().trim());

                    // A failed insert returns -1 rather than throwing, so it appears only in the
                    // log and the result code still becomes 0.
                    long id = mSQLiteDB.insert("PickupDEBItemTable", null, values);
                    EzyTrakLogger.debug(TAG, "Item DEB Pickup inserted record id: " + id);

                }
                EzyTrakLogger.debug(TAG,"Item DEB Pickup insert records end");
                mDbResultDTO.setResultCode(0);
            }

        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            // invalid columns in db / column not found
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void updateRecords() {
        EzyTrakLogger.debug(TAG,"updateRecords called");
        // Jobs come from request_data. A null or empty list gives DB_INPUT_PARAM_ERROR.
        try {
            // contents of database
            ContentValues values = new ContentValues();
            // content values
            ArrayList<UpdateSuperviorDEBItemPickupModel> itemDEBPickupJobsList = (ArrayList<UpdateSuperviorDEBItemPickupModel>)
                    mDbResultDTO.getBundle().getSerializable("request_data");

            // put each item into the database
            if(itemDEBPickupJobsList != null && itemDEBPickupJobsList.size() > 0) {
                // This single preferences wrapper supplies both the location and the login id on
                // every pass.
                EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
                for (UpdateSuperviorDEBItemPickupModel itemDEBPickupJob: itemDEBPickupJobsList) {

                    if (itemDEBPickupJob.getReasonCode() != null
                            && itemDEBPickupJob.getReasonCode().trim().length() > 0) {
                        values.put("ReasonCode", itemDEBPickupJob.getReasonCode());

                    } else {
                        values.put("ReasonCode", "");
                    }

                    if (itemDEBPickupJob.getStatusCode() != null
                            && itemDEBPickupJob.getStatusCode().trim().length() > 0) {
                        values.put("StatusCode", itemDEBPickupJob.getStatusCode());
                    } else {
                        // A blank status becomes the integer 0, whereas insertRecords stores an
                        // empty string.
                        values.put("StatusCode", 0);
                    }

                    // Missing coordinates are written as the string "0".
                    values.put("latitude", pref.getValue("Location_Latitude", "0"));
                    values.put("longitude", pref.getValue("Location_Longitude", "0"));

                    // Each job updates all rows for the current login whose PickupJobID equals the
                    // trimmed job id.
                    String selection = "LoginID=? AND PickupJobID=?";

                    long id = mSQLiteDB.update("PickupDEBItemTable", values,
                            selection, new String[]{pref.getLoginId("Login_Id_Prefs"), itemDEBPickupJob.getPickupJobID().trim()});
                    // The logged value is the count of rows changed. 0 means no row matched, and
                    // success is still reported.
                    EzyTrakLogger.debug(TAG, "Item DEB Pickup update record ID:::" + String.valueOf(id));
                }
                EzyTrakLogger.debug(TAG, "Item DEB Pickup update records end");
                mDbResultDTO.setResultCode(0);
            } else {
                EzyTrakLogger.debug(TAG, "Item DEB Pickup update records error");
                mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
            }

        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            // invalid columns in db / column not found
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG,"Item DEB Pickup deleteRecords called");
        // Selection and arguments come from the DTO, and a null selection deletes every row. The
        // number of deleted rows is not used.
        try {
            // delete
            mSQLiteDB.delete("PickupDEBItemTable", mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
            // success
            mDbResultDTO.setResultCode(0);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            // invalid col, both where clause and col and col names in delete method
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }

    }

    /**
     * Intentionally empty, so no count is produced and the result code stays as it was.
     */
    @Override
    public void recordCount() {
        // nothing to write here
    }
}
