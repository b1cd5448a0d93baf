/*
 * Inserts, updates, deletes, counts and reads pickup job rows in a SQLite table named "Pickup",
 * with a shared ResultDTO as both input and output. Input comes in through "request_data" or the
 * DTO's selection and columns, and output goes back through "result_data" and a result code. The
 * public wrappers all go through getResult and differ only in the isAsync flag they pass.
 * Synchronously, getResult returns the Bundle from the inherited execute(). Asynchronously,
 * backgroundTh opens the connection, calls the inherited executeDBOperation, closes the connection
 * and posts the DTO to the caller's Handler. Nested amount details and item lists are stored as
 * JSON strings and turned back into model objects with Gson on read.
 */
package com.garverio.ezytrak.supervisortakeover.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.garverio.ezytrak.EzyTrakApplication;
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

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PickUpDBManager extends DBManager{
	private final String TAG = PickUpDBManager.class.getSimpleName();
	/**
	 * Used only by backgroundTh to post the finished DTO, so a caller that only runs synchronous
	 * calls never touches it.
	 */
	private Handler mResponseHandler = null;	//Handler	
	
	//JSON Details
	private final String ITEM_NUMBER = "ItemNumber";
	/**
	 * Keys for each item object inside the PickupItems and CollectedItems JSON. retrieveRecords
	 * parses these strings back with Gson into PickupItemsArr, so these keys and that model's
	 * field mapping must stay in step.
	 */
	private final String VOLUME_WEIGHT = "VolWeight";
	private final String ITEM_WEIGHT = "Weight";
	private final String ITEMS = "Items";	
	
	/**
	 * Keys for the Amount JSON object ({"Total": ..., "Details": [{"Amount": ..., "Type": ...}]}),
	 * which retrieveRecords parses back into PayloadDrsItemsAmount.
	 */
	private final String AMOUNT = "Amount";
	private final String TYPE = "Type";
	private final String DETAILS = "Details";
	private final String TOTAL = "Total";

	/**
	 * The DTO is handed to DBManager, which exposes it as mDbResultDTO; the operations below read
	 * their input from it and write their result code into it.
	 */
	public PickUpDBManager(Handler responseHandler, ResultDTO dBDTO) {
		super(dBDTO);
		EzyTrakLogger.debug(TAG, "PickUpDBManager() called");
		this.mResponseHandler = responseHandler;
		
	}
	
	/**
	 * 
	 * @param isAsync
	 * @return Result
	 */
	@Override
	public Bundle getResult(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "getResult called");
		
		// With isAsync true the method returns null at once, and the caller gets its result only
		// through the Handler message. With isAsync false the result Bundle comes back directly.
		if(isAsync == true){			
			// A Java Thread can be started only once, so each PickUpDBManager instance can serve
			// at most one asynchronous call; a second async call on the same instance throws
			// IllegalThreadStateException.
			backgroundTh.start();
			return null;
		}else{
			return execute();
		}
	}
	
	
	/**
	 * This method is to insert pickup records
	 */
	public void insertPickUpRecords() {
		EzyTrakLogger.debug(TAG, "insertPickUpRecords() called");
		// Always asynchronous, so the outcome is only available from the "result_msg" DTO posted
		// to the handler.
		getResult(true);		
	}
	
	
	/**
	 * This method is to retrieve pickup records
	 * 
	 * @param isAsync
	 */
	public Bundle retrievePickUpRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		// Passing true returns null, and the list then arrives in the DTO's "result_data" inside
		// the handler message.
		return getResult(isAsync);
	}
	
	/**
	 * This method is to update pickup records
	 * 
	 */
	public void updatePickupRecords() {
		EzyTrakLogger.debug(TAG, "updatePickupRecords() called");
		// Like insertPickUpRecords, this always runs on backgroundTh.
		getResult(true);
	}
	
	/**
	 * This method is to delete all pickup records
	 * @param isAsync
	 */
	public void deleteAllRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isAsync);	
	}
		
	/**
	 * The insertRecords method will insert pickup details in to pickup table
	 * 
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		// One ContentValues is reused for every row in the loop and is cleared at the top of each
		// iteration.
		ContentValues values = new ContentValues();
		
		// Insert expects the "request_data" entry to hold an ArrayList of PickupModel, whereas
		// updateRecords expects a single PickupModel under the same key.
		ArrayList<PickupModel> selectRoutePickup = (ArrayList<PickupModel>) mDbResultDTO.getBundle().getSerializable("request_data");
				
		// A null or empty list inserts nothing and sets DB_ERROR.
		if (selectRoutePickup != null && selectRoutePickup.size()>0) {
			// Read once and stamped on every inserted row. updateRecords later matches rows on
			// this LoginID together with PickupJobID, so both must be present for an update to
			// find the row.
			String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
			for(PickupModel pickUpItem: selectRoutePickup){
				// start each row fresh so no value is carried over from the previous pickup
				values.clear();
				
				values.put("LoginID", loginId);
				values.put("PickupJobID", pickUpItem.getPickupJobId());
				// New rows always start with Status "LPN", whatever the model holds; updateRecords
				// later replaces Status with the model's job status.
				values.put("Status", "LPN");
				values.put("PickupAddress", pickUpItem.getPickupAddress());
				values.put("PickupQuantity", pickUpItem.getPickupQuantity());
				values.put("CallerName", pickUpItem.getCallerName());
				values.put("CallerPhone", pickUpItem.getCallerPhone());
				values.put("PickupCompanyName", pickUpItem.getPickupCompanyName());
				values.put("PickupContactNumber", pickUpItem.getPickupContactNumber());
				values.put("PickupAddressUnitNo", pickUpItem.getPickupAddressUnitNo());
				values.put("PickupAddressZip", pickUpItem.getPickupAddressZip());
				values.put("DeliveryAddressUnitNo", pickUpItem.getDeliveryAddressUnitNo());
				values.put("DeliveryAddressZip", pickUpItem.getDeliveryAddressZip());
				values.put("PickupContactPersonName", pickUpItem.getPickupContactPersonName());
				values.put("CustomerAccountNumber", pickUpItem.getCustomerAccountNumber());
				values.put("CustomerCostCenter", pickUpItem.getCustomerCostCenter());
				values.put("CustomerName", pickUpItem.getCustomerName());
				values.put("PickupDocketNumber", pickUpItem.getPickupDocketNumber());
				values.put("PickupFromDatetime", pickUpItem.getPickupFromDatetime());
				values.put("PickupLegNumber", pickUpItem.getPickupLegNumber());
				values.put("PickupRunNumber", pickUpItem.getPickupRunNumber());
				values.put("PickupToDatetime", pickUpItem.getPickupToDatetime());
				values.put("PickupType", pickUpItem.getPickupServiceTypeId());
				values.put("PickupUponDeliveryFlag", pickUpItem.getPickupUponDeliveryFlag());
				values.put("DeliveryAddress", pickUpItem.getDeliveryAddress());
				values.put("DeliveryCompany", pickUpItem.getDeliveryCompany());
				values.put("DeliveryContactNumber", pickUpItem.getDeliveryContactNumber());
				values.put("DeliveryName", pickUpItem.getDeliveryName());
				values.put("AmountCollected", pickUpItem.getPickAmountCollected());				
				values.put("PickupAttemptDateTime", pickUpItem.getPickUpAttemptDateTime());
				values.put("Signature", pickUpItem.getPickUpSignature());
				values.put("TerminalID", pickUpItem.getPickUpTermialId());
				values.put("ReasonCode", pickUpItem.getPickupReasonCode());
				values.put("Remarks", pickUpItem.getPickupRemarks());
				values.put("TerminalID", pickUpItem.getPickUpTermialId());
				values.put("Latitude", pickUpItem.getPickupLatitude());
				values.put("Longitude", pickUpItem.getPickupLongitude());
				values.put("CustomerRating", pickUpItem.getPickupCustomerRating());
				
				// Set by a JSON failure in the amount block or in either item list. Once set, the
				// later item lists are skipped and this pickup is not inserted.
				boolean amountError = false;
				if(pickUpItem.getSelectRoutePickupAmount() != null){					
					values.put("Amount", pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
					JSONObject amountJsonObject = null;
					JSONArray detailsJsonArray = new JSONArray();
					// Each detail becomes {"Amount": a, "Type": t} at index i. For example, two
					// details produce a two-element Details array in the same order as the model's
					// list.
					for (int i = 0; i < pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().size(); i++) {				
						PayloadDrsItemsAmountDetails item = pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().get(i);				
						JSONObject itemObj = new JSONObject();							
						try {
							itemObj.put(AMOUNT, item.getPayloadDrsItemsAmountDetailsAmount());
							itemObj.put(TYPE, item.getPayloadDrsItemsAmountDetailsType());
							detailsJsonArray.put(i,itemObj);
						} catch (JSONException e) {
							amountError = true;
							EzyTrakLogger.warning(TAG, e.toString());														
						}						
					}
					// The wrapping object is built only if every detail serialised. For example,
					// total "12.50" with one detail gives
					// {"Total":"12.50","Details":[{"Amount":...,"Type":...}]}.
					if(amountError == false){
						try {
							amountJsonObject = new JSONObject();
							amountJsonObject.put(TOTAL, pickUpItem.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
							amountJsonObject.put(DETAILS, detailsJsonArray);
						} catch (JSONException e) {
							amountError = true;
							EzyTrakLogger.warning(TAG, e.toString());							
						}
					}
					if(amountError == false){
						values.put("Amount", amountJsonObject.toString());
						mDbResultDTO.setResultCode(0);
					}else{
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}
				}
				
				JSONObject jsonObject = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				// A null item list still stores {"Items":[]}, because the empty array is wrapped
				// below regardless.
				if (!amountError && pickUpItem.getPickupItems() != null) {					
					for (int i = 0; i < pickUpItem.getPickupItems().size(); i++) {				
						PickupItems item = pickUpItem.getPickupItems().get(i);				
						JSONObject itemObj = new JSONObject();							
						try {
							itemObj.put(ITEM_NUMBER, item.getPickupItemNumber());
							itemObj.put(VOLUME_WEIGHT, item.getPickupItemVolumeWeight());
							itemObj.put(ITEM_WEIGHT, item.getPickupItemWeight());							
							jsonArray.put(i,itemObj);
						} catch (JSONException e) {
							EzyTrakLogger.warning(TAG, e.toString());
							amountError = true;							
						}						
					}
				}
				
				JSONObject jsonObjectCollectedItems = new JSONObject();
				JSONArray jsonArrayCollectedItems = new JSONArray();
				// Collected items use the same per-item layout as PickupItems, so both columns can
				// be parsed with PickupItemsArr.
				if (!amountError && pickUpItem.getPickUpCollectedItems() != null) {					
					for (int i = 0; i < pickUpItem.getPickUpCollectedItems().size(); i++) {				
						PickupItems item = pickUpItem.getPickUpCollectedItems().get(i);				
						JSONObject itemObj = new JSONObject();							
						try {
							itemObj.put(ITEM_NUMBER, item.getPickupItemNumber());
							itemObj.put(VOLUME_WEIGHT, item.getPickupItemVolumeWeight());
							itemObj.put(ITEM_WEIGHT, item.getPickupItemWeight());							
							jsonArrayCollectedItems.put(i,itemObj);
						} catch (JSONException e) {
							EzyTrakLogger.warning(TAG, e.toString());
							amountError = true;							
						}						
					}
				}
				
				
				if(amountError == false){
					try {
						jsonObject.put(ITEMS, jsonArray);
						jsonObjectCollectedItems.put(ITEMS, jsonArrayCollectedItems);
						
						values.put("PickupItems", jsonObject.toString());
						values.put("CollectedItems", jsonObjectCollectedItems.toString());
						
						// SQLiteDatabase.insert returns -1 on failure, which maps to code 8; any
						// row id maps to 0. Because each iteration overwrites the code, the code
						// left after the loop reflects only the last pickup processed.
						long rowId = mSQLiteDB.insert("Pickup", null, values);
						mDbResultDTO.setResultCode(rowId == -1 ? 8 : 0);
					} catch (JSONException e) {						
						EzyTrakLogger.warning(TAG, e.toString());
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}
				}else{
					// The row for this pickup is not inserted, but the loop continues with the
					// next pickup.
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);	
				}					
			}
		} else {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}	
		
		EzyTrakLogger.debug(TAG, "insert records end");
		
	}	
	
	
	/**
	 * The updateRecords method will update an existing record in the pickup table
	 * 
	 */
	@Override
	public void updateRecords() {
		
		EzyTrakLogger.debug(TAG, "updateRecords called");
		try{
			ContentValues values = new ContentValues();
			// Here "request_data" is a single PickupModel rather than a list.
			PickupModel item = (PickupModel) mDbResultDTO.getBundle().getSerializable("request_data");
					
			if (item != null) {
				
				boolean amountError = false;
	
				// Only the status, collection, attempt, signature, terminal, reason, remark,
				// location and rating columns plus CollectedItems are rewritten; address, contact,
				// amount and PickupItems columns keep their inserted values.
				values.put("Status", item.getPickupJobStatus());
				EzyTrakLogger.debug(TAG, "Job Status :"+item.getPickupJobStatus());
				values.put("AmountCollected", item.getPickAmountCollected());
				values.put("QuantityCollected", item.getPickUpQtyCollected());
				values.put("PickupAttemptDateTime", item.getPickUpAttemptDateTime());
				values.put("Signature", item.getPickUpSignature());
				values.put("TerminalID", item.getPickUpTermialId());
				values.put("ReasonCode", item.getPickupReasonCode());
				values.put("Remarks", item.getPickupRemarks());
				values.put("Latitude", item.getPickupLatitude());
				values.put("Longitude", item.getPickupLongitude());
				values.put("CustomerRating", item.getPickupCustomerRating());
				values.put("PickupAttemptDateTime", item.getPickUpAttemptDateTime());
				
				JSONObject jsonObjectCollectedItems = new JSONObject();
				JSONArray jsonArrayCollectedItems = new JSONArray();
				// A null collected list is written as {"Items":[]}, which replaces whatever
				// collected items were stored before.
				if (!amountError && item.getPickUpCollectedItems() != null) {
					for (int i = 0; i < item.getPickUpCollectedItems().size(); i++) {				
						PickupItems pickupItem = item.getPickUpCollectedItems().get(i);				
						JSONObject itemObj = new JSONObject();							
						try {
							itemObj.put(ITEM_NUMBER, pickupItem.getPickupItemNumber());
							itemObj.put(VOLUME_WEIGHT, pickupItem.getPickupItemVolumeWeight());
							itemObj.put(ITEM_WEIGHT, pickupItem.getPickupItemWeight());							
							jsonArrayCollectedItems.put(i,itemObj);
						} catch (JSONException e) {
							EzyTrakLogger.warning(TAG, e.toString());
							amountError = true;
						}
					}
				}
			
				if(amountError == false){
					try {
						jsonObjectCollectedItems.put(ITEMS, jsonArrayCollectedItems);
						values.put("CollectedItems", jsonObjectCollectedItems.toString());
							
						// The row is identified by the current login id from shared preferences
						// and the model's job id, the same pair that insertRecords writes.
						String whereClause = "LoginID=? AND PickupJobID=?";
		                String[] whereArgs = new String[] {
		                		EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"),item.getPickupJobId()};
		                // update returns the number of rows changed. The result code below is 0
		                // even when that number is 0, meaning no row matched.
		                long idValue = mSQLiteDB.update("Pickup",values,whereClause,whereArgs);		                
		                EzyTrakLogger.debug(TAG, "ID:::"+String.valueOf(idValue));
		                EzyTrakLogger.debug(TAG, "update records end");
		                mDbResultDTO.setResultCode(0);
					} catch (JSONException e) {
						EzyTrakLogger.warning(TAG, e.toString());
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}
				}else{
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				}						
			} else {
				//---- error
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}
		}catch(Exception e){
			// Any runtime failure in building or running the update is caught here and reported as
			// DB_ERROR instead of propagating.
			EzyTrakLogger.warning(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	
	/**
	 * The deleteRecords method will delete the records matching the selection from the pickup table
	 * 
	 */
	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		int delete_result = 0;		
		try{
			// Selection and arguments come straight from the DTO; with Android's SQLiteDatabase a
			// null selection deletes every row in the table.
			delete_result = mSQLiteDB.delete("Pickup", mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());	
			// Code 0 when at least one row was removed, 2 when the selection matched nothing.
			if (delete_result > 0) {
				mDbResultDTO.setResultCode(0);
			}else {
				mDbResultDTO.setResultCode(2);
			}
		}catch(Exception e){
			EzyTrakLogger.warning(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
		
	}


	@Override
	public void updateStatus() {
	}


	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		// The count is the number of rows the query returns, so it respects the DTO's selection;
		// no COUNT(*) is used.
		Cursor mCursor = mSQLiteDB.query("Pickup", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);
		if(mCursor != null){			
			int count = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :"+count);
			// Stored as an Integer under "result_data". An empty table gives 0 with result code 0;
			// DB_ZERO_RECORDS is set only for a null cursor.
			mDbResultDTO.getBundle().putSerializable("result_data", count);			
			mDbResultDTO.setResultCode(0);
		}else{
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	
	}

	/**
	 * This method is to retrieve pickup records
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor;
		
		// Both branches query the same table; unfiltered reads happen only when both the selection
		// and its arguments are null.
		if (mDbResultDTO.getDbSelection() == null && mDbResultDTO.getDbSelectionArgs() == null) {
			mCursor = mSQLiteDB.query("Pickup", mDbResultDTO.getDbColumns(), null, null, null, null, null);		
		}else{
			mCursor = mSQLiteDB.query("Pickup", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null );
		}
			
		if (mCursor != null) {  
			ArrayList<PickupModel> pickUpModels = new ArrayList<PickupModel>();
			try {
			// On an empty cursor moveToFirst leaves it after the last row, so the loop never runs
			// and an empty list is returned with code 0.
			mCursor.moveToFirst();	
			while (!mCursor.isAfterLast()) {
				PickupModel pickupModel = new PickupModel();
				// getColumnIndex returns -1 for a column outside the projection, so every column
				// read below must be covered by getDbColumns (null selects all columns).
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))){  
					pickupModel.setPickupJobId(mCursor.getString(mCursor.getColumnIndex("PickupJobID"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("Status"))){  
					pickupModel.setPickupJobStatus(mCursor.getString(mCursor.getColumnIndex("Status"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupAddress"))){  
					pickupModel.setPickupAddress(mCursor.getString(mCursor.getColumnIndex("PickupAddress"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupQuantity"))){  
					pickupModel.setPickupQuantity(mCursor.getString(mCursor.getColumnIndex("PickupQuantity"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("CallerName"))){  
					pickupModel.setCallerName(mCursor.getString(mCursor.getColumnIndex("CallerName"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("CallerPhone"))){  
					pickupModel.setCallerPhone(mCursor.getString(mCursor.getColumnIndex("CallerPhone"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupAddressUnitNo"))){  
					pickupModel.setPickupAddressUnitNo(mCursor.getString(mCursor.getColumnIndex("PickupAddressUnitNo"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupAddressZip"))){  
					pickupModel.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex("PickupAddressZip"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("DeliveryAddressUnitNo"))){  
					pickupModel.setDeliveryAddressUnitNo(mCursor.getString(mCursor.getColumnIndex("DeliveryAddressUnitNo"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("DeliveryAddressZip"))){  
					pickupModel.setDeliveryAddressZip(mCursor.getString(mCursor.getColumnIndex("DeliveryAddressZip"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupCompanyName"))){  
					pickupModel.setPickupCompanyName(mCursor.getString(mCursor.getColumnIndex("PickupCompanyName"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupContactNumber"))){  
					pickupModel.setPickupContactNumber(mCursor.getString(mCursor.getColumnIndex("PickupContactNumber"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupContactPersonName"))){  
					pickupModel.setPickupContactPersonName(mCursor.getString(mCursor.getColumnIndex("PickupContactPersonName"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("CustomerAccountNumber"))){  
					pickupModel.setCustomerAccountNumber(mCursor.getString(mCursor.getColumnIndex("CustomerAccountNumber"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("Latitude"))){  
					pickupModel.setPickupLatitude(mCursor.getString(mCursor.getColumnIndex("Latitude"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("Longitude"))){  
					pickupModel.setPickupLongitude(mCursor.getString(mCursor.getColumnIndex("Longitude"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("CustomerCostCenter"))){  
					pickupModel.setCustomerCostCenter(mCursor.getString(mCursor.getColumnIndex("CustomerCostCenter"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("CustomerName"))){  
					pickupModel.setCustomerName(mCursor.getString(mCursor.getColumnIndex("CustomerName"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupDocketNumber"))){  
					pickupModel.setPickupDocketNumber(mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupFromDatetime"))){  
					pickupModel.setPickupFromDatetime(mCursor.getString(mCursor.getColumnIndex("PickupFromDatetime"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupLegNumber"))){  
					pickupModel.setPickupLegNumber(mCursor.getString(mCursor.getColumnIndex("PickupLegNumber"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupRunNumber"))){  
					pickupModel.setPickupRunNumber(mCursor.getString(mCursor.getColumnIndex("PickupRunNumber"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupToDatetime"))){  
					pickupModel.setPickupToDatetime(mCursor.getString(mCursor.getColumnIndex("PickupToDatetime"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupType"))){  
					pickupModel.setPickupServiceTypeId(mCursor.getString(mCursor.getColumnIndex("PickupType"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupUponDeliveryFlag"))){  
					pickupModel.setPickupUponDeliveryFlag(mCursor.getString(mCursor.getColumnIndex("PickupUponDeliveryFlag"))); 
				}				
				
				// convert JSON string to Object for Amount
				Gson gson = new Gson();
				if(!mCursor.isNull(mCursor.getColumnIndex("Amount"))){
					String amountJsonDetails = mCursor.getString(mCursor.getColumnIndex("Amount"));
					PayloadDrsItemsAmount amountItem = gson.fromJson(amountJsonDetails, PayloadDrsItemsAmount.class);
					pickupModel.setSelectRoutePickupAmount(amountItem); 
				}
				
				// convert JSON string to Object for Pickup items
				String jsonDetails = null;
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupItems"))){  
					jsonDetails = mCursor.getString(mCursor.getColumnIndex("PickupItems"));
				}
				if (jsonDetails != null) {
					// The stored {"Items":[...]} string is parsed into PickupItemsArr, and its
					// items are copied into a new ArrayList for the model.
					PickupItemsArr pickUpItems = gson.fromJson(jsonDetails, PickupItemsArr.class);
					ArrayList<PickupItems> tempItems = new ArrayList<PickupItems>();
					for (PickupItems pickItem : pickUpItems.getPickupItems()) {		
						tempItems.add(pickItem); 
					}					
					pickupModel.setPickupItems(tempItems);
				}
				
				//Delivery - Address
				if(!mCursor.isNull(mCursor.getColumnIndex("DeliveryAddress"))){  
					pickupModel.setDeliveryAddress(mCursor.getString(mCursor.getColumnIndex("DeliveryAddress"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("DeliveryCompany"))){  
					pickupModel.setDeliveryCompany(mCursor.getString(mCursor.getColumnIndex("DeliveryCompany"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("DeliveryContactNumber"))){  
					pickupModel.setDeliveryContactNumber(mCursor.getString(mCursor.getColumnIndex("DeliveryContactNumber"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("DeliveryName"))){  
					pickupModel.setDeliveryName(mCursor.getString(mCursor.getColumnIndex("DeliveryName"))); 
				}				
				
				if(!mCursor.isNull(mCursor.getColumnIndex("AmountCollected"))){  
					pickupModel.setPickAmountCollected(mCursor.getString(mCursor.getColumnIndex("AmountCollected"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("PickupAttemptDateTime"))){  
					pickupModel.setPickUpAttemptDateTime(mCursor.getString(mCursor.getColumnIndex("PickupAttemptDateTime"))); 
				}
				
				// convert JSON string to Object for collected items
				String jsonDetailsCollected = null;
				if(!mCursor.isNull(mCursor.getColumnIndex("CollectedItems"))){  
					jsonDetailsCollected = mCursor.getString(mCursor.getColumnIndex("CollectedItems"));
				}
				
				if (jsonDetailsCollected != null) {
					// Same parsing as PickupItems, applied to the CollectedItems column that both
					// insert and update write.
					PickupItemsArr pickUpItemsCollected = gson.fromJson(jsonDetailsCollected, PickupItemsArr.class);
					ArrayList<PickupItems> tempItemsCollected = new ArrayList<PickupItems>();
					for (PickupItems pickItem : pickUpItemsCollected.getPickupItems()) {		
						tempItemsCollected.add(pickItem); 			
					}					
					pickupModel.setPickUpCollectedItems(tempItemsCollected);
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("Signature"))){  
					pickupModel.setPickUpSignature(mCursor.getString(mCursor.getColumnIndex("Signature"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("TerminalID"))){  
					pickupModel.setPickUpTermialId(mCursor.getString(mCursor.getColumnIndex("TerminalID"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("ReasonCode"))){  
					pickupModel.setPickupReasonCode(mCursor.getString(mCursor.getColumnIndex("ReasonCode"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("Remarks"))){  
					pickupModel.setPickupRemarks(mCursor.getString(mCursor.getColumnIndex("Remarks"))); 
				}
				if(!mCursor.isNull(mCursor.getColumnIndex("CustomerRating"))){  
					pickupModel.setPickupCustomerRating(mCursor.getString(mCursor.getColumnIndex("CustomerRating"))); 
				}
				
				if(!mCursor.isNull(mCursor.getColumnIndex("LoginID"))){  
					pickupModel.setPickupLoginId(mCursor.getString(mCursor.getColumnIndex("LoginID"))); 
				}
				
				EzyTrakLogger.debug(TAG, "PickModel :"+pickupModel.getDeliveryAddressUnitNo());
				pickUpModels.add(pickupModel);
				// Advancing last keeps each row's reads on the current position; without it the
				// loop would never reach isAfterLast.
				mCursor.moveToNext();	
			}		
				
			} finally {
				// The finally block closes the cursor even when a Gson parse or column read throws
				// partway through, in which case no result is stored.
				mCursor.close();
			}
			//-----put the retrieved value in result_data and send it back
			mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);			
			mDbResultDTO.setResultCode(0);		
		}else{			
			EzyTrakLogger.debug(TAG, "cursor empty");
			//-----error mesg
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
		
	}
	

	/**
	 * This thread will execute the insert, update, delete, retrieve operation as background process asynchronously
	 */
	public  Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {			
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// Obtained before any database work so that a message can still be sent when the
			// operation fails.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try{
				// The connection is opened here, and the inner finally closes it whether or not
				// executeDBOperation throws.
				getDBConnection();
				try {
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			}catch(Exception ex){
				// Any exception from connecting or running the operation becomes DB_ERROR, and the
				// message is still posted so the handler always hears back.
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}			
			// The whole DTO is sent under "result_msg", so the handler reads the result code and
			// any "result_data" from it.
			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);			
		}
	});

	/**
	 * This method is to get the pickup count
	 */
	public void getPickupCount() {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		// Always asynchronous; the count arrives in the handler message's DTO under "result_data".
		getResult(true);
	}	

}
