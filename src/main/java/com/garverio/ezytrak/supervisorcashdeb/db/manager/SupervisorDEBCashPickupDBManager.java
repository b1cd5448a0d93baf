/*
 * Manages the local table of supervisor cash DEB pickup jobs: it reads rows into pickup payload
 * objects, inserts jobs from a bundle, updates amounts and payment details per job, and deletes
 * rows. Each public entry point goes through getResult, which either runs the inherited execute()
 * on the calling thread and returns its bundle, or starts backgroundTh and returns null. The
 * background path then delivers that bundle to the response handler as a Message. Inputs and
 * outputs travel through the shared ResultDTO: selection and columns, bundle keys "bundle_data"
 * and "request_data" for input, "result_data" for output, and the result code.
 */
package com.garverio.ezytrak.supervisorcashdeb.db.manager;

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
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadPickup;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashPickupJobModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class SupervisorDEBCashPickupDBManager extends DBManager {
	private final String TAG = SupervisorDEBCashPickupDBManager.class.getSimpleName();
	/**
	 * Receives the Message carrying the result bundle when work runs in the background; it must be
	 * non-null before getResult(true) is called.
	 */
	private Handler mResponseHandler = null;

	public SupervisorDEBCashPickupDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "SupervisorDEBCashPickupDBManager() called");
		this.mResponseHandler = responseHandler;
	}

	@Override
	public Bundle getResult(boolean isFromBgThread) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (isFromBgThread) {
			// A Java Thread can be started only once, so each manager instance supports a single
			// background call; build a new manager for the next one.
			backgroundTh.start();
			return null;
		}
		else{
			return execute();
		}
	}

	/**
	 * This wrapper, like the three that follow, only forwards to getResult and passes nothing
	 * about which operation to run.
	 */
	public Bundle updateSupervisorDEBCashPickup(boolean isFromBgThread) {
		EzyTrakLogger.debug(TAG, "updateSupervisorDEBCashDelivery() called");
		return getResult(isFromBgThread);
	}

	/**
	 * The returned bundle is dropped here, so a synchronous caller reads the outcome from the
	 * ResultDTO it supplied.
	 */
	public void insertSupervisorDEBCashPickupRecords(boolean isFromBgThread) {
		EzyTrakLogger.debug(TAG, "insertSupervisorDEBCashDeliveryRecords() called");
		getResult(isFromBgThread);
	}

	public void deleteAllRecords(boolean isFromBgThread) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isFromBgThread);
	}

	public Bundle retrieveSupervisorDEBCashPickupRecords(boolean isFromBgThread) {
		EzyTrakLogger.debug(TAG, "retrieveSupervisorDEBCashDeliveryRecords() called");
		return getResult(isFromBgThread);
	}

	/**
	 * Runs {@link #execute()} in the background and posts the resulting bundle
	 * to the response handler. Started when {@link #getResult(boolean)} is
	 * called with TRUE.
	 */
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// The message is taken from the handler before execute() runs, so the handler is used
			// even if the query itself fails.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = execute();
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);
		}
	});

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "Supervisor Cash DEB Pickup retrieveRecords called");
		GetCashDEBByCourierIdPayloadPickup cashDEBPickupJob = null;
		ArrayList<GetCashDEBByCourierIdPayloadPickup> cashDEBPickupJobsList = null;
		// Columns, selection and selection arguments all come from the ResultDTO; null columns in
		// SQLiteDatabase.query return every column.
		Cursor mCursor = mSQLiteDB.query("PickupDEBCashTable", 
				mDbResultDTO.getDbColumns(), 
				mDbResultDTO.getDbSelection(), 
				mDbResultDTO.getDbSelectionArgs(), 
				null, 
				null, 
				null);
		// Only a null cursor yields DB_ZERO_RECORDS; a query that matches no rows takes the try
		// branch, stores an empty list and sets code 0.
		if (mCursor != null) {
			try {
				cashDEBPickupJobsList = new ArrayList<GetCashDEBByCourierIdPayloadPickup>();
				// On an empty cursor moveToFirst leaves it after the last row, so the loop body
				// never runs.
				mCursor.moveToFirst();
				while(!mCursor.isAfterLast()){					
					cashDEBPickupJob = new GetCashDEBByCourierIdPayloadPickup();
					// A NULL column leaves the matching field unset on the payload object instead
					// of storing a zero or an empty string; getColumnIndex returns -1 for a column
					// left out of the projection, and the resulting cursor error falls through to
					// the catch.
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupjobId(mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("ItemCount"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupItemCount(mCursor.getInt(mCursor.getColumnIndex("ItemCount")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupExpectedTotalAmount"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount(mCursor.getString(mCursor.getColumnIndex("PickupExpectedTotalAmount")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupCollectedTotalAmount"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount(mCursor.getString(mCursor.getColumnIndex("PickupCollectedTotalAmount")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PaymentMode"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupPaymentMode(mCursor.getString(mCursor.getColumnIndex("PaymentMode")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("TerminalID"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupTerminalID(mCursor.getString(mCursor.getColumnIndex("TerminalID")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("TxnReference"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo(mCursor.getString(mCursor.getColumnIndex("TxnReference")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("StatusID"))) {
						cashDEBPickupJob.setGetCashDEBByCourierIdPayloadPickupStatusCode(mCursor.getString(mCursor.getColumnIndex("StatusID")));
					}
					cashDEBPickupJobsList.add(cashDEBPickupJob);
					mCursor.moveToNext();
				}				
				// The list is stored under "result_data" in the DTO bundle, which is the bundle
				// execute() is expected to return to callers.
				mDbResultDTO.getBundle().putSerializable("result_data", cashDEBPickupJobsList);
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "record retrieval success for cash deb pickup.");
            }catch(Exception e) {
            	// An exception only gets logged here, so the result code keeps whatever value the
            	// DTO held before this call.
            	EzyTrakLogger.error(TAG, e.toString());
            }finally {
            	// Closing in finally releases the cursor on both the success and the exception
            	// paths.
            	mCursor.close();
            }
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty for cash deb pickup records.");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	/**
	 * Inserts the cash DEB pickup jobs from the bundle into the
	 * PickupDEBCashTable database table.
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "Cash DEB Pickup insertRecords called");
		try{
			// One ContentValues is reused for every row; this works because each loop iteration
			// puts all ten keys again, so no value from the previous job leaks into the next
			// insert.
			ContentValues values = new ContentValues();
			ArrayList<GetCashDEBByCourierIdPayloadPickup> cashDEBPickupJobsList = 
								(ArrayList<GetCashDEBByCourierIdPayloadPickup>) mDbResultDTO.getBundle().getSerializable("bundle_data");
			// A null or empty list inserts nothing and leaves the result code untouched.
			if (cashDEBPickupJobsList != null && cashDEBPickupJobsList.size() > 0) {
				// Login and courier ids are read once before the loop and stamped on every
				// inserted row, tying the rows to the signed-in user.
				EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
    	    	String loginId = pref.getLoginId("Login_Id_Prefs");
    	    	String courierId = pref.getValue("CourierId", "");
    	    	EzyTrakLogger.debug(TAG, "Cash DEB Pickup insert data: "+cashDEBPickupJobsList.toString());
				for (GetCashDEBByCourierIdPayloadPickup cashDEBPickupJob : cashDEBPickupJobsList) {
					values.put("LoginID", loginId);
					values.put("CourierID", courierId);
					values.put("PickupJobID", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupjobId());
					values.put("ItemCount", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupItemCount());
					values.put("StatusID", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupStatusCode());
					// A null or blank amount is stored as 0; for example "  " trims to length 0
					// and becomes 0, while "150.00" is stored as that text.
					if (cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount() != null
						&& cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount().trim().length() > 0) {
						values.put("PickupExpectedTotalAmount", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount());
					}
					else{
						values.put("PickupExpectedTotalAmount", 0);
					}
					if (cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount() != null
						&& cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount().trim().length() > 0) {
						values.put("PickupCollectedTotalAmount", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount());
					}
					else{
						values.put("PickupCollectedTotalAmount", 0);
					}
					if (cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupPaymentMode() != null
							&& cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupPaymentMode().trim().length() > 0) {
						values.put("PaymentMode", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupPaymentMode());
					}
					else{
						// Blank text fields are stored as an empty string rather than NULL, so
						// retrieveRecords will set them to "" instead of leaving them unset.
						values.put("PaymentMode", "");
					}
					if (cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupTerminalID() != null
							&& cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupTerminalID().trim().length() > 0) {
						values.put("TerminalID", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupTerminalID());
					}
					else{
						values.put("TerminalID", "");
					}
					if (cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo() != null
							&& cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo().trim().length() > 0) {
						values.put("TxnReference", cashDEBPickupJob.getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo());
					}
					else{
						values.put("TxnReference", "");
					}
					// insert returns -1 on failure, which is only logged; the loop continues and
					// the result code still becomes 0.
					long id = mSQLiteDB.insert("PickupDEBCashTable", null, values);
					EzyTrakLogger.debug(TAG, "Cash DEB Pickup inserted record id: "+id);
				}
				EzyTrakLogger.debug(TAG, "Cash DEB Pickup insert records end");
				mDbResultDTO.setResultCode(0);
			}
		}catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
		}
	}
	
	@Override
	public void recordCount() {		
		
	}
	
	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "Cash DEB Pickup deleteRecords called");
		try{
			// The selection comes from the DTO; with a null selection SQLiteDatabase.delete
			// removes every row in the table.
			mSQLiteDB.delete("PickupDEBCashTable", mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}
	
	@Override
	public void updateStatus() {
		
	}
	
	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "Cash DEB Pickup updateRecords called");
		try {
			ContentValues values = new ContentValues();
			// Update input is read from "request_data", a different key from the "bundle_data"
			// used by insertRecords.
			ArrayList<UpdateDEBCashPickupJobModel> cashDEBPickupJobsList = 
				(ArrayList<UpdateDEBCashPickupJobModel>) mDbResultDTO.getBundle().getSerializable("request_data");
			if(cashDEBPickupJobsList != null && cashDEBPickupJobsList.size() > 0){
				EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext());
				for(UpdateDEBCashPickupJobModel cashDEBPickupJob: cashDEBPickupJobsList){
					// Amount and text defaults match insertRecords: blank amounts become 0, blank
					// text becomes "", so an update can overwrite stored values with these
					// defaults.
					if (cashDEBPickupJob.getPickupExpectedTotalAmount() != null
							&& cashDEBPickupJob.getPickupExpectedTotalAmount().trim().length() > 0) {
						values.put("PickupExpectedTotalAmount", cashDEBPickupJob.getPickupExpectedTotalAmount());
					}
					else{
						values.put("PickupExpectedTotalAmount", 0);
					}
					if (cashDEBPickupJob.getPickupCollectedTotalAmount() != null
						&& cashDEBPickupJob.getPickupCollectedTotalAmount().trim().length() > 0) {
						values.put("PickupCollectedTotalAmount", cashDEBPickupJob.getPickupCollectedTotalAmount());
					}
					else{
						values.put("PickupCollectedTotalAmount", 0);
					}
					if (cashDEBPickupJob.getPaymentMode() != null
						&& cashDEBPickupJob.getPaymentMode().trim().length() > 0) {
						values.put("PaymentMode", cashDEBPickupJob.getPaymentMode());
					}
					else{
						values.put("PaymentMode", "");
					}
					if (cashDEBPickupJob.getTerminalID() != null
						&& cashDEBPickupJob.getTerminalID().trim().length() > 0) {
						values.put("TerminalID", cashDEBPickupJob.getTerminalID());
					}
					else{
						values.put("TerminalID", "");
					}
					if (cashDEBPickupJob.getTransactionReferenceNo() != null
						&& cashDEBPickupJob.getTransactionReferenceNo().trim().length() > 0) {
						values.put("TxnReference", cashDEBPickupJob.getTransactionReferenceNo());
					}
					else{
						values.put("TxnReference", "");
					}
					// The last stored location is attached to each updated row, and "0" is written
					// when no coordinates have been saved.
					values.put("Latitude", pref.getValue("Location_Latitude", "0"));
					values.put("Longitude", pref.getValue("Location_Longitude", "0"));

					// Rows are matched by both login id and pickup job id, so only the signed-in
					// user's copy of a job changes.
					String whereClause = "LoginID=? AND PickupJobID=?";
					String[] whereArgs = new String[] {
							EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),
							cashDEBPickupJob.getPickupJobID().trim()};
					// update returns the number of rows changed, so the logged "ID" is a count; 0
					// means no row matched, and the code still ends with result 0.
					long id = mSQLiteDB.update("PickupDEBCashTable", values, whereClause, whereArgs);
					EzyTrakLogger.debug(TAG, "Cash DEB Pickup update record ID:::" + String.valueOf(id));
				}
				EzyTrakLogger.debug(TAG, "Cash DEB Pickup update records end");
				mDbResultDTO.setResultCode(0);
			}
			else{
				EzyTrakLogger.debug(TAG, "Cash DEB Pickup update records error");
				// A null or empty request list is reported as an input error rather than as a
				// successful no-op.
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}
}
