/*
 * Keeps the MasterAdHocItemType table in step with a list of MasterAdhocItemType objects carried
 * in a shared ResultDTO. Callers use retrieveMasterAdhocItemType, insertMasterAdhocItemType or
 * getResult. The work either runs through execute() on the caller's thread or on backgroundTh,
 * which opens the connection, calls executeDBOperation, closes the connection and posts the DTO
 * under "result_msg" to the handler given to the constructor. Rows read come back under
 * "result_data", and rows to write are taken from "request_data". The outcome is reported in the
 * DTO's result code.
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
import com.garverio.ezytrak.model.MasterAdhocItemType;

import java.util.ArrayList;

public class MasterAdhocItemTypeDBManager extends DBManager {

	private final String TAG = MasterAdhocItemTypeDBManager.class
			.getSimpleName();
	/**
	 * Assigned in the constructor and used only when backgroundTh runs, so it must be non-null
	 * before any asynchronous request.
	 */
	private android.os.Handler mResponseHandler = null;

	/**
	 * Built together with the instance, and Thread.start may be called only once, so each manager
	 * serves at most one asynchronous request; a second call throws IllegalThreadStateException.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {

			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();

			// Failures while connecting, running the operation or closing all land in the catch,
			// so the handler still receives the DTO, marked with the error code.
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());

			}
			// The whole DTO is sent, so the receiver reads the result code and result_data from
			// that same object.
			bundle.putSerializable("result_msg", mDbResultDTO);

			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);

		}
	});

	/**
	 * create MasterAdhocItemTypeDBManager object
	 * 
	 * @param responseHandler
	 *            response handler for MasterAdhocItemTypeDBManager
	 * @param resultDTO
	 *            result data
	 */

	public MasterAdhocItemTypeDBManager(Handler responseHandler,
			ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MasterAdhocItemTypeDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * retrieve all the records from table
	 */

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "MasterAdhocItemTypeDBManager retrieveRecords called");
		// Has no selection arguments, so every row of the table is read, limited to the columns
		// the DTO names.
		Cursor mCursor = mSQLiteDB.query("MasterAdHocItemType",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		// A table with no rows gives a non-null, empty cursor, so the caller gets an empty list
		// with code 0 rather than the zero-records code.
		if (mCursor != null) 
		{
			ArrayList<MasterAdhocItemType> masterAdhocItemTypeList = new ArrayList<MasterAdhocItemType>();
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				MasterAdhocItemType masterAdhocItemType = new MasterAdhocItemType();
				// The setters are called only for non-NULL columns, so a NULL code or description
				// stays unset on the model.
				if (!mCursor.isNull(mCursor
						.getColumnIndex("ItemTypeCode")))
					masterAdhocItemType.setMasterAdhocItemTypeCode(mCursor
							.getString(mCursor
									.getColumnIndex("ItemTypeCode")));

				if (!mCursor.isNull(mCursor
						.getColumnIndex("ItemTypeDesc")))
					masterAdhocItemType.setMasterAdhocItemTypeDesc(mCursor.getString(mCursor
									.getColumnIndex("ItemTypeDesc")));
				masterAdhocItemTypeList.add(masterAdhocItemType);
				mCursor.moveToNext();

			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable(
					"result_data", masterAdhocItemTypeList);
			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {


		EzyTrakLogger.debug(TAG, "insertMasterAdhocItemType called");
		// Reused for every row; both keys are overwritten on each pass, so values from the
		// previous row do not leak into the next.
		ContentValues values = new ContentValues();
		@SuppressWarnings("unchecked")
		ArrayList<MasterAdhocItemType> masterAdhocItemTypeList = (ArrayList<MasterAdhocItemType>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		// The table is cleared inside the transaction, only for a non-empty list, so a null or
		// empty request list (code 8) or a rolled-back insert keeps the old rows.
		try {
			if (masterAdhocItemTypeList != null
					&& masterAdhocItemTypeList.size() > 0) {

				// The delete and all inserts share one transaction. An exception skips
				// setTransactionSuccessful, so the finally block rolls them back.
				mSQLiteDB.beginTransaction();
				/**
				 * delete all the records from table before inserting
				 */
				mSQLiteDB.delete("MasterAdHocItemType", null, null);

				for (MasterAdhocItemType adhocItemType : masterAdhocItemTypeList) {
					values.put("ItemTypeCode",
							adhocItemType.getMasterAdhocItemTypeCode());
					values.put("ItemTypeDesc",
							adhocItemType.getMasterAdhocItemTypeDesc());
					mSQLiteDB.insert("MasterAdHocItemType", null,
							values);
				}

				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "MasterAdhocItemType successfully inserted");
			}
			else
			{
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.debug(TAG, "MasterAdhocItemType empty list passed");
			}

		} catch (Exception e) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list was not empty
			if (mSQLiteDB.isOpen() && mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}

		EzyTrakLogger.debug(TAG, "insertMasterAdhocItemType end");
	}

	/**
	 * fetch all the record from MasterAdHocItemType table
	 */
	public void retrieveMasterAdhocItemType() {
		EzyTrakLogger.debug(TAG, "retrieveMasterAdhocItemType() called");
		// Always asynchronous, so nothing is returned here; the rows reach the caller only through
		// the handler message.
		getResult(true);
	}

	/**
	 * These overrides are empty, so update, delete, status and count requests leave the table
	 * unchanged.
	 */
	@Override
	public void updateRecords() {

	}

	@Override
	public void deleteRecords() {

	}

	@Override
	public void updateStatus() {

	}

	@Override
	public Bundle getResult(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (isAsync) {
			// Returns null right away; the result is delivered later through mResponseHandler.
			backgroundTh.start();
		} else {
			// Runs synchronously and returns whatever bundle execute() produces.
			return execute();
		}

		return null;

	}

	/**
	 * insert MasterAdhocItemType into MasterAdHocItemType table
	 * 
	 * @param isAsync
	 *            true or false
	 * @return result bundle
	 */

	public Bundle insertMasterAdhocItemType(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterAdhocItemType() called");
		// With isAsync true the return value is null and the result comes through the handler;
		// with false it is the bundle from execute().
		return getResult(isAsync);
	}

	@Override
	public void recordCount() {

	}

}
