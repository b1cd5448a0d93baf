/*
 * Reads and fully replaces the MasterDocType table of code and description pairs, passing data
 * through the ResultDTO bundle inherited from DBManager. Reads take only the requested columns and
 * fill "result_data", while writes take the "request_data" list. Both public wrappers route
 * through getResult. getResult either runs the base class's execute synchronously and returns its
 * Bundle, or starts backgroundTh. backgroundTh opens the connection, runs the operation, closes
 * the connection and posts the DTO to the response Handler under "result_msg".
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
import com.garverio.ezytrak.model.MasterDocType;

import java.util.ArrayList;

public class MasterDocTypeDBManager extends DBManager {

    private final String TAG = MasterDocTypeDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;

    public MasterDocTypeDBManager(Handler responseHandler, ResultDTO result) {
        super(result);
        EzyTrakLogger.debug(TAG, "MasterDocTypeDBManager() called");
        this.mResponseHandler = responseHandler;
    }

    /**
     * Selection, arguments and ordering are all passed as null, so every row is returned whatever
     * selection the DTO carries. An empty table gives an empty list with code 0; DB_ZERO_RECORDS
     * is set only when no cursor comes back.
     */
    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        Cursor mCursor = mSQLiteDB.query("MasterDocType",
                this.mDbResultDTO.getDbColumns(),
                null, null, null, null, null);

        if (mCursor != null) {
            ArrayList<MasterDocType> masterDocTypeArrayList = new ArrayList<MasterDocType>();
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                MasterDocType masterDocType = new MasterDocType();

                // NULL cells are skipped, leaving that field unset on the model; the description
                // column follows the same rule.
                if (!mCursor.isNull(mCursor.getColumnIndex("DocTypeCode"))) {
                    masterDocType.setDocTypeCode(mCursor.getString(mCursor
                            .getColumnIndex("DocTypeCode")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("DocTypeDesc"))) {
                    masterDocType.setDocTypeDesc(mCursor.getString(mCursor
                            .getColumnIndex("DocTypeDesc")));
                }

                masterDocTypeArrayList.add(masterDocType);
                mCursor.moveToNext();
            }
            // The cursor is closed before the list goes into the bundle under result_data, where
            // the caller picks it up.
            mCursor.close();
            this.mDbResultDTO.getBundle().putSerializable("result_data", masterDocTypeArrayList);
            this.mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            this.mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    @Override
    public void insertRecords() {
        // Deletion happens inside the same transaction as the inserts. A null or empty list leaves
        // the table as it is and sets code 8.
        mSQLiteDB.beginTransaction();
        EzyTrakLogger.debug(TAG, "insertMasterDocType called");
        // Reused for each row; both keys are put again on every pass, so no earlier row's values
        // carry into the next insert.
        ContentValues values = new ContentValues();
        ArrayList<MasterDocType> masterDocTypeArrayList = (ArrayList<MasterDocType>) mDbResultDTO
                .getBundle().getSerializable("request_data");
        try {
            if (masterDocTypeArrayList != null
                    && masterDocTypeArrayList.size() > 0) {
                mSQLiteDB.delete("MasterDocType", null, null);
                for (MasterDocType masterDocType : masterDocTypeArrayList) {

                    values.put("DocTypeCode", masterDocType.getDocTypeCode());
                    values.put("DocTypeDesc", masterDocType.getDocTypeDesc());

                    mSQLiteDB.insert("MasterDocType", null, values);
                }
                // Reached only if every insert succeeded. Otherwise endTransaction rolls back the
                // delete and the inserts, and the catch sets code 8.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }
        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.getMessage().toString());
        } finally {
            // Reached whenever the try is entered, so the transaction is closed on success, on the
            // empty-list branch and after an exception.
            mSQLiteDB.endTransaction();
        }
        EzyTrakLogger.debug(TAG, "insertMasterDocType end");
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
     * Synchronous calls return the base class's Bundle; asynchronous calls return null and deliver
     * the DTO through the Handler instead.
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
     * One-shot thread built per instance; Thread.start may be called only once, so a second
     * asynchronous request needs a new manager.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {

            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            // Opening, running and closing sit inside one catch, so any failure, including during
            // connect, ends as DB_ERROR in the DTO and the Handler still gets a message.
            try {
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
     * Returns null when isAsync is true; the caller must have put request_data in the DTO
     * beforehand.
     */
    public Bundle insertMasterDocType(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "insertDocType() called");
        return getResult(isAsync);
    }

    /**
     * Fixed to the asynchronous path: the caller reads result_data from the DTO delivered to its
     * Handler.
     */
    public void retrieveMasterDocType() {
        EzyTrakLogger.debug(TAG, "retrieveDocType() called");
        getResult(true);
    }


}
