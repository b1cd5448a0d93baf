/*
 * Runs reads, inserts, deletes and counts on the Allocations table, using the selection, columns
 * and request data held in the shared result DTO. Each outcome is written back into that DTO as a
 * result code plus a result_data entry. getResult either runs the inherited execute on the
 * caller's thread and returns its Bundle, or starts the background thread. That thread opens a
 * connection, runs the inherited operation, closes the connection and posts the DTO to the
 * response handler. Rows map to SupervisorAllocationModel by route id, item number and creation
 * time.
 */
package com.garverio.ezytrak.supervisorallocation.db.manager;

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
import com.garverio.ezytrak.model.SupervisorAllocationModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.Date;

/**
 * DataBaseManager class to interact SupervisorAllocationView with Data Base.
 */

public class SupervisorAllocationDBManager extends DBManager {
    private final String TAG = SupervisorAllocationDBManager.class.getSimpleName();
    /**
     * The handler receives one message per background run and must be non-null before the thread
     * starts.
     */
    private Handler mResponseHandler = null;

    public SupervisorAllocationDBManager(Handler responseHandler,
                                         ResultDTO resultDTO) {
        super(resultDTO);
        EzyTrakLogger.debug(TAG, "SupervisorAllocationDBManager() called");
        mResponseHandler = responseHandler;
    }

    /**
     * The thread is created once per instance, and a Java thread can start only once, so each
     * manager allows at most one asynchronous getResult.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle b = new Bundle();
            try {
                // The connection is closed in finally even if the operation throws. Any exception,
                // including one from opening, sets DB_ERROR, and the message is still sent.
                getDBConnection();
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception ex) {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }
            // The DTO itself travels under result_msg, carrying the code and any result_data set
            // by the operation.
            b.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(b);
            mResponseHandler.sendMessage(msgObj);
        }
    });

    @Override
    public void updateRecords() {

    }

    @Override
    public Bundle getResult(boolean isAsyncTask) {
        EzyTrakLogger.debug(TAG, "getResult called");
        // Asynchronous calls return null at once and deliver the result through the handler;
        // synchronous calls return the Bundle from execute.
        if (isAsyncTask) {
            backgroundTh.start();
            return null;
        } else {
            return execute();
        }
    }

    /**
     * Delete All records from Selected DB.
     */
    public void deleteAllRecords(boolean isAsyncTask) {
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        // This only delegates to getResult, so what runs depends on how the result DTO was set up
        // beforehand.
        getResult(isAsyncTask);
    }

    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG, "insertRecords called");
        // One ContentValues is reused for all rows; each put overwrites the same four keys, so
        // every insert carries only the current row's values.
        ContentValues supervisorAllocationContentValues = new ContentValues();
        ArrayList<SupervisorAllocationModel> selectSupAlloc = (ArrayList<SupervisorAllocationModel>) mDbResultDTO.getBundle().getSerializable("request_data");
        if (selectSupAlloc != null && selectSupAlloc.size() > 0) {
            // Every inserted row gets the same login id from shared preferences.
            final String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper
                    (EzyTrakApplication.getContext()).getLoginId
                    ("Login_Id_Prefs");
            boolean insertFailed = false;
            for (SupervisorAllocationModel supAllocModel : selectSupAlloc) {
                supervisorAllocationContentValues.put("LoginID", loginId);
                supervisorAllocationContentValues.put("RouteID", supAllocModel.getRouteId());
                supervisorAllocationContentValues.put("ItemNumber", supAllocModel.getItemNumber());
                // The time is stored as epoch milliseconds, which retrieveRecords turns back into
                // a Date.
                supervisorAllocationContentValues.put("CreatedDateTime", supAllocModel.getCreatedDateTime().getTime());
                if (mSQLiteDB.insert("Allocations", null, supervisorAllocationContentValues) == -1) {
                    insertFailed = true;
                }
                // Code 0 is set while every row so far has been stored; once an insert returns -1
                // the code stays 8.
                mDbResultDTO.setResultCode(insertFailed ? 8 : 0);
            }
        } else {
            // A null or empty request list is reported as DB_ERROR without touching the table.
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
        EzyTrakLogger.debug(TAG, "insert records end");
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");
        try {
            // This deletes every row matching the DTO's selection and args, or every row if the
            // selection is null.
            int recordDeleted = mSQLiteDB.delete("Allocations", mDbResultDTO.getDbSelection(),
                    mDbResultDTO.getDbSelectionArgs());
            // The code is 0 when at least one row was deleted, 2 when nothing matched, and
            // DB_ERROR on an exception.
            if (recordDeleted > 0) {
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(2);
            }
        } catch (Exception e) {
            EzyTrakLogger.warning(TAG, e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        Cursor mCursor;
        if (mDbResultDTO.getDbSelection() == null && mDbResultDTO.getDbSelectionArgs() == null) {
            mCursor = mSQLiteDB.query("Allocations", mDbResultDTO.getDbColumns(),
                    null, null, null, null, null);
        } else {
            mCursor = mSQLiteDB.query("Allocations", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
                    mDbResultDTO.getDbSelectionArgs(), null, null, null);
        }
        if (mCursor != null) {
            ArrayList<SupervisorAllocationModel> supervisorAllocationModel = new ArrayList<SupervisorAllocationModel>();
            // On an empty cursor, moveToFirst leaves it past the last row, so the loop is skipped
            // and an empty list is stored with code 0.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                SupervisorAllocationModel allocationModel = new SupervisorAllocationModel();
                // A null column is skipped, leaving that model field unset.
                if (!mCursor.isNull(mCursor.getColumnIndex("RouteID"))) {
                    allocationModel.setRouteId(mCursor.getString(mCursor.getColumnIndex("RouteID")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("ItemNumber"))) {
                    allocationModel.setItemNumber(mCursor.getString(mCursor.getColumnIndex("ItemNumber")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("CreatedDateTime"))) {
                    allocationModel.setCreatedDateTime(new Date(mCursor.getLong(mCursor.getColumnIndex("CreatedDateTime"))));
                }
                supervisorAllocationModel.add(allocationModel);
                mCursor.moveToNext();
            }
            mCursor.close();
            mDbResultDTO.getBundle().putSerializable("result_data", supervisorAllocationModel);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }

    }

    @Override
    public void updateStatus() {

    }

    @Override
    public void recordCount() {
        EzyTrakLogger.debug(TAG, "recordCount called");
        Cursor mCursor = mSQLiteDB.query("Allocations",
                mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(),
                null, null, null);
        if (mCursor != null) {
            // The count of matching rows is stored as result_data, and zero matches still give
            // code 0.
            int count = mCursor.getCount();
            mCursor.close();
            EzyTrakLogger.debug(TAG, "DB Count :" + count);
            mDbResultDTO.getBundle().putSerializable("result_data", count);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }
}
