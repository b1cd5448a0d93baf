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

import java.util.ArrayList;

/**
 * Holds the MasterDLB table as a plain list of DLB number strings. Work runs through execute() or
 * on backgroundTh.
 */
public class MasterDLBDBManager extends DBManager {

	// TAG is used to Trace the logs
	private final String TAG = MasterDLBDBManager.class.getSimpleName();
	private Handler mResponseHandler = null;

	public MasterDLBDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterDLBsDBManager() called");
		this.mResponseHandler = responseHandler;
	}

	
	public Bundle insertMasterDLB(boolean asynch) {
		EzyTrakLogger.debug(TAG, "insertMasterDLB() called");
		return getResult(asynch);

	}
	
	// This function is used to get the Master DLB Number data from the DB table
	@Override
	public void retrieveRecords() {

		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor;

		// The whole table is read only when both selection and arguments are null. A selection
		// with null arguments is still applied.
		if (mDbResultDTO.getDbSelection() == null
				&& mDbResultDTO.getDbSelectionArgs() == null) {
			mCursor = mSQLiteDB
					.query("MasterDLB", mDbResultDTO.getDbColumns(),
							null, null, null, null, null);
		}else
		{
			mCursor = mSQLiteDB
					.query("MasterDLB", mDbResultDTO.getDbColumns(),
							mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);
		}
			
		
		
		if (mCursor != null) {
			ArrayList<String> masterDlbList = new ArrayList<String>();
			String dlbNumber;
			// With zero rows, an empty list is stored with code 0. Code 9 comes only from a null
			// cursor.
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {
				
					// Rows with a NULL DLB_Number are skipped, so the list can be shorter than the
					// row count. For example, 3 rows with one NULL give 2 entries.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DLB_Number"))) // master DLB Number
					{
						dlbNumber = mCursor.getString(mCursor
								.getColumnIndex("DLB_Number"));// reading the DLB number from the cursor
					masterDlbList.add(dlbNumber);// add each record to the array list
					} else

					{
					EzyTrakLogger.debug(TAG, "Master DLB number null");
					}

				mCursor.moveToNext();
			}

			mDbResultDTO
					.getBundle()
					.putSerializable("result_data", masterDlbList);// add a entire list to the result bundle
			mDbResultDTO.setResultCode(0);
			mCursor.close();
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			// no records
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);

		}
	}

	
	/**
	 * Replaces all stored MasterDLB numbers with the requested list
	 */
	@Override
	public void insertRecords() {

		EzyTrakLogger.debug(TAG, "insert MasterDLB called");

		ContentValues initialValues = new ContentValues();

		
		// This cast sits outside the try, so a non-ArrayList value under "request_data" is not
		// caught below.
		ArrayList<String> dlbList = (ArrayList<String>) mDbResultDTO.getBundle().getSerializable("request_data");
		try {
			if(dlbList != null && dlbList.size() > 0)
			{
				mSQLiteDB.beginTransaction();

				// The delete runs inside the transaction, so the table keeps its rows when the
				// list is null or empty (code 8) or the inserts roll back.
				mSQLiteDB.delete("MasterDLB", null, null);//delete all the existing records
				
				for (String DLBNumber : dlbList) {
					{
					
						// The single key is overwritten on each pass, so every insert holds only
						// the current number.
						initialValues.put("DLB_Number", DLBNumber);// set the initial value of a group of keys

						mSQLiteDB.insert("MasterDLB", null, initialValues);// inserting each master DLB Number into the table

					}

				}
				
				// Without this mark, the endTransaction in finally rolls back all the inserts.
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
			}	
				else {
				// DB error
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.debug(TAG, "insert MasterDLB DB_ERROR");
			}

		} catch (Exception ex) {
			// in case Exception occurs, print the error on logcat
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, String.valueOf(ex.getMessage()));
		} finally {
			// Guarded because the empty-list branch never begins a transaction.
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insert MasterDLB end");
	}
	
	@Override
	public void updateRecords() {

	}

	@Override
	public void deleteRecords() {

	}

	@Override
	public void updateStatus() {

	}
		
	//This is the background thread in which execution of defined SQLiteDB operation takes place
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "MasterDLB backgroundTh run() called");

			// The message is always sent. Code 8 is set only when an exception escapes the calls
			// in the try.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();

			try {
				getDBConnection();//calling the getDBConnection method of the DBManager class to get the connection
				try {
					executeDBOperation();//calling the execute method of the DBManager class
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception e) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			}

			//add the ResultDTO objects to the bundle
			b.putSerializable("result_msg", mDbResultDTO);

			//set the bundle data to the Message object
			msgObj.setData(b);
			
			//send message to the handler
			mResponseHandler.sendMessage(msgObj);
		}
	});
	
	//This function is used to get the result of executing the background thread
	@Override
	public Bundle getResult(boolean isAsyncOper) {
		
			EzyTrakLogger.debug(TAG, "MasterDLB getResult called");

			if (isAsyncOper) {
				// A Thread can be started only once, so each instance serves one asynchronous
				// call.
				backgroundTh.start();
				return null;
			} else {
				return execute();
			}

	}

	@Override
	public void recordCount() {

	}

	public Bundle retriveMasterDLBNumber(boolean isAsyncOper) {
			EzyTrakLogger.debug(TAG, "retriveMasterDLBNumber");
			return getResult(isAsyncOper);
		}

}
