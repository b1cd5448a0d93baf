/*
 * Reads and replaces the rows of the MasterATLRelationship table, moving records between the table
 * and MasterATLRelationship model objects stored in a shared ResultDTO. getResult either calls
 * execute() on the caller's thread or starts backgroundTh, which opens the connection, calls
 * executeDBOperation, closes the connection and posts the DTO to the response handler.
 * retrieveRecords puts the list it reads under "result_data". insertRecords reads its list from
 * "request_data". Both report their outcome through the DTO's result code.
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
import com.garverio.ezytrak.model.MasterATLRelationship;

import java.util.ArrayList;

public class MasterATLRealtionshipDBManager extends DBManager {

	private final String TAG = MasterATLRealtionshipDBManager.class
			.getSimpleName();
	/**
	 * Set only by the constructor and first read inside backgroundTh.run, so it must be non-null
	 * before getResult(true) is called.
	 */
	private android.os.Handler mResponseHandler = null;

	/**
	 * Built once per manager instance, and a Java Thread can be started only once, so a second
	 * asynchronous getResult on the same manager throws IllegalThreadStateException.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {

			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();

			// Exceptions from opening the connection, from the operation or from closing it all
			// reach the catch below, so the handler still gets a message, carrying the error code,
			// after a failure.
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
			// The payload is the shared DTO itself, so the receiver reads both the result code and
			// the DTO's own bundle from this one object.
			bundle.putSerializable("result_msg", mDbResultDTO);

			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);

		}
	});

	public MasterATLRealtionshipDBManager(Handler ResponseHandler,
			ResultDTO resultDto) {
		super(resultDto);
		EzyTrakLogger.debug(TAG, "MasterATLRealtionshipDBManager() called");
		mResponseHandler = ResponseHandler;
	}

	/**
	 * Retrieves all the ATL Relationship codes from table
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Has no selection, so every row is returned, and the DTO decides which columns are
		// fetched.
		Cursor mCursor = mSQLiteDB.query("MasterATLRelationship",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);

		// An empty table still gives a non-null cursor, which ends with an empty list and code 0;
		// the zero-records code is set only when query returns null.
		if (mCursor != null) {

			ArrayList<MasterATLRelationship> masterATLRelationshipArrayList = new ArrayList<MasterATLRelationship>();
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {

				MasterATLRelationship masterATLRelationship = new MasterATLRelationship();
				// Each column is copied only when it is not NULL, so a NULL column leaves that
				// model field unset.
				if (!mCursor.isNull(mCursor
						.getColumnIndex("ATLRelationCode")))
					masterATLRelationship
							.setRelationCode(mCursor.getString(mCursor
									.getColumnIndex("ATLRelationCode")));

				if (!mCursor.isNull(mCursor
						.getColumnIndex("ATLRelationDesc")))
					masterATLRelationship.setRelationDesc(mCursor
							.getString(mCursor
									.getColumnIndex("ATLRelationDesc")));

				masterATLRelationshipArrayList.add(masterATLRelationship);
				mCursor.moveToNext();
			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable(
					"result_data", masterATLRelationshipArrayList);
			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	/**
	 * Inserts all ATL Relationship codes into table, Table will be deleted each
	 * time for new batch of insertion
	 */
	@Override
	public void insertRecords() {

		EzyTrakLogger.debug(TAG, "insertMasterATLRelationship called");
		// A single instance is reused for every row; both keys are put again for each row, so no
		// value carries over from the row before.
		ContentValues values = new ContentValues();

		@SuppressWarnings("unchecked")
		ArrayList<MasterATLRelationship> masterATLRelationshipArrayList = (ArrayList<MasterATLRelationship>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		try {
			// The table is cleared only inside the transaction below, so a null or empty list
			// leaves it untouched and sets code 8.
			if (masterATLRelationshipArrayList != null
					&& masterATLRelationshipArrayList.size() > 0) {

				// If an insert throws, setTransactionSuccessful is skipped and endTransaction
				// rolls back the delete and every insert.
				mSQLiteDB.beginTransaction();

				// delete all the records from table before inserting
				mSQLiteDB
						.delete("MasterATLRelationship", null, null);

				for (MasterATLRelationship masterATLRelationship : masterATLRelationshipArrayList) {
					values.put("ATLRelationCode",
							masterATLRelationship.getRelationCode());
					values.put("ATLRelationDesc",
							masterATLRelationship.getRelationDesc());
					mSQLiteDB
							.insert("MasterATLRelationship",
									null, values);
				}

				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception e) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list was not empty
			if (mSQLiteDB.isOpen() && mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}

		EzyTrakLogger.debug(TAG, "insertMasterATLRelationship end");
	}

	/**
	 * The update, delete, status, count and ETA hooks are left empty, so these calls change
	 * nothing in this table.
	 */
	@Override
	public void updateRecords() {

	}

	@Override
	public void deleteRecords() {

	}

	@Override
	public void updateStatus() {

	}

	@Override
	public Bundle getResult(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (isAsync) {
			// The method returns null at once, and the result arrives later as a message on
			// mResponseHandler.
			backgroundTh.start();
		} else {
			// Runs on the caller's thread and hands back the bundle produced by execute().
			return execute();
		}

		return null;

	}

	@Override
	public void recordCount() {

	}

	@Override
	public void updateEtaDetails() {

	}

}
