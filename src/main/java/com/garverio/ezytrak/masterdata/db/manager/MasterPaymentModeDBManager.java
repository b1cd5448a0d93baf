/*
 * Loads and replaces payment-mode rows in the MasterPaymentModes SQLite table for a DBManager base
 * class that owns the database handle and the shared result DTO. The record methods read their
 * input from the DTO's bundle and write a result code and data back into it. Reads and inserts
 * both run through getResult: the synchronous path returns execute()'s bundle, and the
 * asynchronous path runs on backgroundTh and posts the DTO to the response handler.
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
import com.garverio.ezytrak.model.MasterPaymentModes;

import java.util.ArrayList;

public class MasterPaymentModeDBManager extends DBManager {

	private final String TAG = MasterPaymentModeDBManager.class.getSimpleName();
	/**
	 * Receives the message that backgroundTh posts once an asynchronous operation finishes.
	 */
	private Handler mResponseHandler = null;

	public MasterPaymentModeDBManager(Handler responseHandler, ResultDTO mDbResultDTO) {
		super(mDbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterPaymentModeDBManager() called");
		this.mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called Master payment modes");
		Cursor mCursor = null;
		MasterPaymentModes masterPaymentModesModel = null;

		// Projection, selection and arguments come from the DTO; grouping, having and ordering are
		// null, so rows come back in whatever order SQLite returns them.
		mCursor = mSQLiteDB.query("MasterPaymentModes", mDbResultDTO.getDbColumns(),
				mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);

		if (mCursor != null) {
			ArrayList<MasterPaymentModes> masterPaymentModesList = new ArrayList<MasterPaymentModes>();

			// A non-null cursor with no rows is already after last, so the loop is skipped and an
			// empty list is stored with code 0; only a null cursor gives DB_ZERO_RECORDS.
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {
				masterPaymentModesModel = new MasterPaymentModes();

				// A null column leaves that model field unset rather than storing an empty value.
				if (!mCursor.isNull(mCursor.getColumnIndex("PaymentModeID"))) {
					masterPaymentModesModel.setMasterPaymentModesPaymentModeID(
							mCursor.getString(mCursor.getColumnIndex("PaymentModeID")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("Description"))) {
					masterPaymentModesModel.setMasterPaymentModesDescription(
							mCursor.getString(mCursor.getColumnIndex("Description")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("LastUpdatedDatetime"))) {
					masterPaymentModesModel.setMasterPaymentModesLastUpdatedDatetime(
							mCursor.getString(mCursor.getColumnIndex("LastUpdatedDatetime")));
				}
				masterPaymentModesList.add(masterPaymentModesModel);
				mCursor.moveToNext();
			}
			mCursor.close();

			// Callers read the list from the DTO's bundle under the "result_data" key.
			mDbResultDTO.getBundle().putSerializable("result_data", masterPaymentModesList);
			mDbResultDTO.setResultCode(0);

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {
		// The delete runs inside the transaction, only for a non-empty list, so existing rows are
		// kept when the request list is empty (code 8) or the inserts roll back.
		EzyTrakLogger.debug(TAG, "insertMasterPaymentMode called");
		// One ContentValues object is reused for every row, and each pass overwrites the same
		// three keys.
		ContentValues values = new ContentValues();
		ArrayList<MasterPaymentModes> MasterPaymentModesList = (ArrayList<MasterPaymentModes>) mDbResultDTO.getBundle()
				.getSerializable("request_data");
		try {
			if (MasterPaymentModesList != null && MasterPaymentModesList.size() > 0) {

				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterPaymentModes", null, null);

				for (MasterPaymentModes masterPaymentModes : MasterPaymentModesList) {

					values.put("PaymentModeID",
							masterPaymentModes.getMasterPaymentModesPaymentModeID());
					values.put("Description",
							masterPaymentModes.getMasterPaymentModesDescription());
					values.put("LastUpdatedDatetime",
							masterPaymentModes.getMasterPaymentModesLastUpdatedDatetime());

					mSQLiteDB.insert("MasterPaymentModes", null, values);

					mDbResultDTO.setResultCode(0);
				}
				// Marks the transaction for commit when the finally block ends it; an exception
				// before this point leaves it unmarked, so the delete and the inserts roll back
				// together.
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());
		} finally {
			// A transaction is only open when there was data to insert
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterPaymentMode end");
	}

	@Override
	public void recordCount() {
	}

	public void retrieveMasterPaymentModes() {
		EzyTrakLogger.debug(TAG, "retrieveMasterPaymentModes() called");
		getResult(true);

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

	@Override
	public Bundle getResult(boolean asynchronus) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// The asynchronous call returns null; the result arrives later as a Message on
		// mResponseHandler.
		if (asynchronus) {
			backgroundTh.start();
			return null;
		}
		return execute();
	}

	public Bundle insertMasterPaymentModeRecords(boolean asynchronous) {
		EzyTrakLogger.debug(TAG, "insertMasterPaymentModeRecords() called");
		return getResult(asynchronous);
	}

	/**
	 * A Java Thread can be started only once, so each instance supports a single asynchronous
	 * getResult call.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					// Closes the connection even when the operation throws; the outer catch then
					// sets DB_ERROR.
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}
			// The whole DTO is sent, carrying the result code and its bundle; the message is
			// posted on failure as well as on success.
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});
}
