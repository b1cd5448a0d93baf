/*
 * Reads, replaces and clears the MasterLocation table through the shared DBManager base. The
 * ResultDTO given to the constructor carries the request: the columns, an optional selection and a
 * request_data list. The same DTO receives the result code and a result_data list of
 * MasterLocationModel rows. getResult either runs the inherited execute() on the caller's thread
 * and returns its Bundle, or starts backgroundTh. That thread opens the connection, runs the
 * inherited executeDBOperation, closes the connection and posts the DTO to the response Handler.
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
import com.garverio.ezytrak.model.MasterLocationModel;

import java.util.ArrayList;

public class MasterLocationDBManager extends DBManager {
    private final String TAG = MasterLocationDBManager.class.getSimpleName();
    /**
     * Only backgroundTh reads this handler in this class; it receives the finished ResultDTO under
     * the key result_msg.
     */
    private Handler mResponseHandler = null;

    public MasterLocationDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
        super(dbResultDTO);
        EzyTrakLogger.debug(TAG, "MasterLocationDBManager() called");
        mResponseHandler = responseHandler;
    }

    @Override
    public void updateStatus() {
        // Starts the background thread, so it uses up the single start that backgroundTh allows
        // for this instance, the same as every other asynchronous call.
        EzyTrakLogger.debug(TAG, "updateStatus() called");
        getResult(true);
    }

    @Override
    public void recordCount() {
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");

        try {
            // A null where clause removes every row; this method opens no connection itself, so
            // mSQLiteDB must already be open when it runs.
            mSQLiteDB.delete("MasterLocation", null, null);
            mDbResultDTO.setResultCode(0);
        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public Bundle getResult(boolean isAsync){
        EzyTrakLogger.debug(TAG, "getResult called");
        // With isAsync true this returns null at once and the result arrives later as a Handler
        // message; otherwise execute() runs on the calling thread. A Thread can be started only
        // once, so a second asynchronous call on the same instance throws
        // IllegalThreadStateException.
        if(isAsync) {
            backgroundTh.start();
            return null;
        }else {
            return execute();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");

        Cursor mCursor = null;
        // Both null gives an unfiltered query; if only one of them is set, the else branch passes
        // it along with the other as null.
        if (mDbResultDTO.getDbSelection() == null && mDbResultDTO.getDbSelectionArgs() == null) {
            mCursor = mSQLiteDB.query("MasterLocation", mDbResultDTO.getDbColumns(), null, null, null, null, null);
        } else {
            mCursor = mSQLiteDB.query("MasterLocation", mDbResultDTO.getDbColumns(), mDbResultDTO
                    .getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);
        }

        // An empty table still yields a non-null cursor: moveToFirst fails, isAfterLast is already
        // true, the loop is skipped, and an empty list is stored with code 0. DB_ZERO_RECORDS is
        // set only when query returns null.
        if (mCursor != null) {
            ArrayList<MasterLocationModel> masterLocationList = new ArrayList<>();
            mCursor.moveToFirst();
            MasterLocationModel masterLocationModel = null;
            while (!mCursor.isAfterLast()) {
                masterLocationModel = new MasterLocationModel();
                // Each named column must be in the projection from getDbColumns (a null projection
                // selects all columns), since getColumnIndex returns -1 for an absent one; a NULL
                // value leaves that model field unset.
                if (!mCursor.isNull(mCursor.getColumnIndex("LocationID"))) {
                    masterLocationModel.setLocationId(mCursor.getString(mCursor.getColumnIndex("LocationID")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("LocationTypeID"))) {
                    masterLocationModel.setLocationTypeId(mCursor.getString(mCursor.getColumnIndex("LocationTypeID")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("Description"))) {
                    masterLocationModel.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("LastUpdatedDatetime"))) {
                    masterLocationModel.setLastUpdatedDatetime(mCursor.getString(mCursor.getColumnIndex("LastUpdatedDatetime")));
                }
                masterLocationList.add(masterLocationModel);
                mCursor.moveToNext();
            }
            mCursor.close();
            // Callers find the rows in the DTO's own bundle under result_data.
            mDbResultDTO.getBundle().putSerializable("result_data", masterLocationList);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    /**
     * The table is emptied even when request_data is missing or empty (code 8); otherwise the
     * delete runs inside the transaction and rolls back if an insert fails.
     */
    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG, "insertMasterLocationRecords called");
        // One ContentValues serves every row; each pass overwrites all four keys, so nothing
        // carries over from the previous model, and a null getter value is written as SQL NULL.
        ContentValues values = new ContentValues();
        ArrayList<MasterLocationModel> masterLocationList = (ArrayList<MasterLocationModel>) mDbResultDTO.getBundle().getSerializable("request_data");
        try {
            if (masterLocationList != null && masterLocationList.size() > 0) {
                mSQLiteDB.beginTransaction();
                // Existing rows are replaced by the received list
                mSQLiteDB.delete("MasterLocation", null, null);

                for (MasterLocationModel masterLocationModel : masterLocationList) {
                    values.put("LocationID", masterLocationModel.getLocationId());
                    values.put("LocationTypeID", masterLocationModel.getLocationTypeId());
                    values.put("LastUpdatedDatetime", masterLocationModel.getLastUpdatedDatetime());
                    values.put("Description", masterLocationModel.getDescription());
                    // The returned row id is not checked; SQLiteDatabase.insert reports a rejected
                    // row as -1 instead of throwing, so such a row neither stops the loop nor
                    // reaches the catch.
                    mSQLiteDB.insert("MasterLocation", null, values);
                }

                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mSQLiteDB.delete("MasterLocation", null, null);
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }

        } catch (Exception ex) {
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        } finally {
            // Ending without setTransactionSuccessful rolls back the delete and the inserts; the
            // inTransaction check matters because the empty-list branch never begins a
            // transaction.
            if (mSQLiteDB.inTransaction()) {
                mSQLiteDB.endTransaction();
            }
        }
        EzyTrakLogger.debug(TAG, "insertMasterLocationRecords end");
    }

    @Override
    public void updateRecords() {
    }

    /**
     * Created once per instance; the Runnable reads mResponseHandler only when it runs, after the
     * constructor has set it. getDBConnection sits outside the inner try, so if it fails
     * closeDataBaseConnection is skipped, while a failing operation still closes the connection.
     * Either way the catch sets DB_ERROR and the message is still sent.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle msgData = new Bundle();
            try {
                getDBConnection();
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception e) {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, e.toString());
            }
            msgData.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(msgData);
            mResponseHandler.sendMessage(msgObj);
        }
    });

    public Bundle insertMasterLocationRecords(boolean isAsync){
        EzyTrakLogger.debug(TAG, "insertRecords() called");
        // Like retrieveMasterLocation and deleteAllRecords, this only calls getResult, so the
        // wrapper's name does not choose the operation; the inherited execute or
        // executeDBOperation decides what runs.
        return getResult(isAsync);
    }

    public void retrieveMasterLocation(){
        EzyTrakLogger.debug(TAG, "retrieveMasterLocation() called");
        // Always asynchronous, so the rows come back only through the response Handler.
        getResult(true);
    }

    public void deleteAllRecords(){
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        // Always asynchronous; the outcome is reported by the result code in the DTO posted to the
        // Handler.
        getResult(true);
    }
}
