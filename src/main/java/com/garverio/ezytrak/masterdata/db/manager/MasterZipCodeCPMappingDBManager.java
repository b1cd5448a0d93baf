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
import com.garverio.ezytrak.model.ZipCodeCPMapping;

import java.util.ArrayList;

/** DBManager For ZipCode CP mappings  */
public class MasterZipCodeCPMappingDBManager extends DBManager {

	/**
    * This is the handler passed by activity for a response from worker threads
    */
    private Handler mResponseHandler = null;
	
	/**
	 * TAG which will denote the name of the class
	 */
	private final String TAG = MasterZipCodeCPMappingDBManager.class.getSimpleName();
	
	/**
	 * The handler must be non-null before an asynchronous call; backgroundTh reads it only when it
	 * runs.
	 */
	public MasterZipCodeCPMappingDBManager(Handler responseHandler, ResultDTO resultDTO) {
		
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MasterZipCodeCPMappingDBManager() called");
		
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
			mResponseHandler.sendMessage(msgObj);
		}
	});
	
	/**
	 * This is a public method which retrieves zipcode CP mapping details
	 * from DataBase asynchronously
	 */
	public void retrieveMasterZipCodeCPMapping() {
		EzyTrakLogger.debug(TAG, "retrieveMasterZipCodeCPMapping() called");
		
		getResult(true);
	}
	
	
	/**
	 * This method retrieves recordset details; the last matching row wins
	 */
	public void retrieveRecords() {
		
		EzyTrakLogger.debug(TAG, "retrieveMasterZipCodeCPMapping called");
		
		// Selection and arguments come from the DTO, so the caller chooses which mappings match;
		// null selection matches every row.
		Cursor mCursor = mSQLiteDB.query("masterZipCodCPMapping", mDbResultDTO.getDbColumns(),
				mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(),
				null, null, null);
	
		if (mCursor != null) {
			
			// A new object is made for each matching row, so the last matching row is returned
			// whole; an empty match gives an object with no fields set.
			ZipCodeCPMapping zipCodeCPMapping	= new ZipCodeCPMapping();
				
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()){
				zipCodeCPMapping = new ZipCodeCPMapping();
				
				if (!mCursor.isNull(mCursor.getColumnIndex("ZIPCODE"))) 
				zipCodeCPMapping.setZipCode(mCursor.getString(mCursor.getColumnIndex("ZIPCODE")));
				
				if (!mCursor.isNull(mCursor.getColumnIndex("POCODE"))) 
					zipCodeCPMapping.setPOCode(mCursor.getString(mCursor.getColumnIndex("POCODE")));
				
				if (!mCursor.isNull(mCursor.getColumnIndex("POPCODE"))) 
					zipCodeCPMapping.setPOPCode(mCursor.getString(mCursor.getColumnIndex("POPCODE")));
				
				if (!mCursor.isNull(mCursor.getColumnIndex("FLCODE"))) 
					zipCodeCPMapping.setFLCode(mCursor.getString(mCursor.getColumnIndex("FLCODE")));
				
				mCursor.moveToNext();	
			}
			mCursor.close();
			
			mDbResultDTO.getBundle().putSerializable("result_data", zipCodeCPMapping);
			mDbResultDTO.setResultCode(0);
		}else{
			EzyTrakLogger.debug(TAG, "cursor empty");
			// A null cursor also gives code 0 but puts no "result_data", unlike an empty match,
			// which puts an object with no fields set.
			mDbResultDTO.setResultCode(0);
		}
		EzyTrakLogger.debug(TAG, "retrieveRecords ended");
	}
	
	/**
	 * This method inserts records into DataBase
	 */
	public void insertRecords() {
		
		// The old mappings are deleted inside the transaction, just before the inserts.
		
		EzyTrakLogger.debug(TAG, "insertMasterLocations called");
		
		ContentValues values = new ContentValues();
		
		@SuppressWarnings({ "unchecked", "rawtypes" })
		ArrayList<ZipCodeCPMapping> zipCodeCPMappingArrayList = (ArrayList)mDbResultDTO.getBundle().getSerializable("request_data");

		try{
			if(zipCodeCPMappingArrayList != null && zipCodeCPMappingArrayList.size()>0)
			{
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("masterZipCodCPMapping", null, null);
				
				for(ZipCodeCPMapping zipCodeCPMapping : zipCodeCPMappingArrayList)
				{
				 // values is reused; all four keys are put on every pass so nothing from the
				 // previous mapping remains.
				 values.put("ZIPCODE", zipCodeCPMapping.getZipCode()); 
				 
				 values.put("POCODE", zipCodeCPMapping.getPOCode());
				 
				 values.put("POPCODE", zipCodeCPMapping.getPOPCode());
				 
				 values.put("FLCODE", zipCodeCPMapping.getFLCode());
				 
				 
				 mSQLiteDB.insert("masterZipCodCPMapping", 
				 null, values);
				}
				
				// Not reached when an insert throws; endTransaction then rolls back the delete and
				// the inserts, and the catch sets the result code to 8.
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
			if (mSQLiteDB.inTransaction())
				mSQLiteDB.endTransaction();
		}
		EzyTrakLogger.debug(TAG, "insertMasterZipCodeCPMapping end");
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
			// A Thread starts only once, so this instance can serve a single asynchronous request.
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
}
