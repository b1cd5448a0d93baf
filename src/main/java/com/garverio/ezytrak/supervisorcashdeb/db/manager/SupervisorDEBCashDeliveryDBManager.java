/*
 * Stores, updates, deletes and reads supervisor cash delivery item rows in the SQLite table
 * DeliveryDEBCashTable, taking its selection, columns and input lists from the ResultDTO it wraps.
 * Every public entry method goes through getResult. On the synchronous path, getResult runs
 * execute() on the calling thread and returns its Bundle. On the asynchronous path, it starts
 * backgroundTh, which runs execute() and posts that Bundle to the response handler. The record
 * methods write a result code into mDbResultDTO, and retrieveRecords also puts the built model
 * under "result_data". Insert and update fill blank fields with defaults and read the DRS id and
 * login id from shared preferences.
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
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItemNumbers;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItems;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashDeliveryItemModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;

public class SupervisorDEBCashDeliveryDBManager extends DBManager {
	
	private final String TAG = SupervisorDEBCashDeliveryDBManager.class.
			getSimpleName();
	
	/**
	 * Set once by the constructor; backgroundTh dereferences it, so the asynchronous path needs a
	 * non-null handler.
	 */
	private Handler mResponseHandler = null;
	
	/**
	 * The thread is created together with the instance, and a Java Thread can be started only
	 * once, so each instance can serve at most one asynchronous getResult call.
	 */
	public Thread backgroundTh = new Thread( new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// The message is obtained from the handler itself, so the Bundle from execute() is
			// delivered on that handler's thread as the message data.
			Message msgObj = mResponseHandler.obtainMessage();
			msgObj.setData(execute());
			mResponseHandler.sendMessage(msgObj);
		}
	});
	
	public SupervisorDEBCashDeliveryDBManager(final Handler a_ResponseHandler,
			final ResultDTO a_ResultDTO) {
		super(a_ResultDTO);
		EzyTrakLogger.debug(TAG, "SupervisorDEBCashDeliveryDBManager() called");
		mResponseHandler = a_ResponseHandler;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.garverio.ezytrak.framework.db.manager.DBManager#getResult
	 * (boolean)
	 */
	@Override
	public Bundle getResult(final boolean a_IsAsynchronous) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// The asynchronous branch falls through and returns null at once; the caller gets the
		// result only through the handler message.
		if (a_IsAsynchronous) {
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}
	
	/**
	 * This method is used to update DEB Cash delivery Items List.
	 * 
	 * @param a_IsAsynchronous
	 *            asynchronous variable.
	 */
	public Bundle updateSupervisorDEBCashDelivery(
			final boolean a_IsAsynchronous) {
		EzyTrakLogger.debug(TAG, "updateSupervisorDEBCashDelivery() called");
		// This and the other three wrappers make the same getResult call and differ only in their
		// log line, so the choice of wrapper by itself does not change what execute() runs.
		return getResult(a_IsAsynchronous);
	}
	
	/**
	 * This method is used to insert DEB Cash delivery records.
	 * 
	 * @param a_IsAsynchronous
	 *            asynchronous variable.
	 */
	public void insertSupervisorDEBCashDeliveryRecords(
			final boolean a_IsAsynchronous) {
		EzyTrakLogger.debug(TAG,
				"insertSupervisorDEBCashDeliveryRecords() called");
		// The Bundle returned on the synchronous path is discarded here, as it is in
		// deleteAllRecords.
		getResult(a_IsAsynchronous);
	}
	
	/**
	 * This method is used to delete all the records of DEB Cash delivery.
	 * 
	 * @param a_IsAsynchronous
	 *            asynchronous variable.
	 */
	public void deleteAllRecords(final boolean a_IsAsynchronous) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(a_IsAsynchronous);
	}
	
	/**
	 * This method is used to retrieve DEB Cash delivery records.
	 * 
	 * @param a_IsAsynchronous
	 *            asynchronous variable.
	 * @return the result bundle, or null when run asynchronously.
	 */
	public Bundle retrieveSupervisorDEBCashDeliveryRecords(
			final boolean a_IsAsynchronous) {
		EzyTrakLogger.debug(TAG,
				"retrieveSupervisorDEBCashDeliveryRecords() called");
		return getResult(a_IsAsynchronous);
	}
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "Supervisor Cash DEB Delivery retrieveRecords called");
		Cursor mCursor = null;
		// Columns, WHERE clause and its arguments all come from the ResultDTO, so the caller must
		// set them before retrieval.
		mCursor = mSQLiteDB.query("DeliveryDEBCashTable",
				mDbResultDTO.getDbColumns(),
				mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(),
				null, null, null);
		// A cursor with zero rows still enters this branch: the loop body never runs, and result
		// code 0 is set with an empty item list.
		if (mCursor != null) {
			try {
  				// A single items model is built for all rows, and its DRS id is overwritten by
  				// each row whose DRSID is not null. For example, rows with DRSID "A" then "B"
  				// leave "B".
  				GetCashDEBByCourierIdPayloadDeliveryItems cashDEBDeliveryItemsModel = new GetCashDEBByCourierIdPayloadDeliveryItems(); 
  				ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> deliveryItemNumbersList=new ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers>();
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DRSID")))
					{
						cashDEBDeliveryItemsModel.setGetCashDEBByCourierIdPayloadDeliveryItemsDRSId(
								mCursor.getString(mCursor
										.getColumnIndex("DRSID")));	
					}
					// One item per row; a column that is NULL in that row leaves the matching
					// field of the item unset.
					GetCashDEBByCourierIdPayloadDeliveryItemNumbers cashDEBDeliveryItem = new GetCashDEBByCourierIdPayloadDeliveryItemNumbers();
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ItemNumber")))
					{
						cashDEBDeliveryItem
								.setDeliveryItemNumber((mCursor.getString(mCursor
								.getColumnIndex("ItemNumber"))));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CODCollectible")))
					{
						cashDEBDeliveryItem
								.setGetCashDEBByCourierIdAmountCODCollectible(mCursor.getString(mCursor
								.getColumnIndex(
										"CODCollectible")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CODCollected")))
					{
						cashDEBDeliveryItem
								.setGetCashDEBByCourierIdAmountCODCollected(mCursor.getString(mCursor
								.getColumnIndex(
										"CODCollected")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PaymentMode")))
					{
						cashDEBDeliveryItem
								.setGetCashDEBByCourierIdPaymentMode(mCursor.getString(mCursor
								.getColumnIndex(
										"PaymentMode")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PaymentTerminalID")))
					{
						cashDEBDeliveryItem
								.setGetCashDEBByCourierIdTerminalID(mCursor.getString(mCursor
								.getColumnIndex(
										"PaymentTerminalID")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("TransactionReferenceNumber")))
					{
						cashDEBDeliveryItem
								.setGetCashDEBByCourierIdTransactionReferenceNo(mCursor.getString(mCursor
								.getColumnIndex(
										"TransactionReferenceNumber")));
					}
					deliveryItemNumbersList.add(cashDEBDeliveryItem);
					mCursor.moveToNext();
				}
				cashDEBDeliveryItemsModel.setGetCashDEBByCourierIdPayloadDeliveryItemNumbersList(deliveryItemNumbersList);
				// The model is stored in the DTO's bundle, and result code 0 is reached only if
				// every row was read; an exception skips both.
				mDbResultDTO.getBundle().putSerializable("result_data",
						cashDEBDeliveryItemsModel);
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "record retrieval success for cash deb delivery.");
			} catch (Exception e) {
				EzyTrakLogger.error(TAG,e.toString());
			} finally {
				// The cursor is closed whether the loop finished or threw.
				mCursor.close();
			}
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty for cash deb delivery records.");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}
	
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		try {
			// One ContentValues is reused for every item; each key is put again on every pass, so
			// no value carries over from the previous item.
			ContentValues values = new ContentValues();
			// The input list is read from the "bundle_data" key; a value of another type fails the
			// cast and lands in the catch below.
			ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> cashDEBDeliveryItemsList = 
					(ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers>) 
					mDbResultDTO.getBundle().getSerializable("bundle_data");
			// A null or empty list inserts nothing and leaves the result code unchanged. An
			// exception sets it to 8.
			if(cashDEBDeliveryItemsList!= null && cashDEBDeliveryItemsList.size()>0){
				EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.
						getSharedPreferencesWrapper(EzyTrakApplication.getContext());
				String loginId = pref.getLoginId("Login_Id_Prefs");
				// The inner call's result serves as the default for the outer call on the same
				// key. If "drs_id" is stored, both calls return it; if it is missing, the inner
				// call gives "" and so does the outer one.
				String drs_id = pref.getValue("drs_id",
						pref.getValue("drs_id", ""));
				String courierID = pref.getValue(
						"CourierId","");
				EzyTrakLogger.debug(TAG, "Cash DEB Delivery insert data: "+cashDEBDeliveryItemsList.toString());
				for(GetCashDEBByCourierIdPayloadDeliveryItemNumbers 
						cashDEBDeliveryItem: cashDEBDeliveryItemsList){
					values.put("DRSID", drs_id);
					values.put("LoginID", loginId);
					if (courierID != null && courierID.trim().length() > 0) {
						values.put("CourierID", courierID);
					} else {
						values.put("CourierID", "");
					}
					// A blank amount is stored as the integer 0, and a non-blank one as the
					// original untrimmed string. For example, "  " becomes 0 and " 12.5" stays "
					// 12.5".
					if(cashDEBDeliveryItem.getGetCashDEBByCourierIdAmountCODCollectible()!= null &&
							cashDEBDeliveryItem.getGetCashDEBByCourierIdAmountCODCollectible().
								trim().length()>0){
						values.put("CODCollectible", 
								cashDEBDeliveryItem.getGetCashDEBByCourierIdAmountCODCollectible());
					}else{
						values.put("CODCollectible", 0);
					}
					if (cashDEBDeliveryItem.getGetCashDEBByCourierIdAmountCODCollected()!= null &&
							cashDEBDeliveryItem.getGetCashDEBByCourierIdAmountCODCollected().
								trim().length()>0) {
						values.put("CODCollected",
								cashDEBDeliveryItem.getGetCashDEBByCourierIdAmountCODCollected());
					} else {
						values.put("CODCollected", 0);
					}
					// The item number is the only field used without a null check; a null here
					// throws, stops the loop and sets DB_ERROR.
					values.put("ItemNumber", 
							cashDEBDeliveryItem.getDeliveryItemNumber().trim());
					if (cashDEBDeliveryItem.getGetCashDEBByCourierIdPaymentMode()!= null &&
							cashDEBDeliveryItem.getGetCashDEBByCourierIdPaymentMode().
								trim().length()>0) {
						values.put("PaymentMode",
								cashDEBDeliveryItem.getGetCashDEBByCourierIdPaymentMode());
					} else {
						values.put("PaymentMode", "");
					}
					if (cashDEBDeliveryItem.getGetCashDEBByCourierIdTerminalID()!= null &&
							cashDEBDeliveryItem.getGetCashDEBByCourierIdTerminalID().
								trim().length()>0) {
						values.put("PaymentTerminalID",
								cashDEBDeliveryItem.getGetCashDEBByCourierIdTerminalID());
					} else {
						values.put("PaymentTerminalID", "");
					}
					if (cashDEBDeliveryItem.getGetCashDEBByCourierIdTransactionReferenceNo()!= null &&
							cashDEBDeliveryItem.getGetCashDEBByCourierIdTransactionReferenceNo().
								trim().length()>0) {
						values.put(
								"TransactionReferenceNumber",
								cashDEBDeliveryItem.getGetCashDEBByCourierIdTransactionReferenceNo());
					} else {
						values.put(
								"TransactionReferenceNumber",
								"");
					}
					// The returned row id is only logged, so a failed insert, which returns -1,
					// does not change the result code.
					long id = mSQLiteDB.insert("DeliveryDEBCashTable", null,
							values);
					EzyTrakLogger.debug(TAG, "Cash DEB Delivery inserted record id: "+id);
				}
				EzyTrakLogger.debug(TAG, "Cash DEB Delivery insert records end");
				mDbResultDTO.setResultCode(0);
			}		
		} catch (Exception e) {
			EzyTrakLogger.error(TAG,e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}
	
	@Override
	public void updateRecords()
	{
		EzyTrakLogger.debug(TAG, "updateRecords called");
		try {
			ContentValues values = new ContentValues();
			ArrayList<UpdateDEBCashDeliveryItemModel> cashDEBDeliveryItemsList = 
					(ArrayList<UpdateDEBCashDeliveryItemModel>) 
					mDbResultDTO.getBundle().getSerializable("request_data");
			// Unlike insert, a null or empty list here sets DB_INPUT_PARAM_ERROR.
			if(cashDEBDeliveryItemsList!= null && cashDEBDeliveryItemsList.size()>0){
				EzyTrakSharedPreferences pref = EzyTrakSharedPreferences.
						getSharedPreferencesWrapper(EzyTrakApplication.getContext());
				String drs_id = pref.getValue("drs_id","");
				for(UpdateDEBCashDeliveryItemModel cashDEBDeliveryItem: cashDEBDeliveryItemsList){
					values.put("DRSID", 
							drs_id);
					if(cashDEBDeliveryItem.getCodCollectible()!= null &&
							cashDEBDeliveryItem.getCodCollectible().
								trim().length()>0){
						values.put("CODCollectible", 
								cashDEBDeliveryItem.getCodCollectible());
					}else{
						values.put("CODCollectible", 0);
					}
					if (cashDEBDeliveryItem.getCodCollected()!= null &&
							cashDEBDeliveryItem.getCodCollected().
								trim().length()>0) {
						values.put("CODCollected",
								cashDEBDeliveryItem.getCodCollected());
					} else {
						values.put("CODCollected", 0);
					}
					if (cashDEBDeliveryItem.getPaymentMode()!= null && cashDEBDeliveryItem.getPaymentMode().
								trim().length()>0) {
						values.put("PaymentMode", cashDEBDeliveryItem.getPaymentMode());
					} else {
						values.put("PaymentMode", "");
					}
					if (cashDEBDeliveryItem.getTerminalID()!= null &&
							cashDEBDeliveryItem.getTerminalID().trim().length()>0) {
						values.put("PaymentTerminalID", cashDEBDeliveryItem.getTerminalID());
					} else {
						values.put("PaymentTerminalID", "");
					}
					if (cashDEBDeliveryItem.getTransactionReferenceNo()!= null &&
							cashDEBDeliveryItem.getTransactionReferenceNo().trim().length()>0) {
						values.put("TransactionReferenceNumber", cashDEBDeliveryItem.getTransactionReferenceNo());
					} else {
						values.put("TransactionReferenceNumber", "");
					}
					// Coordinates come from shared preferences as strings, defaulting to "0" when
					// none is stored.
					values.put("latitude",
							pref.getValue("Location_Latitude", "0"));
					values.put("longitude",
							pref.getValue("Location_Longitude", "0"));
			
					// Rows are matched on login id and trimmed item number, the same pair insert
					// stores. For example, an item " X1 " inserted under login L is updated by an
					// item "X1" under the same login.
					String selection = "LoginID=? AND ItemNumber=?";
					
					// The login id is read again from preferences for every item rather than once
					// before the loop.
					String loginID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(
							EzyTrakApplication.getContext())
							.getLoginId("Login_Id_Prefs");
					String[] selectionArgs = {loginID,
							cashDEBDeliveryItem.getItemNumber().trim()};
					// update returns the number of rows changed. No match gives 0, which is only
					// logged and still ends with result code 0.
					long id = mSQLiteDB.update("DeliveryDEBCashTable",
							values, selection,selectionArgs);
					EzyTrakLogger.debug(TAG, "Cash DEB Delivery update record ID:::"+String.valueOf(id));
				}
				EzyTrakLogger.debug(TAG, "Cash DEB Delivery update records end");
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "Cash DEB Delivery update records error");
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG,e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}
	

	@Override
	public void deleteRecords()
	{
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try {
			// The WHERE clause and its arguments come from the DTO; Android's delete removes every
			// row of the table when the clause is null.
			mSQLiteDB.delete("DeliveryDEBCashTable",
					mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs());
			// Success is reported whatever number of rows were removed, including none.
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG,e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}
	
	@Override
	public void updateStatus() {
	}

	@Override
	public void recordCount() {
	}
}
