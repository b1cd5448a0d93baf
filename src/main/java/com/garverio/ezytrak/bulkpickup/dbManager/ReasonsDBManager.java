/*
 * Loads the bulk pickup reason rows for screen codes 6 and 7 from the local SQLite table into
 * BulkPickupReasons models, or counts them, and reports the outcome through the shared
 * mDbResultDTO. Callers choose the mode through getResult. The synchronous path returns whatever
 * the inherited execute() produces. The asynchronous path starts backgroundTh, which opens the
 * connection, runs the inherited executeDBOperation, closes the connection and posts the DTO to
 * the response handler. retrieveRecords and recordCount put their data under "result_data" and set
 * the result code, and several public entry points all funnel into the same getResult call.
 */
package com.garverio.ezytrak.bulkpickup.dbManager;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.BulkPickupReasons;

import java.util.ArrayList;

public class ReasonsDBManager extends DBManager {
    private final String TAG = ReasonsDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;
    /**
     * Shared by retrieveRecords and recordCount, so the count always matches the rows retrieval
     * would return; rows come ordered by screen code, then by sort order.
     */
    private final String strSQL;
    // Runs the DB operation on a background thread and posts the result to the handler
    public Thread backgroundTh;

    public ReasonsDBManager(Handler responseHandler, ResultDTO dto){
        super(dto);
        EzyTrakLogger.debug(TAG, "ReasonsDBManager() called");

        mResponseHandler = responseHandler;
        strSQL = "SELECT ReasonID,Description,StatusID,ScreenCode,SignatureRequired FROM MASTERREASONS WHERE ScreenCode IN(6,7) ORDER BY ScreenCode,SortOrder;";

        // A Java Thread can be started only once, so each instance supports a single
        // getResult(true) call; a second one throws IllegalThreadStateException.
        backgroundTh = new Thread(new Runnable() {
            @Override
            public void run() {
                EzyTrakLogger.debug(TAG, "backgroundTh run() called");
                Message msgObj = mResponseHandler.obtainMessage();
                Bundle bundle = new Bundle();

                // closeDataBaseConnection sits in an inner finally so the connection is closed
                // even when the operation throws; any exception from opening, running or closing
                // is caught outside and recorded as DB_ERROR.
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
                // The message is sent on success and failure alike, so the handler always gets the
                // DTO and tells outcomes apart only by its result code.
                bundle.putSerializable("result_msg", mDbResultDTO);
                msgObj.setData(bundle);
                mResponseHandler.sendMessage(msgObj);
            }
        });
    }

    @Override
    public Bundle getResult(boolean async) {
        EzyTrakLogger.debug(TAG, "getResult called");
        // In async mode this returns null at once; the result arrives later as a Message whose
        // data bundle holds the DTO under "result_msg".
        if(async) {
            backgroundTh.start();
            return null;
        } else {
            return execute();
        }
    }

    public Bundle retrieveMasterReasonsRecords(boolean async) {
        EzyTrakLogger.debug(TAG, "retrieveMasterReasonsRecords() called");
        return getResult(async);
    }

    public void deleteAllRecords(boolean async) {
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(async);
    }

    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG, "insertRecords called");
        EzyTrakLogger.debug(TAG, "insert records end");
    }

    @Override
    public void updateRecords() {
        EzyTrakLogger.debug(TAG, "updateRecords called");
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");

    }

    @Override
    public void retrieveRecords() {

        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        Cursor mCursor = null;
        try {
            // All five columns read below are in the SELECT, so getColumnIndex never returns -1,
            // and every value is read with getString whatever its stored type.
            mCursor = mSQLiteDB.rawQuery(strSQL, null, null);

            if(mCursor != null) {
                EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());
                ArrayList<BulkPickupReasons> models = new ArrayList<>();

            // With zero matching rows the cursor is already after the last row, so the loop is
            // skipped and an empty list is stored with code 0; two rows with screen codes 7 and 6
            // come back as a two-item list with the code 6 row first.
            mCursor.moveToFirst();
            while( ! mCursor.isAfterLast()) {
                BulkPickupReasons model = new BulkPickupReasons();
                // A NULL column leaves the matching model field unset.
                if (!mCursor.isNull(mCursor.getColumnIndex("ReasonID"))) {
                    model.setMasterStatusReasonsReasonID(mCursor.getString(mCursor.getColumnIndex("ReasonID")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("Description"))) {
                    model.setMasterStatusReasonsDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("ScreenCode"))) {
                    model.setMasterReasonsScreenCode(mCursor.getString(mCursor.getColumnIndex("ScreenCode")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("StatusID"))) {
                    model.setMasterStatusReasonsStatusId(mCursor.getString(mCursor.getColumnIndex("StatusID")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("SignatureRequired"))) {
                    model.setMasterReasonsSignatureRequired(mCursor.getString(mCursor.getColumnIndex("SignatureRequired")));
                }
                models.add(model);
                mCursor.moveToNext();
            }
            mDbResultDTO.getBundle().putSerializable("result_data",models);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
        } catch(Exception e) {
            EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
        } finally {
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    @Override
    public void updateStatus() {
        EzyTrakLogger.debug(TAG, "updateStatus called");
    }

    @Override
    public void recordCount() {
        EzyTrakLogger.debug(TAG, "recordCount called");
        Cursor mCursor = mSQLiteDB.rawQuery(strSQL,
                null, null);
        if (mCursor != null) {
            // The count is stored as a boxed Integer under "result_data"; three matching reasons
            // give 3 with result code 0.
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

    public Bundle getPickupCount(boolean async) {
        EzyTrakLogger.debug(TAG, "getPickupCount() called");
        return getResult(async);
    }

    @Override
    public void updateEtaDetails() {
        EzyTrakLogger.debug(TAG, "updateEtaDetails called");
    }

    public Bundle updateEtaDetails(boolean async) {
        EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
        return getResult(async);
    }

}
