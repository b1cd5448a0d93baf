package com.garverio.ezytrak.framework.db.manager;

import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.helper.DBHelper;
import com.garverio.ezytrak.framework.dto.ResultDTO;

/**
 * {@code} abstract DBManager class used for the implementing classes to
 * retrieve Database response
 * <p>
 * This will be the Starting point for all the Database requests
 * 
 */
public abstract class DBManager {

	private final String TAG = DBManager.class.getSimpleName();
	private DBHelper mDBHelper;
	public ResultDTO mDbResultDTO;
	protected SQLiteDatabase mSQLiteDB;
	/**
	 * Static, so the count is shared by every DBManager instance; each open adds one and each
	 * close takes one away.
	 */
	private static int mDbConnection = 0;

	/**
	 * Stores the DB request and obtains the DB Helper instance
	 * 
	 * @param pResultDTO
	 *            -> encapsulates the DB request param
	 */
	public DBManager(ResultDTO pResultDTO) {
		EzyTrakLogger.debug(TAG, "DBManager() called");
		mDbResultDTO = pResultDTO;
		mDBHelper = DBHelper.getDBInstance();
	}

	/**
	 * Abstract method - this can be overridden for specific implementation of
	 * returning the DB result
	 * 
	 * @param pIsAsync
	 *            -> is synchronous or asynchronous
	 * @return Bundle
	 */
	public abstract Bundle getResult(boolean pIsAsync);

	/**
	 * Based on the operation code the corresponding DB operation will be
	 * executed
	 */
	public void executeDBOperation() {
		int operationCode;
		EzyTrakLogger.debug(TAG, "executeDBOperation called");
		operationCode = mDbResultDTO.getDbOperationCode();

		// A code not listed falls to default and runs nothing, leaving mDbResultDTO as it was.
		switch (operationCode) {
		case DBConstants.INSERT:
			insertRecords();
			break;
		case DBConstants.UPDATE:
			updateRecords();
			break;
		case DBConstants.RETRIEVE:
			retrieveRecords();
			break;
		case DBConstants.DELETE:
			deleteRecords();
			break;
		case DBConstants.UPDATE_STATUS:
			updateStatus();
			break;
		case DBConstants.UPDATE_ETA_DETAILS:
			updateEtaDetails();
			break;
		case DBConstants.DB_COUNT:
                        recordCount();
		        break;
		default:
			break;
		}
	}

	/**
	 * Used for executing DB operation and returns Bundle
	 * 
	 * @return Bundle holding the result DTO
	 */
	public Bundle execute() {
		Bundle bundle = new Bundle();
		try{
		getDBConnection();
		try {
			executeDBOperation();
		} finally {
			closeDataBaseConnection();
		}
		} catch (Exception exObj) {
			// Any exception from the open, the operation or the close lands here; the result is
			// still returned, with code 8.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, exObj.toString());
		}
		// Same key that RequestExecutor uses for its result.
		bundle.putSerializable("result_msg", mDbResultDTO);
		return bundle;
	}

	public void closeDataBaseConnection() {
		EzyTrakLogger.debug(TAG, "closeDataBaseConnection called");
		// Only the call that brings the count from 1 to 0 closes the shared database; a count
		// already at 0 is left alone, so extra closes do nothing.
		if (mDbConnection != 0) {
			if (mDbConnection == 1) {
				mSQLiteDB.close();
	  		}
			mDbConnection--;
		}
	}

	/**
	 * method to open database connections
	 */
	public void getDBConnection() {
		EzyTrakLogger.debug(TAG, "getDBConnection called");
		try {
			if (mDBHelper != null) {
				mSQLiteDB = mDBHelper.getWritableDatabase();
				mDbConnection++;
			} else {
				mDBHelper = DBHelper.getDBInstance();
				mSQLiteDB = mDBHelper.getWritableDatabase();
				mDbConnection++;
			}
		} catch (SQLiteCantOpenDatabaseException exObj) {
			EzyTrakLogger.warning(TAG, exObj.toString());
			DBHelper.getDBInstance();
			mDBHelper = DBHelper.getDBInstance();
			mSQLiteDB = mDBHelper.getWritableDatabase();
			mDbConnection++;
		}
	}

	abstract public void insertRecords();

	abstract public void updateRecords();

	abstract public void retrieveRecords();

	abstract public void deleteRecords();

	abstract public void updateStatus();

	public void updateEtaDetails() {
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");
	}

        public abstract void recordCount();
}
