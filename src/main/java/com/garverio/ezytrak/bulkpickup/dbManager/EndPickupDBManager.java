/*
 * Stores bulk pickup jobs in the local SQLite table "Pickup" and their items in "PickupItem", and
 * updates, reads, counts and deletes those rows for the caller's ResultDTO. Each public entry
 * point goes through getResult. With asyn false it returns the inherited execute() result
 * directly. With asyn true it starts backgroundTh, which opens a connection, runs
 * executeDBOperation, always closes the connection, and posts mDbResultDTO to the Handler under
 * "result_msg". The overridden operations read their input from mDbResultDTO's bundle or selection
 * fields, use mSQLiteDB, and report through its result code. When a Pickup insert fails,
 * insertRecords hands the row to updateRecords by replacing the shared bundle. Contact, address
 * and customer text is encrypted with EncryptionManager before it is stored.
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
import com.garverio.ezytrak.model.BulkPickupModel;
import com.garverio.ezytrak.model.BulkPickupModelResponse;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs one database operation per instance, either on the caller's thread or on backgroundTh, and
 * reports the outcome through the ResultDTO given to the constructor.
 */
public class EndPickupDBManager extends DBManager {
	
	private final String TAG = EndPickupDBManager.class.getSimpleName();
	/**
	 * Built in the constructor but not started. A Java Thread can be started only once, so each
	 * instance supports a single asynchronous getResult call.
	 */
	public Thread backgroundTh;
	/**
	 * Receives exactly one message per background run, after the connection is closed.
	 */
	private Handler mResponseHandler = null;
	/**
	 * Keys of the JSON objects written into the PickupItems and CollectedItems columns. ITEM_TYPE
	 * and TYPE hold the same text "Type".
	 */
	private final String ITEM_NUMBER = "ItemNumber";
	private final String VOLUME_WEIGHT = "VolWeight";
	private final String ITEM_WEIGHT = "Weight";
	private final String ITEM_TYPE = "Type";
	private final String ITEMS = "Items";
	/**
	 * Keys of the Amount column's JSON, shaped as {Total, PaymentMode, Details:[{Amount, Type}]}.
	 */
	private final String AMOUNT = "Amount";
	private final String TYPE = "Type";
	private final String DETAILS = "Details";
	private final String PAYMENTMODE = "PaymentMode";
	private final String TOTAL = "Total";
	/**
	 * Read once, when the object is built. Only retrieveRecords uses this field. The other methods
	 * read the login id from preferences again on each call.
	 */
	private final String LOGIN_ID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");

	public EndPickupDBManager(final Handler responseHandler, final ResultDTO dbResultDTO) {
		super(dbResultDTO);

		EzyTrakLogger.debug(TAG, "BulkPickUpDBManager() called");

		mResponseHandler = responseHandler;

		// The worker only exists here. Nothing runs until getResult(true) calls start().
		backgroundTh = new Thread(new Runnable() {
			@Override
			public void run() {
				EzyTrakLogger.debug(TAG, "backgroundTh run() called");
				Message msgObj = mResponseHandler.obtainMessage();
				Bundle bundle = new Bundle();

				// The inner try/finally closes the connection even when the operation throws. The
				// outer catch also covers a failure to open it, and in either case marks the DTO
				// with DB_ERROR.
				try {
					getDBConnection();

					try {
						executeDBOperation();
					} finally {
						closeDataBaseConnection();
					}
				} catch (Exception e) {
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					EzyTrakLogger.error(TAG, e.toString());
				}

				// Posted on success and on failure alike, so the handler must inspect the result
				// code rather than treat arrival as success.
				bundle.putSerializable("result_msg", mDbResultDTO);
				msgObj.setData(bundle);
				mResponseHandler.sendMessage(msgObj);
			}
		});

	}

	/**
	 * Returns the Bundle from execute() when asyn is false. Returns null when asyn is true,
	 * because the result then arrives later through mResponseHandler.
	 */
	@Override
	public Bundle getResult(final boolean asyn) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (asyn) {
			backgroundTh.start();
		} else {
			return this.execute();
		}
		return null;
	}

	/**
	 * Logs the call and runs getResult(true). Nothing in this method chooses which operation
	 * executes, and the outcome arrives only through the Handler.
	 */
	public void updatePickupItemRecords() {
		EzyTrakLogger.debug(TAG, "updatePickupItemRecords() called");
		getResult(true);
	}

	public void insertPickUpRecords() {
		EzyTrakLogger.debug(TAG, "insertPickUpRecords() called");
		getResult(true);
	}

	/**
	 * The only wrapper among these that can run synchronously. With asyn false the caller gets
	 * execute()'s Bundle back; with asyn true it gets null.
	 */
	public Bundle retrievePickUpRecords(boolean asyn) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		return getResult(asyn);

	}

	public void updatePickupRecords() {
		EzyTrakLogger.debug(TAG, "updatePickupRecords() called");
		getResult(true);
	}

	/**
	 * Passes asyn through, but discards the Bundle a synchronous run would return. A caller must
	 * read the result from the ResultDTO it supplied.
	 */
	public void deleteAllRecords(boolean asyn) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(asyn);
	}

	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");

		ContentValues insertValues = new ContentValues();
		Iterator<BulkPickupModelResponse> iterator;
		// Unchecked cast. A bundle holding another type under this key fails here or at the first
		// use, and the outer catch turns that into DB_ERROR.
		ArrayList<BulkPickupModelResponse> selectRoutePickup = (ArrayList<BulkPickupModelResponse>) mDbResultDTO.getBundle().getSerializable("request_data");
		try {
			// A null or empty list writes nothing and yields DB_ERROR (see the else branch below),
			// not a zero-record code.
			if (selectRoutePickup != null && selectRoutePickup.size() > 0) {

				EzyTrakLogger.debug(TAG, "insertRecords selectRoutePickup size" + " :: " + selectRoutePickup.size());

				// Shadows the field of the same name with a freshly read value.
				final String LOGIN_ID = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");

				iterator = selectRoutePickup.iterator();
				while (iterator.hasNext()) {
					BulkPickupModelResponse pickUpItem = iterator.next();
					// A fresh ContentValues per job keeps columns from the previous job out of
					// this row.
					insertValues = new ContentValues();

					String status = "";

					// A missing or empty status code is stored as "LPA". The sort code below still
					// tests the raw getStatusCode, not this default.
					if (pickUpItem.getStatusCode() != null && !pickUpItem.getStatusCode().isEmpty())
						status = pickUpItem.getStatusCode();
					else
						status = "LPA";

					insertValues.put("LoginID", LOGIN_ID);
					insertValues.put("PickupJobID", pickUpItem.getPickupJobID());
					insertValues.put("Status", status);
					// Text columns follow one pattern throughout this method: a null value is
					// stored as null, and a non-null value is trimmed, then encrypted with the key
					// from EzyTrakUtils.
					if(pickUpItem.getPickupAddress()==null) {
						insertValues.put("PickupAddress", pickUpItem.getPickupAddress());
					}
					else {
						String pickupAdd=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupAddress().trim());
						insertValues.put("PickupAddress", pickupAdd);
					}
					// The count of listed items; for example, three BulkPickupItems give a
					// PickupQuantity of 3.
					insertValues.put("PickupQuantity", pickUpItem.getPickupItems().size());
					if(pickUpItem.getCallerName()==null) {
						insertValues.put("CallerName", pickUpItem.getCallerName());
					}
					else {
					
					String callerName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCallerName().trim());
					
					insertValues.put("CallerName", callerName);
					}
					if(pickUpItem.getCallerPhone()==null) {
						insertValues.put("CallerPhone", pickUpItem.getCallerPhone());
					}
					else {
					String callerPhone=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCallerPhone().trim());
					
					insertValues.put("CallerPhone", callerPhone);
					}
					if(pickUpItem.getPickupCompanyName()==null) {
						insertValues.put("PickupCompanyName", pickUpItem.getPickupCompanyName());
					}
					else {
					String companyName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupCompanyName().trim());
					
					insertValues.put("PickupCompanyName", companyName);
					}
					if(pickUpItem.getPickupContactNumber()==null) {
						insertValues.put("PickupContactNumber", pickUpItem.getPickupContactNumber());
					}
					else {
					String conatactNumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupContactNumber().trim());
					
					insertValues.put("PickupContactNumber", conatactNumber);
					}
					
					
					// Unit number and zip are stored as plain text, unlike the address fields
					// around them.
					insertValues.put("PickupAddressUnitNo", pickUpItem.getPickupAddressUnitNo());
					insertValues.put("PickupAddressZip", pickUpItem.getPickupAddressZip());
					
					if(pickUpItem.getPickupContactPersonName()==null) {
						insertValues.put("PickupContactPersonName", pickUpItem.getPickupContactPersonName());
					}
					else {
					String contactPerson=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupContactPersonName().trim());
					
					insertValues.put("PickupContactPersonName", contactPerson);
					}
					if(pickUpItem.getCustomerAccountNumber()==null) {
						insertValues.put("CustomerAccountNumber", pickUpItem.getCustomerAccountNumber());
					}
					
					else {
					String accountnumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCustomerAccountNumber().trim());
					
					insertValues.put("CustomerAccountNumber", accountnumber);
					}
					
					if(pickUpItem.getCustomerCostCenter()==null) {
						insertValues.put("CustomerCostCenter", pickUpItem.getCustomerCostCenter());
					}
					else {
					String costCenter=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCustomerCostCenter().trim());
					
					insertValues.put("CustomerCostCenter", costCenter);
					
					}
					
					if(pickUpItem.getCustomerName()==null) {
						insertValues.put("CustomerName", pickUpItem.getCustomerName());
					}
					else {
					String customerName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCustomerName().trim());
					
					insertValues.put("CustomerName", customerName);
					}
					// Docket number, run, leg and date fields are copied unencrypted and may be
					// null.
					insertValues.put("PickupDocketNumber", pickUpItem.getPickupDocketNumber());
					insertValues.put("PickupFromDatetime", pickUpItem.getPickupFromDatetime());
					insertValues.put("PickupLegNumber", pickUpItem.getPickupLegNumber());
					insertValues.put("PickupRunNumber", pickUpItem.getPickupRunNumber());
					insertValues.put("PickupToDatetime", pickUpItem.getPickupToDatetime());
					insertValues.put("DeliveryEndDate", pickUpItem.getDeliveryEndDate());
					insertValues.put("DeliveryStartDate", pickUpItem.getDeliveryStartDate());
					insertValues.put("PickupUponDeliveryFlag", pickUpItem.getPickupUponDeliveryFlag());
					insertValues.put("OrderReferenceId", pickUpItem.getOrderReferenceId());
					
					
					if(pickUpItem.getDeliveryAddress()==null) {
						insertValues.put("DeliveryAddress", pickUpItem.getDeliveryAddress());
					}
					else {
					String deliveryAdd=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryAddress().trim());
					
					insertValues.put("DeliveryAddress", deliveryAdd);
					}
					
					if(pickUpItem.getDeliveryCompany()==null) {
						insertValues.put("DeliveryCompany", pickUpItem.getDeliveryCompany());
					}
					else {
					String deliveryComp=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryCompany().trim());
					
					insertValues.put("DeliveryCompany", deliveryComp);
					}
					if(pickUpItem.getDeliveryContactNumber()==null) {
						insertValues.put("DeliveryContactNumber", pickUpItem.getDeliveryContactNumber());
					}
					else {
					String deliveryContact=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryContactNumber().trim());
					
					insertValues.put("DeliveryContactNumber", deliveryContact);
					}
					
					if(pickUpItem.getDeliveryName()==null) {
						insertValues.put("DeliveryName", pickUpItem.getDeliveryName());
					}
					else {
					String deliveryName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryName().trim());
					
					insertValues.put("DeliveryName", deliveryName);
					}
					
					// Stamps the row with the device's current UTC time, not a time from the
					// response.
					insertValues.put("PickupCreatedDateTime", EzyTrakUtils.getDateTimeInUtc());

					/**
					 * LPO jobs get sort code 1, or 3 for EZM jobs. No sort
					 * code is set here for other statuses.
					 */
					if ("LPO".equalsIgnoreCase(pickUpItem.getStatusCode()) && !pickUpItem.getPickupJobID().startsWith("EZM")) {
						// The status match ignores case, so "lpo" also qualifies. For example, job
						// "EZM0042" with status "LPO" gets PikcupSort 3, and job "A17" gets 1. A
						// job with any other status leaves the column unset in this insert.
						insertValues.put("PikcupSort", 1);
					} else if ("LPO".equalsIgnoreCase(pickUpItem.getStatusCode()) && pickUpItem.getPickupJobID().startsWith("EZM")) {
						insertValues.put("PikcupSort", 3);
					} 

					// Once set, this flag skips every later JSON step for this job and blocks its
					// insert.
					boolean isJsonIssue = false;

					// Amount JSON Array
					if (pickUpItem.getAmount() != null) {
						// The trimmed total is written first. It is replaced by the full Amount
						// JSON below only if every JSON step succeeds.
						insertValues.put("Amount", pickUpItem.getAmount().getPayloadDrsItemsAmountTotal().trim());
						JSONObject amountJsonObject = null;
						JSONObject details;
						JSONArray detailsJsonArray = null;
						// detailsJsonArray is created only inside the loop. With an empty details
						// list it stays null, and org.json's put with a null value drops the key,
						// so Amount then holds only Total and PaymentMode.
						for (int i = 0; i < pickUpItem.getAmount().getPayloadDrsItemsAmountDetails().size(); i++) {
							PayloadDrsItemsAmountDetails payloadDrsItemsAmountDetails;
							payloadDrsItemsAmountDetails = pickUpItem.getAmount().getPayloadDrsItemsAmountDetails().get(i);
							details = new JSONObject();
							try {
								if (detailsJsonArray == null) detailsJsonArray = new JSONArray();
								details.put(AMOUNT, payloadDrsItemsAmountDetails.getPayloadDrsItemsAmountDetailsAmount());
								details.put(TYPE, payloadDrsItemsAmountDetails.getPayloadDrsItemsAmountDetailsType());
								// Writing at index i keeps each JSON entry at the same position as
								// its source detail.
								detailsJsonArray.put(i, details);
							} catch (JSONException e) {
								isJsonIssue = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}
						}
						if (isJsonIssue == false) {
							try {
								amountJsonObject = new JSONObject();
								amountJsonObject.put(TOTAL, pickUpItem.getAmount().getPayloadDrsItemsAmountTotal());
								amountJsonObject.put(PAYMENTMODE, pickUpItem.getAmount().getPaymentMode());
								amountJsonObject.put(DETAILS, detailsJsonArray);
							} catch (JSONException e) {
								isJsonIssue = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}
						}
						if (isJsonIssue == false) {
							insertValues.put("Amount", amountJsonObject.toString());
							// Marks success for the Amount step only. The insert below sets the
							// code again.
							mDbResultDTO.setResultCode(0);
						} else {
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}
					}

					// Child rows are collected first and inserted only after the Pickup row has
					// been attempted.
					ContentValues pickupItemsInsertValues = new ContentValues();
					ArrayList<ContentValues> pickupItemsInsertList = new ArrayList<ContentValues>();

					/**
					 * Build the JSON array of pickup items stored with the
					 * pickup job.
					 */
					JSONObject pickupItemsJsonObject = new JSONObject();
					JSONObject pickupItemsDetails;
					JSONArray pickupItemsDetailsJsonArray = new JSONArray();

					if (isJsonIssue == false && pickUpItem.getPickupItems() != null) {

						for (int i = 0; i < pickUpItem.getPickupItems().size(); i++) {
							BulkPickupItems pickupItems = pickUpItem.getPickupItems().get(i);

							// Here will add Items into Pickup Items table
							pickupItemsInsertValues = new ContentValues();
							pickupItemsInsertValues.put("PickupDocketNumber", pickUpItem.getPickupDocketNumber());
							pickupItemsInsertValues.put("ItemNumber", pickupItems.getPickupItemNumber());
							pickupItemsInsertValues.put("ScanStatus", "True");
							pickupItemsInsertList.add(pickupItemsInsertValues);

							// A job whose only item has an empty item number gets a null entry
							// instead of an item object. Its PickupItem row is still queued.
							if (pickUpItem.getPickupItems().size() == 1 && pickupItems.getPickupItemNumber() != null && (pickupItems.getPickupItemNumber().length() == 0)) {
								pickupItemsDetailsJsonArray.put(i, null);
							} else {
								pickupItemsDetails = new JSONObject();
								try {
									pickupItemsDetails.put(ITEM_NUMBER, pickupItems.getPickupItemNumber());
									pickupItemsDetails.put(VOLUME_WEIGHT, pickupItems.getPickupItemVolumeWeight());
									pickupItemsDetails.put(ITEM_WEIGHT, pickupItems.getPickupItemWeight());
									pickupItemsDetails.put(ITEM_TYPE, pickupItems.getPickupItemType());
									pickupItemsDetailsJsonArray.put(i, pickupItemsDetails);
								} catch (JSONException e) {
									EzyTrakLogger.warning(TAG, e.toString());
									isJsonIssue = true;
								}
							}

						}
					}
					
					// CollectedItems is built from the same full item list with the same four
					// keys, so at insert time it includes the empty-number item that PickupItems
					// leaves as null.
					JSONObject collectedItemsJsonObject = new JSONObject();
					JSONObject collectedItemsDetails;
					JSONArray collectedItemsDetailsJsonArray = new JSONArray();

					if (isJsonIssue == false && pickUpItem.getPickupItems() != null) {
						for (int i = 0; i < pickUpItem.getPickupItems().size(); i++) {
							BulkPickupItems collectedItems = pickUpItem.getPickupItems().get(i);
							collectedItemsDetails = new JSONObject();
							try {
								collectedItemsDetails.put(ITEM_NUMBER, collectedItems.getPickupItemNumber());
								collectedItemsDetails.put(VOLUME_WEIGHT, collectedItems.getPickupItemVolumeWeight());
								collectedItemsDetails.put(ITEM_WEIGHT, collectedItems.getPickupItemWeight());
								collectedItemsDetails.put(ITEM_TYPE, collectedItems.getPickupItemType());
								collectedItemsDetailsJsonArray.put(i, collectedItemsDetails);
							} catch (JSONException e) {
								EzyTrakLogger.warning(TAG, e.toString());
								isJsonIssue = true;
							}
						}
					}
					
					insertValues.put("ShipperType", pickUpItem.getShipperType());
					insertValues.put("PickupSpecialInstructions", pickUpItem.getPickupNotifyMsg());

					// The Pickup row and its PickupItem rows are written only when no JSON step
					// failed for this job.
					if (isJsonIssue == false) {
						try {
							pickupItemsJsonObject.put(ITEMS, pickupItemsDetailsJsonArray);
							collectedItemsJsonObject.put(ITEMS, collectedItemsDetailsJsonArray);
							insertValues.put("PickupItems", pickupItemsJsonObject.toString());
							insertValues.put("CollectedItems", collectedItemsJsonObject.toString());
							// SQLiteDatabase.insert returns -1 on failure instead of throwing. The
							// item rows below are inserted whatever the parent insert returned.
							long recordId = mSQLiteDB.insert("Pickup", null, insertValues);
							for (ContentValues itemValues : pickupItemsInsertList) {
								mSQLiteDB.insert("PickupItem", null, itemValues);
							}
							// On a failed insert, the prepared values are handed to updateRecords.
							// A new bundle carries the ContentValues and a one-element list
							// holding only the job id. updateRecords then overwrites the existing
							// row with the same LoginID and PickupJobID. The loop keeps its own
							// list reference, so later jobs are unaffected, but mDbResultDTO's
							// original bundle is replaced.
							if (recordId == -1 && pickUpItem != null) {
								Bundle putBundle = new Bundle();
								// updateRecords tests this key first, and its presence selects the
								// overwrite branch.
								putBundle.putParcelable("CONTENTVALUES_DATA", insertValues);
								putBundle.putString("PickupJobID", pickUpItem.getPickupJobID());
								ArrayList<BulkPickupModel> failedModels = new ArrayList<BulkPickupModel>();
								BulkPickupModel failedModel = new BulkPickupModel();
								failedModel.setPickupJobId(pickUpItem.getPickupJobID());
								failedModels.add(failedModel);
								putBundle.putSerializable("request_data", failedModels);

								mDbResultDTO.setBundle(putBundle);

								updateRecords();
								EzyTrakLogger.debug(TAG, "Going to update pickup job details for :" + pickUpItem.getPickupJobID());
							} else {
								mDbResultDTO.setResultCode(0);
								EzyTrakLogger.debug(TAG, "insertrecord done...");
							}
						} catch (JSONException e) {
							EzyTrakLogger.warning(TAG, e.toString());
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}
					} else {
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}
				}
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception e) {
			// A job that throws (no item list, or an LPO job without a job id) ends the batch with
			// code 8, so a partly written batch is not taken for success.
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, e.toString());
		}
		EzyTrakLogger.debug(TAG, "insert records end");
	}

	@Override
	public void updateRecords() {
		EzyTrakLogger.debug(TAG, "updateRecords called");

		ContentValues updateValues = new ContentValues();

		try {
			// Bundle.getBoolean returns false when the key is absent, so callers that never set it
			// get the attempt-result branch.
			boolean isFromNotification = mDbResultDTO.getBundle().getBoolean("from_notification");

			// A missing list makes the size log below throw. The outer catch then reports
			// DB_ERROR.
			ArrayList<BulkPickupModel> pickupModels = (ArrayList<BulkPickupModel>) mDbResultDTO.getBundle().getSerializable("request_data");

			EzyTrakLogger.debug(TAG, "updateRecords:" + pickupModels.size());

			for (BulkPickupModel pickupModel : pickupModels) {
				updateValues = new ContentValues();
				// Read again on every iteration. In practice only insertRecords sets this key,
				// together with a one-job list.
				ContentValues failedInsertValues = (ContentValues) mDbResultDTO.getBundle().get("CONTENTVALUES_DATA");
				String pickupJobId = pickupModel.getPickupJobId();
				if (failedInsertValues != null && pickupJobId != null) {
					EzyTrakLogger.debug(TAG, "Update records which failed for insertion with Job ID :" + pickupJobId);

					String pickUpWhereClause = "LoginID=? AND PickupJobID=?";

					String[] pickUpWhereArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), pickupJobId };

					// SQLiteDatabase.update returns the number of rows changed, not a row id, so 0
					// here means no row matched.
					long recordId = mSQLiteDB.update("Pickup", failedInsertValues, pickUpWhereClause, pickUpWhereArgs);
					EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(recordId));

					EzyTrakLogger.debug(TAG, "update records end");

					mDbResultDTO.setResultCode(0);
				} else if (!isFromNotification) {

					if (pickupModel != null) {
						boolean isJsonIssue = false;

						// A status of null makes the equalsIgnoreCase calls below throw, which
						// aborts the whole batch with DB_ERROR.
						updateValues.put("Status", pickupModel.getPickupJobStatus());
						updateValues.put("AmountCollected", pickupModel.getPickAmountCollected());
						updateValues.put("QuantityCollected", pickupModel.getPickUpQtyCollected());
						updateValues.put("PickupAttemptDateTime", pickupModel.getPickUpAttemptDateTime());

						// An "LPA" status refreshes PickupCreatedDateTime to now.
						if(pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA"))
							updateValues.put("PickupCreatedDateTime", EzyTrakUtils.getDateTimeInUtc());

						// Maps status to PikcupSort: "LPA" gives 0, "LPO" gives 1, "LPQ" gives 2.
						// Any other status leaves the stored sort value unchanged.
						if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {
							updateValues.put("PikcupSort", 0);
						} else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO")) {
							updateValues.put("PikcupSort", 1);
						} else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
							updateValues.put("PikcupSort", 2);
						}

						// A non-null signature is encrypted. A null one is written as null, which
						// clears any stored signature.
						if (pickupModel.getPickUpSignature() != null) {
							String signature=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickUpSignature());
							updateValues.put("Signature", signature);	
						}
						else
							updateValues.put("Signature", pickupModel.getPickUpSignature());
						updateValues.put("TerminalID", pickupModel.getPickUpTermialId());
						updateValues.put("TransactionReferenceNumber", pickupModel.getPickupTrxRefernce());
						updateValues.put("StatusCode", pickupModel.getPickupJobStatus());
						updateValues.put("ReasonCode", pickupModel.getPickupReasonCode());
						updateValues.put("Remarks", pickupModel.getPickupRemarks());
						updateValues.put("PaymentMode", pickupModel.getPickupPaymentMode());
						updateValues.put("PaymentModeID", pickupModel.getPickUpPaymentModeId());
						updateValues.put("Latitude", pickupModel.getPickupLatitude());
						updateValues.put("Longitude", pickupModel.getPickupLongitude());
						updateValues.put("CustomerRating", pickupModel.getPickupCustomerRating());
						updateValues.put("PickupAttemptDateTime", pickupModel.getPickUpAttemptDateTime());
						updateValues.put("CustomerIndicator", pickupModel.getCustomerIndicator());
						
						JSONObject collectedItemsJsonObject = new JSONObject();
						JSONObject collectedItemsDetails;
						JSONArray collectedItemsDetailsJsonArray = new JSONArray();

						// Keeps only items that have an item number and docket number, a
						// ScanStatus of "True" in any case, and a null or empty reason. Each kept
						// item stores only its ItemNumber. A null ScanStatus throws and fails the
						// batch.
						if (isJsonIssue == false && pickupModel.getPickupItemModels() != null) {
							for (int i = 0; i < pickupModel.getPickupItemModels().size(); i++) {
								PickupItemModel collectedItems = pickupModel.getPickupItemModels().get(i);
								
								if (collectedItems != null && collectedItems.getItemNumber() != null && collectedItems.getPickupDocketNumber() != null) {
									boolean isScanned=collectedItems.getScanStatus().equalsIgnoreCase("True");
									boolean isReasonAvailable=collectedItems.getReason()==null || collectedItems.getReason().length()==0;
									if(isScanned&& isReasonAvailable) {
									collectedItemsDetails = new JSONObject();
									try {
										collectedItemsDetails.put(ITEM_NUMBER, collectedItems.getItemNumber());
										// Indexed by the item's position, and org.json pads gaps
										// with null. With three items where only the first and
										// third qualify, the array is [obj, null, obj]. Skipped
										// items at the end leave no trace.
										collectedItemsDetailsJsonArray.put(i, collectedItemsDetails);
									}catch (JSONException e) {
										EzyTrakLogger.warning(TAG, e.toString());
										isJsonIssue = true;
									}
									}
								}
							}
						}
	
						updateValues.put("ShipperType", pickupModel.getShipperType());
						updateValues.put("PrimaryTypeID", pickupModel.getPrimaryTypeID());
						updateValues.put("IssuingAuthority", pickupModel.getIssuingAuthority());
						updateValues.put("IDNumber", pickupModel.getPrimaryIDNumber());
						updateValues.put("expiryDate", pickupModel.getExpiryDate());
						updateValues.put("SecondaryID", pickupModel.getSecondaryID());
						updateValues.put("SecondaryIDNumber", pickupModel.getSecondaryIDNumber());
						updateValues.put("DeclarationAcceptanceDatetime", pickupModel.getDeclarationAcceptanceDatetime());
						updateValues.put("SecondaryIDNumber", pickupModel.getSecondaryIDNumber());
						updateValues.put("PickupSpecialInstructions", pickupModel.getPickupNotifyMsg());

						// The row is written only if every collected-item entry was built.
						// Otherwise this job gets DB_ERROR and is not updated.
						if (isJsonIssue == false) {
							try {
								collectedItemsJsonObject.put(ITEMS, collectedItemsDetailsJsonArray);
								updateValues.put("CollectedItems", collectedItemsJsonObject.toString());
								String pickUpWhereClause = "LoginID=? AND PickupJobID=?";

								String[] pickUpWhereArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), pickupModel.getPickupJobId() };

								// The -1 check is logged only. The code is set to 0 whenever
								// update returns without throwing, including when no row matched.
								long recordId = mSQLiteDB.update("Pickup", updateValues, pickUpWhereClause, pickUpWhereArgs);
								if (recordId == -1) {
									EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(recordId) + " : " + "Job Id Failed update :" + pickupModel.getPickupJobId() + " : Status :" + pickupModel.getPickupJobStatus());
								}
								mDbResultDTO.setResultCode(0);
							} catch (JSONException e) {
								EzyTrakLogger.warning(TAG, e.toString());
								mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
							}
						} else {
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}
					} else {
						mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
					}
				} else {
					// In the notification refresh, each contact and address field is encrypted and
					// written only when non-null, so a null leaves the stored value untouched.
					// Unlike insertRecords, these values are not trimmed before encryption.
					if (pickupModel != null) {
						boolean isJsonIssue = false;
							if(pickupModel.getCallerName()==null) {
							}
							else {
								updateValues.put("CallerName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCallerName()));
							}
							if(pickupModel.getCallerPhone()==null) {
							}
							else {
								updateValues.put("CallerPhone", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCallerPhone()));
							}
							if(pickupModel.getCustomerAccountNumber()==null) {
							}
							else {
								updateValues.put("CustomerAccountNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCustomerAccountNumber()));

							}
							if(pickupModel.getCustomerCostCenter()==null) {
							}
							else {
								updateValues.put("CustomerCostCenter", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCustomerCostCenter()));
							}
							if(pickupModel.getCustomerName()==null) {
							}
							else {
								updateValues.put("CustomerName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCustomerName()));
							}
							if(pickupModel.getDeliveryAddress()==null) {}
							else {
								updateValues.put("DeliveryAddress", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryAddress()));

							}
							if(pickupModel.getDeliveryCompany()==null) {
							}
							else {
								updateValues.put("DeliveryCompany", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryCompany()));

							}
							if(pickupModel.getDeliveryContactNumber()==null) {
							}
							else {
								updateValues.put("DeliveryContactNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryContactNumber()));

							}
							if(pickupModel.getDeliveryName()==null) {
							}
							else {
								updateValues.put("DeliveryName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryName()));
							}
							if(pickupModel.getPickupAddress()==null) {
							}
							else {
								updateValues.put("PickupAddress", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupAddress()));
							}
							if(pickupModel.getPickupCompanyName()==null) {
							}
							else {
								updateValues.put("PickupCompanyName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupCompanyName()));
							}
							if(pickupModel.getPickupContactNumber()==null) {
							}
							else {
								updateValues.put("PickupContactNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupContactNumber()));
							}
							if(pickupModel.getPickupContactPersonName()==null) {
							}
							else {
								updateValues.put("PickupContactPersonName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupContactPersonName()));
							}
							// Unlike the fields above, these plain columns are written even when
							// null, which overwrites stored values with null.
							updateValues.put("PickupDocketNumber", pickupModel.getPickupDocketNumber());
							updateValues.put("PickupFromDatetime", pickupModel.getPickupFromDatetime());
							updateValues.put("PickupLegNumber", pickupModel.getPickupLegNumber());
							updateValues.put("PickupRunNumber", pickupModel.getPickupRunNumber());
							updateValues.put("PickupToDatetime", pickupModel.getPickupToDatetime());
							updateValues.put("DeliveryEndDate", pickupModel.getDeliveryEndDate());
							updateValues.put("DeliveryStartDate", pickupModel.getDeliveryStartDate());
							updateValues.put("PickupUponDeliveryFlag", pickupModel.getPickupUponDeliveryFlag());
							updateValues.put("PickupQuantity", pickupModel.getPickupQuantity());
							updateValues.put("PickupType", pickupModel.getPickupServiceTypeId());
							updateValues.put("PickupAddressUnitNo", pickupModel.getPickupAddressUnitNo());
							updateValues.put("PickupAddressZip", pickupModel.getPickupAddressZip());
							updateValues.put("DeliveryAddressUnitNo", pickupModel.getDeliveryAddressUnitNo());
							updateValues.put("DeliveryAddressZip", pickupModel.getDeliveryAddressZip());
							updateValues.put("PickupCreatedDateTime", pickupModel.getPickUpCreatedDateTime());
							updateValues.put("TransactionReferenceNumber", pickupModel.getPickupTrxRefernce());

							// Uses the same status-to-PikcupSort mapping as the attempt-result
							// branch.
							if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA")) {
								updateValues.put("PikcupSort", 0);
							} else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO")) {
								updateValues.put("PikcupSort", 1);
							} else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ")) {
								updateValues.put("PikcupSort", 2);
							}
							JSONObject pickupItemsDetails;
							// Rebuilds the Amount JSON the same way insertRecords does, but
							// without PaymentMode. An empty details list again drops the Details
							// key.
							if (pickupModel.getSelectRoutePickupAmount() != null) {
								updateValues.put("Amount", pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
								JSONObject amountJsonObject = null;
								JSONObject details;
								JSONArray detailsJsonArray = null;
								for (int i = 0; i < pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().size(); i++) {
									PayloadDrsItemsAmountDetails payloadDrsItemsAmountDetails;

									payloadDrsItemsAmountDetails = pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().get(i);
									details = new JSONObject();
									try {
										if (detailsJsonArray == null) detailsJsonArray = new JSONArray();
										details.put(AMOUNT, payloadDrsItemsAmountDetails.getPayloadDrsItemsAmountDetailsAmount());
										details.put(TYPE, payloadDrsItemsAmountDetails.getPayloadDrsItemsAmountDetailsType());
										detailsJsonArray.put(i, details);
									} catch (JSONException e) {
										isJsonIssue = true;
										EzyTrakLogger.warning(TAG, e.toString());
									}
								}
								if (isJsonIssue == false) {
									try {
										amountJsonObject = new JSONObject();
										amountJsonObject.put(TOTAL, pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
										amountJsonObject.put(DETAILS, detailsJsonArray);
									} catch (JSONException e) {
										isJsonIssue = true;
										EzyTrakLogger.warning(TAG, e.toString());
									}
								}
								if (isJsonIssue == false) {
									updateValues.put("Amount", amountJsonObject.toString());
									mDbResultDTO.setResultCode(0);
								} else {
									mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
								}
							}
							// PickupItems is rewritten with ItemNumber, VolWeight and Weight only.
							// Type is not included in this branch, and CollectedItems is left as
							// stored.
							JSONObject pickupItemsJsonObject = new JSONObject();
							JSONArray pickupItemsJsonArray = new JSONArray();
							if (isJsonIssue == false && pickupModel.getPickupItems() != null) {
								for (int i = 0; i < pickupModel.getPickupItems().size(); i++) {
									BulkPickupItems pickupItems = pickupModel.getPickupItems().get(i);
									pickupItemsDetails = new JSONObject();
									try {
										pickupItemsDetails.put(ITEM_NUMBER, pickupItems.getPickupItemNumber());
										pickupItemsDetails.put(VOLUME_WEIGHT, pickupItems.getPickupItemVolumeWeight());
										pickupItemsDetails.put(ITEM_WEIGHT, pickupItems.getPickupItemWeight());
										pickupItemsJsonArray.put(i, pickupItemsDetails);
									} catch (JSONException e) {
										EzyTrakLogger.warning(TAG, e.toString());
										isJsonIssue = true;
									}
								}
							}
							updateValues.put("ShipperType", pickupModel.getShipperType());
							updateValues.put("PrimaryTypeID", pickupModel.getPrimaryTypeID());
							updateValues.put("IssuingAuthority", pickupModel.getIssuingAuthority());
							updateValues.put("IDNumber", pickupModel.getPrimaryIDNumber());
							updateValues.put("expiryDate", pickupModel.getExpiryDate());
							updateValues.put("SecondaryID", pickupModel.getSecondaryID());

							// An update happens only if every JSON step succeeded. A failure gives
							// this job DB_ERROR.
							if (isJsonIssue == false) {
								try {
									pickupItemsJsonObject.put(ITEMS, pickupItemsJsonArray);
									updateValues.put("PickupItems", pickupItemsJsonObject.toString());
									String pickUpWhereClause = "LoginID=? AND PickupJobID=?";
									String[] pickUpWhereArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), pickupModel.getPickupJobId() };
									long recordId = mSQLiteDB.update("Pickup", updateValues, pickUpWhereClause, pickUpWhereArgs);
									if (recordId == -1) {
										EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(recordId) + " : " + "Job Id Failed Update :" + pickupModel.getPickupJobId() + " : Status :" + pickupModel.getPickupJobStatus());
									}
									mDbResultDTO.setResultCode(0);
								} catch (JSONException e) {
									EzyTrakLogger.warning(TAG, e.toString());
									mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
								}
							} else {
								mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
							}
						} else {
							mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
						}
				}
			}
			EzyTrakLogger.debug(TAG, "update records end");
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");

		try {
			mSQLiteDB.delete("Pickup", mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs());
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void retrieveRecords() {
		String pikcupJobID = mDbResultDTO.getBundle().getString("PICKUP_JOB_ID");		
		
		if(pikcupJobID == null)
			return;

		try {

			// Binds every id as a parameter. For example, "'A1', 'B''2'" becomes the placeholders
			// "?,?" and the arguments [loginId, "A1", "B'2"].
			String[] jobIds = splitJobIds(pikcupJobID);
			StringBuilder placeholders = new StringBuilder();
			String[] queryArgs = new String[jobIds.length + 1];
			// Uses the login id captured when this object was built, not a fresh read.
			queryArgs[0] = String.valueOf(LOGIN_ID);
			for (int i = 0; i < jobIds.length; i++) {
				if (i > 0) {
					placeholders.append(",");
				}
				placeholders.append("?");
				queryArgs[i + 1] = jobIds[i];
			}

			final String strSQL = "SELECT " + "PickupAddressZip" + "," + "PickupJobID" + "," + "Status" + "," + "CollectedItems" + "," + "PickupDocketNumber" + "," + "PickupItems" + "," + "QuantityCollected" + "," + "Latitude" + "," + "Longitude" + "," + "LoginID" + ","
					+ "pickUpEtaLatitude" + "," + "pickUPEtaLongitude" + " FROM " + "Pickup" + " WHERE "
					+ "LoginID" + " = ? AND " + "PickupJobID" + " IN(" + placeholders.toString() + ") AND " + "Status" + " = 'LPA';";
			Cursor mCursor = null;

			mCursor = mSQLiteDB.rawQuery(strSQL, queryArgs, null);
			// A null cursor yields DB_ZERO_RECORDS. A cursor with no rows still yields an empty
			// list with code 0.
			if (null != mCursor) {
				EzyTrakLogger.debug(TAG, "retrieveRecords called:" + mCursor.getCount());
				final ArrayList<BulkPickupModel> pickUpModels = new ArrayList<BulkPickupModel>();
				mCursor.moveToFirst();

				while (!mCursor.isAfterLast()) {
					final BulkPickupModel pickupModel = new BulkPickupModel();

					// Item rows are fetched by this row's docket number, read before the docket
					// null check below.
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupJobID"))) {
						pickupModel.setPickupJobId(mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_JOB_ID :" + mCursor.getString(mCursor.getColumnIndex("PickupJobID")));
						String docketNumber = mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber"));
						ArrayList<PickupItemModel> pickupItemModels = retrievePickupItemRecords(docketNumber);
						pickupModel.setPickupItemModels(pickupItemModels);
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Latitude"))) {
						pickupModel.setPickupLatitude(mCursor.getString(mCursor.getColumnIndex("Latitude")));
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Longitude"))) {
						pickupModel.setPickupLongitude(mCursor.getString(mCursor.getColumnIndex("Longitude")));
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("PickupDocketNumber"))) {
						pickupModel.setPickupDocketNumber(mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber")));
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("QuantityCollected"))) {
						pickupModel.setPickUpQtyCollected(mCursor.getString(mCursor.getColumnIndex("QuantityCollected")));
					}

					// Both JSON columns are decoded into BulkPickupItemsArr with Gson. Values
					// written as null are skipped.
					Gson gson = new Gson();
					String pickupItemsJson = null;

					if (!mCursor.isNull(mCursor.getColumnIndex("PickupItems"))) {
						pickupItemsJson = mCursor.getString(mCursor.getColumnIndex("PickupItems"));
					}
					if (pickupItemsJson != null) {
						final BulkPickupItemsArr pickUpItems = gson.fromJson(pickupItemsJson, BulkPickupItemsArr.class);

						final ArrayList<BulkPickupItems> tempItems = new ArrayList<BulkPickupItems>();

						for (BulkPickupItems pickItem : pickUpItems.getPickupItems()) {
							tempItems.add(pickItem);
						}
						pickupModel.setPickupItems(tempItems);
					}

					String collectedItemsJson = null;

					if (!mCursor.isNull(mCursor.getColumnIndex("CollectedItems"))) {
						collectedItemsJson = mCursor.getString(mCursor.getColumnIndex("CollectedItems"));
					}
					if (collectedItemsJson != null) {
						final BulkPickupItemsArr pickUpItemsCollected = gson.fromJson(collectedItemsJson, BulkPickupItemsArr.class);

						final ArrayList<BulkPickupItems> tempItemsCollected = new ArrayList<BulkPickupItems>();

						for (BulkPickupItems pickItem : pickUpItemsCollected.getPickupItems()) {
							tempItemsCollected.add(pickItem);
						}
						pickupModel.setPickUpCollectedItems(tempItemsCollected);
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("Status"))) {
						pickupModel.setPickupJobStatus(mCursor.getString(mCursor.getColumnIndex("Status")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("LoginID"))) {
						pickupModel.setPickupLoginId(mCursor.getString(mCursor.getColumnIndex("LoginID")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("pickUpEtaLatitude"))) {
						pickupModel.setEtaLatitude(mCursor.getString(mCursor.getColumnIndex("pickUpEtaLatitude")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("pickUPEtaLongitude"))) {
						pickupModel.setEtaLongitude(mCursor.getString(mCursor.getColumnIndex("pickUPEtaLongitude")));
					}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupAddressZip"))) {
						pickupModel.setPickupAddressZip(mCursor.getString(mCursor.getColumnIndex("PickupAddressZip")));
					}

					EzyTrakLogger.debug(TAG, "retrieveRecords:" + pickupModel);
					pickUpModels.add(pickupModel);
					mCursor.moveToNext();
				}
				mCursor.close();
				// The list goes into the DTO's existing bundle, next to the request keys, under
				// "result_data".
				mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, "retrieveRecords :" + e.toString());
		}
	}

	/**
	 * Splits on commas and trims each part. A part wrapped in single quotes loses one quote at
	 * each end, and any doubled quote inside becomes one; for example "'O''Neil'" becomes
	 * "O'Neil". Quoting does not protect commas: "'A,B'" splits into "'A" and "B'", and neither is
	 * unwrapped.
	 */
	private String[] splitJobIds(String jobIds) {
		String[] parts = jobIds.split(",");
		for (int i = 0; i < parts.length; i++) {
			String id = parts[i].trim();
			if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'")) {
				id = id.substring(1, id.length() - 1).replace("''", "'");
			}
			parts[i] = id;
		}
		return parts;
	}

	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			ArrayList<String> pickupJobsList = (ArrayList<String>) mDbResultDTO.getBundle().getSerializable("request_data");

			if (pickupJobsList != null && pickupJobsList.size() > 0) {
				// A single ContentValues is reused because every row gets the same single column.
				ContentValues updateValues = new ContentValues();
				for (String pickupJobId : pickupJobsList) {
					updateValues.put("Status", "LPZ");
					String pickUpWhereClause = "LoginID=? AND PickupJobID=?";

					String[] pickUpWhereArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), pickupJobId };

					mSQLiteDB.update("Pickup", updateValues, pickUpWhereClause, pickUpWhereArgs);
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
		Cursor mCursor = mSQLiteDB.query("Pickup", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(), mDbResultDTO.getDbSelectionArgs(), null, null, null);

		if (mCursor != null) {
			// An empty match gives a count of 0 with result code 0. DB_ZERO_RECORDS is used only
			// for a null cursor.
			final int count = mCursor.getCount();
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + count);
			mDbResultDTO.getBundle().putSerializable("result_data", count);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}
	
	/**
	 * Returns the count through the DTO. The returned Bundle is null when async is true.
	 */
	public Bundle getPickupCount(boolean async){
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		return getResult(async);
	}

	public Bundle updateEtaDetails(boolean async) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(async);
	}

	@Override
	public void updateEtaDetails() {
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");
		try {
			ArrayList<BulkPickupModel> bulkPickupEtaModels = (ArrayList<BulkPickupModel>) mDbResultDTO.getBundle().getSerializable("request_data");

			if (bulkPickupEtaModels != null && bulkPickupEtaModels.size() > 0) {
				
				for (BulkPickupModel pickup : bulkPickupEtaModels) {
					ContentValues updateValues = new ContentValues();
					EzyTrakLogger.debug(TAG, "updateEtaDetails called,pickup job details= "+ pickup.printEtaDetails());
					
					String pickupwhereClause="LoginID=? AND PickupJobID=?";
					
					String[] juArgs ={EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), pickup.getPickupJobId()};
					
					updateValues.put("pickUpIsPlanned", pickup.getPlannedStatus());
					if(pickup.getOrderReferenceId()!=null) {
						updateValues.put("OrderReferenceId", pickup.getOrderReferenceId());
					}
					updateValues.put("SequenceOrder", pickup.getPickupSequenceOrder());
					if(pickup.getCalculatedStartDate()!=null){
					 updateValues.put("pickUpCalculatedStartDate",pickup.getCalculatedStartDate());
					}
					if(pickup.getCalculatedEndDate()!=null){
						updateValues.put("pickUpCalculatedEndDate",pickup.getCalculatedEndDate());
					}
					if(pickup.getEtaLatitude()!=null){
						updateValues.put("pickUpEtaLatitude", pickup.getEtaLatitude());
					}
					if(pickup.getEtaLongitude()!=null){
						updateValues.put("pickUPEtaLongitude", pickup.getEtaLongitude());
					}
					if(pickup.getStartTimeWindow()!=null){
						updateValues.put("startTimeWindow", pickup.getStartTimeWindow());
					}
					if(pickup.getEndTimeWindow()!=null){
						updateValues.put("endTimeWindow", pickup.getEndTimeWindow());
					}

					// An empty zip is skipped as well as a null one, so a blank value never
					// replaces a stored zip.
					if(pickup.getPickupAddressZip()!=null && !pickup.getPickupAddressZip().isEmpty()) {
						updateValues.put("PickupAddressZip", pickup.getPickupAddressZip());

					}
					// Contact number and person name are trimmed, then encrypted, as in
					// insertRecords.
					if(pickup.getPickupContactNumber()==null) {}
					else {
						String conatactNumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickup.getPickupContactNumber().trim());
						
						updateValues.put("PickupContactNumber", conatactNumber);
					}
					if(pickup.getPickupContactPersonName()==null) {}
					else {
						String contactPerson=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickup.getPickupContactPersonName().trim());
						
						updateValues.put("PickupContactPersonName", contactPerson);
					}
					// Each row is updated separately. One throwing update aborts the remaining
					// jobs with DB_ERROR, while rows already updated stay changed.
					long recordId = mSQLiteDB.update("Pickup", updateValues, pickupwhereClause, juArgs);
 					EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(recordId));	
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
	 * Fetch the Pick Up Items for the given Pick up Docket Number with all
	 * item attributes and populate a PickupItemModel instance for each item.
	 * 
	 * @param docketNumber
	 *            pickup Docket Number
	 * @return pickupItems ArrayList of PickupItemModel instances for the items
	 *         under the given pickup Docket Number.
	 */
	private ArrayList<PickupItemModel> retrievePickupItemRecords(String docketNumber) {
		/**
		 * An ArrayList of type PickupItemModel
		 */
		ArrayList<PickupItemModel> pickupItems = new ArrayList<PickupItemModel>();

		/**
		 * The query string for retriving data from PickupItem table
		 */
		final String strSQL = "SELECT " + "PickupItemId" + "," + "PickupDocketNumber" + "," + "ItemNumber"
				+ "," + "ScanStatus" + "," + "Reason" + "," + "Remarks" + ","
				+ "SyncedWithServer" + " FROM " + "PickupItem" + " " + "WHERE " + "PickupDocketNumber" + " = ?;";

		// The cursor is closed in the finally block below, even when reading a row throws.
		Cursor mCursor = null;
		EzyTrakLogger.debug(TAG, "retrieveRecords: " + strSQL);

		// String.valueOf turns a null docket number into the text "null", so the query then
		// matches only rows whose docket is that literal text.
		mCursor = mSQLiteDB.rawQuery(strSQL, new String[] { String.valueOf(docketNumber) }, null);
		if (mCursor != null) {
			try {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " + mCursor.getCount());
				mCursor.moveToFirst();

				while (!mCursor.isAfterLast()) {
					final PickupItemModel model = new PickupItemModel();
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupItemId"))) {
						model.setPickupItemId(mCursor.getString(mCursor.getColumnIndex("PickupItemId")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("PickupDocketNumber"))) {
						model.setPickupDocketNumber(mCursor.getString(mCursor.getColumnIndex("PickupDocketNumber")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("ItemNumber"))) {
						model.setItemNumber(mCursor.getString(mCursor.getColumnIndex("ItemNumber")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("ScanStatus"))) {
						model.setScanStatus(mCursor.getString(mCursor.getColumnIndex("ScanStatus")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Reason"))) {
						model.setReason(mCursor.getString(mCursor.getColumnIndex("Reason")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Remarks"))) {
						model.setRemarks(mCursor.getString(mCursor.getColumnIndex("Remarks")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("SyncedWithServer"))) {
						model.setSyncedWithServer((mCursor.getString(mCursor.getColumnIndex("SyncedWithServer"))));
					}
					pickupItems.add(model);
					mCursor.moveToNext();
				}
			} catch (Exception e) {
				EzyTrakLogger.error(TAG, "retrievePickupItemRecords :" + e.toString());
			} finally {
				mCursor.close();
			}
		}
		// Never null. This is an empty list when the cursor is null or has no rows, and a partial
		// list when reading stops on an exception.
		return pickupItems;
	}
	
}
