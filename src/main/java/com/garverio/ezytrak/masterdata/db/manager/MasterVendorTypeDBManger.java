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
import com.garverio.ezytrak.model.MasterVendorType;

import java.util.ArrayList;

/** DBManager For MasterVendorType  */
public class MasterVendorTypeDBManger extends DBManager {

	/**
    * This is the handler passed by activity for a response from worker threads
    */
    private Handler mResponseHandler = null;
	
	/**
	 * TAG which will denote the name of the class
	 */
	private final String TAG = MasterVendorTypeDBManger.class.getSimpleName();
	
	/**
	 * The handler must be non-null before an asynchronous call, because backgroundTh reads it when
	 * it runs; the synchronous path does not use it.
	 */
	public MasterVendorTypeDBManger(Handler responseHandler, ResultDTO resultDTO) {
		
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MasterVendorTypeDBManger() called");
		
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
			// The DTO is always posted under "result_msg", also after an exception, which sets
			// code 8; receivers must read the result code.
			mResponseHandler.sendMessage(msgObj);
		}
	});
	
	/**
	 * This method retrieves recordset details  from DataBase
	 */
	public void retrieveRecords() {
		
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		

		Cursor mCursor = mSQLiteDB.query("MasterVendorType", mDbResultDTO.getDbColumns(),
				null, null,
				null, null, null);
		
	
		if (mCursor != null) {
			MasterVendorType masterVendorType = null;
			ArrayList<MasterVendorType> masterVendorTypeArrayList = new ArrayList<MasterVendorType>();
			
			// An empty table leaves the cursor after the last row, so the loop is skipped and an
			// empty list is stored with code 0.
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				 masterVendorType = new MasterVendorType();
				
				// Every column read here must be in getDbColumns(), or getColumnIndex returns -1;
				// a null array queries all columns. A null column leaves that field of the
				// MasterVendorType unset.
				if (!mCursor.isNull(mCursor.getColumnIndex("CountryCode"))) 
					masterVendorType.setCountryCode(mCursor.getString(mCursor.getColumnIndex("CountryCode")));
				
				if (!mCursor.isNull(mCursor.getColumnIndex("VendorType"))) 
					masterVendorType.setVendorType(mCursor.getString(mCursor.getColumnIndex("VendorType")));

				if (!mCursor.isNull(mCursor.getColumnIndex("VendorTypeCode"))) 
					masterVendorType.setVendorTypeCode(mCursor.getString(mCursor.getColumnIndex("VendorTypeCode")));
				
				if (!mCursor.isNull(mCursor.getColumnIndex("VendorTypeDesc"))) 
					masterVendorType.setVendorTypeDesc(mCursor.getString(mCursor.getColumnIndex("VendorTypeDesc")));
				
				masterVendorTypeArrayList.add(masterVendorType);
				mCursor.moveToNext();	
			}
			mCursor.close();
			
			mDbResultDTO.getBundle().putSerializable("result_data", masterVendorTypeArrayList);
			mDbResultDTO.setResultCode(0);
		}else{
			EzyTrakLogger.debug(TAG, "cursor empty");
			// Code 9 is set only when query returns a null cursor.
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}
	
	/**
	 * This method inserts records into DataBase
	 */
	public void insertRecords() {
		
		// The table is cleared inside the transaction below, only for a non-empty list, so a
		// rollback brings old rows back.
		
		EzyTrakLogger.debug(TAG, "insertMasterVendorType called");
		
		ContentValues values = new ContentValues();
		
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayList<MasterVendorType> masterVendorTypeArrayList = (ArrayList)mDbResultDTO.getBundle().getSerializable("request_data");

		
		try{
			if(masterVendorTypeArrayList != null && masterVendorTypeArrayList.size()>0)
			{
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterVendorType", null, null);
				
				for(MasterVendorType masterVendorType : masterVendorTypeArrayList)
				{
				 // values is shared across rows; all four columns are put on every pass so no
				 // value from the previous vendor type is kept. A new column must also be put on
				 // every pass.
				 values.put("CountryCode", masterVendorType.getCountryCode()); 
				 
				 values.put("VendorType", masterVendorType.getVendorType()); 
				 
				 values.put("VendorTypeCode", masterVendorType.getVendorTypeCode());
				 
				 values.put("VendorTypeDesc", masterVendorType.getVendorTypeDesc());
				 
				 mSQLiteDB.insert("MasterVendorType", 
				 null, values);
				}
				
				// Skipped when an insert throws, so endTransaction rolls the inserts back; the
				// catch sets code 8.
				mSQLiteDB.setTransactionSuccessful();
				
				mDbResultDTO.setResultCode(0);
				
			}
			else
			{
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		}catch(Exception ex){
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.toString());
		}finally{
			// Ends the transaction only when one was begun, that is for a non-empty list.
			if (mSQLiteDB.inTransaction())
				mSQLiteDB.endTransaction();
		}
		
		EzyTrakLogger.debug(TAG, "insertMasterVendorType end");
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
			// backgroundTh is created once per instance and a Thread can be started only once, so
			// a second asynchronous call on the same instance throws IllegalThreadStateException.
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
	 * This is a public method which replaces the stored vendor types
	 * with the request data of the result DTO
	 * @param isAsync whether the request is async or sync
	 * @return returns result as bundle, null when async
	 */
	public Bundle insertMasterVendorType(boolean isAsync ) {
		EzyTrakLogger.debug(TAG, "insertVendorType() called");
		
		return getResult(isAsync);
	}
	
	
	/**
	 * This is a public method which retrieves vendor type data
	 * from DataBase asynchronously
	 */
	public void retrieveMasterVendorType() {
		EzyTrakLogger.debug(TAG, "retrieveVendorType() called");
		
		getResult(true);
	}
}
