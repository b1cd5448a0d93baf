/*
 * Runs SQLite reads, updates and deletes on the Pickup table, using a shared ResultDTO for both
 * input and outcome. Callers go through getResult: the synchronous path returns execute()'s
 * Bundle, while the asynchronous path starts backgroundTh. That thread opens the connection, runs
 * the base class's executeDBOperation, closes the connection and posts the DTO to
 * mResponseHandler. updateRecords reads a PickupModel from "request_data". retrieveRecords uses
 * getDbSelection as a zip code and stores a PickupModel list under "result_data". Result code 0
 * means success; DBConstants codes report failures.
 */
package com.garverio.ezytrak.bulkacceptnotification.dbManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.encryption.EncryptionManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupItemsArr;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class JobListingsDBManager extends DBManager {
    private final String TAG = JobListingsDBManager.class.getSimpleName();

    /**
     * Receives the completion Message from backgroundTh, so it must be non-null for any
     * asynchronous call.
     */
    private Handler mResponseHandler = null;

    public JobListingsDBManager(Handler mResponseHandler,
                                ResultDTO dbResultDTO) {
        super(dbResultDTO);
        EzyTrakLogger.debug(TAG, "JobListingDBManager() called");
        this.mResponseHandler = mResponseHandler;
    }

    /**
     * Asynchronous calls return null and deliver the outcome only through the Handler. A Java
     * Thread can be started once, so each instance supports a single asynchronous run.
     */
    @Override
    public Bundle getResult(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "getResult called");
        if (isAsync) {
            backgroundTh.start();
            return null;
        } else {
            return execute();
        }
    }

    /**
     * Always asynchronous, so nothing is returned and the caller must wait for the Handler
     * message.
     */
    public void insertPickupRecords() {
        EzyTrakLogger.debug(TAG, "insertPickupRecords() called");
        getResult(true);
    }

    /**
     * Returns the execute() Bundle when synchronous and null when asynchronous.
     */
    public Bundle retrievePickUpRecords(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
        return getResult(isAsync);
    }

    public void updatePickupRecords() {
        EzyTrakLogger.debug(TAG, "updatePickupRecords() called");
        getResult(true);
    }

    /**
     * The rows removed are those matched by the DTO's selection and selection arguments, as
     * applied in deleteRecords.
     */
    public void deleteAllRecords(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(isAsync);
    }

    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG, "insertRecords() called.");
    }

    @Override
    public void updateStatus() {
    }

    /**
     * Expects a PickupModel under "request_data" in the DTO bundle; a missing model reports
     * DB_INPUT_PARAM_ERROR. The "PickupJobID" bundle string is only logged, and the WHERE clause
     * takes the job ID from the model.
     */
    @Override
    public void updateRecords() {
        EzyTrakLogger.debug(TAG, "updateRecords called");

        try {
            ContentValues values = new ContentValues();
            PickupModel ezytrakPickupModel = (PickupModel) mDbResultDTO
                    .getBundle().getSerializable("request_data");
            String pickupJobID = null;
            pickupJobID = mDbResultDTO.getBundle().getString("PickupJobID");

            EzyTrakLogger.debug(TAG, "UpdateRecords In DB :" + pickupJobID);
            if (ezytrakPickupModel != null) {
                values.put("Status", ezytrakPickupModel.getPickupJobStatus());
                values.put("PickupAcceptRejectDate",
                        EzyTrakUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
                EzyTrakLogger.debug(TAG, "Job Status :"
                        + ezytrakPickupModel.getPickupJobStatus());
                // Only an LPA status stamps PickupCreatedDateTime, using the UTC helper;
                // PickupAcceptRejectDate is set for every status.
                if (ezytrakPickupModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {
                    values.put("PickupCreatedDateTime",
                            EzyTrakUtils.getDateTimeInUtc());
                }
                // Matching ignores case, so "lpo" gives sort value 1. Statuses other than LPA, LPO
                // and LPQ leave the sort column as stored.
                if (ezytrakPickupModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {

                    values.put("PikcupSort", 0);
                } else if (ezytrakPickupModel.getPickupJobStatus().equalsIgnoreCase("LPO")) {

                    values.put("PikcupSort", 1);
                } else if (ezytrakPickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ")) {

                    values.put("PikcupSort", 2);
                }
                // Set condition Here that its based on loginID and PickupJObID
                String whereClause = "LoginID=? AND PickupJobID=?";
                // The stored login ID limits the update to rows owned by the current user.
                String LoginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId(
                        "Login_Id_Prefs");

                String[] whereArgs = {LoginId, ezytrakPickupModel.getPickupJobId()};
                // Zero matched rows still ends with result code 0; the count is only logged.
                long rowsAffected = mSQLiteDB.update("Pickup", values,
                        whereClause, whereArgs);

                EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(rowsAffected)
                        + " : Job Id Update Success :"
                        + ezytrakPickupModel.getPickupJobId() + " : Status :"
                        + ezytrakPickupModel.getPickupJobStatus());
                EzyTrakLogger.debug(TAG, "update records end");
                mDbResultDTO.setResultCode(0);
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
            }
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }

    }

    /**
     * With a null selection, SQLiteDatabase.delete removes every row in Pickup.
     */
    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");
        try {
            mSQLiteDB.delete("Pickup",
                    mDbResultDTO.getDbSelection(),
                    mDbResultDTO.getDbSelectionArgs());
            mDbResultDTO.setResultCode(0);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    /**
     * Returns only jobs for the stored login with status LPS or LPN whose PickupAddressZip equals
     * the DTO selection.
     */
    @Override
    public void retrieveRecords() {

        EzyTrakLogger.debug(TAG, "retrieveRecords called with zipCode: "
                + mDbResultDTO.getDbSelection());
        String mLoginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId(
                "Login_Id_Prefs");

        String strSQL = "SELECT PickupAddress, \n" +
                "PickupItems, \n" +
                "CustomerName,\n" +
                "PickupType,\n" +
                "PickupJobID,\n" +
                "PickupFromDateTime,\n" +
                "Status \n" +
                "FROM Pickup\n" +
                "WHERE loginID=? AND\n" +
                "(status='LPS' or status='LPN') AND\n" +
                "PickupAddressZip=?;";
        // String.valueOf turns a null login ID or selection into the literal text "null" rather
        // than a SQL NULL.
        String[] selectionArgs = {String.valueOf(mLoginId),
                String.valueOf(mDbResultDTO.getDbSelection())};
        Cursor mCursor = mSQLiteDB.rawQuery(strSQL, selectionArgs, null);
        try {
            ArrayList<PickupModel> records = new ArrayList<PickupModel>();
            // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list is stored with code 0.
            mCursor.moveToFirst();
            while (mCursor.isAfterLast() == false) {
                PickupModel pickupModel = new PickupModel();
                if (mCursor.isNull(mCursor.getColumnIndex("PickupJobID")) == false) {
                    pickupModel.setPickupJobId(mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
                }
                if (mCursor.isNull(mCursor.getColumnIndex("Status")) == false) {
                    pickupModel.setPickupJobStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
                }
                if (mCursor.isNull(mCursor.getColumnIndex("PickupAddress")) == false) {
                    // Address and customer name are stored encrypted and decrypted with the app
                    // key; the other columns are read as plain text.
                    pickupModel.setPickupAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(mCursor.getColumnIndex("PickupAddress"))));
                }
                if (mCursor.isNull(mCursor.getColumnIndex("CustomerName")) == false) {
                    pickupModel.setCustomerName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(mCursor.getColumnIndex("CustomerName"))));
                }
                if (mCursor.isNull(mCursor.getColumnIndex("PickupType")) == false) {
                    pickupModel.setPickupServiceTypeId(mCursor.getString(mCursor.getColumnIndex("PickupType")));
                }
                if (mCursor.isNull(mCursor.getColumnIndex("PickupFromDatetime")) == false) {
                    pickupModel.setPickupFromDatetime(mCursor.getString(mCursor.getColumnIndex("PickupFromDatetime")));
                }

                Gson gson = new Gson();
                String pikcupItemsStr = null;

                if (mCursor.isNull(mCursor.getColumnIndex("PickupItems")) == false) {
                    pikcupItemsStr = mCursor.getString(mCursor.getColumnIndex("PickupItems"));
                }

                // PickupItems holds JSON for a PickupItemsArr, and its items are copied into a new
                // ArrayList for the model.
                if (pikcupItemsStr != null) {
                    PickupItemsArr pickupItemsArr = gson.fromJson(pikcupItemsStr, PickupItemsArr.class);
                    ArrayList<PickupItems> tempItemsArr = new ArrayList<PickupItems>();
                    for (PickupItems items : pickupItemsArr.getPickupItems()) {
                        tempItemsArr.add(items);
                    }
                    pickupModel.setPickupItems(tempItemsArr);
                }

                records.add(pickupModel);
                mCursor.moveToNext();
            }
            EzyTrakLogger.debug(TAG, "records size: " + records.size());
            mDbResultDTO.getBundle().putSerializable("result_data", records);
            mDbResultDTO.setResultCode(0);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        } finally {
            // Closing here releases the cursor on both the success and failure paths.
            mCursor.close();
        }

    }


    @Override
    public void recordCount() {

    }

    /**
     * Created with the instance, so it can run only once per manager. The connection is closed in
     * finally even when the operation throws. A connection failure is reported as DB_ERROR, and
     * the Handler is sent the DTO in every case.
     */
    public Thread backgroundTh = new Thread(new Runnable() {

        @Override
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
            } catch (Exception e) {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, e.toString());
            }
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });
}
