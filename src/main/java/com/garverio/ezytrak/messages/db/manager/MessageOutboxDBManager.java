/*
 * Stores and reads the outbox table in SQLite for the shared ResultDTO that callers fill in
 * beforehand: columns, selection, ordering, or a "request_data" payload in its bundle. A public
 * wrapper calls getResult. That either runs execute() on the calling thread and returns its
 * Bundle, or starts backgroundTh, which runs execute() and posts the Bundle to the response
 * handler. The record methods report only through the DTO's result code and bundle. Inserts tag
 * rows with the login id from shared preferences, and both update methods match rows by that login
 * id and a message id.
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
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class MessageOutboxDBManager extends DBManager {
	private final String TAG = MessageOutboxDBManager.class.getSimpleName();
	/**
	 * Receives the Bundle from backgroundTh; it must be non-null before any background run,
	 * because run() calls obtainMessage on it.
	 */
	private Handler mResponseHandler = null;

	public MessageOutboxDBManager(Handler responseHandler, ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MessageOutboxDBManager() called");
		mResponseHandler = responseHandler;
	}

	@Override
	public Bundle getResult(boolean IS_RUN_BG_THREAD) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (IS_RUN_BG_THREAD) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Projection, selection, arguments and ordering are taken exactly as the caller left them
		// on the DTO; group-by and having are not used.
		Cursor mCursor = mSQLiteDB.query("MessageOutbox", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, mDbResultDTO.getDbOrderByClause());
		// Only a null cursor counts as zero records; a query that matches nothing still gives a
		// cursor, so it ends with an empty list and result code 0.
		if (mCursor != null) {
			try {
				ArrayList<MessagesResponseModel> messageOutboxModelList = new ArrayList<MessagesResponseModel>();
				for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {
					MessagesResponseModel messageOutboxModel = new MessagesResponseModel();
					// Each column is copied only when not null, so model fields for null cells
					// keep their defaults. Every column read here must be in the projection,
					// because getColumnIndex returns -1 for an absent one.
					if (!mCursor.isNull(mCursor.getColumnIndex("_id"))) {
						messageOutboxModel.setMessageId(mCursor.getString(mCursor.getColumnIndex("_id")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("MessageText"))) {
						messageOutboxModel.setMessageText(mCursor.getString(mCursor.getColumnIndex("MessageText")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("MessageSentDateTime"))) {
						messageOutboxModel.setMessageSentDateTime(mCursor.getString(mCursor.getColumnIndex("MessageSentDateTime")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("MessageStatus"))) {
						messageOutboxModel.setMessageStatus(mCursor.getString(mCursor.getColumnIndex("MessageStatus")));
					}
					messageOutboxModelList.add(messageOutboxModel);
				}
				mDbResultDTO.getBundle().putSerializable("result_data", messageOutboxModelList);
				mDbResultDTO.setResultCode(0);
			} catch (Exception e) {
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
			ContentValues values = new ContentValues();
			// Insert expects one MessagesResponseModel under request_data, while both update
			// methods expect an ArrayList. A null payload skips the insert and sets no result
			// code.
			MessagesResponseModel items = (MessagesResponseModel) mDbResultDTO.getBundle().getSerializable("request_data");
			if (items != null) {
				String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
				EzyTrakLogger.debug(TAG, "insert data: " + items.toString());
				values.put("LoginID", loginId);
				if (items.getMessageText() != null) {
					values.put("MessageText", items.getMessageText());
				}
				// The sent time is taken now in UTC rather than from the model, and the status is
				// fixed to "sent"; no _id is supplied from the model.
				values.put("MessageSentDateTime", EzyTrakUtils.getDateTimeInUtc());
				values.put("MessageStatus", "sent");

				// insert returns the new row id, or -1 without throwing on failure, and the result
				// code is set to 0 in both cases.
				long id = mSQLiteDB.insert("MessageOutbox", null, values);
				EzyTrakLogger.debug(TAG, "Message inserted, ID = " + id);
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
			// One ContentValues is reused, but each pass puts the same three keys, so nothing
			// carries over between items; a null getter value sets that column to NULL.
			ContentValues values = new ContentValues();
			ArrayList<MessagesResponseModel> items = (ArrayList<MessagesResponseModel>) mDbResultDTO.getBundle().getSerializable("request_data");

			if (items != null && items.size() > 0) {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());

				for (MessagesResponseModel responseModel : items) {
					values.put("MessageText", responseModel.getMessageText());
					values.put("MessageReceivedDateTime", responseModel.getMessageReceivedDateTime());
					values.put("MessageStatus", responseModel.getMessageStatus());

					String selection = "LoginID=? AND _id=?";
					String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), responseModel.getMessageId() };
					
					// update returns the number of rows changed, not an id; 0 means no row matched
					// this login and message id, and the loop carries on.
					long id = mSQLiteDB.update("MessageOutbox", values, selection, selectionArgs);
					EzyTrakLogger.debug(TAG, "Row updated, ID:::" + String.valueOf(id));
				}
				EzyTrakLogger.debug(TAG, "update records end");
				mDbResultDTO.setResultCode(0);
			} else {
				// A null or empty list writes nothing.
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void recordCount() {
	}

	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try {
			// The caller's selection is used as-is; with a null selection SQLiteDatabase.delete
			// removes every row in the table.
			mSQLiteDB.delete("MessageOutbox", mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			// Takes the same ArrayList payload as updateRecords, but changes only MessageStatus
			// for each login and message id pair.
			ArrayList<MessagesResponseModel> items = (ArrayList<MessagesResponseModel>) mDbResultDTO.getBundle().getSerializable("request_data");
			if (items != null && items.size() > 0) {
				ContentValues values = new ContentValues();
				for (MessagesResponseModel itemsModel : items) {
					values.put("MessageStatus", itemsModel.getMessageStatus());
					String selection = "LoginID=? AND _id=?";
					String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), itemsModel.getMessageId() };
					mSQLiteDB.update("MessageOutbox", values, selection, selectionArgs);
				}
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "updateStatus end");
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	/**
	 * Forwards the thread flag; the returned Bundle is null when run in the background.
	 */
	public Bundle updateOutboxMessage(boolean isRunBgThread) {
		EzyTrakLogger.debug(TAG, "updateOutboxMessage() called");
		return getResult(isRunBgThread);
	}

	public void insertMessageToOutbox() {
		EzyTrakLogger.debug(TAG, "insertMessageToOutbox() called");
		// Always runs in the background, so the outcome only reaches mResponseHandler.
		getResult(true);
	}

	public void deleteOutboxRecords(boolean isRunBgThread) {
		EzyTrakLogger.debug(TAG, "deleteOutboxRecords() called");
		getResult(isRunBgThread);
	}

	public Bundle retrieveMessageOutboxRecords(boolean isRunBgThread) {
		EzyTrakLogger.debug(TAG, "retrieveMessageOutboxRecords() called");
		return getResult(isRunBgThread);
	}

	/**
	 * Built with the instance, so it can run at most once per manager; execute() runs on the new
	 * thread and its Bundle travels as the Message data.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			msgObj.setData(execute());
			mResponseHandler.sendMessage(msgObj);
		}
	});
}
