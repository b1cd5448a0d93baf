/*
 * Reads and fully replaces the MasterHVIReasons table, mapping each row to and from the
 * MasterStatusReasons model through the ResultDTO bundle held by the DBManager base class. Reads
 * honour the DTO's columns, selection, selection args and order-by clause, and store the list
 * under "result_data". Writes take the list under "request_data". The wrappers
 * retrieveMasterReasons and insertMasterReasons go through getResult. getResult runs the base
 * class's execute synchronously, or starts backgroundTh to open the connection, run the operation,
 * close it and post the DTO to the response Handler under "result_msg".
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
import com.garverio.ezytrak.model.MasterStatusReasons;

import java.util.ArrayList;

public class MasterHVIReasonsDBManager extends DBManager {
    private final String TAG = MasterReasonsDBManager.class.getSimpleName();
    /**
     * Target for the finished DTO on the asynchronous path; it must be non-null there, since
     * backgroundTh obtains its message from it.
     */
    private Handler mResponseHandler = null;

    public MasterHVIReasonsDBManager(Handler responseHandler, ResultDTO mResultDBDTO) {
        super(mResultDBDTO);

        EzyTrakLogger.debug(TAG, "MasterReasonsDBManager() called");
        this.mResponseHandler = responseHandler;

    }


    /**
     * This read passes the DTO's order-by clause to SQLite, so the caller controls row order; a
     * null clause leaves SQLite's default order. All eight columns are read with getString,
     * whatever their stored type.
     */
    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "MasterReasonsDBManager retrieveRecords called");

        Cursor mCursor = mSQLiteDB.query("MasterHVIReasons",
                this.mDbResultDTO.getDbColumns(),
                this.mDbResultDTO.getDbSelection(),
                this.mDbResultDTO.getDbSelectionArgs(),
                null, null, this.mDbResultDTO.getDbOrderByClause());

        if (mCursor != null) {
            ArrayList<MasterStatusReasons> masterReasonsList = new ArrayList<MasterStatusReasons>();
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                MasterStatusReasons masterReasons = new MasterStatusReasons();

                // Each column is copied only when non-NULL, so a NULL leaves the matching model
                // field unset; the checks below repeat this for the other seven columns.
                if (!mCursor.isNull(mCursor.getColumnIndex("ReasonID"))) {
                    masterReasons.setMasterStatusReasonsReasonID(mCursor
                            .getString(mCursor
                                    .getColumnIndex("ReasonID")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("ScreenCode"))) {
                    masterReasons.setMasterReasonsScreenCode(mCursor
                            .getString(mCursor
                                    .getColumnIndex("ScreenCode")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("SignatureRequired"))) {
                    masterReasons.setMasterReasonsSignatureRequired(mCursor.getString(mCursor
                            .getColumnIndex("SignatureRequired")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("SortOrder"))) {
                    masterReasons.setMasterReasonsSortOrder(mCursor.getString(mCursor
                            .getColumnIndex("SortOrder")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("Description"))) {
                    masterReasons.setMasterStatusReasonsDescription(mCursor.getString(mCursor
                            .getColumnIndex("Description")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("LastUpdatedDatetime"))) {
                    masterReasons.setMasterStatusReasonsLastUpdatedDatetime(mCursor.getString(mCursor
                            .getColumnIndex("LastUpdatedDatetime")));
                }

                if (!mCursor.isNull(mCursor.getColumnIndex("StatusID"))) {
                    masterReasons.setMasterStatusReasonsStatusId(mCursor.getString(mCursor
                            .getColumnIndex("StatusID")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("ATLOption"))) {
                    masterReasons.setMasterATLOption(mCursor.getString(mCursor
                            .getColumnIndex("ATLOption")));
                }

                masterReasonsList.add(masterReasons);
                mCursor.moveToNext();
            }
            // An empty result still yields an empty list and code 0; DB_ZERO_RECORDS needs the
            // query itself to return no cursor.
            mCursor.close();
            this.mDbResultDTO.getBundle().putSerializable("result_data", masterReasonsList);
            this.mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            this.mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    @Override
    public void insertRecords() {
        // The table is cleared inside the transaction, only for a non-empty list, so a null or
        // empty list (code 8) or a rolled-back insert keeps the old rows.
        EzyTrakLogger.debug(TAG, "insertMasterReasons insertRecords() called");
        // One ContentValues is reused; all eight keys are put on every pass, so each insert
        // carries only the current reason's values.
        ContentValues values = new ContentValues();
        ArrayList<MasterStatusReasons> masterReasonsList = (ArrayList<MasterStatusReasons>) mDbResultDTO
                .getBundle().getSerializable("request_data");
        try {
            if (masterReasonsList != null && masterReasonsList.size() > 0) {
                // The transaction starts only after the list is known to be non-empty, which is
                // why the finally checks inTransaction before ending it.
                mSQLiteDB.beginTransaction();
                mSQLiteDB.delete("MasterHVIReasons", null, null);
                for (MasterStatusReasons masterReasons : masterReasonsList) {
                    values.put("ReasonID", masterReasons.getMasterStatusReasonsReasonID());
                    values.put("ScreenCode", masterReasons.getMasterReasonsScreenCode());
                    values.put("SignatureRequired", masterReasons.getMasterReasonsSignatureRequired());
                    values.put("SortOrder", masterReasons.getMasterReasonsSortOrder());
                    values.put("Description", masterReasons.getMasterStatusReasonsDescription());
                    values.put("LastUpdatedDatetime", masterReasons.getMasterStatusReasonsLastUpdatedDatetime());
                    values.put("StatusID", masterReasons.getMasterStatusReasonsStatusId());
                    values.put("ATLOption", masterReasons.getMasterATLOption());

                    mSQLiteDB.insert("MasterHVIReasons", null, values);
                }
                // Skipped if any insert throws. endTransaction then rolls back the delete and the
                // inserts, and the catch sets code 8.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
                EzyTrakLogger.debug(TAG, "MasterReasons successfully inserted");
            } else {
                // No transaction was begun on this branch, so the table is untouched and only the
                // error code and a log line result.
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.debug(TAG, "MasterReasons empty list passed");
            }
        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.getMessage().toString());
        } finally {
            // Guards the empty-list path, where beginTransaction was never called and there is no
            // transaction of this method's to end.
            if (mSQLiteDB.inTransaction()) {
                mSQLiteDB.endTransaction();
            }
        }
        EzyTrakLogger.debug(TAG, "insertMasterReasons insertRecords() end");
    }

    /**
     * Asynchronous only: results reach the caller solely through the Handler message, and this
     * method returns nothing.
     */
    public void retrieveMasterReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasons() called");
        getResult(true);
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
     * Synchronous calls return the base class's Bundle on the calling thread; asynchronous calls
     * start backgroundTh and return null.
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

    @Override
    public void recordCount() {

    }

    /**
     * Built once per instance, and a Thread can be started only once, so each manager handles at
     * most one asynchronous request.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            try {
                // The inner finally closes the connection even if the operation throws; the outer
                // catch turns any failure, including one while connecting, into DB_ERROR.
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
            // Sent on both success and failure, so the Handler sees the result code either way.
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });

    /**
     * Returns the base class's Bundle when run synchronously and null when isAsync is true;
     * request_data must be set before the call.
     */
    public Bundle insertMasterReasons(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "insertMasterReasons() called");
        return getResult(isAsync);
    }
}
