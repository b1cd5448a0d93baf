/*
 * Saves an ad hoc pickup job as one row of the Pickup table, doing the work on a background thread
 * and reporting back through an Android Handler. A caller builds the manager with a Handler and a
 * ResultDTO whose bundle holds the request under "request_data". The caller then calls one of the
 * public record methods, and each of them routes to getResult(true). That starts backgroundTh,
 * which opens the database, runs the parent's executeDBOperation, closes the connection and posts
 * the same ResultDTO back under "result_msg". insertRecords turns the request model into
 * ContentValues, encrypting personal and account fields and packing the collected items into a
 * JSON string.
 */
package com.garverio.ezytrak.adhocpickup.db.manager;

import android.content.ContentValues;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.encryption.EncryptionManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.PickupItems;
import com.garverio.ezytrak.requestmodels.CreateAdhocPickupRequestModel;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Its a sub class of DBManager for CreateAdhocPickup Data
 */
public class AdhocPickupDBManager extends DBManager {

    /**
     * Log tag shared by every debug, warning and error line written by this manager and its
     * background thread.
     */
    private final String TAG = AdhocPickupDBManager.class.getSimpleName();

    /**
     * Keys of each item object inside the JSON stored in the CollectedItems and PickupItems
     * columns; ITEMS is the key of the array that wraps those objects.
     */
    private final String ITEM_NUMBER = "ItemNumber";
    private final String VOLUME_WEIGHT = "VolWeight";
    private final String ITEM_WEIGHT = "Weight";
    private final String ITEMS = "Items";

    /**
     * Receives the single completion message from backgroundTh. It must be non-null, since run()
     * calls obtainMessage on it before any database work.
     */
    private Handler mResponseHandler = null;
    
    /**
     * Construct the `AdhocPickupDBManager` with Parameter `mResponseHandler` and `mDbResultDTO`.
     * @param responseHandler this is parameter for `Handler` instance.
     * @param AdhocPickupDTO this is parameter for `ResultDTO` instance.
     */
    public AdhocPickupDBManager(Handler responseHandler, ResultDTO AdhocPickupDTO) {
        super(AdhocPickupDTO);
        EzyTrakLogger.debug(TAG, "AdhocPickupDBManager() called");
        this.mResponseHandler = responseHandler;
    }

    /**
     * Override parent `getResult(boolean async)`, threading purpose
     */
    @Override
    public Bundle getResult(boolean async) {
        EzyTrakLogger.debug(TAG, "getResult called");
        // In async mode the method returns null at once and the outcome arrives only through
        // mResponseHandler. In sync mode the caller gets the Bundle from the parent's execute() on
        // the current thread.
        if (async) {
            // backgroundTh is one Thread object created with the instance, and a Java Thread can
            // be started only once. So each manager instance supports a single asynchronous call,
            // and a new instance is needed for the next operation.
            backgroundTh.start();
        } else {
            return execute();
        }
        return null;
    }

    /**
     * This method is to insert the data into database
     */
    public void insertPickUpRecords() {
        EzyTrakLogger.debug(TAG, "insertPickUpRecords() called");
        // Insert, retrieve and update all take this same path. Which operation actually runs is
        // decided by executeDBOperation in the parent, not by which public method was called.
        getResult(true);
    }

    /**
     * This method is used to retrieve Pickup All Items records from database:
     */
    public void retrievePickUpRecords() {
    	EzyTrakLogger.debug(TAG, "retrievePickUpRecords() called");
    	getResult(true);
    }

    /**
     * This method is used to update pickup records
     */
    public void updatePickupRecords() {
        EzyTrakLogger.debug(TAG, "updatePickupRecords() called");
        getResult(true);
    }

    /**
     * Empty body: calling it writes nothing and leaves the result code on mDbResultDTO unchanged.
     */
    @Override
    public void updateRecords() {
         
    }

    /**
     * Empty body as well; calling it reads nothing and sets no result code.
     */
    @Override
    public void retrieveRecords() {
         
    }

    /**
     * This method is used to insert Pickup records to database:
     */
    @Override
    public void insertRecords() {
    	EzyTrakLogger.debug(TAG, "insertRecords called");
    	    	
    	String loginId;
    	ContentValues values = new ContentValues();

		// The request model comes from the bundle of mDbResultDTO under "request_data". If it is
		// absent, the method writes nothing and the final else sets DB_ERROR.
		CreateAdhocPickupRequestModel createAdhocPickupRequestModel = (CreateAdhocPickupRequestModel) mDbResultDTO.getBundle().getSerializable("request_data");
		if (null != createAdhocPickupRequestModel) {
			//Getting login id from sharedpreferences
			loginId = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
					.getLoginId("Login_Id_Prefs");
			// Everything from here to the insert is in one try. Any runtime exception, such as a
			// null login ID at trim(), a null PickupJobRequestModel or a null location object,
			// reaches the outer catch, is logged and is reported as DB_ERROR with no row written.
			try {
				values.put("LoginID", loginId.trim());
				values.put("PickupJobID", createAdhocPickupRequestModel
						.getPickupJobRequestModel().getCreatePickupJobID().trim());
				// Every row inserted here starts with status "LPO".
				values.put("Status","LPO");
				// Each optional field follows the same rule. A non-null value is trimmed, and the
				// address, contact, account, cost centre and name fields are also encrypted with
				// the key from EzyTrakUtils. A null is put as null, so that column is stored as
				// SQL NULL.
				if(null != createAdhocPickupRequestModel.getPickupJobRequestModel().getPickupAddress()){
					String pickupAdd=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel.getPickupJobRequestModel().getPickupAddress().trim());
					values.put("PickupAddress",pickupAdd);
				}else{
					values.put("PickupAddress", createAdhocPickupRequestModel
						.getPickupJobRequestModel().getPickupAddress());
				}
				
				if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getPickupQuantity()) {
				// QuantityCollected and PickupQuantity are both filled from getPickupQuantity, so
				// a new row starts with both holding the same value; for example " 5 " stores "5"
				// in each.
				values.put("QuantityCollected",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupQuantity().trim());
			} else {
				values.put("QuantityCollected",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupQuantity());
			}
				if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getPickupQuantity()) {
				values.put("PickupQuantity",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupQuantity().trim());
			} else {
				values.put("PickupQuantity",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupQuantity());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getPickupContactNumber()) {
				String conatactNumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getPickupContactNumber().trim());
				values.put("PickupContactNumber",conatactNumber);
			} else {
				values.put("PickupContactNumber",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupContactNumber());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getPickupAddressUnitNumber()) {
				values.put(
						"PickupAddressUnitNo",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupAddressUnitNumber().trim());
			} else {
				values.put(
						"PickupAddressUnitNo",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupAddressUnitNumber());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getPickupAddressPostalCode()) {
				values.put(
						"PickupAddressZip",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupAddressPostalCode()
								.trim());
			} else {
				values.put(
						"PickupAddressZip",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupAddressPostalCode());
			}
			
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getDeliveryAddressUnitNumber()) {
				values.put(
						"DeliveryAddressUnitNo",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getDeliveryAddressUnitNumber().trim());
			} else {
				values.put(
						"DeliveryAddressUnitNo",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getDeliveryAddressUnitNumber());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getDeliveryAddressZipCode()) {
				values.put(
						"DeliveryAddressZip",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getDeliveryAddressZipCode().trim());
			} else {
				values.put(
						"DeliveryAddressZip",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getDeliveryAddressZipCode());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getCustomerAccountNumber()) {
				String accountnumber=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getCustomerAccountNumber().trim());
				values.put("CustomerAccountNumber",accountnumber);
			} else {
				values.put("CustomerAccountNumber",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getCustomerAccountNumber());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getCustomerCostCenter()) {
				String costCenter=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getCustomerCostCenter().trim());
				values.put("CustomerCostCenter",costCenter);
			} else {
				values.put("CustomerCostCenter",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getCustomerCostCenter());
			}
			
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getCustomerName()) {
				String customerName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getCustomerName().trim());
				values.put("CustomerName",customerName);
			} else {
				values.put("CustomerName",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getCustomerName());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getPickupServiceTypeId()) {
				// ServiceTypeId and PickupType (below) both take the trimmed service type ID, so
				// the two columns hold the same value for rows created here.
				values.put("ServiceTypeId",
						createAdhocPickupRequestModel
						.getPickupJobRequestModel()
						.getPickupServiceTypeId().trim());
			} else {
				values.put("ServiceTypeId",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupServiceTypeId());
			}
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getPickupServiceTypeId()) {
				values.put("PickupType",
						createAdhocPickupRequestModel
						.getPickupJobRequestModel()
						.getPickupServiceTypeId().trim());
			} else {
				values.put("PickupType",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupServiceTypeId());
			}
			
			if(null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getDeliveryAddress()){
				String deliveryAdd=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getDeliveryAddress().trim());
				values.put("DeliveryAddress",deliveryAdd);
			}else{
			values.put("DeliveryAddress", createAdhocPickupRequestModel
				.getPickupJobRequestModel().getDeliveryAddress());
			}
			if(null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getDeliveryContactNumber()){
				String deliveryContact=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getDeliveryContactNumber().trim());
				values.put("DeliveryContactNumber",deliveryContact);
			}else{	
			values.put("DeliveryContactNumber",
				createAdhocPickupRequestModel
					.getPickupJobRequestModel()
					.getDeliveryContactNumber());
			}
			if(null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getDeliveryName()){
				// Unlike the other encrypted fields, the delivery name is encrypted without
				// trimming, so any surrounding spaces are kept inside the ciphertext.
				String deliveryName=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getDeliveryName());
				values.put("DeliveryName",deliveryName);
			}else{			
			values.put("DeliveryName",
					createAdhocPickupRequestModel
							.getPickupJobRequestModel()
							.getDeliveryName());
			}
			values.put("PickupAttemptDateTime",
					createAdhocPickupRequestModel.getDateTimeStamp());
			// The Signature column receives the encrypted signature path, and only when both the
			// signature and its path are non-null. If either is null, the path is stored as it is,
			// unencrypted, and it may be null.
			if(null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getCustomerSignature() && null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getCustomerSignaturePath()){
				String signature=EncryptionManager.encrypt(EzyTrakUtils.getEncryptionKey(), createAdhocPickupRequestModel
						.getPickupJobRequestModel().getCustomerSignaturePath().trim());
				values.put("Signature",signature);
			}else{
			values.put("Signature",
					createAdhocPickupRequestModel
							.getPickupJobRequestModel()
							.getCustomerSignaturePath());
			}
			// getLocation() must be non-null here. Latitude and longitude are kept as trimmed
			// strings, not parsed into numbers.
			if (null != createAdhocPickupRequestModel
					.getLocation().getLocationLatitude()) {
				values.put("Latitude",
						createAdhocPickupRequestModel.getLocation()
								.getLocationLatitude().trim());
			} else {
				values.put("Latitude",
						createAdhocPickupRequestModel.getLocation()
								.getLocationLatitude());
			}
			if (null != createAdhocPickupRequestModel.getLocation()
					.getLocationLongitude()) {
				values.put("Longitude",
						createAdhocPickupRequestModel.getLocation()
								.getLocationLongitude().trim());
			} else {
				values.put("Longitude",
						createAdhocPickupRequestModel.getLocation()
								.getLocationLongitude());
			}
			
			if (null != createAdhocPickupRequestModel
					.getPickupJobRequestModel().getPickupCustomerRating()) {
				values.put("CustomerRating",
						createAdhocPickupRequestModel
						.getPickupJobRequestModel()
						.getPickupCustomerRating().trim());
			} else {
				values.put("CustomerRating",
						createAdhocPickupRequestModel
								.getPickupJobRequestModel()
								.getPickupCustomerRating());
			}
			
			// The column key is used exactly as written and must match a column of the Pickup
			// table, or SQLite rejects the insert and it returns -1.
			values.put("PikcupSort", 3);
							
			// JSONObject Collected Items from pickup
			JSONObject jsonObjectCollectedItems = null;
			// Once set, isJsonIssue blocks the insert. The loop itself still runs over the
			// remaining items, but nothing is written when the flag is true.
			boolean isJsonIssue = false;
			jsonObjectCollectedItems = new JSONObject();
			JSONArray jsonArrayCollectedItems = new JSONArray();
			JSONObject object = null;
			PickupItems pickupItems = null;
			// With no items list the array stays empty, so both item columns get {"Items":[]}.
			if (!isJsonIssue && null != createAdhocPickupRequestModel.getPickupJobRequestModel().getPickupItems()) {
				for (int index = 0; index < createAdhocPickupRequestModel
						.getPickupJobRequestModel().getPickupItems().size(); index++) {
					pickupItems=createAdhocPickupRequestModel
					.getPickupJobRequestModel().getPickupItems().get(index);
					 // A fresh object is made for each item. JSONObject.put with a null value
					 // leaves the key out, so an item with no volume weight becomes, for example,
					 // {"ItemNumber":"A1","Weight":"2"}.
					 object = new JSONObject();
					try {
						if(null != pickupItems.getPickupItemNumber()){
						object.put(ITEM_NUMBER, pickupItems.getPickupItemNumber().trim());
						}else{
							object.put(ITEM_NUMBER, pickupItems.getPickupItemNumber());
	
						}
						if(null != pickupItems.getPickupItemVolumeWeight()){
							object.put(VOLUME_WEIGHT, pickupItems.getPickupItemVolumeWeight().trim());
						}else{
							object.put(VOLUME_WEIGHT, pickupItems.getPickupItemVolumeWeight());

						}
						if(null != pickupItems.getPickupItemWeight()){
						object.put(ITEM_WEIGHT, pickupItems.getPickupItemWeight().trim());
						}else{
							object.put(ITEM_WEIGHT, pickupItems.getPickupItemWeight());
						}
						// Putting each object at its own index keeps the array in the same order
						// as the list; for two items the final string is {"Items":[{...},{...}]}.
						jsonArrayCollectedItems.put(index, object);
					} catch (JSONException e) {
						EzyTrakLogger.warning(TAG, e.toString());
						isJsonIssue = true;
					}
				}
			}
			if (!isJsonIssue) {
				
				try {
					jsonObjectCollectedItems.put(ITEMS, jsonArrayCollectedItems);
					// The same JSON text goes into both CollectedItems and PickupItems.
					values.put("CollectedItems", jsonObjectCollectedItems.toString());
					values.put("PickupItems", jsonObjectCollectedItems.toString());
					
					// Result code 0 is set when insert returns a row id; every failure path shown
					// here sets 8.
					long rowId = mSQLiteDB.insert("Pickup", null, values);
					mDbResultDTO.setResultCode(rowId != -1 ? 0 : 8);
				} catch (JSONException e) {
					EzyTrakLogger.warning(TAG, e.toString());
					// Reached only if wrapping the array fails, in which case no row is inserted.
					mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				}
			} else {
				// One or more items failed to serialize, so the row is not inserted and the caller
				// sees DB_ERROR.
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			}
			
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}else {
		// A missing request model is reported the same way as a failed insert.
		mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
	}
		EzyTrakLogger.debug(TAG, "insert records end");
	}

    /**
     * Override parent method
     */
    @Override
    public void deleteRecords() {
       
    }

    /**
     * Its a threading for the database operations
     */
    public Thread backgroundTh = new Thread(new Runnable() {
        public void run() {
            EzyTrakLogger.debug(TAG, "backgroundTh run() called");
            // The message is obtained before any database work, so a reply is sent whether the
            // database steps succeed or throw.
            Message msgObj = mResponseHandler.obtainMessage();
            Bundle bundle = new Bundle();
            try {
                getDBConnection();
                // The inner finally closes the connection even when executeDBOperation throws. The
                // exception then reaches the outer catch, which sets DB_ERROR and overwrites any
                // code set earlier.
                try {
                    executeDBOperation();
                } finally {
                    closeDataBaseConnection();
                }
            } catch (Exception ex) {
                mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
                EzyTrakLogger.error(TAG, ex.toString());
            }
            // The DTO object itself is sent back, carrying whatever result code the operation set,
            // so the handler reads the outcome from that code.
            bundle.putSerializable("result_msg", mDbResultDTO);
            msgObj.setData(bundle);
            mResponseHandler.sendMessage(msgObj);
        }
    });

    /**
     * Override parent method
     */
    @Override
    public void updateStatus() {
         
    }


    /**
     * Override parent method
     */
    @Override
    public void recordCount() {
         
    }

}
