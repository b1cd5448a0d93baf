/*
 * Keeps the closed service type table in step with a request list and reads it back grouped for
 * lookup. insertRecords replaces the whole table in one transaction from the "request_data" list
 * in the inherited result DTO. retrieveRecords builds one model per row and passes each to
 * createServiceTypes. That method files a reduced ServiceTypeModel under a key made of mail
 * subclass, transport mode and closed transit flag. The finished map is returned as "result_data".
 * getResult runs the work either on backgroundTh, which opens and closes the connection and posts
 * the DTO to the handler, or directly through the inherited execute().
 */
package com.garverio.ezytrak.masterdata.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.MasterClosedServiceType;
import com.garverio.ezytrak.model.ServiceTypeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class handles the data persistence for MasterClosedNormalServiceType
 * MasterDB
 * 
 */
public class MasterClosedServiceTypeDBManager extends DBManager {

	private final String TAG = MasterClosedServiceTypeDBManager.class
			.getSimpleName();
	/**
	 * Receives the message that backgroundTh posts. It must be non-null before an asynchronous
	 * call, because run() asks it for a message first.
	 */
	private Handler mResponseHandler = null;


	/**
	 * Constructor initializes the Handler
	 * 
	 * @param responseHandler
	 *            - The parents Handler
	 * @param requestDto
	 *            - Contains user data
	 */
	public MasterClosedServiceTypeDBManager(Handler responseHandler,
			ResultDTO requestDto) {
		super(requestDto);
		EzyTrakLogger.debug(TAG, "MasterClosedServiceTypeDBManager() called");

		mResponseHandler = responseHandler;
	}

	@Override
	public void retrieveRecords() {

		EzyTrakLogger.debug(TAG, "retrieveRecords called");

		// The columns from getDbColumns (null means all) must include all seven names read below.
		// For an absent name getColumnIndex gives -1, and isNull then fails.
		Cursor mCursor = mSQLiteDB.query("MasterClosedNormalServiceType",
				mDbResultDTO.getDbColumns(), null, null, null, null, null);
		if (mCursor != null) {

			HashMap<String, ArrayList<? super ServiceTypeModel>> mMasterServiceTyepHashMap = new HashMap<String, ArrayList<? super ServiceTypeModel>>();
			
			// An empty table skips this loop and yields an empty map with code 0. DB_ZERO_RECORDS
			// comes only from a null cursor.
			for (mCursor.moveToFirst(); !mCursor.isAfterLast(); mCursor
					.moveToNext()) {

				MasterClosedServiceType masterClosedServiceType = new MasterClosedServiceType();
				
				// A NULL column leaves that model field unset instead of copying a null into it.
				if (!mCursor.isNull(mCursor.getColumnIndex("ServiceTypeCode"))) {
					masterClosedServiceType.setServiceTypeCode(mCursor.getString(mCursor.getColumnIndex("ServiceTypeCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("MailSubclass"))) {
					masterClosedServiceType.setMailSubClass(mCursor.getString(mCursor.getColumnIndex("MailSubclass")));	
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("TransportMode"))) {
					masterClosedServiceType.setTranspostMode(mCursor.getString(mCursor.getColumnIndex("TransportMode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ClosedTransit"))) {
					masterClosedServiceType.setClosedTransit(mCursor.getString(mCursor.getColumnIndex("ClosedTransit")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ServiceType"))) {
					masterClosedServiceType.setServiceTypeDesc(mCursor.getString(mCursor.getColumnIndex("ServiceType")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ItemCategoryCode"))) {
					masterClosedServiceType.setItemCategory(mCursor.getString(mCursor.getColumnIndex("ItemCategoryCode")));
				}
				if (!mCursor.isNull(mCursor.getColumnIndex("ItemTypeCode"))) {
					masterClosedServiceType.setItemType(mCursor.getString(mCursor.getColumnIndex("ItemTypeCode")));
				}
				
				// Group service types by mail subclass, transport mode and
				// closed transit flag
				
				String mapTransportKey = masterClosedServiceType.getMailSubClass() + "_" + masterClosedServiceType.getTranspostMode() + "_" + masterClosedServiceType.isClosedTransit();
				
				// The map is changed in place, so after the loop each key's list holds its service
				// types in cursor order.
				createServiceTypes(mMasterServiceTyepHashMap,
						masterClosedServiceType, mapTransportKey);
				
			}

			mDbResultDTO.getBundle().putSerializable("result_data",
					mMasterServiceTyepHashMap);
			mDbResultDTO.setResultCode(0);
			mCursor.close();

		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}

	}

	/**
	 * To create service types
	 * 
	 * @param masterServiceTyepHashMap
	 * @param masterClosedServiceType
	 * @param mapTransportKey
	 */
	protected void createServiceTypes(
			HashMap<String, ArrayList<? super ServiceTypeModel>> masterServiceTyepHashMap,
			MasterClosedServiceType masterClosedServiceType, String mapTransportKey) {

		// Get ServiceTypes array for a key
		ArrayList<? super ServiceTypeModel> serviceTypeModelArrayList = masterServiceTyepHashMap
				.get(mapTransportKey);

		// if the ArrayList is not null it implies the hashmap contains
		// records for the passed key
		if (serviceTypeModelArrayList != null) {

			// Add service type details
			ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
			// Only code, description, item category and item type go onto the grouped model.
			// Subclass, mode and flag are carried by the key instead.
			serviceTypeModel.setServiceTypeCode(masterClosedServiceType
					.getServiceTypeCode());
			serviceTypeModel.setServiceTypeDesc(masterClosedServiceType
					.getServiceTypeDesc());
			serviceTypeModel.setItemCategory(masterClosedServiceType.getItemCategory());
			serviceTypeModel.setItemType(masterClosedServiceType.getItemType());

			// contains uses ServiceTypeModel.equals, so that class decides what counts as a repeat
			// within one key. A repeat is only logged and is not added.
			if (!serviceTypeModelArrayList.contains(serviceTypeModel)) {
				serviceTypeModelArrayList.add(serviceTypeModel);
				// Removing and putting back the same list reference leaves the entry pointing at
				// the list that was just extended.
				masterServiceTyepHashMap.remove(mapTransportKey);
				masterServiceTyepHashMap.put(mapTransportKey,
						serviceTypeModelArrayList);
			} else {
				EzyTrakLogger.debug(TAG, "ServiceType Already Exists!");
			}

			// if the ArrayList is null it implies the hashmap does not contain
			// records for the passed key, so create a new key
			// value pair
		} else {
			// For the first row seen under a key, a new list holding this one model becomes that
			// key's value. No key in the map is ever left with an empty list.
			serviceTypeModelArrayList = new ArrayList<>();
			// Add service type details
			ServiceTypeModel serviceTypeModel = new ServiceTypeModel();
			serviceTypeModel.setServiceTypeCode(masterClosedServiceType
					.getServiceTypeCode());
			serviceTypeModel.setServiceTypeDesc(masterClosedServiceType
					.getServiceTypeDesc());
			serviceTypeModel.setItemCategory(masterClosedServiceType.getItemCategory());
			serviceTypeModel.setItemType(masterClosedServiceType.getItemType());
			serviceTypeModelArrayList.add(serviceTypeModel);
			masterServiceTyepHashMap.put(mapTransportKey,
					serviceTypeModelArrayList);
		}
	}

	@Override
	public void updateRecords() {
		
	}

	@Override
	public void insertRecords() {
		// The table is cleared only inside the transaction, once the request list holds rows. A
		// null or empty request_data therefore leaves it untouched, and a rolled-back batch
		// restores the old rows.
		EzyTrakLogger.debug(TAG, "insertMasterServiceTypeMappingsBagAck called");

		// One ContentValues serves every row. All seven keys are overwritten on each pass, so no
		// value from an earlier row reaches a later insert.
		ContentValues values = new ContentValues();
		ArrayList<MasterClosedServiceType> masterClosedServiceTypeArrayList = (ArrayList<MasterClosedServiceType>) mDbResultDTO
				.getBundle().getSerializable("request_data");

		boolean transactionStarted = false;
		// Check Required Data
		try {
			if (masterClosedServiceTypeArrayList != null
					&& masterClosedServiceTypeArrayList.size() > 0) {

				mSQLiteDB.beginTransaction();
				transactionStarted = true;
				mSQLiteDB.delete("MasterClosedNormalServiceType", null, null);
				for (MasterClosedServiceType masterClosedServiceType : masterClosedServiceTypeArrayList) {
					values.put("ServiceType", masterClosedServiceType.getServiceTypeDesc());
					values.put("MailSubclass", masterClosedServiceType.getMailSubClass());
					values.put("TransportMode", masterClosedServiceType.getTranspostMode());
					// ClosedTransit is stored from isClosedTransit(). retrieveRecords reads it
					// back as a string, and that text becomes the last part of the grouping key.
					values.put("ClosedTransit", masterClosedServiceType.isClosedTransit());
					values.put("ServiceTypeCode", masterClosedServiceType.getServiceTypeCode());
					values.put("ItemCategoryCode", masterClosedServiceType.getItemCategory());
					values.put("ItemTypeCode", masterClosedServiceType.getItemType());
					
					mSQLiteDB.insert("MasterClosedNormalServiceType", null, values);
				}
				mSQLiteDB.setTransactionSuccessful();
				// Code 0 marks success. The rows are committed only when endTransaction runs after
				// setTransactionSuccessful.
				mDbResultDTO.setResultCode(0);

			} else {
				// A null or empty list gives DB_ERROR even though no database call was made.
				mDbResultDTO
						.setResultCode(DBConstants.DB_ERROR);
			}

		} catch (Exception ex) {
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			EzyTrakLogger.error(TAG, ex.getMessage().toString());
		} finally {
			// endTransaction runs only after beginTransaction did. If an exception skips
			// setTransactionSuccessful, the delete and the inserts are rolled back.
			if (transactionStarted) {
				mSQLiteDB.endTransaction();
			}
		}
		EzyTrakLogger.debug(TAG, "insertMasterServiceTypeMappingsBagAck end");
	}

	@Override
	public void deleteRecords() {
		
		
	}

	@Override
	public void recordCount() {

		
	}

	@Override
	public void updateStatus() {
	
		
	}

	@Override
	public void updateEtaDetails() {
		
		
	}

	/**
	 * Thread for asynchronous database operations
	 **/
	public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");

			// The message is taken before the database work, so the DTO is always posted. When the
			// work throws, it carries DB_ERROR.
			Message msgObj = mResponseHandler.obtainMessage();
			Bundle bundle = new Bundle();
			try {
				getDBConnection();
				try {
					// The inner finally closes the connection even if the operation throws. The
					// outer catch also covers a failed open.
					executeDBOperation();
				} finally {
					closeDataBaseConnection();
				}
			} catch (Exception ex) {
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, ex.toString());
			}

			bundle.putSerializable("result_msg", mDbResultDTO);
			msgObj.setData(bundle);
			mResponseHandler.sendMessage(msgObj);

		}
	});

	/**
	 * Runs the database operation on the background thread when async is
	 * true, otherwise synchronously through the parent class
	 * 
	 * @return Bundle with status code, or null when run asynchronously
	 */
	@Override
	public Bundle getResult(boolean async) {
		EzyTrakLogger.debug(TAG, "getResult called");

		if (async) {
			// A Thread can be started only once, so a second asynchronous call on the same
			// instance throws IllegalThreadStateException.
			backgroundTh.start();
			return null;
		}

		return execute();
	}

	/**
	 * Insert ServiceType 
	 * 
	 * @param async
	 * @return
	 */
	public Bundle insertMasterServiceTypesRecords(boolean async) {
		EzyTrakLogger.debug(TAG, "insertMasterRoutesRecords() called");
		return getResult(async);
	}

	/**
	 * Retrieve MasterServiceType
	 * */
	public void retrieveMasterServiceType() {
		EzyTrakLogger.debug(TAG, "retrieveMasterServiceType() called");
		// The grouped map reaches the caller only through the handler message, because this call
		// is always asynchronous.
		getResult(true);
	}
}
