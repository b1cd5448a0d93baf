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
import com.garverio.ezytrak.model.MasterCurrencyRate;

import java.util.ArrayList;

/**
 * Holds the MasterCurrencyRate table. Work runs either through execute() on the calling thread or
 * on backgroundTh, which reports back through mResponseHandler.
 */
public class MasterCurrencyRateDBManager extends DBManager {

	// TAG is used to Trace the logs
	private final String TAG = MasterCurrencyRateDBManager.class.getSimpleName();

	private Handler mResponseHandler = null;

	public MasterCurrencyRateDBManager(Handler responseHandler,
			ResultDTO dbResultDTO) {
		super(dbResultDTO);

		EzyTrakLogger.debug(TAG, "MasterCurrencyRateDBManager() called");

		this.mResponseHandler = responseHandler;
	}
	
	// This method is used to retrieve all the currency rates asynchronously
	public void retrieveMasterCurrencyRate() {
		EzyTrakLogger.debug(TAG, "retrieveMasterCurrencyRate() called");

		// Always asynchronous, so mResponseHandler must be non-null.
		getResult(true);
	}

	// This function is used to retrieve the currency rate data from the DB
	// table
	@Override
	public void retrieveRecords() {

		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor;

		// Any selection in mDbResultDTO is ignored, so the whole table is always read.
		mCursor = mSQLiteDB.query(
				"MasterCurrencyRate",
				mDbResultDTO.getDbColumns(), null,
				null, null, null, null);

		if (mCursor != null) {
			ArrayList<MasterCurrencyRate> currencyRates = new ArrayList<MasterCurrencyRate>();
			MasterCurrencyRate currencyRate;
			// With zero rows, the loop is skipped and an empty list is stored with code 0. Code 9
			// comes only from a null cursor.
			mCursor.moveToFirst();

			while (!mCursor.isAfterLast()) {

				currencyRate = new MasterCurrencyRate();

				// The columns read here must be in getDbColumns, or that must be null. A NULL
				// column leaves that field unset, including the rate.
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("CurrencyRate"))) // currency rate
				{
					currencyRate.setRate(mCursor.getFloat(mCursor
							.getColumnIndex("CurrencyRate")));// setting the value from the cursor to the property of the currency rate object

				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("CurrencyCountryCode"))) // currency code
				{
					currencyRate.setCurrencyCode(mCursor.getString(mCursor
							.getColumnIndex("CurrencyCountryCode")));// setting the value from the cursor to the property of the currency rate object

				}

				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("CurrencyCountry"))) // Country name
				{
					currencyRate.setCountry(mCursor.getString(mCursor
							.getColumnIndex("CurrencyCountry")));// setting the value from the cursor to the property of the currency rate object

				}

				currencyRates.add(currencyRate);// add each record to the ArrayList

				mCursor.moveToNext();
			}
			mCursor.close();

			mDbResultDTO
					.getBundle()
					.putSerializable("result_data",
							currencyRates);// add array list to the bundle
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			// no records
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);

		}
		EzyTrakLogger.debug(TAG, "retrieveRecords ended");

	}

	// This method is used to insert a set of currency rate master data into
	// the database table
	@Override
	public void insertRecords() {

		EzyTrakLogger.debug(TAG, "insertMasterCurrencyRate called");

		ContentValues initialValues = new ContentValues(); // to set the initial value of a group of keys

		// This cast sits outside the try, so a value under "request_data" that is not an ArrayList
		// is not caught below.
		ArrayList<MasterCurrencyRate> currencyRateArrayList = (ArrayList<MasterCurrencyRate>) mDbResultDTO.getBundle().getSerializable("request_data"); // retrieve the object
		
		
		try {

			if(currencyRateArrayList != null && currencyRateArrayList.size() > 0)
			{
				
			
			mSQLiteDB.beginTransaction();

			// The delete runs inside the transaction, so it rolls back together with the inserts.
			mSQLiteDB.delete("MasterCurrencyRate", null,
					null);// deleting existing records

			for (MasterCurrencyRate currencyRate : currencyRateArrayList) {
				// The reused ContentValues has each key overwritten per item, so every row carries
				// only the current item's values.
				initialValues.put(
						"CurrencyRate", currencyRate.getRate());// add currency rate to the content values object

				initialValues.put(
						"CurrencyCountryCode", currencyRate.getCurrencyCode());// add currency code to the content values object

				initialValues.put(
						"CurrencyCountry", currencyRate.getCountry());// add country to the content values object

				mSQLiteDB.insert(
						"MasterCurrencyRate", null,
						initialValues); // inserting the records
			}

			// Without this mark, the endTransaction in finally rolls back all the inserts.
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

		EzyTrakLogger.debug(TAG, "insertMasterCurrencyRate end");
	}
	
	@Override
	public void updateRecords() {

	}
	
	@Override
	public void deleteRecords() {

	}

	// This is the background thread in which execution of defined SQLiteDB
	// operation takes place
	public Thread backgroundTh = new Thread(new Runnable() {

		@Override
		public void run() {

			EzyTrakLogger.debug(TAG, "backgroundTh run() called");

			// The message is always sent. Code 8 is set only when an exception escapes the calls
			// in the try.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle b = new Bundle();
			try {
				getDBConnection(); // calling the getDBConnection method of the DBManager class to get the connection
				try {
					executeDBOperation(); // calling the execute method of the DBManager class
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception e) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG,e.toString());
			}

			// add the ResultDTO objects to the bundle
			b.putSerializable("result_msg", mDbResultDTO);

			// set the bundle data to the Message object
			msgObj.setData(b);

			// send message to the handler
			mResponseHandler.sendMessage(msgObj);
		}
	});

	// This function is used to get the result of executing the background
	// thread
	@Override
	public Bundle getResult(boolean isAsyncOper) {
		EzyTrakLogger.debug(TAG, "getResult called");

		if (isAsyncOper) {
			// A Thread can be started only once, so each instance serves one asynchronous call.
			// This returns null and the result arrives through the handler.
			backgroundTh.start();
			return null;
		} else {
			return execute();
		}
	}
	@Override
	public void recordCount() {

	}

	@Override
	public void updateStatus() {

	}
	@Override
	public void updateEtaDetails() {

	}
}
