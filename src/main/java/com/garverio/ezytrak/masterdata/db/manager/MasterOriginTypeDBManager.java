/*
 * Reads and replaces the MasterOriginType table, which holds code and description pairs, using the
 * shared DBManager base. The ResultDTO given at construction carries the projection and a
 * request_data list, and it receives a result code plus a result_data list of MasterOriginType
 * objects. getResult either runs the inherited execute() synchronously and returns its Bundle, or
 * starts backgroundTh. That thread opens the connection around the inherited executeDBOperation
 * and then posts the DTO to the response Handler.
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
import com.garverio.ezytrak.model.MasterOriginType;

import java.util.ArrayList;

public class MasterOriginTypeDBManager extends DBManager {
    private final String TAG = MasterOriginTypeDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;

    public MasterOriginTypeDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
        super(dbResultDTO);
        EzyTrakLogger.debug(TAG, "MasterOriginTypeDBManager() called");
        mResponseHandler = responseHandler;
    }

    /**
     * The status, ETA, count, delete and update overrides have empty bodies, so a call to any of
     * them does nothing.
     */
    @Override
    public void updateStatus() {
    }

    @Override
    public void updateEtaDetails() {
    }

    @Override
    public void recordCount() {
    }

    @Override
    public void deleteRecords() {

    }

    @Override
    public Bundle getResult(boolean isAsync){
        EzyTrakLogger.debug(TAG, "getResult called");
        // The asynchronous branch returns null and the outcome arrives as a Handler message; since
        // a Thread starts only once, a second asynchronous call on this instance throws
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
        // Only the projection comes from the DTO; with no selection, every row of the table is
        // read.
        Cursor mCursor = mSQLiteDB.query("MasterOriginType", mDbResultDTO.getDbColumns(), null, null, null, null, null);
        // An empty table gives a non-null cursor whose loop never runs, so an empty list is stored
        // with code 0; DB_ZERO_RECORDS applies only to a null cursor.
        if (mCursor != null) {
            ArrayList<MasterOriginType> masterOriginTypeArrayList = new ArrayList<>();
            mCursor.moveToFirst();
            MasterOriginType masterOriginType = null;
            while (!mCursor.isAfterLast()) {
                masterOriginType = new MasterOriginType();
                // Both columns must be in the projection (or the projection must be null), since
                // getColumnIndex yields -1 for an absent column; a NULL value leaves that field
                // unset.
                if (!mCursor.isNull(mCursor.getColumnIndex("OriginTypeCode"))) {
                    masterOriginType.setOriginTypeCode(mCursor.getString(mCursor.getColumnIndex("OriginTypeCode")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("OriginTypeDesc"))) {
                    masterOriginType.setOriginTypeDesc(mCursor.getString(mCursor.getColumnIndex("OriginTypeDesc")));
                }
                masterOriginTypeArrayList.add(masterOriginType);
                mCursor.moveToNext();
            }
            mCursor.close();
            mDbResultDTO.getBundle().putSerializable("result_data", masterOriginTypeArrayList);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    /**
     * The delete is inside the transaction, only for a non-empty list, so an empty or missing
     * request_data (code 8) or a rolled-back batch keeps the old rows.
     */
    @Override
    public void insertRecords() {
        // Existing rows are replaced by the received list
        EzyTrakLogger.debug(TAG, "insertMasterOriginType called");
        // One instance serves all rows; both keys are overwritten on each pass, and a null getter
        // value is stored as SQL NULL.
        ContentValues values = new ContentValues();
        ArrayList<MasterOriginType> masterDocTypeArrayList = (ArrayList<MasterOriginType>) mDbResultDTO.getBundle()
                .getSerializable("request_data");
        try {
            if (masterDocTypeArrayList != null && masterDocTypeArrayList.size() > 0) {
                mSQLiteDB.beginTransaction();
                mSQLiteDB.delete("MasterOriginType", null, null);
                for (MasterOriginType masterDocType : masterDocTypeArrayList) {
                    values.put("OriginTypeCode", masterDocType.getOriginTypeCode());
                    values.put("OriginTypeDesc", masterDocType.getOriginTypeDesc());
                    // A row that insert rejects comes back as -1 rather than an exception; the
                    // value is not checked, so the loop continues.
                    mSQLiteDB.insert("MasterOriginType", null, values);
                }
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }

        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.getMessage().toString());
        } finally {
            // Ending without setTransactionSuccessful undoes the delete and inserts; the guard is
            // there because the empty-list branch never starts a transaction.
            if (mSQLiteDB.inTransaction()) {
                mSQLiteDB.endTransaction();
            }
        }
        EzyTrakLogger.debug(TAG, "insertMasterOriginType end");
    }

    @Override
    public void updateRecords() {
    }

    /**
     * Identical to retrieveMasterOriginType apart from its log text: both only call getResult, so
     * what runs is decided by the inherited execute or executeDBOperation, not by this name.
     */
    public Bundle insertMasterOriginType(boolean isAsync){
        EzyTrakLogger.debug(TAG, "insertMasterOriginType() called");
        return getResult(isAsync);
    }

    /**
     * Always asynchronous; the list reaches the caller only through the response Handler.
     */
    public void retrieveMasterOriginType(){
        EzyTrakLogger.debug(TAG, "retrieveMasterOriginType() called");
        getResult(true);
    }

    /**
     * Created once per instance; mResponseHandler is read only when the thread runs, after the
     * constructor set it. A failing getDBConnection skips closeDataBaseConnection, while a failing
     * operation still closes it. Any exception sets DB_ERROR, and the DTO is posted under
     * result_msg in every case.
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
}
