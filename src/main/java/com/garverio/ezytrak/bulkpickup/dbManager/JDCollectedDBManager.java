/*
 * Reads and updates bulk-pickup rows in the local SQLite Pickup table for the logged-in user.
 * Every public wrapper calls getResult. getResult either runs the inherited execute() on the
 * caller's thread and returns its Bundle, or starts backgroundTh and returns null, in which case
 * the result arrives later as a Handler message. Both paths work through the inherited
 * mDbResultDTO: its bundle carries the inputs (zip and address, or request_data job IDs) and
 * receives result_data and a result code. retrieveRecords builds one JobDetailCollectedModel per
 * scanned, reason-free item and decrypts the personal fields; updateStatus marks listed jobs LPZ;
 * recordCount counts distinct pickup locations.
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
import com.garverio.ezytrak.model.JobDetailCollectedModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;

public class JDCollectedDBManager extends DBManager {

	private final String TAG = JDCollectedDBManager.class.getSimpleName();
	/**
	 * Read once, when the instance is built, so retrieveRecords uses the login ID that was current
	 * at construction.
	 */
	private final String LOGIN_ID = EzyTrakSharedPreferences
			.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
			.getLoginId("Login_Id_Prefs");
	/**
	 * Receives the background result; obtainMessage is called on it, so it must be non-null
	 * whenever the background path is used.
	 */
	private Handler mResponseHandler = null;

	/**
	 * Constructor
	 * 
	 * @param responseHandler
	 *            the handler
	 * @param dto
	 *            the dto
	 */
	public JDCollectedDBManager(Handler responseHandler, ResultDTO dto) {
		super(dto);
		EzyTrakLogger.debug(TAG, "JDCollectedDBManager() called");
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
		this.mResponseHandler = responseHandler;
	}

	/**
	 * Gets the result.
	 * 
	 * @param isRunInBackground
	 *            the is run in background
	 * @return the result
	 */
	@Override
	public Bundle getResult(boolean isRunInBackground) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// backgroundTh is one Thread created with the instance, and a Java Thread can be started
		// only once. Each instance therefore supports at most one background run; a second call
		// throws IllegalThreadStateException.
		if (isRunInBackground) {
			backgroundTh.start();
			return null;
		} else {
			// Synchronous path: returns whatever the inherited execute() produces, on the caller's
			// thread.
			return execute();
		}
	}

	/**
	 * Retrieve a record from DB
	 */
	public Bundle retrievePickUpRecords(boolean isRunInBackground) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		// Nothing here selects a retrieval; every wrapper runs the same getResult path, so the
		// operation that runs is left to the inherited execute()/executeDBOperation().
		return getResult(isRunInBackground);
	}

	/**
	 * delete all records
	 */
	public void deleteAllRecords(boolean isRunInBackground) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		// The returned Bundle is dropped, so on the synchronous path the outcome is visible only
		// through the result code left in mDbResultDTO.
		getResult(isRunInBackground);
	}

	/**
	 * Always sends one message with mDbResultDTO under "result_msg". If any step throws, the
	 * result code is set to 8; a connection once opened is still closed.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			Exception e;
			try {
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				e = ex;
				EzyTrakLogger.error(TAG, e.toString());
			}
			// The message goes out after errors too, so the handler must check the result code
			// rather than assume success.
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	/**
	 * insertRecords, updateRecords and deleteRecords only log; in this class rows are changed only
	 * by updateStatus.
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		EzyTrakLogger.debug(TAG, "insert records end");
	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "updateRecords called");

	}

	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");

	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords begin");
		// A missing key gives null here, and String.valueOf below turns it into the text "null",
		// so the query would then match only rows holding that literal.
		String zip = mDbResultDTO.getBundle().getString("PickupAddressZip");
		String address = mDbResultDTO.getBundle().getString("PickupAddress");
		// Stored addresses are encrypted (they are decrypted when read back below), so the
		// plaintext is encrypted with the same key and compared in SQL; a match needs encrypt to
		// give the same output for the same key and input.
		String encryptedAddress = EncryptionManager.encrypt(
				EzyTrakUtils.getEncryptionKey(), address);
		// The inner join yields one row per PickupItem whose ScanStatus is 'True' and whose Reason
		// is NULL. A pickup with three such items appears three times, each with its own
		// ItemNumber, and a pickup with none does not appear at all.
		String strSQL = "SELECT PickupJobID,p.pickupPriority AS pickupPriority, \n"
				+ "p.PickupDocketNumber,PickupAddress,PickupAddressZip,PickupCompanyName,CustomerName,PickupContactNumber,PickupContactPersonName,CollectedItems,PickupItems,pc.ItemNumber,Latitude,Longitude,LoginID,Status,StatusCode\n"
				+ "FROM Pickup p \n"
				+ "JOIN PickupItem pc ON pc.PickupDocketNumber=p.PickupDocketNumber AND pc.ScanStatus='True' AND pc.Reason IS NULL \n"
				+ "WHERE p.LoginID = ? AND p.PickupAddressZip = ? AND p.PickupAddress = ? \n"
				+ "ORDER BY p.sequenceOrder;";
		String[] selectionArgs = { String.valueOf(LOGIN_ID),
				String.valueOf(zip), String.valueOf(encryptedAddress) };

		JobDetailCollectedModel job_detail_collected_model;
		Cursor mCursor = null;
		try {
			mCursor = mSQLiteDB.rawQuery(strSQL, selectionArgs, null);
			// A zero-row cursor still takes this branch: moveToFirst fails, isAfterLast is true,
			// and an empty list is stored with code 0. The else branch runs only when rawQuery
			// returns null.
			if (null != mCursor) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: "
						+ mCursor.getCount());
				ArrayList<JobDetailCollectedModel> pickUpModels = new ArrayList<JobDetailCollectedModel>();
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					job_detail_collected_model = new JobDetailCollectedModel();
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ItemNumber"))) {
						job_detail_collected_model.setItemNumber(mCursor
								.getString(mCursor
										.getColumnIndex("ItemNumber")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddressZip"))) {
						job_detail_collected_model.setPickupAddressZip(mCursor
								.getString(mCursor
										.getColumnIndex("PickupAddressZip")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddress"))) {
						job_detail_collected_model.setPickupAddress(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor
										.getColumnIndex("PickupAddress"))));
					}
					// Missing company, customer and contact values are shown as " - " rather than
					// left null.
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupCompanyName"))) {
						job_detail_collected_model.setPickupCompanyName(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor
										.getColumnIndex("PickupCompanyName"))));
					} else {
						job_detail_collected_model
								.setPickupCompanyName(" - ");
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CustomerName"))) {
						job_detail_collected_model.setCustomerName(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor
										.getColumnIndex("CustomerName"))));
					} else {
						job_detail_collected_model
								.setCustomerName(" - ");
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupContactPersonName"))) {
						String pickupContactPersonName = EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor
										.getColumnIndex("PickupContactPersonName")));
						// Only the contact person gets this extra check: a value that decrypts to
						// an empty string is also replaced by " - ".
						if (pickupContactPersonName.length() == 0) {
							pickupContactPersonName = " - ";
						}
						job_detail_collected_model
								.setPickupContactPersonName(pickupContactPersonName);
					} else {
						job_detail_collected_model
								.setPickupContactPersonName(" - ");
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupContactNumber"))) {
						job_detail_collected_model.setPickupContactNumber(EncryptionManager.decrypt(
								EzyTrakUtils.getEncryptionKey(),
								mCursor.getString(mCursor
										.getColumnIndex("PickupContactNumber"))));
					} else {
						job_detail_collected_model
								.setPickupContactNumber(" - ");
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Status"))) {
						job_detail_collected_model
								.setPickupJobStatus(mCursor
										.getString(mCursor.getColumnIndex("Status")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("LoginID"))) {
						job_detail_collected_model.setPickupLoginId(mCursor
								.getString(mCursor
										.getColumnIndex("LoginID")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("pickupPriority"))) {
						job_detail_collected_model
								.setPriorityIndicator(mCursor
										.getString(mCursor
												.getColumnIndex("pickupPriority")));
					}
					String pickupItemsStr = null;
					// PickupItems and CollectedItems hold JSON that Gson maps onto
					// BulkPickupItemsArr. Each item list is copied one by one into a new ArrayList
					// before it is set on the model.
					Gson gson = new Gson();
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupItems"))) {
						pickupItemsStr = mCursor
								.getString(mCursor
										.getColumnIndex("PickupItems"));
					}
					if (pickupItemsStr != null) {

						ArrayList<BulkPickupItems> pickup_items_list = new ArrayList<BulkPickupItems>();
						// Malformed JSON throws here and ends the whole loop in the catch below,
						// so no result_data is stored for any row.
						BulkPickupItemsArr pickUpItems = gson.fromJson(
								pickupItemsStr, BulkPickupItemsArr.class);
						for (BulkPickupItems tmpItems : pickUpItems.getPickupItems()) {
							pickup_items_list.add(tmpItems);
						}
						job_detail_collected_model.setPickupItems(pickup_items_list);

					}

					String pickupCollectedItemsStr = null;

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("CollectedItems"))) {
						pickupCollectedItemsStr = mCursor
								.getString(mCursor
										.getColumnIndex("CollectedItems"));
					}
					if (pickupCollectedItemsStr != null) {

						ArrayList<BulkPickupItems> pickup_items_collected_list = new ArrayList<BulkPickupItems>();

						BulkPickupItemsArr pickUpItemsCollected = gson.fromJson(
								pickupCollectedItemsStr,
								BulkPickupItemsArr.class);

						for (BulkPickupItems tmpItems : pickUpItemsCollected
								.getPickupItems()) {
							pickup_items_collected_list.add(tmpItems);
						}
						job_detail_collected_model
								.setPickUpCollectedItems(pickup_items_collected_list);

					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("Latitude"))) {
						job_detail_collected_model
								.setPickupLatitude(mCursor
										.getString(mCursor
												.getColumnIndex("Latitude")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("Longitude"))) {
						job_detail_collected_model
								.setPickupLongitude(mCursor
										.getString(mCursor
												.getColumnIndex("Longitude")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupDocketNumber"))) {
						job_detail_collected_model
								.setPickupDocketNumber(mCursor
										.getString(mCursor
												.getColumnIndex("PickupDocketNumber")));
					}
					// A model is kept only when PickupJobID is non-null; a row without it is read
					// fully and then discarded.
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupJobID"))) {
						job_detail_collected_model
								.setPickupJobId(mCursor
										.getString(mCursor
												.getColumnIndex("PickupJobID")));
						pickUpModels.add(job_detail_collected_model);
					}
					mCursor.moveToNext();
				}
				EzyTrakLogger.debug(TAG, "retrieveRecords end");
				mDbResultDTO.getBundle().putSerializable(
						"result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}
		} catch (Exception e) {
			// Failures are only logged. No result code is set here, so the code keeps whatever
			// value it already held.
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
			@SuppressWarnings("unchecked")
			ArrayList<String> pickupJobIds = (ArrayList<String>) mDbResultDTO
					.getBundle().getSerializable("request_data");
			// A null or empty request_data list sets DB_INPUT_PARAM_ERROR and changes no rows.
			if (pickupJobIds != null && pickupJobIds.size() > 0) {
				// One ContentValues is reused; put overwrites the same Status key on each pass, so
				// each update writes LPZ.
				final ContentValues cv = new ContentValues();
				for (String pickupJobId : pickupJobIds) {
					cv.put("Status", "LPZ");
					String selection = "LoginID=? AND PickupJobID=?";
					// The login ID is read from preferences on every pass, not from LOGIN_ID, so
					// this picks up the login stored at the time of the call.
					String selectionArgs[] = {
							EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(
											EzyTrakApplication.getContext())
									.getLoginId("Login_Id_Prefs"), pickupJobId };
					// The count of changed rows is not checked. An ID that matches no row for this
					// login changes nothing, and the result code is still 0.
					mSQLiteDB.update("Pickup", cv,
							selection, selectionArgs);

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

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		// Counts distinct (zip, address) pairs across the whole table, with no login filter: rows
		// (2000,A), (2000,A) and (2000,B) give 2.
		String strSQL = "select PickupAddressZip,PickupAddress from"
				+ " Pickup GROUP BY PickupAddressZip,PickupAddress;";

		// There is no try block here, so a query error propagates to the caller; on the background
		// path, backgroundTh's catch handles it.
		Cursor mCursor = mSQLiteDB.rawQuery(strSQL, null, null);
		if (null != mCursor) {
			int dbCount = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + dbCount);
			// The count is stored as a boxed Integer under result_data.
			mDbResultDTO.getBundle().putSerializable("result_data",
					dbCount);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	public Bundle getPickupCount(boolean runInBackground) {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		// Goes through the same getResult path as the other wrappers; the name does not pick the
		// query.
		return getResult(runInBackground);
	}

	@Override
	public void updateEtaDetails() {
		// Only logs; no ETA data is written by this class.
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

	}

	/**
	 * Forwards to getResult like the other wrappers; nothing ETA-specific happens here.
	 */
	public Bundle updateEtaDetails(boolean runInBackground) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(runInBackground);
	}

}
