/*
 * Stores and reads the pickup status master table, where each row holds a status description plus
 * its reasons and its status codes as JSON text. Callers build the manager with a Handler and a
 * ResultDTO. getResult(true) starts backgroundTh, which calls getDBConnection, executeDBOperation
 * and closeDataBaseConnection and then posts the ResultDTO to the handler; getResult(false)
 * returns execute() directly. insertRecords turns the model lists into JSON and retrieveRecords
 * parses them back with Gson. Both pass request data, rows and result codes through the shared
 * mDbResultDTO and its bundle.
 */
package com.garverio.ezytrak.masterdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.DEBReasons;
import com.garverio.ezytrak.model.DEBStatusCodes;
import com.garverio.ezytrak.model.MasterDEBPickupStatusReasons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterPickupStatusReasonsDBManager extends DBManager {

    /**
     * JSON keys written by insertRecords; STATUS_ID is used both for reason items and for
     * status-code items.
     */
    private final String DESCRIPTION = "Description";
    private final String REASON_ID = "ReasonID";
    private final String STATUS_ID = "StatusID";
    private final String EDITABLE = "Editable";
    private final String REASONS = "Reasons";
    private final String STATUS_CODE = "StatusCode";

    private final String TAG = MasterPickupStatusReasonsDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;

    /**
     * A Java Thread can be started only once, so a second getResult(true) on the same instance
     * throws IllegalThreadStateException. The runnable reads mResponseHandler only when it runs,
     * after the constructor has set it.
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
                    // Closing in finally releases the connection even when the operation throws;
                    // the exception then reaches the outer catch.
                    closeDataBaseConnection();
                }
            } catch (Exception ex) {
                // Any failure, including one in getDBConnection, becomes DB_ERROR instead of
                // ending the thread, so the handler still receives a message.
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }
            // The handler gets the whole ResultDTO under result_msg; after a retrieve, the rows
            // sit in that DTO's own bundle under result_data.
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }

    });

    /**
     * This constructor will construct MasterPickupStatusReasonsDBManager object
     */
    public MasterPickupStatusReasonsDBManager(Handler handler, ResultDTO result) {
        super(result);
        EzyTrakLogger.debug(TAG, "MasterPickupStatusReasonsDBManager() called");
        mResponseHandler = handler;
    }

    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        Cursor mCursor = null;
        // Null selection and null args mean all rows; if only one of them is null, the else branch
        // passes both unchanged.
        if (mDbResultDTO.getDbSelection() == null && mDbResultDTO.getDbSelectionArgs() == null) {
            mCursor = mSQLiteDB.query("MasterPickupMasterStatusReasons", mDbResultDTO.getDbColumns(),
                    null, null, null, null, null);
        } else {
            mCursor = mSQLiteDB.query("MasterPickupMasterStatusReasons", mDbResultDTO.getDbColumns(),
                    mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);
        }
        // A query with no matches still returns a non-null cursor, so no rows yields an empty list
        // with result code 0. DB_ZERO_RECORDS is set only for a null cursor.
        if (mCursor != null) {
            ArrayList<MasterDEBPickupStatusReasons> masterPickupStatusReasonsList = new ArrayList<>();
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                MasterDEBPickupStatusReasons masterPickupStatusReasons = new MasterDEBPickupStatusReasons();
                // A null description is stored in the model as an empty string, so readers of
                // result_data never see null here.
                if (!mCursor.isNull(mCursor.getColumnIndex("PickupStatusDescription"))) {
                    masterPickupStatusReasons.setStatusDescription(mCursor.getString(mCursor.getColumnIndex("PickupStatusDescription")));
                } else {
                    masterPickupStatusReasons.setStatusDescription("");
                }
                Gson gson = new Gson();
                String reasons = null;
                if (!mCursor.isNull(mCursor.getColumnIndex("PickupReasons"))) {
                    reasons = mCursor.getString(mCursor.getColumnIndex("PickupReasons"));
                }
                // The text has the form {"Reasons":[...]} written by insertRecords. Gson maps it
                // onto a temporary MasterDEBPickupStatusReasons and only its reasons list is
                // copied. When the column is null or parsing yields null, setDebReasonsList is not
                // called for this row.
                if (reasons != null) {
                    MasterDEBPickupStatusReasons pickupStatusReasons = gson.fromJson(reasons, MasterDEBPickupStatusReasons.class);
                    if (pickupStatusReasons != null) {
                        ArrayList<DEBReasons> debReasonsList = new ArrayList<>();
                        for (DEBReasons debReasons : pickupStatusReasons.getDebReasonsList()) {
                            debReasonsList.add(debReasons);
                        }
                        masterPickupStatusReasons.setDebReasonsList(debReasonsList);
                    }
                }
                String statusCodes = null;
                if (!mCursor.isNull(mCursor.getColumnIndex("PickupStatusCodes"))) {
                    statusCodes = mCursor.getString(mCursor.getColumnIndex("PickupStatusCodes"));
                }
                // Status codes follow the same scheme: the {"StatusCode":[...]} text is parsed
                // into a temporary model and only its status-code list is kept.
                if (statusCodes != null) {
                    MasterDEBPickupStatusReasons pickupStatusReasons = gson.fromJson(statusCodes, MasterDEBPickupStatusReasons.class);
                    if (pickupStatusReasons != null) {
                        ArrayList<DEBStatusCodes> debStatusList = new ArrayList<>();
                        for (DEBStatusCodes debStatusCodes : pickupStatusReasons.getDebStatusCodesList()) {
                            debStatusList.add(debStatusCodes);
                        }
                        masterPickupStatusReasons.setDebStatusCodesList(debStatusList);
                    }
                }
                masterPickupStatusReasonsList.add(masterPickupStatusReasons);
                mCursor.moveToNext();
            }
            mCursor.close();
            mDbResultDTO.getBundle().putSerializable("result_data", masterPickupStatusReasonsList);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    @Override
    public void insertRecords() {

        // The table is cleared inside the transaction before the list is checked. A null or empty
        // request therefore still commits that delete, leaving the table empty, and reports
        // DB_ERROR.
        mSQLiteDB.beginTransaction();
        mSQLiteDB.delete("MasterPickupMasterStatusReasons", null, null);
        EzyTrakLogger.debug(TAG, "insert MasterPickupStatusReasonRecords called");
        // One ContentValues is reused for every row; each put overwrites the previous item's value
        // for that key before the insert.
        ContentValues values = new ContentValues();
        ArrayList<MasterDEBPickupStatusReasons> masterPickupStatusReasonsList = (ArrayList<MasterDEBPickupStatusReasons>) mDbResultDTO.getBundle().getSerializable("request_data");
        try {
            if (masterPickupStatusReasonsList != null && masterPickupStatusReasonsList.size() > 0) {
                for (MasterDEBPickupStatusReasons masterPickupStatusReason : masterPickupStatusReasonsList) {
                    values.put("PickupStatusDescription", masterPickupStatusReason.getStatusDescription());
                    boolean isParseError = false;
                    // Builds {"Reasons":[{"Description":..,"ReasonID":..,"StatusID":..},...]} so
                    // retrieveRecords can parse it back. The index i advances only after a
                    // successful put, so a failed item leaves no gap in the array.
                    JSONArray reasonJson = new JSONArray();
                    JSONObject reasonNode = new JSONObject();
                    ArrayList<DEBReasons> debReasonsList = masterPickupStatusReason.getDebReasonsList();
                    if (debReasonsList != null && masterPickupStatusReason.getDebReasonsList().size() > 0) {
                        int i = 0;
                        for (DEBReasons debReason : masterPickupStatusReason.getDebReasonsList()) {
                            JSONObject listItem = new JSONObject();
                            try {
                                listItem.put(DESCRIPTION, debReason.getDeliveryDEBReasonDescription());
                                listItem.put(REASON_ID, debReason.getDeliveryDEBReasonID());
                                listItem.put(STATUS_ID, debReason.getDeliveryDEBStatusID());
                                reasonJson.put(i, listItem);
                                i++;
                            } catch (JSONException jsonException) {
                                // A failure on one item marks the whole reasons field as failed,
                                // but the remaining items are still tried.
                                isParseError = true;
                                EzyTrakLogger.warning(TAG, jsonException.toString());
                            }
                        }
                        if (!isParseError) {
                            try {
                                reasonNode.put(REASONS, reasonJson);
                                values.put("PickupReasons", reasonNode.toString());
                                mDbResultDTO.setResultCode(0);
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        } else {
                            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                        }
                    } else {
                        // A null or empty reasons list is stored as an empty string, not as JSON.
                        values.put("PickupReasons", "");
                    }
                    // Reset so that a failure in the reasons does not mark the status codes as
                    // failed.
                    isParseError = false;
                    // Builds {"StatusCode":[{"Editable":..,"StatusID":..},...]}, indexed the same
                    // way as the reasons array.
                    JSONArray statusCodeJson = new JSONArray();
                    JSONObject statusCodeNode = new JSONObject();
                    ArrayList<DEBStatusCodes> debStatusCodesList = masterPickupStatusReason.getDebStatusCodesList();
                    if (debStatusCodesList != null && masterPickupStatusReason.getDebStatusCodesList().size() > 0) {
                        int j = 0;
                        for (DEBStatusCodes debStatusCodes : masterPickupStatusReason.getDebStatusCodesList()) {
                            JSONObject statusCodeObj = new JSONObject();
                            try {
                                statusCodeObj.put(EDITABLE, debStatusCodes.isDEBDeliveryStatusEditable());
                                statusCodeObj.put(STATUS_ID, debStatusCodes.getDEBDeliveryStatusID());
                                statusCodeJson.put(j, statusCodeObj);
                                j++;
                            } catch (JSONException jsonException) {
                                isParseError = true;
                                EzyTrakLogger.warning(TAG, jsonException.toString());
                            }
                        }
                        if (!isParseError) {
                            try {
                                statusCodeNode.put(STATUS_CODE, statusCodeJson);
                                values.put("PickupStatusCodes", statusCodeNode.toString());
                                mDbResultDTO.setResultCode(0);
                            } catch (JSONException je) {
                                je.printStackTrace();
                            }
                        } else {
                            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                        }
                    } else {
                        values.put("PickupStatusCodes", "");
                    }
                    mSQLiteDB.insert("MasterPickupMasterStatusReasons", null, values);
                }
                // Marks the delete and all inserts for commit, then sets code 0, replacing any
                // code set per field inside the loop.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(0);
            } else {
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }
        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.toString());
        } finally {
            mSQLiteDB.endTransaction();
        }
        EzyTrakLogger.debug(TAG, "insert Master PickupStatusReasonRecords end");
    }

    @Override
    public void updateRecords() {
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");
        try {
            // Removes all rows outside any transaction; the code is 0 even when the table was
            // already empty.
            mSQLiteDB.delete("MasterPickupMasterStatusReasons", null, null);
            mDbResultDTO.setResultCode(0);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void updateEtaDetails() {
    }

    @Override
    public void updateStatus() {
        EzyTrakLogger.debug(TAG, "updateStatus() called");
        // Like the public helpers below, this only starts backgroundTh; the work done is whatever
        // executeDBOperation performs.
        getResult(true);
    }

    @Override
    public void recordCount() {
    }

    @Override
    public Bundle getResult(boolean isThread) {
        EzyTrakLogger.debug(TAG, "getResult called");
        // With isThread true, the result arrives later through the handler, so null is returned.
        // With false, execute() runs on the caller's thread and its bundle is returned.
        if (isThread) {
            backgroundTh.start();
            return null;
        } else return execute();
    }

    /**
     * This method runs the database operation, on the background thread when isThread is true.
     */
    public Bundle insertMasterPickupStatusReasons(boolean isThread) {
        EzyTrakLogger.debug(TAG, "insertMasterPickupStatusReasons() called");
        return getResult(isThread);
    }

    /**
     * This method will start background thread to retrieve data from database.
     */
    public void retrieveMasterPickupStatusReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterPickupStatusReasons() called");
        getResult(true);
    }

    /**
     * This method will start background thread to delete data from database.
     */
    public void deleteAllRecords() {
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(true);
    }
}
