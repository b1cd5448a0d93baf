/*
 * Keeps received messages in the MessageInbox table for the logged-in user. It inserts one
 * message, reads rows as a list, rewrites a batch, changes one message's status, deletes by
 * selection and counts matching rows. The public wrappers all call getResult, which runs the
 * inherited execute() either on the caller's thread, returning its Bundle, or on backgroundTh,
 * posting the Bundle to the Handler given to the constructor. Query columns, selection, arguments
 * and order come from the ResultDTO, and requests arrive under "request_data". Outcomes go back as
 * a result code plus "result_data". On each insert and update, rows are tied to a login through
 * the LoginID column, read from shared preferences.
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

import java.util.ArrayList;
import java.util.Iterator;

public class MessageInboxDBManager extends DBManager {

	private final String TAG = MessageInboxDBManager.class.getSimpleName();
	
	/**
	 * Only the asynchronous path uses this, but the background thread dereferences it, so it must
	 * be non-null before any asynchronous call.
	 */
	private Handler mResponseHandler = null;
	// Background thread
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			msgObj.setData(execute());
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * 
	 * @param responseHandler
	 *            receives the result bundle of asynchronous operations
	 */
	public MessageInboxDBManager(Handler responseHandler, ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "MessageInboxDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * @return Bundle
	 */
	@Override
	public Bundle getResult(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// Async mode returns null immediately and delivers the Bundle through the handler; sync
		// mode returns execute()'s Bundle to the caller.
		if (isAsyncTask) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	/**
	 * @return Bundle Update inbox messages at DB
	 */
	public Bundle updateInboxMessage(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "updateDelivery() called");
		return getResult(isAsyncTask);
	}

	/**
	 * Insert inbox message at DB
	 */
	public void insertMessageInboxRecords() {
		EzyTrakLogger.debug(TAG, "insertDeliveryRecords() called");
		// Always asynchronous, so a handler must have been supplied.
		getResult(true);
	}

	/**
	 * Delete the inbox records matching the selection
	 */
	public void deleteInboxRecords(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "deleteInboxRecords() called");
		getResult(isAsyncTask);
	}

	/**
	 * @return Bundle
	 */
	public Bundle retrieveMessageInboxRecords(boolean isAsyncTask) {
		EzyTrakLogger.debug(TAG, "retrieveDeliveryRecords() called");
		return getResult(isAsyncTask);
	}
	
	public Bundle updateInboxMsgStatus(boolean isAsyncTask){
		EzyTrakLogger.debug(TAG, "updateInboxMsgStatus() called");
		return getResult(isAsyncTask);
	}
	
	public void getInboxUnreadCount() {
		EzyTrakLogger.debug(TAG, "getInboxUnreadCount() called");
		// Always asynchronous, so the result reaches the caller only through the handler, never as
		// a return value.
		getResult(true);
	}
	
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = mSQLiteDB.query("MessageInbox",
				mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(), null, null, mDbResultDTO.getDbOrderByClause());
		if (mCursor != null) {
			try {
				// A new model is built for each row, in the order given by the DTO's order clause;
				// an empty cursor gives an empty list with code 0.
				ArrayList<MessagesResponseModel> messageInboxModelList = new ArrayList<MessagesResponseModel>();
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					MessagesResponseModel messageInboxModel = new MessagesResponseModel();
					if (!mCursor.isNull(mCursor.getColumnIndex("_id"))) {
						messageInboxModel.setMessageId(mCursor.getString(mCursor
								.getColumnIndex("_id")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("MessageText"))) {
						messageInboxModel.setMessageText(mCursor.getString(mCursor
								.getColumnIndex("MessageText")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("MessageReceivedDateTime"))) {
						messageInboxModel.setMessageReceivedDateTime(mCursor.getString(mCursor
								.getColumnIndex("MessageReceivedDateTime")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("MessageStatus"))) {
						messageInboxModel.setMessageStatus(mCursor.getString(mCursor
								.getColumnIndex("MessageStatus")));
					}
					
					messageInboxModelList.add(messageInboxModel);
					mCursor.moveToNext();
				}
				mDbResultDTO.getBundle().putSerializable("result_data", messageInboxModelList);
				mDbResultDTO.setResultCode(0);
			} catch (Exception e) {
				// On an exception the result code is not set and no list is stored.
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
			if (items != null) {
				String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs");
				EzyTrakLogger.debug(TAG, "insert data: " + items.toString());
				createValues.put("LoginID",
						loginId);
				// Text is left out when null, while received time and status are put even when
				// null, storing NULL.
				if(items.getMessageText() != null)
					createValues.put("MessageText",
							items.getMessageText());
				createValues.put("MessageReceivedDateTime",
						items.getMessageReceivedDateTime());
				createValues.put("MessageStatus",
						items.getMessageStatus());
				long id = mSQLiteDB.insert("MessageInbox",
						null, createValues);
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
			ContentValues updateValues = new ContentValues();

			// A single model stored in place of a list makes this cast throw ClassCastException,
			// which the catch below turns into DB_ERROR.
			ArrayList<MessagesResponseModel> items = (ArrayList<MessagesResponseModel>) mDbResultDTO
					.getBundle().getSerializable("request_data");
			// A null or empty list gives DB_INPUT_PARAM_ERROR with no database work.
			if (items != null && items.size() > 0) {

				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext());
				// Update each message row of the current user
				for (Iterator<MessagesResponseModel> iterator = items.iterator(); iterator
						.hasNext();) {
					MessagesResponseModel responseModel = iterator.next();

					// One ContentValues is reused for every message, but all three keys are
					// overwritten each time, so no value carries over from the previous message.
					updateValues.put("MessageText",
							responseModel.getMessageText());
					updateValues.put("MessageReceivedDateTime",
							responseModel.getMessageReceivedDateTime());
					updateValues.put("MessageStatus",
							responseModel.getMessageStatus());

					String deliveryUpdateWhere = "LoginID=? AND _id=?";
					String selectionArgs[] = {
							EzyTrakSharedPreferences.getSharedPreferencesWrapper(
									EzyTrakApplication.getContext()).
									getLoginId("Login_Id_Prefs"),
							responseModel.getMessageId()};
					// The loop runs without a transaction, so if one update throws, rows already
					// updated stay changed and the code becomes DB_ERROR. A message whose id does
					// not match for this login changes 0 rows and the loop goes on.
					long id = mSQLiteDB.update("MessageInbox",
							updateValues, deliveryUpdateWhere, selectionArgs);
					EzyTrakLogger.debug(TAG, "Row updated, ID:::" + String.valueOf(id));
				}
				EzyTrakLogger.debug(TAG, "update records end");
				mDbResultDTO.setResultCode(0);
			} else {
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
			// Selection and arguments come from the DTO; a null selection deletes every inbox row,
			// of any login.
			mSQLiteDB.delete("MessageInbox",
					mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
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
			MessagesResponseModel items = (MessagesResponseModel) mDbResultDTO
					.getBundle().getSerializable("request_data");
			if (items != null) {
				ContentValues updateValues = new ContentValues();
				
				// Only the status column changes; the text and received time are kept.
				updateValues.put("MessageStatus",
						items.getMessageStatus());
				
				String deliveryUpdateWhere = "LoginID=? AND _id=?";
				String selectionArgs[] = {
						EzyTrakSharedPreferences.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).
								getLoginId("Login_Id_Prefs"),
						items.getMessageId()};
				// l is the number of rows changed. It is not checked, so an id with no matching
				// row still gives code 0.
				long l = mSQLiteDB.update(
						"MessageInbox",
						updateValues, deliveryUpdateWhere, selectionArgs);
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

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		Cursor mCursor = mSQLiteDB.query("MessageInbox",
				mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(), null, null, null);
		if (mCursor != null) {
			// Counts the rows matched by the selection without reading them, and closes the cursor
			// before the result is stored.
			int count = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + count);
			// The count is autoboxed to an Integer; for example, 3 matching rows give result_data
			// 3 with code 0.
			mDbResultDTO.getBundle().putSerializable("result_data", count);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

}
