/*
 * Reads, inserts, updates and deletes rows of the OfflineRequests SQLite table. Query arguments
 * and payloads come from the shared result DTO, and results and result codes are written back into
 * it. Each public wrapper only chooses how getResult runs: either execute() runs on the calling
 * thread and its Bundle is returned, or backgroundTh is started, runs execute() and posts the
 * Bundle to the response handler. The record methods report success with code 0 and failure with
 * code 2, while recordCount and updateStatus do nothing.
 */
package com.garverio.ezytrak.syncdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.OfflineRequestModel;
import com.garverio.ezytrak.model.OfflineRequests;

import java.util.ArrayList;

public class OfflineRequestsDBManager extends DBManager {
	private final String TAG = OfflineRequestsDBManager.class.getSimpleName();
	/**
	 * Receives the Message carrying execute()'s Bundle when work runs on backgroundTh, so it must
	 * be non-null for the threaded mode.
	 */
	private Handler mResponseHandler = null;

	public OfflineRequestsDBManager(Handler responseHandler, ResultDTO resultDTO) {
		super(resultDTO);
		EzyTrakLogger.debug(TAG, "DeliveryDBManager() called");
		mResponseHandler = responseHandler;
	}

	@Override
	public Bundle getResult(boolean threadEnabled) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// With threadEnabled true this returns null at once and the Bundle arrives later through
		// mResponseHandler; otherwise the caller blocks until execute() finishes.
		if (threadEnabled) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	public Bundle retrieveOfflineRequests() {
		return getResult(false);
	}

	/**
	 * This is the only wrapper that always uses backgroundTh, so its return value is always null.
	 */
	public Bundle retrievePendingRequests() {
		return getResult(true);
	}

	public Bundle deleteOfflineRequest() {
		return getResult(false);
	}

	public Bundle updateOfflineRequest() {
		return getResult(false);
	}

	/**
	 * isBackendThReq selects threaded mode: true means the result comes through the handler and
	 * this returns null.
	 */
	public Bundle insertOfflineRequest(boolean isBackendThReq) {
		return getResult(isBackendThReq);
	}

	/**
	 * Built once per manager instance, its run method sends execute()'s Bundle as the data of a
	 * single Message obtained from mResponseHandler.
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

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = null;
		try {
			// Per SQLiteDatabase.query, null columns return every column and a null selection
			// returns every row.
			mCursor = mSQLiteDB.query("OfflineRequests", mDbResultDTO.getDbColumns(),
					mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);
			// A non-null cursor with zero rows still ends with code 0 and an empty list, because
			// isAfterLast is true at once; DB_ZERO_RECORDS is set only when query returns null.
			if (mCursor != null) {
				OfflineRequests offlineRequests = new OfflineRequests();
				// move the cursor's pointer to position zero.
				mCursor.moveToFirst();
				// if there is data after the current cursor position, adds it
				// to the list.
				while (!mCursor.isAfterLast()) {
					OfflineRequestModel offlineRequestModel = new OfflineRequestModel();
					// getColumnIndex returns -1 for a column absent from the projection, so the
					// DTO's columns must include every column read here.
					offlineRequestModel.setId(mCursor.getString(mCursor.getColumnIndex("_id")));
					offlineRequestModel.setActionId(mCursor.getString(mCursor.getColumnIndex("ActionId")));
					offlineRequestModel.setActionType(mCursor.getInt(mCursor.getColumnIndex("ActionType")));
					offlineRequestModel.setRequestDateTime(mCursor.getString(mCursor.getColumnIndex("RequestDateTime")));
					offlineRequestModel.setLatitude(mCursor.getString(mCursor.getColumnIndex("Latitude")));
					offlineRequestModel.setLongitude(mCursor.getString(mCursor.getColumnIndex("Longitude")));
					offlineRequestModel.setRetryCount(mCursor.getInt(mCursor.getColumnIndex("RetryCount")));
					offlineRequestModel.setLoginId(mCursor.getString(mCursor.getColumnIndex("LoginID")));
					// The ETA flag is read back as an int.
					offlineRequestModel.setETARequest(mCursor.getInt(mCursor.getColumnIndex("isETARequest")));
					offlineRequests.getOfflineRequests().add(offlineRequestModel);
					mCursor.moveToNext();
				}

				mDbResultDTO.getBundle().putSerializable("result_data", offlineRequests);
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "Retrieve dAta:" + offlineRequests.toString());
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}

		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(2);
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		EzyTrakLogger.debug(TAG, "retrieveRecords end");
	}

	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		OfflineRequestModel offlineRequestModel;
		ContentValues mContentValues = new ContentValues();
		// When request_data holds a single OfflineRequestModel, the ArrayList cast throws
		// ClassCastException, which routes control to the single-record branch below.
		try {
			// Multiple records are passed as a list
			ArrayList<OfflineRequestModel> offlineRequestModelList = (ArrayList<OfflineRequestModel>) mDbResultDTO.getBundle().getSerializable("request_data");

				if (offlineRequestModelList != null) {
					for (OfflineRequestModel offlineRequestModelItem: offlineRequestModelList) {
						// Null entries are skipped, and this list path does no duplicate ActionId
						// check, unlike the single-record path.
						if (offlineRequestModelItem!=null){
						EzyTrakLogger.debug(TAG, "Request Model :"+offlineRequestModelItem.toString());
						// The same ContentValues is reused for each item, and every key is put
						// again, so each insert carries only the current item's values.
						mContentValues.put("ActionId",
								offlineRequestModelItem.getActionId());
						mContentValues.put("ActionType", offlineRequestModelItem.getActionType());
						mContentValues.put("RequestDateTime", offlineRequestModelItem.getRequestDateTime());
						mContentValues.put("Latitude", offlineRequestModelItem.getLatitude());
						mContentValues.put("Longitude",
								offlineRequestModelItem.getLongitude());
						mContentValues.put("RetryCount", offlineRequestModelItem.getRetryCount());
						mContentValues.put("LoginID",
								offlineRequestModelItem.getLoginId());
						mContentValues.put("isETARequest",
								offlineRequestModelItem.isETARequest());
						// insert returns the new row id, or -1 on failure, and that value is only
						// logged; the list's result code is set to 0 once after the loop.
						long rowId = mSQLiteDB.insert("OfflineRequests", null,
								mContentValues);
						EzyTrakLogger.debug(TAG, String.valueOf(rowId));
						EzyTrakLogger.debug(TAG, "Record inserted succssfully."+rowId);
					}}
					mDbResultDTO.setResultCode(0);
				}
			else {
				mDbResultDTO.setResultCode(2);
				EzyTrakLogger.debug(TAG, "Record not inserted");
			}
		} catch (ClassCastException e) {
			// A single record is passed as a model
			offlineRequestModel = (OfflineRequestModel) mDbResultDTO
					.getBundle().getSerializable("request_data");
			if (offlineRequestModel != null) {
				String trackingNumber =  offlineRequestModel.getActionId();
				// Inserts only when no row already has this ActionId; for a duplicate nothing is
				// written and the branch only logs.
				if(!checkIfTrackingNoExists(trackingNumber)){
				EzyTrakLogger.debug(TAG, "Request Model :"+offlineRequestModel.toString());
				mContentValues.put("ActionId",
						offlineRequestModel.getActionId());
				mContentValues.put("ActionType", offlineRequestModel.getActionType());
				mContentValues.put("RequestDateTime", offlineRequestModel.getRequestDateTime());
				mContentValues.put("Latitude", offlineRequestModel.getLatitude());
				mContentValues.put("Longitude",
						offlineRequestModel.getLongitude());
				mContentValues.put("RetryCount", offlineRequestModel.getRetryCount());
				mContentValues.put("LoginID",
						offlineRequestModel.getLoginId());
				mContentValues.put("isETARequest",
						offlineRequestModel.isETARequest());
				long rowId = mSQLiteDB.insert("OfflineRequests", null,
						mContentValues);
				EzyTrakLogger.debug(TAG, String.valueOf(rowId));
				EzyTrakLogger.debug(TAG, "Record inserted succssfully."+offlineRequestModel.getActionId());
				mDbResultDTO.setResultCode(0);
				}else {
					EzyTrakLogger.debug(TAG, "Tracking no. " + offlineRequestModel.getActionId() + " already exists");
				}
			} else {
				mDbResultDTO.setResultCode(2);
				EzyTrakLogger.debug(TAG, "Record not inserted");
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(2);
		}
		EzyTrakLogger.debug(TAG, "insertRecords end");
	}

	/**
	 * Returns true when at least one OfflineRequests row has ActionId equal to trackingNo;
	 * String.valueOf turns a null argument into the text "null".
	 */
	public boolean checkIfTrackingNoExists(String trackingNo)
	{
		String Query = "Select * from OfflineRequests where ActionId = ?";
		Cursor cursor = mSQLiteDB.rawQuery(Query, new String[] { String.valueOf(trackingNo) });
		if(cursor.getCount() <= 0){
			cursor.close();
			return false;
		}
		cursor.close();
		return true;
	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "updateRecords called");
		try {
			ContentValues mContentValues = new ContentValues();

			// Only RetryCount is written, matched by the model's _id; the model is read from the
			// key offlineRequestModel, not from insert's request_data.
			OfflineRequestModel offlineRequestModel = (OfflineRequestModel) mDbResultDTO
					.getBundle().getSerializable(
							"offlineRequestModel");
			if (offlineRequestModel != null) {
				mContentValues.put(
						"RetryCount",
						offlineRequestModel.getRetryCount());

				String whereClause = "_id=?";
				String[] whereArgs = new String[] { offlineRequestModel.getId() };
				mSQLiteDB.update("OfflineRequests",
						mContentValues, whereClause, whereArgs);
			}
			// Code 0 is set even when no model was supplied and nothing was updated.
			mDbResultDTO.setResultCode(0);

		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(2);
		}
		EzyTrakLogger.debug(TAG, "updateRecords end");
	}

	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try {
			// Selection and arguments come from the DTO, and per SQLiteDatabase.delete a null
			// selection deletes every row.
			mSQLiteDB.delete("OfflineRequests",
					mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs());
			mDbResultDTO.setResultCode(0);
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(2);
		}
		EzyTrakLogger.debug(TAG, "deleteRecords end");
	}

	@Override
	public void recordCount() {

	}

	@Override
	public void updateStatus() {

	}
}
