/*
 * Keeps the local MasterRACAIDTypes table (ID type, description and a secondary-ID flag) in step
 * with lists passed in through a shared ResultDTO. insertRecords replaces the whole table from the
 * "request_data" list. retrieveRecords reads rows, using the DTO's selection and order, into a
 * "result_data" list. Both report through the DTO's result code. getResult either returns
 * execute() on the caller's thread or starts backgroundTh, which posts the same DTO to the handler
 * under "result_msg".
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
import com.garverio.ezytrak.model.MasterRACAIDTypes;

import java.util.ArrayList;

/**
 * RACA ID Types DB Operations
 *
 */
public class MasterRACAIDTypesDBManager extends DBManager{

	private final String TAG = MasterRACAIDTypesDBManager.class.getSimpleName();
	private Handler mResponseHandler = null;

	/**
	 * The handler is only used by backgroundTh, so it may be null if every call is synchronous.
	 */
	public MasterRACAIDTypesDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "RACA  raca retrieve records");

		// Columns, selection, arguments and order all come from the DTO, so the caller sets these
		// before the call; null values mean all columns, all rows and no order.
		Cursor mCursor = mSQLiteDB.query("MasterRACAIDTypes", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null,
				mDbResultDTO.getDbOrderByClause());
		// A query with no matching rows still returns a cursor, so it gives an empty list with
		// code 0; DB_ZERO_RECORDS is set only when the cursor itself is null.
		if (mCursor != null) {
			ArrayList<MasterRACAIDTypes> masterIdList = new ArrayList<MasterRACAIDTypes>();
			mCursor.moveToFirst();
			while(!mCursor.isAfterLast()) {
				MasterRACAIDTypes masterIdTypes = new MasterRACAIDTypes();

				if(!mCursor.isNull(mCursor.getColumnIndex("IDType"))) {
					masterIdTypes.setIdType(mCursor.getString(mCursor.getColumnIndex("IDType")));
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("Description"))) {
					masterIdTypes.setDescription(mCursor.getString(mCursor.getColumnIndex("Description")));
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("IsSecondaryIDRequeired"))) {
					int returnValue = mCursor.getInt(mCursor.getColumnIndex("IsSecondaryIDRequeired"));
					// Any nonzero stored value counts as required, for example 1 or 2 both give
					// true.
					boolean isRequired = returnValue == 0 ? false : true;
					masterIdTypes.setIsSecondaryIDRequeired(isRequired);
				}
				masterIdList.add(masterIdTypes);
				mCursor.moveToNext();
			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable(
					"result_data", masterIdList);
			mDbResultDTO.setResultCode(0);
			EzyTrakLogger.debug(TAG, "RACA retrieve records sent");
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	@Override
	public void updateRecords() {
		//Implementation not required
	}

	@Override
	public void deleteRecords() {
		//Implementation not required
	}

	@Override
	public void updateStatus() {
		//Implementation not required


	}

	@Override
	public void insertRecords() {
		// The table is cleared inside the transaction, only for a non-empty list, so a null or
		// empty request (code 8) or a rolled-back insert keeps the old rows.
		ContentValues values = new ContentValues();
		// The list must have been put under "request_data" in the DTO's bundle before the call.
		ArrayList<MasterRACAIDTypes> masterIdTypeList = (ArrayList<MasterRACAIDTypes>)mDbResultDTO.getBundle().getSerializable("request_data");
		try {
			if(masterIdTypeList != null && masterIdTypeList.size() > 0) {
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterRACAIDTypes", null, null);
				EzyTrakLogger.debug(TAG,"insertMasterRACAID insertRecords() called : "+masterIdTypeList.size());
				for(MasterRACAIDTypes masterIdType : masterIdTypeList) {
					// Reset on each row so a true flag from the previous row does not carry over;
					// true is stored as 1, false as 0.
					int isSecondaryId = 0;
					// One ContentValues is reused, but every row puts all three keys, so no value
					// from an earlier row remains.
					values.put("IDType", masterIdType.getIdType());
					values.put("Description", masterIdType.getDescription());
					if(masterIdType.isSecondaryIDRequeired()) {
						isSecondaryId = 1;
					}
					values.put("IsSecondaryIDRequeired", isSecondaryId);
					mSQLiteDB.insert("MasterRACAIDTypes", null, values); 
				}
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG,"insertMasterRACAID successfully inserted");
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.debug(TAG,"insertMasterRACAID empty list passed");
			}
		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG,ex.getMessage().toString());
		} finally {
			// a transaction is only open when the list had entries
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG,"insertMasterRACAID insertRecords() end");
	}

	@Override
	public Bundle getResult(boolean isAsyncCall) {
		EzyTrakLogger.debug(TAG, "raca getResult called");
		// In async mode the result arrives later as a handler message, so null is returned here. A
		// Java Thread can start only once, so a second async call on the same instance throws
		// IllegalThreadStateException.
		if(isAsyncCall) {
			backgroundTh.start();
			return null;
		} 
		return execute();
	}

	@Override
	public void recordCount() {
		//Implementation not required
	}

	/**
	 * Same path as retriveMasterRACAIdTypes.
	 */
	public Bundle insertMasterRACAIds(boolean isAsyncCall) {
		EzyTrakLogger.debug(TAG, "insertMasterRacaIds() called");
		return getResult(isAsyncCall);

	}

	public Bundle retriveMasterRACAIdTypes(boolean isAsyncCall) {
		EzyTrakLogger.debug(TAG, "retriveMasterRACAIdTypes");
		return getResult(isAsyncCall);

	}

	/**
	 * Used to run the background thread while performing the background db
	 * operation and to send the response message to the parent Activity.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "raca backgroundTh run() called");
			// The message is taken before any work, so one is sent even when the operation fails.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();

			try {
				getDBConnection();
				// The inner finally closes the connection even if the operation throws. The outer
				// catch then records DB_ERROR, so the handler always gets the DTO with a code.
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception e) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			}
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

}
