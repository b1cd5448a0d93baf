/*
 * Mirrors a list of account number and service type code pairs between the request DTO and a local
 * table. insertRecords reads "request_data" from the inherited result DTO and replaces the table's
 * contents in one transaction. retrieveRecords returns every row as a list under "result_data"
 * with a result code. getResult runs the work either on backgroundTh, which wraps it in opening
 * and closing the connection and posts the DTO to the handler, or through the inherited execute().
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
import com.garverio.ezytrak.model.MasterClosedTransitAccount;

import java.util.ArrayList;

public class MasterClosedTransitAccountListDBManager extends DBManager {

	private final String TAG = MasterClosedTransitAccountListDBManager.class
			.getSimpleName();
	/**
	 * Receives the message that backgroundTh posts. It must be set before an asynchronous call,
	 * because run() asks it for a message first.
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
	public MasterClosedTransitAccountListDBManager(Handler responseHandler,
			ResultDTO requestDto) {
		super(requestDto);
		EzyTrakLogger.debug(TAG,
				"MasterClosedTransitAccountListDBManager() called");

		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {

		EzyTrakLogger.debug(TAG, "retrieveRecords called");

		// The columns from getDbColumns (null means all) must include AccountNumber and
		// ServiceTypeCode. For an absent name getColumnIndex gives -1, and isNull then fails.
		Cursor mCursor = mSQLiteDB.query("MasterClosedTransitAccount",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		if (mCursor != null) {

			ArrayList<MasterClosedTransitAccount> masterClosedTransitAccountArrayList = new ArrayList<MasterClosedTransitAccount>();
			// The finally closes the cursor even when reading a row throws, and the exception
			// still leaves the method. An empty table skips the loop and yields an empty list with
			// code 0.
			try {
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterClosedTransitAccount masterClosedTransitAccount = new MasterClosedTransitAccount();
				
				// A NULL column leaves the model field unset instead of copying a null into it.
				if (!mCursor.isNull(mCursor.getColumnIndex("AccountNumber"))) {
					masterClosedTransitAccount.setAccountNumber(mCursor.getString(mCursor.getColumnIndex("AccountNumber")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ServiceTypeCode"))) {
					masterClosedTransitAccount.setServiceTypeCode(mCursor.getString(mCursor.getColumnIndex("ServiceTypeCode")));
				}
				
				masterClosedTransitAccountArrayList.add(masterClosedTransitAccount);
			}
			} finally {
				mCursor.close();
			}

			mDbResultDTO.getBundle().putSerializable("result_data",
					masterClosedTransitAccountArrayList);
			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG,
				"insertMasterClosedTransitAccountList called");

		// One ContentValues serves every row. Both keys are overwritten on each pass, so no value
		// from an earlier row reaches a later insert.
		ContentValues values = new ContentValues();
		ArrayList<MasterClosedTransitAccount> masterClosedTransitAccountsList = (ArrayList<MasterClosedTransitAccount>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		boolean transactionStarted = false;
		// Check Required Data
		try {
			if (masterClosedTransitAccountsList != null
					&& masterClosedTransitAccountsList.size() > 0) {

				mSQLiteDB.beginTransaction();
				transactionStarted = true;
				// The table is cleared inside the transaction, only when request_data has rows.
				mSQLiteDB.delete("MasterClosedTransitAccount", null, null);
				for (MasterClosedTransitAccount masterClosedTransitAccount : masterClosedTransitAccountsList) {
					values.put("AccountNumber", masterClosedTransitAccount.getAccountNumber());
					values.put("ServiceTypeCode", masterClosedTransitAccount.getServiceTypeCode());
					
					mSQLiteDB
							.insert("MasterClosedTransitAccount", null, values);
				}
				// Without this call, endTransaction in the finally block rolls back the delete and
				// every insert. That also happens when an exception skips it.
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);

			} else {
				// A null or empty list gives DB_ERROR and leaves the existing rows untouched.
				mDbResultDTO
						.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());
		} finally {
			if (transactionStarted) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG,
				"insertMasterClosedTransitAccountList end");
	}

	@Override
	public void updateRecords() {
		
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

			// The message is taken before the database work, so the DTO is posted on success and
			// on failure. After a failure it carries DB_ERROR.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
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
			// call.
			backgroundTh.start();
			return null;
		}

		return execute();
	}

	/**
	 * Insert MasterClosed TransitAccount
	 * 
	 * @param async
	 * @return
	 */
	public Bundle insertMasterClosedTransitAccount(boolean async) {
		EzyTrakLogger.debug(TAG,
				"insertMasterClosedTransitAccount() called");
		return getResult(async);
	}

	/**
	 * Retrieve MasterClosedTransitAccount
	 * */
	public void retrieveMasterClosedTransitAccount() {
		EzyTrakLogger.debug(TAG,
				"retrieveMasterClosedTransitAccount() called");
		// This call is always asynchronous, so the list reaches the caller only through the
		// handler message.
		getResult(true);
	}
}
