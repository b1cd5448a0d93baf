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
import com.garverio.ezytrak.model.MasterVendor;

import java.util.ArrayList;

/** DBManager For MasterVendor  */
public class MasterVendorDBManager extends DBManager {

	/**
    * This is the handler passed by activity for a response from worker threads
    */
    private Handler mResponseHandler = null;
	
	/**
	 * TAG which will denote the name of the class
	 */
	private final String TAG = MasterVendorDBManager.class.getSimpleName();
	
	/**
	 * The handler must be non-null before any asynchronous call, because backgroundTh reads it
	 * when it runs; it is not used on the synchronous path.
	 */
	public MasterVendorDBManager(Handler responseHandler, ResultDTO resultDTO) {
		
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MasterVendorDBManager() called");
		
		this.mResponseHandler = responseHandler;
	}
	
	/**
	 * Worker thread which runs the DB operation
	 * and posts the result to mResponseHandler
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			
			final Message msgObj = mResponseHandler.obtainMessage();
			final Bundle bundle = new Bundle();
		 
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			}catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}
			
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			// The DTO is posted under "result_msg" even after a failure, so the receiver must
			// check the result code, which is 8 after an exception.
			mResponseHandler.sendMessage(msgObj);
		}
	});
	
	/**
	 * This method retrieves recordset details  from DataBase
	 */
	public void retrieveRecords() {
		
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		

		Cursor mCursor = mSQLiteDB.query("MasterVendor", mDbResultDTO.getDbColumns(),
				null, null,
				null, null, null);
		
	
		if (mCursor != null) {
			MasterVendor masterVendor = null;
			ArrayList<MasterVendor> masterVendorArrayList = new ArrayList<MasterVendor>();
			
			// On an empty table moveToFirst leaves the cursor after the last row, so an empty list
			// is stored with code 0.
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				 masterVendor = new MasterVendor();
				
				// getDbColumns() must include every column read here, since getColumnIndex returns
				// -1 for a column outside the projection; a null array selects all columns. Null
				// columns leave that field unset.
				if (!mCursor.isNull(mCursor.getColumnIndex("VendorCode"))) 
					masterVendor.setVendorCode(mCursor.getString(mCursor.getColumnIndex("VendorCode")));
				
				if (!mCursor.isNull(mCursor.getColumnIndex("VendorName"))) 
					masterVendor.setVendorName(mCursor.getString(mCursor.getColumnIndex("VendorName")));

				if (!mCursor.isNull(mCursor.getColumnIndex("VendorType"))) 
					masterVendor.setVendorType(mCursor.getString(mCursor.getColumnIndex("VendorType")));
				
				masterVendorArrayList.add(masterVendor);
				mCursor.moveToNext();	
			}
			mCursor.close();
			
			mDbResultDTO.getBundle().putSerializable("result_data", masterVendorArrayList);
			mDbResultDTO.setResultCode(0);
		}else{
			EzyTrakLogger.debug(TAG, "cursor empty");
			// Code 9 means only that the query returned no cursor, not that the table has no rows.
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}
	
	/**
	 * This method inserts records into DataBase
	 */
	public void insertRecords() {
		
		// The table is cleared inside the transaction, only for a non-empty list, so a null or
		// empty list, or a rolled back insert, keeps the old rows.
		
		EzyTrakLogger.debug(TAG, "insertMasterVendor called");
		
		ContentValues values = new ContentValues();
		
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayList<MasterVendor> masterVendorArrayList = (ArrayList)mDbResultDTO.getBundle().getSerializable("request_data");

		
		try{
			if(masterVendorArrayList != null && masterVendorArrayList.size()>0)
			{
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterVendor", 
						null,
						null);
				
				for(MasterVendor masterVendor : masterVendorArrayList)
				{
				 // values is reused for every row; each column is put on every pass so nothing
				 // from the previous vendor carries over, and any new column must be put here too.
				 values.put("VendorCode", masterVendor.getVendorCode()); 
				 
				 values.put("VendorName", masterVendor.getVendorName()); 
				 
				 values.put("VendorType", masterVendor.getVendorType()); 
				 
				 
				 mSQLiteDB.insert("MasterVendor", 
				 null, values);
				}
				
				// Reached only when every insert ran; on an exception endTransaction in finally
				// rolls the inserts back and the catch sets code 8.
				mSQLiteDB.setTransactionSuccessful();
				
				mDbResultDTO.setResultCode(0);
				
			}
			else
			{
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		}catch(Exception ex){
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());
		}finally{
			// True only after beginTransaction, so a null or empty list never calls
			// endTransaction.
			if (mSQLiteDB.inTransaction())
				mSQLiteDB.endTransaction();
		}
		
		EzyTrakLogger.debug(TAG, "insertMasterVendor end");
	}

	public void updateRecords() {
	}

	public void deleteRecords() {
		
	}

	
	@Override
	public void updateStatus() {
		
	}

	/**
	 * This method runs the DB operation either on backgroundTh
	 * or on the calling thread
	 * @param isAsync whether the request is async or sync
	 * @return returns result as bundle, null when async
	 */
	public Bundle getResult(boolean isAsync) {
		
		EzyTrakLogger.debug(TAG, "getResult called");
		
		if(isAsync)
		{
			// A Thread can be started only once, so each instance serves at most one asynchronous
			// request; a second call throws IllegalThreadStateException.
			backgroundTh.start();
			return null;
		}else
			return execute();
	}
	
	
	@Override
	public void recordCount() {
		
	}

	@Override
	public void updateEtaDetails() {
	
	}
	
	/**
	 * This is a public method which replaces the stored vendors
	 * with the request data of the result DTO
	 * @param isAsync whether the request is async or sync
	 * @return returns result as bundle, null when async
	 */
	public Bundle insertMasterVendor(boolean isAsync ) {
		EzyTrakLogger.debug(TAG, "insertMasterVendor() called");
		
		return getResult(isAsync);
	}
	
	
	/**
	 * This is a public method which retrieves vendor data
	 * from DataBase asynchronously
	 */
	public void retrieveMasterVendor() {
		EzyTrakLogger.debug(TAG, "retrieveMasterVendor() called");
		
		getResult(true);
	}
}
