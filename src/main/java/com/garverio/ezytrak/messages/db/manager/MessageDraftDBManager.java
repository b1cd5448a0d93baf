/*
 * Stores, reads, rewrites and clears draft messages in the MessageDraft SQLite table, working from
 * the request and selection held in the ResultDTO given to the constructor. Callers go through
 * getResult, either directly or through the named wrappers. getResult either runs the inherited
 * execute() on the calling thread and returns its Bundle, or runs it on backgroundTh and posts
 * that Bundle to the response Handler. The record methods write their outcome into the shared
 * mDbResultDTO: a result code plus, for reads, a MessagesResponseModel under "result_data".
 * Inserts also save the new row id in shared preferences under "savedDraftId".
 */
package com.garverio.ezytrak.messages.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.MessagesResponseModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

public class MessageDraftDBManager extends DBManager {

	private final String TAG = MessageDraftDBManager.class.getSimpleName();
	
	/**
	 * Only the asynchronous path uses this, but the background thread dereferences it, so it must
	 * be non-null before getResult(true) is called.
	 */
	private Handler mResponseHandler = null;
	// Background thread
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			// The Bundle from execute() travels as the Message data, so the handler reads the
			// result code and data with msg.getData() on its own thread.
			msgObj.setData(execute());
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * 
	 * @param responseHandler
	 *            receives the result bundle of asynchronous operations
	 */
	public MessageDraftDBManager(Handler responseHandler, ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MessageDraftDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * @return Bundle
	 */
	@Override
	public Bundle getResult(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// In async mode the method returns null at once and the result arrives only through the
		// handler; in sync mode the caller gets execute()'s Bundle directly.
		if (isAsyncTask) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	/**
	 * @return Bundle Update draft message at DB
	 */
	public Bundle updateDraftMessage(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "updateDraftMessage() called");
		return getResult(isAsyncTask);
	}

	/**
	 * Insert draft message at DB
	 */
	public void insertMessageDraftRecords() {
		EzyTrakLogger.debug(TAG, "insertMessageDraftRecords() called");
		// Always asynchronous. The wrappers all just call getResult, so which operation runs
		// depends on what execute() does with the ResultDTO, not on which wrapper is chosen.
		getResult(true);
	}

	/**
	 * Delete all the records
	 */
	public void deleteDraftRecords(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isAsyncTask);
	}

	/**
	 * @return Bundle
	 */
	public Bundle retrieveMessageDraftRecords(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "retrieveMessageDraftRecords() called");
		return getResult(isAsyncTask);
	}
	
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = mSQLiteDB.query("MessageDraft",
				mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(), null, null, null);
		if (mCursor != null) {
			try {
				// One model is reused for every row, so each field keeps the value from the last
				// row where that column was non-null. For example, rows (_id 3, "Hi") then (_id 5,
				// null text) give messageId "5" and text "Hi". With no rows the loop is skipped
				// and an empty model is stored with code 0.
				MessagesResponseModel messageInboxModel = new MessagesResponseModel();
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					if (!mCursor.isNull(mCursor
							.getColumnIndex("_id"))) {
						messageInboxModel.setMessageId(mCursor.getString(mCursor
								.getColumnIndex("_id")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("MessageText"))) {
						messageInboxModel.setMessageText(mCursor.getString(mCursor
								.getColumnIndex("MessageText")));
					}
					
					mCursor.moveToNext();
				}
				mDbResultDTO.getBundle().putSerializable("result_data", messageInboxModel);
				EzyTrakLogger.debug(TAG, "Draft::" + messageInboxModel.toString());
				mDbResultDTO.setResultCode(0);
			} catch (Exception e) {
				// When an exception occurs the result code is not set here.
				EzyTrakLogger.error(TAG, e.toString());
			} finally {
				mCursor.close();
			}
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {

		EzyTrakLogger.debug(TAG, "insertRecords called");
		try {
			ContentValues createValues = new ContentValues();

			MessagesResponseModel items = (MessagesResponseModel) mDbResultDTO
					.getBundle().getSerializable("request_data");
			// With no request_data the method does nothing, not even setting a result code.
			if (items != null) {
				String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs");
				EzyTrakLogger.debug(TAG, "insert data: " + items.toString());
				createValues.put("LoginID",
						loginId);
				// A null text is left out of the insert rather than written as NULL.
				if(items.getMessageText() != null)
					createValues.put("MessageText",
							items.getMessageText());
				// insert returns the new row id, or -1 when the insert fails; either value is
				// saved below.
				long id = mSQLiteDB.insert(
						"MessageDraft", null, createValues);
				// The id is saved as a float, which holds integers exactly only up to 16,777,216;
				// id 42 is stored as 42.0.
				EzyTrakLogger.debug(TAG, "Message inserted, ID = " + id);
				
				// Remember the row id of the saved draft
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
					putToSharedPreferences("savedDraftId", (float) id);
				
				EzyTrakLogger.debug(TAG, "insert records end");
				mDbResultDTO.setResultCode(0);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "updateRecords called");
		try {
			ContentValues updateValues = new ContentValues();

			MessagesResponseModel items = (MessagesResponseModel) mDbResultDTO
					.getBundle().getSerializable("request_data");
			if (items != null) {

				EzyTrakSharedPreferences iPref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext());

				// The text is written even when it is null, which clears the column.
				updateValues.put("MessageText",
						items.getMessageText());
				// Both conditions must match, so an id that belongs to another login, or an
				// unknown id, changes 0 rows. update returns the count of changed rows, and that
				// count is what gets logged as the ID.
				String deliveryUpdateWhere = "LoginID=? AND _id=?";
				String selectionArgs[] = {
						iPref.getLoginId("Login_Id_Prefs"),
						items.getMessageId()};
				
				long id = mSQLiteDB.update("MessageDraft",
						updateValues, deliveryUpdateWhere, selectionArgs);
				EzyTrakLogger.debug(TAG, "Row updated, ID:::" + String.valueOf(id));
				 
				EzyTrakLogger.debug(TAG, "update records end");
				mDbResultDTO.setResultCode(0);
			}else{
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try {
			// A null where clause removes every draft row, of any login.
			mSQLiteDB.delete("MessageDraft", null,
					null);
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	/**
	 * Does nothing and leaves the result code as it was.
	 */
	@Override
	public void recordCount() {
	}

	@Override
	public void updateStatus() {

	}

}
