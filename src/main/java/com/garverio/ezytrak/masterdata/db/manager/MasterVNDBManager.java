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
import com.garverio.ezytrak.model.MasterVNList;

import java.util.ArrayList;

/**
 * Master VN DBManager class for creating and querying master data from DB
 */
public class MasterVNDBManager extends DBManager {
	
	private final String TAG = MasterVNDBManager.class.getSimpleName();
	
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
	public MasterVNDBManager(Handler handler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterVNDBManager() called");
		mResponseHandler = handler;
	}
	
	/**
	 * One thread per instance, and a thread starts only once, so getResult(true) can be used once
	 * per manager.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// Read when the thread runs, after the constructor has assigned the handler.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				// Failures map to code 8; the DTO is posted under "result_msg" either way.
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
		// The table is emptied inside the transaction, only for a non-empty list; a null or empty
		// list (code 8) or a rolled-back batch keeps the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterVNList called");
		// Shared across rows; VNCode and VNCodeDesc are both overwritten for each record, so
		// nothing carries over.
		ContentValues initialValue = new ContentValues();
		ArrayList<MasterVNList> vNlistDetails = (ArrayList<MasterVNList>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		
		try {
			if ((vNlistDetails != null) && (vNlistDetails.size() > 0)) {
				// The inserts stand or fall together: without setTransactionSuccessful,
				// endTransaction rolls them back.
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterVNList", null, null);
				
				for (MasterVNList vnDetail : vNlistDetails) {
					initialValue.put("VNCode",
							vnDetail.getVNCode());
					initialValue.put("VNCodeDesc",
							vnDetail.getVNCodeDesc());
					mSQLiteDB.insert("MasterVNList",
							null, initialValue);
				}
				
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO
						.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception e) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list had records
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterVNList end");
	}
	
	@Override
	public void updateEtaDetails(){}
	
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
		// No selection is used here; all rows are returned, with all columns when the DTO's column
		// list is null.
		Cursor cursor = mSQLiteDB.query("MasterVNList",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		if (cursor != null) {
			ArrayList<MasterVNList> vNList = new ArrayList<MasterVNList>();
			
			// moveToFirst on an empty cursor leaves isAfterLast true, giving an empty list and
			// code 0.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MasterVNList vnDetail = new MasterVNList();
				// NULL values skip the setter, leaving the field as a new model holds it.
				if (!cursor.isNull(cursor
						.getColumnIndex("VNCode"))) {
					vnDetail.setVNCode(cursor.getString(cursor
							.getColumnIndex("VNCode")));
				}
				
				if (!cursor.isNull(cursor
						.getColumnIndex("VNCodeDesc"))) {
					vnDetail.setVNCodeDesc(cursor.getString(cursor
							.getColumnIndex("VNCodeDesc")));
				}
				vNList.add(vnDetail);
			}
			cursor.close();
			
			mDbResultDTO.getBundle().putSerializable(
					"result_data", vNList);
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
		// Returns null when asynchronous; only the synchronous path returns the bundle from
		// execute().
		if (isAsync) {
			backgroundTh.start();
		} else {
			result = execute();
		}
		return result;
	}
	
	/**
	 * Initiates insertion of Master VNCodeDesc records to SQLite DB
	 * 
	 * @param isAsync
	 *            : flag for Synchronous/Asynchronous operation
	 * @return
	 */
	public Bundle insertMasterVNList(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterVNList() called");
		Bundle result = null;
		result = getResult(isAsync);
		return result;
	}
	
	/**
	 * Initiates retrieval of Master VNCodeDesc records from SQLite DB
	 * 
	 */
	public void retrieveMasterVNList() {
		EzyTrakLogger.debug(TAG, "retrieveMasterVNList() called");
		getResult(true);
	}
}
