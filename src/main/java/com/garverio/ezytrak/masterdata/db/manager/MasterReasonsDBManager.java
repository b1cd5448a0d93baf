package com.garverio.ezytrak.masterdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.MasterStatusReasons;

import java.util.ArrayList;

/**
 * Master Reasons DB Operations
 * 
 **/

public class MasterReasonsDBManager extends DBManager {

	private final String TAG = MasterReasonsDBManager.class.getSimpleName();
	private Handler mResponseHandler = null;

	/**
	 * Constructor.
	 * 
	 * @param responseHandler
	 *            used to send the response to the parent Activity.
	 * @param dbResultDTO
	 *            used to decide the type of DB operation and to transfer the
	 *            result if any.
	 */

	public MasterReasonsDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterReasonsDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * used to retrieve the Master Reasons information.
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "MasterReasonsDBManager retrieveRecords called");

		Cursor mCursor = null;
		// Selection, arguments and order are all taken from the DTO. The order of the returned
		// list therefore depends only on getDbOrderByClause(), not on the SortOrder values.
		mCursor = mSQLiteDB.query("MasterReasons",
				mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(), null, null,
				mDbResultDTO.getDbOrderByClause());

		// Code 9 is set only when no cursor is returned. An empty table gives code 0 with an empty
		// list.
		if (mCursor != null) {
			ArrayList<MasterStatusReasons> masterReasonsList = new ArrayList<MasterStatusReasons>();
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				MasterStatusReasons masterReasons = new MasterStatusReasons();
				// Every column, SortOrder and SignatureRequired included, is read as a string. A
				// NULL value skips its setter. Each column must be in getDbColumns(), because
				// getColumnIndex returns -1 for a column outside the projection.
				if (!mCursor.isNull(mCursor
						.getColumnIndex("ReasonID"))) {
					masterReasons
							.setMasterStatusReasonsReasonID(mCursor
									.getString(mCursor
											.getColumnIndex("ReasonID")));
				}

				if (!mCursor.isNull(mCursor
						.getColumnIndex("ScreenCode"))) {
					masterReasons
							.setMasterReasonsScreenCode(mCursor
									.getString(mCursor
											.getColumnIndex("ScreenCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("SignatureRequired"))) {
					masterReasons.setMasterReasonsSignatureRequired(mCursor
							.getString(mCursor
									.getColumnIndex("SignatureRequired")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("SortOrder"))) {
					masterReasons.setMasterReasonsSortOrder(mCursor
							.getString(mCursor.getColumnIndex("SortOrder")));
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("Description"))) {
					masterReasons
							.setMasterStatusReasonsDescription(mCursor
									.getString(mCursor
											.getColumnIndex("Description")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("LastUpdatedDatetime"))) {
					masterReasons
							.setMasterStatusReasonsLastUpdatedDatetime(mCursor
									.getString(mCursor.getColumnIndex("LastUpdatedDatetime")));
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("StatusID"))) {
					masterReasons
							.setMasterStatusReasonsStatusId(mCursor
									.getString(mCursor
											.getColumnIndex("StatusID")));

				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ATLOption"))) {
					masterReasons.setMasterATLOption(mCursor.getString(mCursor
							.getColumnIndex("ATLOption")));
				}
				masterReasonsList.add(masterReasons);
				mCursor.moveToNext();
			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable(
					"result_data", masterReasonsList);
			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	/**
	 * used to update the Master Reasons information.
	 */
	@Override
	public void updateRecords() {
		// Implementation not required
	}

	/**
	 * used to delete the Master Reasons information.
	 */
	@Override
	public void deleteRecords() {
		// Implementation not required

	}

	/**
	 * used to update the status of Master Reasons.
	 */
	@Override
	public void updateStatus() {
		// Implementation not required
	}

	/**
	 * used to insert the Master Reasons details into DB and use to set the
	 * result.
	 */
	@Override
	public void insertRecords() {
		// The table is cleared inside the transaction, only for a non-empty list, so a null or
		// empty request (code 8) or a rollback of the inserts keeps the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterReasons insertRecords() called");
		// One ContentValues is shared by all rows. All eight keys are put again on each pass, so
		// nothing leaks between rows. A getter returning null is stored as NULL.
		ContentValues values = new ContentValues();
		ArrayList<MasterStatusReasons> masterReasonsList = (ArrayList<MasterStatusReasons>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		try {
			if (masterReasonsList != null && masterReasonsList.size() > 0) {
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterReasons", null, null);
				for (MasterStatusReasons masterReasons : masterReasonsList) {
					values.put(
							"ReasonID",
							masterReasons.getMasterStatusReasonsReasonID());
					values.put(
							"ScreenCode",
							masterReasons.getMasterReasonsScreenCode());
					values.put("SignatureRequired",
							masterReasons.getMasterReasonsSignatureRequired());
					values.put("SortOrder",
							masterReasons.getMasterReasonsSortOrder());
					values.put("Description",
							masterReasons.getMasterStatusReasonsDescription());
					values.put(
							"LastUpdatedDatetime",
							masterReasons
									.getMasterStatusReasonsLastUpdatedDatetime());
					values.put(
							"StatusID",
							masterReasons.getMasterStatusReasonsStatusId());
					values.put("ATLOption",
							masterReasons.getMasterATLOption());

					mSQLiteDB.insert("MasterReasons", null,
							values);
				}
				// Skipped if any insert throws. In that case endTransaction rolls back every row
				// inserted so far, and the catch sets code 8.
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "MasterReasons successfully inserted");
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.debug(TAG, "MasterReasons empty list passed");
			}
		} catch (Exception e) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list had entries
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterReasons insertRecords() end");
	}

	/**
	 * used to get the result of the previous db operation.
	 */
	@Override
	public Bundle getResult(boolean isAsyncCall) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (isAsyncCall) {
			// Asynchronous path: null is returned and the result is posted to the handler.
			// backgroundTh is one Thread, so each instance can run only one async call.
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;

	}

	/**
	 * used to get the count of the requested records.
	 */
	@Override
	public void recordCount() {
		// Implementation not required
	}

	/**
	 * Used to run the background thread while performing the background db
	 * operation and to send the response message to the parent Activity.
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
				// Any failure in connecting or executing forces code 8, and the message is still
				// sent so the handler always gets a reply.
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			}
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * used to initiate the insert Master Reasons
	 */
	public Bundle insertMasterReasons(boolean isAsyncCall) {
		EzyTrakLogger.debug(TAG, "insertMasterReasons() called");
		return getResult(isAsyncCall);
	}

	/**
	 * Retrieve Master reasons details
	 */
	public void retrieveMasterReasons() {
		EzyTrakLogger.debug(TAG, "retrieveMasterReasons() called");
		// Always asynchronous. The list is delivered only through the response handler, under
		// result_data in the DTO's bundle.
		getResult(true);
	}
}
