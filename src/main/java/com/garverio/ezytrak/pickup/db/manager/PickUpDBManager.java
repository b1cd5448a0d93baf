/*
 * Stores, updates, reads, counts and deletes pickup jobs for the logged-in user in the local
 * Pickup and PickupItem SQLite tables; the user's ID comes from shared preferences and scopes most
 * statements. Each request travels in the ResultDTO passed to the constructor: its bundle carries
 * the input under keys such as request_data and receives result_data, and its result code reports
 * the outcome, with 0 for success. getResult either runs the work synchronously or starts the
 * single background thread, which opens the connection, runs the inherited operation dispatch,
 * closes the connection and posts the DTO to the Handler. Sensitive text columns are encrypted on
 * write and decrypted on read, and item, collected-item and amount lists are stored as JSON
 * strings built with org.json and parsed back with Gson. Three public helpers,
 * updatePickupItemStatus, updateAcceptedJobsStatus and retrieveJobsToAutoAccept, open and close
 * their own connection instead.
 */
package com.garverio.ezytrak.pickup.db.manager;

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
import com.garverio.ezytrak.model.PayloadDrsItemsAmount;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupItemsArr;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * PickUp DB Manager Extends DBManager. It performs database operation
 * that are specific to the record.
 * 
 */
public class PickUpDBManager extends DBManager {

	/**
	 * Log tag used by every message this class writes.
	 */
	private final String TAG = PickUpDBManager.class.getSimpleName();

	/**
	 * Keys of each item object inside the Items arrays stored in the PickupItems and
	 * CollectedItems columns; insertRecords and updateRecords build these objects, and
	 * retrieveRecords hands the stored JSON to Gson.
	 */
	private final String ITEM_NUMBER = "ItemNumber";
	private final String VOLUME_WEIGHT = "VolWeight";
	private final String ITEM_WEIGHT = "Weight";
	private final String ITEM_TYPE = "Type";
	private final String ITEMS = "Items";

	/**
	 * AMOUNT is both the Pickup column that holds the amount JSON and the key of each detail's
	 * amount; TOTAL, PAYMENTMODE and DETAILS are the top-level keys of that JSON object.
	 */
	private final String AMOUNT = "Amount";
	/**
	 * Same text as ITEM_TYPE; here it keys the type of each amount detail entry.
	 */
	private final String TYPE = "Type";
	private final String DETAILS = "Details";
	private final String PAYMENTMODE = "PaymentMode";
	private final String TOTAL = "Total";

	/**
	 * Receives one message for each background run. It is set once in the constructor and must not
	 * be null, because run() calls obtainMessage on it.
	 */
	private Handler mResponseHandler = null;
	/**
	 * Created once per instance and started by getResult(true). A Thread can be started only once,
	 * so a second asynchronous call on the same instance throws IllegalThreadStateException; use a
	 * new manager for each asynchronous request.
	 */
	public Thread backgroundTh;

	/**
	 * Only stores the handler and prepares the thread; no database work happens until getResult is
	 * called.
	 */
	public PickUpDBManager(Handler responseHandler, ResultDTO dto) {
		super(dto);
		EzyTrakLogger.debug(TAG, "PickUpDBManager() called");
		mResponseHandler = responseHandler;
		backgroundTh = new Thread(new Runnable() {

			@Override
			public void run() {

				Message msgObj;
				Bundle bundle;
				EzyTrakLogger.debug(TAG, "backgroundTh run() called");
				// The message is obtained before any database work, so the handler receives a
				// reply even when opening the connection fails.
				msgObj = mResponseHandler.obtainMessage();
				bundle = new Bundle();
				try {
					// The inner finally closes the connection whether executeDBOperation returns
					// or throws; if getDBConnection itself throws, the close is skipped and the
					// outer catch records DB_ERROR.
					getDBConnection();
					try {
						executeDBOperation();
					} finally {
						closeDataBaseConnection();
					}
				} catch (Exception ex) {
					// Any exception, including one thrown after the operation has already set a
					// result code, leaves DB_ERROR as the final code.
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					EzyTrakLogger.error(TAG, ex.toString());
				}
				// The receiving handler reads the DTO back under the result_msg key. It is the
				// same object the operation filled in, so any result_data put into its bundle
				// travels with it.
				bundle.putSerializable("result_msg",
						mDbResultDTO);
				msgObj.setData(bundle);
				// sendMessage queues the reply on the handler's looper, so the callback runs on
				// that thread and not on this worker.
				mResponseHandler.sendMessage(msgObj);
			}
		});
	}

	@Override
	public Bundle getResult(boolean async) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (async) {
			backgroundTh.start();
			return null;
		} else {
			return execute();
		}
	}
	
	/**
	 * Always asynchronous, so the caller learns the outcome only from the handler. The method name
	 * does not pick the operation; every wrapper here runs the same getResult path.
	 */
	public void insertPickUpRecords() {
		EzyTrakLogger.debug(TAG, "insertPickUpRecords() called");
		getResult(true);
	}
	
	/**
	 * With isThreaded false the returned Bundle is the synchronous result; with true the return
	 * value is null.
	 */
	public Bundle retrievePickUpRecords(boolean isThreaded) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		return getResult(isThreaded);
	}
	
	/**
	 * Always asynchronous, like insertPickUpRecords, so the returned value is discarded and the
	 * outcome comes only through the handler.
	 */
	public void updatePickupRecords() {
		EzyTrakLogger.debug(TAG, "updatePickupRecords() called");
		getResult(true);
	}
	
	/**
	 * The Bundle is discarded even for a synchronous run, so the caller must read the result code
	 * from the DTO it passed in.
	 */
	public void deleteAllRecords(boolean isThreaded) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isThreaded);
		
	}

	/**
	 * Marks one item of a docket as scanned in PickupItem. It opens and closes its own connection
	 * around the statement, and an SQL failure is only logged, so the caller gets no signal
	 * whether a row changed. A docket and item pair with no row updates nothing.
	 */
	public void updatePickupItemStatus(String docketNumber, String itemNumber) {
		EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
		getDBConnection();
		String stmt = "UPDATE PickupItem"
				+ " SET ScanStatus ='True' "
				+ " WHERE PickupDocketNumber = ?"
				+ " AND ItemNumber = ?";
		try
		{
			// Both values are bound, so quotes inside a docket or item number need no escaping.
			mSQLiteDB.execSQL(stmt, new Object[] { docketNumber, itemNumber });
			EzyTrakLogger.debug(TAG,"Done: "+stmt);
		}
		catch(Exception e)
		{
			EzyTrakLogger.debug(TAG,"Exception "+e.getMessage()+"::"+stmt);
		}
		closeDataBaseConnection();
		
	}

	/**
	 * Marks the listed jobs of the logged-in user as accepted (LPA) and auto-processed, and stamps
	 * them with the current local time. The argument is a comma-separated list written for an IN
	 * clause; splitInClauseList turns it back into values, which are bound one per placeholder.
	 * Failures are logged and not rethrown.
	 */
	public void updateAcceptedJobsStatus(String acceptedJobs) {
		String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
		getDBConnection();
		// acceptedJobs is an already formatted list for the IN clause
		List<String> jobIds = splitInClauseList(acceptedJobs);
		// Example: acceptedJobs 'J1', 'J2' gives jobIds [J1, J2], the placeholders ?,? and the
		// bind arguments [J1, J2, loginId]. The date is written into the SQL text, and only the
		// IDs and the login ID are bound.
		String stmt = "UPDATE Pickup"
				+ " SET Status ='LPA', "
				+ " PickupAutoProcessed = 1,"
				+ " PickupAcceptRejectDate = '" + EzyTrakUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss") + "'"
				+ " WHERE PickupJobID IN (" + buildPlaceholders(jobIds.size()) + ")"
				+ " AND LoginID = ?";
		// Job IDs fill the IN placeholders first, and the login ID is appended last to match the
		// final AND LoginID = ?.
		List<Object> bindArgs = new ArrayList<Object>(jobIds);
		bindArgs.add(loginId);
		try
		{
			mSQLiteDB.execSQL(stmt, bindArgs.toArray());
			EzyTrakLogger.debug(TAG,"Done: "+stmt);
		}
		catch(Exception e)
		{
			EzyTrakLogger.debug(TAG,"Exception "+e.getMessage()+"::"+stmt);
		}
		closeDataBaseConnection();
		
	}

	/**
	 * Returns the PickupJobIDs of the logged-in user's jobs whose pickup zip is in the given list
	 * and whose status is LPN or LPS. The zip list uses the same quoted, comma-separated form as
	 * updateAcceptedJobsStatus. On an SQL error the list holds whatever rows were read before it,
	 * possibly none, and the error is only logged.
	 */
	public List<String> retrieveJobsToAutoAccept(String acceptedJobZipIds) {
		List<String> acceptedJobs = new ArrayList<String>();

		String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
		getDBConnection();
		// acceptedJobZipIds is an already formatted list for the IN clause
		List<String> zipIds = splitInClauseList(acceptedJobZipIds);
		String stmt = "SELECT PickupJobID"
				+ " FROM Pickup "
				+ " WHERE PickupAddressZip IN (" + buildPlaceholders(zipIds.size()) + ")"
				+ " AND LoginID = ?"
				+ " AND Status IN ('LPN', 'LPS' )";
		List<String> queryArgs = new ArrayList<String>(zipIds);
		queryArgs.add(loginId);
		Cursor cursor = null;
		try
		{
			// rawQuery accepts only String bind arguments, so the list is converted to a String
			// array in placeholder order, with the login ID last.
			cursor = mSQLiteDB.rawQuery(stmt, queryArgs.toArray(new String[queryArgs.size()]));
			int index;
			while(cursor.moveToNext())
			{
				// The index is looked up again for every row; it never changes, because the query
				// selects only PickupJobID.
				index = cursor.getColumnIndex("PickupJobID");
				EzyTrakLogger.debug(TAG,"Index is "+ index);
				acceptedJobs.add(cursor.getString(index));
			}
			EzyTrakLogger.debug(TAG,"Done: "+stmt);
		}
		catch(Exception e)
		{
			EzyTrakLogger.debug(TAG,"Exception "+e.getMessage()+"::"+stmt);
		}
		finally
		{
			// The cursor is closed here, before the connection is closed below, so no cursor
			// outlives its database handle.
			if (cursor != null) {
				cursor.close();
			}
		}
		closeDataBaseConnection();

		return acceptedJobs;
	}

	/**
	 * Turns a comma-separated IN-clause list back into raw values. Each part is trimmed,
	 * surrounding single or double quotes are removed, doubled quotes of that kind inside are
	 * collapsed, blank parts are dropped, and null gives an empty list. Example: 'A', "B" ,C,
	 * ,'O''K' yields [A, B, C, O'K]. The text is split on commas before unquoting, so 'a,b' yields
	 * the two values 'a and b' with their single quotes kept.
	 */
	private List<String> splitInClauseList(String formattedList) {
		List<String> values = new ArrayList<String>();
		if (formattedList == null) {
			return values;
		}
		for (String part : formattedList.split(",")) {
			String value = part.trim();
			// Requiring at least two characters stops a lone quote character from counting as both
			// the opening and the closing quote; such a value is added as it is.
			if (value.length() >= 2
					&& ((value.startsWith("'") && value.endsWith("'"))
					|| (value.startsWith("\"") && value.endsWith("\"")))) {
				char quote = value.charAt(0);
				// Only the kind of quote that wrapped the value is collapsed. In 'say ""hi""' the
				// doubled double quotes stay as they are.
				value = value.substring(1, value.length() - 1)
						.replace("" + quote + quote, "" + quote);
			} else if (value.length() == 0) {
				continue;
			}
			values.add(value);
		}
		return values;
	}

	/**
	 * Returns count question marks joined by commas: 3 gives ?,?,? and 0 gives an empty string,
	 * which leaves the IN list empty.
	 */
	private String buildPlaceholders(int count) {
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				placeholders.append(",");
			}
			placeholders.append("?");
		}
		return placeholders.toString();
	}
	
	/**
	 * Inserts the pickup jobs into the Pickup table, or checks whether a pickup
	 * item number was already scanned. The outcome is set as result code.
	 */
	
	@Override
	public void insertRecords() {
		
		// Jobs are handled one at a time inside a single try. A JSON problem skips only that job
		// with DB_ERROR, while a thrown exception ends the whole batch. The result code left at
		// the end is whatever the last step set, so a DB_ERROR from an earlier job can be replaced
		// by a later 0.
		EzyTrakLogger.debug(TAG, "insertRecords called");
		
		// The bundle serves two kinds of request. When ITEM_EXIST_CHECK holds its own key name as
		// its value, only the duplicate-scan check runs, on the number stored under
		// PICKUP_ITEM_NUMBER. Otherwise request_data must hold the list of PickupModel jobs to
		// store.
		String docketNumberExist = mDbResultDTO.getBundle().getString("ITEM_EXIST_CHECK");
		String docketNumber = mDbResultDTO.getBundle().getString("PICKUP_ITEM_NUMBER");

		if (docketNumberExist != null && docketNumberExist.equalsIgnoreCase("ITEM_EXIST_CHECK")){
			EzyTrakLogger.debug(TAG, "ITEM_EXIST_CHECK called");
			// The boolean result is dropped here; the caller reads the outcome from the result
			// code that isPickupItemNumberExists sets, 44 or 45.
			isPickupItemNumberExists(docketNumber);
		} else {

		ContentValues insertValues = new ContentValues();
		// The unchecked cast assumes request_data was put as an ArrayList of PickupModel. It runs
		// before the try, so a ClassCastException from a different type propagates to the caller
		// instead of setting a result code.
		ArrayList<PickupModel> selectRoutePickup = (ArrayList<PickupModel>) mDbResultDTO
				.getBundle().getSerializable("request_data");
		
		try {
			// A null or empty list stores nothing and reports DB_ERROR.
			if (selectRoutePickup != null && selectRoutePickup.size() > 0) {
				EzyTrakLogger.debug(TAG, "insertRecords selectRoutePickup size :: " + selectRoutePickup.size());
				// Read once for the whole batch, so every job in the list is stored under the same
				// login ID.
				String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
				
				Iterator<PickupModel> itr = selectRoutePickup.iterator();
				while (itr.hasNext()) {
					PickupModel pickUpItem = itr.next();
					// A fresh ContentValues for each job stops one job's columns from carrying
					// over into the next.
					insertValues = new ContentValues();
					insertValues.put("LoginID", loginId);
					insertValues.put("PickupJobID", pickUpItem.getPickupJobId());
					// A job that arrives without a status is stored as LPN.
					insertValues.put("Status", pickUpItem.getPickupJobStatus() == null ? "LPN" : pickUpItem.getPickupJobStatus());
					if(pickUpItem.getPickupAddress() != null){
					// Each sensitive text column follows the same rule: a non-null value is
					// trimmed and encrypted with the app key, and a null value is stored as null.
					// retrieveRecords decrypts the same columns.
					String pickupAdd=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupAddress().trim());
					insertValues.put("PickupAddress", pickupAdd);
					}
					else
					insertValues.put("PickupAddress", pickUpItem.getPickupAddress());
					insertValues.put("PickupQuantity", pickUpItem.getPickupQuantity());
					if(pickUpItem.getCallerName() != null){
					String callerName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCallerName().trim());
					insertValues.put("CallerName", callerName);}
					else
						insertValues.put("CallerName", pickUpItem.getCallerName());
					if(pickUpItem.getCallerPhone()!= null){
					String callerPhone=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCallerPhone().trim());
					insertValues.put("CallerPhone", callerPhone);}
					else
						insertValues.put("CallerPhone", pickUpItem.getCallerPhone());
					if(pickUpItem.getPickupCompanyName()!= null){
					String companyName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupCompanyName().trim());
					insertValues.put("PickupCompanyName", companyName);}
					
					else
						insertValues.put("PickupCompanyName", pickUpItem.getPickupCompanyName());
					if(pickUpItem.getPickupContactNumber()!= null){
					String conatactNumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupContactNumber().trim());
					insertValues.put("PickupContactNumber", conatactNumber);}
					else
						insertValues.put("PickupContactNumber", pickUpItem.getPickupContactNumber());
					// Zip codes are stored in clear text because retrieveJobsToAutoAccept and the
					// notification count match and group on PickupAddressZip in SQL.
					insertValues.put("PickupAddressUnitNo", pickUpItem.getPickupAddressUnitNo());
					insertValues.put("PickupAddressZip",
							pickUpItem.getPickupAddressZip());
					insertValues.put("DeliveryAddressUnitNo",
							pickUpItem.getDeliveryAddressUnitNo());
					insertValues.put("DeliveryAddressZip",
							pickUpItem.getDeliveryAddressZip());
					if(pickUpItem.getPickupContactPersonName()!= null){
					String contactPerson=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(),pickUpItem.getPickupContactPersonName().trim());
					insertValues.put("PickupContactPersonName", contactPerson);}
					else
						insertValues.put("PickupContactPersonName", pickUpItem.getPickupContactPersonName());
					if(pickUpItem.getCustomerAccountNumber() != null){
					String accountnumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(),pickUpItem.getCustomerAccountNumber().trim());
					insertValues.put("CustomerAccountNumber", accountnumber);
					}
					else
						insertValues.put("CustomerAccountNumber", pickUpItem.getCustomerAccountNumber());
					if(pickUpItem.getCustomerCostCenter() != null){
					String costCenter=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(),pickUpItem.getCustomerCostCenter().trim());
					insertValues.put("CustomerCostCenter", costCenter);}
					else
						insertValues.put("CustomerCostCenter", pickUpItem.getCustomerCostCenter());
					if(pickUpItem.getCustomerName() != null){
					String customerName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(),pickUpItem.getCustomerName().trim());
					insertValues.put("CustomerName",customerName);}
					else
						insertValues.put("CustomerName",pickUpItem.getCustomerName());
					// The docket number is also written to each PickupItem row below, and
					// updatePickupItemStatus finds those rows by it.
					insertValues.put("PickupDocketNumber", pickUpItem.getPickupDocketNumber());
					insertValues.put("PickupFromDatetime",	pickUpItem.getPickupFromDatetime());
					insertValues.put("PickupLegNumber",
							pickUpItem.getPickupLegNumber());
					insertValues.put("PickupRunNumber",
							pickUpItem.getPickupRunNumber());
					insertValues.put("PickupToDatetime",
							pickUpItem.getPickupToDatetime());
					insertValues.put("DeliveryEndDate",
							pickUpItem.getDeliveryEndDate());
					insertValues.put("DeliveryStartDate",
							pickUpItem.getDeliveryStartDate());
					insertValues.put("PickupType",
							pickUpItem.getPickupServiceTypeId());
					insertValues.put("PickupUponDeliveryFlag",
							pickUpItem.getPickupUponDeliveryFlag());
					insertValues.put("CustomerIndicator", pickUpItem.getCustomerIndicator());
					insertValues.put("pickUpIsPlanned", pickUpItem.getPlannedStatus());
					insertValues.put("OrderReferenceId", pickUpItem.getOrderReferenceId());
					insertValues.put("SequenceOrder", pickUpItem.getPickupSequenceOrder());
					insertValues.put("pickUpCalculatedStartDate", pickUpItem.getCalculatedStartDate());
					insertValues.put("pickUpCalculatedEndDate", pickUpItem.getCalculatedEndDate());
					insertValues.put("pickUpEtaLatitude", pickUpItem.getEtaLatitude());
					insertValues.put("pickUPEtaLongitude", pickUpItem.getEtaLongitude());
					insertValues.put("startTimeWindow", pickUpItem.getStartTimeWindow());
					insertValues.put("endTimeWindow", pickUpItem.getEndTimeWindow());
					if(pickUpItem.getDeliveryAddress() != null){
						String deliveryAdd=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryAddress().trim());
						insertValues.put("DeliveryAddress", deliveryAdd);
						}
						else
						insertValues.put("DeliveryAddress", pickUpItem.getDeliveryAddress());	
					if (pickUpItem.getDeliveryCompany()!=null) {
						String deliveryComp=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryCompany().trim());
						insertValues.put("DeliveryCompany", deliveryComp);
						} else
							insertValues.put("DeliveryCompany", pickUpItem.getDeliveryCompany());
						if (pickUpItem.getDeliveryContactNumber()!= null) {
							String deliveryContact = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryContactNumber().trim());
							insertValues.put("DeliveryContactNumber", deliveryContact);
							} else
								insertValues.put("DeliveryContactNumber", pickUpItem.getDeliveryContactNumber());
						if (pickUpItem.getDeliveryName()!= null) {
							String deliveryName = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryName().trim());
							insertValues.put("DeliveryName", deliveryName);
						} else
							insertValues.put("DeliveryName", pickUpItem.getDeliveryName());
						insertValues.put("AmountCollected",
								pickUpItem.getPickAmountCollected());
						insertValues.put("PickupAttemptDateTime",
								pickUpItem.getPickUpAttemptDateTime());
						// The creation time is the moment of this insert in UTC, not a value taken
						// from the job.
						insertValues.put("PickupCreatedDateTime", EzyTrakUtils.getDateTimeInUtc());
						if(pickUpItem.getPickUpSignature()!= null){
						String signature=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickUpSignature().trim());
						insertValues.put("Signature", signature);}
						else
							insertValues.put("Signature", pickUpItem.getPickUpSignature());
						// Photo names are stored as one comma-joined string, and retrieveRecords
						// splits it on commas, so a name that contains a comma comes back as two
						// entries. StringUtils.join turns a null list into null and an empty list
						// into an empty string.
						insertValues.put("AttemptPhotoImage", StringUtils.join(pickUpItem.getAttemptPhotoImageList(), ","));
						insertValues.put("TerminalID",
								pickUpItem.getPickUpTermialId());
						insertValues.put("StatusCode",
								pickUpItem.getPickupJobStatus());
						insertValues.put("ReasonCode",
								pickUpItem.getPickupReasonCode());
						insertValues.put("Remarks",
								pickUpItem.getPickupRemarks());
						insertValues.put("PaymentMode",
								pickUpItem.getPickupPaymentMode());
						insertValues.put("PaymentModeID",
								pickUpItem.getPickUpPaymentModeId());
						insertValues.put("TerminalID",
								pickUpItem.getPickUpTermialId());
						insertValues.put("TransactionReferenceNumber",
								pickUpItem.getPickupTrxRefernce());
						insertValues.put("Latitude",
								pickUpItem.getPickupLatitude());
						insertValues.put("Longitude",
								pickUpItem.getPickupLongitude());
						insertValues.put("CustomerRating",
								pickUpItem.getPickupCustomerRating());
						// PikcupSort orders the job list: LPA is 0, LPO with a job ID not starting
						// with EZM is 1, LPQ is 2, and LPO with an EZM job ID is 3. Any other
						// status leaves the column unset. For an LPO job, a null job ID makes
						// startsWith throw, which ends the batch in the outer catch.
						if("LPA".equalsIgnoreCase(pickUpItem.getPickupJobStatus())){
							insertValues.put("PikcupSort", 0);}
						else if("LPO".equalsIgnoreCase(pickUpItem.getPickupJobStatus()) && !pickUpItem.getPickupJobId().startsWith("EZM")){
							insertValues.put("PikcupSort", 1);}
						else if("LPQ".equalsIgnoreCase(pickUpItem.getPickupJobStatus())){
							insertValues.put("PikcupSort", 2);}
						else if("LPO".equalsIgnoreCase(pickUpItem.getPickupJobStatus()) && pickUpItem.getPickupJobId().startsWith("EZM")){
							insertValues.put("PikcupSort", 3);}
						// The amount column is first set to the trimmed total and later replaced
						// by the JSON object {Total, PaymentMode, Details:[{Amount, Type}, ...]}
						// once every detail has converted. trim() throws if the total is null.
						boolean isOrderAmountJsonIssue = false;
						if(pickUpItem.getSelectRoutePickupAmount()!=null){
							JSONObject selectRoutePickupAmtObj;
							JSONArray selectRoutePickupAmtArr;
							insertValues.put(AMOUNT, pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal().trim());
							selectRoutePickupAmtObj = null;
							selectRoutePickupAmtArr = null;
							for(int i=0;i<pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().size();i++){
								PayloadDrsItemsAmountDetails amountItem =
										pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().get(i);
								JSONObject amountItemObj = new JSONObject();
								try{
									// The array is created only when the first detail arrives, so
									// a job with an empty detail list keeps it null. org.json's
									// put with a null value removes the key, so that job's JSON
									// then has no Details entry at all.
									if (selectRoutePickupAmtArr == null) {
										selectRoutePickupAmtArr = new JSONArray();
									}
									amountItemObj.put(AMOUNT, amountItem.getPayloadDrsItemsAmountDetailsAmount());
									amountItemObj.put(TYPE, amountItem.getPayloadDrsItemsAmountDetailsType());
									selectRoutePickupAmtArr.put(i, amountItemObj);
								}catch(JSONException e){
									isOrderAmountJsonIssue = true;
									EzyTrakLogger.warning(TAG, e.toString());
								}
							}
							if(!isOrderAmountJsonIssue){
								try{
								selectRoutePickupAmtObj = new JSONObject();
								// Total is stored here without trimming, unlike the plain column
								// value set above.
								selectRoutePickupAmtObj.put(TOTAL, pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
								selectRoutePickupAmtObj.put(PAYMENTMODE, pickUpItem.getSelectRoutePickupAmount().getPaymentMode());
								selectRoutePickupAmtObj.put(DETAILS, selectRoutePickupAmtArr);
							}catch(JSONException e){
								isOrderAmountJsonIssue = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}
							}
							// This result code is provisional; later steps for the same job, and
							// later jobs, overwrite it.
							if(!isOrderAmountJsonIssue){
								insertValues.put(AMOUNT, selectRoutePickupAmtObj.toString());
								mDbResultDTO.setResultCode(0);
							}else{
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
							}

						}
						
						JSONObject selectRoutePickupItemsObj = new JSONObject();
						JSONArray selectRoutePickupItemsArr = new JSONArray();
						// an amount JSON failure also skips the items and the insert
						boolean isPickupItemsJsonIssue = isOrderAmountJsonIssue;
						
						if (!isPickupItemsJsonIssue && pickUpItem.getPickupItems() != null) {
							for (int i = 0; i < pickUpItem.getPickupItems().size(); i++) {
								PickupItems selectRoutePickupItem = pickUpItem.getPickupItems().get(i);
								// Each item with a priority indicator overwrites pickupPriority,
								// so the job keeps the indicator of the last item that has one.
								if(selectRoutePickupItem.getPriorityIndicator()!=null){
									insertValues.put("pickupPriority", selectRoutePickupItem.getPriorityIndicator());
								}
								// A one-piece job whose single item number is empty is stored as a
								// JSON null entry instead of an object. PickupQuantity must parse
								// as an int; null or non-numeric text throws
								// NumberFormatException, which the outer catch handles by stopping
								// the remaining jobs.
								if (Integer.parseInt(pickUpItem.getPickupQuantity()) == 1 && selectRoutePickupItem.getPickupItemNumber() != null && selectRoutePickupItem.getPickupItemNumber().length() == 0) {
									selectRoutePickupItemsArr.put(i, null);
								} else {
									
								JSONObject selectRoutePickupItemObj = new JSONObject();
								try {
									selectRoutePickupItemObj.put(ITEM_NUMBER,
											selectRoutePickupItem.getPickupItemNumber());
									selectRoutePickupItemObj.put(VOLUME_WEIGHT,
											selectRoutePickupItem.getPickupItemVolumeWeight());
									selectRoutePickupItemObj.put(ITEM_WEIGHT,
											selectRoutePickupItem.getPickupItemWeight());
									selectRoutePickupItemObj.put(ITEM_TYPE,	selectRoutePickupItem.getPickupItemType());
									// Entries are put at index i so their positions match the
									// source list.
									selectRoutePickupItemsArr.put(i, selectRoutePickupItemObj);
								} catch (JSONException e) {
									isPickupItemsJsonIssue = true;
									EzyTrakLogger.warning(TAG, e.toString());	
								}
							}
						}
					}
					
					JSONObject selectRoutePickupCollectedItemsObj = new JSONObject();
					JSONArray selectRoutePickupCollectedItemsArr = new JSONArray();
					
					// Collected items are skipped when an earlier JSON step has failed, because
					// the insert for this job is abandoned in that case.
					if (!isPickupItemsJsonIssue && pickUpItem.getPickUpCollectedItems() != null) {
						for (int i = 0; i < pickUpItem.getPickUpCollectedItems().size(); i++) {
							PickupItems selectRoutePickupCollectedItem = pickUpItem.getPickUpCollectedItems().get(i);
							JSONObject selectRoutePickupCollectedItemObj = new JSONObject();
							try {
								selectRoutePickupCollectedItemObj.put(ITEM_NUMBER,
										selectRoutePickupCollectedItem.getPickupItemNumber());
								selectRoutePickupCollectedItemObj.put(VOLUME_WEIGHT,
										selectRoutePickupCollectedItem.getPickupItemVolumeWeight());
								selectRoutePickupCollectedItemObj.put(ITEM_WEIGHT,
										selectRoutePickupCollectedItem.getPickupItemWeight());
								selectRoutePickupCollectedItemObj.put(ITEM_TYPE,	selectRoutePickupCollectedItem.getPickupItemType());
								selectRoutePickupCollectedItemsArr.put(i, selectRoutePickupCollectedItemObj);
							} catch (JSONException e) {
								isPickupItemsJsonIssue = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}
						}
					}
					
					
					insertValues.put("ShipperType", pickUpItem.getShipperType());
					insertValues.put("PickupSpecialInstructions",
							pickUpItem.getPickupNotifyMsg());					
					// The job row is written only when every JSON step has succeeded; otherwise
					// the job is skipped with DB_ERROR and the loop moves on.
					if(!isPickupItemsJsonIssue){
						try {
							selectRoutePickupItemsObj.put(ITEMS, selectRoutePickupItemsArr);
							selectRoutePickupCollectedItemsObj.put(ITEMS, selectRoutePickupCollectedItemsArr);
							insertValues.put("PickupItems", selectRoutePickupItemsObj.toString());
							insertValues.put("CollectedItems", selectRoutePickupCollectedItemsObj.toString());
							// SQLiteDatabase.insert returns the new row ID, or -1 when the insert
							// fails, for example on a constraint conflict, without throwing.
							long rowId = mSQLiteDB.insert("Pickup", null,insertValues);
							// PickupItem rows are added only after the Pickup row exists: one row
							// per listed item, keyed by docket number and upper-cased item number.
							// An item whose number is null throws here.
							if (pickUpItem.getPickupItems() != null && rowId>0) {
								for (int i = 0; i < pickUpItem.getPickupItems().size(); i++) {
									PickupItems selectRoutePickupItem = pickUpItem.getPickupItems().get(i);
									ContentValues insertValue = new ContentValues();
									insertValue.put("PickupDocketNumber" , pickUpItem.getPickupDocketNumber());
									insertValue.put("ItemNumber", selectRoutePickupItem.getPickupItemNumber().toUpperCase());
									if (pickUpItem.getPickUpCollectedItems() != null)
									{
										// contains relies on PickupItems.equals, so a listed item
										// counts as scanned only when an equal object is in the
										// collected list; the same flag also marks it as synced.
										// When the collected list is null, neither column is set.
										boolean scanStatus = pickUpItem.getPickUpCollectedItems().contains(selectRoutePickupItem);
										insertValue.put("ScanStatus", scanStatus ? "True" : "False");
										insertValue.put("SyncedWithServer", scanStatus ? "True" : "False");	
									}
									mSQLiteDB.insert("PickupItem", null, insertValue);
				
								}
							}
							
							// Insert failed, so update the existing row instead
							if(rowId == -1 && pickUpItem != null){
								// The DTO's bundle is replaced with the built values and the job
								// ID, which sends updateRecords into its first branch to overwrite
								// the row for this login and job. The replacement is never undone,
								// so after the loop the DTO holds the bundle of the last job that
								// took this path, without request_data. No PickupItem rows are
								// written for such a job, because rowId is not positive.
								Bundle bundle = new Bundle();
								bundle.putParcelable("CONTENTVALUES_DATA", insertValues);
								bundle.putString("PickupJobID", pickUpItem.getPickupJobId());
								mDbResultDTO.setBundle(bundle);
								updateRecords();
								EzyTrakLogger.debug(TAG, "Going to update pickup job details for :" + pickUpItem.getPickupJobId());
							}else{
								mDbResultDTO.setResultCode(0);
								EzyTrakLogger.debug(TAG, "insertrecord done...");
							}
						} catch (JSONException e) {
							EzyTrakLogger.warning(TAG, e.toString());
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}
					}else{
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}

						}
				
						
			} else {

				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception e) {
			// The remaining jobs are not processed and the call reports code 8.
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
		EzyTrakLogger.debug(TAG, "insert records end");
		}
	}

	/**
	 * Update records in the PickUp table. Set the result code if any Exception occurs
	 */
	@Override
	public void updateRecords() {
		 // Updates one Pickup row of the logged-in user in one of three ways chosen from the
		 // bundle. The first writes ContentValues handed over by insertRecords after a failed
		 // insert. The second writes a driver outcome (status, payment, proof and collected items)
		 // when from_notification is false, and the third refreshes the job's details when it is
		 // true. The row is matched on LoginID and PickupJobID, and a match of zero rows still
		 // reports 0.
		 EzyTrakLogger.debug(TAG, "updateRecords called");
         try
         {
                 ContentValues updateValues = null;
                 long updateRowId = 0;
                 ContentValues updateStatusValues = new ContentValues();
                 boolean isFromNotification = mDbResultDTO.getBundle().getBoolean("from_notification");
                 PickupModel selectRoutePickup = (PickupModel)mDbResultDTO.getBundle().getSerializable("request_data");
                 // get() with a cast is used because insertRecords puts this entry as a
                 // Parcelable; when the key is absent the value is null and one of the other
                 // branches applies.
                 updateValues = (ContentValues)mDbResultDTO.getBundle().get("CONTENTVALUES_DATA");

                 String selectRoutePickupJobID = mDbResultDTO.getBundle().getString("PickupJobID");
                 EzyTrakLogger.debug(TAG, "UpdateRecords In DB :" + selectRoutePickupJobID);

                 // Both entries must be present, and only insertRecords' fallback sets them. Their
                 // ContentValues already hold encrypted and JSON columns, so they are written
                 // unchanged.
                 if (updateValues != null && selectRoutePickupJobID != null) 
                 {
                	 EzyTrakLogger.debug(TAG, "Update records which failed for insertion with Job ID :" + selectRoutePickupJobID);
                     String updateSelection = "LoginID=? AND PickupJobID=?";
                     String[] updateSelectionArgs = new String[] { (EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())).getLoginId("Login_Id_Prefs"), selectRoutePickupJobID };

                     updateRowId = mSQLiteDB.update( "Pickup", updateValues, updateSelection, updateSelectionArgs);
                     EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(updateRowId));
                     EzyTrakLogger.debug(TAG, "update records end");
                     mDbResultDTO.setResultCode(0);
                 }
                 else if (!isFromNotification)
                 {                        
                         // Without request_data this branch reports DB_INPUT_PARAM_ERROR and
                         // leaves the table untouched.
                         if (selectRoutePickup != null)
                         {
                                 boolean isPickUpJsonIssue = false;
                                 updateStatusValues.put("Status", selectRoutePickup.getPickupJobStatus());
                                 EzyTrakLogger.debug(TAG, "Job Status :" + selectRoutePickup.getPickupJobStatus());
                                 updateStatusValues.put( "AmountCollected" , selectRoutePickup.getPickAmountCollected());
                                 updateStatusValues.put("QuantityCollected", selectRoutePickup.getPickUpQtyCollected());
                                 updateStatusValues.put("PickupAttemptDateTime", selectRoutePickup.getPickUpAttemptDateTime());
                                 // getPickupJobStatus() must not be null, because equalsIgnoreCase
                                 // on null throws and the outer catch turns that into DB_ERROR.
                                 // Only an LPA outcome restamps PickupCreatedDateTime with the
                                 // current UTC time.
                                 if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPA")){
                 					updateStatusValues.put("PickupCreatedDateTime", EzyTrakUtils.getDateTimeInUtc());
                 					}
                                 // Uses the same sort keys as insertRecords, except that every LPO
                                 // job gets 1 here whatever its job ID; other statuses keep the
                                 // stored value.
                                 if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPA")){
                                	updateStatusValues.put("PikcupSort", 0);
                                 }
                                 else if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPO")){
                 					updateStatusValues.put("PikcupSort", 1);
                                 }
                                 else if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPQ")){
                 					updateStatusValues.put("PikcupSort", 2);
                                 }
                                 if(selectRoutePickup.getPickUpSignature() != null){
                                	// The signature is encrypted without the trim applied on
                                	// insert, so surrounding spaces are kept.
                                	String signature=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getPickUpSignature());
                                 updateStatusValues.put("Signature", signature); }
                                 else
                                 updateStatusValues.put("Signature", selectRoutePickup.getPickUpSignature());
                                 updateStatusValues.put("AttemptPhotoImage", StringUtils.join(selectRoutePickup.getAttemptPhotoImageList(), ","));
                                 updateStatusValues.put("TerminalID", selectRoutePickup.getPickUpTermialId());
                                 updateStatusValues.put("TransactionReferenceNumber", selectRoutePickup.getPickupTrxRefernce());
                                 updateStatusValues.put("StatusCode", selectRoutePickup.getPickupJobStatus());
                                 updateStatusValues.put("ReasonCode", selectRoutePickup.getPickupReasonCode());
                                 updateStatusValues.put("Remarks", selectRoutePickup.getPickupRemarks());
                                 updateStatusValues.put("PaymentMode", selectRoutePickup.getPickupPaymentMode());
                                 updateStatusValues.put("PaymentModeID", selectRoutePickup.getPickUpPaymentModeId());
                                 updateStatusValues.put("Latitude", selectRoutePickup.getPickupLatitude());
                                 updateStatusValues.put("Longitude", selectRoutePickup.getPickupLongitude());
                                 updateStatusValues.put("CustomerRating", selectRoutePickup.getPickupCustomerRating());
                                 updateStatusValues.put("PickupAttemptDateTime", selectRoutePickup.getPickUpAttemptDateTime());
                                 updateStatusValues.put("CustomerIndicator", selectRoutePickup.getCustomerIndicator());

                                 
                                 JSONObject orderSelectRoutePickupCollectedItemsObj = new JSONObject();
                                 JSONArray orderSelectRoutePickupCollectedItemsArr = new JSONArray();
                                 if (!isPickUpJsonIssue && selectRoutePickup.getPickUpCollectedItems() != null)
                                 {
                                         for (int i = 0; i < selectRoutePickup.getPickUpCollectedItems().size(); i++)
                                         {
                                        	 PickupItems selectRoutePickupCollectedItem = selectRoutePickup.getPickUpCollectedItems().get(i);
                                        	 // Each collected item is marked scanned in PickupItem
                                        	 // before the JSON is built. That helper opens and
                                        	 // closes a connection by itself and only logs its
                                        	 // failures, so this method still reports success when
                                        	 // an item update fails.
                                        	 updatePickupItemStatus(selectRoutePickup.getPickupDocketNumber(), selectRoutePickupCollectedItem.getPickupItemNumber());
                                             JSONObject orderSelectRoutePickupCollectedItemObj = new JSONObject();
                                             try
                                             {
                                            	 	orderSelectRoutePickupCollectedItemObj.put(ITEM_NUMBER, selectRoutePickupCollectedItem.getPickupItemNumber());
                                                    orderSelectRoutePickupCollectedItemObj.put(VOLUME_WEIGHT, selectRoutePickupCollectedItem.getPickupItemVolumeWeight());
                                                    orderSelectRoutePickupCollectedItemObj.put(ITEM_WEIGHT, selectRoutePickupCollectedItem.getPickupItemWeight());
                                                    orderSelectRoutePickupCollectedItemObj.put(ITEM_TYPE, selectRoutePickupCollectedItem.getPickupItemType());
                                                    orderSelectRoutePickupCollectedItemsArr.put(i, orderSelectRoutePickupCollectedItemObj);
                                             }
                                             catch (JSONException e)
                                             {
                                                 isPickUpJsonIssue = true;
                                                    EzyTrakLogger.warning(TAG, e.toString());
                                             }
                                         }
                                 }
                                                
                                   // These identity fields are written even when null, which
                                   // clears any value already stored.
                                   updateStatusValues.put("ShipperType", selectRoutePickup.getShipperType());
                                   updateStatusValues.put("PrimaryTypeID",selectRoutePickup.getPrimaryTypeID());
                                   updateStatusValues.put("IssuingAuthority",selectRoutePickup.getIssuingAuthority());
                                   updateStatusValues.put("IDNumber",selectRoutePickup.getPrimaryIDNumber());
                                   updateStatusValues.put("expiryDate",selectRoutePickup.getExpiryDate());
                                   updateStatusValues.put("SecondaryID",selectRoutePickup.getSecondaryID());
                                   updateStatusValues.put("SecondaryIDNumber", selectRoutePickup.getSecondaryIDNumber());
                                   updateStatusValues.put("DeclarationAcceptanceDatetime", selectRoutePickup.getDeclarationAcceptanceDatetime());
                                   updateStatusValues.put("SecondaryIDNumber",selectRoutePickup.getSecondaryIDNumber());
                                   updateStatusValues.put("PickupSpecialInstructions", selectRoutePickup.getPickupNotifyMsg());
                                   // Only CollectedItems is rewritten on this path; the
                                   // PickupItems column and pickupPriority keep what insertRecords
                                   // stored.
                                   if(!isPickUpJsonIssue){
                                         try{
                                                 orderSelectRoutePickupCollectedItemsObj.put(ITEMS, orderSelectRoutePickupCollectedItemsArr);
                                                 updateStatusValues.put("CollectedItems", orderSelectRoutePickupCollectedItemsObj.toString());

                                                 String updateSelection = "LoginID=? AND PickupJobID=?";
                                                 String[] updateSelectionArgs = new String[] { (EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())).getLoginId("Login_Id_Prefs"), selectRoutePickup.getPickupJobId() };

                                                 // update returns the number of matched rows, which
                                                 // is logged but never checked.
                                                 updateRowId = mSQLiteDB.update("Pickup", updateStatusValues, updateSelection, updateSelectionArgs);
                                                 EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(updateRowId) + " : Job Id Update Success :" + selectRoutePickup.getPickupJobId() + " : Status :" + selectRoutePickup.getPickupJobStatus());
                                                 EzyTrakLogger.debug(TAG, "update records end");
                                                 mDbResultDTO.setResultCode(0);
                                         }
                                         catch (JSONException e)
                                         {
                                        	 EzyTrakLogger.warning(TAG, e.toString());
                                        	 mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                                         }
                                   }else{
                                	   mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                                 }
                         }
                         else
                         {
                                 mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
                         }

                 }
                 else
                 {

                         // Encrypted fields are written only when non-null, so a missing value
                         // keeps the stored one. The plain fields below are written even when null
                         // and so clear the column.
                         if (selectRoutePickup != null)
                         {

                    		 if (selectRoutePickup.getCallerName() != null){
                                 updateStatusValues.put("CallerName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getCallerName()));}
                    		 if (selectRoutePickup.getCallerPhone() != null ){
                                 updateStatusValues.put("CallerPhone", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getCallerPhone()));}
                    		 if (selectRoutePickup.getCustomerAccountNumber() != null){
                                 updateStatusValues.put("CustomerAccountNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getCustomerAccountNumber()));}
                    		 if (selectRoutePickup.getCustomerCostCenter() != null){
                                 updateStatusValues.put("CustomerCostCenter", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getCustomerCostCenter()));}
                    		 if (selectRoutePickup.getCustomerName() != null){
                                 updateStatusValues.put("CustomerName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getCustomerName()));}
                    		 if (selectRoutePickup.getDeliveryAddress() != null){
                                 updateStatusValues.put("DeliveryAddress", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getDeliveryAddress()));}
                    		 if (selectRoutePickup.getDeliveryCompany() != null){
                                 updateStatusValues.put("DeliveryCompany", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getDeliveryCompany()));}
                    		 if (selectRoutePickup.getDeliveryContactNumber() != null){
                                 updateStatusValues.put("DeliveryContactNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getDeliveryContactNumber()));}
                    		 if (selectRoutePickup.getDeliveryName() != null){
                                 updateStatusValues.put("DeliveryName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getDeliveryName()));}
                    		 if (selectRoutePickup.getPickupAddress() != null){
                                 updateStatusValues.put("PickupAddress", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getPickupAddress()));}
                    		 if (selectRoutePickup.getPickupCompanyName() != null){
                                 updateStatusValues.put("PickupCompanyName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getPickupCompanyName()));}
                    		 if (selectRoutePickup.getPickupContactNumber() != null){
                                 updateStatusValues.put("PickupContactNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getPickupContactNumber()));}
                    		 if (selectRoutePickup.getPickupContactPersonName() != null){
                                 updateStatusValues.put("PickupContactPersonName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), selectRoutePickup.getPickupContactPersonName()));}
             
                                 updateStatusValues.put("PickupDocketNumber", selectRoutePickup.getPickupDocketNumber());
                                 updateStatusValues.put("PickupFromDatetime", selectRoutePickup.getPickupFromDatetime());
                                 updateStatusValues.put("PickupLegNumber", selectRoutePickup.getPickupLegNumber());
                                 updateStatusValues.put("PickupRunNumber", selectRoutePickup.getPickupRunNumber());
                                 updateStatusValues.put("PickupToDatetime", selectRoutePickup.getPickupToDatetime());
                                 updateStatusValues.put("DeliveryEndDate", selectRoutePickup.getDeliveryEndDate());
                                 updateStatusValues.put("DeliveryStartDate", selectRoutePickup.getDeliveryStartDate());
                                 updateStatusValues.put("PickupUponDeliveryFlag", selectRoutePickup.getPickupUponDeliveryFlag());
                                 updateStatusValues.put("PickupQuantity", selectRoutePickup.getPickupQuantity());
                                 updateStatusValues.put("PickupType",selectRoutePickup.getPickupServiceTypeId());
                                 updateStatusValues.put("PickupAddressUnitNo", selectRoutePickup.getPickupAddressUnitNo());
                                 updateStatusValues.put("PickupAddressZip", selectRoutePickup.getPickupAddressZip());
                                 updateStatusValues.put("DeliveryAddressUnitNo", selectRoutePickup.getDeliveryAddressUnitNo());
                                 updateStatusValues.put("DeliveryAddressZip", selectRoutePickup.getDeliveryAddressZip());
                                 // PickupCreatedDateTime comes from the model here, whereas the
                                 // insert and outcome paths stamp the current UTC time.
                                 updateStatusValues.put("PickupCreatedDateTime", selectRoutePickup.getPickUpCreatedDateTime());
                                 updateStatusValues.put("TransactionReferenceNumber", selectRoutePickup.getPickupTrxRefernce());
                                 // Same status sort as the outcome branch; a null status throws
                                 // and ends in DB_ERROR.
                                 if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPA")){
                                	updateStatusValues.put("PikcupSort", 0);
                                 }
                                 else if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPO")){
                 					updateStatusValues.put("PikcupSort", 1);
                                 }
                                 else if(selectRoutePickup.getPickupJobStatus().equalsIgnoreCase("LPQ")){
                 					updateStatusValues.put("PikcupSort", 2);
                                 }
                                 
                                 // The amount JSON built here has Total and Details but no
                                 // PaymentMode, and its total is not trimmed. After a refresh, the
                                 // stored amount JSON therefore no longer carries the payment mode
                                 // that insertRecords wrote.
                                 boolean isOrderAmountJsonIssue = false;
                                 if(selectRoutePickup.getSelectRoutePickupAmount()!=null){
                                 	JSONObject orderSelectRoutePickupAmtObj = null;
                                 	JSONArray orderSelectRoutePickupAmtArr = null;
                                 	updateStatusValues.put(AMOUNT, selectRoutePickup.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
                                 	for(int k=0;k<selectRoutePickup.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().size();k++){
                                 		PayloadDrsItemsAmountDetails orderAmountItem = selectRoutePickup.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().get(k);
                                 		JSONObject orderAmountItemObj = new JSONObject();
                                 		try{
                                 			// As on insert, an empty detail list leaves the array
                                 			// null, so the Details key is absent.
                                 			if (orderSelectRoutePickupAmtArr == null) {
                                 				orderSelectRoutePickupAmtArr = new JSONArray();
                                 			}
                                 			orderAmountItemObj.put(AMOUNT, orderAmountItem.getPayloadDrsItemsAmountDetailsAmount());
                                 			orderAmountItemObj.put(TYPE, orderAmountItem.getPayloadDrsItemsAmountDetailsType());
                                 			orderSelectRoutePickupAmtArr.put(k, orderAmountItemObj);
                                 		}catch(JSONException e){
                                 			isOrderAmountJsonIssue = true;
                                 			EzyTrakLogger.warning(TAG, e.toString());
                                 		}
                                 	}
                                     if(!isOrderAmountJsonIssue){
                     					try{
                     						orderSelectRoutePickupAmtObj = new JSONObject();
                     						orderSelectRoutePickupAmtObj.put(TOTAL, selectRoutePickup.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
                     						orderSelectRoutePickupAmtObj.put(DETAILS, orderSelectRoutePickupAmtArr);
                     					}catch(JSONException e){
                     						isOrderAmountJsonIssue = true;
                     						EzyTrakLogger.warning(TAG, e.toString());
                     					}

                     				}
                     				if(!isOrderAmountJsonIssue){
                     					updateStatusValues.put(AMOUNT, orderSelectRoutePickupAmtObj.toString());
                     					// Provisional code; the items step below can still change
                     					// it to DB_ERROR.
                     					mDbResultDTO.setResultCode(0);
                     				}else{
                     					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                     				}	
                                 }
                                 
                                 JSONObject orderSelectRoutePickupItemsObj = new JSONObject();
                                 JSONArray orderSelectRoutePickupItemsArr = new JSONArray();
                                 // an amount JSON failure also skips the items and the update
                                 boolean isJsonIssue = isOrderAmountJsonIssue;
                                 if (!isJsonIssue && selectRoutePickup.getPickupItems() != null)
                                 {

                                         for (int i = 0; i < selectRoutePickup.getPickupItems().size(); i++)
                                         {
                                        	 PickupItems orderSelectRoutePickupItem = selectRoutePickup.getPickupItems().get(i);
                                             JSONObject orderSelectRoutePickupItemObj = new JSONObject();
                                             try
                                             {

                                            	 	// Items written on this path carry ItemNumber,
                                            	 	// VolWeight, Weight and Type.
                                            	 	orderSelectRoutePickupItemObj.put(ITEM_NUMBER, orderSelectRoutePickupItem.getPickupItemNumber());
                                                    orderSelectRoutePickupItemObj.put(VOLUME_WEIGHT, orderSelectRoutePickupItem.getPickupItemVolumeWeight());
                                                    orderSelectRoutePickupItemObj.put(ITEM_WEIGHT, orderSelectRoutePickupItem.getPickupItemWeight());
                                                    orderSelectRoutePickupItemObj.put(ITEM_TYPE, orderSelectRoutePickupItem.getPickupItemType());
                                                    orderSelectRoutePickupItemsArr.put(i, orderSelectRoutePickupItemObj);
                                             }
                                             catch (JSONException e)
                                             {
                                                 isJsonIssue = true;
                                                 EzyTrakLogger.warning(TAG, e.toString());
                                             }
                                         }

                                 }
                                 // Status, AmountCollected, PaymentMode, Signature and
                                 // CollectedItems are not written on this path, so a refresh keeps
                                 // the driver's recorded outcome.
                                 updateStatusValues.put("ShipperType", selectRoutePickup.getShipperType());
                                 updateStatusValues.put("PrimaryTypeID",selectRoutePickup.getPrimaryTypeID());
                                   updateStatusValues.put("IssuingAuthority",selectRoutePickup.getIssuingAuthority());
                                   updateStatusValues.put("IDNumber",selectRoutePickup.getPrimaryIDNumber());
                                   updateStatusValues.put("expiryDate",selectRoutePickup.getExpiryDate());
                                   updateStatusValues.put("SecondaryID",selectRoutePickup.getSecondaryID());

                                         // A JSON failure in either the amount or the items skips
                                         // the update and reports DB_ERROR.
                                         if(!isJsonIssue){
                                                 try{
                                                         orderSelectRoutePickupItemsObj.put(ITEMS, orderSelectRoutePickupItemsArr);
                                                         updateStatusValues.put("PickupItems", orderSelectRoutePickupItemsObj.toString());

                                                         String updateSelection = "LoginID=? AND PickupJobID=?";
                                                         String[] updateSelectionArgs = new String[] { (EzyTrakSharedPreferences.getSharedPreferencesWrapper( EzyTrakApplication.getContext())).getLoginId("Login_Id_Prefs"), selectRoutePickup.getPickupJobId() };

                                                         updateRowId = mSQLiteDB.update("Pickup", updateStatusValues, updateSelection, updateSelectionArgs);
                                                         EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(updateRowId) + " : Job Id Success Update :" + selectRoutePickup.getPickupJobId() + " : Status :" + selectRoutePickup.getPickupJobStatus());
                                                         mDbResultDTO.setResultCode(0);
                                                 }
                                                 catch (JSONException e)
                                                 {
                                                         EzyTrakLogger.warning(TAG, e.toString());
                                                         mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                                                 }
                                         }
                                         else
                                         {
                                                 mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                                         }

                         }
                         else
                         {
                                 mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
                         }
                 }

         }
         catch (Exception e)
         {
        	 EzyTrakLogger.error(TAG, e.toString());
                 mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
         }
}

	
	/**
	 *  Update ETA details in the PickUp table. Set the result code if any Exception occurs
	 */
	@Override
	public void updateEtaDetails() {
		// Applies ETA and planning data to each listed job of the logged-in user. pickUpIsPlanned
		// and SequenceOrder are always written. The other columns are written only when present,
		// so a missing value keeps what is stored. An empty or missing list counts as success.
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

		try {
			ArrayList<PickupModel> selectRoutePickupList = (ArrayList<PickupModel>) mDbResultDTO
					.getBundle().getSerializable("request_data");
			if (selectRoutePickupList != null && selectRoutePickupList.size() > 0) {
				Iterator<PickupModel> pickupItr = selectRoutePickupList.iterator();
				while (pickupItr.hasNext()) {
					PickupModel pickup = pickupItr.next();
					ContentValues updateETADetailsValues = new ContentValues();
					EzyTrakLogger.debug(TAG, "updateEtaDetails called,pickup job details= "+pickup.printEtaDetails());
					String whereClause = "LoginID=? AND PickupJobID=?";
					// The login ID is read again for every job, and each job gets its own update
					// matching its login and job ID.
					String whereArgs[] = new String[] {
							(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
									.getContext())).getLoginId("Login_Id_Prefs"),
							pickup.getPickupJobId() };
					updateETADetailsValues.put("pickUpIsPlanned",
							pickup.getPlannedStatus());
					if(pickup.getOrderReferenceId()!= null){
					updateETADetailsValues.put("OrderReferenceId",
							pickup.getOrderReferenceId());
					}
					updateETADetailsValues.put("SequenceOrder",
							pickup.getPickupSequenceOrder());
					if(pickup.getCalculatedStartDate()!=null){
					updateETADetailsValues.put(
							"pickUpCalculatedStartDate",
							pickup.getCalculatedStartDate());
					}
					if(pickup.getCalculatedEndDate()!=null){
					updateETADetailsValues.put(
							"pickUpCalculatedEndDate",
							pickup.getCalculatedEndDate());}
					if(pickup.getEtaLatitude()!= null){
					updateETADetailsValues.put(
							"pickUpEtaLatitude",
							pickup.getEtaLatitude());}
					if(pickup.getEtaLongitude() != null){
					updateETADetailsValues.put(
							"pickUPEtaLongitude",
							pickup.getEtaLongitude());}
					if(pickup.getStartTimeWindow()!= null){
					updateETADetailsValues.put(
							"startTimeWindow",
							pickup.getStartTimeWindow());}
					if(pickup.getEndTimeWindow()!= null){
					updateETADetailsValues.put(
							"endTimeWindow",
							pickup.getEndTimeWindow());}
					// An empty zip is skipped as well as a null one, so the stored zip used for
					// auto-accept matching and notification grouping is not blanked.
					if (pickup.getPickupAddressZip() != null && !pickup.getPickupAddressZip().isEmpty()){
						updateETADetailsValues.put("PickupAddressZip",
							pickup.getPickupAddressZip());}
					if (pickup.getPickupContactPersonName()!= null){
					// Contact fields are trimmed and encrypted the same way as on insert.
					String contactPerson=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickup.getPickupContactPersonName().trim());
					updateETADetailsValues.put("PickupContactPersonName",contactPerson );}
					if (pickup.getPickupContactNumber()!= null){
					String conatactNumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickup.getPickupContactNumber().trim());
					updateETADetailsValues.put("PickupContactNumber", conatactNumber);}
										
					// A job with no local row updates zero rows and is not reported. An exception
					// stops the remaining jobs and sets DB_ERROR.
					long rowsUpdated = mSQLiteDB.update(
							"Pickup", updateETADetailsValues, whereClause,
							whereArgs);
					
					
					EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(rowsUpdated));
				}
				EzyTrakLogger.debug(TAG, "updateEtaDetails records end");
				mDbResultDTO.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(0);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}	
	
	/**
	 * Delete records in the PickUp or PickupItem table. Set the result code if any Exception occurs
	 */
	@Override
	public void deleteRecords() {
		// A FOR_PICK_UP_ITEM flag holding its own key name as its value selects the PickupItem
		// table; anything else deletes from Pickup. The where clause and its arguments come
		// straight from the DTO, and a null selection makes SQLiteDatabase.delete remove every row
		// of the table.
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try {
			String isForPickupItem = mDbResultDTO.getBundle().getString("FOR_PICK_UP_ITEM");
			if (isForPickupItem != null && isForPickupItem.equalsIgnoreCase("FOR_PICK_UP_ITEM")) {
				mSQLiteDB.delete("PickupItem",
						mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
				mDbResultDTO.setResultCode(0);
			} else {
				mSQLiteDB.delete("Pickup",
						mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
				mDbResultDTO.setResultCode(0);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}
	
	/**
	 * Select records in the PickUp table and put them into the result bundle.
	 */
	@Override
	public void retrieveRecords() {
		// Reads Pickup rows into PickupModel objects and stores the list under result_data with
		// code 0. The query uses the DTO's columns, selection, arguments and order, and a null
		// column array selects all columns. Every column read below must be in that projection,
		// because getColumnIndex returns -1 for a missing column.
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = null;
		// When selection, arguments and order are all null, the table is read unfiltered and
		// unordered; if any one of them is set, all three go to the query.
		if (mDbResultDTO.getDbSelection() == null
				&& mDbResultDTO.getDbSelectionArgs() == null
				&& mDbResultDTO.getDbOrderByClause() == null) {
			// This query runs outside the try, so an SQL error here propagates to the caller
			// instead of setting a result code.
			mCursor = mSQLiteDB.query("Pickup",
					mDbResultDTO.getDbColumns(), null, null, null, null, null);
		} else {
			mCursor = mSQLiteDB.query("Pickup",
					mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs(), null, null,
					mDbResultDTO.getDbOrderByClause());
		}
		try {

			PickupModel orderSelectRoutePickup;
			if (mCursor != null) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size:: "+ mCursor.getCount());
				ArrayList<PickupModel> pickUpModels = new ArrayList<PickupModel>();
				// On an empty cursor, moveToFirst leaves the cursor after the last row, so the
				// loop never runs and an empty list is returned with code 0.
				mCursor.moveToFirst();
				while (mCursor.isAfterLast() == false) {
					PayloadDrsItemsAmount orderSelectRoutePickupAmount;
					orderSelectRoutePickup = new PickupModel();
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupJobID"))) {
						orderSelectRoutePickup.setPickupJobId(mCursor
								.getString(mCursor
										.getColumnIndex("PickupJobID")));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_JOB_ID :: "
								+ mCursor.getString(mCursor
										.getColumnIndex("PickupJobID")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Status"))) {
						orderSelectRoutePickup.setPickupJobStatus(mCursor
								.getString(mCursor
										.getColumnIndex("Status")));
					}
					// Every column encrypted on write by insertRecords or updateRecords is
					// decrypted here with the same key.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddress"))) {
						
						String pickupAdd = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString
								(mCursor.getColumnIndex("PickupAddress")));
						orderSelectRoutePickup.setPickupAddress(pickupAdd);
					}
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PaymentMode"))) {
						orderSelectRoutePickup.setPickupPaymentMode(mCursor
								.getString(mCursor
										.getColumnIndex("PaymentMode")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PaymentModeID"))) {
						orderSelectRoutePickup.setPickUpPaymentModeId(mCursor
								.getString(mCursor
										.getColumnIndex("PaymentModeID")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("TransactionReferenceNumber"))) {
						orderSelectRoutePickup.setPickupTrxRefernce(mCursor
								.getString(mCursor
										.getColumnIndex("TransactionReferenceNumber")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupQuantity"))) {
						orderSelectRoutePickup.setPickupQuantity(mCursor
								.getString(mCursor
										.getColumnIndex("PickupQuantity")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CallerName"))) {
						
						String callerName = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("CallerName")));
						orderSelectRoutePickup.setCallerName(callerName);
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CallerPhone"))) {
						String callerPhone = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("CallerPhone")));
						orderSelectRoutePickup.setCallerPhone(callerPhone);
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddressUnitNo"))) {
						orderSelectRoutePickup.setPickupAddressUnitNo(mCursor
								.getString(mCursor
										.getColumnIndex("PickupAddressUnitNo")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupAddressZip"))) {
						orderSelectRoutePickup.setPickupAddressZip(mCursor
								.getString(mCursor
										.getColumnIndex("PickupAddressZip")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryAddressUnitNo"))) {
						orderSelectRoutePickup.setDeliveryAddressUnitNo(mCursor
								.getString(mCursor
										.getColumnIndex("DeliveryAddressUnitNo")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryAddressZip"))) {
						orderSelectRoutePickup.setDeliveryAddressZip(mCursor
								.getString(mCursor
										.getColumnIndex("DeliveryAddressZip")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupCompanyName"))) {
						String companyName=EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("PickupCompanyName")));
						orderSelectRoutePickup.setPickupCompanyName(companyName);
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupContactNumber"))) {
						String conatactNumber=EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("PickupContactNumber")));
						orderSelectRoutePickup.setPickupContactNumber(conatactNumber);
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupContactPersonName"))) {
						String contactPerson = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("PickupContactPersonName")));
						orderSelectRoutePickup.setPickupContactPersonName(contactPerson);
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("CustomerAccountNumber"))) {
						
						String accountnumber = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("CustomerAccountNumber")));
						orderSelectRoutePickup.setCustomerAccountNumber(accountnumber);
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Latitude"))) {
						orderSelectRoutePickup.setPickupLatitude(mCursor
								.getString(mCursor
										.getColumnIndex("Latitude")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Longitude"))) {
						orderSelectRoutePickup.setPickupLongitude(mCursor
								.getString(mCursor
										.getColumnIndex("Longitude")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("CustomerCostCenter"))) {
						
						String costCenter = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("CustomerCostCenter")));
						orderSelectRoutePickup.setCustomerCostCenter(costCenter);
					}

					if (!mCursor.isNull(mCursor
							.getColumnIndex("CustomerName"))) {
						String customerName =EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("CustomerName")));
						orderSelectRoutePickup.setCustomerName(customerName);
					}

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupDocketNumber"))) {
						orderSelectRoutePickup.setPickupDocketNumber(mCursor
								.getString(mCursor
										.getColumnIndex("PickupDocketNumber")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupFromDatetime"))) {
						orderSelectRoutePickup.setPickupFromDatetime(mCursor
								.getString(mCursor
										.getColumnIndex("PickupFromDatetime")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupLegNumber"))) {
						orderSelectRoutePickup.setPickupLegNumber(mCursor
								.getString(mCursor
										.getColumnIndex("PickupLegNumber")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupRunNumber"))) {
						orderSelectRoutePickup.setPickupRunNumber(mCursor
								.getString(mCursor
										.getColumnIndex("PickupRunNumber")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupToDatetime"))) {
						orderSelectRoutePickup.setPickupToDatetime(mCursor
								.getString(mCursor
										.getColumnIndex("PickupToDatetime")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DeliveryEndDate"))) {
						orderSelectRoutePickup.setDeliveryEndDate(mCursor
								.getString(mCursor
										.getColumnIndex("DeliveryEndDate")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DeliveryStartDate"))) {
						orderSelectRoutePickup.setDeliveryStartDate(mCursor
								.getString(mCursor
										.getColumnIndex("DeliveryStartDate")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DeliveryEndDate"))) {
						orderSelectRoutePickup.setDeliveryEndDate(mCursor
								.getString(mCursor
										.getColumnIndex("DeliveryEndDate")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DeliveryStartDate"))) {
						orderSelectRoutePickup.setDeliveryStartDate(mCursor
								.getString(mCursor
										.getColumnIndex("DeliveryStartDate")));
					}
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupType"))) {
						orderSelectRoutePickup.setPickupServiceTypeId(mCursor
								.getString(mCursor
										.getColumnIndex("PickupType")));
					}
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("QuantityCollected"))) {
						orderSelectRoutePickup.setPickUpQtyCollected(mCursor
								.getString(mCursor
										.getColumnIndex("QuantityCollected")));
					}
					
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupUponDeliveryFlag"))) {
						orderSelectRoutePickup.setPickupUponDeliveryFlag(mCursor
								.getString(mCursor
										.getColumnIndex("PickupUponDeliveryFlag")));
					}
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ShipperType"))) {
						// ShipperType, IDNumber, SecondaryIDNumber, pickUpIsPlanned and
						// SequenceOrder are read as ints; all other columns are read as strings.
						orderSelectRoutePickup.setShipperType(mCursor.getInt(mCursor
								.getColumnIndex("ShipperType")));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_SHIPPER_TYPE :: "
								+ mCursor.getInt(mCursor
										.getColumnIndex("ShipperType")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PrimaryTypeID"))) {
						orderSelectRoutePickup.setPrimaryTypeID(mCursor
								.getString(mCursor
										.getColumnIndex("PrimaryTypeID")));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_PRIMARY_ID_TYPE :: "
								+ mCursor.getString(mCursor
										.getColumnIndex("PrimaryTypeID")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("IssuingAuthority"))) {
						orderSelectRoutePickup.setIssuingAuthority(mCursor
								.getString(mCursor
										.getColumnIndex("IssuingAuthority")));
						EzyTrakLogger.debug(TAG,"retrieveRecords PICKUP_ISSUING_AUTHORITY :: "+mCursor.getString(mCursor
										.getColumnIndex("IssuingAuthority")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("IDNumber"))) {
						orderSelectRoutePickup.setPrimaryIDNumber(mCursor
								.getInt(mCursor
										.getColumnIndex("IDNumber")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("expiryDate"))) {
						orderSelectRoutePickup.setExpiryDate(mCursor
								.getString(mCursor
										.getColumnIndex("expiryDate")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("SecondaryID"))) {
						orderSelectRoutePickup.setSecondaryID(mCursor
								.getString(mCursor
										.getColumnIndex("SecondaryID")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DeclarationAcceptanceDatetime"))) {
						orderSelectRoutePickup.setDeclarationAcceptanceDatetime(mCursor
								.getString(mCursor
										.getColumnIndex("DeclarationAcceptanceDatetime")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("SecondaryIDNumber"))) {
						orderSelectRoutePickup.setSecondaryIDNumber(mCursor
								.getInt(mCursor
										.getColumnIndex("SecondaryIDNumber")));
					}
					
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupSpecialInstructions"))) {
						orderSelectRoutePickup.setPickupNotifyMsg(mCursor
								.getString(mCursor
										.getColumnIndex("PickupSpecialInstructions")));
					}
					// A new Gson instance is created for each row and parses that row's amount,
					// item and collected-item JSON.
					Gson gson = new Gson();
					if (!mCursor
							.isNull(mCursor.getColumnIndex(AMOUNT))) {
						String selectRoutePickupAmtDetails = mCursor
								.getString(mCursor
										.getColumnIndex(AMOUNT));
						// The amount column is parsed as a PayloadDrsItemsAmount. Text that is not
						// valid JSON makes Gson throw, and the catch below only logs it, leaving
						// this call without a result code or result_data.
						orderSelectRoutePickupAmount = gson.fromJson(selectRoutePickupAmtDetails, PayloadDrsItemsAmount.class);
						orderSelectRoutePickup
						.setSelectRoutePickupAmount(orderSelectRoutePickupAmount);
					}
					
					String selectRoutePickupItemsDetails = null;

					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupItems"))) {
						selectRoutePickupItemsDetails = mCursor
								.getString(mCursor
										.getColumnIndex("PickupItems"));
					}
					
					// The stored form is {"Items":[...]}. Entries that insertRecords wrote as JSON
					// null come back as null elements in the list.
					if (selectRoutePickupItemsDetails != null) {
						PickupItemsArr selectRoutePickupItemArr = gson
								.fromJson(
										selectRoutePickupItemsDetails,
										PickupItemsArr.class);
						ArrayList<PickupItems> tempPickupItems = new ArrayList<PickupItems>();
						for (PickupItems item : selectRoutePickupItemArr
								.getPickupItems()) {
							tempPickupItems.add(item);
						}
						orderSelectRoutePickup
								.setPickupItems(tempPickupItems);
					}
			
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryAddress"))) {
						String deliveryAdd = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("DeliveryAddress")));
						orderSelectRoutePickup.setDeliveryAddress(deliveryAdd);
					}		
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryCompany"))) {
						String deliveryComp = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("DeliveryCompany")));
						orderSelectRoutePickup.setDeliveryCompany(deliveryComp);
					}		
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryContactNumber"))) {
						String deliveryContact = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("DeliveryContactNumber")));
						orderSelectRoutePickup.setDeliveryContactNumber(deliveryContact);
					}		
					
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryName"))) {
						String deliveryName = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
								.getString(mCursor.getColumnIndex("DeliveryName")));
						orderSelectRoutePickup.setDeliveryName(deliveryName);
					}						
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("AmountCollected"))) {
						orderSelectRoutePickup.setPickAmountCollected(mCursor
								.getString(mCursor
										.getColumnIndex("AmountCollected")));
					}
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupAttemptDateTime"))) {
						orderSelectRoutePickup.setPickUpAttemptDateTime(mCursor
								.getString(mCursor
										.getColumnIndex("PickupAttemptDateTime")));
					}
					
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PickupCreatedDateTime"))) {
						orderSelectRoutePickup.setPickUpCreatedDateTime(mCursor
								.getString(mCursor
										.getColumnIndex("PickupCreatedDateTime")));
					}
					
					String selectRoutePickupCollectedItemsDetails = null;

					if (!mCursor.isNull(mCursor
							.getColumnIndex("CollectedItems"))) {
						selectRoutePickupCollectedItemsDetails = mCursor.getString(mCursor.getColumnIndex("CollectedItems"));
					}
					
					// Collected items use the same {"Items":[...]} form and the same parsing as
					// PickupItems.
					if (selectRoutePickupCollectedItemsDetails != null) {
						PickupItemsArr selectRoutePickupItemArr = gson.fromJson(selectRoutePickupCollectedItemsDetails, PickupItemsArr.class);
						ArrayList<PickupItems> tempPickupItems = new ArrayList<PickupItems>();
						for (PickupItems item : selectRoutePickupItemArr
								.getPickupItems()) {
							tempPickupItems.add(item);
						}
						orderSelectRoutePickup
								.setPickUpCollectedItems(tempPickupItems);
					}
						
						
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("Signature"))) {
							String signature = EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor
									.getString(mCursor.getColumnIndex("Signature")));
							
							orderSelectRoutePickup.setPickUpSignature(signature);
						}
						
						String attemptPhotoImage = null;

						if (!mCursor.isNull(mCursor
								.getColumnIndex("AttemptPhotoImage"))) {
							attemptPhotoImage = mCursor.getString(mCursor.getColumnIndex("AttemptPhotoImage"));
						}
						
						// Splitting on commas reverses the join done on write: a.jpg,b.jpg gives
						// [a.jpg, b.jpg], and an empty stored string gives a one-element list
						// holding an empty string.
						if (attemptPhotoImage != null) {
							ArrayList<String> tempList = new ArrayList<String>(Arrays.asList(attemptPhotoImage.split(",")));							
							orderSelectRoutePickup
									.setAttemptPhotoImageList(tempList);
						}
						
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("TerminalID"))) {
							orderSelectRoutePickup.setPickUpTermialId(mCursor
									.getString(mCursor
											.getColumnIndex("TerminalID")));
						}
						if(!mCursor.isNull(mCursor.getColumnIndex("ReasonCode")))
						{
							orderSelectRoutePickup.setPickupReasonCode(mCursor.getString(mCursor.getColumnIndex("ReasonCode")));	
						}
						else
						{
							// ReasonCode is set to null explicitly when the column is NULL; the
							// other optional fields are simply left at the model's defaults.
							orderSelectRoutePickup.setPickupReasonCode(null);
						}
						
						if(!mCursor.isNull(mCursor.getColumnIndex("Remarks")))
						{
							orderSelectRoutePickup.setPickupRemarks(mCursor.getString(mCursor.getColumnIndex("Remarks")));	
						}
						
						if(!mCursor.isNull(mCursor.getColumnIndex("CustomerRating")))
						{
							orderSelectRoutePickup.setPickupCustomerRating(mCursor.getString(mCursor.getColumnIndex("CustomerRating")));	
						}
						
						
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("LoginID"))) {
								orderSelectRoutePickup.setPickupLoginId(mCursor
										.getString(mCursor
												.getColumnIndex("LoginID")));
						}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("CustomerIndicator"))) {
							orderSelectRoutePickup.setCustomerIndicator(mCursor
									.getString(mCursor
											.getColumnIndex("CustomerIndicator")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("pickUpIsPlanned"))) {
							orderSelectRoutePickup.setPlannedStatus(mCursor
									.getInt(mCursor
											.getColumnIndex("pickUpIsPlanned")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("OrderReferenceId"))) {
							orderSelectRoutePickup.setOrderReferenceId(mCursor
									.getString(mCursor
											.getColumnIndex("OrderReferenceId")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("SequenceOrder"))) {
							orderSelectRoutePickup.setPickupSequenceOrder(mCursor
									.getInt(mCursor
											.getColumnIndex("SequenceOrder")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("pickUpCalculatedStartDate"))) {
							orderSelectRoutePickup.setCalculatedStartDate(mCursor
									.getString(mCursor
											.getColumnIndex("pickUpCalculatedStartDate")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("pickUpCalculatedEndDate"))) {
							orderSelectRoutePickup.setCalculatedEndDate(mCursor
									.getString(mCursor
											.getColumnIndex("pickUpCalculatedEndDate")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("pickUpEtaLatitude"))) {
							orderSelectRoutePickup.setEtaLatitude(mCursor
									.getString(mCursor
											.getColumnIndex("pickUpEtaLatitude")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("pickUPEtaLongitude"))) {
							orderSelectRoutePickup.setEtaLongitude(mCursor
									.getString(mCursor
											.getColumnIndex("pickUPEtaLongitude")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("startTimeWindow"))) {
							orderSelectRoutePickup.setStartTimeWindow(mCursor
									.getString(mCursor
											.getColumnIndex("startTimeWindow")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("endTimeWindow"))) {
							orderSelectRoutePickup.setEndTimeWindow(mCursor
									.getString(mCursor
											.getColumnIndex("endTimeWindow")));
					}
						if (!mCursor
								.isNull(mCursor
										.getColumnIndex("pickupPriority"))) {
							orderSelectRoutePickup.setPriorityIndicator((mCursor
									.getString(mCursor
											.getColumnIndex("pickupPriority"))));

					}
						
					pickUpModels.add(orderSelectRoutePickup);
					mCursor.moveToNext();
				}
				mDbResultDTO.getBundle().putSerializable(
						"result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}
		} catch (Exception e) {
			// Errors while reading rows are only logged: the result code is not changed and
			// result_data is not set.
			EzyTrakLogger.error(TAG, "retrieveRecords :" +e.toString() );
		} finally {
			// The cursor is closed on every path, including after a read error.
			if (mCursor != null) {
				mCursor.close();
			}
		}
	}
	
	/**
	 * Marks the requested pickup jobs as rejected in the PickUp table. Set the result code if any Exception occurs
	 */
	@Override
	public void updateStatus() {
		// Marks every listed job ID of the logged-in user as rejected (LPR) and sets
		// PickupAcceptRejectDate to the current local time. request_data must be an ArrayList of
		// job ID strings, and a null or empty list gives DB_INPUT_PARAM_ERROR. IDs with no local
		// row are skipped silently, and an exception part way through leaves the earlier jobs
		// updated and reports DB_ERROR.
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			ArrayList<String> jobsList = (ArrayList<String>) mDbResultDTO
					.getBundle().getSerializable("request_data");

			if (jobsList != null && jobsList.size() > 0) {
				// One ContentValues is reused for all jobs. Both keys are rewritten on each pass,
				// so only the timestamp can differ between jobs.
				ContentValues updateStatusValues = new ContentValues();
				String selectRoutePickupJobID;
				for (int i = 0; i < jobsList.size(); i++) {
					selectRoutePickupJobID = jobsList.get(i);
					updateStatusValues.put("Status",
							"LPR");
					
					updateStatusValues.put("PickupAcceptRejectDate",
							EzyTrakUtils.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
					String updateWhereClause = "LoginID=? AND PickupJobID=?";
					String[] updateWhereArgs = new String[] {
							(EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication
									.getContext())).getLoginId("Login_Id_Prefs"),
							selectRoutePickupJobID };
					mSQLiteDB.update(
							"Pickup", updateStatusValues,
							updateWhereClause, updateWhereArgs);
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
	
	/**
	 * Get count in the PickUp table and put it into the result bundle.
	 */
	@Override
	public void recordCount() {
		// Counts jobs according to the DTO's request code and puts the count under result_data as
		// an Integer, with code 0. TOTAL_JOBS_COUNT counts the rows matching the DTO's selection,
		// NOTIFICATION_PICKUP_COUNT sums the pending groups counted below, and any other code
		// stores 0.
		EzyTrakLogger.debug(TAG, "recordCount called");
		Cursor mCursor;
		int count = 0;
		if (DBConstants.TOTAL_JOBS_COUNT == mDbResultDTO
				.getRequestOperationCode()) {
			EzyTrakLogger.debug(TAG, "Get job count");
			// The count is the cursor's row count, so the chosen columns do not affect it.
			mCursor = mSQLiteDB.query("Pickup",
					mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs(), null, null, null);

			if (mCursor == null) {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
				return;
			}
			count = mCursor.getCount();
			mCursor.close();
		} else if (DBConstants.NOTIFICATION_PICKUP_COUNT == mDbResultDTO
				.getRequestOperationCode()) {
			// The pending count groups rows by zip, status and PickupAutoProcessed. It keeps only
			// LPN or LPS groups whose PickupAutoProcessed is not 1, and the loop below sums the
			// group counts, so groups of 3 and 2 give 5. A NULL PickupAutoProcessed makes "<>1"
			// evaluate to NULL, so such rows are never counted. Only rows matching the DTO's
			// selection (the logged-in user's) are counted. The status match is case-sensitive,
			// unlike the equalsIgnoreCase checks done in Java.
			String strSQL = "" + "SELECT count(*) PendingCount"
					+ "\n" + "FROM Pickup" + "\n"
					+ "WHERE " + mDbResultDTO.getDbSelection() + "\n"
					+ "GROUP BY PickupAddressZip"
					+ ", status, "
					+ "PickupAutoProcessed" + "\n"
					+ "HAVING status IN ('LPN', 'LPS') AND " 
					+ "PickupAutoProcessed" + "<>1;";
			// The DTO's selection is pasted into the SQL text, and its arguments are bound to the
			// ? marks it contains, so the selection must be a complete condition written with
			// placeholders. A null selection produces WHERE null, which matches no rows and gives
			// a count of 0.
			EzyTrakLogger.debug(TAG, "query: " + strSQL);
			// rawQuery's third argument is a CancellationSignal; null means the query cannot be
			// cancelled.
			mCursor = mSQLiteDB.rawQuery(strSQL, mDbResultDTO.getDbSelectionArgs(), null);
			EzyTrakLogger.debug(TAG, "cursor size: " + mCursor.getCount());
			mCursor.moveToFirst();
			// Each result row holds one group's count, and the counts are added up, so no groups
			// gives 0.
			while (mCursor.isAfterLast() == false) {
				if (!mCursor.isNull(mCursor
						.getColumnIndex("PendingCount"))) {
					count = count
							+ mCursor.getInt(mCursor
									.getColumnIndex("PendingCount"));
				}
				mCursor.moveToNext();
			}
			mCursor.close();
		}
		EzyTrakLogger.debug(TAG, "DB Count :" + count);
		mDbResultDTO.getBundle().putSerializable("result_data",
				count);
		mDbResultDTO.setResultCode(0);
	}

	public Bundle getPickupCount(boolean isThreaded) {
		// Whether a count is produced depends on the request code in the DTO. With isThreaded
		// true, the count arrives in the handler message and null is returned.
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		return getResult(isThreaded);
	}

	/**
	 * This overload only goes through getResult; the no-argument updateEtaDetails is the one that
	 * writes the rows on an open connection.
	 */
	public Bundle updateEtaDetails(boolean isThreaded) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(isThreaded);
	}
	
	/**
	 * Checks if Pickup Item no exists in the PickupItem local Table
	 *@return boolean 
	 */
	public boolean isPickupItemNumberExists(String pickupItemNum) {
		// Counts PickupItem rows with this item number whose ScanStatus is 'True' and returns true
		// when there is at least one. It sets result code 44 when a row is found and 45 otherwise;
		// on a query error it logs, leaves the result code unchanged and returns false. It uses
		// mSQLiteDB directly, so a connection must already be open, as it is when insertRecords
		// calls it.
		EzyTrakLogger.debug(TAG,"isPickupItemNumberExists called");
		Cursor mCursor = null;
		boolean isItemNumberExist = false;
		try{
			
            String query = "SELECT COUNT(*) FROM PickupItem WHERE ItemNumber = ? AND ScanStatus = 'True'";
            // insertRecords stores item numbers upper-cased, so a number passed in a different
            // case may not match those rows.
            mCursor = mSQLiteDB.rawQuery(query, new String[]{pickupItemNum});
            // COUNT(*) always yields exactly one row, so moveToFirst succeeds and the count alone
            // decides the code.
            if (mCursor.moveToFirst()) {
            	int pickupItemNumberCount= mCursor.getInt(0);
               	if(pickupItemNumberCount> 0){
            		isItemNumberExist = true;
					mDbResultDTO.setResultCode(44);
				}else{
					mDbResultDTO.setResultCode(45);
                }
               	EzyTrakLogger.debug(TAG,"isPickupItemNumberExists count: " + pickupItemNumberCount);
            }
         }
         catch(Exception e){
        	 EzyTrakLogger.error(TAG,"isPickupItemNumberExists :" + e.toString());
         }finally {
	            if (mCursor != null && !mCursor.isClosed()){
	            	mCursor.close();
	            } 
         }
			
		return isItemNumberExist;
		
	}
}
