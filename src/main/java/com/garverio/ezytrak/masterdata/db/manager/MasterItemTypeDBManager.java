/*
 * Rebuilds the MasterItemType table from a list of type code and description rows, and reads it
 * back as MasterItemType objects. The input list comes from the ResultDTO bundle under
 * "request_data", and the output list is written to "result_data". getResult runs the work on the
 * caller's thread through execute, or on backgroundTh. backgroundTh brackets executeDBOperation
 * with opening and closing the connection and posts the DTO under "result_msg" to the handler.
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
import com.garverio.ezytrak.model.MasterItemType;

import java.util.ArrayList;
import java.util.Iterator;

public class MasterItemTypeDBManager extends DBManager {

	private final String TAG = MasterItemTypeDBManager.class.getSimpleName();
	/**
	 * The handler is read only inside backgroundTh; synchronous use through execute does not touch
	 * it here.
	 */
	private Handler mResponseHandler = null;

	public MasterItemTypeDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterItemTypeDBManager() called");
		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Reads every row. A non-null projection must include ItemTypeCode and ItemTypeDesc, since
		// both are looked up by name.
		Cursor mCursor = mSQLiteDB.query("MasterItemType",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);

		if (mCursor != null) {
			ArrayList<MasterItemType> masterItemTypeArrayList = new ArrayList<MasterItemType>();
			// An empty table ends the loop at once, leaving an empty list with code 0.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterItemType masterItemType = new MasterItemType();
				// A NULL column skips the setter instead of copying a null into the model.
				if (!mCursor.isNull(mCursor.getColumnIndex("ItemTypeCode"))) {
					masterItemType.setItemTypeCode(mCursor.getString(mCursor
							.getColumnIndex("ItemTypeCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ItemTypeDesc"))) {
					masterItemType.setItemTypeDesc(mCursor.getString(mCursor
							.getColumnIndex("ItemTypeDesc")));
				}

				masterItemTypeArrayList.add(masterItemType);

			}
			mDbResultDTO.getBundle().putSerializable("result_data",
					masterItemTypeArrayList);
			mCursor.close();
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {
		// The delete runs inside the transaction and before the input check. A missing or empty
		// list therefore clears the table and sets code 8.
		EzyTrakLogger.debug(TAG, "insertMasterItemType called");
		MasterItemType masterItemType;
		// The same ContentValues is refilled on every pass. Both keys are overwritten each time,
		// so each insert carries only the current item's values.
		ContentValues values = new ContentValues();
		// bundle recieved with operation
		@SuppressWarnings("unchecked")
		ArrayList<MasterItemType> masterItemTypeArrayList = (ArrayList<MasterItemType>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		mSQLiteDB.beginTransaction();
		try {
			mSQLiteDB.delete("MasterItemType", null, null);
			if (masterItemTypeArrayList != null
					&& masterItemTypeArrayList.size() > 0) {
				for (Iterator<MasterItemType> i = masterItemTypeArrayList
						.iterator(); i.hasNext();) {
					masterItemType = i.next();
					values.put("ItemTypeCode",
							masterItemType.getItemTypeCode());
					values.put("ItemTypeDesc",
							masterItemType.getItemTypeDesc());
					mSQLiteDB.insert("MasterItemType", null, values);
				}
				mSQLiteDB.setTransactionSuccessful();

				mDbResultDTO.setResultCode(0);

			} else {
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			// An exception before either setTransactionSuccessful call rolls back the delete as
			// well, so the old rows survive.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.toString());
		} finally {
			mSQLiteDB.endTransaction();
		}

		EzyTrakLogger.debug(TAG, "insertMasterItemType end");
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

	public Thread backgroundTh = new Thread(new Runnable() {
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// The message is obtained up front so a reply can be posted on every path, including a
			// failed connection.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				// The nested try keeps closeDataBaseConnection running even when the operation
				// throws. The outer catch then records DB_ERROR before the reply.
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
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
		EzyTrakLogger.debug(TAG, "getResult called");
		if (isAsync) {
			// backgroundTh is a single Thread, and starting it twice throws
			// IllegalThreadStateException, so each instance supports one asynchronous call.
			backgroundTh.start();
			return null;
		} else {
			// The synchronous path returns whatever execute produces.
			return execute();
		}

	}

	@Override
	public void recordCount() {
	}

	@Override
	public void updateEtaDetails() {
	}

	public Bundle insertMasterItemType(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterItemType() called");
		// Returns null when isAsync is true, because the result then arrives by handler message.
		return getResult(isAsync);
	}

	public void retrieveMasterItemType() {
		EzyTrakLogger.debug(TAG, "retrieveMasterItemType() called");
		// This call is always asynchronous, so the rows arrive only in the "result_msg" DTO.
		getResult(true);
	}

}
