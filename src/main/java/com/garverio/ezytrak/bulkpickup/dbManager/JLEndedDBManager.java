/*
 * Reads and updates the local Pickup and PickupItem tables for the jobs of the logged-in user. It
 * lists jobs grouped by pickup address within one zip, sets selected jobs to status LPZ, counts
 * address groups, and loads full job records together with their items. The public wrappers pass a
 * mode flag to getResult, which either returns the Bundle from the base class's execute() on the
 * calling thread or starts backgroundTh; that thread opens the connection, runs
 * executeDBOperation, closes the connection and posts the result DTO to the Handler. The override
 * hooks read their input from mDbResultDTO and leave their output there: the selection string, the
 * "request_data" entry, the "result_data" entry and the result code. The quoted PickupJobID list
 * that retrieveRecords builds is the form retrievePickupRecords parses; that method is called
 * directly and decrypts encrypted text columns with the app key as it maps each row.
 */
package com.garverio.ezytrak.bulkpickup.dbManager;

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
import com.garverio.ezytrak.model.BulkPickupItems;
import com.garverio.ezytrak.model.BulkPickupItemsArr;
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.PayloadDrsItemsAmount;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.model.UnitListingEndedModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * Job List Ended DB Manager does all UI specific database operations.
 */
public class JLEndedDBManager extends DBManager {

    private final String TAG = JLEndedDBManager.class.getSimpleName();

    /**
     * Read once, when the instance is created, and then bound into the queries of retrieveRecords
     * and retrievePickupRecords. A login change after construction is not seen by those queries,
     * whereas updateStatus reads the preference again for every job it updates.
     */
    private final String LOGIN_ID = EzyTrakSharedPreferences.getSharedPreferencesWrapper
            (EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");

    // Creating Handler to pass data to UI.
    private Handler mResponseHandler = null;

    /**
     * Built once per instance. A Java Thread can be started only once, so threaded mode works once
     * per manager: a second threaded getResult on the same instance throws
     * IllegalThreadStateException from start().
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        @Override
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            // This runs before the try, so the Handler given to the constructor must be non-null.
            // With a null handler the thread ends with a NullPointerException and posts nothing.
            final Message msgObj = mResponseHandler.obtainMessage();
            final Bundle bundle = new Bundle();

            // The outer try also covers failures of getDBConnection and of closing. Any of them is
            // turned into DB_ERROR instead of ending the thread without a message.
            try {
                getDBConnection();
                // The inner try/finally closes the connection even when the operation throws. The
                // exception then still reaches the outer catch, which records it in the result
                // code.
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception ex) {
                // Sets DB_ERROR on the same DTO that the operation wrote to. Any result_data
                // already stored in its bundle stays there, so receivers should check the code
                // before reading data.
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }

            // The message is posted on success and on failure alike. The DTO object itself travels
            // under "result_msg", so the receiver sees the operation's result code and bundle.
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });

    /**
     * Only backgroundTh uses the handler; the synchronous path of getResult never touches it. The
     * DTO is handed to the base class constructor.
     */
    public JLEndedDBManager(Handler responseHandler, ResultDTO mDbResultDTO) {
        super(mDbResultDTO);
        EzyTrakLogger.debug(TAG, "JLEndedDBManager() called");
        EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));

        this.mResponseHandler = responseHandler;
    }

    /**
     * With isThreadRun true this returns null at once, and the result arrives later as the Handler
     * message built in backgroundTh. With false, the base class's execute() runs on the calling
     * thread and its Bundle is returned.
     */
    @Override
    public Bundle getResult(boolean isThreadRun) {
        EzyTrakLogger.debug(TAG, "getResult called");

        if(isThreadRun) {
            backgroundTh.start();
            return null;
        } else {
            return execute();
        }
    }

    /**
     * This method is used to retrieve pickup item records from DB.
     *
     * @param isThreadRun used to identify execution mode.
     * @return Bundle, contains result.
     */
    public Bundle retrievePickUpRecords(boolean isThreadRun) {
        // Passes only the mode flag on, so the database operation is not chosen here. This
        // wrapper, deleteAllRecords, getPickupCount and updateEtaDetails(boolean) differ only in
        // their log line.
        EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
        return getResult(isThreadRun);
    }

    /**
     * This method is used to delete all pickup items from DB.
     *
     * @param isThreadRun used to identify execution mode
     */
    public void deleteAllRecords(boolean isThreadRun) {
        // The returned Bundle is discarded, so in synchronous mode the outcome is visible only
        // through the DTO's result code.
        EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
        getResult(isThreadRun);
    }

    /**
     * No-op hook: it only logs, writes no row and leaves the result code untouched.
     */
    @Override
    public void insertRecords() {
        EzyTrakLogger.debug(TAG, "insertRecords called");

        // Nothing to proceed.

        EzyTrakLogger.debug(TAG, "insert records end");
    }

    /**
     * No-op hook like insertRecords: nothing is written to Pickup or PickupItem.
     */
    @Override
    public void updateRecords() {
        EzyTrakLogger.debug(TAG, "updateRecords called");
    }

    /**
     * No-op hook: it deletes nothing and leaves the result code as it was.
     */
    @Override
    public void deleteRecords() {
        EzyTrakLogger.debug(TAG, "deleteRecords called");
    }

    /**
     * Lists the address groups of one zip for the current login and stores them as
     * UnitListingEndedModel objects under "result_data". The zip comes from the DTO's selection
     * string.
     */
    @Override
    public void  retrieveRecords() {
        EzyTrakLogger.debug(TAG, "retrieveRecords called");
        // The zip selection fills both zip placeholders of the query, the one in the Scanning part
        // and the one in the Quantities part.
        String pickupAddressZip = mDbResultDTO.getDbSelection();
        // Result column names shared by the JSON and count reads inside the cursor loop below.
        final String BULK_PICKUP_ITEMS_COLLECTED_ITEMS = "CollectedItems";
        final String BULK_PICKUP_ITEMS_PICKUP_ITEMS = "PickupItems";
        final String BULK_PICKUP_ITEMS_QTYNOPICKUP="QuantityNoPickup";

        // Scanning gives one row per job and item for this login and zip in status LPA, LPO or
        // LPQ, and its LEFT JOIN keeps jobs that have no items. Each item row is flagged as
        // collected (ScanStatus 'True', no Reason), rejected ('True' with a Reason) or no pickup
        // ('False'), and the final COUNTs count only the non-null flags. Quantities counts
        // distinct ItemNumbers per address and contact. Because of its inner join, a group whose
        // jobs have no items gets no Quantities row and is dropped, and so is a group with a NULL
        // address or contact field, since NULL never equals NULL.
        String strSQL = "WITH Scanning AS (\n" +
                "    SELECT \n" +
                "        p.PickupJobID,\n" +
                "        p.PickupPriority,\n" +
                "        p.LoginID,\n" +
                "        p.PickupAddressZip, \n" +
                "        p.PickupAddress, \n" +
                "        p.PickupContactPersonName, \n" +
                "        p.PickupContactNumber, \n" +
                "        p.CollectedItems,\n" +
                "        p.PickupItems,\n" +
                "        p.Latitude,\n" +
                "        p.Longitude,\n" +
                "        p.Status,\n" +
                "        CASE WHEN pc.ScanStatus = 'True' AND pc.Reason IS NULL THEN 'QuantityCollected' END AS QuantityCollected,\n" +
                "        CASE WHEN pc.ScanStatus = 'True' AND pc.Reason IS NOT NULL THEN 'QuantityRejected' END AS QuantityRejected,\n" +
                "        CASE WHEN pc.ScanStatus = 'False' THEN 'QuantityNoPickup' END AS QuantityNoPickup,\n" +
                "        p.sequenceOrder\n" +
                "    FROM Pickup p \n" +
                "    LEFT JOIN PickupItem pc ON pc.PickupDocketNumber = p.PickupDocketNumber\n" +
                "    WHERE p.LoginID = ? AND p.PickupAddressZip = ? \n" +
                "      AND p.Status IN ('LPA','LPO','LPQ')\n" +
                "),\n" +
                "\n" +
                "Quantities AS (\n" +
                "    SELECT \n" +
                "        p.PickupAddressZip, \n" +
                "        p.PickupAddress, \n" +
                "        p.PickupContactPersonName,\n" +
                "        p.PickupContactNumber,\n" +
                "        COUNT(DISTINCT pq.ItemNumber) AS PickupQuantity\n" +
                "    FROM Pickup p\n" +
                "    JOIN PickupItem pq ON pq.PickupDocketNumber = p.PickupDocketNumber \n" +
                "    WHERE p.LoginID = ? AND p.PickupAddressZip = ? \n" +
                "      AND p.Status IN ('LPA','LPO','LPQ')\n" +
                "    GROUP BY \n" +
                "        p.PickupAddressZip, \n" +
                "        p.PickupAddress, \n" +
                "        p.PickupContactPersonName, \n" +
                "        p.PickupContactNumber\n" +
                ")\n" +
                "\n" +
                "SELECT \n" +
                "    '''' || REPLACE(GROUP_CONCAT(DISTINCT s.PickupJobID),',',''',''')|| '''' AS PickupJobID , \n" +
                "    q.PickupAddressZip,\n" +
                "    MAX(s.PickupPriority) AS PickupPriority,\n" +
                "    s.PickupAddress,\n" +
                "    s.PickupContactPersonName,\n" +
                "    s.PickupContactNumber,\n" +
                "    s.CollectedItems,\n" +
                "    s.PickupItems,\n" +
                "    s.LoginID,\n" +
                "    s.Latitude,\n" +
                "    s.Longitude,\n" +
                "    q.PickupQuantity,\n" +
                "    COUNT(s.QuantityCollected) AS QuantityCollected,\n" +
                "    COUNT(s.QuantityRejected) AS QuantityRejected,\n" +
                "    COUNT(s.QuantityNoPickup) AS QuantityNoPickup,\n" +
                "    IFNULL(GROUP_CONCAT(DISTINCT s.Status), '') AS Status \n" +
                "\n" +
                "FROM Scanning s\n" +
                "JOIN Quantities q ON s.PickupAddressZip = q.PickupAddressZip \n" +
                "                 AND s.PickupAddress = q.PickupAddress \n" +
                "                 AND s.PickupContactPersonName = q.PickupContactPersonName \n" +
                "                 AND s.PickupContactNumber = q.PickupContactNumber \n" +
                "LEFT JOIN Pickup lpa ON lpa.PickupJobID = s.PickupJobID AND lpa.Status = 'LPA'\n" +
                "\n" +
                "GROUP BY \n" +
                "    q.PickupAddressZip, \n" +
                "    s.PickupAddress, \n" +
                "    s.PickupContactPersonName, \n" +
                "    s.PickupContactNumber \n" +
                "HAVING \n" +
                "    COUNT(DISTINCT lpa.PickupJobID) = 0 \n" +
                "ORDER BY \n" +
                "    s.sequenceOrder;";

        // Bound values are rendered as text, so null becomes "null" as with plain concatenation.
        String[] selectionArgs = new String[] {String.valueOf(LOGIN_ID), String.valueOf(pickupAddressZip),
                String.valueOf(LOGIN_ID), String.valueOf(mDbResultDTO.getDbSelection())};

        Cursor mCursor=null;
        try{
            // Rows are grouped per zip, address, contact name and contact number. PickupJobID
            // becomes a quoted list: GROUP_CONCAT gives A1,B2, REPLACE turns each comma into ','
            // giving A1','B2, and the outer quotes make 'A1','B2', the form retrievePickupRecords
            // parses. The LEFT JOIN on LPA jobs together with HAVING COUNT(DISTINCT
            // lpa.PickupJobID) = 0 drops every group that holds any LPA job, so only groups whose
            // jobs are all LPO or LPQ remain. Bare columns such as CollectedItems and
            // sequenceOrder take their value from one row of the group.
            mCursor = mSQLiteDB.rawQuery(strSQL, selectionArgs, null);
            // DB_ZERO_RECORDS is set only for a null cursor. A query that matches nothing still
            // takes this branch and stores an empty list with code 0.
            if(mCursor!=null) {
                EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size:"+mCursor.getCount());

                ArrayList<UnitListingEndedModel> pickUpModels = new ArrayList<UnitListingEndedModel>();

                // On an empty cursor, moveToFirst leaves isAfterLast true, so the loop body never
                // runs.
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {

                    UnitListingEndedModel pickUpModel = new UnitListingEndedModel();

                    // Each column is looked up by name for every row and copied only when
                    // non-null. A NULL leaves that model field unset, except for the contact name
                    // handled below.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddressZip"))) {
                        pickUpModel.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex
                                ("PickupAddressZip")));
                    }
                    // The address column holds encrypted text and is decrypted with the app key
                    // before it is stored. The zip is copied as stored.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddress"))) {
                        pickUpModel.setPickupAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("PickupAddress")))));
                    }
                    // The decrypted name falls back to " - " when it decrypts to null or empty
                    // and, in the else branch, when the column is NULL. This field is therefore
                    // set on every model.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupContactPersonName"))) {
                        String contactPersonNameValue=EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("PickupContactPersonName"))));
                        if(contactPersonNameValue == null || contactPersonNameValue.isEmpty()){
                            contactPersonNameValue = " - ";
                        }
                        pickUpModel.setPickupContactPersonName(contactPersonNameValue);
                    }else{
                        pickUpModel.setPickupContactPersonName(" - ");
                }
                    // PickupQuantity and the three counts are integers in SQL but are read with
                    // getString, so the model gets decimal text such as "3". A group with no
                    // flagged rows still gets "0", because COUNT never yields NULL.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupQuantity"))) {
                        pickUpModel.setPickupQuantity(mCursor.getString(mCursor.getColumnIndex
                                ("PickupQuantity")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("QuantityCollected"))) {
                        pickUpModel.setQuantityCollected(mCursor.getString(mCursor.getColumnIndex
                                ("QuantityCollected")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("Status"))) {
                        pickUpModel.setPickupJobStatus(mCursor.getString(mCursor.getColumnIndex
                                ("Status")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("LoginID"))) {
                        pickUpModel.setPickupLoginId(mCursor.getString(mCursor.getColumnIndex
                                ("LoginID")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("QuantityRejected"))) {
                        pickUpModel.setPickupQtyRejected(mCursor.getString(mCursor.getColumnIndex
                                ("QuantityRejected")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_QTYNOPICKUP))) {
                        pickUpModel.setPickupQtyNoPickup(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_ITEMS_QTYNOPICKUP)));
                    }

                    String bulkPickUpItemsValue = null;
                    Gson gson=new Gson();

                    // PickupItems holds JSON in the shape of BulkPickupItemsArr and is parsed only
                    // when the column is non-null.
                    if(!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_PICKUP_ITEMS))) {
                        bulkPickUpItemsValue = mCursor.getString(mCursor.getColumnIndex(
                                BULK_PICKUP_ITEMS_PICKUP_ITEMS));
                    }

                    if(bulkPickUpItemsValue!=null) {
                        // The parsed items are copied in order into a new ArrayList before being
                        // set. Malformed JSON throws, which abandons the whole loop in the catch
                        // below, so no result is stored.
                        BulkPickupItemsArr pickUpItems = gson.fromJson(bulkPickUpItemsValue, BulkPickupItemsArr.class);
                        ArrayList<BulkPickupItems> pickUpItemList = new ArrayList<BulkPickupItems>();

                        for (BulkPickupItems pickUpItemsT : pickUpItems.getPickupItems()) {
                            pickUpItemList.add(pickUpItemsT);
                        }
                        pickUpModel.setPickupItems(pickUpItemList);
                    }

                    String bulkPickUpItemsCollectedValue = null;
                    if(!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_COLLECTED_ITEMS))) {
                        bulkPickUpItemsCollectedValue = mCursor.getString(mCursor.getColumnIndex(
                                BULK_PICKUP_ITEMS_COLLECTED_ITEMS));
                    }

                    // CollectedItems uses the same JSON shape and parsing as PickupItems, reusing
                    // the Gson created for this row.
                    if(bulkPickUpItemsCollectedValue!=null) {
                        BulkPickupItemsArr pickUpItemsCollected = gson.fromJson(bulkPickUpItemsCollectedValue, BulkPickupItemsArr.class);
                        ArrayList<BulkPickupItems> pickUpItemCollectedList = new ArrayList<BulkPickupItems>();

                        for (BulkPickupItems pickUpItemsT : pickUpItemsCollected.getPickupItems()) {
                            pickUpItemCollectedList.add(pickUpItemsT);
                        }

                        pickUpModel.setPickUpCollectedItems(pickUpItemCollectedList);
                    }

                    // Coordinates are kept as text, exactly as stored.
                    if (!mCursor.isNull(mCursor.getColumnIndex("Latitude"))) {
                        pickUpModel.setPickupLatitude(mCursor.getString(mCursor.getColumnIndex
                                ("Latitude")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("Longitude"))) {
                        pickUpModel.setPickupLongitude(mCursor.getString(mCursor.getColumnIndex
                                ("Longitude")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("ScannedItems"))) {
                        pickUpModel.setScannedItems(mCursor.getString(mCursor.getColumnIndex
                                ("ScannedItems")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("RejectedItems"))) {
                        pickUpModel.setRejectedItems(mCursor.getString(mCursor.getColumnIndex
                                ("RejectedItems")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("NoPickupItems"))) {
                        pickUpModel.setNopickupItems(mCursor.getString(mCursor.getColumnIndex
                                ("NoPickupItems")));
                    }
                    // PickupPriority is the group's MAX from the query, kept as text for the
                    // priority indicator.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupPriority"))) {
                        pickUpModel.setPriorityIndicator(mCursor.getString(mCursor.getColumnIndex
                                ("PickupPriority")));
                    }
                    // The job id list is read last. A model is added to the result only when that
                    // list is non-null, so a row without it is built and then discarded.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
                        String pickupJobId=mCursor.getString(mCursor.getColumnIndex("PickupJobID"));
                        pickUpModel.setPickupJobId(pickupJobId);
                        pickUpModels.add(pickUpModel);                   }

                    mCursor.moveToNext();
                }

                EzyTrakLogger.debug(TAG, "retrieveRecords:"+ pickUpModels);
                // Replaces any earlier "result_data" entry in the DTO's bundle. Code 0 marks
                // success even when the list is empty.
                mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);
                mDbResultDTO.setResultCode(0);

            } else {
                EzyTrakLogger.debug(TAG, "cursor empty");
                mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
            }

        } catch (Exception ex) {
            // Failures are only logged here. The result code is not changed and no result_data is
            // stored, so the caller sees whatever the DTO held before.
            EzyTrakLogger.error(TAG, "retrieveRecords :"+ ex.toString());
        } finally {
            // mCursor is still null if rawQuery itself threw, hence the null check before closing.
            if (mCursor != null) {
                mCursor.close();
            }
        }
    }

    /**
     * Sets Status to LPZ on the Pickup rows of each job id in "request_data" for the current
     * login. This moves those jobs out of the LPA/LPO/LPQ set that retrieveRecords reads.
     */
    @Override
    public void updateStatus() {
        EzyTrakLogger.debug(TAG, "updateStatus called");

        try{
            // Job Status List
            ArrayList<String> requestData = (ArrayList<String>) mDbResultDTO.getBundle()
                    .getSerializable("request_data");

            // A missing or empty list writes nothing and reports DB_INPUT_PARAM_ERROR instead of
            // success.
            if(requestData != null && requestData.size() > 0) {
                ContentValues contentValues;

                String where;
                String[] whereArgs;

                for (String pickupJobId : requestData) {

                    contentValues = new ContentValues();
                    contentValues.put("Status", "LPZ");
                    where = "LoginID=? AND PickupJobID=?";
                    // The login id is read from preferences for each job rather than taken from
                    // LOGIN_ID, so it reflects the login stored at the moment of the update.
                    whereArgs = new String[] {EzyTrakSharedPreferences.getSharedPreferencesWrapper(
                            EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
                            pickupJobId};

                    // The number of rows changed is ignored. An id matching no row, or a duplicate
                    // id that updates the same rows again, still leads to code 0.
                    mSQLiteDB.update("Pickup", contentValues, where, whereArgs);
                }

                // Reached only after every id has been processed without an exception.
                mDbResultDTO.setResultCode(0);
                EzyTrakLogger.debug(TAG, "updateStatus end");
            } else {
                mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
            }


        } catch(Exception ex) {
            // Reached on a database failure or when "request_data" is not an ArrayList. Jobs
            // updated before the failure keep status LPZ here, because each update is its own
            // statement and no transaction is opened in this method.
            EzyTrakLogger.error(TAG, ex.toString());
            mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
        }

    }

    /**
     * Counts distinct pairs of PickupAddressZip and PickupAddress across all Pickup rows, with no
     * filter on login or status. For example, rows (1000,A), (1000,A) and (1000,B) give 2.
     */
    @Override
    public void recordCount() {
        EzyTrakLogger.debug(TAG, "recordCount called");
        String strSQL = "select PickupAddressZip,PickupAddress from Pickup GROUP BY PickupAddressZip,PickupAddress;";

        // This query runs outside any try, so an SQL failure propagates to the caller instead of
        // setting DB_ERROR here.
        Cursor mCursor = mSQLiteDB.rawQuery(strSQL, null, null);
        if(mCursor!=null) {
            // The count is taken before the cursor is closed and stored as an Integer under
            // "result_data".
            int dbCount=mCursor.getCount();
            mCursor.close();
            EzyTrakLogger.debug(TAG, "DB Count :"+dbCount);
            mDbResultDTO.getBundle().putSerializable("result_data", dbCount);
            mDbResultDTO.setResultCode(0);

        } else {
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }
    }

    /**
     * This method is used to get pickup count.
     * @param isThreadRun used to identify execution mode
     * @return bundle, with result
     */
    public Bundle getPickupCount(boolean isThreadRun) {
        // Only the mode flag is passed on, exactly as in the other wrappers.
        EzyTrakLogger.debug(TAG, "getPickupCount() called");
        return getResult(isThreadRun);
    }

    /**
     * This method is to update Estimated Time of Arrival details.
     * @param isThreadRun mode of execution
     * @return Bundle, contains result
     */
    public Bundle updateEtaDetails(boolean isThreadRun) {
        EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
        return getResult(isThreadRun);
    }

    @Override
    public void updateEtaDetails() {
        // No-op hook: nothing is written, and the result code is left as it was.
        EzyTrakLogger.debug(TAG, "updateEtaDetails called");
    }

    /**
     * This API is used to get pickup data from specified jobs.
     *
     * @param pickupJobIds jobs id
     * @return PickupModel list
     */
    public ArrayList<BulkPickupModel> retrievePickupRecords(String pickupJobIds) {
        // Loads full Pickup rows for the given job ids and the current login, each with its
        // PickupItem rows, and returns them as BulkPickupModel objects. It is called directly
        // rather than through getResult and does not open or close a connection, so mSQLiteDB must
        // already be usable when it runs.
        EzyTrakLogger.debug(TAG, "retrievePickupRecords called");
        // Column names of Pickup read below. SELECT * returns every column, and each one is looked
        // up by name.
        final String BULK_PICKUP_ITEMS_CUSTOMER_RATING = "CustomerRating";
        final String BULK_PICKUP_ITEMS_CUSTOMER_INDICATOR = "CustomerIndicator";
        final String BULK_PICKUP_ITEMS_COLLECTED_ITEMS = "CollectedItems";
        final String BULK_PICKUP_ITEMS_DELIVERY_END_DATE = "DeliveryEndDate";
        final String BULK_PICKUP_ITEMS_DELIVERY_START_DATE = "DeliveryStartDate";
        final String BULK_PICKUP_ITEMS_PICKUP_UPON_DELIVERY_FLAG = "PickupUponDeliveryFlag";
        final String BULK_PICKUP_ITEMS_QTYCOLLECTED = "QuantityCollected";
        final String BULK_PICKUP_ITEMS_PICKUP_ITEMS = "PickupItems";
        final String PICKUP_SERVICE_TYPE = "PickupType";
        final String PICKUP_JOB_STATUS = "Status";
        final String BULK_PICKUP_DELIVERY_ADDRESS_ZIP = "DeliveryAddressZip";
        final String BULK_PICKUP_DELIVERY_ADDRESS_UNIT_NUMBER = "DeliveryAddressUnitNo";
        final String BULK_PICKUP_ADDRESS_ZIP = "PickupAddressZip";
        final String BULK_PICKUP_ADDRESS_UNIT_NUMBER = "PickupAddressUnitNo";
        final String PICKUP_PAYMENT_MODE = "PaymentMode";
        final String PICKUP_PAYMENT_NODE_ID = "PaymentModeID";
        final String PICKUP_TRANSACTION_REF_NUMBER = "TransactionReferenceNumber";
        final String PICKUP_CALLER_NAME = "CallerName";
        final String PICKUP_CALLER_PHONE = "CallerPhone";
        final String PICKUP_DELIVERY_COMPANY_NAME = "DeliveryCompany";
        final String PICKUP_DELIVERY_CONTACT_NUMBER = "DeliveryContactNumber";
        final String PICKUP_DELIVERY_CONTACT_NAME = "DeliveryName";
        final String BULK_PICKUP_COD_AMOUNT_COLLECTED = "AmountCollected";
        final String BULK_PICKUP_COD_AMOUNT = "Amount";
        final String BULK_PICKUP_ITEMS_COL_TERMINAL_ID = "TerminalID";
        final String BULK_PICKUP_ATTEMPT_TIME_col = "PickupAttemptDateTime";
        final String BULK_PICKUP_CREATED_TIME_col = "PickupCreatedDateTime";
        final String BULK_PICKUP_LATITUDE_col = "Latitude";
        final String BULK_PICKUP_LONGITUDE_col = "Longitude";
        final String BULK_PICKUP_COMPANY_NAME_col = "PickupCompanyName";
        final String SHIPPER_TYPE = "ShipperType";
        final String PRIMARY_TYPE_ID = "PrimaryTypeID";
        final String PICKUP_ISSUING_AUTHORITY = "IssuingAuthority";
        final String PRIMARY_ID_NUMBER = "IDNumber";
        final String PRIMARY_EXPIRY_DATE = "expiryDate";
        final String SECONDARY_ID_TYPE = "SecondaryID";
        final String SECONDARY_ID_NUMBER = "SecondaryIDNumber";
        final String BULK_PICKUP_DECLARATION_ACCEPTED_TIME_col = "DeclarationAcceptanceDatetime";
        final String PICKUP_NOTIFY_CUSTOMER_MSG = "PickupSpecialInstructions";

        ArrayList<BulkPickupModel> pickUpModels = new ArrayList<BulkPickupModel>();

        // Job ids arrive as a comma separated list of (optionally quoted) literals.
        ArrayList<String> selectionArgs = new ArrayList<String>();
        // The login id fills the first placeholder. The job ids follow in input order, one
        // argument per placeholder.
        selectionArgs.add(String.valueOf(LOGIN_ID));
        StringBuilder placeholders = new StringBuilder();
        if (pickupJobIds != null) {
            // Example: "'A1', 'B''2',,C3" splits into "'A1'", " 'B''2'", "" and "C3". These give
            // A1, B'2 (the surrounding quotes are stripped and a doubled quote is collapsed), a
            // skipped empty entry, and C3 kept as-is.
            for (String jobId : pickupJobIds.split(",")) {
                String value = jobId.trim();
                if (value.isEmpty()) {
                    continue;
                }
                // The length check keeps a lone "'" from being stripped to nothing. It is bound as
                // a one-character id instead.
                if (value.length() >= 2 && value.startsWith("'") && value.endsWith("'")) {
                    value = value.substring(1, value.length() - 1).replace("''", "'");
                }
                if (placeholders.length() > 0) {
                    placeholders.append(',');
                }
                placeholders.append('?');
                selectionArgs.add(value);
            }
        }

        // With null input or only empty entries the list is IN (), which SQLite accepts and which
        // matches no row, so an empty list is returned.
        String strSQL = "SELECT * FROM Pickup"
                + " WHERE LoginID = ?"
                + " AND PickupJobID IN(" + placeholders + ");";

        // The query runs outside the try below, so a failure here propagates to the caller without
        // touching the result code.
        Cursor mCursor = mSQLiteDB.rawQuery(strSQL, selectionArgs.toArray(new String[selectionArgs.size()]), null);
        EzyTrakLogger.debug(TAG, "retrievePickupRecords mCursor size: " + strSQL);


        if(mCursor != null) {
            try {
                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {

                    BulkPickupModel pickUpModel = new BulkPickupModel();

                    // For a row with a job id, its items are loaded by docket number through a
                    // second query. That query runs while this cursor is still open, so each job
                    // costs one extra query.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
                        final String PICKUP_JOB_ID = mCursor.getString(mCursor.getColumnIndex("PickupJobID"));

                        pickUpModel.setPickupJobId(PICKUP_JOB_ID);
                        EzyTrakLogger.debug(TAG, "retrievePickupRecords PICKUP_JOB_ID :" + mCursor.getString(mCursor.getColumnIndex("PickupJobID")));

                        String pickupDocketNumber = mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber"));
                        ArrayList<PickupItemModel> pickupItemModelList = retrievePickupItemRecords(pickupDocketNumber);
                        pickUpModel.setPickupItemModels(pickupItemModelList);
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_JOB_STATUS))) {
                        pickUpModel.setPickupJobStatus(mCursor.getString(mCursor.getColumnIndex
                                (PICKUP_JOB_STATUS)));
                    }

                    // Encrypted columns are decrypted with the app key before they are set: the
                    // address, caller name and phone, company name, contact number and name,
                    // account number, cost center, customer name, delivery address, company,
                    // contact number and name, and the signature. The other columns are copied as
                    // stored.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddress"))) {
                        pickUpModel.setPickupAddress(EncryptionManager.decrypt(
                                EzyTrakUtils.getEncryptionKey(), mCursor.getString(mCursor.getColumnIndex("PickupAddress"))));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_PAYMENT_MODE))) {
                        pickUpModel.setPickupPaymentMode(mCursor.getString(mCursor.getColumnIndex
                                (PICKUP_PAYMENT_MODE)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_PAYMENT_NODE_ID))) {
                        pickUpModel.setPickUpPaymentModeId(mCursor.getString(mCursor.getColumnIndex
                                (PICKUP_PAYMENT_NODE_ID)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_TRANSACTION_REF_NUMBER))) {
                        pickUpModel.setPickupTrxRefernce(mCursor.getString(mCursor.getColumnIndex
                                (PICKUP_TRANSACTION_REF_NUMBER)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupQuantity"))) {
                        pickUpModel.setPickupQuantity(mCursor.getString(mCursor.getColumnIndex
                                ("PickupQuantity")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_CALLER_NAME))) {
                        pickUpModel.setCallerName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                (PICKUP_CALLER_NAME)))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_CALLER_PHONE))) {
                        pickUpModel.setCallerPhone(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                (PICKUP_CALLER_PHONE)))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ADDRESS_UNIT_NUMBER))) {
                        pickUpModel.setPickupAddressUnitNo(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_ADDRESS_UNIT_NUMBER)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ADDRESS_ZIP))) {
                        pickUpModel.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_ADDRESS_ZIP)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_DELIVERY_ADDRESS_UNIT_NUMBER))) {
                        pickUpModel.setDeliveryAddressUnitNo(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_DELIVERY_ADDRESS_UNIT_NUMBER)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_DELIVERY_ADDRESS_ZIP))) {
                        pickUpModel.setDeliveryAddressZip(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_DELIVERY_ADDRESS_ZIP)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_COMPANY_NAME_col))) {
                        pickUpModel.setPickupCompanyName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_COMPANY_NAME_col)))));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupContactNumber"))) {
                        pickUpModel.setPickupContactNumber(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("PickupContactNumber")))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupContactPersonName"))) {
                        pickUpModel.setPickupContactPersonName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("PickupContactPersonName")))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("CustomerAccountNumber"))) {
                        pickUpModel.setCustomerAccountNumber(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("CustomerAccountNumber")))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_LATITUDE_col))) {
                        pickUpModel.setPickupLatitude(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_LATITUDE_col)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_LONGITUDE_col))) {
                        pickUpModel.setPickupLongitude(mCursor.getString(mCursor.getColumnIndex
                                (BULK_PICKUP_LONGITUDE_col)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("CustomerCostCenter"))) {
                        pickUpModel.setCustomerCostCenter(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("CustomerCostCenter")))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("CustomerName"))) {
                        pickUpModel.setCustomerName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("CustomerName")))));
                    }


                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupDocketNumber"))) {
                        pickUpModel.setPickupDocketNumber(mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupFromDatetime"))) {
                        pickUpModel.setPickupFromDatetime(mCursor.getString(mCursor.getColumnIndex("PickupFromDatetime")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupLegNumber"))) {
                        pickUpModel.setPickupLegNumber(mCursor.getString(mCursor.getColumnIndex("PickupLegNumber")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupRunNumber"))) {
                        pickUpModel.setPickupRunNumber(mCursor.getString(mCursor.getColumnIndex("PickupRunNumber")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupToDatetime"))) {
                        pickUpModel.setPickupToDatetime(mCursor.getString(mCursor.getColumnIndex("PickupToDatetime")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_END_DATE))) {
                        pickUpModel.setDeliveryEndDate(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_END_DATE)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_START_DATE))) {
                        pickUpModel.setDeliveryStartDate(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_START_DATE)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_END_DATE))) {
                        pickUpModel.setDeliveryEndDate(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_END_DATE)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_START_DATE))) {
                        pickUpModel.setDeliveryStartDate(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_DELIVERY_START_DATE)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_SERVICE_TYPE))) {
                        pickUpModel.setPickupServiceTypeId(mCursor.getString(mCursor.getColumnIndex(PICKUP_SERVICE_TYPE)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_QTYCOLLECTED))) {
                        pickUpModel.setPickUpQtyCollected(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_QTYCOLLECTED)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_PICKUP_UPON_DELIVERY_FLAG))) {
                        pickUpModel.setPickupUponDeliveryFlag(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_PICKUP_UPON_DELIVERY_FLAG)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(SHIPPER_TYPE))) {
                        // ShipperType, PrimaryIDNumber, SecondaryIDNumber, pickUpIsPlanned and
                        // SequenceOrder are read with getInt. Every other column is read as text.
                        pickUpModel.setShipperType(mCursor.getInt(mCursor.getColumnIndex(SHIPPER_TYPE)));
                        EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_SHIPPER_TYPE :" + mCursor.getInt(mCursor.getColumnIndex(SHIPPER_TYPE)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(PRIMARY_TYPE_ID))) {
                        pickUpModel.setPrimaryTypeID(mCursor.getString(mCursor.getColumnIndex(PRIMARY_TYPE_ID)));
                        EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_PRIMARY_ID_TYPE :" + mCursor.getString(mCursor.getColumnIndex(PRIMARY_TYPE_ID)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_ISSUING_AUTHORITY))) {
                        pickUpModel.setIssuingAuthority(mCursor.getString(mCursor.getColumnIndex(PICKUP_ISSUING_AUTHORITY)));
                        EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_ISSUING_AUTHORITY :" + mCursor.getString(mCursor.getColumnIndex(PICKUP_ISSUING_AUTHORITY)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PRIMARY_ID_NUMBER))) {
                        pickUpModel.setPrimaryIDNumber(mCursor.getInt(mCursor.getColumnIndex(PRIMARY_ID_NUMBER)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PRIMARY_EXPIRY_DATE))) {
                        pickUpModel.setExpiryDate(mCursor.getString(mCursor.getColumnIndex(PRIMARY_EXPIRY_DATE)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(SECONDARY_ID_TYPE))) {
                        pickUpModel.setSecondaryID(mCursor.getString(mCursor.getColumnIndex(SECONDARY_ID_TYPE)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_DECLARATION_ACCEPTED_TIME_col))) {
                        pickUpModel.setDeclarationAcceptanceDatetime(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_DECLARATION_ACCEPTED_TIME_col)));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(SECONDARY_ID_NUMBER))) {
                        pickUpModel.setSecondaryIDNumber(mCursor.getInt(mCursor.getColumnIndex(SECONDARY_ID_NUMBER)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_NOTIFY_CUSTOMER_MSG))) {
                        pickUpModel.setPickupNotifyMsg(mCursor.getString(mCursor.getColumnIndex(PICKUP_NOTIFY_CUSTOMER_MSG)));
                    }
                    Gson gson1 = new Gson();
                    // Amount holds JSON in the shape of PayloadDrsItemsAmount and is parsed only
                    // when the column is non-null. Malformed JSON throws into the catch below.
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_COD_AMOUNT))) {
                        String codAmountJsonDetails = mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_COD_AMOUNT));
                        PayloadDrsItemsAmount pickupItemsAmount=gson1.fromJson(codAmountJsonDetails, PayloadDrsItemsAmount.class);
                        pickUpModel.setSelectRoutePickupAmount(pickupItemsAmount);
                    }

                    String bulkPickUpItemsValue = null;
                    Gson gson=new Gson();
                    if(!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_PICKUP_ITEMS))) {
                        bulkPickUpItemsValue = mCursor.getString(mCursor.getColumnIndex(
                                BULK_PICKUP_ITEMS_PICKUP_ITEMS));
                    }

                    // PickupItems JSON is handled as in retrieveRecords, with the items copied in
                    // order into a new list.
                    if(bulkPickUpItemsValue!=null) {
                        BulkPickupItemsArr pickUpItems = gson.fromJson(bulkPickUpItemsValue, BulkPickupItemsArr.class);
                        ArrayList<BulkPickupItems> pickUpItemList = new ArrayList<BulkPickupItems>();

                        for (BulkPickupItems pickUpItemsT : pickUpItems.getPickupItems()) {
                            pickUpItemList.add(pickUpItemsT);
                        }
                        pickUpModel.setPickupItems(pickUpItemList);
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryAddress"))) {
                        pickUpModel.setDeliveryAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
                                mCursor.getString(mCursor.getColumnIndex("DeliveryAddress"))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_DELIVERY_COMPANY_NAME))) {
                        pickUpModel.setDeliveryCompany(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
                                mCursor.getString(mCursor.getColumnIndex(PICKUP_DELIVERY_COMPANY_NAME))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_DELIVERY_CONTACT_NUMBER))) {
                        pickUpModel.setDeliveryContactNumber(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
                                mCursor.getString(mCursor.getColumnIndex(PICKUP_DELIVERY_CONTACT_NUMBER))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(PICKUP_DELIVERY_CONTACT_NAME))) {
                        pickUpModel.setDeliveryName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
                                mCursor.getString(mCursor.getColumnIndex(PICKUP_DELIVERY_CONTACT_NAME))));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_COD_AMOUNT_COLLECTED))) {
                        pickUpModel.setPickAmountCollected(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_COD_AMOUNT_COLLECTED)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ATTEMPT_TIME_col))) {
                        pickUpModel.setPickUpAttemptDateTime(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ATTEMPT_TIME_col)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_CREATED_TIME_col))) {
                        pickUpModel.setPickUpCreatedDateTime(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_CREATED_TIME_col)));
                    }

                    String bulkPickUpItemsCollectedValue = null;
                    if(!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_COLLECTED_ITEMS))) {
                        bulkPickUpItemsCollectedValue = mCursor.getString(mCursor.getColumnIndex(
                                BULK_PICKUP_ITEMS_COLLECTED_ITEMS));
                    }

                    // CollectedItems is parsed with the same Gson instance and into the same JSON
                    // shape as PickupItems.
                    if(bulkPickUpItemsCollectedValue!=null) {
                        BulkPickupItemsArr pickUpItemsCollected = gson.fromJson(bulkPickUpItemsCollectedValue, BulkPickupItemsArr.class);
                        ArrayList<BulkPickupItems> pickUpItemCollectedList = new ArrayList<BulkPickupItems>();

                        for (BulkPickupItems pickUpItemsT : pickUpItemsCollected.getPickupItems()) {
                            pickUpItemCollectedList.add(pickUpItemsT);
                        }

                        pickUpModel.setPickUpCollectedItems(pickUpItemCollectedList);
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("Signature"))) {
                        pickUpModel.setPickUpSignature(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), (mCursor.getString(mCursor.getColumnIndex
                                ("Signature")))));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_COL_TERMINAL_ID))) {
                        pickUpModel.setPickUpTermialId(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_COL_TERMINAL_ID)));
                    }

                    // The reason code is assigned in both branches, so a NULL column sets the
                    // field to null explicitly rather than leaving it untouched.
                    if (!mCursor.isNull(mCursor.getColumnIndex("ReasonCode"))) {
                        pickUpModel.setPickupReasonCode(mCursor.getString(mCursor.getColumnIndex("ReasonCode")));
                    }
                    else{
                        pickUpModel.setPickupReasonCode(null);
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("Remarks"))) {

                        pickUpModel.setPickupRemarks(mCursor.getString(mCursor.getColumnIndex("Remarks")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_CUSTOMER_RATING))) {
                        pickUpModel.setPickupCustomerRating((mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_CUSTOMER_RATING))));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("LoginID"))) {
                        pickUpModel.setPickupLoginId(mCursor.getString(mCursor.getColumnIndex("LoginID")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_CUSTOMER_INDICATOR))) {
                        pickUpModel.setCustomerIndicator(mCursor.getString(mCursor.getColumnIndex(BULK_PICKUP_ITEMS_CUSTOMER_INDICATOR)));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("pickUpIsPlanned"))) {
                        pickUpModel.setPlannedStatus(mCursor.getInt(mCursor.getColumnIndex("pickUpIsPlanned")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("OrderReferenceId"))) {
                        pickUpModel.setOrderReferenceId(mCursor.getString(mCursor.getColumnIndex("OrderReferenceId")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("SequenceOrder"))) {
                        pickUpModel.setPickupSequenceOrder(mCursor.getInt(mCursor.getColumnIndex("SequenceOrder")));
                    }


                    if (!mCursor.isNull(mCursor.getColumnIndex("pickUpCalculatedStartDate"))) {
                        pickUpModel.setCalculatedStartDate(mCursor.getString(mCursor
                                .getColumnIndex("pickUpCalculatedStartDate")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("pickUpCalculatedEndDate"))) {
                        pickUpModel.setCalculatedEndDate(mCursor.getString(mCursor.getColumnIndex("pickUpCalculatedEndDate")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("pickUpEtaLatitude"))) {
                        pickUpModel.setEtaLatitude(mCursor.getString(mCursor.getColumnIndex("pickUpEtaLatitude")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("pickUPEtaLongitude"))) {
                        pickUpModel.setEtaLongitude(mCursor.getString(mCursor.getColumnIndex("pickUPEtaLongitude")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("startTimeWindow"))) {
                        pickUpModel.setStartTimeWindow(mCursor.getString(mCursor.getColumnIndex("startTimeWindow")));
                    }
                    if (!mCursor.isNull(mCursor.getColumnIndex("endTimeWindow"))) {
                        pickUpModel.setEndTimeWindow(mCursor.getString(mCursor.getColumnIndex("endTimeWindow")));
                    }

                    // Unlike retrieveRecords, every row is added, including a row whose job id is
                    // NULL; such a row has no item list loaded.
                    pickUpModels.add(pickUpModel);

                    mCursor.moveToNext();
                }

                // The same list is stored under "result_data" with code 0 and also returned to the
                // caller.
                mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);
                mDbResultDTO.setResultCode(0);
            } catch (Exception ex) {
                // After a failure the returned list holds only the models built before it. The
                // bundle and the result code are not updated here.
                EzyTrakLogger.error(TAG, "retrieveRecords :" + ex.toString());
            } finally {
                // The cursor is non-null on this path, so it is closed whether the loop finished
                // or threw.
                mCursor.close();
            }
        }else {
            // A null cursor sets DB_ZERO_RECORDS, and the empty list is returned.
            EzyTrakLogger.debug(TAG, "cursor empty");
            mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
        }

        return pickUpModels;
    }

    /**
     * This api is used to get pickup item list for a specified pickup docket.
     *
     * @param pickupDocketNumber docket number of the pickup job
     * @return PickupItemModel list
     */
    private ArrayList<PickupItemModel> retrievePickupItemRecords(String pickupDocketNumber) {

        // Returned even when the query fails, so the caller cannot tell a failure from a docket
        // that has no items.
        ArrayList<PickupItemModel> pickupItemModelList = new ArrayList<PickupItemModel>();

        // Selects the item rows of one docket. ScanStatus and Reason are the same columns that
        // retrieveRecords' query classifies as collected, rejected or no pickup.
        String strSQL = "SELECT PickupItemId,PickupDocketNumber,ItemNumber,ScanStatus,Reason,Remarks FROM "
                + "PickupItem" + " WHERE PickupDocketNumber = ?;";

        EzyTrakLogger.debug(TAG, "retrieveRecords: " + strSQL);

        // Bound as text, so a null docket number is matched as "null" like plain concatenation.
        Cursor mCursor = mSQLiteDB.rawQuery(strSQL, new String[] {String.valueOf(pickupDocketNumber)}, null);

        // A null cursor leaves the list empty and touches no result code.
        if(mCursor != null) {

            try {
                EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());

                mCursor.moveToFirst();
                while (!mCursor.isAfterLast()) {

                    PickupItemModel pickupItemModel = new PickupItemModel();

                    // Each column is copied only when non-null, and every row becomes one model in
                    // cursor order.
                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupItemId"))) {

                        pickupItemModel.setPickupItemId(mCursor.getString(mCursor.getColumnIndex("PickupItemId")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("PickupDocketNumber"))) {

                        pickupItemModel.setPickupDocketNumber(mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("ItemNumber"))) {

                        pickupItemModel.setItemNumber(mCursor.getString(mCursor.getColumnIndex("ItemNumber")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("ScanStatus"))) {

                        pickupItemModel.setScanStatus(mCursor.getString(mCursor.getColumnIndex("ScanStatus")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("Reason"))) {

                        pickupItemModel.setReason(mCursor.getString(mCursor.getColumnIndex("Reason")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("Remarks"))) {

                        pickupItemModel.setRemarks(mCursor.getString(mCursor.getColumnIndex("Remarks")));
                    }

                    pickupItemModelList.add(pickupItemModel);
                    mCursor.moveToNext();
                }

            } catch (Exception ex) {
                // Only logged. The list holds the items read before the failure, and
                // retrievePickupRecords sets that partial list on the job as if it were complete.
                EzyTrakLogger.error(TAG, "retrievePickupItemRecords :" + ex.toString());
            } finally {
                // The cursor is closed whether the loop finished or threw, before the outer cursor
                // in retrievePickupRecords moves on.
                mCursor.close();
            }
        }

        return pickupItemModelList;
    }


}
