/*
 * Stores and reads supervisor item delivery rows in the DeliveryDEBItemTable SQLite table, using
 * the ResultDTO passed to the constructor for both its inputs and its result code. Callers go
 * through one of four public wrappers, each of which forwards to getResult. A synchronous call
 * returns the Bundle from the inherited execute(). An asynchronous call starts backgroundTh, which
 * runs execute() off the calling thread and posts the Bundle to the Handler as Message data. The
 * overridden retrieve, insert, update and delete methods take row data from the DTO bundle or its
 * selection fields, and fill in login, DRS, courier and location values from shared preferences.
 */
package com.garverio.ezytrak.supervisoritemdeb.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.GetSuperviorDEBItemDeliveryItemDetails;
import com.garverio.ezytrak.model.GetSupervisorDEBItemDeliveryItems;
import com.garverio.ezytrak.requestmodels.SuperviorDEBItem;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class SupervisorDEBItemDeliveryDBManager extends DBManager {

    private final String TAG = SupervisorDEBItemDeliveryDBManager.class.getSimpleName();
    /**
     * Receives the result Message in async mode, so it must be non-null before backgroundTh runs,
     * because run() calls obtainMessage on it.
     */
    private Handler mResponseHandler = null;

    public SupervisorDEBItemDeliveryDBManager(Handler hnd, ResultDTO res) {
        super(res);
        EzyTrakLogger.debug(TAG,"SupervisorDEBItemDeliveryDBManager() called");
        mResponseHandler = hnd;
    }

    /**
     * Background thread that executes the operation and posts the result to the response handler
     */

    public Thread backgroundTh = new Thread(new Runnable() {
        // The thread is created once per instance, and a Java Thread can be started only once.
        // Each manager can therefore run asynchronously at most once; a second async getResult
        // call on the same object makes start() throw IllegalThreadStateException.
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG,"backgroundTh run() called");
            // The result reaches the Handler's thread as Message data, so the receiver reads it
            // with getData() rather than from a return value.
            Message msgObj = mResponseHandler.obtainMessage();
            msgObj.setData(execute());
            mResponseHandler.sendMessage(msgObj);
        }
    });

    /**
     * In sync mode this returns the execute() Bundle. In async mode it returns null at once, and
     * the Bundle arrives later through the Handler.
     */
    @Override
    public Bundle getResult(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG, "getResult called");
        if (isAsyncExecutn)
            backgroundTh.start();
        else return execute();
        return null;
    }

    /**
     * API call method for CRUD operations on supervisor item delivery table
     * @param isAsyncExecutn :: required mode of execution, pass value `true` for Asynchronous execution
     *                       and `false` for Synchronous execution
     * @return the corresponding resultset, or null for Asynchronous execution
     */

    public Bundle updateSupervisorDEBItemDelivery(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG, "updateSupervisorDEBCashDelivery() called");
        return getResult(isAsyncExecutn);
    }

    /**
     * All four wrappers make the identical getResult call, so the method name alone does not
     * choose which operation runs. This one and deleteAllRecords discard the Bundle that a
     * synchronous run returns.
     */
    public void insertSupervisorDEBItemDeliveryRecords(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG,"insertSupervisorDEBCashDeliveryRecords() called");
        getResult(isAsyncExecutn);
    }

    public void deleteAllRecords(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG,"deleteAllRecords() called");
        getResult(isAsyncExecutn);
    }

    public Bundle retrieveSupervisorDEBItemDeliveryRecords(boolean isAsyncExecutn) {
        EzyTrakLogger.debug(TAG,"retrieveSupervisorDEBCashDeliveryRecords() called");
        return getResult(isAsyncExecutn);
    }

    /**
     * DB Operations for Supervisor DEB delivery Item table
     */

    @Override
    public void retrieveRecords() {
        EzyTrakLogger.debug(TAG,"Supervisor Item DEB Delivery retrieveRecords called");
        // Projection, where clause, arguments and ordering all come from the DTO, with no grouping
        // or having clause. A query that matches nothing still gives a non-null cursor:
        // moveToFirst fails, isAfterLast is already true, and the result is an empty list with
        // code 0. DB_ZERO_RECORDS is set only when the cursor itself is null.
        Cursor mCursor = mSQLiteDB.query("DeliveryDEBItemTable",
                mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, mDbResultDTO.getDbOrderByClause());

        if (mCursor != null) {
            try {
                // If any read throws, nothing is put under result_data and the result code is set
                // to 8.
                GetSupervisorDEBItemDeliveryItems itemDEBDeliveryItemsModel = new GetSupervisorDEBItemDeliveryItems();
                ArrayList<GetSuperviorDEBItemDeliveryItemDetails> itemDEBDeliveryItemsList = new ArrayList<GetSuperviorDEBItemDeliveryItemDetails>();

                // iterate rows while row not last
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {
                    // DRSID goes on the shared model, not on the item, so every row with a
                    // non-null value overwrites it. With rows carrying A then B, the model ends up
                    // holding B.
                    if(!mCursor.isNull(mCursor.getColumnIndex("DRSID"))){
                        itemDEBDeliveryItemsModel.setDrsId(mCursor.getString(mCursor.getColumnIndex("DRSID")));
                    }

                    // A NULL column leaves the matching field at whatever a freshly constructed
                    // details object holds.
                    GetSuperviorDEBItemDeliveryItemDetails itemDEBDeliveryItem = new GetSuperviorDEBItemDeliveryItemDetails();

                    if(!mCursor.isNull(mCursor.getColumnIndex("ItemNumber"))){
                        itemDEBDeliveryItem.setSupervisorDEBItemDeliveryitemNumber(mCursor.getString(mCursor.getColumnIndex("ItemNumber")));
                    }

                    if(!mCursor.isNull(mCursor.getColumnIndex("ReasonCode"))){
                        itemDEBDeliveryItem.setSupervisorDEBItemDeliveryreasonCode(mCursor.getString(mCursor.getColumnIndex("ReasonCode")));
                    }

                    if(!mCursor.isNull(mCursor.getColumnIndex("StatusCode"))){
                        itemDEBDeliveryItem.setSupervisorDEBItemDeliverystatusCode(mCursor.getString(mCursor.getColumnIndex("StatusCode")));
                    }

                    // add deb item delivery entity to list
                    itemDEBDeliveryItemsList.add(itemDEBDeliveryItem);
                    // move to next row
                    mCursor.moveToNext();
                }
                // The list is attached even when it is empty, so callers get a model with zero
                // items rather than a missing result_data key.
                itemDEBDeliveryItemsModel.setSupervisorDEBitemDeliveryList(itemDEBDeliveryItemsList);
                // put into dto object
                mDbResultDTO.getBundle().putSerializable("result_data", itemDEBDeliveryItemsModel);
                // set the status code
                mDbResultDTO.setResultCode(0);
                EzyTrakLogger.debug(TAG,"record retrieval success for Item DEB delivery.");
            } catch (Exception e) {
                // handle exception inner catch block
                EzyTrakLogger.error(TAG, e.toString());
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
            } finally {
                // Runs on both the success and the failure path.
                mCursor.close();
            }
        } else {
            EzyTrakLogger.debug(TAG, "cursor empty for Item DEB delivery records.");
            // no records in db
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }

    }

    @Override
    public void updateStatus() {
        /* Nothing to write here*/
    }

    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG,"insertRecords called");

        // Items come from bundle_data. For a null or empty list nothing is written and the result
        // code is left as it was.
        try {
            // contents of database
            ContentValues values = new ContentValues();
            // content values
            ArrayList<GetSuperviorDEBItemDeliveryItemDetails> itemDEBDeliveryItemsList = (ArrayList<GetSuperviorDEBItemDeliveryItemDetails>)
                    mDbResultDTO.getBundle().getSerializable("bundle_data");

            // put each item into the database
            if(itemDEBDeliveryItemsList != null && itemDEBDeliveryItemsList.size() > 0) {

                // Preferences are read once before the loop, except CourierId, which is read again
                // for every row.
                EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
                String loginId = pref.getLoginId("Login_Id_Prefs");
                // The lookup and its fallback both use drs_id, so the value is the stored DRS id,
                // or an empty string when none is stored.
                String drsId = pref.getValue("drs_id", pref.getValue("drs_id", ""));
                EzyTrakLogger.debug(TAG, "Item DEB Delivery insert data: " + itemDEBDeliveryItemsList.toString());
                for (GetSuperviorDEBItemDeliveryItemDetails itemDEBDeliveryItem: itemDEBDeliveryItemsList) {

                    // One ContentValues object is reused for every row. This works because each
                    // pass puts the same six keys, overwriting the previous row's values.
                    values.put("DRSID", drsId);
                    values.put("LoginID", loginId);
                    values.put("CourierID", pref.getValue("CourierId", ""));

                    // Blank or whitespace-only reason and status codes are stored as empty
                    // strings. Non-blank codes are stored as given, without trimming.
                    if (itemDEBDeliveryItem.getSupervisorDEBItemDeliveryreasonCode() != null &&
                            itemDEBDeliveryItem.getSupervisorDEBItemDeliveryreasonCode().trim().length() >0) {
                        values.put("ReasonCode", itemDEBDeliveryItem.getSupervisorDEBItemDeliveryreasonCode());
                    } else {
                        values.put("ReasonCode", "");
                    }
                    if (itemDEBDeliveryItem.getSupervisorDEBItemDeliverystatusCode() != null &&
                            itemDEBDeliveryItem.getSupervisorDEBItemDeliverystatusCode().trim().length() > 0) {
                        values.put("StatusCode", itemDEBDeliveryItem.getSupervisorDEBItemDeliverystatusCode());
                    } else {
                        values.put("StatusCode", "");
                    }

                    // ItemNumber is the only value trimmed. A null item number throws here, which
                    // sends control to the catch and sets DB_ERROR.
                    values.put("ItemNumber", itemDEBDeliveryItem.getSupervisorDEBItemDeliveryitemNumber().trim());

                    // SQLiteDatabase.insert returns -1 for a row that fails instead of throwing.
                    // Such a row shows up only in this log, and the result code still ends at 0.
                    long id = mSQLiteDB.insert("DeliveryDEBItemTable", null, values);
                    EzyTrakLogger.debug(TAG, "Item DEB Delivery inserted record id: " + id);

                }
                EzyTrakLogger.debug(TAG,"Item DEB Delivery insert records end");
                mDbResultDTO.setResultCode(0);
            }

        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            // invalid columns in db / column not found
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void updateRecords() {
        EzyTrakLogger.debug(TAG,"updateRecords called");
        // Items come from request_data. A null or empty list sets DB_INPUT_PARAM_ERROR, unlike
        // insertRecords, which leaves the code unchanged.
        try {
            // contents of database
            ContentValues values = new ContentValues();
            // content values
            ArrayList<SuperviorDEBItem> itemDEBDeliveryItemsList = (ArrayList<SuperviorDEBItem>) mDbResultDTO.getBundle().getSerializable("request_data");

            // put each item into the database
            if(itemDEBDeliveryItemsList != null && itemDEBDeliveryItemsList.size() > 0) {
                EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
                // Read once with an empty-string default, then written to DRSID on every matched
                // row.
                String drs_id = pref.getValue("drs_id", "");
                for (SuperviorDEBItem itemDEBDeliveryItem: itemDEBDeliveryItemsList) {

                    values.put("DRSID", drs_id);
                    if (itemDEBDeliveryItem.getReasonCode() != null
                            && itemDEBDeliveryItem.getReasonCode().trim().length() > 0) {
                        values.put("ReasonCode", itemDEBDeliveryItem.getReasonCode());

                    } else {
                        values.put("ReasonCode", "");
                    }

                    if (itemDEBDeliveryItem.getStatusCode() != null
                            && itemDEBDeliveryItem.getStatusCode().trim().length() > 0) {
                        values.put("StatusCode", itemDEBDeliveryItem.getStatusCode());
                    } else {
                        // A blank status is written here as the integer 0, whereas insertRecords
                        // writes an empty string.
                        values.put("StatusCode", 0);
                    }

                    // Each coordinate is stored as the string "0" when preferences hold no
                    // location.
                    values.put("latitude", pref.getValue("Location_Latitude", "0"));
                    values.put("longitude", pref.getValue("Location_Longitude", "0"));

                    // Each item updates every row whose LoginID equals the current login and whose
                    // ItemNumber equals the trimmed item number. The login id is looked up again
                    // on each pass.
                    String selection = "LoginID=? AND ItemNumber=?";

                    long id = mSQLiteDB.update("DeliveryDEBItemTable", values,
                            selection, new String[]{EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
                            getLoginId("Login_Id_Prefs"), itemDEBDeliveryItem.getItemNumber().trim()});
                    // update returns the number of rows changed, not a row id. A value of 0 means
                    // no row matched, and the result code is still 0 in that case.
                    EzyTrakLogger.debug(TAG, "Item DEB Delivery update record ID:::" + String.valueOf(id));
                }
                EzyTrakLogger.debug(TAG, "Item DEB Delivery update records end");
                mDbResultDTO.setResultCode(0);
            } else {
                EzyTrakLogger.debug(TAG, "Item DEB Delivery update records error");
                mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
            }

        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            // invalid columns in db / column not found
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }
    }

    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG,"Item DEB Delivery deleteRecords called");
        // The where clause and its arguments come straight from the DTO, and a null selection
        // makes SQLiteDatabase.delete remove every row of the table. The count of deleted rows is
        // discarded.
        try {
            // delete
            mSQLiteDB.delete("DeliveryDEBItemTable", mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
            // success
            mDbResultDTO.setResultCode(0);
        } catch (Exception e) {
            EzyTrakLogger.error(TAG, e.toString());
            // invalid col, both where clause and col and col names in delete method
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }

    }

    /**
     * Left empty: no count is computed and no result code is set.
     */
    @Override
    public void recordCount() {
        // nothing to write here
    }
}
