/*
 * Prepares the shared ResultDTO for the log-off flow and passes it to a network executor or to one
 * of several database managers, most of which are given mResponseHandler for their results. The
 * log-off request goes out with operation code 4007; the other methods read or delete this user's
 * delivery, pickup, pickup item, message and notification rows, each filtering on the login ID
 * kept in shared preferences. handleData forwards results for the log-off, the two retrieves and
 * the delivery and pickup deletes to the hosting Activity without stopping the progress bar.
 */
package com.garverio.ezytrak.logout.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.bulkpickup.dbManager.PickupItemDBManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.logout.executor.LogOutExecutor;
import com.garverio.ezytrak.messages.db.manager.MessageDraftDBManager;
import com.garverio.ezytrak.messages.db.manager.MessageInboxDBManager;
import com.garverio.ezytrak.messages.db.manager.MessageOutboxDBManager;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.syncdata.db.manager.NotificationDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * This class will be responsible to initialise the necessary data and pass it to executors thread for log-off process.
 *
 */
public class LogOutTaskHelper extends BaseTaskHelper{
	private final String TAG = LogOutTaskHelper.class.getSimpleName();
	
	/**
	 * Stays null when the no-argument constructor is used, since only the Activity constructor
	 * assigns it.
	 */
	private DataReceivedListener mDataReceivedListener;
	
	/**
	 * Instantiates a new log out task helper without any parameter.
	 */
	public LogOutTaskHelper() {
		
	}
	/**
	 * Instantiate a new log out task Helper with activity as parameter.
	 * 
	 * @param activity
	 *            the activity
	 */
	public LogOutTaskHelper(Activity activity) {
		super(activity);
		// The Activity must implement DataReceivedListener or this cast throws ClassCastException.
		mDataReceivedListener = (DataReceivedListener) activity;
	}
	/*
	 * (non-Javadoc)
	 * @see
	 * com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper#handleData(com
	 * .garverio.ezytrak.framework.dto.ResultDTO)
	 */
	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		if (resultDTO != null) {
			int requestOperationCode = resultDTO.getRequestOperationCode();
			// Each matched code is passed on unchanged; the codes set by deletePickUpItemRecords,
			// deleteMessageRecords and deleteNotificationRecords have no case here, so those
			// results reach no listener through this method.
			switch (requestOperationCode) {
			case 4007:
				EzyTrakLogger.debug(TAG, "LOGOFF_REQUEST called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;
			case DBConstants.DB_RETRIEVE_DELIVERY:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_DELIVERY called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;
			case DBConstants.DB_DELETE_DELIVERY_RECORDS:
				EzyTrakLogger.debug(TAG, "DB_DELETE_DELIVERY_RECORDS called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;
			case DBConstants.DB_RETRIEVE_PICKUP:
				EzyTrakLogger.debug(TAG, "DB_RETRIEVE_PICKUP called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;
			case DBConstants.DB_DELETE_PICKUP_RECORDS:
				EzyTrakLogger.debug(TAG, "DB_DELETE_PICKUP_RECORDS called");
				mDataReceivedListener.dataReceived(resultDTO);
				break;
			}
		}
	}

	public void logOffUser(String encryptedUrl, List<NameValuePair> nameValuePairs, boolean isShow) {
		if (isShow) {
			startProgressbar();
		}
		mResultDTO.setRequestOperationCode(4007);
		mResultDTO.setRequestUrl(encryptedUrl);
		mResultDTO.setNwParams(nameValuePairs);

		// LogOutExecutor builds the POST body from the LoginRequestModel under "request_data" in
		// this DTO's bundle, so it must be stored there before this call.
		mRequestExecutor = new LogOutExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}
	/**
	 * Reads the current user's delivery rows; the result comes back under DB_RETRIEVE_DELIVERY,
	 * which handleData forwards to the listener.
	 */
	public void retrieveDeliveryDataFromDB() {
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		String[] columns = { "DeliveryId",
				"DeliveryAddress", "DeliveryCompany",
				"DeliveryName", "ItemNumber",
				"NRICNumber", "item_kind",
				"VerifyIC", "Total","GroupItemNumber","ActualRecipientPostalCode","ActualRecipientUnitNumber",
				"Amount_Detail","Status","StatusCode",
				"DateTimeDeliveryDrsConfirmation","DeliveryStartDate","DeliveryEndDate","ATLFlag","DLB_Number","DeliveryOTP",
				"OTPDateTime",
				"ATLInstruction",
				"ATLReasonCode",
				"POPStation"
				};
		String DELIVERY_SELECTION = "LoginID=?";

		// The single ? in the selection is bound to the login ID saved under "Login_Id_Prefs", so
		// only the current user's deliveries are returned.
		String[] selectionArg = { EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs") };
		
		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(DELIVERY_SELECTION);
		mResultDTO.setDbSelectionArgs(selectionArg);
		
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		DeliveryDBManager dbManager = new DeliveryDBManager(
				mResponseHandler, mResultDTO);
		dbManager.retrieveDeliveryRecords(true);
	}
	
	/**
	 * Reads this user's pickup jobs whose status is one of three codes, in a fixed sort order;
	 * handleData forwards the result under DB_RETRIEVE_PICKUP.
	 */
	public void retrievePickUpItems() {
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] columns = { "PickupJobID",
				"Status", "CustomerName",
				"PickupAddress", "AmountCollected", "PickupQuantity",
				"AssignedItemNumbers", "PickupAttemptDateTime",
				"CallerName", "CallerPhone","PickupContactNumber",
				"PickupAddressUnitNo", "PickupAddressZip",
				"DeliveryAddressUnitNo","DeliveryAddressZip",
				"CollectedItems","PickupCompanyName",
				"PickupContactPersonName","CustomerAccountNumber","CustomerCostCenter",
				"PickupDocketNumber","PickupFromDatetime",
				"PickupItems","PickupLegNumber",
				"QuantityCollected","PickupRunNumber","Signature",
				"TerminalID","PickupToDatetime",
				"PickupType","PickupUponDeliveryFlag","DeliveryName","Amount",
				"DeliveryAddress","DeliveryCompany",
				"DeliveryContactNumber","StatusCode","ReasonCode",
				"Remarks","Latitude","Longitude","CustomerRating","LoginID","PickupCreatedDateTime","PaymentMode","PaymentModeID","DeliveryEndDate","DeliveryStartDate",
				"CustomerIndicator"
		};
		
		// Four placeholders: the first takes the login ID and the other three take the pickup
		// statuses for the IN list.
		String PICKUP_SELECTION = "LoginID=? AND Status IN (?, ?, ?)";
		// Rows sort by PikcupSort, then by the pickup from and to times, then by unit number and
		// postal code, all ascending.
		String pickupOrderByClause = "PikcupSort ASC,PickupFromDatetime ASC, PickupToDatetime ASC, PickupAddressUnitNo ASC, PickupAddressZip ASC";

		// The argument order must match the placeholders: login ID first, then LPA, LPQ and LPO.
		String[] selectionArg = { EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"),"LPA", "LPQ",
				"LPO"};
		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(PICKUP_SELECTION);
		mResultDTO.setDbSelectionArgs(selectionArg);
		mResultDTO.setDbOrderByClause(pickupOrderByClause);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager dbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		dbManager.retrievePickUpRecords(true);
	}
	public void deleteDeliveryRecords(boolean isAsync) {
		// A fresh ResultDTO keeps the columns and order-by clause set by an earlier retrieve out
		// of this delete; the field itself is replaced, so later calls on this helper use the new
		// DTO.
		mResultDTO = new ResultDTO();
		String DELIVERY_SELECTION = "LoginID=?";
		String[] selectionArg = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs") };
		mResultDTO.setDbSelection(DELIVERY_SELECTION);
		mResultDTO.setDbSelectionArgs(selectionArg);
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_DELIVERY_RECORDS);
		DeliveryDBManager dbManager = new DeliveryDBManager(mResponseHandler, mResultDTO);
		dbManager.deleteAllRecords(isAsync);
	}
	public void deletePickUpRecords(boolean isAync) {
		// Replaced for the same reason as in deleteDeliveryRecords; the selection again limits the
		// delete to this login ID.
		mResultDTO = new ResultDTO();
		String PICKUP_SELECTION = "LoginID=?";
		String[] selectionArg = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs") };
		mResultDTO.setDbSelection(PICKUP_SELECTION);
		mResultDTO.setDbSelectionArgs(selectionArg);
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_PICKUP_RECORDS);
		PickUpDBManager dbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		dbManager.deleteAllRecords(isAync);
	}
	public void deletePickUpItemRecords(boolean isAync)
	{
		// Deletes only this login ID's pickup item rows, through PickupItemDBManager, on its own
		// fresh DTO.
		mResultDTO = new ResultDTO();
		String ITEM_SELECTION = "LoginID=?";
		String[] selectionArg = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs") };
		mResultDTO.setDbSelection(ITEM_SELECTION);
		mResultDTO.setDbSelectionArgs(selectionArg);
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_PICKUPITEM_RECORDS);
		PickupItemDBManager dbManager = new PickupItemDBManager(mResponseHandler, mResultDTO);
		dbManager.deleteAllRecords(isAync);
	}
	
	public void deleteMessageRecords(boolean isAync){
		// Unlike the other deletes, this reuses the current mResultDTO rather than a new one, so
		// fields set earlier, such as columns, stay on it.
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		String MSG_SELECTION = "LoginID=?";
		String[] selectionArg = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs") };
		
		mResultDTO.setDbSelectionArgs(selectionArg);
		mResultDTO.setDbSelection(MSG_SELECTION);
		// inbox, outbox and draft messages are deleted in turn
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_INBOX_RECORD);
		// The same DTO goes to all three managers; only the request operation code is changed
		// before each manager is created.
		MessageInboxDBManager dbInboxManager = new MessageInboxDBManager(mResponseHandler, mResultDTO);
		dbInboxManager.deleteInboxRecords(isAync);
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_OUTBOX_RECORD);
		MessageOutboxDBManager dbOutboxManager = new MessageOutboxDBManager(mResponseHandler, mResultDTO);
		dbOutboxManager.deleteOutboxRecords(isAync);
		mResultDTO.setRequestOperationCode(DBConstants.DB_DELETE_DRAFT_MESSAGE);
		MessageDraftDBManager dbDraftManager = new MessageDraftDBManager(mResponseHandler, mResultDTO);
		dbDraftManager.deleteDraftRecords(isAync);
		
	}
	/**
	 * Lets the caller end the progress bar that logOffUser started, since handleData leaves it
	 * running.
	 */
	public void stopRunningProgress(){
		stopProgressBar();
	}
	public void deleteNotificationRecords(boolean isAsync) {
		// Another fresh DTO, limited by the selection to this login ID and tagged with
		// DB_NOTIFICATION_RECORDS.
		mResultDTO = new ResultDTO();
		String DELIVERY_SELECTION = "LoginID=?";
		String[] selectionArg = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs") };
		mResultDTO.setDbSelection(DELIVERY_SELECTION);
		mResultDTO.setDbSelectionArgs(selectionArg);
		mResultDTO.setDbOperationCode(DBConstants.DELETE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_NOTIFICATION_RECORDS);
		// This manager is built without mResponseHandler, unlike every other manager in this
		// class.
		NotificationDBManager dbManager = new NotificationDBManager(mResultDTO);
		dbManager.deleteNotificationRecords(isAsync);
	}
}
