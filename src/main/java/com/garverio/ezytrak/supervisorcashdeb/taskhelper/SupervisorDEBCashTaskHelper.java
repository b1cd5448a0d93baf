/*
 * Runs the supervisor cash DEB screen's data work: four network requests (fetch by courier,
 * delivery update, pickup update, confirm) and insert, retrieve, update and delete of delivery and
 * pickup rows in the local database. Each public method writes an operation code and its inputs
 * into the one ResultDTO inherited from BaseTaskHelper. It then hands that DTO, with
 * mResponseHandler, to an executor or a DB manager. handleData receives finished results and
 * forwards each known operation code to the Activity as a DataReceivedListener. Because the DTO is
 * shared, bundle entries, DB columns and selection stay on it between calls unless a later call
 * overwrites them.
 */
package com.garverio.ezytrak.supervisorcashdeb.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadDeliveryItemNumbers;
import com.garverio.ezytrak.model.GetCashDEBByCourierIdPayloadPickup;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashDeliveryItemModel;
import com.garverio.ezytrak.requestmodels.UpdateDEBCashPickupJobModel;
import com.garverio.ezytrak.supervisorcashdeb.db.manager.SupervisorDEBCashDeliveryDBManager;
import com.garverio.ezytrak.supervisorcashdeb.db.manager.SupervisorDEBCashPickupDBManager;
import com.garverio.ezytrak.supervisorcashdeb.executor.GetCashDEBDataExecutor;
import com.garverio.ezytrak.supervisorcashdeb.executor.UpdateDEBCashDeliveryExecutor;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class SupervisorDEBCashTaskHelper extends BaseTaskHelper {

	private DataReceivedListener mDataReceivedListener;

	/**
	 * The Activity must implement DataReceivedListener, or the cast throws ClassCastException when
	 * the helper is built.
	 */
	public SupervisorDEBCashTaskHelper(Activity activity) {
		super(activity);
		mDataReceivedListener = (DataReceivedListener) activity;

	}

	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");

		// A null DTO, or an operation code not matched below, is ignored without notifying the
		// listener.
		if (resultDTO != null) {

			int requestCode = resultDTO.getRequestOperationCode();

			switch (requestCode) {

			// The fetch, both updates (whose failures show only an alert) and the delivery DB
			// update (6502) stop the progress bar here. The other requests that start one must be
			// ended through stopRunningProgress.
			case 4501:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_CASH_DEB_REQUEST Completed");
				mDataReceivedListener.dataReceived(resultDTO);
				stopProgressBar();
				break;
			case 4502:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_CASH_UPDATE_DELIVERY_REQUEST Completed");
				mDataReceivedListener.dataReceived(resultDTO);
				stopProgressBar();
				break;

			case 4503:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_CASH_UPDATE_PICKUP_REQUEST Completed");
				mDataReceivedListener.dataReceived(resultDTO);
				stopProgressBar();
				break;

			case 4504:
				EzyTrakLogger.debug(TAG, "SUPERVISOR_DEB_CASH_CONFIRM_REQUEST Completed");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_INSERT_CASH_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_INSERT_CASH_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_UPDATE_CASH_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_UPDATE_CASH_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(resultDTO);
				stopProgressBar();
				break;

			case DBConstants.DB_RETRIEVE_CASH_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_CASH_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_DELETE_CASH_DEB_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_DELETE_CASH_DEB_DELIVERY called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_INSERT_CASH_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_INSERT_CASH_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_UPDATE_CASH_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_UPDATE_CASH_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_RETRIEVE_CASH_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_CASH_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;

			case DBConstants.DB_DELETE_CASH_DEB_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_DELETE_CASH_DEB_PICKUP called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;
			}
		}

	}

	/**
	 * Stores the list under "bundle_data" in the shared DTO's Bundle, where the delivery DB
	 * manager reads the rows to insert. The completion arrives in handleData as
	 * DB_INSERT_CASH_DEB_DELIVERY.
	 */
	public void insertDeliveryDataDB(ArrayList<GetCashDEBByCourierIdPayloadDeliveryItemNumbers> courierCashDEBDeliveryItemList) {
		mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_CASH_DEB_DELIVERY);
		// insert
		mResultDTO.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable("bundle_data", courierCashDEBDeliveryItemList);
		SupervisorDEBCashDeliveryDBManager dbManager = new SupervisorDEBCashDeliveryDBManager(
				mResponseHandler, mResultDTO);
		dbManager.insertSupervisorDEBCashDeliveryRecords(true);

	}

	/**
	 * Reads the delivery rows for the signed-in login and courier. Both values are bound as "?"
	 * arguments rather than written into the SQL text.
	 */
	public void retrieveCashDEBDeliveryDataFromDB(boolean showProgress) {
		if (showProgress)
			startProgressbar();
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		// retrieve
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_RETRIEVE_CASH_DEB_DELIVERY);

		String[] columns = {
				"DRSID",
				"ItemNumber",
		        "CODCollectible",
		        "CODCollected",
		        "PaymentMode",
		        "PaymentTerminalID",
		        "TransactionReferenceNumber"};

		String selection = "LoginID" + "=?" + " AND (" + "CourierID" + "=?)";

		// CourierId falls back to "" when unset, so the query then matches only rows whose
		// CourierID is empty.
		String[] selecitonArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
						.getLoginId("Login_Id_Prefs"),
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
						.getValue("CourierId", "")};

		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selecitonArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		SupervisorDEBCashDeliveryDBManager mDbManager = new SupervisorDEBCashDeliveryDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.retrieveSupervisorDEBCashDeliveryRecords(true);

	}


	/**
	 * The items go under "request_data", a different key from the insert's "bundle_data", so both
	 * can sit in the same Bundle. This completion is one of those handleData ends with
	 * stopProgressBar.
	 */
	public void updateCashDEBDeliveryItems(
			ArrayList<UpdateDEBCashDeliveryItemModel> courierCashDEBDeliveryItems) {

		EzyTrakLogger.debug(TAG, "updateDeliverySuccessStatus called");
		mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_CASH_DEB_DELIVERY);
		// update
		mResultDTO.setDbOperationCode(DBConstants.UPDATE);
		mResultDTO.getBundle().putSerializable("request_data",
				courierCashDEBDeliveryItems);
		SupervisorDEBCashDeliveryDBManager dbManager = new SupervisorDEBCashDeliveryDBManager(
				mResponseHandler, mResultDTO);
		dbManager.updateSupervisorDEBCashDelivery(true);
	}


	/**
	 * isAsync is passed straight to deleteAllRecords. No selection is set here, so any selection
	 * left on the shared DTO by an earlier retrieve stays on it.
	 */
	public void deleteCashDEBDeliveryItems(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "Inside deleteCashDEBDeliveryItems");

		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_CASH_DEB_DELIVERY);
		// delete
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		SupervisorDEBCashDeliveryDBManager deliveryDBManager = new SupervisorDEBCashDeliveryDBManager(
				mResponseHandler, mResultDTO);
		deliveryDBManager.deleteAllRecords(isAsync);
	}

	/**
	 * Pickup mirror of insertDeliveryDataDB, using the same "bundle_data" key. A later insert
	 * therefore replaces the list stored by the other one.
	 */
	public void insertPickupDataDB(ArrayList<GetCashDEBByCourierIdPayloadPickup> courierCashDEBPickupItemList) {
		mResultDTO.setRequestOperationCode(DBConstants.DB_INSERT_CASH_DEB_PICKUP);
		// insert
		mResultDTO.setDbOperationCode(DBConstants.INSERT);
		mResultDTO.getBundle().putSerializable("bundle_data", courierCashDEBPickupItemList);
		SupervisorDEBCashPickupDBManager dbManager = new SupervisorDEBCashPickupDBManager(
				mResponseHandler, mResultDTO);
		dbManager.insertSupervisorDEBCashPickupRecords(true);

	}

	/**
	 * Pickup mirror of the delivery retrieve, with the same LoginID and CourierID filter and the
	 * same "" fallback for CourierId. Its completion does not stop the progress bar in handleData,
	 * so a progress bar started here must be ended with stopRunningProgress.
	 */
	public void retrieveCashDEBPickupDataFromDB(boolean showProgress) {
		if (showProgress)
			startProgressbar();
		EzyTrakLogger.debug(TAG, "retrieve retrieveCashDEBPickupDataFromDB");
		// retrieve
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_RETRIEVE_CASH_DEB_PICKUP);

		String[] columns = {
				"PickupJobID",
				"ItemCount",
				"PickupExpectedTotalAmount",
				"PickupCollectedTotalAmount",
				"PaymentMode",
				"TerminalID",
				"TxnReference",
				"StatusID"
		};
		String selection = "LoginID" + "=?" + " AND (" + "CourierID" + "=?)";

		String[] selecitonArgs = {
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
						.getLoginId("Login_Id_Prefs"),
				EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
						.getValue("CourierId", "")};

		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selecitonArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		SupervisorDEBCashPickupDBManager mDbManager = new SupervisorDEBCashPickupDBManager(
				mResponseHandler, mResultDTO);
		mDbManager.retrieveSupervisorDEBCashPickupRecords(true);

	}

	/**
	 * Stores the job models under "request_data" for the pickup DB manager. Its completion is
	 * forwarded without stopping any progress bar.
	 */
	public void updateCashDEBPickupItems(
			ArrayList<UpdateDEBCashPickupJobModel> updateDEBCashPickupJobModels) {

		EzyTrakLogger.debug(TAG, "updateCashDEBPickupItems called");
		mResultDTO.setRequestOperationCode(DBConstants.DB_UPDATE_CASH_DEB_PICKUP);
		// update
		mResultDTO.setDbOperationCode(DBConstants.UPDATE);
		mResultDTO.getBundle().putSerializable("request_data",
				updateDEBCashPickupJobModels);
		SupervisorDEBCashPickupDBManager dbManager = new SupervisorDEBCashPickupDBManager(
				mResponseHandler, mResultDTO);
		dbManager.updateSupervisorDEBCashPickup(true);
	}


	public void deleteCashDEBPickupItems(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "Inside deleteCashDEBPickupItems");

		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_CASH_DEB_PICKUP);
		// delete
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		SupervisorDEBCashPickupDBManager pickupDBManager= new SupervisorDEBCashPickupDBManager(
				mResponseHandler, mResultDTO);
		pickupDBManager.deleteAllRecords(isAsync);
	}


	/**
	 * Code 4501 is set before the executor is built, because handleData picks its case from the
	 * DTO's operation code. The URL and parameter list travel only on the DTO.
	 */
	public void getCashDEBByCourierIDRequest(String requestURL, List<NameValuePair> mParamsList, boolean showProgress) {
		if (showProgress)
			startProgressbarDisabledBackButton();
		mResultDTO.setRequestOperationCode(4501);
		mResultDTO.setRequestUrl(requestURL);
		mResultDTO.setNwParams(mParamsList);
		mRequestExecutor = new GetCashDEBDataExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}


	public void updateCashDEBDeliveryRequest(String requestURL, List<NameValuePair> mParamsList, boolean showProgress) {
		if (showProgress)
			startProgressbarDisabledBackButton();
		mResultDTO.setRequestOperationCode(4502);
		mResultDTO.setRequestUrl(requestURL);
		mResultDTO.setNwParams(mParamsList);
		mRequestExecutor = new UpdateDEBCashDeliveryExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}


	/**
	 * Uses UpdateDEBCashDeliveryExecutor, so the pickup reply is parsed as a CourierSelfDEBModel
	 * and its status becomes the result code. Only the operation code 4503 tells it apart from a
	 * delivery update.
	 */
	public void updateCashDEBPickupRequest(String requestURL, List<NameValuePair> mParamsList, boolean showProgress) {
		if (showProgress)
			startProgressbarDisabledBackButton();
		mResultDTO.setRequestOperationCode(4503);
		mResultDTO.setRequestUrl(requestURL);
		mResultDTO.setNwParams(mParamsList);
		mRequestExecutor = new UpdateDEBCashDeliveryExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}


	/**
	 * Confirm goes through the same executor under code 4504. handleData does not stop the
	 * progress bar for it, so the caller ends it with stopRunningProgress.
	 */
	public void confirmCashDEBRequest(String requestURL, List<NameValuePair> mParamsList, boolean showProgress) {
		if (showProgress)
			startProgressbarDisabledBackButton();
		mResultDTO.setRequestOperationCode(4504);
		mResultDTO.setRequestUrl(requestURL);
		mResultDTO.setNwParams(mParamsList);
		mRequestExecutor = new UpdateDEBCashDeliveryExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Public entry for stopping a progress bar started by a request whose completion case in
	 * handleData does not stop it.
	 */
	public void stopRunningProgress(){
		stopProgressBar();
	}
	private final String TAG = SupervisorDEBCashTaskHelper.class.getSimpleName();
}
