/*
 * Reads and replaces the MasterMailSubClass table, a list of code and description pairs, on top of
 * the shared DBManager base. The ResultDTO from the constructor supplies the projection and a
 * request_data list, and it receives a result code plus a result_data list of MasterMailSubClass
 * objects. getResult either runs the inherited execute() on the caller's thread and returns its
 * Bundle, or starts backgroundTh. That thread opens the connection, runs the inherited
 * executeDBOperation, closes the connection and posts the DTO to the response Handler.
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
import com.garverio.ezytrak.model.MasterMailSubClass;

import java.util.ArrayList;

public class MasterMailSubClassDBManager extends DBManager {
    private final String TAG = MasterMailSubClassDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;

    public MasterMailSubClassDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
        super(dbResultDTO);
        EzyTrakLogger.debug(TAG, "MasterMailSubClassDBManager() called");
        mResponseHandler = responseHandler;
    }

    /**
     * Status, ETA, count, delete and update requests have empty bodies in this class, so they
     * leave the table and the DTO as they are.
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
        // Returns null right away for an asynchronous call; backgroundTh can be started only once,
        // so a second asynchronous call on this instance throws IllegalThreadStateException.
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
        // No selection is passed, so every row is read whatever selection the DTO holds; only the
        // projection is taken from it.
        Cursor mCursor = mSQLiteDB.query("MasterMailSubClass", mDbResultDTO.getDbColumns(), null, null, null, null, null);
        // An empty table still returns a cursor: the loop is skipped and an empty list is stored
        // with code 0, while DB_ZERO_RECORDS is reserved for a null cursor.
        if (mCursor != null) {
            ArrayList<MasterMailSubClass> masterMailSubClassArrayList = new ArrayList<>();
            mCursor.moveToFirst();
            MasterMailSubClass masterMailSubClass = null;
            while (!mCursor.isAfterLast()) {
                masterMailSubClass = new MasterMailSubClass();
                // Both columns must be in the projection from getDbColumns or the projection must
                // be null, since getColumnIndex returns -1 for a missing column; a NULL value
                // leaves that field unset.
                if (!mCursor.isNull(mCursor.getColumnIndex("MailSubClassCode"))) {
                    masterMailSubClass.setMailSubClassCode(mCursor.getString(mCursor.getColumnIndex("MailSubClassCode")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("MailSubClassDesc"))) {
                    masterMailSubClass.setMailSubClassDesc(mCursor.getString(mCursor.getColumnIndex("MailSubClassDesc")));
                }
                masterMailSubClassArrayList.add(masterMailSubClass);
                mCursor.moveToNext();
            }
            mCursor.close();
            mDbResultDTO.getBundle().putSerializable("result_data", masterMailSubClassArrayList);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    /**
     * Clearing happens after the null check and inside the transaction, so the old rows are kept
     * if the list is empty (code 8) or the inserts fail.
     */
    @Override
    public void insertRecords() {
        // Existing rows are replaced by the received list
        EzyTrakLogger.debug(TAG, "insertMasterMailSubClass called");
        // Shared by every row; both keys are overwritten on each pass, so no value leaks from the
        // previous item, and a null getter value is stored as SQL NULL.
        ContentValues values = new ContentValues();
        ArrayList<MasterMailSubClass> masterMailSubClassArrayList = (ArrayList<MasterMailSubClass>) mDbResultDTO.getBundle()
                .getSerializable("request_data");
        try {
            if (masterMailSubClassArrayList != null && masterMailSubClassArrayList.size() > 0) {
                mSQLiteDB.beginTransaction();
                mSQLiteDB.delete("MasterMailSubClass", null, null);
                for (MasterMailSubClass masterMailSubClass : masterMailSubClassArrayList) {
                    values.put("MailSubClassCode", masterMailSubClass.getMailSubClassCode());
                    values.put("MailSubClassDesc", masterMailSubClass.getMailSubClassDesc());
                    // insert signals a rejected row by returning -1 instead of throwing; the
                    // result is ignored, so the remaining rows are still inserted.
                    mSQLiteDB.insert("MasterMailSubClass", null, values);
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
            // endTransaction without setTransactionSuccessful rolls back the delete and the
            // inserts; the check avoids ending a transaction that the empty-list branch never
            // began.
            if (mSQLiteDB.inTransaction()) {
                mSQLiteDB.endTransaction();
            }
        }
        EzyTrakLogger.debug(TAG, "insertMasterMailSubClass end");
    }

    @Override
    public void updateRecords() {
    }

    /**
     * Only calls getResult, the same as retrieveMasterMailSubClass, so the name does not pick the
     * operation; the inherited execute or executeDBOperation decides. With isAsync false the
     * Bundle from execute() is returned, otherwise null.
     */
    public Bundle insertMasterMailSubClass(boolean isAsync){
        EzyTrakLogger.debug(TAG, "insertMasterMailSubClass() called");
        return getResult(isAsync);
    }

    /**
     * Always asynchronous, so the list comes back only through the response Handler.
     */
    public void retrieveMasterMailSubClass(){
        EzyTrakLogger.debug(TAG, "retrieveMasterMailSubClass() called");
        getResult(true);
    }

    /**
     * Runs once per instance and reads mResponseHandler only at run time, after the constructor
     * has assigned it. If getDBConnection throws, closing is skipped; if the operation throws, the
     * connection is still closed. Any exception sets DB_ERROR, and the message is sent regardless.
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
