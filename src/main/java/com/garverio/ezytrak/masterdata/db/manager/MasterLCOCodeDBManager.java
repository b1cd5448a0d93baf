/*
 * Rebuilds the MasterLCOCode table from a list of LCOCode values and reads it back as
 * MasterLCOCode objects. Data goes in through the ResultDTO bundle under "request_data" and comes
 * out under "result_data". The caller picks the thread through getResult: execute runs the
 * operation directly, while backgroundTh opens the connection, runs executeDBOperation, closes it
 * and sends the DTO to the handler under "result_msg".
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
import com.garverio.ezytrak.model.MasterLCOCode;

import java.util.ArrayList;
import java.util.Iterator;

public class MasterLCOCodeDBManager extends DBManager {

	private final String TAG = MasterLCOCodeDBManager.class.getSimpleName();
	/**
	 * This handler receives the reply from backgroundTh and must be set for asynchronous calls.
	 */
	private Handler mResponseHandler = null;

	public MasterLCOCodeDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterLCOCodeDBManager() called");
		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Fetches every row with no filter. The projection must be null or contain LCOCode, the
		// only column read.
		Cursor mCursor = mSQLiteDB.query("MasterLCOCode",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);

		if (mCursor != null) {
			ArrayList<MasterLCOCode> masterLCOCodeArrayList = new ArrayList<MasterLCOCode>();
			// With zero rows the loop body never runs, so the caller gets an empty list and code
			// 0.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterLCOCode masterLCOCode = new MasterLCOCode();
				// A NULL LCOCode leaves the model's field unset.
				if (!mCursor.isNull(mCursor.getColumnIndex("LCOCode"))) {
					masterLCOCode.setLCOCode(mCursor.getString(mCursor
							.getColumnIndex("LCOCode")));
				}
				masterLCOCodeArrayList.add(masterLCOCode);

			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable("result_data",
					masterLCOCodeArrayList);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {
		// Clearing happens first, inside the transaction. A null or empty request list leaves
		// the table empty with code 8.
		EzyTrakLogger.debug(TAG, "insertMasterLCOCode called");
		MasterLCOCode masterLCOCode;
		// A single ContentValues holding one key is reused. Each put replaces the previous code
		// before the next insert.
		ContentValues values = new ContentValues();
		// bundle recieved with operation
		@SuppressWarnings("unchecked")
		ArrayList<MasterLCOCode> masterLCOCodeArrayList = (ArrayList<MasterLCOCode>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		mSQLiteDB.beginTransaction();
		try {
			mSQLiteDB.delete("MasterLCOCode", null, null);
			if (masterLCOCodeArrayList != null
					&& masterLCOCodeArrayList.size() > 0) {
				for (Iterator<MasterLCOCode> i = masterLCOCodeArrayList
						.iterator(); i.hasNext();) {
					masterLCOCode = i.next();
					values.put("LCOCode", masterLCOCode.getLCOCode());
					mSQLiteDB.insert("MasterLCOCode", null, values);
				}
				// Code 0 is set before the commit mark. If setTransactionSuccessful then threw,
				// the catch would replace it with DB_ERROR.
				mDbResultDTO.setResultCode(0);

			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
			// Commits the clear and the whole batch. If any insert throws, endTransaction in the finally
			// block discards them all.
			mSQLiteDB.setTransactionSuccessful();

		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.toString());
		} finally {
			mSQLiteDB.endTransaction();
		}

		EzyTrakLogger.debug(TAG, "insertMasterLCOCode end");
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
			// Obtaining the message first means the handler hears back even if the connection
			// cannot be opened.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				// The connection is closed in the inner finally on both success and failure. Any
				// Exception reaching the outer catch becomes DB_ERROR on the DTO that is posted.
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
			// Only the first asynchronous call on an instance can start this thread; a repeat
			// throws IllegalThreadStateException.
			backgroundTh.start();
			return null;
		} else {
			// Synchronous callers receive execute's bundle directly.
			return execute();
		}

	}

	@Override
	public void recordCount() {
	}

	@Override
	public void updateEtaDetails() {
	}

	public Bundle insertMasterLCOCode(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterLCOCode() called");
		// Yields null for asynchronous calls, since the data then travels by handler message.
		return getResult(isAsync);
	}

	public void retrieveMasterLCOCode() {
		EzyTrakLogger.debug(TAG, "retrieveMasterLCOCode() called");
		// Hard-wired to the asynchronous path; results come only through the handler.
		getResult(true);
	}

}
