/*
 * Replaces and reads the MasterCountry table, whose rows hold a code, a description and a
 * last-updated datetime, mapped to and from MasterCountry objects. Inserts take their list from
 * the ResultDTO bundle under "request_data". Reads are sorted by the DTO's order-by clause and
 * stored under "result_data". getResult runs the work through execute on the calling thread, or
 * through backgroundTh. backgroundTh opens the connection, runs executeDBOperation, closes it and
 * posts the DTO under "result_msg".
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
import com.garverio.ezytrak.model.MasterCountry;

import java.util.ArrayList;
import java.util.Iterator;

public class MasterLocationCountryDBManager extends DBManager {

	private final String TAG = MasterLocationCountryDBManager.class.getSimpleName();
	/**
	 * Used only by backgroundTh to send the result back; it must not be null when isAsync is true.
	 */
	private Handler mResponseHandler = null;

	public MasterLocationCountryDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterServiceTypeDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * Returns execute's bundle when synchronous and null when asynchronous.
	 */
	public Bundle insertMasterCountryRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertMasterCountryRecords() called");
		return getResult(isAsync);
	}

	public void retrieveMasterCountry() {
		EzyTrakLogger.debug(TAG, "retrieveMasterCountry() called");
		// Always asynchronous, so the country list is only available from the handler message.
		getResult(true);
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		// The order comes from getDbOrderByClause. A null clause adds no ORDER BY, and SQL then
		// leaves the row order unspecified. The projection must be null or cover all three columns
		// read below.
		Cursor mCursor = mSQLiteDB.query("MasterCountry",
				mDbResultDTO.getDbColumns(), null, null, null, null,
				mDbResultDTO.getDbOrderByClause());
		if (mCursor != null) {
			ArrayList<MasterCountry> masterCountrygArrayList = new ArrayList<MasterCountry>();
			// An empty table gives an empty list with code 0; DB_ZERO_RECORDS is set only when no
			// cursor comes back.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterCountry masterCountry = new MasterCountry();

				// Each column is copied only when not NULL, so a NULL leaves that field at the
				// model's starting value.
				if (!mCursor.isNull(mCursor.getColumnIndex("Code"))) {
					masterCountry.setMasterCountryCode(mCursor.getString(mCursor
							.getColumnIndex("Code")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("Description"))) {
					masterCountry.setMasterCountryDescription(mCursor
							.getString(mCursor.getColumnIndex("Description")));
				}
				if (!mCursor.isNull(mCursor
						.getColumnIndex("LastUpdatedDatetime"))) {
					masterCountry
							.setMasterCountryLastUpdatedDatetime(mCursor
									.getString(mCursor
											.getColumnIndex("LastUpdatedDatetime")));
				}

				masterCountrygArrayList.add(masterCountry);

			}
			mCursor.close();

			mDbResultDTO.getBundle().putSerializable("result_data",
					masterCountrygArrayList);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	@Override
	public void insertRecords() {
		// The table is cleared inside the transaction, before the request list is checked. A
		// null or empty list clears it and sets code 8.
		EzyTrakLogger.debug(TAG, "insertMasterCountry called");
		MasterCountry masterCountry;

		// This ContentValues is shared by all rows. All three keys are put on each pass, so
		// nothing leaks from one country to the next.
		ContentValues values = new ContentValues();
		// bundle recieved with operation
		@SuppressWarnings("unchecked")
		ArrayList<MasterCountry> masterCountryList = (ArrayList<MasterCountry>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		mSQLiteDB.beginTransaction();
		try {
			mSQLiteDB.delete("MasterCountry", null, null);
			if (masterCountryList != null && masterCountryList.size() > 0) {
				for (Iterator<MasterCountry> i = masterCountryList.iterator(); i
						.hasNext();) {
					masterCountry = i.next();
					values.put("Code", masterCountry.getMasterCountryCode());
					values.put("Description", masterCountry.getMasterCountryDescription());
					values.put("LastUpdatedDatetime",
							masterCountry.getMasterCountryLastUpdatedDatetime());
					mSQLiteDB.insert("MasterCountry", null, values);
				}
				mSQLiteDB.setTransactionSuccessful();

				mDbResultDTO.setResultCode(0);

			} else {
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			// An exception before setTransactionSuccessful leaves the transaction unmarked, so
			// endTransaction undoes the delete and any inserts.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.toString());
		} finally {
			mSQLiteDB.endTransaction();
		}

		EzyTrakLogger.debug(TAG, "insertMasterCountry end");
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
			// Taken before the connection is opened, so a failure there still produces a reply.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				// closeDataBaseConnection runs even if executeDBOperation throws. The outer catch
				// then sets DB_ERROR for any Exception, including one from opening or closing.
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
			// backgroundTh can run once per instance; a second start throws
			// IllegalThreadStateException.
			backgroundTh.start();
			return null;
		} else {
			// Synchronous calls return execute's bundle without involving the handler.
			return execute();
		}

	}

	@Override
	public void recordCount() {

	}
}
