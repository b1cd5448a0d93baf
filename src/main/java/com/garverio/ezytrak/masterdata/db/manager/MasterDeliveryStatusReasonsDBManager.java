/*
 * Stores and reads the master list of delivery statuses, each with its reasons and status codes,
 * in the MasterDeliveryMasterStatusReasons table. On insert, each status's two lists are written
 * as JSON text in their own columns. On retrieve, Gson turns that text back into lists. Results
 * and result codes go into the ResultDTO passed to the constructor, which every operation shares.
 * With isAsync set, getResult runs the work on backgroundTh and posts the DTO to the response
 * Handler; otherwise it runs on the caller's thread and returns a Bundle.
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
import com.garverio.ezytrak.model.MasterDEBDeliveryStatusReasons;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MasterDeliveryStatusReasonsDBManager extends DBManager {

    private final String TAG = MasterDeliveryStatusReasonsDBManager.class.getSimpleName();
    private Handler mResponseHandler = null;
    private final String DESCRIPTION = "Description";
    private final String REASON_ID = "ReasonID";
    private final String STATUS_ID = "StatusID";
    private final String EDITABLE = "Editable";
    private final String REASONS = "Reasons";
    private final String STATUS_CODE = "StatusCode";

    /**
     * The handler is only used on the asynchronous path, where backgroundTh posts the finished
     * ResultDTO to it, so it must be non-null whenever getResult(true) is called.
     */
    public MasterDeliveryStatusReasonsDBManager(Handler mResponseHandler,
                                                ResultDTO mDbResultDTO) {
        super(mDbResultDTO);
        EzyTrakLogger.debug(TAG, "MasterDeliveryStatusReasonsDBManager() called");
        this.mResponseHandler = mResponseHandler;
    }

    @Override
    public void retrieveRecords() {
        Cursor mCursor;
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        // The unfiltered query is used only when selection and arguments are both null; if just
        // one is null, the else branch still passes both unchanged.
        if (null == mDbResultDTO.getDbSelection() && null == mDbResultDTO.getDbSelectionArgs())
            mCursor = mSQLiteDB.query("MasterDeliveryMasterStatusReasons",
                    mDbResultDTO.getDbColumns(), null, null, null, null, null);
        else
            mCursor = mSQLiteDB.query("MasterDeliveryMasterStatusReasons",
                    mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
                    mDbResultDTO.getDbSelectionArgs(), null, null, null);
        // A cursor with zero rows still takes this branch and reports code 0 with an empty list;
        // DB_ZERO_RECORDS is set only when no cursor comes back at all.
        if (null != mCursor) {
            ArrayList<MasterDEBDeliveryStatusReasons> masterDeliveryStatusReasonsList = new ArrayList<>();
            // On an empty cursor moveToFirst leaves isAfterLast true, so the loop body never runs.
            mCursor.moveToFirst();
            while (!mCursor.isAfterLast()) {
                MasterDEBDeliveryStatusReasons masterDeliveryStatusReasons = new MasterDEBDeliveryStatusReasons();
                // Columns are looked up by name on every row, so the projection from getDbColumns
                // must include DeliveryStatusDescription, DeliveryReasons and DeliveryStatusCodes,
                // or be null, which selects every column.
                if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryStatusDescription")))
                    masterDeliveryStatusReasons.setStatusDescription(mCursor.getString(mCursor.getColumnIndex("DeliveryStatusDescription")));
                else
                    masterDeliveryStatusReasons.setStatusDescription("");
                Gson gson = new Gson();
                String reasonsStr = null;
                MasterDEBDeliveryStatusReasons deliveryStatusReasons;
                if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryReasons")))
                    reasonsStr = mCursor.getString(mCursor.getColumnIndex("DeliveryReasons"));
                if (reasonsStr != null) {
                    // The stored text is parsed as a whole MasterDEBDeliveryStatusReasons, and
                    // only its reasons list is copied onto the row's object.
                    deliveryStatusReasons = gson.fromJson(reasonsStr, MasterDEBDeliveryStatusReasons.class);
                    if (deliveryStatusReasons != null) {
                        ArrayList<DEBReasons> debReasonsList = new ArrayList<>();
                        for (DEBReasons debReasons : deliveryStatusReasons.getDebDeliveryReasonsList()) {
                            debReasonsList.add(debReasons);
                        }
                        masterDeliveryStatusReasons.setDebDeliveryReasonsList(debReasonsList);
                    }
                }
                String statusCodesStr = null;
                if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryStatusCodes")))
                    statusCodesStr = mCursor.getString(mCursor.getColumnIndex("DeliveryStatusCodes"));
                if (statusCodesStr != null) {
                    // The same parse target is reused for the status-codes column, and only the
                    // status-codes list is kept from it.
                    deliveryStatusReasons = gson.fromJson(statusCodesStr, MasterDEBDeliveryStatusReasons.class);
                    if (deliveryStatusReasons != null) {
                        ArrayList<DEBStatusCodes> debStatusCodesList = new ArrayList<>();
                        for (DEBStatusCodes debStatusCodes : deliveryStatusReasons.getDebDeliveryStatusCodesList()) {
                            debStatusCodesList.add(debStatusCodes);
                        }
                        masterDeliveryStatusReasons.setDebDeliveryStatusCodesList(debStatusCodesList);
                    }
                }
                masterDeliveryStatusReasonsList.add(masterDeliveryStatusReasons);
                mCursor.moveToNext();
            }
            mCursor.close();
            // The list is handed back under "result_data" in the DTO's bundle, where the caller
            // reads it after the Handler message or the synchronous return.
            mDbResultDTO.getBundle().putSerializable("result_data", masterDeliveryStatusReasonsList);
            mDbResultDTO.setResultCode(0);
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    @Override
    public void insertRecords() {
        // The delete of the old rows and the inserts share one transaction. If an exception skips
        // setTransactionSuccessful, endTransaction rolls back the delete as well, and the earlier
        // rows remain.
        mSQLiteDB.beginTransaction();
        mSQLiteDB.delete("MasterDeliveryMasterStatusReasons", null, null);
        EzyTrakLogger.debug(TAG, "insert Master DeliveryStatusReasonRecords called");
        // A single ContentValues instance is reused for every inserted row
        ContentValues values = new ContentValues();
        // The rows to store are read from the DTO's bundle under "request_data".
        ArrayList<MasterDEBDeliveryStatusReasons> masterDelStatusReasonsList = (ArrayList<MasterDEBDeliveryStatusReasons>) mDbResultDTO.getBundle().getSerializable("request_data");
        try {
            if (null != masterDelStatusReasonsList && masterDelStatusReasonsList.size() > 0) {
                for (MasterDEBDeliveryStatusReasons masterDeliveryStatusReason : masterDelStatusReasonsList) {
                    values.put("DeliveryStatusDescription", masterDeliveryStatusReason.getStatusDescription());
                    JSONArray objtJsonArray = new JSONArray();
                    // The flag records whether any reason entry failed to serialize; if one did,
                    // this row's DeliveryReasons value is not set from the array.
                    boolean isJsonExpnCatched = false;
                    JSONObject obj = new JSONObject();
                    if (null != masterDeliveryStatusReason.getDebDeliveryReasonsList() && masterDeliveryStatusReason.getDebDeliveryReasonsList().size() > 0) {
                        int index = 0;
                        for (DEBReasons debDelReasons : masterDeliveryStatusReason.getDebDeliveryReasonsList()) {
                            JSONObject currObj = new JSONObject();
                            try {
                                currObj.put(DESCRIPTION, debDelReasons.getDeliveryDEBReasonDescription());
                                currObj.put(REASON_ID, debDelReasons.getDeliveryDEBReasonID());
                                currObj.put(STATUS_ID, debDelReasons.getDeliveryDEBStatusID());
                                // The index only advances after a successful put, so the entries
                                // that did serialize stay contiguous in the array.
                                objtJsonArray.put(index, currObj);
                                index += 1;
                            } catch (JSONException e) {
                                isJsonExpnCatched = true;
                                EzyTrakLogger.warning(TAG, e.toString());
                            }
                        }
                        if (!isJsonExpnCatched) {
                            try {
                                // For two reasons the column holds
                                // {"Reasons":[{"Description":…,"ReasonID":…,"StatusID":…},{…}]},
                                // the wrapping object that retrieveRecords later hands to Gson.
                                obj.put(REASONS, objtJsonArray);
                                values.put("DeliveryReasons", obj.toString());
                                mDbResultDTO.setResultCode(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                        }
                    } else {
                        // A null or empty reasons list is stored as an empty string rather than an
                        // empty JSON array.
                        values.put("DeliveryReasons", "");
                    }

                    // The flag, array and object are reset so that status-code entries do not land
                    // in the array that was just filled with reasons.
                    isJsonExpnCatched = false;
                    objtJsonArray = new JSONArray();
                    obj = new JSONObject();
                    if (null != masterDeliveryStatusReason.getDebDeliveryStatusCodesList() && masterDeliveryStatusReason.getDebDeliveryStatusCodesList().size() > 0) {
                        int index = 0;
                        for (DEBStatusCodes debStatusCodes : masterDeliveryStatusReason.getDebDeliveryStatusCodesList()) {
                            JSONObject currObj = new JSONObject();
                            try {
                                currObj.put(EDITABLE, debStatusCodes.isDEBDeliveryStatusEditable());
                                currObj.put(STATUS_ID, debStatusCodes.getDEBDeliveryStatusID());
                                objtJsonArray.put(index, currObj);
                                index += 1;
                            } catch (JSONException e) {
                                isJsonExpnCatched = true;
                                EzyTrakLogger.warning(TAG, e.toString());
                            }
                        }
                        if (!isJsonExpnCatched) {
                            try {
                                // With one status code the column holds
                                // {"StatusCode":[{"Editable":true,"StatusID":…}]}, where Editable
                                // comes from isDEBDeliveryStatusEditable.
                                obj.put(STATUS_CODE, objtJsonArray);
                                values.put("DeliveryStatusCodes", obj.toString());
                                mDbResultDTO.setResultCode(0);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                        }
                    } else {
                        values.put("DeliveryStatusCodes", "");
                    }

                    // SQLiteDatabase.insert returns -1 on a constraint failure instead of
                    // throwing, so a rejected row neither changes the result code nor ends the
                    // loop.
                    mSQLiteDB.insert("MasterDeliveryMasterStatusReasons", null, values);
                }

                mSQLiteDB.setTransactionSuccessful();
                // Code 0 is set after the loop, replacing any code set while the rows were built.
                mDbResultDTO.setResultCode(0);
            } else {
                // With no input rows the transaction is still marked successful, so the earlier
                // delete is committed and the table is left empty, while the caller is given
                // DB_ERROR.
                mSQLiteDB.setTransactionSuccessful();
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            }
        } catch (Exception ex) {
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            EzyTrakLogger.error(TAG, ex.toString());
        } finally {
            // Runs on every path; the transaction is begun above on every path too.
            mSQLiteDB.endTransaction();
        }
        EzyTrakLogger.debug(TAG, "insert Master DeliveryStatusReasonRecords end");
    }

    @Override
    public void updateRecords() {
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");
        try {
            // This delete runs outside any transaction and with no WHERE clause, so it removes
            // every row in the table.
            mSQLiteDB.delete("MasterDeliveryMasterStatusReasons", null, null);
            mDbResultDTO.setResultCode(0);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void updateStatus() {
        EzyTrakLogger.debug(TAG, "updateStatus() called");
        // updateStatus runs the shared asynchronous path and gets its result only through the
        // Handler.
        getResult(true);
    }

    @Override
    public void recordCount() {
    }

    @Override
    public Bundle getResult(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "getResult called");
        // The asynchronous branch returns null at once; its result arrives later as the
        // "result_msg" message. The synchronous branch returns whatever execute produces.
        if (isAsync)
            backgroundTh.start();
        else
            return execute();
        return null;
    }

    /**
     * Each manager holds one Thread object, and a Java Thread can be started only once. A second
     * getResult(true) on the same instance throws IllegalThreadStateException, so each
     * asynchronous operation needs a new manager.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            // The message is taken before any database work, so a reply is still sent when that
            // work fails.
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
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
            // The DTO itself is sent under "result_msg", carrying both the result code and any
            // "result_data" bundle to the Handler's thread.
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);

        }
    });

    /**
     * None of these three wrappers picks an operation. Each only calls getResult, so what runs
     * depends on what execute or executeDBOperation read, not on which wrapper is called.
     */
    public Bundle insertMasterDeliveryStatusReasons(boolean isAsync) {
        EzyTrakLogger.debug(TAG, "insertMasterDeliveryStatusReasons() called");
        return getResult(isAsync);
    }

    /**
     * Retrieval through this wrapper is always asynchronous, so its list can only be read from the
     * Handler message.
     */
    public void retrieveMasterDeliveryStatusReasons() {
        EzyTrakLogger.debug(TAG, "retrieveMasterDeliveryStatusReasons() called");
        getResult(true);
    }

    /**
     * Like the wrapper above, this one always takes the asynchronous path and gives no synchronous
     * result.
     */
    public void deleteAllRecords() {
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(true);
    }
}
