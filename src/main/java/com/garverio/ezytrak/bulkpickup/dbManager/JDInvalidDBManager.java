/*
 * Loads a chosen set of pickup jobs for the logged-in user from the local Pickup table and returns
 * them as JobDetailInvalidModel objects, with address, company, customer and contact number
 * decrypted. Every public wrapper calls getResult, which either runs the inherited execute()
 * synchronously or starts backgroundTh, which posts mDbResultDTO to the Handler. Inputs and
 * outputs travel through mDbResultDTO: job IDs come from getDbSelection, status-update IDs from
 * request_data, and results go to result_data along with a result code.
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
import com.garverio.ezytrak.model.JobDetailInvalidModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class JDInvalidDBManager extends DBManager {

	private final String TAG = JDInvalidDBManager.class.getSimpleName();
	/**
	 * Read once, at construction, and bound to the first placeholder of the retrieval query.
	 */
	private final String LOGIN_ID = EzyTrakSharedPreferences
			.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
			.getLoginId("Login_Id_Prefs");
	/**
	 * Target of the background result; obtainMessage is called on it, so it must be non-null on
	 * the background path.
	 */
	private Handler mResponseHandler = null;

	/**
	 * Constructor
	 * 
	 * @param responseHandler
	 *            the handler
	 * @param dto
	 *            the dto
	 */
	public JDInvalidDBManager(Handler responseHandler, ResultDTO dto) {
		super(dto);
		EzyTrakLogger.debug(TAG, "JDInvalidDBManager() called");
		this.mResponseHandler = responseHandler;
	}

	/**
	 * Gets the result.
	 * 
	 * @param isRunInBackground
	 *            the is run in background
	 * @return the result
	 */
	@Override
	public Bundle getResult(boolean isRunInBackground) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// The Thread field can be started only once, so each instance allows at most one
		// background run; a second call throws IllegalThreadStateException.
		if (isRunInBackground) {
			backgroundTh.start();
			return null;
		} else {
			return execute();
		}
	}

	/**
	 * Retrieve a record from DB
	 */
	public Bundle retrievePickUpRecords(boolean isRunInBackground) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		// As with every wrapper, the operation that runs is left to the inherited
		// execute()/executeDBOperation(); this method only picks the thread.
		return getResult(isRunInBackground);
	}

	/**
	 * delete all records
	 */
	public void deleteAllRecords(boolean isRunInBackground) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		// The returned Bundle is ignored; on the synchronous path the outcome is visible only in
		// mDbResultDTO's result code.
		getResult(isRunInBackground);
	}

	/**
	 * Always sends one message with mDbResultDTO under "result_msg". On an exception the code is 8,
	 * and a connection once opened is still closed.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			Exception e;
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				e = ex;
				EzyTrakLogger.error(TAG, e.toString());
			}
			// The message is sent after failures too, so the receiver must check the result code.
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * The insert, update and delete hooks only log; rows change here only through updateStatus.
	 */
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

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// The selection is split on a quote-comma-quote separator with optional spaces, and limit
		// -1 keeps trailing empty pieces. For example, J1', 'J2','J3 gives J1, J2 and J3; quotes
		// at the very start or end are not removed. A null selection becomes the single ID "null".
		String[] jobIds = String.valueOf(mDbResultDTO.getDbSelection())
				.split("'\\s*,\\s*'", -1);
		StringBuilder placeholders = new StringBuilder();
		// Slot 0 holds the login ID for the first ?, so job IDs are shifted by one. With three IDs
		// the array has four entries and the IN list is ?,?,?.
		String[] selectionArgs = new String[jobIds.length + 1];
		selectionArgs[0] = String.valueOf(LOGIN_ID);
		for (int i = 0; i < jobIds.length; i++) {
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
			selectionArgs[i + 1] = jobIds[i];
		}
		// One row per matching Pickup row, in sequenceOrder. PickupItems and CollectedItems are
		// selected but not read below.
		String strSQL = "SELECT PickupJobID,PickupDocketNumber,PickupAddress,PickupCompanyName,CustomerName,PickupContactNumber,CollectedItems,PickupItems,Latitude,Longitude,LoginID,Status,StatusCode FROM Pickup "
				+ " WHERE LoginID = ? "
				+ " AND "
				+ "PickupJobID"
				+ " IN("
				+ placeholders + ") " + " ORDER BY sequenceOrder;";

		JobDetailInvalidModel job_detail_invalid_model;
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDB.rawQuery(strSQL, selectionArgs, null);
			// An empty cursor still lands here and stores an empty list with code 0; the else
			// branch is reached only if rawQuery returns null.
			if (null != mCursor) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size:: "
						+ mCursor.getCount());
				ArrayList<JobDetailInvalidModel> pickUpModels = new ArrayList<JobDetailInvalidModel>();
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					job_detail_invalid_model = new JobDetailInvalidModel();

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupJobID"))) {
						job_detail_invalid_model
								.setPickupJobId(mCursor
										.getString(mCursor
												.getColumnIndex("PickupJobID")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupDocketNumber"))) {
						job_detail_invalid_model
								.setPickupDocketNumber(mCursor
										.getString(mCursor
												.getColumnIndex("PickupDocketNumber")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupAddress"))) {
						job_detail_invalid_model.setPickupAddress(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(), mCursor
										.getString(mCursor
												.getColumnIndex("PickupAddress"))));
					}
					// Missing company, customer and contact values become "-" (no surrounding
					// spaces).
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupCompanyName"))) {
						job_detail_invalid_model.setPickupCompanyName(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(), mCursor
										.getString(mCursor
												.getColumnIndex("PickupCompanyName"))));
					} else {
						job_detail_invalid_model
								.setPickupCompanyName("-");
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("CustomerName"))) {
						job_detail_invalid_model.setCustomerName(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(), mCursor
										.getString(mCursor
												.getColumnIndex("CustomerName"))));
					} else {
						job_detail_invalid_model
								.setCustomerName("-");
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupContactNumber"))) {
						job_detail_invalid_model.setPickupContactNumber(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor
										.getColumnIndex("PickupContactNumber"))));
					} else {
						job_detail_invalid_model
								.setPickupContactNumber("-");
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Status"))) {
						job_detail_invalid_model
								.setPickupJobStatus(mCursor
										.getString(mCursor
												.getColumnIndex("Status")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("LoginID"))) {
						job_detail_invalid_model.setPickupLoginId(mCursor
								.getString(mCursor
										.getColumnIndex("LoginID")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Latitude"))) {
						job_detail_invalid_model
								.setPickupLatitude(mCursor
										.getString(mCursor
												.getColumnIndex("Latitude")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Longitude"))) {
						job_detail_invalid_model
								.setPickupLongitude(mCursor
										.getString(mCursor
												.getColumnIndex("Longitude")));
					}
					// Every row is added, including one with a null PickupJobID, whose model then
					// has no job ID.
					pickUpModels.add(job_detail_invalid_model);

					mCursor.moveToNext();
				}
				EzyTrakLogger.debug(TAG, "ULPendingDBManager:" + pickUpModels);
				mDbResultDTO.getBundle().putSerializable(
						"result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}

		} catch (Exception e) {
			// An exception here is logged and the result code is set to 8. No "result_data" is
			// stored.
			EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		} finally {
			if (null != mCursor) {
				mCursor.close();
			}
		}
	}

	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			@SuppressWarnings("unchecked")
			ArrayList<String> pickupJobIds = (ArrayList<String>) mDbResultDTO
					.getBundle().getSerializable("request_data");
			// A null or empty list sets DB_INPUT_PARAM_ERROR and no rows change.
			if (pickupJobIds != null && pickupJobIds.size() > 0) {
				final ContentValues cv = new ContentValues();
				for (String pickupJobId : pickupJobIds) {
					// The shared ContentValues is overwritten with the same Status value on each
					// pass.
					cv.put("Status", "LPZ");
					String selection = "LoginID=? AND PickupJobID=?";
					// The login ID is re-read from preferences on each pass instead of using
					// LOGIN_ID.
					String selectionArgs[] = {
							EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(
											EzyTrakApplication.getContext())
									.getLoginId("Login_Id_Prefs"), pickupJobId };
					// Rows matched are not counted, so an ID with no row for this login changes
					// nothing and the result code is still 0.
					mSQLiteDB.update("Pickup", cv,
							selection, selectionArgs);

				}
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
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		// Counts distinct (zip, address) pairs over the whole table with no login filter; three
		// rows spread over two locations give 2.
		String strSQL = "select PickupAddressZip,PickupAddress from"
				+ " Pickup GROUP BY PickupAddressZip,PickupAddress;";

		// With no try block, a query error propagates to the caller or, on the background path, to
		// backgroundTh's catch.
		Cursor mCursor = mSQLiteDB.rawQuery(strSQL, null, null);
		if (null != mCursor) {
			int dbCount = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + dbCount);
			mDbResultDTO.getBundle().putSerializable("result_data",
					dbCount);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	public Bundle getPickupCount(boolean runInBackground) {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		return getResult(runInBackground);
	}

	@Override
	public void updateEtaDetails() {
		// Only logs; this class writes no ETA data.
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

	}

	/**
	 * Forwards to getResult like the other wrappers; nothing ETA-specific happens here.
	 */
	public Bundle updateEtaDetails(boolean runInBackground) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(runInBackground);
	}

}
