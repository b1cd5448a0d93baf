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
import com.garverio.ezytrak.model.MasterPostOffice;

import java.util.ArrayList;

/**
 * Master Post Office DB Operations
 *
 */

public class MasterPostOfficeDBManager extends DBManager {

    private final String TAG = MasterPostOfficeDBManager.class.getSimpleName();

    private Handler mResponseHandler = null;


    /**
     * Constructor.
     *
     * @param responseHandler used to send the response to the parent Activity.
     * @param dbResultDTO     used to decide the type of DB operation and to
     *                        transfer the result if any.
     */
    public MasterPostOfficeDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
        super(dbResultDTO);
        EzyTrakLogger.debug(TAG, "MasterPostOfficeDBManager() called");
        mResponseHandler = responseHandler;
    }

    /**
     * used to retrieve the Master Post Office information.
     */
    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");

        Cursor mCursor = null;
        // Reads every row with no selection or ordering, so row order is whatever SQLite returns.
        // Only the columns named by getDbColumns() are fetched.
        mCursor = mSQLiteDB.query("MasterPostOffice",
                mDbResultDTO.getDbColumns(), null, null, null, null, null);

        // Code 9 is set only when the query returns no cursor. An empty table still gives a
        // cursor, so the loop runs zero times and the result is code 0 with an empty list.
        if (mCursor != null) {

            ArrayList<MasterPostOffice> masterPostOfficeArrayList = new ArrayList<MasterPostOffice>();

            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {

                MasterPostOffice masterPostOffice = new MasterPostOffice();

                // getColumnIndex returns -1 for a column missing from the projection, so
                // getDbColumns() must include LocationCode and LocationName. A NULL value leaves
                // its setter uncalled rather than passing null.
                if (!mCursor.isNull(mCursor.getColumnIndex("LocationCode"))) {
                    masterPostOffice.setLocationCode(mCursor.getString(mCursor
                            .getColumnIndex("LocationCode")));
                }
                if (!mCursor.isNull(mCursor.getColumnIndex("LocationName"))) {
                    masterPostOffice.setLocationName(mCursor.getString(mCursor
                            .getColumnIndex("LocationName")));
                }
                masterPostOfficeArrayList.add(masterPostOffice);
                mCursor.moveToNext();
            }
            mCursor.close();
            mDbResultDTO.getBundle().putSerializable("result_data", masterPostOfficeArrayList);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    /**
     * used to update the Master Post Office information.
     */
    @Override
    public void updateRecords() {
        //Implementation not required
    }


    /**
     * used to delete the Master Post Office information.
     */
    @Override
    public void deleteRecords() {
        //Implementation not required
    }

    /**
     * used to update the status of Master Post Office.
     */
    @Override
    public void updateStatus() {
        //Implementation not required
    }


    /**
     * used to insert the Master Post Office details into DB and use to set the
     * result.
     */
    @Override
    public void insertRecords() {
        // The table is cleared inside the transaction below, only for a non-empty list, so a null
        // or empty request (code 8) or a rollback of the inserts keeps the old rows.


        EzyTrakLogger.debug(TAG, "insertMasterPostOffice called");

        // One ContentValues is reused for every row. Each iteration puts both keys again, so no
        // value from the previous row carries over.
        ContentValues values = new ContentValues();

        ArrayList<MasterPostOffice> masterPostOfficeArrayList = (ArrayList<MasterPostOffice>) mDbResultDTO
                .getBundle().getSerializable("request_data");
        try {
            if (null != masterPostOfficeArrayList && masterPostOfficeArrayList.size() > 0) {
                mSQLiteDB.beginTransaction();
                mSQLiteDB.delete("MasterPostOffice", null, null);
                for (MasterPostOffice masterPostOffice : masterPostOfficeArrayList) {

                    values.put("LocationCode", masterPostOffice.getLocationCode());
                    values.put("LocationName", masterPostOffice.getLocationName());
                    mSQLiteDB.insert("MasterPostOffice", null, values);
                }
                // Reached only if no insert threw. If an exception leaves the loop, this is
                // skipped, endTransaction rolls back all inserted rows, and the catch sets code 8.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }
        } catch (Exception e) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, e.getMessage().toString());
        } finally {
            // a transaction is only open when the list had entries
            if (mSQLiteDB.inTransaction()) {
                mSQLiteDB.endTransaction();
            }
        }
        EzyTrakLogger.debug(TAG, "insertMasterPostOffice end");
    }

    /**
     * used to get the result of the previous db operation.
     */
    @Override
    public Bundle getResult(boolean isAsyncCall) {

        EzyTrakLogger.debug(TAG, "getResult called");
        if (isAsyncCall) {
            // Asynchronous path: null is returned and the result later reaches the handler as a
            // message. backgroundTh is one Thread, and a Thread can be started only once, so each
            // instance serves a single async call.
            backgroundTh.start();
        } else {
            return execute();
        }
        return null;

    }

    /**
     * Used to run the background thread while performing the background db
     * operation and to send the response message to the parent Activity.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {

            EzyTrakLogger.debug(TAG, "backgroundTh run() called");

            // The message is sent in every case. After an exception, code 8 replaces any earlier
            // code. The DTO travels under the key result_msg.
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();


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
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });

    /**
     * used to get the count of the requested records.
     */
    @Override
    public void recordCount() {
        //No Implementation required
    }

    @Override
    public void updateEtaDetails() {
        //Implementation not required
    }

    /**
     * used to initiate the insert master post office
     */
    public Bundle insertMasterPostOffice(boolean isAsyncCall) {
        EzyTrakLogger.debug(TAG, "insertMasterPostOffice() called");
        return getResult(isAsyncCall);
    }


    /**
     * used to initiate the retrieve operation.
     */
    public void retrieveMasterPostOffice() {
        EzyTrakLogger.debug(TAG, "retrieveMasterPostOffice() called");
        // Always asynchronous, so the list arrives only through the response handler, under
        // result_data in the DTO's bundle.
        getResult(true);
    }
}
