/*
 * Keeps the MasterSortOrderList table of the local SQLite database in step with a list of
 * MasterSortOrder objects, using the ResultDTO as both request and result. insertRecords swaps the
 * table contents for the list under "request_data", and retrieveRecords reads every row into
 * "result_data". getResult runs execute() synchronously or starts backgroundTh, which opens the
 * connection, runs the operation, closes the connection and posts the DTO to the handler under
 * "result_msg".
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
import com.garverio.ezytrak.model.MasterSortOrder;

import java.util.ArrayList;

public class MasterSortOrderDBManager extends DBManager {
	
	private final String TAG = MasterSortOrderDBManager.class.getSimpleName();
	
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
	public MasterSortOrderDBManager(Handler handler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterSortOrderDBManager() called");
		mResponseHandler = handler;
	}
	
	/**
	 * run reads mResponseHandler only after start, so the constructor has set it by then; starting
	 * this Thread a second time throws IllegalThreadStateException.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();
			try {
				getDBConnection();
				// The nested try closes the connection even on failure, while the outer catch
				// still records DB_ERROR and lets the reply go out.
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO
						.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}
			// Sent on success and failure alike; the receiver checks the DTO's result code.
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
		// Clearing happens inside the transaction, only for a non-empty list: a null or empty
		// request (code 8) or a rolled-back batch keeps the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterSortOrder called");
		// Reused for every row; both keys are overwritten on each pass, so a null code or
		// description is written as NULL rather than kept from the previous element.
		ContentValues initialValue = new ContentValues();
		ArrayList<MasterSortOrder> sortOrderlist = (ArrayList<MasterSortOrder>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		
		try {
			// Example: two items clear the table, insert two rows and, once marked successful,
			// commit with code 0.
			if ((sortOrderlist != null) && (sortOrderlist.size() > 0)) {
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterSortOrderList", null, null);
				
				for (MasterSortOrder sortOrderDetail : sortOrderlist) {
					initialValue
							.put("SortOrderCode",
									sortOrderDetail.getSortOrderCode());
					initialValue
							.put("SortOrderDesc",
									sortOrderDetail.getSortOrderDesc());
					mSQLiteDB.insert(
							"MasterSortOrderList",
							null, initialValue);
				}
				
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO
						.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception e) {
			// Reached before setTransactionSuccessful, so endTransaction in finally undoes the
			// delete along with any inserted rows.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list had records
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterSortOrder end");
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
		// No selection is applied, so every row is read; a null column list returns all columns,
		// otherwise it must include SortOrderCode and SortOrderDesc.
		Cursor cursor = mSQLiteDB.query(
				"MasterSortOrderList",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		
		if (cursor != null) {
			ArrayList<MasterSortOrder> msrtOrLt = new ArrayList<MasterSortOrder>();
			
			// An empty table skips the loop and still yields an empty list with code 0;
			// DB_ZERO_RECORDS is set only when the cursor is null.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MasterSortOrder msrtOr = new MasterSortOrder();
				// NULL columns are skipped, leaving that model field unset.
				if (!cursor.isNull(cursor
						.getColumnIndex("SortOrderCode"))) {
					msrtOr.setSortOrderCode(cursor.getString(cursor
							.getColumnIndex("SortOrderCode")));
				}
				
				if (!cursor.isNull(cursor
						.getColumnIndex("SortOrderDesc"))) {
					msrtOr.setSortOrderDesc(cursor.getString(cursor
							.getColumnIndex("SortOrderDesc")));
				}
				
				msrtOrLt.add(msrtOr);
			}
			cursor.close();
			
			// The list travels inside the DTO, so an asynchronous caller reads it from the
			// "result_msg" message.
			mDbResultDTO.getBundle().putSerializable(
					"result_data", msrtOrLt);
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
			// Returns null at once; only the handler sees the outcome.
			backgroundTh.start();
		} else {
			result = execute();
		}
		return result;
	}
	
	/**
	 * Initiates insertion of MasterSortOrder records to SQLite DB
	 * 
	 * @param isAsync
	 *            : flag for Synchronous/Asynchronous operation
	 * @return
	 */
	public Bundle insertMasterSortOrderList(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterSortOrderList() called");
		Bundle result = null;
		// The list must already be under "request_data" in the DTO bundle.
		result = getResult(isAsync);
		return result;
	}
	
	/**
	 * Initiates retrieval of MasterSortOrder records from SQLite DB
	 * 
	 */
	public void retrieveMasterSortOrderList() {
		EzyTrakLogger.debug(TAG, "retrieveMasterSortOrderList() called");
		// Always asynchronous, so rows reach the caller only through the handler.
		getResult(true);
	}
	
	/**
	 * Runs the operation configured in the ResultDTO asynchronously
	 * 
	 */
	public void deleteAllRecords() {
		// Deletes nothing itself; it only starts backgroundTh, exactly as
		// retrieveMasterSortOrderList does.
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(true);
	}
	
	@Override
	public void updateEtaDetails() {
	}
}
