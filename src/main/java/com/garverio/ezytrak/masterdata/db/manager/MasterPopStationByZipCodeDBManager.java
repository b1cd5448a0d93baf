/*
 * Keeps the table that maps zip codes to POP stations and returns one station for a query. It
 * follows the same handler-based flow as the other managers. getResult(true) starts backgroundTh,
 * which calls getDBConnection, executeDBOperation and closeDataBaseConnection and posts the
 * ResultDTO under result_msg; getResult(false) returns execute(). Requests and results pass
 * through mDbResultDTO, whose bundle holds request_data for inserts and result_data for a
 * retrieve.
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
import com.garverio.ezytrak.model.MasterPopStationByZipCode;

import java.util.ArrayList;

public class MasterPopStationByZipCodeDBManager extends DBManager {

    private final String TAG = MasterPopStationByZipCodeDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;

    /**
     * This constructor will construct MasterPopStationByZipCodeDBManager object
     */
    public MasterPopStationByZipCodeDBManager(Handler handler, ResultDTO result) {
        super(result);
        EzyTrakLogger.debug(TAG, "MasterPopStationByZipCodeDBManager() called");
        mResponseHandler = handler;
    }

    @Override
    public void updateStatus() {
    }

    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        // Selection and args go straight to the query; null for both returns every row, of which
        // only the first is used.
        Cursor mCursor = mSQLiteDB.query("MasterPopStationZipCode", mDbResultDTO.getDbColumns(),
                mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);
        // moveToFirst is false for an empty result, so no match gives DB_ZERO_RECORDS and nothing
        // in result_data. Only the first row is read: a zip code matching three rows returns
        // whichever row the query yields first.
        if (mCursor != null && mCursor.moveToFirst()) {
            MasterPopStationByZipCode masterPopStationByZipCode = new MasterPopStationByZipCode();
            // A null column leaves the matching model field unset.
            if (!mCursor.isNull(mCursor.getColumnIndex("POPStationCode"))) {
                masterPopStationByZipCode.setPopStationCode(mCursor.getString(mCursor.getColumnIndex("POPStationCode")));
            }
            if (!mCursor.isNull(mCursor.getColumnIndex("POPStationName"))) {
                masterPopStationByZipCode.setPopStaionName(mCursor.getString(mCursor.getColumnIndex("POPStationName")));
            }
            if (!mCursor.isNull(mCursor.getColumnIndex("ZipCode"))) {
                masterPopStationByZipCode.setZipCode(mCursor.getString(mCursor.getColumnIndex("ZipCode")));
            }
            mDbResultDTO.getBundle().putSerializable("result_data", masterPopStationByZipCode);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
        // Closing here, after both branches, also covers an empty but non-null cursor.
        if (mCursor != null) {
            mCursor.close();
        }
    }

    @Override
    public void insertRecords() {
        // The table is cleared inside the transaction, only for a non-empty list, so a null or
        // empty list (code 8) or a rolled-back batch keeps the old rows.
        EzyTrakLogger.debug(TAG, "insertMasterPopStationByZipCode called");
        // One ContentValues is reused, but all three keys are set for every item, so no value
        // carries over between rows.
        ContentValues values = new ContentValues();
        ArrayList<MasterPopStationByZipCode> masterPopStationByZipCodeArrayList = (ArrayList<MasterPopStationByZipCode>) mDbResultDTO.getBundle().getSerializable("request_data");
        try {
            if (masterPopStationByZipCodeArrayList != null && masterPopStationByZipCodeArrayList.size() > 0) {
                mSQLiteDB.beginTransaction();
                mSQLiteDB.delete("MasterPopStationZipCode", null, null);
                for (MasterPopStationByZipCode masterPopStationByZipCode : masterPopStationByZipCodeArrayList) {
                    values.put("POPStationCode", masterPopStationByZipCode.getPopStationCode());
                    values.put("POPStationName", masterPopStationByZipCode.getPopStaionName());
                    values.put("ZipCode", masterPopStationByZipCode.getZipCode());
                    mSQLiteDB.insert("MasterPopStationZipCode", null, values);
                }
                // Commits the delete and all inserts together when endTransaction runs in finally.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }
        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.getMessage().toString());
        } finally {
            // endTransaction is called only when a transaction began, which does not happen for a
            // null or empty list. Without setTransactionSuccessful, as after an exception, it
            // rolls the batch back.
            if (mSQLiteDB.inTransaction()) {
                mSQLiteDB.endTransaction();
            }
        }
        EzyTrakLogger.debug(TAG, "insertMasterPopStationByZipCode end");
    }

    @Override
    public void updateRecords() {
    }

    @Override
    public void deleteRecords() {
    }

    @Override
    public void recordCount() {
    }

    @Override
    public Bundle getResult(boolean isThread) {
        EzyTrakLogger.debug(TAG, "getResult called");
        if (isThread) {
            // A Thread starts only once, so a second threaded call on the same instance throws
            // IllegalThreadStateException.
            backgroundTh.start();
            return null;
        } else return execute();
    }

    /**
     * This thread runs the database operation and posts the result to the response handler.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            try {
                getDBConnection();
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception ex) {
                // Failures while connecting, running or closing become DB_ERROR, so the handler
                // always receives a message.
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }

    });

}
