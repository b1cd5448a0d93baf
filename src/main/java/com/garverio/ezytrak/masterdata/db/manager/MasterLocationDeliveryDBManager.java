/*
 * Reads and replaces the MasterLocations table, whose rows hold a location id, name, zip code and
 * type, following the same pattern as the other master-data managers. The ResultDTO passed in
 * holds the projection and a request_data list, and it gets back a result code and a result_data
 * list of MasterLocation objects. getResult either returns the Bundle from the inherited execute()
 * on the caller's thread, or starts backgroundTh. That thread wraps the inherited
 * executeDBOperation in opening and closing the connection and posts the DTO to the response
 * Handler.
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
import com.garverio.ezytrak.model.MasterLocation;

import java.util.ArrayList;

public class MasterLocationDeliveryDBManager extends DBManager {
	private final String TAG = MasterLocationDeliveryDBManager.class.getSimpleName();
	private Handler mResponseHandler = null;

	public MasterLocationDeliveryDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterLocationDeliveryDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * The status, ETA, count, delete and update overrides here have empty bodies, so calling them
	 * changes nothing.
	 */
	@Override
	public void updateStatus() {
	}

	@Override
	public void updateEtaDetails() {
	}
	@Override
	public void recordCount() {
	}

	@Override
	public void deleteRecords() {

	}

	@Override
	public Bundle getResult(boolean isAsync){
		EzyTrakLogger.debug(TAG, "getResult called");
		// The asynchronous path returns null and reports through the Handler; because backgroundTh
		// can start only once, each instance supports a single asynchronous call.
		if(isAsync) {
			backgroundTh.start();
			return null;
		}else {
			return execute();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveMasterLocations called");
		// Only the projection comes from the DTO; no selection is passed, so every row of
		// MasterLocations is read.
		Cursor mCursor = mSQLiteDB.query("MasterLocations", mDbResultDTO.getDbColumns(), null, null, null, null, null);
		// An empty table gives a non-null cursor whose loop never runs, so an empty list is stored
		// with code 0; DB_ZERO_RECORDS is set only for a null cursor.
		if (mCursor != null) {
			ArrayList<MasterLocation> masterLocations = new ArrayList<MasterLocation>();
			mCursor.moveToFirst();
			MasterLocation masterLocation = null;
			while (!mCursor.isAfterLast()) {
				masterLocation = new MasterLocation();
				// The four columns must be in the projection (or the projection must be null),
				// because getColumnIndex gives -1 for an absent column; NULL values leave the
				// field unset.
				if (!mCursor.isNull(mCursor.getColumnIndex("LocationId"))) {
					masterLocation.setLocationId(mCursor.getString(mCursor.getColumnIndex("LocationId")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("LocationName"))) {
					masterLocation.setLocationName(mCursor.getString(mCursor.getColumnIndex("LocationName")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ZipCode"))) {
					masterLocation.setZipCode(mCursor.getString(mCursor.getColumnIndex("ZipCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("LocationType"))) {
					masterLocation.setLocationType(mCursor.getString(mCursor.getColumnIndex("LocationType")));
				}
				
				masterLocations.add(masterLocation);
				mCursor.moveToNext();
			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable("result_data", masterLocations);
			mDbResultDTO.setResultCode(0);
		} else {		
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
		EzyTrakLogger.debug(TAG, "retrieveRecords ended");
	}

	/**
	 * The table is cleared inside the transaction, only for a non-empty list, so a missing or
	 * empty request_data (code 8) or a rolled-back batch keeps the old rows.
	 */
	@Override
	public void insertRecords() {
		// Existing rows are replaced by the received list
		EzyTrakLogger.debug(TAG, "insertMasterLocations called");
		// Reused for every row; all four keys are overwritten each pass, and a null getter value
		// becomes SQL NULL.
		ContentValues values = new ContentValues();
		ArrayList<MasterLocation> masterLocationArrayList = (ArrayList<MasterLocation>) mDbResultDTO.getBundle()
				.getSerializable("request_data");
		try {
			if (masterLocationArrayList != null && masterLocationArrayList.size() > 0) {
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterLocations", null, null);
				for (MasterLocation masterLocation : masterLocationArrayList) {
					values.put("LocationId", masterLocation.getLocationId());
					values.put("LocationName", masterLocation.getLocationName());
					values.put("ZipCode", masterLocation.getZipCode());
					values.put("LocationType", masterLocation.getLocationType());
					// A rejected row makes insert return -1 rather than throw, and that value is
					// not checked, so the loop goes on.
					mSQLiteDB.insert("MasterLocations", null, values);
				}
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			// String.valueOf turns a null exception message into the text null, so this logging
			// call itself cannot fail on it.
			EzyTrakLogger.error(TAG, String.valueOf(ex.getMessage()));
		} finally {
			// Without setTransactionSuccessful, endTransaction rolls the batch back; the guard is
			// needed because the empty-list branch opens no transaction.
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterLocations end");
	}

	@Override
	public void updateRecords() {
	}

	/**
	 * One thread per instance. If getDBConnection throws, the inner finally is never entered; an
	 * exception from the operation still closes the connection. The DTO, carrying DB_ERROR on any
	 * exception, is posted under result_msg in every case.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle msgData = new Bundle();
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception e) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			}
			msgData.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(msgData);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * The only public wrapper here and always asynchronous, so results arrive only through the
	 * response Handler.
	 */
	public void retrieveMasterLocations(){
		EzyTrakLogger.debug(TAG, "retrieveMasterLocations() called");
		getResult(true);
	}

}
