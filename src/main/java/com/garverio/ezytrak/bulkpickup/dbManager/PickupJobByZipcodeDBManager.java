/*
 * Stores pickup jobs received for a zipcode in the local SQLite Pickup and PickupItem tables, and
 * reads, updates, counts and deletes them for the logged-in user. Each operation reads its input
 * from the bundle of the shared result DTO, mostly under "request_data". It writes its outcome
 * back into that DTO as a result code plus values such as "result_data". Work runs either
 * synchronously through getResult(false) or on the background thread built in the constructor,
 * which opens the connection, runs the inherited operation, closes the connection and posts the
 * DTO to the caller's Handler. Names, phones, addresses and account data are encrypted before
 * storing and decrypted on retrieval with the app key.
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
import com.garverio.ezytrak.model.PayloadDrsItemsAmount;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.model.PickupItemModel;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.model.PickupItemsArr;
import com.garverio.ezytrak.model.PickupJobByZipcodePayload;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: Database Manager for pickup jobs by zipcode
 *
 */
public class PickupJobByZipcodeDBManager extends DBManager {
	private final String TAG = PickupJobByZipcodeDBManager.class.getSimpleName();
	/**
	 * JSON keys used when item, amount and detail arrays are written into Pickup text columns.
	 * ITEM_TYPE and TYPE hold the same key: one is used for collected items, the other for amount
	 * details.
	 */
	private final String ITEM_NUMBER = "ItemNumber";
	private final String VOLUME_WEIGHT = "VolWeight";
	private final String ITEM_WEIGHT = "Weight";
	private final String ITEM_TYPE = "Type";
	private final String ITEMS = "Items";
	/**
	 * Read once from shared preferences when the instance is created, and used only by
	 * retrievePickupRecords. The other methods re-read the login id on each call, so a login
	 * change after construction is seen by them but not by that lookup.
	 */
	private final String LOGIN_ID=EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs");
	private final String AMOUNT = "Amount";
	private final String TYPE = "Type";
	private final String DETAILS = "Details";
	private final String PAYMENTMODE = "PaymentMode";
	private final String TOTAL = "Total";
	/**
	 * Receives the result DTO once the background thread finishes; set in the constructor and read
	 * on the worker thread.
	 */
	private Handler mResponseHandler = null;
	/**
	 * Created once per instance in the constructor. A Java Thread can be started only once, so a
	 * second getResult(true) on the same instance throws IllegalThreadStateException instead of
	 * running the operation again.
	 */
	public Thread backgroundTh;
	/**
	 * Constructor
	 * */
	public PickupJobByZipcodeDBManager(Handler responseHandler, ResultDTO dbResultDTO) {
		// The DTO handed to the superclass is the shared channel: callers fill its bundle and
		// settings before an operation runs, and the operations here report back through its
		// result code and bundle.
		super(dbResultDTO);
		EzyTrakLogger.debug(TAG, "PickupJobByZipcodeDBManager() called");
		EzyTrakLogger.debug(TAG, EzyTrakUtils.getDeviceInfo(EzyTrakApplication.getContext()));
		mResponseHandler = responseHandler;

		// The constructor only builds the thread; nothing runs until getResult(true) starts it.
		// The same Message is filled whether the operation succeeded or threw, so the handler gets
		// exactly one reply per run.
		backgroundTh = new Thread(new Runnable() {
			Message msgObj = null;
			Bundle bundle = null;
			@Override
			public void run() {
				EzyTrakLogger.debug(TAG, "backgroundTh run() called");
				// The message is obtained from the target handler, so sendMessage delivers it on
				// that handler's looper thread rather than on the worker.
				msgObj = mResponseHandler.obtainMessage();
				bundle = new Bundle();
				try {
					getDBConnection();
					try {
						// The inner try/finally closes the connection even when the operation
						// throws, and the exception still reaches the outer catch, which marks the
						// DTO with DB_ERROR. If getDBConnection itself throws, the inner block is
						// skipped and no close is attempted.
						executeDBOperation();
					} finally {
						closeDataBaseConnection();
					}
				} catch (Exception e) {
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					EzyTrakLogger.error(TAG, e.toString());
				}
				// The DTO is posted under "result_msg", carrying the result code and whatever the
				// operation placed in its bundle.
				bundle.putSerializable("result_msg", mDbResultDTO);
				msgObj.setData(bundle);
				mResponseHandler.sendMessage(msgObj);				
			}
		});
	}
	/**
	 * true starts the background thread and returns null at once, with the outcome arriving later
	 * through the handler; false runs the inherited execute() on the calling thread and returns
	 * its Bundle.
	 */
	@Override
	public Bundle getResult(boolean IsDbInsertOpr)
	{
		EzyTrakLogger.debug(TAG, "getResult called");
		if(IsDbInsertOpr)
		{
			backgroundTh.start();		
			return null;
		}
		else
			return execute();
	}
	/**
	 * insertPickUpRecords
	 * */
	public void insertPickUpRecords() {
		// Starts the background thread, so whichever operation the DTO is set up for runs there
		// and its outcome comes back only through the handler.
		EzyTrakLogger.debug(TAG, "insertPickUpRecords() called");
		getResult(true);
	}

	/**
	 * retrievePickUpRecords
	 * */
	public Bundle retrievePickUpRecords(boolean IsDbInsertOpr)
	{
		// Passes the flag straight to getResult: false returns the Bundle directly, true returns
		// null and answers through the handler.
		EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
		return getResult(IsDbInsertOpr);
	}
	/**
	 * Perform insert operation for pickup
	 */
	@Override
	public void insertRecords() {
		// Merges a list of zipcode pickup payloads into the tables for the current login. Stored
		// rows for the same job ids are loaded first to decide, for each payload entry, whether to
		// skip it, whether to insert a Pickup row and which PickupItem rows to add. The counts of
		// successful inserts go back in the bundle.
		EzyTrakLogger.debug(TAG, "insertRecords called");
		ArrayList<PickupJobByZipcodePayload> pickupItems = null;

		ContentValues values=new ContentValues();
		// The payload list comes from "request_data"; a null or empty list skips all work and
		// reports DB_ERROR.
		pickupItems  = (ArrayList<PickupJobByZipcodePayload>) mDbResultDTO.getBundle().getSerializable("request_data");
		if(pickupItems != null && pickupItems.size() > 0)
		{
			EzyTrakLogger.debug(TAG, "insertRecords pickupItems size :"+pickupItems.size());

			Set<String> okPickupJob = new HashSet<>();
			Set<String> okPickupItem = new HashSet<>();
			// PickupJobID may list several ids separated by commas, optionally single-quoted, and
			// retrievePickupRecords splits them. That call also writes "result_data" and a result
			// code into this same bundle as a side effect.
			String JobId = mDbResultDTO.getBundle().getString("PickupJobID");
			Bundle bundle = mDbResultDTO.getBundle();
			// The zip is used only in the begin and end log lines of this method.
			String strZipCode = bundle.getString("PickupAddressZip");
			ArrayList<BulkPickupModel> pickUpModels = retrievePickupRecords(JobId);

			// Read fresh here and written into each inserted row, while the lookup of stored rows
			// above uses the LOGIN_ID captured at construction.
			String loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
					getLoginId("Login_Id_Prefs");

			// itemlist gathers item numbers already scanned for stored jobs not in LPO or LPQ.
			// joblist gathers "jobId-docket" keys of stored jobs in LPO or LPQ. existingJobs holds
			// every stored job id found. All three are filled once before the payload loop and
			// only read inside it.
			HashSet<String> itemlist = new HashSet<>();
			HashSet<String> joblist = new HashSet<>();
			HashSet<String> existingJobs = new HashSet<>();
			ArrayList<PickupItemModel> pickupItemModels = null;
			okPickupJob.clear();
			okPickupItem.clear();
			itemlist.clear();
			joblist.clear();

			// With no stored rows for these ids, all three sets stay empty and every payload entry
			// goes through the insert path.
			if (pickUpModels!=null && pickUpModels.size()>0){
			for (BulkPickupModel pickupModel : pickUpModels){
				existingJobs.add(pickupModel.getPickupJobId());
				// A stored job in LPO or LPQ is keyed by job id and docket, so the matching
				// payload entry is skipped entirely. Example: job "J1" with docket "D9" gives
				// "J1-D9". For any other status, the docket's scanned item numbers are collected
				// so those items are not inserted again.
				if(pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO") || pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ")){
					String job = pickupModel.getPickupJobId()+ "-" +pickupModel.getPickupDocketNumber();
					joblist.add(job);
				}
				else {
					pickupItemModels = retrievePickupItemRecords(pickupModel.getPickupDocketNumber());
					if(pickupItemModels != null)
						for (PickupItemModel item :pickupItemModels ){
							itemlist.add(item.getItemNumber());
						}

				}
			}
			}
			EzyTrakLogger.debug(TAG, "insertRecords(Begin): "+strZipCode);
			// Entries are handled in list order. existingJobs is not updated as rows are added, so
			// two payload entries with the same job id each attempt a Pickup insert.
			for(PickupJobByZipcodePayload pickUpItem : pickupItems){
				String jobId = pickUpItem.getPickupJobID();
				String docketnum = pickUpItem.getPickupDocketNumber();
				// Built the same way as the joblist keys; a null docket becomes "J1-null" on both
				// sides through string concatenation, so matching still works.
				String ViewByZip = jobId + "-" +docketnum;
				if (joblist.contains(ViewByZip)){
					EzyTrakLogger.debug(TAG, "insertRecords(LPO/LPQ): "+ "[JobID="+jobId+"]"+"[Docket="+docketnum+"]");
				}else {

					// One ContentValues is reused for every payload entry, so clearing it keeps
					// columns from the previous entry, such as pickupPriority or Amount, out of
					// this row.
					values.clear();
					values.put("LoginID", loginId);
					values.put("PickupJobID", jobId);
					// Every inserted row starts with Status LPA whatever the payload's status code
					// is; the status code only chooses PikcupSort below.
					values.put("Status", "LPA");

					// Sensitive text fields are trimmed and encrypted with the app key, and a null
					// value is stored as null without encryption. retrieveRecords decrypts the
					// same columns, so a column encrypted here has to be decrypted there as well.
					if (pickUpItem.getPickupAddress() != null) {
						String pickupAdd = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupAddress().trim());
						values.put("PickupAddress", pickupAdd);
					} else
						values.put("PickupAddress", pickUpItem.getPickupAddress());
					values.put("PickupQuantity", pickUpItem.getQty());

					if (pickUpItem.getCallerName() != null) {
						String callerName = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCallerName().trim());
						values.put("CallerName", callerName);
					} else
						values.put("CallerName", pickUpItem.getCallerName());
					if (pickUpItem.getCallerPhone() != null) {
						String callerPhone = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCallerPhone().trim());
						values.put("CallerPhone", callerPhone);
					} else
						values.put("CallerPhone", pickUpItem.getCallerPhone());
					if (pickUpItem.getPickupCompanyName() != null) {
						String companyName = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupCompanyName().trim());
						values.put("PickupCompanyName", companyName);
					} else
						values.put("PickupCompanyName", pickUpItem.getPickupCompanyName());

					if (pickUpItem.getPickupContactNumber() != null) {
						String conatactNumber = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupContactNumber().trim());
						values.put("PickupContactNumber", conatactNumber);
					} else
						values.put("PickupContactNumber", pickUpItem.getPickupContactNumber());
					values.put("PickupAddressUnitNo", pickUpItem.getPickupAddressUnitNo());

					// Stored unencrypted; recordCount groups rows by this column, which works only
					// on the plain value.
					values.put("PickupAddressZip", pickUpItem.getPickupAddressZip());
					if (pickUpItem.getPickupContactPersonName() != null) {
						String contactPerson = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getPickupContactPersonName().trim());
						values.put("PickupContactPersonName", contactPerson);
					} else
						values.put("PickupContactPersonName", pickUpItem.getPickupContactPersonName());
					if (pickUpItem.getCustomerAccountNumber() != null) {
						String accountnumber = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCustomerAccountNumber().trim());
						values.put("CustomerAccountNumber", accountnumber);
					} else
						values.put("CustomerAccountNumber", pickUpItem.getCustomerAccountNumber());
					if (pickUpItem.getCustomerCostCenter() != null) {
						String costCenter = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCustomerCostCenter().trim());
						values.put("CustomerCostCenter", costCenter);
					} else
						values.put("CustomerCostCenter", pickUpItem.getCustomerCostCenter());
					if (pickUpItem.getCustomerName() != null) {
						String customerName = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getCustomerName().trim());
						values.put("CustomerName", customerName);
					} else
						values.put("CustomerName", pickUpItem.getCustomerName());
					values.put("PickupDocketNumber", pickUpItem.getPickupDocketNumber());
					values.put("PickupFromDatetime", pickUpItem.getPickupFromDatetime());
					values.put("PickupLegNumber", pickUpItem.getPickupLegNumber());
					values.put("PickupRunNumber", pickUpItem.getPickupRunNumber());
					values.put("PickupToDatetime", pickUpItem.getPickupToDatetime());
					values.put("DeliveryEndDate", pickUpItem.getDeliveryEndDate());
					values.put("DeliveryStartDate", pickUpItem.getDeliveryStartDate());
					values.put("PickupType", pickUpItem.getServiceTypeID());
					values.put("PickupUponDeliveryFlag", pickUpItem.getPickupUponDeliveryFlag());
					values.put("CustomerIndicator", pickUpItem.getCustomerIndicator());
					values.put("OrderReferenceId", pickUpItem.getOrderReferenceId());

					// Taken from the job first; a non-null priority on any of its items overwrites
					// it further down, so the last item carrying a priority wins.
					if (pickUpItem.getPriorityIndicator() != null)
						values.put("pickupPriority", pickUpItem.getPriorityIndicator());

					if (pickUpItem.getDeliveryAddress() != null) {
						String deliveryAdd = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryAddress().trim());
						values.put("DeliveryAddress", deliveryAdd);
					} else
						values.put("DeliveryAddress", pickUpItem.getDeliveryAddress());
					if (pickUpItem.getDeliveryCompany() != null) {
						String deliveryComp = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryCompany().trim());
						values.put("DeliveryCompany", deliveryComp);
					} else
						values.put("DeliveryCompany", pickUpItem.getDeliveryCompany());
					if (pickUpItem.getDeliveryContactNumber() != null) {
						String deliveryContact = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryContactNumber().trim());
						values.put("DeliveryContactNumber", deliveryContact);
					} else
						values.put("DeliveryContactNumber", pickUpItem.getDeliveryContactNumber());
					if (pickUpItem.getDeliveryName() != null) {
						String deliveryName = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickUpItem.getDeliveryName().trim());
						values.put("DeliveryName", deliveryName);
					} else
						values.put("DeliveryName", pickUpItem.getDeliveryName());

					// The creation time is stamped at insert from the device clock in UTC, not
					// taken from the payload.
					values.put("PickupCreatedDateTime", EzyTrakUtils.getDateTimeInUtc());

					// PikcupSort: LPA gives 0, LPO gives 1 unless the job id starts with "EZM",
					// LPQ gives 2, and LPO with an "EZM" id gives 3. Any other status leaves the
					// column out of the insert. Example: LPO with id "EZM12" fails the second
					// branch and lands in the fourth, giving 3. The status code must be non-null,
					// since equalsIgnoreCase is called on it.
					if (pickUpItem.getStatusCode().equalsIgnoreCase("LPA")) {
						values.put("PikcupSort", 0);
					} else if (pickUpItem.getStatusCode().equalsIgnoreCase("LPO") && (pickUpItem.getPickupJobID() == null || !pickUpItem.getPickupJobID().startsWith("EZM"))) {
						values.put("PikcupSort", 1);
					} else if (pickUpItem.getStatusCode().equalsIgnoreCase("LPQ")) {
						values.put("PikcupSort", 2);
					} else if (pickUpItem.getStatusCode().equalsIgnoreCase("LPO") && pickUpItem.getPickupJobID().startsWith("EZM")) {
						values.put("PikcupSort", 3);
					}
					boolean isJsonIssue = false;

					// Amount first holds the trimmed total. If the details and the wrapper build
					// without a JSON error, it is replaced by an object with Total, PaymentMode
					// and Details, shaped like
					// {"Total":t,"PaymentMode":m,"Details":[{"Amount":a,"Type":x}]}.
					if (pickUpItem.getAmount() != null) {
						values.put("Amount", pickUpItem.getAmount().getPayloadDrsItemsAmountTotal().trim());

						JSONObject amountJsonObject = null;
						JSONArray Details = null;
						// Details is created only inside the loop, so an empty details list leaves
						// it null, and putting null into a JSONObject leaves the Details key
						// absent from the wrapper.
						for (int amountCount = 0; amountCount < pickUpItem.getAmount().getPayloadDrsItemsAmountDetails().size(); amountCount++) {

							PayloadDrsItemsAmountDetails amountDetails = pickUpItem.getAmount().getPayloadDrsItemsAmountDetails().get(amountCount);

							JSONObject detailsObject = new JSONObject();
							try {
								if (Details == null)
									Details = new JSONArray();
								detailsObject.put(AMOUNT, amountDetails.getPayloadDrsItemsAmountDetailsAmount());
								detailsObject.put(TYPE, amountDetails.getPayloadDrsItemsAmountDetailsType());

								Details.put(amountCount, detailsObject);
							} catch (JSONException er) {
								isJsonIssue = true;
								EzyTrakLogger.warning(TAG, er.toString());
							}
						}
						// A details failure sets isJsonIssue, which skips the wrapper here and
						// also the whole insert block further down, so that payload entry produces
						// no Pickup or PickupItem rows.
						if (!isJsonIssue) {
							try {
								amountJsonObject = new JSONObject();
								amountJsonObject.put(TOTAL, pickUpItem.getAmount().getPayloadDrsItemsAmountTotal());
								amountJsonObject.put(PAYMENTMODE, pickUpItem.getAmount().getPaymentMode());
								amountJsonObject.put(DETAILS, Details);
							} catch (JSONException e) {
								isJsonIssue = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}

						}
						// The result code set here covers only this entry; the final
						// setResultCode(0) after the loop overwrites it.
						if (!isJsonIssue) {
							values.put("Amount", amountJsonObject.toString());
							mDbResultDTO.setResultCode(0);
						} else {
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}

					}

					values.put("ShipperType", pickUpItem.getShipperType());
					values.put("PickupSpecialInstructions", pickUpItem.getPickupNotifyMsg());

					values.put("PrimaryTypeID", pickUpItem.getPrimaryTypeID());
					values.put("IssuingAuthority", pickUpItem.getIssuingAuthority());
					values.put("IDNumber", pickUpItem.getIdNumber());
					values.put("expiryDate", pickUpItem.getExpiryDate());
					values.put("SecondaryID", pickUpItem.getSecondaryID());
					values.put("SecondaryIDNumber", pickUpItem.getSecondaryIDNumber());

					JSONObject jsonObjectDrs = new JSONObject();
					JSONArray jsonArrayDrs = new JSONArray();
					JSONObject jsonObjectCollectedItems = new JSONObject();
					JSONArray jsonArrayCollectedItems = new JSONArray();

					if (!isJsonIssue) {
						try {
							// PickupItems is written as {"Items":[{"ItemNumber":n}, ...]} and
							// CollectedItems starts as {"Items":[]}. Both are left out of the row
							// when the payload has no item list. retrieveRecords parses these
							// columns back with Gson.
							if (pickUpItem.getPickupItems() != null) {
								for (int cntItemIndex = 0; cntItemIndex < pickUpItem.getPickupItems().size(); cntItemIndex++) {

									BulkPickupItems pickRouteItem = pickUpItem.getPickupItems().get(cntItemIndex);
									if (pickRouteItem.getPriorityIndicator() != null)
										values.put("pickupPriority", pickRouteItem.getPriorityIndicator());

									JSONObject pkgItemObject = new JSONObject();
									try {
										pkgItemObject.put(ITEM_NUMBER, pickRouteItem.getPickupItemNumber());
										jsonArrayDrs.put(cntItemIndex, pkgItemObject);
									} catch (JSONException e) {
										EzyTrakLogger.warning(TAG, e.toString());
									}
								}
								jsonObjectDrs.put(ITEMS, jsonArrayDrs);
								values.put("PickupItems", jsonObjectDrs.toString());

								jsonObjectCollectedItems.put(ITEMS, jsonArrayCollectedItems);
								values.put("CollectedItems", jsonObjectCollectedItems.toString());
							}
							// A Pickup row is inserted only when this job ID had no row for this
							// login. Otherwise only the PickupItem rows
							// below are refreshed for the payload.
							if (!existingJobs.contains(jobId)){
									// insert returns -1 on failure instead of throwing. Only
									// successful inserts add the payload's plain pickup address to
									// okPickupJob, so the reported job count is the number of
									// distinct addresses, and two jobs at one address count once.
									long id = mSQLiteDB.insert("Pickup", null, values);
									if (id != -1)
										okPickupJob.add(pickUpItem.getPickupAddress());
							}
							// PickupItem rows of this docket whose ScanStatus is "False" are
							// deleted and then added again from the payload, while scanned rows
							// stay. This runs whether or not the Pickup row was just inserted, so
							// stored jobs still get their unscanned items refreshed.
							String PICKUP_DOCKET_VALS[] = {pickUpItem.getPickupDocketNumber(), "False"};
							String DELETE_WHERE_CLAUSE = "PickupDocketNumber=? AND ScanStatus=?";
							mSQLiteDB.delete("PickupItem", DELETE_WHERE_CLAUSE,PICKUP_DOCKET_VALS);

							/*Inserting BulkPickupItems to PickupItem Table.*/
							if(pickUpItem.getPickupItems() != null) {
								for (int cntPickItemIndex = 0, len = pickUpItem.getPickupItems().size(); cntPickItemIndex < len; cntPickItemIndex++) {
									BulkPickupItems pickItem = pickUpItem.getPickupItems().get(cntPickItemIndex);
									// Items already scanned, as found in itemlist, are skipped so
									// a scanned row is not duplicated. itemlist holds numbers
									// gathered from every docket looked up, so the check is not
									// limited to this docket.
									if (!itemlist.contains(pickItem.getPickupItemNumber())) {
										ContentValues valueItem = new ContentValues();

										valueItem.put("PickupDocketNumber", pickUpItem.getPickupDocketNumber());
										valueItem.put("ItemNumber", pickItem.getPickupItemNumber());
										// Only docket and item number are set in this insert; a
										// failed insert is logged and the loop continues with the
										// next item.
										long idItem = mSQLiteDB.insert("PickupItem", null, valueItem);
										if (idItem == -1)
											EzyTrakLogger.information(TAG, "Failed PickupItem: " + pickItem.getPickupItemNumber());
										else okPickupItem.add(pickItem.getPickupItemNumber());
									}
								}
							}
						} catch (JSONException e) {
							// A JSON failure while building the item columns is only logged; the
							// rest of this entry, including the inserts, is skipped and the loop
							// moves on.
							EzyTrakLogger.debug(TAG, e.toString());
						}
					}
				}
				}

			EzyTrakLogger.debug(TAG, "insertRecords(End):"+strZipCode);

			// INSERT_SUCCESS_PICKUP_JOBS counts distinct addresses of inserted Pickup rows, and
			// INSERT_SUCCESS_PICKUP_ITEMS counts distinct item numbers of inserted PickupItem
			// rows, so one item number repeated across dockets counts once.
			mDbResultDTO.getBundle().putInt("INSERT_SUCCESS_PICKUP_JOBS",okPickupJob.size());
			mDbResultDTO.getBundle().putInt("INSERT_SUCCESS_PICKUP_ITEMS",okPickupItem.size());

			// Success is reported for any non-empty list, even when entries hit JSON errors or
			// failed inserts; those show only in the two counts.
			mDbResultDTO.setResultCode(0);
		}
		else
		{
			// An empty or missing list is treated as an error here, unlike updateEtaDetails, where
			// it counts as success.
			EzyTrakLogger.debug(TAG, "insert records: Pickup is empty/null");
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

		EzyTrakLogger.debug(TAG, "insert records end:"+mDbResultDTO.getResultCode());
	}

	/**
	 * Update operation.
	 */
	@Override
	public void updateRecords() {
		// Three exclusive paths are chosen by bundle contents. Rollback values with a job id
		// restore a row. Otherwise a false "from_notification" applies a status result from a
		// PickupModel, and a true one rewrites the job's descriptive fields. Each path matches
		// rows by LoginID and PickupJobID. Any exception lands in the outer catch as DB_ERROR.
		EzyTrakLogger.debug(TAG, "updateRecords called");

		try {
			ContentValues values = new ContentValues();
			PickupModel pickupModel = null;
			String JobID = null;
			ContentValues rollbackValues = null;
			// getBoolean gives false when the key is absent, so the status-update path is the
			// default.
			boolean isUIUpdate = mDbResultDTO.getBundle().getBoolean("from_notification");
			pickupModel = (PickupModel) mDbResultDTO.getBundle().getSerializable("request_data");
			// CONTENTVALUES_DATA holds a ready-made column set that is applied as-is, with no
			// encryption or JSON building here.
			rollbackValues = (ContentValues) mDbResultDTO.getBundle().get("CONTENTVALUES_DATA");
			JobID = mDbResultDTO.getBundle().getString("PickupJobID");
			EzyTrakLogger.debug(TAG, "UpdateRecords In DB :"+JobID);
			// The rollback path takes precedence whenever both CONTENTVALUES_DATA and PickupJobID
			// are present, regardless of from_notification.
			if (rollbackValues != null && JobID != null) {
				EzyTrakLogger.debug(TAG, "Update records which failed for insertion with Job ID :"+JobID);
				String whereClause = "LoginID=? AND PickupJobID=?";
				String whereArgs[] = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
						getLoginId("Login_Id_Prefs"), JobID };

				// update returns the number of rows changed; a result of zero still reports
				// success.
				long id = mSQLiteDB.update("Pickup", rollbackValues, whereClause, whereArgs);
				EzyTrakLogger.debug(TAG, "ID:"+String.valueOf(id));
				EzyTrakLogger.debug(TAG, "update records end");
				mDbResultDTO.setResultCode(0);
			} else if (!isUIUpdate) {
				// isJsonIssue is set only by a collected-item JSON failure, which then blocks the
				// update.
				boolean isJsonIssue = false;
				if (pickupModel != null) {
					values.put("Status", pickupModel.getPickupJobStatus());
					EzyTrakLogger.debug(TAG, "Job Status :"+pickupModel.getPickupJobStatus());
					values.put("AmountCollected", pickupModel.getPickAmountCollected());
					values.put("QuantityCollected", pickupModel.getPickUpQtyCollected());
					values.put("PickupAttemptDateTime", pickupModel.getPickUpAttemptDateTime());

					// Only a job set back to LPA gets a fresh creation time; other statuses keep
					// the stored one. The sort values match insertRecords for LPA and LPQ, but LPO
					// always gives 1 here regardless of an EZM prefix, and other statuses leave
					// PikcupSort unchanged. A null status throws into the outer catch.
					if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA"))
						values.put("PickupCreatedDateTime", EzyTrakUtils.getDateTimeInUtc());

					if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA"))
						values.put("PikcupSort", 0);
					else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO"))
						values.put("PikcupSort", 1);
					else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ"))
						values.put("PikcupSort", 2);

					// The signature is encrypted without trimming, and retrieveRecords decrypts it
					// with the same key.
					if (pickupModel.getPickUpSignature() != null) {
						String signature = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickUpSignature());
						values.put("Signature", signature);
					} else
						values.put("Signature", pickupModel.getPickUpSignature());

					values.put("TerminalID", pickupModel.getPickUpTermialId());
					values.put("TransactionReferenceNumber", pickupModel.getPickupTrxRefernce());
					values.put("StatusCode", pickupModel.getPickupJobStatus());
					values.put("ReasonCode", pickupModel.getPickupReasonCode());
					values.put("Remarks", pickupModel.getPickupRemarks());

					values.put("PaymentMode", pickupModel.getPickupPaymentMode());
					values.put("PaymentModeID", pickupModel.getPickUpPaymentModeId());

					values.put("Latitude", pickupModel.getPickupLatitude());
					values.put("Longitude", pickupModel.getPickupLongitude());
					values.put("CustomerRating", pickupModel.getPickupCustomerRating());
					values.put("PickupAttemptDateTime", pickupModel.getPickUpAttemptDateTime());
					values.put("CustomerIndicator", pickupModel.getCustomerIndicator());

					JSONObject jsonObjectCollectedItems = new JSONObject();
					JSONArray jsonArrayCollectedItems = new JSONArray();

					// Collected items are written with ItemNumber, VolWeight, Weight and Type.
					// With no list, CollectedItems still becomes {"Items":[]} below and replaces
					// any stored list.
					if (!isJsonIssue && pickupModel.getPickUpCollectedItems() != null) {
						for (int cntCollectedItemIndex = 0; cntCollectedItemIndex < pickupModel.getPickUpCollectedItems().size(); cntCollectedItemIndex++) {

							PickupItems pickCollectedItem = pickupModel.getPickUpCollectedItems().get(cntCollectedItemIndex);

							JSONObject pkgCollectedItemObject = new JSONObject();
							try {
								pkgCollectedItemObject.put(ITEM_NUMBER, pickCollectedItem.getPickupItemNumber());
								pkgCollectedItemObject.put(VOLUME_WEIGHT, pickCollectedItem.getPickupItemVolumeWeight());
								pkgCollectedItemObject.put(ITEM_WEIGHT, pickCollectedItem.getPickupItemWeight());
								pkgCollectedItemObject.put(ITEM_TYPE, pickCollectedItem.getPickupItemType());
								jsonArrayCollectedItems.put(cntCollectedItemIndex, pkgCollectedItemObject);
							} catch (JSONException e) {
								EzyTrakLogger.warning(TAG, e.toString());
								isJsonIssue = true;
							}

						}
					}

					values.put("ShipperType", pickupModel.getShipperType());

					values.put("PrimaryTypeID", pickupModel.getPrimaryTypeID());
					values.put("IssuingAuthority", pickupModel.getIssuingAuthority());
					values.put("IDNumber", pickupModel.getPrimaryIDNumber());
					values.put("expiryDate", pickupModel.getExpiryDate());
					values.put("SecondaryID", pickupModel.getSecondaryID());

					values.put("DeclarationAcceptanceDatetime", pickupModel.getDeclarationAcceptanceDatetime());
					values.put("SecondaryIDNumber", pickupModel.getSecondaryIDNumber());
					values.put("PickupSpecialInstructions", pickupModel.getPickupNotifyMsg());

					// The collected-items JSON is built before this check, so a failure there
					// leaves the row untouched and reports DB_ERROR.
					if (!isJsonIssue) {
						try {
							jsonObjectCollectedItems.put(ITEMS, jsonArrayCollectedItems);
							values.put("CollectedItems", jsonObjectCollectedItems.toString());
							String whereClause = "LoginID=? AND PickupJobID=?";
							String whereArgs[] = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
									getLoginId("Login_Id_Prefs"), pickupModel.getPickupJobId() };
							// The model's PickupJobId selects the row here, not the bundle's
							// PickupJobID.
							long id = mSQLiteDB.update("Pickup", values, whereClause, whereArgs);
							EzyTrakLogger.debug(TAG, "ID:::"+String.valueOf(id)+" : Job Id Update Success :"+pickupModel.getPickupJobId()+ " : Status :"+pickupModel.getPickupJobStatus());
							EzyTrakLogger.debug(TAG, "update records end");
							mDbResultDTO.setResultCode(0);
						} catch (JSONException e) {

							EzyTrakLogger.warning(TAG, e.toString());
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}
					} else {
						mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
					}

				} else {
					// A missing model is an input error, and nothing is written.
					mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
				}
			} else {
				// In this path, encrypted text fields are written only when non-null, so a null in
				// the model keeps the stored value.
				boolean isJsonIssue = false;
				if (pickupModel != null) {
					// Unlike insertRecords, these values are encrypted without trimming.
					if (pickupModel.getCallerName() != null)
						values.put("CallerName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCallerName()));
					if (pickupModel.getCallerPhone() != null)
						values.put("CallerPhone", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCallerPhone()));
					if (pickupModel.getCustomerAccountNumber() != null)
						values.put("CustomerAccountNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCustomerAccountNumber()));
					if (pickupModel.getCustomerCostCenter() != null)
						values.put("CustomerCostCenter", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCustomerCostCenter()));
					if (pickupModel.getCustomerName() != null)
						values.put("CustomerName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getCustomerName()));
					if (pickupModel.getDeliveryAddress() != null)
						values.put("DeliveryAddress", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryAddress()));
					if (pickupModel.getDeliveryCompany() != null)
						values.put("DeliveryCompany", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryCompany()));
					if (pickupModel.getDeliveryContactNumber() != null)
						values.put("DeliveryContactNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryContactNumber()));
					if (pickupModel.getDeliveryName() != null)
						values.put("DeliveryName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getDeliveryName()));
					if (pickupModel.getPickupAddress() != null)
						values.put("PickupAddress", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupAddress()));
					if (pickupModel.getPickupCompanyName() != null)
						values.put("PickupCompanyName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupCompanyName()));
					if (pickupModel.getPickupContactNumber() != null)
						values.put("PickupContactNumber", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupContactNumber()));
					if (pickupModel.getPickupContactPersonName() != null)
						values.put("PickupContactPersonName", EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickupModel.getPickupContactPersonName()));

					// These plain columns are written without a null check, so a null in the model
					// clears the stored value, unlike the encrypted fields above.
					values.put("PickupDocketNumber", pickupModel.getPickupDocketNumber());
					values.put("PickupFromDatetime", pickupModel.getPickupFromDatetime());
					values.put("PickupLegNumber", pickupModel.getPickupLegNumber());
					values.put("PickupRunNumber", pickupModel.getPickupRunNumber());
					values.put("PickupToDatetime", pickupModel.getPickupToDatetime());
					values.put("DeliveryEndDate", pickupModel.getDeliveryEndDate());
					values.put("DeliveryStartDate", pickupModel.getDeliveryStartDate());
					values.put("PickupUponDeliveryFlag", pickupModel.getPickupUponDeliveryFlag());
					values.put("PickupQuantity", pickupModel.getPickupQuantity());
					values.put("PickupType", pickupModel.getPickupServiceTypeId());
					values.put("PickupAddressUnitNo", pickupModel.getPickupAddressUnitNo());
					values.put("PickupAddressZip", pickupModel.getPickupAddressZip());
					values.put("DeliveryAddressUnitNo", pickupModel.getDeliveryAddressUnitNo());
					values.put("DeliveryAddressZip", pickupModel.getDeliveryAddressZip());
					values.put("PickupCreatedDateTime", pickupModel.getPickUpCreatedDateTime());
					values.put("TransactionReferenceNumber", pickupModel.getPickupTrxRefernce());

					// Same 0/1/2 mapping as the status path; a null status throws into the outer
					// catch.
					if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPA"))
						values.put("PikcupSort", 0);
					else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPO"))
						values.put("PikcupSort", 1);
					else if (pickupModel.getPickupJobStatus().equalsIgnoreCase("LPQ"))
						values.put("PikcupSort", 2);

					// The Amount JSON built here has Total and Details but no PaymentMode key, so
					// it replaces an Amount written by insertRecords without that key.
					if (pickupModel.getSelectRoutePickupAmount() != null) {
						values.put("Amount", pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());

						JSONObject amountJsonObject = null;
						JSONArray Details = null;
						// As in insertRecords, details are placed by index, and Details stays null
						// when the list is empty.
						for (int amountCount = 0; amountCount < pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().size(); amountCount++) {

							PayloadDrsItemsAmountDetails amountDetails = pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountDetails().get(amountCount);

							JSONObject detailsObject = new JSONObject();
							try {
								if (Details == null)
									Details = new JSONArray();
								detailsObject.put(AMOUNT, amountDetails.getPayloadDrsItemsAmountDetailsAmount());
								detailsObject.put(TYPE, amountDetails.getPayloadDrsItemsAmountDetailsType());

								Details.put(amountCount, detailsObject);
							} catch (JSONException er) {
								isJsonIssue = true;
								EzyTrakLogger.warning(TAG, er.toString());
							}
						}
						if (!isJsonIssue) {
							try {
								amountJsonObject = new JSONObject();
								amountJsonObject.put(TOTAL, pickupModel.getSelectRoutePickupAmount().getPayloadDrsItemsAmountTotal());
								amountJsonObject.put(DETAILS, Details);
							} catch (JSONException e) {
								isJsonIssue = true;
								EzyTrakLogger.warning(TAG, e.toString());
							}

						}
						// The code set here is provisional; the update below sets the final code.
						if (!isJsonIssue) {
							values.put("Amount", amountJsonObject.toString());
							mDbResultDTO.setResultCode(0);
						} else {
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
						}

					}

					JSONObject jsonObjectDrs = new JSONObject();
					JSONArray jsonArrayDrs = new JSONArray();

					// Items are written with ItemNumber, VolWeight and Weight but no Type. A null
					// list still writes {"Items":[]} over the stored PickupItems.
					if (!isJsonIssue && pickupModel.getPickupItems() != null) {
						for (int cntItemIndex = 0; cntItemIndex < pickupModel.getPickupItems().size(); cntItemIndex++) {

							PickupItems pickRouteItem = pickupModel.getPickupItems().get(cntItemIndex);

							JSONObject pkgItemObject = new JSONObject();
							try {
								pkgItemObject.put(ITEM_NUMBER, pickRouteItem.getPickupItemNumber());
								pkgItemObject.put(VOLUME_WEIGHT, pickRouteItem.getPickupItemVolumeWeight());
								pkgItemObject.put(ITEM_WEIGHT, pickRouteItem.getPickupItemWeight());
								jsonArrayDrs.put(cntItemIndex, pkgItemObject);
							} catch (JSONException e) {
								EzyTrakLogger.warning(TAG, e.toString());
								isJsonIssue = true;
							}

						}
					}

					values.put("ShipperType", pickupModel.getShipperType());

					values.put("PrimaryTypeID", pickupModel.getPrimaryTypeID());
					values.put("IssuingAuthority", pickupModel.getIssuingAuthority());
					values.put("IDNumber", pickupModel.getPrimaryIDNumber());
					values.put("expiryDate", pickupModel.getExpiryDate());
					values.put("SecondaryID", pickupModel.getSecondaryID());

					if (!isJsonIssue) {
						try {
							jsonObjectDrs.put(ITEMS, jsonArrayDrs);
							values.put("PickupItems", jsonObjectDrs.toString());
							String whereClause = "LoginID=? AND PickupJobID=?";
							String whereArgs[] = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
									getLoginId("Login_Id_Prefs"), pickupModel.getPickupJobId() };
							long id = mSQLiteDB.update("Pickup", values, whereClause, whereArgs);
							EzyTrakLogger.debug(TAG, "ID:::"+String.valueOf(id)+" : Job Id Success Update :"+pickupModel.getPickupJobId()+" : Status :"+pickupModel.getPickupJobStatus());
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
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	/**
	 * Delete operation
	 */
	@Override
	public void deleteRecords() {
		// Deletes Pickup rows using the selection and arguments set on the DTO. A null selection
		// deletes every row, as SQLiteDatabase.delete does with a null where clause. PickupItem
		// rows are not touched, and success does not depend on how many rows went.
		EzyTrakLogger.debug(TAG, "deleteRecords called");

		try {
			mSQLiteDB.delete("Pickup", mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs());
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	/**
	 * Retrieve operation
	 */
	@Override
	public void retrieveRecords() {
		// Reads Pickup rows into PickupModel objects, decrypting the encrypted columns, and
		// returns them under "result_data".
		EzyTrakLogger.debug(TAG, "retrieveRecords called");
		Cursor mCursor = null;
		try {
			ArrayList<PickupModel> pickUpModels = new ArrayList<>();
			// With selection, arguments and order all null, the table is read unfiltered and
			// unordered. If any one of them is set, all three are passed as given. The DTO's
			// column list picks the columns either way, and a null list reads them all.
			if(mDbResultDTO.getDbSelection() == null && mDbResultDTO.getDbSelectionArgs() == null && mDbResultDTO.getDbOrderByClause() == null){
				mCursor = mSQLiteDB.query("Pickup", mDbResultDTO.getDbColumns(), null,
						null, null,
						null, null);
			}else{
			 mCursor = mSQLiteDB.query("Pickup", mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
						mDbResultDTO.getDbSelectionArgs(), null,
						null, mDbResultDTO.getDbOrderByClause());
			}
			// A non-null cursor with no rows still yields an empty list and code 0;
			// DB_ZERO_RECORDS is reported only for a null cursor.
			if (mCursor != null) {
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size:: "+mCursor.getCount());
				PickupModel pickUpModel = null;

				// Each column is copied only when not NULL, so model fields keep their initial
				// values for NULL columns. ReasonCode is handled differently further down and is
				// set to null explicitly.
				for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {

					pickUpModel = new PickupModel();

					int pickUpJobID = mCursor.getColumnIndex("PickupJobID");
					if (!mCursor.isNull(pickUpJobID)) {
						pickUpModel.setPickupJobId(mCursor.getString(pickUpJobID));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_JOB_ID :"+mCursor.getString(pickUpJobID));
					}

					int pickUpStatus = mCursor.getColumnIndex("Status");
					if (!mCursor.isNull(pickUpStatus))
						pickUpModel.setPickupJobStatus(mCursor.getString(pickUpStatus));

					// Decryption mirrors the encryption done in insertRecords, updateRecords and
					// updateEtaDetails, so the key must be the same one used when the row was
					// written.
					int pickUpAddress = mCursor.getColumnIndex("PickupAddress");
					if (!mCursor.isNull(pickUpAddress))
						pickUpModel.setPickupAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickUpAddress)));

					int pickUpPayMode = mCursor.getColumnIndex("PaymentMode");
					if (!mCursor.isNull(pickUpPayMode))
						pickUpModel.setPickupPaymentMode(mCursor.getString(pickUpPayMode));

					int pickupPayModeId = mCursor.getColumnIndex("PaymentModeID");
					if (!mCursor.isNull(pickupPayModeId))
						pickUpModel.setPickUpPaymentModeId(mCursor.getString(pickupPayModeId));

					int pickUpTrxReference = mCursor.getColumnIndex("TransactionReferenceNumber");
					if (!mCursor.isNull(pickUpTrxReference))
						pickUpModel.setPickupTrxRefernce(mCursor.getString(pickUpTrxReference));

					int pickUpQuantity = mCursor.getColumnIndex("PickupQuantity");
					if (!mCursor.isNull(pickUpQuantity))
						pickUpModel.setPickupQuantity(mCursor.getString(pickUpQuantity));

					int pickUpCallerName = mCursor.getColumnIndex("CallerName");
					if (!mCursor.isNull(pickUpCallerName))
						pickUpModel.setCallerName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickUpCallerName)));

					int pickUpCallerPhone = mCursor.getColumnIndex("CallerPhone");
					if (!mCursor.isNull(pickUpCallerPhone))
						pickUpModel.setCallerPhone(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickUpCallerPhone)));

					int pickUpAddressUnitNumber = mCursor.getColumnIndex("PickupAddressUnitNo");
					if (!mCursor.isNull(pickUpAddressUnitNumber))
						pickUpModel.setPickupAddressUnitNo(mCursor.getString(pickUpAddressUnitNumber));

					int pickUpAddressZip = mCursor.getColumnIndex("PickupAddressZip");
					if (!mCursor.isNull(pickUpAddressZip))
						pickUpModel.setPickupAddressZip(mCursor.getString(pickUpAddressZip));

					int delvryAddressUnitNumber = mCursor.getColumnIndex("DeliveryAddressUnitNo");
					if (!mCursor.isNull(delvryAddressUnitNumber))
						pickUpModel.setDeliveryAddressUnitNo(mCursor.getString(delvryAddressUnitNumber));

					int delvryAddressZip = mCursor.getColumnIndex("DeliveryAddressZip");
					if (!mCursor.isNull(delvryAddressZip))
						pickUpModel.setDeliveryAddressZip(mCursor.getString(delvryAddressZip));

					int pickUpCompanyName = mCursor.getColumnIndex("PickupCompanyName");
					if (!mCursor.isNull(pickUpCompanyName))
						pickUpModel.setPickupCompanyName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickUpCompanyName)));

					int pickUpContactNumber = mCursor.getColumnIndex("PickupContactNumber");
					if (!mCursor.isNull(pickUpContactNumber))
						pickUpModel.setPickupContactNumber(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickUpContactNumber)));

					int pickUpContactPersonName = mCursor.getColumnIndex("PickupContactPersonName");
					if (!mCursor.isNull(pickUpContactPersonName))
						pickUpModel.setPickupContactPersonName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickUpContactPersonName)));

					int customerAcctNumber = mCursor.getColumnIndex("CustomerAccountNumber");
					if (!mCursor.isNull(customerAcctNumber))
						pickUpModel.setCustomerAccountNumber(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(customerAcctNumber)));

					int pickUpLatitude = mCursor.getColumnIndex("Latitude");
					if (!mCursor.isNull(pickUpLatitude))
						pickUpModel.setPickupLatitude(mCursor.getString(pickUpLatitude));

					int pickUpLongitude = mCursor.getColumnIndex("Longitude");
					if (!mCursor.isNull(pickUpLongitude))
						pickUpModel.setPickupLongitude(mCursor.getString(pickUpLongitude));

					int customerCostCenter = mCursor.getColumnIndex("CustomerCostCenter");
					if (!mCursor.isNull(customerCostCenter))
						pickUpModel.setCustomerCostCenter(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(customerCostCenter)));

					int customerName = mCursor.getColumnIndex("CustomerName");
					if (!mCursor.isNull(customerName))
						pickUpModel.setCustomerName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(customerName)));

					int pickUpDocketNumber = mCursor.getColumnIndex("PickupDocketNumber");
					if (!mCursor.isNull(pickUpDocketNumber))
						pickUpModel.setPickupDocketNumber(mCursor.getString(pickUpDocketNumber));

					int pickUpFromDateTime = mCursor.getColumnIndex("PickupFromDatetime");
					if (!mCursor.isNull(pickUpFromDateTime))
						pickUpModel.setPickupFromDatetime(mCursor.getString(pickUpFromDateTime));

					int pickUpLegNumber = mCursor.getColumnIndex("PickupLegNumber");
					if (!mCursor.isNull(pickUpLegNumber))
						pickUpModel.setPickupLegNumber(mCursor.getString(pickUpLegNumber));

					int pickUpRunNumber = mCursor.getColumnIndex("PickupRunNumber");
					if (!mCursor.isNull(pickUpRunNumber))
						pickUpModel.setPickupRunNumber(mCursor.getString(pickUpRunNumber));

					int pickUpToDateTime = mCursor.getColumnIndex("PickupToDatetime");
					if (!mCursor.isNull(pickUpToDateTime))
						pickUpModel.setPickupToDatetime(mCursor.getString(pickUpToDateTime));

					int deliveryEndDate = mCursor.getColumnIndex("DeliveryEndDate");
					if (!mCursor.isNull(deliveryEndDate))
						pickUpModel.setDeliveryEndDate(mCursor.getString(deliveryEndDate));

					int deliveryStartDate = mCursor.getColumnIndex("DeliveryStartDate");
					if (!mCursor.isNull(deliveryStartDate))
						pickUpModel.setDeliveryStartDate(mCursor.getString(deliveryStartDate));

					int pickUpEndDate = mCursor.getColumnIndex("DeliveryEndDate");
					if (!mCursor.isNull(pickUpEndDate))
						pickUpModel.setDeliveryEndDate(mCursor.getString(pickUpEndDate));

					int pickUpStartDate = mCursor.getColumnIndex("DeliveryStartDate");

					if (!mCursor.isNull(pickUpStartDate))
						pickUpModel.setDeliveryStartDate(mCursor.getString(pickUpStartDate));

					int pickUpType = mCursor.getColumnIndex("PickupType");
					if (!mCursor.isNull(pickUpType))
						pickUpModel.setPickupServiceTypeId(mCursor.getString(pickUpType));

					int pickUpQuantityCollected = mCursor.getColumnIndex("QuantityCollected");
					if (!mCursor.isNull(pickUpQuantityCollected))
						pickUpModel.setPickUpQtyCollected(mCursor.getString(pickUpQuantityCollected));

					int pickUpUponDeliveryFlag = mCursor.getColumnIndex("PickupUponDeliveryFlag");
					if (!mCursor.isNull(pickUpUponDeliveryFlag))
						pickUpModel.setPickupUponDeliveryFlag(mCursor.getString(pickUpUponDeliveryFlag));

					int pickUpShipperType = mCursor.getColumnIndex("ShipperType");
					if (!mCursor.isNull(pickUpShipperType))
					{
						// ShipperType, IDNumber and SecondaryIDNumber are read as integers, while
						// most other columns are read as strings.
						pickUpModel.setShipperType(mCursor.getInt(pickUpShipperType));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_SHIPPER_TYPE :: "+mCursor.getInt(pickUpShipperType));
					}

					int pickUpPrimaryIDType = mCursor.getColumnIndex("PrimaryTypeID");
					if (!mCursor.isNull(pickUpPrimaryIDType))
					{
						pickUpModel.setPrimaryTypeID(mCursor.getString(pickUpPrimaryIDType));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_PRIMARY_ID_TYPE :: "+mCursor.getString(pickUpPrimaryIDType));
					}

					int pickUpIssuingAuthority = mCursor.getColumnIndex("IssuingAuthority");
					if (!mCursor.isNull(pickUpIssuingAuthority))
					{
						pickUpModel.setIssuingAuthority(mCursor.getString(pickUpIssuingAuthority));
						EzyTrakLogger.debug(TAG, "retrieveRecords PICKUP_ISSUING_AUTHORITY :: "+mCursor.getString(pickUpIssuingAuthority));

					}

					int PickupPrimaryIDNumber = mCursor.getColumnIndex("IDNumber");
					if (!mCursor.isNull(PickupPrimaryIDNumber))
						pickUpModel.setPrimaryIDNumber(mCursor.getInt(PickupPrimaryIDNumber));

					int pickupIdExpiryDate = mCursor.getColumnIndex("expiryDate");
					if (!mCursor.isNull(pickupIdExpiryDate))
						pickUpModel.setExpiryDate(mCursor.getString(pickupIdExpiryDate));

					int pickupSecondaryID = mCursor.getColumnIndex("SecondaryID");
					if (!mCursor.isNull(pickupSecondaryID))
						pickUpModel.setSecondaryID(mCursor.getString(pickupSecondaryID));

					int pickupDeclAcceptDatetime = mCursor.getColumnIndex("DeclarationAcceptanceDatetime");
					if (!mCursor.isNull(pickupDeclAcceptDatetime))
						pickUpModel.setDeclarationAcceptanceDatetime(mCursor.getString(pickupDeclAcceptDatetime));

					int pickupSecondaryIDNumber = mCursor.getColumnIndex("SecondaryIDNumber");
					if (!mCursor.isNull(pickupSecondaryIDNumber))
						pickUpModel.setSecondaryIDNumber(mCursor.getInt(pickupSecondaryIDNumber));

					int pickupNotify = mCursor.getColumnIndex("PickupSpecialInstructions");
					if (!mCursor.isNull(pickupNotify))
						pickUpModel.setPickupNotifyMsg(mCursor.getString(pickupNotify));

					// Gson parses the JSON text columns written by the insert and update paths.
					Gson gson = new Gson();

					int Amount = mCursor.getColumnIndex("Amount");
					if (!mCursor.isNull(Amount)) {
						String amount = null;
						amount = mCursor.getString(Amount);

						// Amount may hold the JSON object or, if JSON building failed during
						// insert, just the trimmed total. A Gson parse error aborts the whole read
						// through the outer catch with DB_ERROR.
						PayloadDrsItemsAmount pickupSeletedRouteAmount = gson.fromJson(amount, PayloadDrsItemsAmount.class);
						pickUpModel.setSelectRoutePickupAmount(pickupSeletedRouteAmount);
					}

					String itemJSON = null;
					int drsItemColIndex = mCursor.getColumnIndex("PickupItems");
					if (!mCursor.isNull(drsItemColIndex)) {
						itemJSON = mCursor.getString(drsItemColIndex);
					}



					// The stored form {"Items":[...]} is mapped through PickupItemsArr and copied
					// into a fresh list for the model.
					if (itemJSON != null) {
						PickupItemsArr pickUpItems = gson.fromJson(itemJSON, PickupItemsArr.class);
						ArrayList<PickupItems> tempDRSItems = new ArrayList<>();

						for (PickupItems pickRouteItem : pickUpItems.getPickupItems()) {
							tempDRSItems.add(pickRouteItem);
						}
						pickUpModel.setPickupItems(tempDRSItems);
					}

					int pickupDeliveryAddress = mCursor.getColumnIndex("DeliveryAddress");
					if (!mCursor.isNull(pickupDeliveryAddress))
						pickUpModel.setDeliveryAddress(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickupDeliveryAddress)));

					int pickupDeliveryCompany = mCursor.getColumnIndex("DeliveryCompany");
					if (!mCursor.isNull(pickupDeliveryCompany))
						pickUpModel.setDeliveryCompany(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickupDeliveryCompany)));

					int pickupDeliveryContact = mCursor.getColumnIndex("DeliveryContactNumber");
					if (!mCursor.isNull(pickupDeliveryContact))
						pickUpModel.setDeliveryContactNumber(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickupDeliveryContact)));

					int pickupDeliveryName = mCursor.getColumnIndex("DeliveryName");
					if (!mCursor.isNull(pickupDeliveryName))
						pickUpModel.setDeliveryName(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickupDeliveryName)));

					int pickupAmount = mCursor.getColumnIndex("AmountCollected");
					if (!mCursor.isNull(pickupAmount)) {
						pickUpModel.setPickAmountCollected(mCursor.getString(pickupAmount));
					}
					int pickupAttemptDateTime = mCursor.getColumnIndex("PickupAttemptDateTime");
					if (!mCursor.isNull(pickupAttemptDateTime)) {
						pickUpModel.setPickUpAttemptDateTime(mCursor.getString(pickupAttemptDateTime));
					}

					int pickupCreatedDateTime = mCursor.getColumnIndex("PickupCreatedDateTime");
					if (!mCursor.isNull(pickupCreatedDateTime)) {
						pickUpModel.setPickUpCreatedDateTime(mCursor.getString(pickupCreatedDateTime));
					}

					String itemCollectedJSON = null;
					int pickupItemCollectedColIndex = mCursor.getColumnIndex("CollectedItems");
					if (!mCursor.isNull(pickupItemCollectedColIndex)) {
						itemCollectedJSON = mCursor.getString(pickupItemCollectedColIndex);
					}

					// CollectedItems uses the same {"Items":[...]} form and is parsed the same
					// way; an empty array gives an empty list.
					if (itemCollectedJSON != null) {
						PickupItemsArr pickUpItemsCollected = gson.fromJson(itemCollectedJSON, PickupItemsArr.class);
						ArrayList<PickupItems> tempPickupItemsCollected = new ArrayList<>();

						for (PickupItems pickupCollectedItem : pickUpItemsCollected.getPickupItems()) {
							tempPickupItemsCollected.add(pickupCollectedItem);
						}
						pickUpModel.setPickUpCollectedItems(tempPickupItemsCollected);
					}
					int pickupItemSignature = mCursor.getColumnIndex("Signature");
					if (!mCursor.isNull(pickupItemSignature)) {
						pickUpModel.setPickUpSignature(EncryptionManager.decrypt(EzyTrakUtils.getEncryptionKey(), mCursor.getString(pickupItemSignature)));
					}

					int pickupItemTermialId = mCursor.getColumnIndex("TerminalID");
					if (!mCursor.isNull(pickupItemTermialId)) {
						pickUpModel.setPickUpTermialId(mCursor.getString(pickupItemTermialId));
					}

					int itemReasonCode = mCursor.getColumnIndex("ReasonCode");
					if (!mCursor.isNull(itemReasonCode)) {
						pickUpModel.setPickupReasonCode(mCursor.getString(itemReasonCode));
					} else {
						pickUpModel.setPickupReasonCode(null);
					}

					int pickUpRemark = mCursor.getColumnIndex("Remarks");
					if (!mCursor.isNull(pickUpRemark)) {
						pickUpModel.setPickupRemarks(mCursor.getString(pickUpRemark));
					}
					int pickupCustRating = mCursor.getColumnIndex("CustomerRating");
					if (!mCursor.isNull(pickupCustRating)) {
						pickUpModel.setPickupCustomerRating(mCursor.getString(pickupCustRating));
					}
					int pickUpLoginId = mCursor.getColumnIndex("LoginID");
					if (!mCursor.isNull(pickUpLoginId)) {
						pickUpModel.setPickupLoginId(mCursor.getString(pickUpLoginId));
					}

					int pickUpCustIndicator = mCursor.getColumnIndex("CustomerIndicator");
					if (!mCursor.isNull(pickUpCustIndicator)) {
						pickUpModel.setCustomerIndicator(mCursor.getString(pickUpCustIndicator));
					}
					// The planning and ETA columns below are the ones written by updateEtaDetails.
					int pickUpPlannedStatus = mCursor.getColumnIndex("pickUpIsPlanned");
					if(!mCursor.isNull(pickUpPlannedStatus)){
						pickUpModel.setPlannedStatus(mCursor.getInt(pickUpPlannedStatus));
					}
					int orderReferenceId = mCursor.getColumnIndex("OrderReferenceId");
					if(!mCursor.isNull(orderReferenceId)){
						pickUpModel.setOrderReferenceId(mCursor.getString(orderReferenceId));
					}
					int sequenceOrderId = mCursor.getColumnIndex("SequenceOrder");
					if(!mCursor.isNull(sequenceOrderId)){
						pickUpModel.setPickupSequenceOrder(mCursor.getInt(sequenceOrderId));
					}
					int calculatedStartDate = mCursor.getColumnIndex("pickUpCalculatedStartDate");
					if(!mCursor.isNull(calculatedStartDate)){
						pickUpModel.setCalculatedStartDate(mCursor.getString(calculatedStartDate));
					}
					int calculatedEndDate = mCursor.getColumnIndex("pickUpCalculatedEndDate");
					if(!mCursor.isNull(calculatedEndDate)){
						pickUpModel.setCalculatedEndDate(mCursor.getString(calculatedEndDate));
					}
					int etaLatitudeId = mCursor.getColumnIndex("pickUpEtaLatitude");
					if(!mCursor.isNull(etaLatitudeId)){
						pickUpModel.setEtaLatitude(mCursor.getString(etaLatitudeId));
					}
					int etaLongitudeId = mCursor.getColumnIndex("pickUPEtaLongitude");
					if(!mCursor.isNull(etaLongitudeId)){
						pickUpModel.setEtaLongitude(mCursor.getString(etaLongitudeId));
					}
					int startTimeId = mCursor.getColumnIndex("startTimeWindow");
					if(!mCursor.isNull(startTimeId)){
						pickUpModel.setStartTimeWindow(mCursor.getString(startTimeId));
					}
					int endTimeId = mCursor.getColumnIndex("endTimeWindow");
					if(!mCursor.isNull(endTimeId)){
						pickUpModel.setEndTimeWindow(mCursor.getString(endTimeId));
					}
					pickUpModels.add(pickUpModel);

				}

				// The list goes back under "result_data" in the same bundle that carried the
				// request.
				mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			} else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, "retrieveRecords :"+e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
	}
	/**
	 * Sets Status to LPZ for each job id in the "request_data" list, for the current login; other
	 * columns are untouched. An empty or null list is an input error.
	 */
	@Override
	public void updateStatus(){
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {
			ArrayList<String> pickupJobs = (ArrayList<String>) mDbResultDTO.getBundle().getSerializable("request_data");

			if(pickupJobs != null && pickupJobs.size() > 0){
				ContentValues values = new ContentValues();
				// The login id is re-read for each job, and an id with no matching row changes
				// nothing.
				for(String jobId : pickupJobs ){

					values.put("Status", "LPZ");
					String whereClause = "LoginID=? AND PickupJobID=?";
					String whereArgs[] = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
							getLoginId("Login_Id_Prefs"), jobId };
					mSQLiteDB.update("Pickup",values, whereClause, whereArgs);

				}
				// Success is reported once the loop ends, whether or not any row matched.
				mDbResultDTO.setResultCode(0);
				EzyTrakLogger.debug(TAG, "updateStatus end");
			}
			else
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
		}catch (Exception e){
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	/**
	 * To get the number of pickup records, or the summed pending count per zipcode.
	 */
	@Override
	public void recordCount() {
		// Puts an Integer count under "result_data", chosen by the DTO's operation code. An
		// unrecognised operation code leaves num at 0 and still reports code 0. Only a null cursor
		// on the job-count path reports DB_ZERO_RECORDS.
		EzyTrakLogger.debug(TAG, "recordCount called");
		int num = 0;
		if (mDbResultDTO.getRequestOperationCode() == DBConstants.TOTAL_JOBS_COUNT) {
			EzyTrakLogger.debug(TAG, "Get job count");
			// TOTAL_JOBS_COUNT counts the rows that match the DTO's columns and selection; only
			// the row count is used.
			Cursor mCursor = mSQLiteDB.query("Pickup",
					mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs(), null, null, null);
			if (mCursor == null) {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
				return;
			}
			num = mCursor.getCount();
			mCursor.close();
		} else if (mDbResultDTO.getRequestOperationCode() == DBConstants.NOTIFICATION_PICKUP_COUNT) {
			// Groups rows by zip, status and PickupAutoProcessed, and keeps groups with status LPN
			// or LPS whose PickupAutoProcessed is not 1; the loop then adds the group counts.
			// Example: zip A with two LPN rows, zip A with one LPS row and zip B with three LPN
			// rows gives groups 2, 1 and 3, so num is 6. Groups with a NULL PickupAutoProcessed
			// drop out, since NULL<>1 is not true in SQL.
			String strSQL = "SELECT count(*) PendingCount\n" +
					"FROM Pickup\n" +
					"GROUP BY PickupAddressZip, status, PickupAutoProcessed\n" +
					"HAVING status IN ('LPN', 'LPS') AND PickupAutoProcessed<>1;";
			EzyTrakLogger.debug(TAG, "query: " + strSQL);
			Cursor mCursor = mSQLiteDB.rawQuery(strSQL, null, null);
			EzyTrakLogger.debug(TAG, "cursor size: " + mCursor.getCount());
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext())
				if (!mCursor.isNull(mCursor.getColumnIndex("PendingCount"))) {
					int len = mCursor.getInt(mCursor.getColumnIndex("PendingCount"));
					num+=len;
				}
			mCursor.close();
		}
		EzyTrakLogger.debug(TAG, "DB Count :"+num);

		mDbResultDTO.getBundle().putSerializable("result_data", num);
		mDbResultDTO.setResultCode(0);
	}

	/**
	 * Passes the flag straight to getResult: false returns the Bundle, true returns null and
	 * answers through the handler.
	 */
	public Bundle getPickupCount(boolean Flow)
	{
		EzyTrakLogger.debug(TAG, "getPickupCount() called");

		return getResult(Flow);
	}

	/**
	 * To Update eta details
	 */

	public Bundle updateEtaDetails(boolean flow){
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(flow);

	}
	/**
	 * Writes planning and ETA data from each PickupModel in "request_data" onto its row for the
	 * current login. Optional fields are written only when non-null, and the zip only when
	 * non-empty, so a missing value keeps what is stored. An empty or null list counts as success
	 * with nothing written.
	 */
	@Override
	public void updateEtaDetails(){
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");
		try {
			ArrayList<PickupModel> pickupItems = (ArrayList<PickupModel>) mDbResultDTO.getBundle().getSerializable("request_data");
			if(pickupItems != null && pickupItems.size() > 0){

					for (PickupModel pickup : pickupItems) {
						// A fresh ContentValues per job keeps one job's optional fields from being
						// applied to the next.
						ContentValues values = new ContentValues();
						EzyTrakLogger.debug(TAG, "updateEtaDetails called,pickup job details= " + pickup.printEtaDetails());

						String whereClause = "LoginID=? AND PickupJobID=?";
						String whereArgs[] = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).
								getLoginId("Login_Id_Prefs"), pickup.getPickupJobId() };

						// Planned status and sequence order are written without a null check, so
						// they replace the stored values on every call.
						values.put("pickUpIsPlanned",pickup.getPlannedStatus());
						if (pickup.getOrderReferenceId() != null)
							values.put("OrderReferenceId",pickup.getOrderReferenceId());
						values.put("SequenceOrder",pickup.getPickupSequenceOrder());
						if (pickup.getCalculatedStartDate() !=  null)
							values.put("pickUpCalculatedStartDate",pickup.getCalculatedStartDate());
						if (pickup.getCalculatedEndDate() != null)
							values.put("pickUpCalculatedEndDate",pickup.getCalculatedEndDate());
						if (pickup.getEtaLatitude() != null)
							values.put("pickUpEtaLatitude",pickup.getEtaLatitude());
						if (pickup.getEtaLongitude() != null)
							values.put("pickUPEtaLongitude",pickup.getEtaLongitude());
						if (pickup.getStartTimeWindow() != null)
							values.put("startTimeWindow", pickup.getStartTimeWindow());

						if (pickup.getEndTimeWindow() != null)
							values.put("endTimeWindow", pickup.getEndTimeWindow());
						if (pickup.getPickupAddressZip() != null && !pickup.getPickupAddressZip().isEmpty() )
							values.put("PickupAddressZip", pickup.getPickupAddressZip());

						// The contact name and number are trimmed and encrypted as in
						// insertRecords, so retrieveRecords can decrypt them.
						if (pickup.getPickupContactPersonName() != null) {
							String contactPerson = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickup.getPickupContactPersonName().trim());
							values.put("PickupContactPersonName", contactPerson);
						}
						if (pickup.getPickupContactNumber() != null) {
							String conatactNumber = EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), pickup.getPickupContactNumber().trim());
							values.put("PickupContactNumber", conatactNumber);
						}

						// The row count from update is only logged, so a job id with no stored row
						// is skipped without an error.
						long id = mSQLiteDB.update("Pickup",values, whereClause, whereArgs);
						EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(id));
					}
				EzyTrakLogger.debug(TAG, "updateEtaDetails records end");
				mDbResultDTO.setResultCode(0);
			}
			else
				mDbResultDTO.setResultCode(0);
		}catch (Exception e){
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}

	/**
	 * Returns the id, items, status and docket of stored rows whose PickupJobID is among the
	 * comma-separated ids, for the login read at construction. It also writes the list to
	 * "result_data" and sets the result code, which affects insertRecords because both use the
	 * same bundle.
	 */
	public ArrayList<BulkPickupModel> retrievePickupRecords(String jobIds){
		EzyTrakLogger.debug(TAG, "retrievePickupRecords called");
		ArrayList<BulkPickupModel> pickUpModels = new ArrayList<>();
		String[] ids = splitJobIds(jobIds);
		StringBuilder placeholders = new StringBuilder();
		// Slot 0 holds the login id and slots 1..n the job ids, matching the order of the ?
		// markers. Example: ids "J1" and "J2" give IN(?,?) with args [login, J1, J2].
		String[] selectionArgs = new String[ids.length + 1];
		selectionArgs[0] = String.valueOf(LOGIN_ID);
		for (int i = 0; i < ids.length; i++) {
			if (i > 0)
				placeholders.append(',');
			placeholders.append('?');
			selectionArgs[i + 1] = ids[i];
		}
		// Only four columns are selected, so the returned models carry no other fields.
		String strSQL = "SELECT PickupJobID,PickupItems,Status,PickupDocketNumber FROM Pickup WHERE LoginID = ? AND PickupJobID IN(" + placeholders + ");";

		Cursor mCursor = mSQLiteDB.rawQuery(strSQL, selectionArgs, null);
		EzyTrakLogger.debug(TAG, "retrievePickupRecords mCursor size: " + strSQL);
		try {
			if(mCursor!=null) {
				BulkPickupModel pickUpModel = null;
				for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor.moveToNext()) {

					pickUpModel = new BulkPickupModel();

					int pickUpJobID = mCursor.getColumnIndex("PickupJobID");
					if (!mCursor.isNull(pickUpJobID)) {
						pickUpModel.setPickupJobId(mCursor.getString(pickUpJobID));
					}
					int pickUpDocketNumber = mCursor.getColumnIndex("PickupDocketNumber");
					if (!mCursor.isNull(pickUpDocketNumber))
						pickUpModel.setPickupDocketNumber(mCursor.getString(pickUpDocketNumber));
					int pickUpStatus = mCursor.getColumnIndex("Status");
					if (!mCursor.isNull(pickUpStatus))
						pickUpModel.setPickupJobStatus(mCursor.getString(pickUpStatus));
					String itemJSON = null;
					int drsItemColIndex = mCursor.getColumnIndex("PickupItems");
					if (!mCursor.isNull(drsItemColIndex)) {
						itemJSON = mCursor.getString(drsItemColIndex);
					}
					Gson gson = new Gson();
					// PickupItems JSON is mapped through BulkPickupItemsArr here, whereas
					// retrieveRecords uses PickupItemsArr for the same column.
					if (itemJSON != null) {
						BulkPickupItemsArr pickUpItems = gson.fromJson(itemJSON, BulkPickupItemsArr.class);
						ArrayList<BulkPickupItems> tempDRSItems = new ArrayList<>();

						for (BulkPickupItems pickRouteItem : pickUpItems.getPickupItems()) {
							tempDRSItems.add(pickRouteItem);

						}
						pickUpModel.setPickupItems(tempDRSItems);
					}

					pickUpModels.add(pickUpModel);
				}
				mDbResultDTO.getBundle().putSerializable("result_data", pickUpModels);
				mDbResultDTO.setResultCode(0);
			}else {
				EzyTrakLogger.debug(TAG, "cursor empty");
				mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
			}
		}catch (Exception e){
			// A read error is only logged: the result code is left as it was, and the rows read so
			// far are returned.
			EzyTrakLogger.error(TAG, "retrieveRecords :"+e.toString());
		} finally {
			if (mCursor != null)
				mCursor.close();
		}
		// The returned list is never null; it is empty when no rows match or the cursor is null.
		return pickUpModels;
	}
	/**
	 * Splits a comma-separated list, trims each piece and strips one pair of surrounding single
	 * quotes, turning doubled quotes inside into single ones. Example: " 'J1' , J2,'O''K' " gives
	 * ["J1", "J2", "O'K"]. Null or blank input gives an empty array. Empty pieces between commas
	 * are kept as empty ids, while trailing ones are dropped by String.split.
	 */
	private String[] splitJobIds(String jobIds) {
		ArrayList<String> ids = new ArrayList<>();
		if (jobIds != null && !jobIds.trim().isEmpty()) {
			for (String part : jobIds.split(",")) {
				String id = part.trim();
				// A lone quote "'" has length 1, so it fails this check and is kept as it is.
				if (id.length() >= 2 && id.startsWith("'") && id.endsWith("'"))
					id = id.substring(1, id.length() - 1).replace("''", "'");
				ids.add(id);
			}
		}
		return ids.toArray(new String[0]);
	}

	/**
	 * Returns one model per scanned item row (ScanStatus 'True') of the docket, with only
	 * PickupItemId and ItemNumber filled in. A null cursor or a read error gives an empty or partial
	 * list rather than an exception.
	 */
	private ArrayList<PickupItemModel> retrievePickupItemRecords(String docketNum){
		ArrayList<PickupItemModel> pickupItems = new ArrayList<PickupItemModel>();
		String strSQL = "SELECT PickupItemId,ItemNumber FROM PickupItem WHERE PickupDocketNumber = ? AND ScanStatus = 'True';";

		EzyTrakLogger.debug(TAG, "retrieveRecords: "+strSQL);
		// String.valueOf turns a null docket into the text "null", so the query then matches only
		// a docket stored as that text.
		Cursor mCursor = mSQLiteDB.rawQuery(strSQL, new String[]{String.valueOf(docketNum)}, null);
		if(mCursor != null)
			try{
				EzyTrakLogger.debug(TAG, "retrieveRecords mCursor size: " +mCursor.getCount() );
				for(mCursor.moveToFirst();!mCursor.isAfterLast(); mCursor.moveToNext()){
					PickupItemModel model = new PickupItemModel();
					if(!mCursor.isNull(mCursor.getColumnIndex("PickupItemId")))
						model.setPickupItemId(mCursor.getString(mCursor.getColumnIndex("PickupItemId")));
					if(!mCursor.isNull(mCursor.getColumnIndex("ItemNumber")))
						model.setItemNumber(mCursor.getString(mCursor.getColumnIndex("ItemNumber")));
					pickupItems.add(model);
				}
			}catch (Exception e){
				EzyTrakLogger.error(TAG, "retrievePickupItemRecords :"+e.toString());
			} finally {
				mCursor.close();
			}
		return pickupItems;
	}

}
