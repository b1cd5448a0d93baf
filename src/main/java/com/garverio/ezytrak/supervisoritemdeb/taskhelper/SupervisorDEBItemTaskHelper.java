/*
 * Routes supervisor item DEB work from an activity to two SQLite managers (delivery and pickup)
 * and to network executors, then passes every result back to that activity. Each public method
 * writes codes, query parts, URL or payload into the inherited mResultDTO and hands it, with
 * mResponseHandler, to a DB manager or a RequestExecutor. Completed work arrives in handleData,
 * which selects the case by request operation code and forwards the result to the activity's
 * DataReceivedListener. All methods reuse the same mResultDTO, so each call rewrites the fields
 * the previous call set.
 */
package com.garverio.ezytrak.supervisoritemdeb.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.GetSuperviorDEBItemDeliveryItemDetails;
import com.garverio.ezytrak.model.GetSupervisorDEBItemPickup;
import com.garverio.ezytrak.requestmodels.SuperviorDEBItem;
import com.garverio.ezytrak.requestmodels.UpdateSuperviorDEBItemPickupModel;
import com.garverio.ezytrak.supervisorcashdeb.executor.UpdateDEBCashDeliveryExecutor;
import com.garverio.ezytrak.supervisoritemdeb.db.manager.SupervisorDEBItemDeliveryDBManager;
import com.garverio.ezytrak.supervisoritemdeb.db.manager.SupervisorDEBItemPickupDBManager;
import com.garverio.ezytrak.supervisoritemdeb.executor.GetItemDEBDataExecutor;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class performs all database and server requests and handles their
 * responses for supervisor item DEB delivery and pickup related actions
 */
public class SupervisorDEBItemTaskHelper extends BaseTaskHelper {

	private final String TAG = SupervisorDEBItemTaskHelper.class.getSimpleName();

	private DataReceivedListener mDataReceivedListener;

	/**
	 * Constructor for SupervisorDEBItemTaskHelper.
	 * @param activity 
	 */
	public SupervisorDEBItemTaskHelper(Activity activity) {

		super(activity);
		// The activity must implement DataReceivedListener; otherwise this cast throws
		// ClassCastException and the helper is never built.
		mDataReceivedListener = (DataReceivedListener) activity;
	}

	/**
	 * Method to handle response from DB and network layers.
	 * @param result
	 */
	@Override
	public void handleData(ResultDTO result) {
		EzyTrakLogger.debug(TAG, "handleData called");
		// A null result is dropped, and so is any request operation code not listed below, which
		// falls to the empty default case.
		if (result != null) {
			switch (result.getRequestOperationCode()) {
			case DBConstants.DB_INSERT_ITEM_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_INSERT_ITEM_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(result);
				break;
			// Update and delete of delivery rows, and delete and retrieve of pickup rows, close
			// the progress bar here after notifying the listener; the other cases leave it as it
			// is.
			case DBConstants.DB_UPDATE_ITEM_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_UPDATE_ITEM_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(result);
				stopProgressBar();
				break;

			case DBConstants.DB_DELETE_ITEM_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_DELETE_ITEM_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(result);
				stopProgressBar();
				break;
			// retrieveItemDEBDeliveryDataFromDB may have started a progress bar, but this case
			// does not stop it; stopRunningProgress lets the listener close it.
			case DBConstants.DB_RETRIEVE_ITEM_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_ITEM_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(result);
				break;
				
			case DBConstants.DB_INSERT_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_INSERT_ITEM_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(result);
				break;
			case DBConstants.DB_UPDATE_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_UPDATE_ITEM_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(result);
				break;

			case DBConstants.DB_DELETE_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_DELETE_ITEM_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(result);
				stopProgressBar();
				break;
				
			case DBConstants.DB_RETRIEVE_ITEM_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_ITEM_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(result);
				stopProgressBar();
				break;

			// These four network codes pair with the values set in getItemDEBByCourierIDRequest,
			// updateItemDEBDeliveryRequest, updateItemDEBPickupRequest and confirmItemDEBRequest.
			// None of them stops the progress bar.
			case 4505:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_ITEM_REQUEST Completed");
				mDataReceivedListener.dataReceived(result);
				break;
			case 4507:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_ITEM_UPDATE_PICKUP_REQUEST Completed");
				mDataReceivedListener.dataReceived(result);
				break;
			case 4506:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_ITEM_UPDATE_DELIVERY_REQUEST Completed");
				mDataReceivedListener.dataReceived(result);
				break;
			case 4508:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_ITEM_CONFIRM_REQUEST Completed");
				mDataReceivedListener.dataReceived(result);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Method to perform insertion operation of SupervisorDEBItemDelivery deliveryDetailsList to SQLite
	 * @param itemDEBDeliveryItemsList
	 */
	public void insertDeliveryDataDB(
			ArrayList<GetSuperviorDEBItemDeliveryItemDetails> itemDEBDeliveryItemsList) {
		// The request operation code set here is what handleData later matches to route the insert
		// result.
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_INSERT_ITEM_DEB_DELIVERY);
		mResultDTO
				.setDbOperationCode(DBConstants.INSERT);
		// The delivery list travels in the DTO bundle under "bundle_data", the same key
		// insertPickupDataDB uses for pickup jobs.
		mResultDTO.getBundle().putSerializable(
				"bundle_data", itemDEBDeliveryItemsList);
		SupervisorDEBItemDeliveryDBManager mDbManager = new SupervisorDEBItemDeliveryDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.insertSupervisorDEBItemDeliveryRecords(true);
	}
	/**
	 * Method to perform retrieval operation of SupervisorDEBItemDelivery deliveryDetailsList from SQLite
	 */
	public void retrieveItemDEBDeliveryDataFromDB(boolean showProgress) {
		// Only the local progress bar is started here; the network methods use the variant that
		// also disables the back button.
		if (showProgress) {
			startProgressbar();

		}
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO
				.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_ITEM_DEB_DELIVERY);
		String[] columns = { "ItemNumber",
				"ReasonCode",
				"StatusCode","DRSID"};
		// The three placeholders are filled in order by selectionArgs: login ID, courier ID, then
		// "RBN". For example, a row for the current login and courier with StatusCode "RBN" is
		// left out of the result.
		String selection = "LoginID=? AND (CourierID=? AND StatusCode!=? )";

		// The courier ID defaults to an empty string when no "CourierId" preference exists, so the
		// query then matches only rows whose CourierID equals "".
		String[] selectionArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"CourierId", ""),
				"RBN" };

		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO
				.setDbOperationCode(DBConstants.RETRIEVE);
		SupervisorDEBItemDeliveryDBManager mDbManager = new SupervisorDEBItemDeliveryDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.retrieveSupervisorDEBItemDeliveryRecords(true);
	}

	/**
	 * The items go into the bundle under "request_data" rather than "bundle_data", which is the
	 * key the insert methods use.
	 */
	public void updateItemDEBDeliveryItems(ArrayList<SuperviorDEBItem> cashDEBDeliveryItems) {
		EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_UPDATE_ITEM_DEB_DELIVERY);
		mResultDTO
		.setDbOperationCode(DBConstants.UPDATE);
		mResultDTO.getBundle().putSerializable("request_data", cashDEBDeliveryItems);
		SupervisorDEBItemDeliveryDBManager mDbManager = new SupervisorDEBItemDeliveryDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.updateSupervisorDEBItemDelivery(true);
	}
	
	/**
	 * Method to perform deletion operation of SupervisorDEBItemDelivery deliveryDetailsList to SQLite
	 */
	public void deleteItemDEBDeliveryItems(boolean isAsync) {
		// Delete sets no selection, and the manager method called is deleteAllRecords; the caller
		// chooses through isAsync whether the manager runs it asynchronously.
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_DELETE_ITEM_DEB_DELIVERY);
		mResultDTO
				.setDbOperationCode(DBConstants.DELETE);
		SupervisorDEBItemDeliveryDBManager mDbManager = new SupervisorDEBItemDeliveryDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.deleteAllRecords(isAsync);
	}
	
	/**
	 * Mirrors insertDeliveryDataDB for pickup jobs: same "bundle_data" key, but a different
	 * request operation code and the pickup DB manager.
	 */
	public void insertPickupDataDB(
			ArrayList<GetSupervisorDEBItemPickup> itemDEBPickupJobs) {
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_INSERT_ITEM_DEB_PICKUP);
		mResultDTO
				.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable(
				"bundle_data", itemDEBPickupJobs);
		SupervisorDEBItemPickupDBManager mDbManager = new SupervisorDEBItemPickupDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.insertSupervisorDEBItemPickupRecords(true);
	}
	
	public void retrieveItemDEBPickupDataFromDB(boolean showProgress) {
		if (showProgress) {
			startProgressbar();

		}
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO
				.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_ITEM_DEB_PICKUP);
		String[] columns = { "PickupJobID",
				"ItemCount",
				"StatusCode","ReasonCode"};
		// Unlike the delivery query, this one has two placeholders and no StatusCode filter, so
		// pickup rows of every status for the login and courier are returned.
		String selection = "LoginID=? AND (CourierID=?)";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getLoginId(
						"Login_Id_Prefs"),
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(
						EzyTrakApplication.getContext()).getValue(
						"CourierId", "")};

		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO
				.setDbOperationCode(DBConstants.RETRIEVE);
		SupervisorDEBItemPickupDBManager mDbManager = new SupervisorDEBItemPickupDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.retrieveSupervisorDEBItemPickupRecords(true);
	}
	
	public void updateItemDEBPickupItems(ArrayList<UpdateSuperviorDEBItemPickupModel> itemDEBPickupItems) {
		EzyTrakLogger.debug(TAG, "updateItemDEBPickupItems called");
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_UPDATE_ITEM_DEB_PICKUP);
		mResultDTO
		.setDbOperationCode(DBConstants.UPDATE);
		// Pickup update models are stored under "request_data", the same key the delivery update
		// uses.
		mResultDTO.getBundle().putSerializable("request_data", itemDEBPickupItems);
		SupervisorDEBItemPickupDBManager mDbManager = new SupervisorDEBItemPickupDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.updateSupervisorDEBItemPickup(true);
	}
	
	/**
	 * Method to perform deletion operation of SupervisorDEBItemPickup deliveryDetailsList to SQLite
	 */
	public void deleteItemDEBPickupItems(boolean isAsync) {
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_DELETE_ITEM_DEB_PICKUP);
		mResultDTO
				.setDbOperationCode(DBConstants.DELETE);
		SupervisorDEBItemPickupDBManager mDbManager = new SupervisorDEBItemPickupDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.deleteAllRecords(isAsync);
	}

	/**
	 * Called to initiate item DEB details fetch request to server
	 * @param requestUrl - web service url
	 * @param params - parameters to create post request
	 * @param showProgress - indicates if progress to be shown or not
	 */
	
	public void getItemDEBByCourierIDRequest(
			String requestUrl, List<NameValuePair> params, boolean showProgress) {
		if (showProgress) {
			// The back button is disabled while the server call runs. handleData does not stop
			// this progress bar for network codes, so stopRunningProgress is needed to end it.
			startProgressbarDisabledBackButton();

		}
		mResultDTO
				.setRequestOperationCode(4505);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		// GetItemDEBDataExecutor sends no post body (its formPostRequest returns null). It parses
		// the JSON stream into GetSupervisorDEBItemResponseModel and stores it under "result_data"
		// and the DTO under "result_msg". The result code is the model's status (0 on status 0),
		// NW_ERROR when no stream arrives, ERROR when parsing yields null, and GSON_ERROR on a
		// JsonParseException.
		mRequestExecutor = new GetItemDEBDataExecutor(
				mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);

	}
	/**
	 * Method to Update SupervisorDEBItem pickup status to server
	 * @param requestUrl
	 * @param params
	 * @param showProgress
	 */
	public void updateItemDEBPickupRequest(String requestUrl, List<NameValuePair> params,
			boolean showProgress) {
		if (showProgress) {
			startProgressbarDisabledBackButton();
		}
		mResultDTO.setRequestOperationCode(4507);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		// The pickup status update reuses the cash DEB delivery executor; only request operation
		// code 4507 tells its result apart in handleData.
		mRequestExecutor = new UpdateDEBCashDeliveryExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
	/**
	 * Method to Update SupervisorDEBItem Delivery Item master status to server
	 * @param requestUrl
	 * @param params
	 * @param showProgress
	 */
	public void updateItemDEBDeliveryRequest(String requestUrl, List<NameValuePair> params,
			boolean showProgress) {
		if (showProgress) {
			startProgressbarDisabledBackButton();
		}
		mResultDTO.setRequestOperationCode(4506);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		// Same executor as the pickup update; code 4506 marks this result as the delivery update.
		mRequestExecutor = new UpdateDEBCashDeliveryExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}
	

	/**
	 * Sends the confirm request through the same executor as the two updates, tagged 4508 so
	 * handleData can report it separately.
	 */
	public void confirmItemDEBRequest(String requestUrl, List<NameValuePair> params,
			boolean showProgress) {
		if (showProgress) {
			startProgressbarDisabledBackButton();
		}
		mResultDTO.setRequestOperationCode(4508);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new UpdateDEBCashDeliveryExecutor(mResponseHandler,mResultDTO);
		mRequestExecutor.getResult(true);
	}
	
	/**
	 * Public wrapper for the inherited stopProgressBar, for results whose handleData case leaves
	 * the progress bar running.
	 */
	public void stopRunningProgress(){
		stopProgressBar();
	}


}
