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
import com.garverio.ezytrak.model.MasterValidIMPC;

import java.util.ArrayList;

/**
 * Master Valid IMPC DBManager class for querying master data from DB
 */
public class MasterValidIMPCDBManager extends DBManager {
	
	private final String TAG = MasterValidIMPCDBManager.class.getSimpleName();
	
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
	public MasterValidIMPCDBManager(Handler handler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterValidIMPCDBManager() called");
		mResponseHandler = handler;
	}
	
	/**
	 * Created once per instance; a Java thread starts only once, so one manager handles one
	 * asynchronous call.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// The handler is looked up when the thread runs, by which time the constructor has set
			// it.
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
				// Exceptions become code 8, and the DTO is still sent to the handler under
				// "result_msg".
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
		// Rows for this class live in MasterCloseTransitIMPCList, the same table retrieveRecords
		// reads. The delete runs inside the transaction, only for a non-empty list, so an empty
		// request (code 8) or a rolled-back batch keeps the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterValidIMPCList called");
		ContentValues initialValue = new ContentValues();
		ArrayList<MasterValidIMPC> impClist = (ArrayList<MasterValidIMPC>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		
		try {
			if ((impClist != null) && (impClist.size() > 0)) {
				// Commit happens only if setTransactionSuccessful is reached; otherwise
				// endTransaction rolls the inserts back.
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterCloseTransitIMPCList", null, null);
				
				// Only IMPCCode is put, and it is replaced on each pass through the shared
				// ContentValues.
				for (MasterValidIMPC impCDetail : impClist) {
					initialValue.put("IMPCCode",
							impCDetail.getIMPCCode());
					mSQLiteDB.insert("MasterCloseTransitIMPCList",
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
		EzyTrakLogger.debug(TAG, "insertMasterValidIMPCList end");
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
		// Unfiltered read of every row; a null column list from the DTO selects all columns.
		Cursor cursor = mSQLiteDB.query(
				"MasterCloseTransitIMPCList",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		if (cursor != null) {
			ArrayList<MasterValidIMPC> impcList = new ArrayList<MasterValidIMPC>();
			
			// An empty table skips the loop, storing an empty list with code 0; code 9 is only for
			// a null cursor.
			for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor
					.moveToNext()) {
				MasterValidIMPC impcDetail = new MasterValidIMPC();
				// A NULL code skips the setter, so the field keeps the value a new model starts
				// with.
				if (!cursor.isNull(cursor
						.getColumnIndex("IMPCCode"))) {
					impcDetail.setIMPCCode(cursor.getString(cursor
							.getColumnIndex("IMPCCode")));
				}
				impcList.add(impcDetail);
			}
			cursor.close();
			
			mDbResultDTO.getBundle().putSerializable(
					"result_data", impcList);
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
		// Null is returned for asynchronous calls; the result comes through the handler.
		if (isAsync) {
			backgroundTh.start();
		} else {
			result = execute();
		}
		return result;
	}
	
	/**
	 * Initiates insertion of Master MasterValidIMPC records to SQLite DB
	 * 
	 * @param isAsync
	 *            : flag for Synchronous/Asynchronous operation
	 * @return
	 */
	public Bundle insertMasterValidIMPC(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterValidIMPC() called");
		Bundle result = null;
		result = getResult(isAsync);
		return result;
	}
	
	/**
	 * Initiates retrieval of Master MasterValidIMPC records from SQLite DB
	 * 
	 */
	public void retrieveMasterValidIMPC() {
		EzyTrakLogger.debug(TAG, "retrieveMasterValidIMPC() called");
		getResult(true);
	}
}
