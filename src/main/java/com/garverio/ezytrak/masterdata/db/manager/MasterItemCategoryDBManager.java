/*
 * Replaces the contents of the MasterItemCategory table with a list of code and description rows,
 * and reads the table back as MasterItemCategory objects. Writes take the list from the ResultDTO
 * bundle under "request_data". Reads leave their list in the same bundle under "result_data".
 * getResult either runs the work at once through execute or starts backgroundTh. That thread opens
 * the connection, runs executeDBOperation, closes the connection and posts the DTO to the handler
 * under "result_msg". A Java thread can be started only once, so each instance serves one
 * asynchronous request.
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
import com.garverio.ezytrak.model.MasterItemCategory;

import java.util.ArrayList;
import java.util.Iterator;

public class MasterItemCategoryDBManager extends DBManager {

	private final String TAG = MasterItemCategoryDBManager.class.getSimpleName();
	/**
	 * Only the background thread uses this handler, so it must be non-null before any asynchronous
	 * call.
	 */
	private Handler mResponseHandler = null;

	public MasterItemCategoryDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterItemCategoryDBManager() called");
		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// Null selection, arguments, grouping and order fetch every row in storage order. The
		// projection from getDbColumns must be null or name both columns read below, because both
		// are looked up by name.
		Cursor mCursor = mSQLiteDB.query("MasterItemCategory",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);

		if (mCursor != null) {
			ArrayList<MasterItemCategory> masterItemCategoryArrayList = new ArrayList<MasterItemCategory>();
			// On an empty table moveToFirst fails and isAfterLast is already true. The result is
			// then an empty list with code 0, not DB_ZERO_RECORDS.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterItemCategory masterItemCategory = new MasterItemCategory();
				// A SQL NULL skips the setter, so the field keeps whatever value a new
				// MasterItemCategory starts with.
				if (!mCursor.isNull(mCursor.getColumnIndex("ItemCategoryCode"))) {
					masterItemCategory.setItemCategoryCode(mCursor
							.getString(mCursor
									.getColumnIndex("ItemCategoryCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ItemCategoryDesc"))) {
					masterItemCategory.setItemCategoryDesc(mCursor
							.getString(mCursor
									.getColumnIndex("ItemCategoryDesc")));
				}

				masterItemCategoryArrayList.add(masterItemCategory);

			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable("result_data",
					masterItemCategoryArrayList);
			mDbResultDTO.setResultCode(0);
		} else {
			// Reached only when the query returns no cursor at all; an empty table takes the
			// branch above.
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {
		// The table is emptied inside the transaction, once the request list holds rows, so a
		// null or empty list leaves it as it is and sets code 8.
		EzyTrakLogger.debug(TAG, "insertMasterItemCategory called");
		MasterItemCategory masterItemCategory;
		// One ContentValues serves every row. Both keys are put again on each pass, so no value
		// from the previous item carries over.
		ContentValues values = new ContentValues();
		// bundle recieved with operation
		@SuppressWarnings("unchecked")
		ArrayList<MasterItemCategory> masterItemCategoryArrayList = (ArrayList<MasterItemCategory>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		mSQLiteDB.beginTransaction();
		try {
			if (masterItemCategoryArrayList != null
					&& masterItemCategoryArrayList.size() > 0) {
				mSQLiteDB.delete("MasterItemCategory", null, null);
				for (Iterator<MasterItemCategory> i = masterItemCategoryArrayList
						.iterator(); i.hasNext();) {
					masterItemCategory = i.next();
					values.put("ItemCategoryCode",
							masterItemCategory.getItemCategoryCode());
					values.put("ItemCategoryDesc",
							masterItemCategory.getItemCategoryDesc());
					mSQLiteDB.insert("MasterItemCategory", null, values);
				}
				// Without this mark, endTransaction in the finally block rolls back the delete
				// and every insert above.
				mSQLiteDB.setTransactionSuccessful();

				mDbResultDTO.setResultCode(0);

			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			// If the exception comes before setTransactionSuccessful, endTransaction discards the
			// delete and any inserts, and the table keeps its earlier rows.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());
		} finally {
			mSQLiteDB.endTransaction();
		}

		EzyTrakLogger.debug(TAG, "insertMasterItemCategory end");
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
			// The message is taken before any database work, so a reply is sent even when opening
			// the connection fails.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				// The inner finally closes the connection whether or not executeDBOperation
				// throws. The outer catch then turns any Exception into DB_ERROR, so the handler
				// still gets the DTO with a code set.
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
			// A second asynchronous request on the same instance reaches start again, and
			// Thread.start throws IllegalThreadStateException for a thread that was already
			// started.
			backgroundTh.start();
			// Asynchronous callers get null here and must wait for the handler message.
			return null;
		} else {
			return execute();
		}

	}

	@Override
	public void recordCount() {
	}

	@Override
	public void updateEtaDetails() {
	}

	public Bundle insertMasterItemCategory(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterItemCategory() called");
		// Returns the bundle from execute when synchronous, or null when the work goes to
		// backgroundTh.
		return getResult(isAsync);
	}

	public void retrieveMasterItemCategory() {
		EzyTrakLogger.debug(TAG, "retrieveMasterItemCategory() called");
		// Passes true, so the list is only delivered through the handler message, never returned.
		getResult(true);
	}

}
