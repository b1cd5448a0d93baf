/*
 * Keeps a local table of IMPC code and description pairs in step with a list passed in the request
 * DTO, and reads the table back as a list of model objects. Both directions work on the inherited
 * database handle and result DTO. insertRecords takes "request_data" from the DTO bundle and
 * replaces the whole table in one transaction. retrieveRecords writes the rows to "result_data"
 * and sets a result code. getResult either runs the work on backgroundTh, which opens the
 * connection, runs the inherited operation, closes the connection and posts the DTO to the
 * handler, or returns the inherited execute() result directly.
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
import com.garverio.ezytrak.model.MasterCloseTransitIMPC;

import java.util.ArrayList;

/**
 * This class handles the data persistence for MasterCloseTransitIMPCList
 * MasterDB
 * 
 */
public class MasterCloseTransitIMPCDBManager extends DBManager {

	private final String TAG = MasterCloseTransitIMPCDBManager.class
			.getSimpleName();
	/**
	 * Receives the message that backgroundTh posts. It must be non-null before any asynchronous
	 * call, because run() asks it for a message first.
	 */
	private Handler mResponseHandler = null;

	/**
	 * Constructor initializes the Handler
	 * 
	 * @param responseHandler
	 *            - The parents Handler
	 * @param requestDto
	 *            - Contains user data
	 */
	public MasterCloseTransitIMPCDBManager(Handler responseHandler,
			ResultDTO requestDto) {
		super(requestDto);
		EzyTrakLogger.debug(TAG, "MasterCloseTransitIMPCDBManager() called");

		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {

		EzyTrakLogger.debug(TAG, "retrieveRecords called");

		// The columns from getDbColumns (null means all) must include IMPCCode and IMPCDesc. For
		// an absent column getColumnIndex gives -1, and isNull then fails.
		Cursor mCursor = mSQLiteDB.query("MasterCloseTransitIMPCList",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		if (mCursor != null) {

			ArrayList<MasterCloseTransitIMPC> masterCloseTransitIMPCArrayList = new ArrayList<MasterCloseTransitIMPC>();
			// On an empty table moveToFirst leaves the cursor past the end, so the loop never runs
			// and the caller gets an empty list with code 0. DB_ZERO_RECORDS comes only from a
			// null cursor.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterCloseTransitIMPC masterCloseTransitIMPC = new MasterCloseTransitIMPC();
				// A NULL column leaves the model field unset instead of copying a null into it.
				if (!mCursor.isNull(mCursor.getColumnIndex("IMPCCode"))) {
					masterCloseTransitIMPC.setIMPCCode(mCursor.getString(mCursor.getColumnIndex("IMPCCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("IMPCDesc"))) {
					masterCloseTransitIMPC.setIMPCDesc(mCursor.getString(mCursor.getColumnIndex("IMPCDesc")));
				}
				masterCloseTransitIMPCArrayList.add(masterCloseTransitIMPC);
			}
			mCursor.close();

			mDbResultDTO.getBundle().putSerializable("result_data",
					masterCloseTransitIMPCArrayList);
			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	@Override
	public void updateRecords() {
		
	}

	@Override
	public void insertRecords() {
		// The table is cleared only inside the transaction, once the request list holds rows. A
		// null or empty request_data therefore leaves it untouched, and a rolled-back batch
		// restores the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterClosedTransitIMPCList called");

		// One ContentValues serves every row. Each pass overwrites both keys, so no value from an
		// earlier row reaches a later insert.
		ContentValues values = new ContentValues();
		ArrayList<MasterCloseTransitIMPC> masterCloseTransitIMPCArrayList = (ArrayList<MasterCloseTransitIMPC>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		boolean transactionStarted = false;
		// Check Required Data
		try {
			if (masterCloseTransitIMPCArrayList != null
					&& masterCloseTransitIMPCArrayList.size() > 0) {

				mSQLiteDB.beginTransaction();
				transactionStarted = true;
				mSQLiteDB.delete("MasterCloseTransitIMPCList", null, null);
				for (MasterCloseTransitIMPC masterCloseTransitIMPC : masterCloseTransitIMPCArrayList) {
					values.put("IMPCCode", masterCloseTransitIMPC.getIMPCCode());
					values.put("IMPCDesc", masterCloseTransitIMPC.getIMPCDesc());
					mSQLiteDB.insert("MasterCloseTransitIMPCList", null, values);
				}
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);

			} else {
				mDbResultDTO
						.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());
		} finally {
			// endTransaction runs only after beginTransaction did. If an exception skips
			// setTransactionSuccessful, it rolls back the delete and any inserts already made.
			if (transactionStarted) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterClosedTransitIMPCList end");
	}

	@Override
	public void deleteRecords() {
		
		
	}

	@Override
	public void recordCount() {

		
	}

	@Override
	public void updateStatus() {
	
		
	}

	@Override
	public void updateEtaDetails() {
		
		
	}

	/**
	 * Thread for asynchronous database operations
	 **/
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");

			// The message is taken before any database work, so the DTO is posted whether the work
			// succeeds or fails. A failure overwrites its result code with DB_ERROR.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				try {
					// The inner finally closes the connection even when the operation throws. The
					// outer catch also covers a failure to open it.
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}

			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);

		}
	});

	/**
	 * Runs the database operation on the background thread when async is
	 * true, otherwise synchronously through the parent class
	 * 
	 * @return Bundle with status code, or null when run asynchronously
	 */
	@Override
	public Bundle getResult(boolean async) {
		EzyTrakLogger.debug(TAG, "getResult called");

		if (async) {
			// A Thread can be started only once, so each instance allows at most one asynchronous
			// call. A second call throws IllegalThreadStateException.
			backgroundTh.start();
			return null;
		}

		return execute();
	}

	/**
	 * Insert MasterClosedTransitIMPCList
	 * 
	 * @param async
	 * @return
	 */
	public Bundle insertMasterClosedTransitIMPC(boolean async) {
		EzyTrakLogger.debug(TAG, "insertMasterClosedTransitIMPC() called");
		return getResult(async);
	}

	/**
	 * Retrieve MasterClosedTransitIMPC
	 * */
	public void retrieveMasterClosedTransitIMPC() {
		EzyTrakLogger.debug(TAG, "retrieveMasterClosedTransitIMPC() called");
		// This call is always asynchronous, so the list reaches the caller only through the
		// handler message.
		getResult(true);
	}
}
