/*
 * Turns allocation and delivery-run (DRS) screen actions into network requests and local database
 * operations, and passes their results back to the hosting activity. Each request method stamps a
 * request operation code, URL, parameters or DB selection onto the inherited mResultDTO and hands
 * it, with the inherited mResponseHandler, to an executor or DB manager. handleData switches on
 * the same codes and forwards each result to the activity through DataReceivedListener, stopping
 * the progress bar in some cases. A downloaded manifest takes two steps: the 4001 result is
 * checked, then inserted into the DB, and that insert reports back under DB_INSERT_DRS.
 */
package com.garverio.ezytrak.allocation.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.allocation.executor.AllocateCreateDRSExecutor;
import com.garverio.ezytrak.allocation.executor.ConfirmDRSDownloadExecutor;
import com.garverio.ezytrak.allocation.executor.DownloadDeliveryManifestExecutor;
import com.garverio.ezytrak.allocation.executor.GetDeliveryItemNoExecutor;
import com.garverio.ezytrak.allocation.executor.PopStationItemExecutor;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.DownloadDeliveryManifestModel;
import com.garverio.ezytrak.model.DrsDetails;
import com.garverio.ezytrak.model.MismatchOrConflictItem;
import com.garverio.ezytrak.model.OffLoadingScanMismatchOrConflictItem;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.syncdata.db.manager.OfflineRequestsDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 
 *         Task helper class for allocation
 * 
 */
public class AllocationTaskHelper extends BaseTaskHelper
{
	/**
	 * Reassigned on every DB call in this class except the two deletes and the offline retrieve,
	 * so it refers only to the most recent delivery DB manager.
	 */
	private DeliveryDBManager mDbManager;
	private final String TAG = AllocationTaskHelper.class.getSimpleName();
	/**
	 * Used as the context for shared preferences when a manifest is stored. The login-id lookups
	 * use the application context instead.
	 */
	private Activity mActivity;
	// Interface to send response to registered views
	private DataReceivedListener mDataReceivedListener;

	/**
	 * Constructor to process result
	 * 
	 * @param activity
	 */
	public AllocationTaskHelper(Activity activity)
	{
		super(activity);
		this.mActivity = activity;
		// The cast fails with ClassCastException if the activity does not implement
		// DataReceivedListener, so every activity that builds this helper must implement it.
		mDataReceivedListener = (DataReceivedListener) activity;

	}



	/**
	 * Method responsible to process the result and give call back to mobile
	 * core.
	 * 
	 * @param dto
	 */
	@Override
	public void handleData(ResultDTO dto)
	{
		// Dispatches on the request operation code stored in the returned DTO. The numeric cases
		// match the codes set by the request methods below, for example 4001 from downloadDRS and
		// 9990 from checkPopStationItem. An unlisted code or a null dto is ignored, so the
		// activity is never called back for it.
		EzyTrakLogger.debug(TAG, "handleData called");
		if (null != dto)
		{
			switch (dto.getRequestOperationCode())
			{
				// Request to download DRS manifest complete
				case 4001:
					EzyTrakLogger.debug(TAG, "DOWNLOAD_DRS_REQUEST complete");
					DownloadDeliveryManifestModel dRSModel = (DownloadDeliveryManifestModel) dto.getBundle()
							.getSerializable("result_data");
					// An empty or incomplete manifest ends the flow here. The activity gets the
					// raw DTO and the progress bar is stopped, because no DB insert follows to
					// report back.
					if (dRSModel == null || dRSModel.getDownloadDeliveryManifestPayload() == null
							|| dRSModel.getDownloadDeliveryManifestPayload().getDrsDetails() == null
							|| dRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems() == null
							|| dRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getPayloadDrsItems().size() <= 0)
					{
						mDataReceivedListener.dataReceived(dto);
						stopProgressBar();
					}
					else
					{
						// The trip reference is saved only when present, so a manifest without one
						// leaves any earlier saved value untouched.
						if (dRSModel.getDownloadDeliveryManifestPayload().getDrsDetails().getTripReferenceId() != null)
						{
							EzyTrakUtils.putTripReferenceIdInSharedPref(dRSModel
									.getDownloadDeliveryManifestPayload().getDrsDetails().getTripReferenceId());
						}
						// This reuses mResultDTO and changes its request code to DB_INSERT_DRS, so
						// the activity is told of a non-empty download through the DB_INSERT_DRS
						// case once the insert finishes, not through this case.
						insertDRSManifestInDB(dRSModel.getDownloadDeliveryManifestPayload().getDrsDetails());
					}
					break;
				// Insert DRS manifest complete
				case DBConstants.DB_INSERT_DRS:
					EzyTrakLogger.debug(TAG, "DRS insert complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				// DRS confirmation complete
				case 4002:
					// confirmDRSDownload starts no progress bar of its own, so stopping it here
					// ends any indicator still shown from an earlier request.
					EzyTrakLogger.debug(TAG, "DRS confirmation complete");
					mDataReceivedListener.dataReceived(dto);
					stopProgressBar();
					break;
				// Pending offline requests retrieved
				case 8001:
					EzyTrakLogger.debug(TAG, "retrieve Offline reuests completed");
					mDataReceivedListener.dataReceived(dto);
					break;
				case 4014:
					EzyTrakLogger.debug(TAG, "NEW_DRS_ALLOCATE_REQUEST complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				// Result of getDeliveryByItemNo. The progress bar is stopped even when the caller
				// chose not to show one.
				case 4005:
					stopProgressBar();
					mDataReceivedListener.dataReceived(dto);
					break;
				case DBConstants.DB_REMOVE_INVALID_RECORDS:
					EzyTrakLogger.debug(TAG, "DB_REMOVE_INVALID_RECORDS complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				case DBConstants.DB_REMOVE_SELF_ALLOCATED_RECORDS:
					EzyTrakLogger.debug(TAG, "DB_REMOVE_SELF_ALLOCATED_RECORDS complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				case DBConstants.DB_TAKEOVER_RECORDS:
					EzyTrakLogger.debug(TAG, "DB_TAKEOVER_RECORDS complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				case DBConstants.DB_ALLOCATE_INSERT_NEW_ITEM:
					EzyTrakLogger.debug(TAG, "DB_ALLOCATE_INSERT_NEW_ITEM complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				case DBConstants.DB_UPDATE_DELIVERY:
					EzyTrakLogger.debug(TAG, "DB_UPDATE_DELIVERY complete");
					mDataReceivedListener.dataReceived(dto);
					stopProgressBar();
					break;
				case DBConstants.DB_DELETE_INVALID_DRS_ITEM:
					EzyTrakLogger.debug(TAG, "DB_DELETE_DRS_INVALID_ITEM complete");
					mDataReceivedListener.dataReceived(dto);
					break;
				// Result of checkPopStationItem, whose progress bar was started with the back
				// button disabled. Stopping it here gives back normal navigation.
				case 9990:
					stopProgressBar();
					EzyTrakLogger.debug(TAG, "pop station item request completed");
					mDataReceivedListener.dataReceived(dto);
					break;
				// db scan status update
				case DBConstants.DB_UPDATE_DRS_SCAN_STATUS:
					EzyTrakLogger.debug(TAG, "DB_UPDATE_DRS_SCAN_STATUS");
					mDataReceivedListener.dataReceived(dto);
					break;
			}
		}
	}
	// **** DRS Integration Methods *****///////


	/**
	 * Download DRS manifest from server.
	 * 
	 * @param url
	 * @param params
	 */
	public void downloadDRS(String url, List<NameValuePair> params)
	{
		// The progress bar stays up until the 4001 case stops it for an empty manifest, or until
		// the DB insert flow goes on.
		startProgressbar();
		// Setting type
		mResultDTO.setRequestOperationCode(4001);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new DownloadDeliveryManifestExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
	/**
	 * POP station item check request to the server.
	 * 
	 * @param url
	 * @param params
	 */
	public void checkPopStationItem(String url, List<NameValuePair> params)
	{
		// Back is disabled while this check runs, so the user cannot leave before the 9990 result
		// arrives and stops the bar.
		startProgressbarDisabledBackButton();
		// Setting type
		mResultDTO.setRequestOperationCode(9990);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new PopStationItemExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Confirmation of DRS download
	 * 
	 * @param url
	 * @param params
	 */
	public void confirmDRSDownload(String url, List<NameValuePair> params)
	{
		// Setting type
		mResultDTO.setRequestOperationCode(4002);
		// mResultDTO is reused, so any bundle entries or DB selection left by an earlier call on
		// this helper are still in it.
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new ConfirmDRSDownloadExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * DRS allocate request
	 * 
	 * @param url
	 * @param params
	 */
	public void allocateDRS(String url, List<NameValuePair> params)
	{
		startProgressbar();
		// Setting type
		mResultDTO.setRequestOperationCode(4014);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new AllocateCreateDRSExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Method to get deliver item details by ItemNo
	 * 
	 * @param url
	 * @param params
	 */
	public void getDeliveryByItemNo(String url, List<NameValuePair> params, boolean is_need_to_show_progressbar)
	{
		// The request is sent either way. The flag only decides whether a blocking progress bar is
		// shown first.
		if (is_need_to_show_progressbar)
			startProgressbarDisabledBackButton();
		// Setting type
		mResultDTO.setRequestOperationCode(4005);
		mResultDTO.setRequestUrl(url);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GetDeliveryItemNoExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Prepares a downloaded manifest for storage. Each item is tagged as "drs_item", and the DRS
	 * header id is saved in shared preferences under "drs_id" before the items are queued for
	 * insert. A null details object or a null item list does nothing, so no DB_INSERT_DRS callback
	 * follows.
	 */
	public void insertDRSManifestInDB(DrsDetails payloadDRSItems)
	{
		if (payloadDRSItems != null && payloadDRSItems.getPayloadDrsItems() != null)
		{
			// Items with a "DB" scan status (but not "DBG") are marked unsuccessful
			for (PayloadDrsItems iten : payloadDRSItems.getPayloadDrsItems())
			{
				iten.setItem_kind("drs_item");
				// Status "DB" or "XDB1" contains "DB" without "DBG", so the code becomes
				// "unsuccessful". "DBG" or "DBGX" also contain "DB" but are left as they are.
				if (iten.getPayloadItemsScanStatus().contains("DB"))
				{
					if (!iten.getPayloadItemsScanStatus().contains("DBG"))
						iten.setPayloadItemsScanStatusCode("unsuccessful");
				}

			}
			EzyTrakSharedPreferences sharedPrefs = EzyTrakSharedPreferences.getSharedPreferencesWrapper(mActivity);
			sharedPrefs.putToSharedPreferences("drs_id", payloadDRSItems.getDrsHeaderDetailsId());
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable("request_data", payloadDRSItems.getPayloadDrsItems());
			mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
			mDbManager.insertDeliveryRecords(true);
		}

	}

	/**
	 * Inserts items from a delivery model under the same DB_INSERT_DRS code as a downloaded
	 * manifest. The items keep whatever item kind they already carry, and no "drs_id" is saved. If
	 * any link in the payload chain is null, nothing is inserted and no callback comes.
	 */
	public void insertCreateDRSManifestInDB(DeliveryModel delivery)
	{
		if (delivery != null && delivery.getGetDeliveryPayload() != null && delivery.getGetDeliveryPayload().getGetDeliveryItems() != null && delivery.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems() != null)
		{
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			mResultDTO.getBundle().putSerializable("request_data", delivery.getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems());
			mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
			mDbManager.insertDeliveryRecords(true);
		}

	}

	/**
	 * Insert item number(new drs, takeover) to db.
	 * 
	 * @param scannedBarcodeList
	 */
	public void insertItemNoInDB(ArrayList<String> scannedBarcodeList)
	{
		// A null or empty list is skipped, so no DB_INSERT_DRS callback arrives for it.
		if (scannedBarcodeList != null && scannedBarcodeList.size() > 0)
		{
			mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_DRS);
			mResultDTO.setDbOperationCode(DBConstants.INSERT);
			ArrayList<PayloadDrsItems> list = new ArrayList<PayloadDrsItems>();
			PayloadDrsItems item = null;
			for (String id : scannedBarcodeList)
			{
				// Each scanned barcode becomes a minimal item holding only its number, status
				// "SCN" and kind "create_drs_item". Two barcodes give two items, in list order.
				item = new PayloadDrsItems();
				item.setPayloadDrsItemsItemNumber(id);
				item.setPayloadItemsScanStatus("SCN");
				item.setItem_kind("create_drs_item");
				list.add(item);
			}
			mResultDTO.getBundle().putSerializable("request_data", list);
			mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
			mDbManager.insertDeliveryRecords(true);
		}

	}

	/**
	 * Update item details of Delivery Item table in offline mode.
	 * 
	 * @param array
	 */
	public void updateItemDetails(ArrayList<PayloadDrsItems> array)
	{
		EzyTrakLogger.debug(TAG, "updateItemDetails called");
		mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DELIVERY);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE);
		mResultDTO.getBundle().putSerializable("request_data", array);
		// The update is limited to rows of the logged-in user. The id is read from the
		// "Login_Id_Prefs" preference through the application context.
		String where_clause = "LoginID=?";
		String login_id = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs");
		String[] where_args = { login_id };
		mResultDTO.setDbSelection(where_clause);
		mResultDTO.setDbSelectionArgs(where_args);
		mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		mDbManager.updateDelivery(true);
	}

	/**
	 * Update item numbers to scan status.
	 * 
	 * @param takeOverScannedItems
	 */
	public void updateScanStatus(ArrayList<PayloadDrsItems> takeOverScannedItems)
	{
		EzyTrakLogger.debug(TAG, "updateScanStatus called");
		// The items' scan status is written through updateScanStatus. The activity is told through
		// the DB_UPDATE_DRS_SCAN_STATUS case, the same one removeItemRecords uses.
		mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DRS_SCAN_STATUS);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
		mResultDTO.getBundle().putSerializable("request_data", takeOverScannedItems);
		mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		mDbManager.updateScanStatus(true);

	}

	/**
	 * Insert newly allocated items as DRS items.
	 * 
	 * @param insertItemList
	 */
	public void insertNewAllocateItems(ArrayList<PayloadDrsItems> insertItemList, boolean is_direct_db_opeation)
	{
		// Every item is tagged "drs_item" in place, so the caller's objects are changed as well as
		// the rows being inserted.
		for (PayloadDrsItems iten : insertItemList)
		{
			iten.setItem_kind("drs_item");
		}
		mResultDTO.setRequestOperationCode(DBConstants.DB_ALLOCATE_INSERT_NEW_ITEM);
		mResultDTO.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable("request_data", insertItemList);
		mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		// The caller's flag is passed straight through, while the other inserts in this class
		// always pass true.
		mDbManager.insertDeliveryRecords(is_direct_db_opeation);

	}

	/**
	 * Mark conflicted items (reason code 4102) as taken over.
	 * 
	 * @param conflictItemList
	 */
	public void removeItemRecords(ArrayList<MismatchOrConflictItem> conflictItemList)
	{
		EzyTrakLogger.debug(TAG, "removeItemRecords called");		
		ArrayList<PayloadDrsItems> takeOverItemsList = new ArrayList<PayloadDrsItems>();
		// Only conflicts with reason code 4102 are collected. For example, a list with codes 4102,
		// 4101 and 4102 yields two takeover items, each holding just its item number and status
		// "takeover_scan".
		for (MismatchOrConflictItem conflict : conflictItemList)
		{
			if (conflict.getMismatchOrConflictItemReasonCode() == 4102)
			{
				PayloadDrsItems takeOverItem = new PayloadDrsItems();
				EzyTrakLogger.debug(TAG,"Takeover Items :"+ conflict.getMismatchOrConflictItemItemNumber());
				takeOverItem.setPayloadDrsItemsItemNumber(conflict.getMismatchOrConflictItemItemNumber());
				takeOverItem.setPayloadItemsScanStatus("takeover_scan");
				takeOverItemsList.add(takeOverItem);
			}
		}

		// With no 4102 items, no update is queued and handleData gets no callback, so the caller
		// must not wait for one.
		if (takeOverItemsList.size() > 0)
		{
			mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_DRS_SCAN_STATUS);
			mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
			mResultDTO.getBundle().putSerializable("request_data", takeOverItemsList);
			mDbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
			mDbManager.updateScanStatus(true);
		}

	}

	/**
	 * Lets holders of this helper end the inherited progress bar, for example after handling a
	 * result whose handleData case leaves it running.
	 */
	public void stopRunningProgress()
	{
		stopProgressBar();
	}

	/**
	 * Delete the given item of the logged in user.
	 * 
	 * @param removedItem
	 */
	public void removeSelfAllocatedItemRecord(PayloadDrsItems removedItem)
	{
		EzyTrakLogger.debug(TAG, "removeSelfAllocatedItemRecord called");
		// Matches one item of the logged-in user. The removed item itself goes into the bundle so
		// the result can carry it back.
		String where_clause = "LoginID=? AND ItemNumber=? ";
		String login_id = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs");
		String[] where_args = { login_id, removedItem.getPayloadDrsItemsItemNumber() };
		mResultDTO.setDbSelection(where_clause);
		mResultDTO.setDbSelectionArgs(where_args);
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_REMOVE_SELF_ALLOCATED_RECORDS);
		mResultDTO.getBundle().putSerializable("request_data", removedItem);
		// A local manager is used here, so mDbManager still refers to the previous DB operation.
		DeliveryDBManager db_manager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		db_manager.deleteAllRecords(true);
	}

	/**
	 * Delete the given invalid items of the logged in user.
	 * 
	 * @param invalidItemList
	 */
	public void deleteInvalidItemRecords(ArrayList<MismatchOrConflictItem> invalidItemList)
	{
		// A fresh DTO drops any bundle data, selection or codes left by earlier calls on the
		// shared instance.
		mResultDTO = new ResultDTO();
		String where_clause = "LoginID=? AND (";
		String column_suffix = "=? OR ";
		ArrayList<String> where_args_list = new ArrayList<String>();
		String login_id = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs");
		where_args_list.add(login_id);
		// Builds one placeholder per item and closes the parenthesis on the last one. With three
		// items the clause is "LoginID=? AND (ItemNumber=? OR ItemNumber=? OR ItemNumber=?) " and
		// the args are login id, then the three item numbers in list order.
		for (int i = 0; i < invalidItemList.size(); i++)
		{
			if (i < invalidItemList.size() - 1)
			{
				where_clause = where_clause.concat("ItemNumber" + column_suffix);
			}
			else // last loop
			{
				where_clause = where_clause.concat("ItemNumber=?) ");
			}
			where_args_list.add(invalidItemList.get(i).getMismatchOrConflictItemItemNumber());
		}

		// The array is presized to the list length, so toArray fills and returns that same array.
		String[] where_args = new String[where_args_list.size()];
		where_args = where_args_list.toArray(where_args);
		mResultDTO.setDbSelection(where_clause);
		mResultDTO.setDbSelectionArgs(where_args);
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_INVALID_DRS_ITEM);
		mResultDTO.getBundle().putSerializable("request_data", invalidItemList);
		DeliveryDBManager db_manager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		db_manager.deleteAllRecords(true);
	}

	/**
	 * Process the offloading scan items of the logged in user.
	 * 
	 * @param invalidItemList
	 */
	public void updateItemStatusRecords(ArrayList<OffLoadingScanMismatchOrConflictItem> invalidItemList)
	{
		// Same clause building as deleteInvalidItemRecords. The item number is read straight from
		// the public field of each offloading item. For example, two items give "LoginID=? AND
		// (ItemNumber=? OR ItemNumber=?) ".
		mResultDTO = new ResultDTO();
		String where_clause = "LoginID=? AND (";
		String column_suffix = "=? OR ";
		ArrayList<String> where_args_list = new ArrayList<String>();
		String login_id = EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs");
		where_args_list.add(login_id);
		for (int i = 0; i < invalidItemList.size(); i++)
		{
			if (i < invalidItemList.size() - 1)
			{
				where_clause = where_clause.concat("ItemNumber" + column_suffix);
			}
			else // last loop
			{
				where_clause = where_clause.concat("ItemNumber=?) ");
			}
			where_args_list.add(invalidItemList.get(i).mismatchOrConflictItemItemNumber);
		}

		String[] where_args = new String[where_args_list.size()];
		where_args = where_args_list.toArray(where_args);
		mResultDTO.setDbSelection(where_clause);
		mResultDTO.setDbSelectionArgs(where_args);
		// deleteAllRecords runs whichever operation code is set, so this runs updateStatus.
		mResultDTO.setDbOperationCode(DBConstants.UPDATE_STATUS);
		// The result comes back through the DB_TAKEOVER_RECORDS case of handleData and is passed
		// straight to the activity.
		mResultDTO.setRequestOperationCode(DBConstants.DB_TAKEOVER_RECORDS);
		mResultDTO.getBundle().putSerializable("request_data", invalidItemList);
		DeliveryDBManager db_manager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		db_manager.deleteAllRecords(true);
	}

	/**
	 * Retrieve pending offline requests with action type 1 or 0.
	 */
	public void retrieveOfflineRequest()
	{
		EzyTrakLogger.debug(TAG, "retrieve pending offline requests");
		// A fresh DTO is used, so the selection below is the only one applied.
		mResultDTO = new ResultDTO();
		mResultDTO.setRequestOperationCode(8001);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// Selection args must be strings, so the action types 1 and 0 are passed as "1" and "0" to
		// match the two placeholders.
		mResultDTO.setDbSelection("ActionType in (?,?)");
		String[] action_types = { String.valueOf(1), String.valueOf(0) };
		mResultDTO.setDbSelectionArgs(action_types);
		// Unlike the other DB calls here, this uses the offline-requests manager and takes no
		// boolean argument. Its result arrives under code 8001.
		OfflineRequestsDBManager dbManager = new OfflineRequestsDBManager(mResponseHandler, mResultDTO);
		dbManager.retrievePendingRequests();
	}

	/**
	 * Public wrapper so callers can show the inherited progress bar before work that does not
	 * start one itself, such as confirmDRSDownload.
	 */
	public void startProgress()
	{
		startProgressbar();
	}
}
