/*
 * Replaces and reads the MasterServiceType table of the local SQLite database, with one ResultDTO
 * carrying both the request and the result. insertRecords swaps the table contents for the list
 * under "request_data" in the DTO bundle, and retrieveRecords puts one MasterServiceTypes per row
 * under "result_data". getResult can run the work on the caller's thread through execute(). It can
 * instead start backgroundTh, which opens the connection, runs the operation, closes the
 * connection and posts the DTO to the handler under "result_msg".
 */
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
import com.garverio.ezytrak.model.MasterServiceTypes;

import java.util.ArrayList;

/**
 * Master Service Type DB Manager class for setting querying master data from
 * DB
 */
public class MasterServiceTypeDBManager extends DBManager {

	private final String TAG = MasterServiceTypeDBManager.class
			.getSimpleName();

	/**
	 * Handler object for handling response from Background Thread in Async
	 * calls
	 */
	private Handler mResponseHandler = null;

	/**
	 * Default Constructor
	 * 
	 * @param handler
	 *            : Handler object
	 * @param dbResultDTO
	 *            : DB ResultDTO Object
	 */
	public MasterServiceTypeDBManager(Handler handler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterServiceTypeDBManager() called");
		mResponseHandler = handler;
	}

	/**
	 * Built before the constructor body sets mResponseHandler, which is fine because run reads the
	 * handler only after getResult starts the thread. A Thread can be started once, so a second
	 * asynchronous call on the same instance throws IllegalThreadStateException.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// Taken before any work so that a reply reaches the handler even when the operation
			// fails.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					// The nested finally closes the connection even when executeDBOperation
					// throws, and the outer catch then records DB_ERROR.
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO
						.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}
			b.putSerializable("result_msg",
					mDbResultDTO);
			msgObj.setData(b);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.garverio.ezytrak.framework.db.manager.DBManager#recordCount()
	 */
	@Override
	public void recordCount() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.garverio.ezytrak.framework.db.manager.DBManager#insertRecords()
	 */
	@Override
	public void insertRecords() {
		// The table is cleared inside the transaction, only for a non-empty list, so a null or
		// empty list (code 8) or a rolled-back insert keeps the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterServiceType called");
		// One ContentValues serves every row, and each pass overwrites the same four keys, so no
		// value carries over from an earlier element.
		ContentValues initialValue = new ContentValues();
		ArrayList<MasterServiceTypes> msrvcltlist = (ArrayList<MasterServiceTypes>) mDbResultDTO
				.getBundle().getSerializable(
				"request_data");

		try {
			// Example: a list of three items deletes the old rows, inserts three, marks success
			// and sets code 0, and endTransaction then commits.
			if ((msrvcltlist != null) && (msrvcltlist.size() > 0)) {
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterServiceType", null, null);

				for (MasterServiceTypes msrvcltypes : msrvcltlist) {
					initialValue
							.put("ServiceTypeId",
									msrvcltypes.getMasterServiceTypesServiceTypeId());
					initialValue
							.put("Description",
									msrvcltypes.getMasterServiceTypesDescription());
					initialValue
							.put("LastUpdatedDatetime",
									msrvcltypes.getMasterServiceTypesLastUpdatedDatetime());
                    initialValue
                            .put("NetworkType",
                                    msrvcltypes.getMasterServiceNetworkType());
					mSQLiteDB.insert(
							"MasterServiceType",
							null, initialValue);
				}

				// Without this mark, endTransaction rolls back the delete and the inserts
				// together.
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO
						.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception e) {
			// An exception from delete, insert or a getter lands here before the success mark, so
			// the finally block rolls back.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list had records
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterServiceType end");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.garverio.ezytrak.framework.db.manager.DBManager#updateRecords()
	 */
	@Override
	public void updateRecords() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.garverio.ezytrak.framework.db.manager.DBManager#deleteRecords()
	 */
	@Override
	public void deleteRecords() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.garverio.ezytrak.framework.db.manager.DBManager#retrieveRecords
	 * ()
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor cursor = null;
		// Filtering applies only when both the selection and its arguments are set; a selection
		// with null arguments reads the whole table.
		if (mDbResultDTO.getDbSelection() != null
				&& mDbResultDTO.getDbSelectionArgs() != null) {
			// A null column list selects every column; otherwise the projection must include the
			// four columns read below for getColumnIndex to find them.
			cursor = mSQLiteDB.query(
					"MasterServiceType",
					mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs(), null, null, null);
		} else {
			cursor = mSQLiteDB.query(
					"MasterServiceType",
					mDbResultDTO.getDbColumns(), null, null, null, null, null);
		}

		if (cursor != null) {
			ArrayList<MasterServiceTypes> msrvcLtList = new ArrayList<MasterServiceTypes>();

			// On an empty table moveToFirst fails and isAfterLast is true, so the loop is skipped
			// and an empty list is stored with code 0, not DB_ZERO_RECORDS.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MasterServiceTypes msrvcLt = new MasterServiceTypes();
				if (!cursor.isNull(cursor
						.getColumnIndex("ServiceTypeId"))) {
					msrvcLt.setMasterServiceTypesServiceTypeId(cursor.getString(cursor
							.getColumnIndex("ServiceTypeId")));
				}

				if (!cursor.isNull(cursor
						.getColumnIndex("Description"))) {
					msrvcLt.setMasterServiceTypesDescription(cursor.getString(cursor
							.getColumnIndex("Description")));
				}

				if (!cursor
						.isNull(cursor
								.getColumnIndex("LastUpdatedDatetime"))) {
					msrvcLt.setMasterServiceTypesLastUpdatedDatetime(cursor
							.getString(cursor
									.getColumnIndex("LastUpdatedDatetime")));
				}

                if (!cursor
                        .isNull(cursor
                                .getColumnIndex("NetworkType"))) {
                    msrvcLt.setMasterServiceNetworkType(cursor
                            .getString(cursor
                                    .getColumnIndex("NetworkType")));
                }
                msrvcLtList.add(msrvcLt);
			}
			cursor.close();

			mDbResultDTO.getBundle().putSerializable(
					"result_data", msrvcLtList);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.garverio.ezytrak.framework.db.manager.DBManager#updateStatus()
	 */
	@Override
	public void updateStatus() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.garverio.ezytrak.framework.db.manager.DBManager#getResult(boolean)
	 */
	@Override
	public Bundle getResult(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "getResult called");
		Bundle result = null;
		if (isAsync) {
			// Returns null at once; the outcome arrives later through the handler.
			backgroundTh.start();
		} else {
			result = execute();
		}
		return result;
	}

	/**
	 * Initiates insertion of Master Service Type records to SQLite DB
	 * 
	 * @param isAsync
	 *            : flag for Synchronous/Asynchronous operation
	 * @return
	 */
	public Bundle insertMasterServiceTypesRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterRoutesRecords() called");
		Bundle result = null;
		// The records must already be in the DTO bundle under "request_data", where insertRecords
		// reads them.
		result = getResult(isAsync);
		return result;
	}

	public void retrieveMasterServiceType() {
		EzyTrakLogger.debug(TAG, "retrieveMasterServiceType() called");
		// Always asynchronous and returns nothing, so the rows reach the caller only through the
		// handler message.
		getResult(true);
	}

}
