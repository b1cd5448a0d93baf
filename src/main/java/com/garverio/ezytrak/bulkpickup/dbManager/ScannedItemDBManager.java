/*
 * Stores bulk pickup jobs and their items in the local SQLite tables Pickup and PickupItem, and
 * reads them back. Requests and results travel through the inherited mDbResultDTO and its Bundle.
 * The boolean wrappers and insertPickUpRecords all go through getResult, which either runs the
 * base class execute() on the caller's thread or starts backgroundTh. backgroundTh opens the
 * database, runs executeDBOperation, closes the connection and posts the DTO to the response
 * Handler. insertRecords encrypts personal text fields, merges item JSON already stored for the
 * same job, and falls back to updateRecords when the Pickup row cannot be inserted.
 * retrieveRecords and retrievePickupRecords decrypt or parse those columns on the way out.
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
import com.garverio.ezytrak.model.BulkPickupModelAmount;
import com.garverio.ezytrak.model.BulkPickupModelResponse;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.model.PickupScannedItemModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScannedItemDBManager extends DBManager {
	private final String TAG = ScannedItemDBManager.class.getSimpleName();
	/**
	 * ITEM_NUMBER, VOLUME_WEIGHT, ITEM_WEIGHT and ITEM_TYPE are the keys of each item object in
	 * the PickupItems JSON. ITEM_NUMBER is also the PickupItem column name read back in
	 * retrieveRecords.
	 */
	private final String ITEM_NUMBER = "ItemNumber";
	private final String VOLUME_WEIGHT = "VolWeight";
	private final String ITEM_WEIGHT = "Weight";
	private final String ITEM_TYPE = "Type";
	/**
	 * ITEMS is the key of the top-level object that wraps the item array before it is stored in
	 * the PickupItems column.
	 */
	private final String ITEMS = "Items";
	/**
	 * AMOUNT, TYPE, DETAILS, PAYMENTMODE and TOTAL are the keys of the Amount JSON: Total and
	 * PaymentMode at the top, and Details holding Amount/Type pairs. TYPE has the same text as
	 * ITEM_TYPE but is used for a different object.
	 */
	private final String AMOUNT = "Amount";
	private final String TYPE = "Type";
	private final String DETAILS = "Details";
	private final String PAYMENTMODE = "PaymentMode";
	private final String TOTAL = "Total";

	/**
	 * Read by backgroundTh only when run() executes. Assigning it at the end of the constructor is
	 * enough, because the thread cannot run before getResult starts it.
	 */
	private Handler mResponseHandler = null;
	/**
	 * Created once per instance. A Java Thread can be started only once, so a second asynchronous
	 * getResult on the same instance throws IllegalThreadStateException.
	 */
	public Thread backgroundTh = null;

	public ScannedItemDBManager(Handler responseHandler,
			ResultDTO dbResultDTO) {
		super(dbResultDTO);
		backgroundTh = new Thread(new Runnable() {
			public void run() {

				EzyTrakLogger.debug(TAG, "backgroundTh run() called");

				// The Message and Bundle are prepared before any database work, so a reply is sent
				// whether the operation succeeds or fails.
				Message msgObj = mResponseHandler.obtainMessage();
				Bundle bundle = new Bundle();

				try {
					// Get writeable instance of DB
					getDBConnection();
					try {
						executeDBOperation();
					} finally {
						closeDataBaseConnection();
					}
				} catch (Exception ex) {
					// A failure to open the database or to run the operation is reported as
					// DB_ERROR. The DTO is still posted below, so the handler always receives a
					// reply.
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					EzyTrakLogger.error(TAG, ex.toString());
				}

				// The handler reads the whole result DTO from the "result_msg" key, including its
				// result code and any "result_data" placed in its bundle.
				bundle.putSerializable("result_msg",
						mDbResultDTO);
				msgObj.setData(bundle);

				mResponseHandler.sendMessage(msgObj);

			}
		});
		EzyTrakLogger.debug(TAG, "ScannedItemDBManager() called");
		EzyTrakLogger.debug(TAG,
				EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
		mResponseHandler = responseHandler;
	}
	@Override
	public Bundle getResult(boolean asyncRequest) {
		EzyTrakLogger.debug(TAG, "getResult called");
		// The flag name is inverted relative to the wrappers: false runs execute() synchronously
		// and returns its Bundle.
		if (!asyncRequest) {
			return execute();
		}
		// true hands the work to backgroundTh and returns null at once; the result arrives later
		// through mResponseHandler.
		backgroundTh.start();
		return null;
	}

	/**
	 * isSync is passed straight through as asyncRequest, so true starts the background thread and
	 * returns null, and false returns execute()'s Bundle.
	 */
	public Bundle retrievePickUpRecords(boolean isSync) {
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		return getResult(isSync);
	}

	/**
	 * Which operation runs is decided by the base class execute/executeDBOperation. The local
	 * deleteRecords only logs.
	 */
	public void deleteAllRecords(boolean isSync) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isSync);
	}

	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		ArrayList<BulkPickupModelResponse> selectRoutePickup = null;
		// The login ID scopes existing-row lookups and updates, so rows written under another
		// login are not matched.
		String mLoginId = EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs");
		String mEncryptionKey = EzyTrakUtils.getEncryptionKey();
		// get Values
		ContentValues values = new ContentValues();
		// The caller must put an ArrayList of BulkPickupModelResponse under "request_data". A null
		// or empty list yields DB_ERROR.
		selectRoutePickup = (ArrayList<BulkPickupModelResponse>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		try {
			if (selectRoutePickup != null && selectRoutePickup.size() > 0) {
				EzyTrakLogger.debug(TAG, "insertRecords selectRoutePickup size :: "
						+ selectRoutePickup.size());
				for (Iterator localIterator = selectRoutePickup.iterator(); localIterator
						.hasNext();) {
					// Get item information
					BulkPickupModelResponse mResponseInfo = (BulkPickupModelResponse) localIterator
							.next();
					List<BulkPickupItems> pickUpItemList = null;
					// Items already stored for this job, docket and login are fetched first. They
					// are appended to the new item JSON, and their presence decides insert versus
					// update below.
					pickUpItemList = retrievePickupRecords(
							mResponseInfo.getPickupJobID(),
							mResponseInfo.getPickupDocketNumber(), mLoginId);
					// values is reused for every response. Clearing it stops conditionally set
					// columns (pickupPriority, PikcupSort, Amount) from leaking into the next job.
					values.clear();
					values.put("LoginID", mLoginId);
					values.put("PickupJobID",
							mResponseInfo.getPickupJobID());
					// Every written job starts in status LPA, whether it is inserted or used to
					// update an existing row.
					values.put("Status", "LPA");
					// Text fields follow one pattern: a non-null value is trimmed and then
					// encrypted with the shared key, while null is stored as SQL NULL.
					// retrieveRecords decrypts the same columns.
					if (mResponseInfo.getPickupAddress() != null) {
						String mPickUpAddress = EncryptionManager.encrypt(
								mEncryptionKey,
								mResponseInfo.getPickupAddress().trim());
						values.put("PickupAddress",
								mPickUpAddress);
					} else {
						values.put("PickupAddress",
								mResponseInfo.getPickupAddress());
					}
					// Counts only the items in this response, not the stored items merged into
					// PickupItems further down.
					values.put("PickupQuantity",
							Integer.valueOf(mResponseInfo.getPickupItems().size()));
					if (mResponseInfo.getCallerName() == null) {
						values.put("CallerName",
								mResponseInfo.getCallerName());
					} else {
						String name = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo.getCallerName()
										.trim());
						values.put("CallerName", name);
					}

					if (mResponseInfo.getCallerPhone() == null) {
						values.put("CallerPhone",
								mResponseInfo.getCallerPhone());
					} else {
						String phone = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo.getCallerPhone()
										.trim());
						values.put("CallerPhone", phone);
					}
					if (mResponseInfo.getPickupCompanyName() == null) {
						values.put("PickupCompanyName",
								mResponseInfo.getPickupCompanyName());

					} else {
						String companyname = EncryptionManager.encrypt(
								mEncryptionKey,
								mResponseInfo.getPickupCompanyName().trim());
						values.put("PickupCompanyName",
								companyname);
					}
					if (mResponseInfo.getPickupContactNumber() == null) {
						values.put("PickupContactNumber",
								mResponseInfo.getPickupContactNumber());
					} else {
						String contactNumber = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo
										.getPickupContactNumber().trim());
						values.put("PickupContactNumber",
								contactNumber);
					}
					// Unit number and ZIP stay in plain text, which lets retrieveRecords and
					// recordCount order or group by ZIP.
					values.put("PickupAddressUnitNo",
							mResponseInfo.getPickupAddressUnitNo());
					values.put("PickupAddressZip",
							mResponseInfo.getPickupAddressZip());
					if (mResponseInfo.getPickupContactPersonName() == null) {
						values.put("PickupContactPersonName",
								mResponseInfo.getPickupContactPersonName());
					} else {
						String contactNumber = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo
										.getPickupContactPersonName().trim());
						values.put("PickupContactPersonName",
								contactNumber);
					}
					if (mResponseInfo.getCustomerAccountNumber() == null) {
						values.put("CustomerAccountNumber",
								mResponseInfo.getCustomerAccountNumber());
					} else {
						String accountNumber = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo
										.getCustomerAccountNumber().trim());
						values.put("CustomerAccountNumber",
								accountNumber);
					}
					if (mResponseInfo.getCustomerCostCenter() == null) {
						values.put("CustomerCostCenter",
								mResponseInfo.getCustomerCostCenter());
					} else {
						String costCenter = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo
										.getCustomerCostCenter().trim());
						values.put("CustomerCostCenter",
								costCenter);
					}
					if (mResponseInfo.getCustomerName() == null) {
						values.put("CustomerName",
								mResponseInfo.getCustomerName());
					} else {
						String customerName = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo.getCustomerName()
										.trim());
						values.put("CustomerName",
								customerName);
					}
					values.put("PickupDocketNumber",
							mResponseInfo.getPickupDocketNumber());
					values.put("PickupFromDatetime",
							mResponseInfo.getPickupFromDatetime());
					values.put("PickupLegNumber",
							mResponseInfo.getPickupLegNumber());
					values.put("PickupRunNumber",
							mResponseInfo.getPickupRunNumber());
					values.put("PickupToDatetime",
							mResponseInfo.getPickupToDatetime());
					values.put("DeliveryEndDate",
							mResponseInfo.getDeliveryEndDate());
					values.put("DeliveryStartDate",
							mResponseInfo.getDeliveryStartDate());
					values.put("PickupUponDeliveryFlag",
							mResponseInfo.getPickupUponDeliveryFlag());
					values.put("OrderReferenceId",
							mResponseInfo.getOrderReferenceId());
					// The job-level priority is written only when present. A non-null item
					// priority further down overwrites it.
					if (mResponseInfo.getPriorityIndicator() != null) {
						values.put("pickupPriority",
								mResponseInfo.getPriorityIndicator());
					}
					if (mResponseInfo.getDeliveryAddress() == null) {
						values.put("DeliveryAddress",
								mResponseInfo.getDeliveryAddress());
					} else {
						String deliveryAddress = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo
										.getDeliveryAddress().trim());
						values.put("DeliveryAddress",
								deliveryAddress);
					}
					if (mResponseInfo.getDeliveryCompany() == null) {
						values.put("DeliveryCompany",
								mResponseInfo.getDeliveryCompany());
					} else {
						String deliveryCompany = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo
										.getDeliveryCompany().trim());
						values.put("DeliveryCompany",
								deliveryCompany);
					}
					if (mResponseInfo.getDeliveryContactNumber() == null) {
						values.put("DeliveryContactNumber",
								mResponseInfo.getDeliveryContactNumber());
					} else {
						String deliveryContactNumber = EncryptionManager
								.encrypt(mEncryptionKey,
										mResponseInfo
												.getDeliveryContactNumber()
												.trim());
						values.put(
								"DeliveryContactNumber",
								deliveryContactNumber);
					}
					if (mResponseInfo.getDeliveryName() == null) {
						values.put("DeliveryName",
								mResponseInfo.getDeliveryName());
					} else {
						String deliveryName = EncryptionManager.encrypt(
								mEncryptionKey, mResponseInfo.getDeliveryName()
										.trim());
						values.put("DeliveryName",
								deliveryName);
					}
					// Set on every call, so the update path also refreshes the creation timestamp.
					values.put("PickupCreatedDateTime",
							EzyTrakUtils.getDateTimeInUtc());
					// Sort value: status LPO with a job ID not starting with "EZM" gives 1, and
					// LPO with an "EZM..." ID gives 3. Any other status leaves PikcupSort out of
					// values, so an update does not change it.
					if (mResponseInfo.getStatusCode().equalsIgnoreCase("LPO")
							&& !mResponseInfo.getPickupJobID().startsWith("EZM")) {
						values.put("PikcupSort", Integer.valueOf(1));
					}

					if (mResponseInfo.getStatusCode().equalsIgnoreCase("LPO")
							&& mResponseInfo.getPickupJobID().startsWith("EZM")) {
						values.put("PikcupSort", Integer.valueOf(3));
					}
					boolean errorWhileProcessing = false;
					BulkPickupModelAmount mAmountModel = mResponseInfo
							.getAmount();
					// Amount is first set to the trimmed total. On success it is replaced by JSON
					// of the form
					// {"Total":..,"PaymentMode":..,"Details":[{"Amount":..,"Type":..}]}.
					if (mAmountModel != null) {
						values.put("Amount", mResponseInfo
								.getAmount().getPayloadDrsItemsAmountTotal()
								.trim());
						JSONObject payloadAmount = null;
						JSONArray amountDetailsArray = new JSONArray();
						JSONObject immediateTempJson = null;
						for (int amountDetailsCount = 0; amountDetailsCount < mResponseInfo
								.getAmount().getPayloadDrsItemsAmountDetails()
								.size(); amountDetailsCount++) {
							PayloadDrsItemsAmountDetails mAmountDetails = mResponseInfo
									.getAmount()
									.getPayloadDrsItemsAmountDetails()
									.get(amountDetailsCount);
							try {
								immediateTempJson = new JSONObject();
								immediateTempJson.put(AMOUNT,
										mAmountDetails
												.getPayloadDrsItemsAmountDetailsAmount());
								immediateTempJson.put(TYPE, mAmountDetails
										.getPayloadDrsItemsAmountDetailsType());
								amountDetailsArray.put(amountDetailsCount,
										immediateTempJson);

							} catch (JSONException e) {
								// Any JSON failure sets errorWhileProcessing. The later checks
								// then skip the items, the Pickup write and the item rows for this
								// job.
								errorWhileProcessing = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}
						}
						if (!errorWhileProcessing) {
							try {
								payloadAmount = new JSONObject();
								payloadAmount.put(TOTAL, mResponseInfo
										.getAmount()
										.getPayloadDrsItemsAmountTotal());
								payloadAmount.put(PAYMENTMODE, mResponseInfo
										.getAmount().getPaymentMode());
								payloadAmount.put(DETAILS, amountDetailsArray);
							} catch (JSONException e) {
								errorWhileProcessing = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}
						}
						if (!errorWhileProcessing) {
							values.put("Amount",
									payloadAmount.toString());
							// This result code is provisional; the Pickup write or a later
							// response can overwrite it.
							mDbResultDTO
									.setResultCode(0);
						} else {
							mDbResultDTO
									.setResultCode(DBConstants.DB_ERROR);
						}
					}
					// Collects one PickupItem row per response item. These rows are inserted after
					// the Pickup row on both the insert and the update path.
					List<ContentValues> itemRows = new ArrayList<ContentValues>();
					JSONObject immediateItemObject = new JSONObject();
					JSONArray pickUpItemsArray = new JSONArray();
					int arrayCount = 0;
					if (!errorWhileProcessing) {
						if (mResponseInfo.getPickupItems() != null) {
							for (int pickUpItemCount = 0; pickUpItemCount < mResponseInfo
									.getPickupItems().size(); pickUpItemCount++) {
								BulkPickupItems mItemInfo = mResponseInfo
										.getPickupItems().get(pickUpItemCount);
								ContentValues itemValues = new ContentValues();
								itemRows.add(itemValues);
								itemValues
										.put("PickupDocketNumber",
												mResponseInfo
														.getPickupDocketNumber());
								// Item numbers are upper-cased in both the row and the JSON.
								// retrieveRecords still compares with UPPER on both sides.
								itemValues.put("ItemNumber",
										mItemInfo.getPickupItemNumber()
												.toUpperCase());
								itemValues.put("ScanStatus",
										"True");
								itemValues.put("SyncedWithServer",
										"False");
								// The item priority is written into the parent job's values, so
								// the last non-null item priority wins.
								if (mItemInfo.getPriorityIndicator() != null) {
									values.put(
											"pickupPriority",
											mItemInfo.getPriorityIndicator());
								}
								// A response with exactly one item whose number is empty stores
								// JSON null in that slot instead of an item object.
								if (mResponseInfo.getPickupItems().size() == 1
										&& mItemInfo.getPickupItemNumber() != null
										&& mItemInfo.getPickupItemNumber()
												.length() == 0) {
									pickUpItemsArray.put(pickUpItemCount, null);
								} else {
									JSONObject immediateTempItemJson = new JSONObject();
									try {
										immediateTempItemJson.put(ITEM_NUMBER,
												mItemInfo.getPickupItemNumber()
														.toUpperCase());
										immediateTempItemJson.put(VOLUME_WEIGHT,
												mItemInfo
														.getPickupItemVolumeWeight());
										immediateTempItemJson.put(ITEM_WEIGHT,
												mItemInfo.getPickupItemWeight());
										immediateTempItemJson.put(ITEM_TYPE,
												mItemInfo.getPickupItemType());
										pickUpItemsArray.put(pickUpItemCount,
												immediateTempItemJson);
									} catch (JSONException e) {
										EzyTrakLogger.warning(TAG, e.toString());
										errorWhileProcessing = true;
									}
								}
								// After the loop, arrayCount holds the last index written. For
								// example, two new items leave it at 1.
								arrayCount = pickUpItemCount;
							}
						}

						// Stored items are appended after the new ones. With two new items
						// (arrayCount 1) and three stored items, these go to indexes 2, 3 and 4.
						// With no new items arrayCount stays 0, so the first stored item lands at
						// index 1 and JSONArray pads index 0 with null.
						if (pickUpItemList != null) {
							for (int count = 0; count < pickUpItemList.size(); count++) {
								arrayCount = arrayCount + 1;
								BulkPickupItems mItemInfo = pickUpItemList.get(count);
								// Null stored entries come from earlier JSON null slots. The
								// decrement undoes the increment, so the next item reuses the same
								// index.
								if (mItemInfo == null) {
									arrayCount = arrayCount - 1;
									continue;
								}
								// A lone stored item with an empty number is kept as a JSON null
								// slot, matching the rule for new items.
								if (pickUpItemList.size() == 1
										&& mItemInfo.getPickupItemNumber() != null
										&& mItemInfo.getPickupItemNumber()
												.length() == 0) {
									pickUpItemsArray.put(arrayCount, null);
								} else {
									JSONObject immediateTempItemJson = new JSONObject();
									try {
										immediateTempItemJson.put(ITEM_NUMBER,
												mItemInfo.getPickupItemNumber()
														.toUpperCase());
										immediateTempItemJson.put(VOLUME_WEIGHT,
												mItemInfo
														.getPickupItemVolumeWeight());
										immediateTempItemJson.put(ITEM_WEIGHT,
												mItemInfo.getPickupItemWeight());
										immediateTempItemJson.put(ITEM_TYPE,
												mItemInfo.getPickupItemType());
										pickUpItemsArray.put(arrayCount,
												immediateTempItemJson);
									} catch (JSONException e) {
										EzyTrakLogger.warning(TAG, e.toString());
										errorWhileProcessing = true;
									}
								}
							}

						}
					}
					values.put("ShipperType",
							Integer.valueOf(mResponseInfo.getShipperType()));
					values.put("PickupSpecialInstructions",
							mResponseInfo.getPickupNotifyMsg());
					// The Pickup write happens only if every JSON step succeeded. Otherwise the
					// else branch reports DB_ERROR and nothing is written for this job.
					if (!errorWhileProcessing) {
						try {
							// The column stores {"Items":[...]}. retrievePickupRecords parses this
							// shape back with Gson.
							immediateItemObject.put(ITEMS, pickUpItemsArray);
							values.put("PickupItems",
									immediateItemObject.toString());
						} catch (JSONException e) {
							EzyTrakLogger.warning(TAG, e.toString());
							mDbResultDTO
									.setResultCode(DBConstants.DB_ERROR);
							// Skips this job entirely, with no Pickup write and no item rows, and
							// moves to the next response.
							continue;
						}
						long pickupDetailsId = -1;
						long pickupItemDetailsId = -1;

						try {
							// retrievePickupRecords never returns null, so in practice only the
							// empty check matters. A job that already has stored items is never
							// inserted again.
							if ((pickUpItemList == null)
									|| (pickUpItemList.size() == 0)) {

								pickupDetailsId = mSQLiteDB.insert(
										"Pickup", null, values);
							}
							// pickupDetailsId is -1 either because the insert was skipped (stored
							// items exist) or because SQLite rejected it. In both cases the row is
							// updated by login and job ID instead.
							if (pickupDetailsId == -1 && mResponseInfo != null) {

								// Incase of insert fail add records to update
								// queue
								Bundle bundle = new Bundle();
								bundle.putParcelable("CONTENTVALUES_DATA",
										values);
								bundle.putString("PickupJobID",
										mResponseInfo.getPickupJobID());
								// Replaces the DTO's bundle, so "request_data" is no longer in it.
								// The caller later receives this bundle, but the loop keeps
								// working from its local list.
								mDbResultDTO.setBundle(bundle);
								updateRecords();
								EzyTrakLogger.debug(
										TAG,
										"Updating pickup job:"
												+ mResponseInfo.getPickupJobID());
							} else {
								// Only a successful insert reaches here. The update path leaves
								// its result code to updateRecords.
								mDbResultDTO
										.setResultCode(0);
								EzyTrakLogger.debug(TAG, "insertrecord done...");
							}
							// insert item details.
							for (ContentValues itemValues : itemRows)
							pickupItemDetailsId = mSQLiteDB.insert(
									"PickupItem", null, itemValues);
							// The for loop above has no braces, so only the insert repeats. This
							// log runs once and shows just the last row's id, which stays -1
							// ("failed") when the response had no items.
							EzyTrakLogger.debug(TAG, "Updating pickup item:("
									+ ((pickupItemDetailsId > 0) ? "success"
											: "failed") + ") "
									+ mResponseInfo.getPickupItems());
						} catch (Exception ex) {
							// A database exception here is logged but leaves the result code
							// unchanged, and processing continues with the next response.
							EzyTrakLogger.error(TAG, ex.getMessage());
						}
					} else {
						mDbResultDTO
								.setResultCode(DBConstants.DB_ERROR);
					}
				}
			} else {
				mDbResultDTO
						.setResultCode(DBConstants.DB_ERROR);
			}
		} catch (Exception ex) {
			// Catches failures outside the per-job try, such as a null field dereference. These
			// end the whole batch with DB_ERROR, and jobs already written stay in the database.
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
		EzyTrakLogger.debug(TAG, "insert records end");
	}

	@Override
	public void updateRecords() {

		EzyTrakLogger.debug(TAG, "updateRecords called");
		long id;
		ContentValues values = null;

		try {
			// Expects the Pickup column values under "CONTENTVALUES_DATA" and the job ID under
			// "PickupJobID", as insertRecords places them.
			values = (ContentValues) mDbResultDTO.getBundle().get(
					"CONTENTVALUES_DATA");
			String pickupJobId = mDbResultDTO.getBundle().getString(
					"PickupJobID");
			EzyTrakLogger.debug(TAG, "UpdateRecords In DB :" + pickupJobId);
			// If either value is missing, nothing is updated and the result code is left as it
			// was.
			if (values != null && pickupJobId != null) {
				EzyTrakLogger.debug(TAG,
						"Update records which failed for insertion with Job ID :"
								+ pickupJobId);
				// The update matches only rows of the current login with the given job ID.
				String whereClause = "LoginID=? AND PickupJobID=?";
				String loginId = EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).getLoginId(
								"Login_Id_Prefs");
				String whereArgs[] = { loginId, pickupJobId };
				// The affected-row count is only logged. The result code is 0 even when no row
				// matched.
				id = mSQLiteDB.update("Pickup", values,
						whereClause, whereArgs);
				EzyTrakLogger.debug(TAG, "ID:" + String.valueOf(id));
				EzyTrakLogger.debug(TAG, "update records end");
				mDbResultDTO.setResultCode(0);
			}
		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void deleteRecords() {
		// Only logs; no rows are removed by this method.
		EzyTrakLogger.debug(TAG, "deleteRecords called");
	}

	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = null;
		// The item number to look up comes from the DTO bundle under "ItemNumber".
		String itemNumber = mDbResultDTO.getBundle().getString(
				"ItemNumber");
		// Joins each Pickup row to its PickupItem rows by docket number and keeps only items
		// matching the requested number, ignoring case. Results are ordered by ZIP.
		String strSQL = "SELECT " + "\n" + "p.PickupJobID," + "\n"
				+ "p.PickupDocketNumber," + "\n"
				+ "pi.ItemNumber," + "\n"
				+ "p.PickupContactPersonName," + "\n"
				+ "p.PickupCompanyName," + "\n"
				+ "p.CustomerName," + "\n"
				+ "p.PickupContactNumber, " + "\n"
				+ "p.PickupAddress, " + "\n"
				+ "p.PickupAddressZip, " + "\n"
				+ "p.Status, " + "\n"
				+ "pi.ScanStatus " + "\n"
				+ "FROM Pickup p" + "\n"
				+ "JOIN PickupItem pi on pi.PickupDocketNumber=p.PickupDocketNumber " + "\n"
				+ "WHERE UPPER(pi.ItemNumber) = UPPER(?) " + "\n"
				+ "ORDER BY PickupAddressZip;";

		try {
			String mPickUpJobId = null;
			String mPickUpDocketNumber = null;
			String mPickUpLoginId = null;
			String mCompanyName = null;
			String mContactPersonName = null;
			String mContactPhone = null;
			String mCustomerName = null;
			String mScanStatus = null;
			String mPickupAddress = null;
			String mPickupAddressZip = null;
			String mPickUpJobStatus = null;

			// String.valueOf turns a missing item number into the literal text "null", so such a
			// lookup simply finds no rows.
			mCursor = mSQLiteDB.rawQuery(strSQL,
					new String[] { String.valueOf(itemNumber) }, null);
			// An empty result does not take this branch. With zero rows the loop below never runs,
			// and an empty list is returned with code 0.
			if (mCursor == null) {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
				return;
			}
			EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: "
					+ mCursor.getCount());
			ArrayList<PickupScannedItemModel> mPickupItemList = new ArrayList<PickupScannedItemModel>();
			mCursor.moveToFirst();
			while (!mCursor.isAfterLast()) {
				PickupScannedItemModel mPickUpModelResponse = new PickupScannedItemModel();
				// Each column is copied only when non-null. The encrypted columns are decrypted
				// with the same key insertRecords used.
				if (!mCursor.isNull(mCursor.getColumnIndex(ITEM_NUMBER))) {
					mPickUpModelResponse.setItemNumber(mCursor.getString(mCursor
							.getColumnIndex(ITEM_NUMBER)));
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("PickupCompanyName"))) {
					mCompanyName = mCursor.getString(mCursor
							.getColumnIndex("PickupCompanyName"));
					mPickUpModelResponse.setPickupCompanyName(EncryptionManager
							.decrypt(EzyTrakUtils.getEncryptionKey(),
									mCompanyName));
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("CustomerName"))) {
					mCustomerName = mCursor.getString(mCursor
							.getColumnIndex("CustomerName"));
					mPickUpModelResponse.setCustomerName(EncryptionManager
							.decrypt(EzyTrakUtils.getEncryptionKey(),
									mCustomerName));
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("PickupContactPersonName"))) {
					mContactPersonName = mCursor
							.getString(mCursor
									.getColumnIndex("PickupContactPersonName"));
					mPickUpModelResponse
							.setPickupContactPersonName(EncryptionManager
									.decrypt(EzyTrakUtils.getEncryptionKey(),
											mContactPersonName));
				}
				if (!mCursor.isNull(mCursor
						.getColumnIndex("PickupContactNumber"))) {
					mContactPhone = mCursor.getString(mCursor
							.getColumnIndex("PickupContactNumber"));
					mPickUpModelResponse
							.setPickupContactNumber(EncryptionManager.decrypt(
									EzyTrakUtils.getEncryptionKey(),
									mContactPhone));
				}
				if (!mCursor.isNull(mCursor
						.getColumnIndex("LoginID"))) {
					mPickUpLoginId = mCursor.getString(mCursor
							.getColumnIndex("LoginID"));
					mPickUpModelResponse.setPickupLoginId(mPickUpLoginId);
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("PickupDocketNumber"))) {
					mPickUpDocketNumber = mCursor
							.getString(mCursor
									.getColumnIndex("PickupDocketNumber"));
					mPickUpModelResponse
							.setPickupDocketNumber(mPickUpDocketNumber);
				}
				if (!mCursor.isNull(mCursor
						.getColumnIndex("Status"))) {
					mPickUpJobStatus = mCursor
							.getString(mCursor
									.getColumnIndex("Status"));
					mPickUpModelResponse.setPickupJobStatus(mPickUpJobStatus);
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("ScanStatus"))) {
					mScanStatus = mCursor
							.getString(mCursor
									.getColumnIndex("ScanStatus"));
					mPickUpModelResponse.setScanStatus(mScanStatus);
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("PickupAddress"))) {
					mPickupAddress = mCursor
							.getString(mCursor
									.getColumnIndex("PickupAddress"));
					mPickUpModelResponse.setPickupAddress(EncryptionManager
							.decrypt(EzyTrakUtils.getEncryptionKey(),
									mPickupAddress));
				}
				if (!mCursor
						.isNull(mCursor
								.getColumnIndex("PickupAddressZip"))) {
					mPickupAddressZip = mCursor
							.getString(mCursor
									.getColumnIndex("PickupAddressZip"));
					mPickUpModelResponse.setPickupAddressZip(mPickupAddressZip);
				}
				// A row without a job ID is dropped. The cursor must advance before continue, or
				// the loop would read the same row forever.
				if (!mCursor.isNull(mCursor
						.getColumnIndex("PickupJobID"))) {
					mPickUpJobId = mCursor.getString(mCursor
							.getColumnIndex("PickupJobID"));
					mPickUpModelResponse.setPickupJobId(mPickUpJobId);

				} else {
					mCursor.moveToNext();
					continue;
				}
				mPickupItemList.add(mPickUpModelResponse);
				mCursor.moveToNext();
			}
			EzyTrakLogger.debug(TAG, "Data:" + mPickupItemList);
			// The list goes into the DTO's existing bundle under "result_data" for the handler or
			// the synchronous caller.
			mDbResultDTO.getBundle().putSerializable(
					"result_data", mPickupItemList);
			mDbResultDTO.setResultCode(0);

		} catch (Exception e) {
			// An exception is only logged. The result code is not changed here, and "result_data"
			// is not set.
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
		ArrayList<String> mPickupJobIDlist = null;
		try {
			// Expects an ArrayList of job IDs under "request_data". Each matching job of the
			// current login is moved to status LPZ.
			mPickupJobIDlist = (ArrayList<String>) mDbResultDTO.getBundle()
					.getSerializable("request_data");
			if (mPickupJobIDlist != null && mPickupJobIDlist.size() > 0) {
				ContentValues values = new ContentValues();
				for (String pickupJobId : mPickupJobIDlist) {
					// One ContentValues holding only Status is reused for every job ID.
					values.put("Status", "LPZ");
					String whereClause = "LoginID=? AND PickupJobID=?";
					String loginId = EzyTrakSharedPreferences
							.getSharedPreferencesWrapper(
									EzyTrakApplication.getContext())
							.getLoginId("Login_Id_Prefs");
					String whereArgs[] = { loginId, pickupJobId };
					// The number of updated rows is not checked, so IDs with no matching row still
					// count as success.
					mSQLiteDB.update("Pickup", values,
							whereClause, whereArgs);
				}
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "updateStatus end");
			} else {
				// A null or empty ID list is reported as an input error and no update runs.
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}

		} catch (Exception ex) {
			EzyTrakLogger.error(TAG, ex.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	@Override
	public void recordCount() {
		EzyTrakLogger.debug(TAG, "recordCount called");
		Cursor mCursor = null;
		int count;
		// Counts distinct ZIP and address pairs across the whole Pickup table, for every login.
		// Addresses are compared as stored, which is the encrypted text.
		String strSQL = "select PickupAddressZip,PickupAddress from "
				+ "Pickup" + " GROUP BY PickupAddressZip,PickupAddress;";
		// This query is not inside a try. An exception reaches the caller, which is backgroundTh's
		// catch on the asynchronous path.
		mCursor = mSQLiteDB.rawQuery(strSQL, null, null);
		if (mCursor != null) {
			count = mCursor.getCount();
			// The cursor is closed as soon as the count is read. Only the number is returned,
			// under "result_data".
			mCursor.close();
			EzyTrakLogger.debug(TAG, "DB Count :" + count);
			mDbResultDTO.getBundle().putSerializable(
					"result_data", count);
			mDbResultDTO.setResultCode(0);
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	public Bundle getPickupCount(boolean isSync) {
		EzyTrakLogger.debug(TAG, "getPickupCount() called");
		return getResult(isSync);
	}

	public Bundle updateEtaDetails(boolean isSync) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(isSync);
	}

	@Override
	public void updateEtaDetails() {
		// Only logs; no ETA columns are written by this method.
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");
	}

	public void insertPickUpRecords() {
		EzyTrakLogger.debug(TAG, "insertPickUpRecords() called");
		// Always runs asynchronously: the result reaches the handler and nothing is returned here.
		getResult(true);
	}
	
	/**
	 * Returns the items stored in the PickupItems JSON of the matching Pickup rows. The result is
	 * never null and is empty when no row matches.
	 */
	public List<BulkPickupItems> retrievePickupRecords(String pickupJobId,String docketNlmber,String loginId) {
		EzyTrakLogger.debug(TAG, "retrievePickupRecords called");
		Cursor mCursor = null;
		List<BulkPickupItems> tempItems = new ArrayList<BulkPickupItems>();
		
		// A row matches only when login, job ID and docket number are all equal.
		String strSQL = "SELECT PickupItems FROM " + "Pickup"
				+ " WHERE " + "LoginID" + " = ?"
				+ " AND " + "PickupJobID" + " = ?"
				+ " AND " + "PickupDocketNumber" + " = ?;";
		// The query runs outside the try, so an exception here reaches insertRecords' outer catch.
		// Null arguments become the text "null".
		mCursor = mSQLiteDB.rawQuery(strSQL, new String[] {
				String.valueOf(loginId), String.valueOf(pickupJobId),
				String.valueOf(docketNlmber) }, null);
		EzyTrakLogger.debug(TAG, "retrievePickupRecords mCursor size: "
				+ strSQL);

		if (mCursor != null) {
			try {
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {
					String recvdJson = null;
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PickupItems"))) {
						recvdJson = mCursor
								.getString(mCursor
										.getColumnIndex("PickupItems"));
					}
					Gson gson = new Gson();
					if (recvdJson != null) {
						// Gson parses the stored JSON into BulkPickupItemsArr. JSON null slots
						// come back as null list elements, which insertRecords skips.
						BulkPickupItemsArr pickUpItems = gson.fromJson(
								recvdJson, BulkPickupItemsArr.class);
						for (BulkPickupItems pickItem : pickUpItems
								.getPickupItems()) {
							tempItems.add(pickItem);
						}

					}
					mCursor.moveToNext();
				}
			} catch (Exception ex) {
				// A parse or read error stops the loop, and the items collected before the failure
				// are still returned.
				EzyTrakLogger.error(TAG, "retrieveRecords :" + ex.toString());
			} finally {
				// The finally block closes the cursor even when parsing fails.
				mCursor.close();
			}

		}
		return tempItems;
	}
	
}
