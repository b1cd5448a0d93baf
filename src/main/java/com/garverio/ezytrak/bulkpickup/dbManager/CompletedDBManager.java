/*
 * Reads and updates local pickup data for the completed bulk pickup view. getResult either calls
 * execute() on the caller's thread and returns its bundle, or starts backgroundTh. That thread
 * opens the connection, runs the operation, closes the connection, and posts mDbResultDTO to the
 * handler under "result_msg". retrieveRecords builds one model per zip code for the logged-in
 * user. updateStatus sets the requested jobs to LPZ, and recordCount counts distinct zip/address
 * pairs. Each operation stores its output in the DTO bundle under "result_data" and sets a result
 * code.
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
import com.garverio.ezytrak.model.CompletedPickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * This CompletedDBManager class is used to perform DB retrieve and update
 * operations on the pickup records.
 */
public class CompletedDBManager extends DBManager {

	private final String TAG = CompletedDBManager.class.getSimpleName();

	/**
	 * Receives the message from backgroundTh, so it must be non-null whenever the background path
	 * is used.
	 */
	private Handler mResponseHandler = null;

	public CompletedDBManager(Handler responseHandler, ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "NotStartedDBManager() called");
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
		mResponseHandler = responseHandler;
	}

	/**
	 * The thread is created once per instance, and a Java Thread can be started only once, so each
	 * instance supports a single background getResult call.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			// The connection is closed in finally even when the operation throws. A failure to
			// open or run sets DB_ERROR, and the message is still posted, so the handler always
			// gets a reply.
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

			// set the dto instance as a object in bundle
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			// Send the result to the response handler
			mResponseHandler.sendMessage(msgObj);

		}
	});

	/**
	 * With true, this returns null at once and the result arrives later through the handler; with
	 * false, it returns the bundle from execute().
	 */
	@Override
	public Bundle getResult(boolean isBackgroundTaskRequired) {
		EzyTrakLogger.debug(TAG, "getResult called");
		Bundle bundle = null;
		if (isBackgroundTaskRequired) {
			backgroundTh.start();
		} else {
			bundle = execute();
		}
		return bundle;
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

	/**
	 * @param isSyncCall
	 *            pass true to run in a background thread or else pass false
	 * @return bundle instance which contains the result set
	 */
	public Bundle retrievePickUpRecords(boolean isSyncCall){
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		return getResult(isSyncCall);
	}

	/**
	 * The returned bundle is discarded, so callers get no result on the direct path.
	 */
	public void deleteAllRecords(boolean isSyncCall) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isSyncCall);
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = null;
		// Only rows whose LoginID matches the stored login ID are selected.
		String loginID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
				EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
		// Rows are grouped by zip code. QuantityCollected and QuantityProcessed both count
		// distinct items scanned as 'True'. Because lpa joins any LPA record of the same job,
		// including the row itself when it is LPA, HAVING drops every zip that has any job in LPA
		// status. It also drops zips with no items.
		String strSQL = "SELECT  \n" + 
				"        p.PickupAddressZip AS PickupAddressZip, \n" + 
				"        MAX(p.pickupPriority) AS pickupPriority, \n" + 
				"        MAX(p.PickupAddress) AS PickupAddress,  \n" + 
				"        COUNT(DISTINCT p.PickupAddress) AS TotalJobs,  \n" + 
				"        COUNT(DISTINCT pq.ItemNumber) AS PickupQuantity,  \n" + 
				"        COUNT(DISTINCT pcoq.ItemNumber) AS QuantityCollected,  \n" + 
				"        COUNT(DISTINCT pcoq.ItemNumber) AS QuantityProcessed,  \n" + 
				"        '''' || REPLACE(GROUP_CONCAT(DISTINCT p.PickupJobID),',','''' || ',' || '''') || '''' AS PickupJobID  \n" +
				"        FROM Pickup p  \n" + 
				"        JOIN PickupItem pq ON pq.PickupDocketNumber=p.PickupDocketNumber  \n" + 
				"        LEFT JOIN Pickup lpa ON lpa.PickupJobID=p.PickupJobID AND lpa.Status = 'LPA'  \n" + 
				"        LEFT JOIN Pickup lpoq ON lpoq.PickupJobID=p.PickupJobID AND lpoq.Status IN('LPO','LPQ')  \n" + 
				"        LEFT JOIN PickupItem pcoq ON pcoq.PickupDocketNumber=p.PickupDocketNumber AND pcoq.ScanStatus='True'  \n" + 
				"        WHERE p.LoginID=? \n" + 
				"        AND p.Status IN('LPA','LPO','LPQ')  \n" + 
				"        GROUP BY p.PickupAddressZip  \n" + 
				"        HAVING COUNT(lpa.PickupJobID) = 0 AND COUNT(DISTINCT pq.ItemNumber) > 0;";
		
		try {
			// The login ID is bound as a query argument rather than joined into the SQL text.
			mCursor = mSQLiteDB.rawQuery(strSQL, new String[] { String.valueOf(loginID) }, null);
			if (mCursor != null) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size:: "
						+ mCursor.getCount());
				ArrayList<CompletedPickupModel> listOfscheduledPickUpDTOs = new ArrayList<CompletedPickupModel>();
				// On an empty cursor, isAfterLast is already true, so the loop is skipped and an
				// empty list is stored with code 0.
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					CompletedPickupModel model = new CompletedPickupModel();
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddressZip")))
						model.setPickupAddressZip(mCursor.getString(mCursor
								.getColumnIndex("PickupAddressZip")));

					// Addresses are stored encrypted and are decrypted here with the app key.
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddress")))
						model.setPickupAddress(EncryptionManager
								.decrypt(
										EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor.getColumnIndex("PickupAddress"))));

					if (!mCursor.isNull(mCursor
							.getColumnIndex("TotalJobs")))
						model.setPickupTotalUnits(mCursor.getString(mCursor
								.getColumnIndex("TotalJobs")));

					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupQuantity")))
						model.setPickupQuantity(mCursor.getString(mCursor
								.getColumnIndex("PickupQuantity")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("QuantityCollected")))
						model.setPickupQuantityCollected(mCursor
								.getString(mCursor
										.getColumnIndex("QuantityCollected")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("QuantityProcessed")))
						model.setPickupQuantityProcessed(mCursor
								.getString(mCursor
										.getColumnIndex("QuantityProcessed")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ScannedItems")))
						model.setScannedItems(mCursor.getString(mCursor
								.getColumnIndex("ScannedItems")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("RejectedItems")))
						model.setRejectedItems(mCursor.getString(mCursor
								.getColumnIndex("RejectedItems")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("NoPickupItems")))
						model.setNopickupItems(mCursor.getString(mCursor
								.getColumnIndex("NoPickupItems")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("pickupPriority")))
						model.setPriorityIndicator(mCursor.getString(mCursor
								.getColumnIndex("pickupPriority")));
						
					// Only rows with a job ID are added to the list; other rows are logged but
					// dropped.
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupJobID")))	{
						// The value is a quoted, comma-separated list built by the query: jobs J1
						// and J2 give 'J1','J2'.
						model.setPickupJobID(mCursor.getString(mCursor
								.getColumnIndex("PickupJobID")));
						
						listOfscheduledPickUpDTOs.add(model);				
					}
	
					EzyTrakLogger.debug(TAG, "retrieveRecords(" + model.getPickupAddressZip() + "):" + model);
					mCursor.moveToNext();
				}

				// Stored only after the loop has finished, so a mid-loop failure stores no partial
				// list.
				mDbResultDTO.getBundle().putSerializable(
						"result_data", listOfscheduledPickUpDTOs);

				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);

			}

		} catch (Exception exception) {
			// The exception is only logged, and the result code keeps whatever value it had
			// before.
			EzyTrakLogger.error(TAG, "retrieveRecords :" + exception.toString());
		} finally {
			// The cursor is closed on every path, including after an exception.
			if (mCursor != null) {
				mCursor.close();
			}
		}

	}// end for retrieveRecords

	/**
	 * Updates the status of the requested pickup jobs to LPZ in the local
	 * database.
	 */
	@Override
	public void updateStatus() {

		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {

			// Expects an ArrayList of job ID strings under "request_data"; any other type throws
			// inside the try and yields DB_ERROR.
			ArrayList<String> updateJobsStatusList = (ArrayList<String>) mDbResultDTO
					.getBundle().getSerializable("request_data");
			if (updateJobsStatusList != null
					&& updateJobsStatusList.size() > 0) {

				// One ContentValues object is reused, since every job gets the same Status value.
				ContentValues cv = new ContentValues();
				for (String slAjob : updateJobsStatusList) {

					cv.put("Status", "LPZ");

					String whereClause = "LoginID=? AND PickupJobID=?";

					String loginId = EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(
									EzyTrakApplication.getContext())
							.getLoginId("Login_Id_Prefs");

					String[] arguments = { loginId, slAjob };

					// Each job is updated on its own. A job ID that matches no row changes
					// nothing, and the result code is still 0.
					mSQLiteDB.update("Pickup", cv, whereClause,
							arguments);

				}
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "updateStatus end");
			} else {
				// A null or empty request writes nothing and reports an input parameter error.
				mDbResultDTO
						.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		Cursor mCursor = null;

		// Counts distinct zip and address pairs across the whole Pickup table, with no login or
		// status filter.
		mCursor = mSQLiteDB
				.rawQuery(
						"select PickupAddressZip,PickupAddress from Pickup GROUP BY PickupAddressZip,PickupAddress;",
						null, null);

		if (mCursor != null) {
			int count = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + count);

			// The count is stored as an Integer under "result_data".
			mDbResultDTO.getBundle().putSerializable(
					"result_data", count);

			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);

		}
	}

	/**
	 * get the PickupCount
	 * 
	 * @return bundle instance which contains the result set
	 */
	public Bundle getPickupCount(boolean isSyncTask) {

		EzyTrakLogger.debug(TAG, "getPickupCount() called");

		// Like the other wrappers, this only logs and calls getResult.
		return getResult(isSyncTask);

	}

	/**
	 * update eta details
	 * 
	 * @return bundle instance which contains the result set
	 */
	public Bundle updateEtaDetails(boolean isSyncTask) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(isSyncTask);
	}

	@Override
	public void updateEtaDetails() {
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

	}

}// end for CompletedDBManager
