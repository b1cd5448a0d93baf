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
import com.garverio.ezytrak.model.MasterCountryExchange;

import java.util.ArrayList;

/**
 * Holds the MasterCountryExchange table. Work runs either through execute() on the calling thread
 * or on backgroundTh, which reports back through mResponseHandler.
 */
public class MasterCountryExchangeListDBManager extends DBManager {

	// TAG is used to Trace the logs
	private final String TAG = MasterCountryExchangeListDBManager.class
			.getSimpleName();
	// MasterCountryExchangeListDBManager contains methods to insert and
	// retrieve Country Exchange master data

	private Handler mResponseHandler = null;

	public MasterCountryExchangeListDBManager(Handler responseHandler,
			ResultDTO dbResultDTO) {
		super(dbResultDTO);

		EzyTrakLogger.debug(TAG, "MasterCountryExchangeListDBManager() called");

		this.mResponseHandler = responseHandler;
	}

	// This function is used to retrieve the Country Exchange data from the DB
	// table
	@Override
	public void retrieveRecords() {

		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor;

		// The selection is applied only when both the selection and its arguments are set. A
		// selection without arguments falls back to reading the whole table.
		if (mDbResultDTO.getDbSelection() != null
				&& mDbResultDTO.getDbSelectionArgs() != null) {

			mCursor = mSQLiteDB.query(
					"MasterCountryExchange",
					mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs(), null, null, null);

		} else {
			mCursor = mSQLiteDB.query(
					"MasterCountryExchange",
					mDbResultDTO.getDbColumns(), null, null, null, null, null);

		}

		if (mCursor != null) {
			ArrayList<MasterCountryExchange> masterCountryExchangeArrayList = new ArrayList<MasterCountryExchange>();
			MasterCountryExchange masterCountryExchange;
			// With zero rows, moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and an empty list is stored with code 0. Code 9 comes only from a null
			// cursor.
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {

				masterCountryExchange = new MasterCountryExchange();

				// The three columns read here must be in getDbColumns, or that must be null to
				// select every column. A NULL column leaves that field unset on the object.
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("CountryCode"))) // country code
				{
					masterCountryExchange.setCountryCode(mCursor.getString(mCursor
									.getColumnIndex("CountryCode")));

				}

				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("ExchangeCode"))) // exchange code
				{
					masterCountryExchange.setExchangeCode(mCursor.getString(mCursor
									.getColumnIndex("ExchangeCode")));// setting the value from the cursor

				}

				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("ExchangeDesc"))) // exchange description
				{
					masterCountryExchange.setExchangeDesc(mCursor.getString(mCursor
									.getColumnIndex("ExchangeDesc")));// setting the value from the cursor

				}

				masterCountryExchangeArrayList.add(masterCountryExchange);// add each record to the array list

				mCursor.moveToNext();
			}
			mCursor.close();
			mDbResultDTO
					.getBundle()
					.putSerializable("result_data",
							masterCountryExchangeArrayList);// adding array list to bundle
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			// no records
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);

		}
	}

	// This method is used to insert a set of master country exchange into the
	// database table
	@Override
	public void insertRecords() {

		EzyTrakLogger.debug(TAG, "insertMasterCountryExchangeList called");

		ContentValues initialValues = new ContentValues();

		ArrayList<MasterCountryExchange> masterCountryExchangeArrayList;

		// Only the ArrayList type is checked here. This cast sits outside the try, so a value of
		// another type under "request_data" is not caught below.
		masterCountryExchangeArrayList =  (ArrayList<MasterCountryExchange>) mDbResultDTO.getBundle().getSerializable("request_data");

		try {
			

					if(masterCountryExchangeArrayList != null && masterCountryExchangeArrayList.size() > 0)
					{
				mSQLiteDB.beginTransaction();

				// The delete runs inside the transaction, so existing rows are kept when the
				// request list is null or empty, or when the inserts roll back.
				mSQLiteDB.delete("MasterCountryExchange", null,
						null); // delete existing records


				for (MasterCountryExchange masterCountryExchange : masterCountryExchangeArrayList) {
					// One ContentValues is reused for every row. Each put overwrites the previous
					// item's value for the same key, so all three columns always come from the
					// current item.
					initialValues.put(
							"CountryCode", masterCountryExchange.getCountryCode());// add country code to the content values object
					initialValues.put(
							"ExchangeCode", masterCountryExchange.getExchangeCode());// add exchange code to the content values object

					initialValues.put(
							"ExchangeDesc", masterCountryExchange.getExchangeDesc());// add exchange description to the content values object
					mSQLiteDB
							.insert("MasterCountryExchange",
									null, initialValues); // inserting each country exchange into the table
				}

				// Without this mark, the endTransaction in finally rolls back every insert made in
				// the loop.
				mSQLiteDB.setTransactionSuccessful();
						mDbResultDTO.setResultCode(0);

			} else {
					// DB error
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);

				   }

		} catch (Exception ex) {
			// in case Exception occurs, print the error on logcat
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());

		} finally {
			// Guarded because the empty-list branch never begins a transaction.
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterCountryExchangeList end");

	}
	@Override
	public void updateRecords() {

	}
	
	// This function is used to get the result of executing the background
		// thread
		@Override
		public Bundle getResult(boolean isAsyncOper) {

			EzyTrakLogger.debug(TAG, "getResult called");

		
			if (isAsyncOper) {
				// A Thread can be started only once, so each instance serves one asynchronous
				// call. The result arrives through the handler and this returns null.
				backgroundTh.start();
				return null;
			} else {
				return execute();
			}

		}


	// This method is used to insert a list of country exchanges
	// into the master country exchange table
	public Bundle insertMasterCountryExchange(boolean isAsyncOper) {
		EzyTrakLogger.debug(TAG, "insertMasterCountryExchange() called");
		return getResult(isAsyncOper);

	}

	// This method is used to retrieve all the country exchanges asynchronously
	public void retrieveMasterCountryExchange() {
		EzyTrakLogger.debug(TAG, "retrieveMasterCountryExchange() called");

		// Always asynchronous, so mResponseHandler must be non-null. The list reaches the caller
		// only through the handler message.
		getResult(true);
	}

	// This is the background thread in which execution of defined SQLiteDB
	// operation takes place
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");

			// The message is sent whether or not the calls below threw. Code 8 is set only when an
			// exception escapes them.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();

			try {
				getDBConnection();// calling the getDBConnection method of the DBManager class to get the connection
				try {
					executeDBOperation(); // calling the execute method of the DBManager class
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception e) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			}

			// add the ResultDTO objects to the bundle
			b.putSerializable("result_msg", mDbResultDTO);

			// set the bundle data to the Message object
			msgObj.setData(b);

			// send message to the handler
			mResponseHandler.sendMessage(msgObj);
		}
	});

	@Override
	public void recordCount() {

	}

	@Override
	public void deleteRecords() {

	}

	@Override
	public void updateStatus() {

	}
	
	@Override
	public void updateEtaDetails() {

	}

}
