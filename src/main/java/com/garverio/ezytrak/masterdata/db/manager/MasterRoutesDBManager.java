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
import com.garverio.ezytrak.model.MasterRoutes;

import java.util.ArrayList;

/**
 * MasterRoutesDBManager - DB Operations for Master Routes Data
 * 
 * 
 */
public class MasterRoutesDBManager extends DBManager {

	private final String TAG = MasterRoutesDBManager.class.getSimpleName();

	private Handler mResponseHandler = null;

	/**
	 * Constructor.
	 * 
	 * @param responseHandler
	 *            used to send the response to the parent Activity.
	 * @param dbResultDTO
	 *            used to decide the type of DB operation and to transfer the
	 *            result if any.
	 */

	public MasterRoutesDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "MasterRoutesDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * used to retrieve the Master Routes information.
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");

		Cursor mCursor = null;
		// Reads all rows with no selection or ordering. Only the columns named by getDbColumns()
		// are fetched.
		mCursor = mSQLiteDB.query("MasterRoutes",
				mDbResultDTO.getDbColumns(), null, null, null, null,
				null);

		// Code 9 is set only for a null cursor. An empty table yields code 0 with an empty list.
		if (mCursor != null) {

			ArrayList<MasterRoutes> masterRoutesList = new ArrayList<MasterRoutes>();

			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {

				MasterRoutes masterRoutes = new MasterRoutes();

				// Only RouteID is copied into the returned objects. Description and
				// LastUpdatedDatetime, though written by insertRecords, are not read back here.
				if (!mCursor.isNull(mCursor.getColumnIndex("RouteID"))) {
					masterRoutes.setMasterRoutesRouteID(mCursor.getString(mCursor
							.getColumnIndex("RouteID")));
				}
				masterRoutesList.add(masterRoutes);
				mCursor.moveToNext();
			}
			mCursor.close();
			mDbResultDTO.getBundle().putSerializable("result_data", masterRoutesList);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	/**
	 * used to update the Master Routes information.
	 */
	@Override
	public void updateRecords() {
		//Implementation not required
	}

	/**
	 * used to delete the Master Routes information.
	 */
	@Override
	public void deleteRecords() {
		//Implementation not required
	}

	/**
	 * used to update the status of Master Routes.
	 */
	@Override
	public void updateStatus() {
		//Implementation not required
	}


	/**
	 * used to insert the Master Routes details into DB and use to set the
	 * result.
	 */
	@Override
	public void insertRecords() {	
		// The table is cleared inside the transaction, only for a non-empty list, so a null or
		// empty request (code 8) or a rollback of the inserts keeps the old rows.


		EzyTrakLogger.debug(TAG, "insertMasterRoutes called");

		// Shared across rows. All three keys are put again each iteration, so no value from the
		// previous route remains.
		ContentValues values = new ContentValues();

		ArrayList<MasterRoutes> masterRoutesList = (ArrayList<MasterRoutes>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		try {
			if (null != masterRoutesList && masterRoutesList.size() > 0) {
				mSQLiteDB.beginTransaction();
				mSQLiteDB.delete("MasterRoutes", null, null);
				for (MasterRoutes masterRoutes : masterRoutesList) {

					values.put("RouteID", masterRoutes.getMasterRoutesRouteID());
					values.put("Description", masterRoutes.getMasterRoutesDescription());
					values.put("LastUpdatedDatetime",
							masterRoutes.getMasterRoutesLastUpdatedDatetime());

					mSQLiteDB.insert("MasterRoutes", null,
							values);
				}
				// Skipped if an insert throws. endTransaction then rolls back the inserted rows,
				// and the catch sets code 8.
				mSQLiteDB.setTransactionSuccessful();
				mDbResultDTO.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception e) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.getMessage().toString());
		} finally {
			// a transaction is only open when the list had entries
			if (mSQLiteDB.inTransaction()) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterRoutes end");
	}

	/**
	 * used to get the result of the previous db operation.
	 */
	@Override
	public Bundle getResult(boolean isAsyncCall) {

		EzyTrakLogger.debug(TAG, "getResult called");
		if (isAsyncCall) {
			// Asynchronous path: null is returned and the result arrives through the handler. The
			// single backgroundTh allows only one async call per instance.
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;

	}

	/**
	 * Used to run the background thread while performing the background db
	 * operation and to send the response message to the parent Activity.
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
					closeDataBaseConnection();
				}
			} catch (Exception e) {
				// Any failure while connecting or running the operation sets code 8, and the
				// message is still sent.
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			}
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * used to get the count of the requested records.
	 */
	@Override
	public void recordCount() {
		//No Implementation required
	}

	/**
	 * used to initiate the insert master routes
	 */
	public Bundle insertMasterRoutesRecords(boolean isAsyncCall) {
		EzyTrakLogger.debug(TAG, "insertMasterRoutesRecords() called");
		return getResult(isAsyncCall);
	}

	/**
	 * used to initiate the retrieve operation.
	 */

	public void retrieveMasterRoutes() {
		EzyTrakLogger.debug(TAG, "retrieveMasterRoutes() called");
		getResult(true);
	}
}
