/*
 * Reads and updates in-progress bulk pickup rows for the logged-in user in the local SQLite store,
 * either on the caller's thread or on a worker thread. Callers go through getResult, directly or
 * via the thin wrappers. In background mode the worker opens the connection, calls
 * executeDBOperation, closes the connection and posts the shared result DTO back through the
 * handler. retrieveRecords, updateStatus and recordCount write their result code and data into
 * that DTO, and updateStatus also reads its input from it. The insert, update, delete and ETA
 * hooks only log.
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
import com.garverio.ezytrak.model.InProgressPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/** * InProgressDBManager class performs DB operations for in-progress pickups
 */

public class InProgressDBManager extends DBManager {

	private final String TAG = InProgressDBManager.class.getSimpleName();
	/**
	 * Receives the result message after a background run. Only backgroundTh uses it, so it may
	 * stay null when the manager is used in foreground mode only.
	 */
	private Handler mResponseHandler = null;

	/**
	 * InProgressDBManager constructor.
	 * 
	 * @param mHandler
	 *            - Handler instance.
	 * @param mResultDTO
	 *            - ResultDTO instance.
	 */
	public InProgressDBManager(Handler mHandler, ResultDTO mResultDTO) {
		super(mResultDTO);
		EzyTrakLogger.debug(TAG, "InProgressDBManager() called");
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
		this.mResponseHandler = mHandler;
	}

	@Override
	public Bundle getResult(boolean isBackGround) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// With isBackGround the call returns null at once and the result arrives later as a
		// handler message; otherwise execute() runs on the calling thread and its Bundle is
		// returned. A Thread can be started only once, so a second background call on the same
		// instance throws IllegalThreadStateException.
		if (isBackGround)
			backgroundTh.start();
		else {
			return execute();
		}
		return null;
	}

	/** Background Thread to perform DB operations. */
	public Thread backgroundTh = new Thread(new Runnable() {

		/** Opens DB connection and performs DB operations. */
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();

			// The connection is closed in finally even when executeDBOperation throws. Either
			// exception reaches the outer catch and marks the DTO with DB_ERROR, and the message
			// is still sent afterwards.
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
			// The handler finds the whole DTO under result_msg; any query data sits inside the
			// DTO's own bundle.
			b.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(b);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * Retrieves pickup records from PickUp table by calling getResult() method.
	 * 
	 * @param isBackGround
	 *            - boolean value
	 * @return Bundle instance
	 */
	public Bundle retrievePickUpRecords(boolean isBackGround) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		// Adds only a log line, so the operation that runs is not chosen by this wrapper.
		return getResult(isBackGround);
	}

	/**
	 * Requests deletion of records by calling getResult() method.
	 * 
	 * @param isBackGround
	 *            - boolean value.
	 */
	public void deleteAllRecords(boolean isBackGround) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		// The returned Bundle is dropped, so a foreground caller gets no result back from this
		// wrapper.
		getResult(isBackGround);
	}

	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		// not needed here
		EzyTrakLogger.debug(TAG, "insert records end");
	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "updateRecords called");
		// not needed here

	}

	@Override
	public void deleteRecords() {

		EzyTrakLogger.debug(TAG, "deleteRecords called");
		// not needed here
	}

	@Override
	public void retrieveRecords() {

		// Rows are limited to this login ID. String.valueOf turns a missing ID into the text null,
		// so the query still runs and matches only rows holding that text.
		String loginID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs");
		// Builds one summary row per pickup zip for jobs in status LPA, LPO or LPQ. The inner join
		// drops jobs without items. lpa and lpoq rejoin the same job only when it is in those
		// states, and pc counts only scanned items of LPA jobs, so QuantityCollected and
		// QuantityProcessed are both that scanned count. HAVING keeps a zip if an LPA job has a
		// scanned item, or if some but not all of its jobs are LPO/LPQ: 1 of 3 passes, 3 of 3 does
		// not. TotalJobs counts distinct addresses.
		String strSQL= "SELECT p.PickupAddressZip AS PickupAddressZip, \n" +
		"MAX(p.pickupPriority) AS pickupPriority, \n" +
		"MAX(p.PickupAddress) AS PickupAddress, \n" +
		"COUNT(DISTINCT p.PickupAddress) AS TotalJobs, \n" +
		"COUNT(DISTINCT pq.ItemNumber) AS PickupQuantity, \n" +
		"COUNT(DISTINCT pc.ItemNumber) AS QuantityCollected, \n" +
		"COUNT(DISTINCT pc.ItemNumber) AS QuantityProcessed, \n" +
		"''''"+" || REPLACE(GROUP_CONCAT(DISTINCT p.PickupJobID),','," + "''''" + " || ',' || " + "''''" + ") || " + "'''' AS PickupJobID \n" +
		"FROM Pickup p \n" +
		"JOIN PickupItem pq ON pq.PickupDocketNumber=p.PickupDocketNumber \n" +
		"LEFT JOIN Pickup lpa ON lpa.PickupJobID=p.PickupJobID AND p.Status = 'LPA' \n" +
		"LEFT JOIN Pickup lpoq ON lpoq.PickupJobID=p.PickupJobID AND p.Status IN('LPO','LPQ') \n" +
		"LEFT JOIN PickupItem pc ON pc.PickupDocketNumber=lpa.PickupDocketNumber AND pc.ScanStatus='True' \n" +
		"WHERE p.LoginID=?"+" \n" +
		"AND p.Status IN('LPA','LPO','LPQ') \n" +
		"GROUP BY p.PickupAddressZip \n" +
		"HAVING COUNT(DISTINCT pq.ItemNumber) > 0 AND ((COUNT(DISTINCT lpa.PickupJobID) > 0 AND COUNT(DISTINCT pc.ItemNumber) > 0) OR (COUNT(DISTINCT lpoq.PickupJobID) > 0 AND COUNT(DISTINCT lpoq.PickupJobID) < COUNT(DISTINCT p.PickupJobID)));";

		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDB.rawQuery(strSQL, new String[] { String.valueOf(loginID) }, null);
			if (mCursor != null) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());
				ArrayList<InProgressPickupModel> mInProgressPickupList = new ArrayList<InProgressPickupModel>();

				// On an empty result isAfterLast is already true, so the loop is skipped and an
				// empty list is still stored with code 0.
				mCursor.moveToFirst();
				while (mCursor.isAfterLast() == false) {
					InProgressPickupModel pickupModel = new InProgressPickupModel();
					
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddressZip"))) {
						pickupModel.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex("PickupAddressZip")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddress"))) {
						// MAX picks one stored address per zip. The address is stored encrypted
						// and is decrypted here with the app key.
						pickupModel.setPickupAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(mCursor.getColumnIndex("PickupAddress"))));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("TotalJobs"))) {
						pickupModel.setPickupTotalUnits(mCursor.getString(mCursor.getColumnIndex("TotalJobs")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupQuantity"))) {
						pickupModel.setPickupQuantity(mCursor.getString(mCursor.getColumnIndex("PickupQuantity")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("QuantityCollected"))) {
						pickupModel.setPickupQuantityCollected(mCursor.getString(mCursor.getColumnIndex("QuantityCollected")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("QuantityProcessed"))) {
						pickupModel.setPickupQuantityProcessed(mCursor.getString(mCursor.getColumnIndex("QuantityProcessed")));
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("ScannedItems"))) {
						pickupModel.setScannedItems(mCursor.getString(mCursor.getColumnIndex("ScannedItems")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("RejectedItems"))) {
						pickupModel.setRejectedItems(mCursor.getString(mCursor.getColumnIndex("RejectedItems")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("NoPickupItems"))) {
						pickupModel.setNopickupItems(mCursor.getString(mCursor.getColumnIndex("NoPickupItems")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("pickupPriority"))) {
						pickupModel.setPriorityIndicator(mCursor.getString(mCursor.getColumnIndex("pickupPriority")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
						// PickupJobID arrives as a quoted list, because the query wraps each
						// distinct job ID in single quotes: jobs 101 and 102 become '101','102'. A
						// row is added to the list only when this column is present.
						pickupModel.setPickupJobID(mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
						mInProgressPickupList.add(pickupModel);
					}
					EzyTrakLogger.debug(TAG,"InProgressPickupModel(" + pickupModel.getPickupAddressZip() + "):" + pickupModel);
					mCursor.moveToNext();
				}
				// The list goes into the DTO bundle under result_data, where either the handler or
				// the foreground caller reads it.
				mDbResultDTO.getBundle().putSerializable("result_data",mInProgressPickupList);
				
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}

		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, "retrieveRecords :" + ex.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}

	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			Bundle b = mDbResultDTO.getBundle();
			// The caller must place an ArrayList of job ID strings under request_data before the
			// run. An element that is not a String throws ClassCastException, which lands in the
			// catch as DB_ERROR after the earlier IDs were already updated.
			ArrayList jobIdList = (ArrayList) b.getSerializable("request_data");
			if (jobIdList != null && jobIdList.size() > 0) {
				ContentValues values = null;
				values = new ContentValues();

				// One ContentValues is reused for every row because only Status changes, to LPZ.
				// Each update is restricted to the current login, so another user's row with the
				// same job ID keeps its status.
				for (Object jobId : jobIdList) {
					values.put("Status", "LPZ");
					String whereClause = "LoginID=? AND PickupJobID=?";
					String[] whereArgs = new String[] {
							EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
									.getLoginId("Login_Id_Prefs"), (String) jobId };

					mSQLiteDB.update("Pickup", values, whereClause, whereArgs);
				}

				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "updateStatus end");
			} else {
				// empty job id list
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		// Counts distinct zip and address pairs over the whole Pickup table, with no login or
		// status filter. The count is read before the cursor is closed, then stored under
		// result_data.
		Cursor cursor = mSQLiteDB.rawQuery("select PickupAddressZip,PickupAddress from Pickup GROUP BY PickupAddressZip,PickupAddress;", null, null);
		if (cursor != null) {
			int count = cursor.getCount();
			cursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + count);
			mDbResultDTO.getBundle().putSerializable("result_data", count);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	/**
	 * Retrieves the pickup count by calling getResult() method.
	 * 
	 * @param isBackGround
	 *            - boolean value.
	 * @return Bundle instance.
	 */
	public Bundle getPickupCount(boolean isBackGround) {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		return getResult(isBackGround);
	}

	/**
	 * Updates Update ETA details by calling getResult() method.
	 * 
	 * @param isBackGround
	 *            - boolean value.
	 * @return Bundle instance.
	 */
	public Bundle updateEtaDetails(boolean isBackGround) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(isBackGround);
	}

	@Override
	public void updateEtaDetails() {
		// Only logs; this hook writes no ETA data.
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

	}

}
