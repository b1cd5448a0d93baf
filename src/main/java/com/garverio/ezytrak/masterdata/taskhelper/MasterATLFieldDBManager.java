/*
 * Reads and replaces rows of the masterATLFields SQLite table, either synchronously through
 * getResult(false) or on a worker thread that reports to the caller's Handler. The query columns
 * and selection, and the rows to insert, come from the ResultDTO given to the constructor. Results
 * go back into that same DTO: its bundle gets "result_data" and its result code is set. The worker
 * thread opens the connection, runs the DB operation and closes the connection even if the
 * operation throws. It then posts the DTO under "result_msg".
 */
package com.garverio.ezytrak.masterdata.taskhelper;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.MasterAtlFields;

import java.util.ArrayList;

/**
 * Performs the database operations on the master ATL fields table.
 */
class MasterATLFieldDBManager extends DBManager {

	private final String TAG = "MasterATLFieldDBManager";
	private Handler mResponseHandler = null;
	
	public MasterATLFieldDBManager(ResultDTO resultDTO, Handler responseHandler) {
		super(resultDTO);
		mResponseHandler = responseHandler;
	}

	/**
	 * The thread is created once per instance, and a Java Thread can be started only once. Each
	 * manager therefore supports one async run; a second getResult(true) throws
	 * IllegalThreadStateException.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj=mResponseHandler.obtainMessage();

			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				// A failure in connecting, in the operation or in closing sets DB_ERROR here, but
				// the message is still sent, so the handler gets a reply.
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});
	
	@Override
	public Bundle getResult(boolean isAsync) {
		// Async mode returns null at once; the result arrives only as a message to the response
		// handler.
		if (isAsync) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	/**
	 * Get ATL Option
	 */
	public void retrieveATLOption() {
		getResult(true);
	}

	
	
	/**
	 * obtain cursor and insert values in to list
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveMasterATLFields called");
		// The leading true makes the query DISTINCT, so rows that are identical in the chosen
		// columns come back once.
		Cursor mCursor = mSQLiteDB
				.query(true, "masterATLFields", mDbResultDTO.getDbColumns(),
                        mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null,
						null, null, null);
		
		if (mCursor != null) {
			
			ArrayList<MasterAtlFields> masterAtlFieldsArrayList=  new ArrayList<MasterAtlFields>();
			
			MasterAtlFields atlFields=null;
			try {
				while (mCursor.moveToNext()) {
					atlFields = new MasterAtlFields();
					// ATLOption and ATLDescription must be among the requested columns, since
					// getColumnIndex returns -1 for an absent column.
					atlFields.setATLOption(mCursor.getString(mCursor.getColumnIndex("ATLOption")));
					atlFields.setATLDescription(mCursor.getString(mCursor.getColumnIndex("ATLDescription")));
					// ATLFieldDescription is optional: when the projection leaves it out, the
					// field stays unset.
					if (mCursor.getColumnIndex("ATLFieldDescription")!=-1)
						atlFields.setATLFieldDescription(mCursor.getString(mCursor.getColumnIndex("ATLFieldDescription")));
					masterAtlFieldsArrayList.add(atlFields);
				}
			} finally {
				mCursor.close();
			}
			// A query with no matching rows still stores an empty list. Only a null cursor leaves
			// "result_data" unset, and both cases report code 0.
			mDbResultDTO.getBundle().putSerializable("result_data", masterAtlFieldsArrayList);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(0);
		}
	}

	@Override
	public void updateRecords() {}

	@Override
	public void deleteRecords() {}
	
	@Override
	public void recordCount() {}
	
	@Override
	public void updateStatus() {}
	
	
	/**
	 * replace the stored ATL fields with those in the request data
	 */
	@Override
	public void insertRecords() {
		// Every existing row is cleared first, inside the transaction. On any failure the
		// transaction rolls back, so the old rows remain.
		mSQLiteDB.beginTransaction();
		mSQLiteDB.delete("masterATLFields", null, null); 
		EzyTrakLogger.debug(TAG, "insertMasterATLFields called");
		ArrayList<MasterAtlFields> masterAtlFields = (ArrayList<MasterAtlFields>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		
		
		
		// One ContentValues is reused: all four keys are overwritten on each pass, so no value
		// carries over between rows.
		ContentValues values = new ContentValues();
		try {
			
			// Null "request_data" throws here and is caught with code 8.
			for (MasterAtlFields atlFields : masterAtlFields) {

				values.put("ATLOption", atlFields.getATLOption());
				values.put("ATLDescription", atlFields.getATLDescription());
				values.put("ATLFieldName",atlFields.getATLFieldName());
				values.put("ATLFieldDescription", atlFields.getATLFieldDescription());
				mSQLiteDB.insert("masterATLFields", null, values);
				
			}

			// The transaction is marked for commit only after the loop ends without an exception.
			// endTransaction in finally then commits or rolls back.
			mSQLiteDB.setTransactionSuccessful();
			mDbResultDTO.setResultCode(0);
		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage());
		} finally {
			mSQLiteDB.endTransaction();
		}
		EzyTrakLogger.debug(TAG, "insertMasterZipCodeCPMapping end");
	}
}
