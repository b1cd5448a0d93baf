/*
 * Reads and updates pending pickup jobs in a local SQLite store, grouping them by pickup address
 * and contact. Every public entry point funnels into getResult, which either runs the inherited
 * execute() on the caller's thread or starts backgroundTh. backgroundTh opens a connection, runs
 * the inherited executeDBOperation, closes the connection and posts the shared mDbResultDTO to
 * mResponseHandler. The overridden hooks read their input from mDbResultDTO (the selection value,
 * or "request_data" in its bundle) and write a result code and "result_data" back into it. A
 * Thread can only be started once, so each instance supports at most one background call.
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
import com.garverio.ezytrak.model.PayloadDrsItemsAmount;
import com.garverio.ezytrak.model.UnitListingPendingModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * 
 * JLPendingDBManager - Database manager for pending pickup unit listings.
 */

public class JLPendingDBManager extends DBManager {

	private final String TAG = JLPendingDBManager.class.getSimpleName();
	/**
	 * Read once when the object is built; retrieveRecords binds this cached value, while
	 * updateRecords re-reads the preference for every job.
	 */
	private final String LOGIN_ID = EzyTrakSharedPreferences
			.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
			.getLoginId("Login_Id_Prefs");
	/**
	 * Must be non-null before any background call, because backgroundTh dereferences it
	 * unconditionally.
	 */
	private Handler mResponseHandler = null;

	/**
	 * Single worker whose outcome always reaches the handler: on success and on failure it posts
	 * the same DTO, so receivers must check its result code rather than expect a separate error
	 * message.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				// The inner finally closes the connection even when the operation throws; the
				// exception then reaches the outer catch, which marks the DTO as DB_ERROR.
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}

			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}

			// Posted after the connection is closed, so the handler never sees a result while the
			// database is still open here.
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/***
	 * Constructor to initialize DB helper and db processing based on
	 * background process
	 * 
	 * @param responseHandler
	 * @param dbResultDTO
	 */
	public JLPendingDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "JLPendingDBManager() called");
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
		mResponseHandler = responseHandler;
	}

	@Override
	public Bundle getResult(boolean isBackgroundProcess) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// Background calls return null; their result arrives only through mResponseHandler under
		// "result_msg".
		if (isBackgroundProcess) {
			backgroundTh.start();
			return null;
		}
		return execute();
	}

	
	/**
	 * Retrieve pickup records from the database. <br/>
	 * basic search:<br/> pickup zip code is mandatory and selection value in DTO
	 * 
	 * @param isBackgroundProcess
	 *            - boolean for enable background thread
	 * @return result bundle when processing in the same thread, otherwise null
	 */
	public Bundle retrievePickUpRecords(boolean isBackgroundProcess) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		// None of these wrappers chooses an operation; they differ only in logging and all
		// delegate to getResult in the same way.
		return getResult(isBackgroundProcess);
	}

	/**
	 * Delete all existing records from DB
	 * 
	 * @param isBackgroundProcess
	 *            - boolean for enable background thread
	 */
	public void deleteAllRecords(boolean isBackgroundProcess) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isBackgroundProcess);
	}

	/**
	 * Run the DB operation for ending the job in a background thread
	 */
	public void endJob() {
		EzyTrakLogger.debug(TAG, "updatePickupItemRecords() called");
		// Always runs on backgroundTh, so it requires a handler and counts as this instance's
		// single background start.
		getResult(true);
	}

	@Override
	public void insertRecords() {
		// No insert work is done; the result code is left as it was.
		EzyTrakLogger.debug(TAG, "insertRecords called");

	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "updateRecords called");
		try {
			Bundle bundle = mDbResultDTO.getBundle();
			// Expects an ArrayList of job ID strings; any other type fails the unchecked cast, and
			// the catch below turns that into DB_ERROR.
			ArrayList<String> pickupJobsList = (ArrayList<String>) bundle.getSerializable("request_data");
			// A null or empty list updates nothing and reports DB_INPUT_PARAM_ERROR.
			if (pickupJobsList != null && pickupJobsList.size() > 0) {
				ContentValues args = new ContentValues();
				for (String pickupJobID : pickupJobsList) {
					// The same key and value are put on every pass, so one ContentValues serves
					// every job.
					args.put("Status", "LPO");
					String where = "LoginID=? AND PickupJobID=?";
					String[] selectionArgs = { EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
							.getLoginId("Login_Id_Prefs"), pickupJobID };
					// The affected-row count is ignored, so an ID that matches no row is not an
					// error. For example, ["A","B"] issues two updates that set Status to LPO
					// where LoginID and PickupJobID match.
					mSQLiteDB.update("Pickup", args, where, selectionArgs);
				}
				// Success is set only after the loop finishes. An exception part-way through
				// leaves the rows already updated as they are and reports DB_ERROR.
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "updateStatus end");
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void deleteRecords() {
		// Logs only; no rows are deleted.
		EzyTrakLogger.debug(TAG, "deleteRecords called");

	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Scanning yields one row per pickup and item, or a single row with null flags when a
		// pickup has no items; each flag column holds a label or NULL. Quantities counts distinct
		// item numbers per address group, and its inner join drops addresses without items. The
		// outer query collapses each address and contact group. COUNT counts only the non-null
		// flags, and the HAVING clause keeps a group only if at least one of its jobs has Status
		// LPA. Columns such as PickupPriority are not aggregated, so SQLite takes them from an
		// arbitrary row of the group.
		String strSQL = "WITH Scanning AS (\n" +
				"    SELECT \n" +
				"        p.PickupJobID,\n" +
				"        p.Amount,\n" +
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
				"    ORDER BY \n" +
				"        p.sequenceOrder\n" +
				")\n" +
				"\n" +
				"SELECT \n" +
				"    '''' || REPLACE(GROUP_CONCAT(DISTINCT s.PickupJobID), ',', '''' || ',' || '''') || '''' AS PickupJobID,\n" +
				"    GROUP_CONCAT(s.Amount, ';') AS Amount,\n" +
				"    s.PickupPriority,\n" +
				"    s.LoginID,\n" +
				"    s.PickupAddressZip,\n" +
				"    s.PickupAddress,\n" +
				"    s.PickupContactPersonName,\n" +
				"    s.PickupContactNumber,\n" +
				"    s.CollectedItems,\n" +
				"    s.PickupItems,\n" +
				"    s.Latitude,\n" +
				"    s.Longitude,\n" +
				"    q.PickupQuantity,\n" +
				"    COUNT(s.QuantityCollected) AS QuantityCollected,\n" +
				"    COUNT(s.QuantityRejected) AS QuantityRejected,\n" +
				"    COUNT(s.QuantityNoPickup) AS QuantityNoPickup,\n" +
				"    IFNULL(GROUP_CONCAT(DISTINCT p.Status), '') AS Status\n" +
				"FROM Scanning s\n" +
				"JOIN Quantities q ON s.PickupAddressZip = q.PickupAddressZip \n" +
				"                 AND s.PickupAddress = q.PickupAddress \n" +
				"                 AND s.PickupContactPersonName = q.PickupContactPersonName\n" +
				"                 AND s.PickupContactNumber = q.PickupContactNumber\n" +
				"LEFT JOIN Pickup p ON p.PickupJobID = s.PickupJobID\n" +
				"LEFT JOIN Pickup lpa ON lpa.PickupJobID = s.PickupJobID AND lpa.Status = 'LPA' \n" +
				"\n" +
				"GROUP BY \n" +
				"    s.PickupAddressZip, \n" +
				"    s.PickupAddress, \n" +
				"    s.PickupContactPersonName, \n" +
				"    s.PickupContactNumber\n" +
				"HAVING \n" +
				"    COUNT(DISTINCT lpa.PickupJobID) > 0 \n" +
				"ORDER BY \n" +
				"    s.sequenceOrder;";
		// Login id and zip code are bound for both the Scanning and Quantities blocks
		String loginId = String.valueOf(LOGIN_ID);
		// String.valueOf turns a null selection into the text "null", which is then matched
		// literally as a zip.
		String pickupZip = String.valueOf(mDbResultDTO.getDbSelection());
		// Order matches the four placeholders: login and zip for Scanning, then login and zip for
		// Quantities.
		String[] queryArgs = { loginId, pickupZip, loginId, pickupZip };
		Cursor mCursor = null;

		try {

			mCursor = mSQLiteDB.rawQuery(strSQL, queryArgs, null);

			if (mCursor != null) {

				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());

				ArrayList<UnitListingPendingModel> pickUpModels = new ArrayList<UnitListingPendingModel>();
				// On an empty cursor, isAfterLast is already true, so the loop is skipped and an
				// empty list is stored with code 0.
				mCursor.moveToFirst();
				while (mCursor.isAfterLast() == false) {

					final UnitListingPendingModel unitListingPendingModel = new UnitListingPendingModel();

					if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddressZip"))) {
						String pickupAddressZip = mCursor.getString(mCursor
								.getColumnIndex("PickupAddressZip"));
						unitListingPendingModel.setPickupAddressZip(pickupAddressZip);
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddress"))) {
						// Address and contact fields are stored encrypted and decrypted with the
						// application key. An empty or null decrypted name or number is shown as "
						// - ".
						String pickupAddress = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor.getColumnIndex("PickupAddress")));
						unitListingPendingModel.setPickupAddress(pickupAddress);
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("PickupContactPersonName"))) {
						String ContactPersonName = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor.getColumnIndex("PickupContactPersonName")));
						if (ContactPersonName == null || ContactPersonName.isEmpty())
							ContactPersonName = " - ";
						unitListingPendingModel.setPickupContactPersonName(ContactPersonName);
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupContactNumber"))) {
						String ContactNumber = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor.getColumnIndex("PickupContactNumber")));
						if (ContactNumber == null || ContactNumber.isEmpty())
							ContactNumber = " - ";
						unitListingPendingModel.setPickupContactNumber(ContactNumber);
					}

					// Holds the comma-joined distinct statuses of the group's jobs, for example
					// "LPA,LPO".
					if (!mCursor.isNull(mCursor.getColumnIndex("Status"))) {
						String pickupOrderItemStatus = mCursor.getString(mCursor
								.getColumnIndex("Status"));
						unitListingPendingModel.setPickupJobStatus(pickupOrderItemStatus);
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Amount"))) {
						String SCAmount = mCursor.getString(mCursor
								.getColumnIndex("Amount"));
						if (SCAmount != null) {
							// Amount holds one JSON object per joined row, separated by ';'. The
							// first object whose total parses above zero marks the group as COD
							// and ends the scan. Pieces that fail to parse, or whose total is
							// null, are logged and skipped. For example, totals "0" and "12.5" set
							// COD on the second piece.
							for (String amount : SCAmount.split(";")) {
								try {
									PayloadDrsItemsAmount listDrsItemsAmountList = new Gson().fromJson(
											amount, PayloadDrsItemsAmount.class);
									if (listDrsItemsAmountList != null && Double.parseDouble(listDrsItemsAmountList
											.getPayloadDrsItemsAmountTotal()) > 0) {
										unitListingPendingModel.setCOD(true);
										break;
									}
								} catch (Exception e) {
									EzyTrakLogger.debug(TAG, "Error parse of Amount value");
								}
							}
						}
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("LoginID"))) {
						String loginID = mCursor.getString(mCursor
								.getColumnIndex("LoginID"));
						unitListingPendingModel.setPickupLoginId(loginID);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupQuantity"))) {
						String PickupQuantity = mCursor.getString(mCursor.getColumnIndex("PickupQuantity"));
						unitListingPendingModel.setPickupQuantity(PickupQuantity);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("QuantityCollected"))) {
						String QuantityCollected = mCursor.getString(mCursor.getColumnIndex("QuantityCollected"));
						unitListingPendingModel.setQuantityCollected(QuantityCollected);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("QuantityRejected"))) {
						String QuantityRejected = mCursor.getString(mCursor.getColumnIndex("QuantityRejected"));
						unitListingPendingModel.setPickupQtyRejected(QuantityRejected);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("QuantityNoPickup"))) {
						String QuantityNoPickup = mCursor.getString(mCursor.getColumnIndex("QuantityNoPickup"));
						unitListingPendingModel.setPickupQtyNoPickup(QuantityNoPickup);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("Latitude"))) {
						String Latitude = mCursor.getString(mCursor.getColumnIndex("Latitude"));
						unitListingPendingModel.setPickupLatitude(Latitude);
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Longitude"))) {
						String Longitude = mCursor.getString(mCursor.getColumnIndex("Longitude"));
						unitListingPendingModel.setPickupLongitude(Longitude);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("ScannedItems"))) {
						String ScannedItems = mCursor.getString(mCursor.getColumnIndex("ScannedItems"));
						unitListingPendingModel.setScannedItems(ScannedItems);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("RejectedItems"))) {
						String rejecteditems = mCursor.getString(mCursor.getColumnIndex("RejectedItems"));
						unitListingPendingModel.setRejectedItems(rejecteditems);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("NoPickupItems"))) {
						String nopickupItems = mCursor.getString(mCursor.getColumnIndex("NoPickupItems"));
						unitListingPendingModel.setNopickupItems(nopickupItems);
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupPriority"))) {
						String priorityIndicator = mCursor.getString(mCursor.getColumnIndex("PickupPriority"));
						unitListingPendingModel.setPriorityIndicator(priorityIndicator);
					}

					// The group is added only when it has a PickupJobID. The query wraps IDs in
					// quotes, so jobs J1 and J2 arrive as 'J1','J2', ready for an IN list.
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
						String PickupJobID = mCursor.getString(mCursor
								.getColumnIndex("PickupJobID"));
						unitListingPendingModel.setPickupJobID(PickupJobID);

						pickUpModels.add(unitListingPendingModel);
					}

					mCursor.moveToNext();
				}
				
				EzyTrakLogger.debug(TAG, "Pickup:" + pickUpModels);
				// The list goes into the DTO bundle under "result_data", where the caller reads it
				// after the result code.
				mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);

				mDbResultDTO.setResultCode(0);

			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");

				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
		} finally {
			// The cursor is closed here whether the mapping succeeds or throws.
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	@Override
	public void updateStatus() {
		// Logs only; no status is written.
		EzyTrakLogger.debug(TAG, "updateStatus called");
	}

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		Cursor mCursor = null;

		// Counts distinct zip and address pairs across every Pickup row, with no login or status
		// filter. Exceptions are not caught in this method.
		mCursor = mSQLiteDB.rawQuery("select PickupAddressZip,PickupAddress from Pickup GROUP BY PickupAddressZip,PickupAddress;",
				null, null);

		if (mCursor != null) {

			int count = mCursor.getCount();
			mCursor.close();

			EzyTrakLogger.debug(TAG, "DB Count :" + count);

			// The count is stored as a boxed Integer under "result_data"; zero rows give 0 with
			// code 0.
			mDbResultDTO.getBundle().putSerializable("result_data", count);

			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");

			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	public Bundle getPickupCount(boolean runInOwnThread) {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		return getResult(runInOwnThread);
	}

	/**
	 * Same delegation as the other wrappers; the overridden updateEtaDetails hook below performs
	 * no database work.
	 */
	public Bundle updateEtaDetails(boolean runInOwnThread) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(runInOwnThread);
	}

	@Override
	public void updateEtaDetails() {
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

	}
}
