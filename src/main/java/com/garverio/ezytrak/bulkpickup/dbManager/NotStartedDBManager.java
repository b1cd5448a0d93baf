/*
 * Loads and updates the local Pickup table for the logged-in user's pickups that are not yet
 * started. Every public wrapper goes through getResult. A synchronous call returns the Bundle from
 * the inherited execute path. An asynchronous call starts backgroundTh, which opens the
 * connection, runs the inherited operation, closes the connection and posts the shared ResultDTO
 * to the response Handler. The overrides read their input from that ResultDTO's Bundle and write
 * result_data and a result code back into it. retrieveRecords groups waiting pickups by zip code,
 * and updateStatus moves jobs to LPZ, which drops them from that grouping.
 */
package com.garverio.ezytrak.bulkpickup.dbManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.encryption.EncryptionManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.NotStartedPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class NotStartedDBManager extends DBManager {

    private final String TAG = NotStartedDBManager.class.getSimpleName();
    /**
     * Receives the finished ResultDTO on the thread of the Handler's looper. It is assigned after
     * super(), which is fine because backgroundTh reads the field only when it runs.
     */
    private Handler mResponseHandler = null;

    public NotStartedDBManager(Handler responseHandler, ResultDTO resultDTO) {
        super(resultDTO);
        EzyTrakLogger.debug(TAG, "NotStartedDBManager() called");
        EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
        mResponseHandler = responseHandler;
    }

    /**
     * A synchronous call returns the inherited execute result. An asynchronous call returns null
     * at once, and the result arrives later through mResponseHandler. Because backgroundTh is a
     * single Thread, a second asynchronous call on the same instance makes Thread.start throw
     * IllegalThreadStateException, so each instance serves one asynchronous request.
     */
    @Override
    public Bundle getResult(boolean isAsynchCall) {

        EzyTrakLogger.debug(TAG, "getResult called");
        if(isAsynchCall) {
            backgroundTh.start();
        } else {
            return execute();
        }
        return null;
    }

    /**
     * retrievePickUpRecords, deleteAllRecords, getPickupCount and updateEtaDetails(boolean) differ
     * only in their log line. The operation that runs is chosen by the inherited execute path, not
     * by which wrapper is called.
     */
    public Bundle retrievePickUpRecords(boolean isAsynchCall) {
        EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
        return getResult(isAsynchCall);
    }

    /**
     * The Bundle is discarded, so a synchronous caller finds the outcome only in its ResultDTO.
     */
    public void deleteAllRecords(boolean isAsynchCall){
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(isAsynchCall);
    }

    /**
     * insertRecords, updateRecords, deleteRecords and updateEtaDetails only log here and set no
     * result code.
     */
    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG,"insertRecords called");
        EzyTrakLogger.debug(TAG, "insert records end");
    }

    @Override
    public void updateRecords() {
        EzyTrakLogger.debug(TAG,"updateRecords called");

    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");
    }

    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG,"retrieveRecords called");
        // Binding this ID to the query limits the result to the current user's pickups.
        String loginID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                .getLoginId("Login_Id_Prefs");
        // Keeps a zip only when three things hold: every job in it has an LPA row, it has at least
        // one item, and none of its items has ScanStatus 'True'. For example, a zip with J1 (LPA)
        // and J2 (only an LPO row) gives an LPA job count of 1 against 2 and is dropped. MAX picks
        // one address and priority per zip. PickupJobID becomes a quoted list: J1,J2 turns into
        // 'J1','J2', since '''' is a single quote and each comma is replaced by ','.
        String strSQL =
        "SELECT \n" +
          "p.PickupAddressZip, \n" +
          "MAX(p.pickupPriority) AS pickupPriority, \n" +
          "MAX(p.PickupAddress) AS PickupAddress, \n" +
          "COUNT(DISTINCT p.PickupAddress) AS TotalJobs, \n" +
          "'''' || REPLACE(GROUP_CONCAT(DISTINCT p.PickupJobID),',','''' || ',' || '''') || '''' AS PickupJobID, \n" +
          "COUNT(DISTINCT pq.ItemNumber) AS PickupQuantity, \n" +
          "COUNT(DISTINCT pc.ItemNumber) AS QuantityCollected, \n" +
          "IFNULL(GROUP_CONCAT(DISTINCT pq.ItemNumber),'') AS PickupItems, \n" +
          "GROUP_CONCAT(DISTINCT p.Status) AS Status \n" +
        "FROM Pickup p \n" +
          "JOIN PickupItem pq ON pq.PickupDocketNumber=p.PickupDocketNumber \n" +
          "LEFT JOIN Pickup lpa ON lpa.PickupJobID=p.PickupJobID AND lpa.Status = 'LPA' \n" +
          "LEFT JOIN PickupItem pc ON pc.PickupDocketNumber=p.PickupDocketNumber AND pc.ScanStatus='True' \n" +
        "WHERE p.LoginID=? \n" +
          "AND p.Status IN('LPA','LPO','LPQ') \n" +
        "GROUP BY p.PickupAddressZip \n" +
          "HAVING COUNT(DISTINCT lpa.PickupJobID) = COUNT(DISTINCT p.PickupJobID) AND COUNT(DISTINCT pq.ItemNumber) > 0 AND COUNT(DISTINCT pc.ItemNumber) = 0;";

        Cursor mCursor = null;
        try {
            mCursor = mSQLiteDB.rawQuery(strSQL, new String[]{String.valueOf(loginID)}, null);
            if (mCursor != null) {
                EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());
                ArrayList<NotStartedPickupModel> pickUpModels = new ArrayList<NotStartedPickupModel>();
                // On an empty cursor moveToFirst fails and isAfterLast is true, so an empty list
                // is stored with code 0. DB_ZERO_RECORDS comes only from a null cursor.
                for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
                    NotStartedPickupModel pickupModel = new NotStartedPickupModel();
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddressZip")))
                        pickupModel.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex("PickupAddressZip")));
                    // Addresses are stored encrypted and are decrypted with the app key. Because
                    // MAX compares the stored text, the address shown is one of the zip's
                    // addresses.
                    if(!mCursor.isNull(mCursor.getColumnIndex("PickupAddress")))
                        pickupModel.setPickupAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),mCursor.getString
                                (mCursor.getColumnIndex("PickupAddress"))));
                    // TotalJobs counts distinct addresses in the zip and fills the total-units
                    // field.
                    if(!mCursor.isNull(mCursor.getColumnIndex("TotalJobs")))
                        pickupModel.setPickupTotalUnits(mCursor.getString(mCursor.getColumnIndex("TotalJobs")));
                    if(!mCursor.isNull(mCursor.getColumnIndex("PickupJobID")))
                        pickupModel.setPickupJobID(mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
                    if(!mCursor.isNull(mCursor.getColumnIndex("PickupQuantity")))
                        pickupModel.setPickupQuantity(mCursor.getString(mCursor.getColumnIndex("PickupQuantity")));
                    if(!mCursor.isNull(mCursor.getColumnIndex("QuantityCollected")))
                        pickupModel.setPickupQuantityCollected(mCursor.getString(mCursor.getColumnIndex("QuantityCollected")));
                    if(!mCursor.isNull(mCursor.getColumnIndex("PickupItems")))
                        pickupModel.setPickupItems(mCursor.getString(mCursor.getColumnIndex("PickupItems")));

                    if(!mCursor.isNull(mCursor.getColumnIndex("pickupPriority")))
                        pickupModel.setPriorityIndicator(mCursor.getString(mCursor.getColumnIndex("pickupPriority")));

                    pickUpModels.add(pickupModel);

                    EzyTrakLogger.debug(TAG, "retrieveRecords(" + pickupModel.getPickupAddressZip() + "):" + pickupModel);
                }
                mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);
                mDbResultDTO.setResultCode(0);
            } else {
                EzyTrakLogger.debug(TAG, "cursor empty");
                mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
            }
        } catch(Exception e){
            // The result code is not set on this path, so it keeps whatever value it had before
            // the call.
            EzyTrakLogger.error(TAG, "retrieveRecords :"+e.toString());
        } finally {
            // Runs on success and on exception, so the cursor is closed either way.
            if (mCursor != null) {
                mCursor.close();
            }
        }

    }

    @Override
    public void updateStatus() {
        EzyTrakLogger.debug(TAG,"updateStatus called");
        try {
            @SuppressWarnings("unchecked")
            ArrayList<String> pickupJobsList
            = (ArrayList<String>) mDbResultDTO.getBundle().getSerializable("request_data");
            if(pickupJobsList != null && pickupJobsList.size() > 0) {
                ContentValues vals = new ContentValues();
                for(String pickupJobId : pickupJobsList){
                    // LPZ is outside the LPA/LPO/LPQ filter in retrieveRecords, so updated jobs
                    // leave the not-started list. The same ContentValues is reused with the same
                    // value for each job.
                    vals.put("Status","LPZ");
                    String where = "LoginID=? AND PickupJobID=?";
                    String[] whereArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
                            .getLoginId("Login_Id_Prefs"), pickupJobId
                    };
                    // The row count is ignored, so a job ID that matches no row still ends with
                    // result code 0.
                    mSQLiteDB.update("Pickup", vals, where, whereArgs);
                }
                mDbResultDTO.setResultCode(0);
                EzyTrakLogger.debug(TAG, "updateStatus end");
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
            }
        } catch(Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void recordCount() {
        EzyTrakLogger.debug(TAG,"recordCount called");
        // Counts distinct zip and address pairs over the whole Pickup table, with no login or
        // status filter. Two rows with the same zip and address plus one with another address give
        // 2.
        String strSQL = "select PickupAddressZip,"+
        "PickupAddress from Pickup"+
        " GROUP BY PickupAddressZip,"+
        "PickupAddress;";
        Cursor mCursor =  mSQLiteDB.rawQuery(strSQL, null, null);
        int count = 0;
        if (mCursor != null){
            count = mCursor.getCount();
            mCursor.close();
            EzyTrakLogger.debug(TAG, "DB Count :"+count);
            mDbResultDTO.getBundle().putSerializable("result_data", count);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    public Bundle getPickupCount(boolean isAsynchCall) {
        EzyTrakLogger.debug(TAG, "getPickupCount() called");
        return getResult(isAsynchCall);
    }

    public Bundle updateEtaDetails(boolean isAsynchCall) {
        EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
        return getResult(isAsynchCall);
    }

    @Override
    public void updateEtaDetails() {
        EzyTrakLogger.debug(TAG,"updateEtaDetails called");
    }

    //Updates data asynchronously
    public Thread backgroundTh = new Thread(new Runnable(){

        @Override
        public void run() {
            EzyTrakLogger.debug(TAG,"backgroundTh run() called");
            // Obtaining the Message from mResponseHandler makes that handler its target.
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle b = new Bundle();
            try{
                // The connection is closed in finally even when the operation throws. Any
                // exception from opening or running sets DB_ERROR, replacing a code set earlier.
                getDBConnection();
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch(Exception ex) {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }
            // The whole ResultDTO is sent under result_msg, including after a failure, so the
            // handler receives one message per run.
            b.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(b);
            mResponseHandler.sendMessage(msgObj);
        }

    });
}
