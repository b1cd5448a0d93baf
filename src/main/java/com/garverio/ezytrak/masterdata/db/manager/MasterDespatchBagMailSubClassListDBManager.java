/*
 * Loads and fully replaces the rows of the MasterDespatchBagMailSubClass table, passing data
 * through the ResultDTO held by the DBManager base class. For reads, the caller sets columns,
 * selection and selection args on the DTO; for writes, it puts a list under "request_data". It
 * then calls one of the two public wrappers, and both go through getResult. getResult either runs
 * the base class's execute on the calling thread and returns its Bundle, or starts backgroundTh,
 * which opens the connection, runs the operation, closes it and posts the DTO to the response
 * Handler under "result_msg". Result code 0 marks success, and reads store their list under
 * "result_data".
 */
package com.garverio.ezytrak.masterdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.MasterDespatchBagMailSubClass;

import java.util.ArrayList;

public class MasterDespatchBagMailSubClassListDBManager extends DBManager {

    private final String TAG = MasterDespatchBagMailSubClassListDBManager.class.getSimpleName();
    /**
     * Receives the finished ResultDTO from backgroundTh, which calls obtainMessage on it, so it
     * must be non-null whenever getResult is called with isAsync true.
     */
    private Handler mResponseHandler = null;

    public MasterDespatchBagMailSubClassListDBManager(Handler responseHandler, ResultDTO result) {
        super(result);
        EzyTrakLogger.debug(TAG, "MasterDespatchBagMailSubClassListDBManager() called");
        this.mResponseHandler = responseHandler;
    }

    /**
     * Builds one model object per row from the four code columns. No order-by is passed, so rows
     * come back in whatever order SQLite yields. For an empty table moveToFirst finds nothing and
     * isAfterLast is already true, so the loop is skipped and an empty list is stored with code 0;
     * DB_ZERO_RECORDS is set only when query returns no cursor at all.
     */
    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        Cursor mCursor = mSQLiteDB.query("MasterDespatchBagMailSubClass",
                this.mDbResultDTO.getDbColumns(),
                this.mDbResultDTO.getDbSelection(),
                this.mDbResultDTO.getDbSelectionArgs(),
                null, null, null);

        if (mCursor != null) {
            ArrayList<MasterDespatchBagMailSubClass> masterDespatchBagMailSubClassArrayList = new ArrayList<MasterDespatchBagMailSubClass>();
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                MasterDespatchBagMailSubClass masterDespatchBagMailSubClass = new MasterDespatchBagMailSubClass();

                // A NULL cell leaves the matching model field unset rather than storing a value
                // read from it; the same rule holds for the next three columns.
                if (!mCursor.isNull(mCursor.getColumnIndex("ItemCategoryCode"))) {
                    masterDespatchBagMailSubClass.setItemCategoryCode(mCursor.getString(mCursor
                            .getColumnIndex("ItemCategoryCode")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("ItemTypeCode"))) {
                    masterDespatchBagMailSubClass.setItemTypeCode(mCursor.getString(mCursor
                            .getColumnIndex("ItemTypeCode")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("MailSubClassCode"))) {
                    masterDespatchBagMailSubClass.setMailSubClassCode(mCursor.getString(mCursor
                            .getColumnIndex("MailSubClassCode")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("ServiceTypeCode"))) {
                    masterDespatchBagMailSubClass.setServiceTypeCode(mCursor.getString(mCursor
                            .getColumnIndex("ServiceTypeCode")));
                }

                masterDespatchBagMailSubClassArrayList.add(masterDespatchBagMailSubClass);
                mCursor.moveToNext();
            }
            // Closed before the list is published; the model objects hold the strings already
            // read, so nothing after this point needs the cursor.
            mCursor.close();
            this.mDbResultDTO.getBundle().putSerializable("result_data", masterDespatchBagMailSubClassArrayList);
            this.mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            this.mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    /**
     * Full replace: rows are deleted inside the same transaction as the inserts, once the list
     * holds rows. A null or empty list therefore leaves the table as it is and sets code 8.
     */
    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG, "insertMasterDespatchBagMailSubClassList called");
        // One ContentValues serves every row: each pass puts all four keys again, overwriting the
        // previous row's values before the insert.
        ContentValues values = new ContentValues();
        // Unchecked cast of the caller's list; a bundle entry of another type throws here, before
        // beginTransaction, so no transaction is left open by it.
        ArrayList<MasterDespatchBagMailSubClass> masterDespatchBagMailSubClassArrayList = (ArrayList<MasterDespatchBagMailSubClass>) mDbResultDTO
                .getBundle().getSerializable("request_data");
        mSQLiteDB.beginTransaction();
        try {
            if (masterDespatchBagMailSubClassArrayList != null
                    && masterDespatchBagMailSubClassArrayList.size() > 0) {
                mSQLiteDB.delete("MasterDespatchBagMailSubClass", null, null);
                for (MasterDespatchBagMailSubClass masterCountryExchange : masterDespatchBagMailSubClassArrayList) {
                    values.put("ItemCategoryCode", masterCountryExchange.getItemCategoryCode());
                    values.put("ItemTypeCode", masterCountryExchange.getItemTypeCode());
                    values.put("MailSubClassCode", masterCountryExchange.getMailSubClassCode());
                    values.put("ServiceTypeCode", masterCountryExchange.getServiceTypeCode());

                    mSQLiteDB.insert("MasterDespatchBagMailSubClass", null, values);
                }
                // If any insert throws, this line is skipped and endTransaction rolls back the
                // delete and the inserts, and the catch sets code 8.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }
        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.toString());
        } finally {
            // Runs on every path out of the try, including the empty-list branch, so the
            // transaction opened above is closed each time; without setTransactionSuccessful the
            // close rolls back.
            mSQLiteDB.endTransaction();
        }
        EzyTrakLogger.debug(TAG, "insertMasterDespatchBagMailSubClassList end");
    }

    @Override
    public void updateRecords() {

    }

    @Override
    public void deleteRecords() {

    }

    @Override
    public void updateStatus() {

    }

    /**
     * With isAsync true this returns null at once and the result arrives only as a Handler
     * message; otherwise it returns whatever the base class's execute yields, on the calling
     * thread.
     */
    @Override
    public Bundle getResult(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "getResult called");

        if (isAsync) {
            backgroundTh.start();
            return null;
        }
        return super.execute();
    }

    /**
     * Built once with the manager, and a Thread can be started only once, so each instance serves
     * at most one asynchronous call.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {

            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            try {
                getDBConnection();
                // The inner finally closes the connection even when the operation throws; the
                // outer catch then records DB_ERROR, which also covers a failure while opening the
                // connection.
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception ex) {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }
            // Reached on both the success and the failure path, so the Handler gets the DTO either
            // way and reads the outcome from its result code.
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });


    @Override
    public void recordCount() {

    }

    @Override
    public void updateEtaDetails() {

    }

    /**
     * Write entry point: request_data must already be in the DTO's bundle, and the return value is
     * null when isAsync is true.
     */
    public Bundle insertMasterDespatchBagMailSubClass(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "insertMasterDespatchBagMailSubClass() called");
        return getResult(isAsync);
    }

    /**
     * Fixed to the asynchronous path, so the list is read from the DTO in the Handler message and
     * never returned here.
     */
    public void retrieveMasterDespatchBagMailSubClass() {
        EzyTrakLogger.debug(TAG, "retrieveMasterDespatchBagMailSubClass() called");
        getResult(true);
    }


}
