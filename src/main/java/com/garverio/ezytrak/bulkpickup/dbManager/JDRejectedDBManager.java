/*
 * Reads a driver's rejected pickup items for one pickup address from the local SQLite store and
 * turns each joined row into a JobDetailRejectedModel, decrypting the encrypted customer fields
 * and parsing the JSON item lists. It can also set a list of pickup jobs to status "LPZ" and count
 * distinct pickup addresses. Requests and results travel through the inherited mDbResultDTO: its
 * bundle carries the input keys, and the result code and "result_data" are written back into it.
 * Callers run work through getResult, either inline through the base class's execute() or on
 * backgroundTh, which posts the DTO to mResponseHandler.
 */
package com.garverio.ezytrak.bulkpickup.dbManager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.encryption.EncryptionManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.BulkPickupItems;
import com.garverio.ezytrak.model.BulkPickupItemsArr;
import com.garverio.ezytrak.model.JobDetailRejectedModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

/**
 * The dbManager class for Jobdetails rejected list to interact with db layer
 */

public class JDRejectedDBManager extends DBManager {
	
	private  final String TAG = JDRejectedDBManager.class.getSimpleName();
	/**
	 * Read once, when the instance is created, so retrieveRecords filters by the login that was
	 * current at construction rather than at query time.
	 */
	private final String LOGIN_ID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId(
			"Login_Id_Prefs");
	private Handler mResponseHandler = null;
	
	/**
	 * The constructor of the JDRejectedDBManager
	 * @param responseHandler
	 * @param pDbResultDTO
	 */
	public JDRejectedDBManager(Handler responseHandler, ResultDTO pDbResultDTO) {
		super(pDbResultDTO);
		EzyTrakLogger.debug(TAG,"JDRejectedDBManager() called");
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication
				.getContext()));
		mResponseHandler = responseHandler;
	}

	
	/**
	 * The method to call execute on background thread
	 */
	public Thread backgroundTh=new Thread(new Runnable() {
		// The message is obtained before any database work so that a reply is always sent, even
		// when the operation fails.
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG,"backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				// The inner finally closes the connection even when executeDBOperation throws; the
				// outer catch then marks the result DB_ERROR, so the handler always gets the DTO
				// under "result_msg", on success or failure.
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG,ex.toString());
			}
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * The method to do operation based on requirement
	 * @param isBackGroundProcess
	 */
	@Override
	public Bundle getResult(boolean isBackGroundProcess){
		EzyTrakLogger.debug(TAG,"getResult called");
		// In background mode the result arrives only through the handler message and null is
		// returned. The thread is a single field, and a Java Thread can be started only once, so
		// each instance supports one background run.
		if (isBackGroundProcess){
			backgroundTh.start();
			return null;
		}
		else
			return execute();
	}	
	
	/**
	 * Only logs and defers to getResult; this class does not choose the operation to run, so the
	 * same call path serves retrieval, deletion, counting and ETA updates.
	 */
	public Bundle retrievePickUpRecords(boolean isBackGroundProcess){
		EzyTrakLogger.debug(TAG,"retrievePickUpRecords() called");
		return getResult(isBackGroundProcess);
	}
	public void deleteAllRecords(boolean isBackGroundProcess){
		EzyTrakLogger.debug(TAG,"deleteAllRecords() called");
		getResult(isBackGroundProcess);
	}

	/**
	 * These overrides only log; no rows are inserted, updated or deleted here.
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG,"insertRecords called");
		EzyTrakLogger.debug(TAG,"insert records end");
	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG,"updateRecords called");
		
	}
	@Override
	public void updateEtaDetails(){
		EzyTrakLogger.debug(TAG,"updateEtaDetails called");
	}
	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG,"deleteRecords called");
	
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG,"retrieveRecords called");
		String strSQL = null;
		// Expects "PickupAddressZip" and "PickupAddress" in the request bundle; the address is
		// stored encrypted, so it is encrypted before binding and compared as ciphertext, which
		// matches only when encryption gives the same output for the same input.
		String pickupAddressZip = mDbResultDTO.getBundle().getString("PickupAddressZip");
		String pickupAddress = mDbResultDTO.getBundle().getString("PickupAddress");
		String encryptedPickupAddress = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupAddress);	
		// The join gives one row per scanned item that has a reason, so a pickup with three such
		// items yields three models sharing the same job fields but carrying different ItemNumber,
		// Reason and Remarks.
		strSQL = "SELECT PickupJobID,p.pickupPriority AS pickupPriority, \n" + 
				"p.PickupDocketNumber,PickupAddress,PickupAddressZip,PickupCompanyName,CustomerName,PickupContactNumber,PickupContactPersonName,CollectedItems,PickupItems," + 
				"Latitude,Longitude,LoginID,Status,pr.ItemNumber,pr.Reason, pr.Remarks FROM Pickup p JOIN PickupItem pr ON pr.PickupDocketNumber=p.PickupDocketNumber "
				+ "AND pr.ScanStatus='True'"
				+ " AND pr.Reason IS NOT NULL \n"
				+ "WHERE p.LoginID = ? AND p.PickupAddressZip = ?"
				+ " AND p.PickupAddress = ? \n"
				+ "ORDER BY sequenceOrder;";
		// Null values are bound as the text "null", as they were matched before
		String[] queryArgs = { String.valueOf(LOGIN_ID),
				String.valueOf(pickupAddressZip),
				String.valueOf(encryptedPickupAddress) };

		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDB.rawQuery(strSQL, queryArgs, null);
			if (mCursor != null) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: "
						+ mCursor.getCount());
				
				ArrayList<JobDetailRejectedModel> pickUpModels =new ArrayList<JobDetailRejectedModel>();
				 // On an empty cursor moveToFirst fails and isAfterLast is true, so no rows give
				 // an empty list with result code 0; DB_ZERO_RECORDS is set only when rawQuery
				 // returns null.
				 mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					JobDetailRejectedModel model = new JobDetailRejectedModel();
					if (!mCursor.isNull(mCursor.getColumnIndex("ItemNumber"))) {
						model.setItemNumber(mCursor.getString(mCursor
								.getColumnIndex("ItemNumber")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddressZip"))) {
						model.setPickupAddressZip(mCursor.getString(mCursor
								.getColumnIndex("PickupAddressZip")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddress"))) {
						// Address, company, customer and contact fields are decrypted with the app
						// key; the text fields given a fallback show "-" when the column is null,
						// while status, priority, coordinates and login stay unset.
						model.setPickupAddress(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(), mCursor
										.getString(mCursor
												.getColumnIndex("PickupAddress"))));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupCompanyName"))) {
						model.setPickupCompanyName(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(), mCursor
										.getString(mCursor
												.getColumnIndex("PickupCompanyName"))));
					} else {
						model.setPickupCompanyName("-");
					}
					if (!mCursor
							.isNull(mCursor.getColumnIndex("CustomerName"))) {
						model.setCustomerName(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor.getColumnIndex("CustomerName"))));
					} else {
						model.setCustomerName("-");
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupContactNumber"))) {
						model.setPickupContactNumber(EncryptionManager
								.decrypt(EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("PickupContactNumber"))));
					} else {
						model.setPickupContactNumber("-");
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupContactPersonName"))) {
						model.setPickupContactPersonName(EncryptionManager
								.decrypt(EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("PickupContactPersonName"))));
					} else {
						model.setPickupContactPersonName("-");
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Status"))) {
						model.setPickupJobStatus(mCursor.getString(mCursor
								.getColumnIndex("Status")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("pickupPriority"))) {
						model.setPriorityIndicator(mCursor.getString(mCursor
								.getColumnIndex("pickupPriority")));
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("LoginID"))) {
						model.setPickupLoginId(mCursor.getString(mCursor
								.getColumnIndex("LoginID")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Reason"))) {
						model.setReason(mCursor.getString(mCursor
								.getColumnIndex("Reason")));
					} else {
						model.setReason("-");
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Remarks"))) {
						model.setRemarks(mCursor.getString(mCursor
								.getColumnIndex("Remarks")));
					} else {
						model.setRemarks("-");
					}
					// PickupItems holds a JSON object parsed by Gson into BulkPickupItemsArr; its
					// items are copied into a fresh ArrayList for the model.
					String iteamJson = null;
					Gson gson = new Gson();
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupItems"))) {
						iteamJson = mCursor.getString(mCursor.getColumnIndex("PickupItems"));
					}
					if (iteamJson != null) {
						BulkPickupItemsArr pickUpItems = gson.fromJson(
								iteamJson, BulkPickupItemsArr.class);
						ArrayList<BulkPickupItems> tempItems = new ArrayList<BulkPickupItems>();
						for (BulkPickupItems iterator : pickUpItems
								.getPickupItems()) {
							tempItems.add(iterator);
						}
						model.setPickupItems(tempItems);
					}

					String itemCollectedJson = null;
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CollectedItems"))) {
						itemCollectedJson = mCursor.getString(mCursor
								.getColumnIndex("CollectedItems"));
					}
					
					
					if (itemCollectedJson != null) {
						BulkPickupItemsArr pickUpItemsCollected = gson
								.fromJson(itemCollectedJson,
										BulkPickupItemsArr.class);
						ArrayList<BulkPickupItems> tempItemsCollected = new ArrayList<BulkPickupItems>();
						for (BulkPickupItems iterator : pickUpItemsCollected
								.getPickupItems()) {
							tempItemsCollected.add(iterator);
						}
						model.setPickUpCollectedItems(tempItemsCollected);

					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Latitude"))) {
						model.setPickupLatitude(mCursor.getString(mCursor
								.getColumnIndex("Latitude")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Longitude"))) {
						model.setPickupLongitude(mCursor.getString(mCursor
								.getColumnIndex("Longitude")));
					}

					// A model is kept only when PickupJobID is present; rows without it are built
					// and then dropped.
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
						model.setPickupJobId(mCursor.getString(mCursor
								.getColumnIndex("PickupJobID")));
						pickUpModels.add(model);
					}
					 mCursor.moveToNext();
				}
				EzyTrakLogger
						.debug(TAG, "ULPendingDBManager:" + pickUpModels);
				// The list is stored as "result_data" in the shared DTO bundle for the caller or
				// handler to read.
				mDbResultDTO.getBundle().putSerializable(
						"result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}
		} catch (Exception e) {
			// Errors are only logged here; the finally still closes the cursor.
			EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
	
			
		
		
	}

	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			// "request_data" must hold an ArrayList of job ids; a null or empty list sets
			// DB_INPUT_PARAM_ERROR and nothing is updated.
			ArrayList<String> pickupJobsList = (ArrayList<String>) mDbResultDTO
					.getBundle().getSerializable("request_data");
			if(pickupJobsList != null && pickupJobsList.size() > 0){
			ContentValues values = new ContentValues();
			// The same ContentValues is reused for every id, since the new status never changes;
			// each update is limited to the current login, so ids of another driver or unknown ids
			// change zero rows and still end with code 0.
			for (String pickupJobId : pickupJobsList) {
				values.put("Status",
						"LPZ");
				String strWhere = "LoginID=? AND PickupJobID=?";
				String strArr[] = {
					EzyTrakSharedPreferences.getSharedPreferencesWrapper(
									EzyTrakApplication.getContext())
							.getLoginId("Login_Id_Prefs"),
							pickupJobId };
				mSQLiteDB.update("Pickup", values, strWhere,
						strArr);
			}
			mDbResultDTO.setResultCode(0);
			EzyTrakLogger.debug(TAG, "updateStatus end");
			}else
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			// Any failure during the loop, including a bundle value of the wrong type, becomes
			// DB_ERROR.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG,"recordCount called");
		// Counts distinct zip and address pairs over all Pickup rows, not filtered by login; for
		// example, three rows where two share zip and address give a count of 2.
		Cursor mCursor = mSQLiteDB.rawQuery(
				"select PickupAddressZip,PickupAddress from Pickup GROUP BY PickupAddressZip,PickupAddress;",
				null, null);
		if (mCursor != null) {
			int count = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + count);
			// The count is boxed and stored as "result_data"; the cursor is already closed at this
			// point.
			mDbResultDTO.getBundle()
					.putSerializable("result_data", count);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}
	
	/**
	 * Like the other boolean overloads, only logs and returns getResult's bundle, which is null in
	 * background mode.
	 */
	public Bundle getPickupCount(boolean isBackGroundProcess){
		EzyTrakLogger.debug(TAG,"getPickupCount() called");
		return getResult(isBackGroundProcess);
	}
	public Bundle updateEtaDetails(boolean isBackGroundProcess){
		EzyTrakLogger.debug(TAG,"updateEtaDetails() called");
		return getResult(isBackGroundProcess);
	}
	
}
