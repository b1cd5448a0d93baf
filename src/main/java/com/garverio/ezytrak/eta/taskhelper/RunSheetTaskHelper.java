/*
 * Sends an activity's run sheet network requests and local database jobs, then routes each result
 * back to that activity. Every request method writes an operation code onto the inherited
 * mResultDTO, along with a URL and parameters or a query. It then passes the DTO and
 * mResponseHandler to an executor or DB manager. When the work completes, handleData switches on
 * that operation code and forwards the ResultDTO to the activity through DataReceivedListener.
 * Some requests show a progress bar when they start, and several completion cases dismiss it.
 */
package com.garverio.ezytrak.eta.taskhelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.eta.executor.GeneralAPIExecutor;
import com.garverio.ezytrak.eta.executor.GetTripAPIExecutor;
import com.garverio.ezytrak.eta.executor.RefreshRunSheetExecutor;
import com.garverio.ezytrak.eta.executor.UpdateZipAPIExecuter;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PickupModel;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

/**
 * mResultDTO, mResponseHandler and mRequestExecutor come from BaseTaskHelper. Every method here
 * reuses the same mResultDTO object rather than building a new one.
 */
public class RunSheetTaskHelper extends BaseTaskHelper {

	private final String TAG = RunSheetTaskHelper.class.getSimpleName();

	private DataReceivedListener mDataReceived;

	public RunSheetTaskHelper(Activity activity) {
		super(activity);
		// The cast throws ClassCastException when the helper is built if the activity does not
		// implement DataReceivedListener, so every host activity must implement it.
		mDataReceived = (DataReceivedListener) activity;
	}

	@Override
	public void handleData(ResultDTO result) {
		// Each case forwards the ResultDTO unchanged to the activity. The literal codes 13000 to
		// 13011 must match the ones set by the request methods below, because this switch only
		// sees the operation code.
		switch (result.getRequestOperationCode()) {
		case DBConstants.DB_RETRIEVE_DELIVERY:
			EzyTrakLogger.debug(TAG, "retrieve condition called");
			mDataReceived.dataReceived(result);
			break;

		case 13000:
			EzyTrakLogger.debug(TAG, "Start Trip request Completed");
			mDataReceived.dataReceived(result);
			break;

		// Cases that call stopProgressBar close the dialog before the activity sees the result.
		// The start trip, assign trip and database cases leave any progress bar as it is.
		case 13001:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "update courier status request Completed");
			mDataReceived.dataReceived(result);
			break;

		case 13002:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "refresh run sheet request Completed");
			mDataReceived.dataReceived(result);
			break;

		case 13003:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "plan trip request Completed");
			mDataReceived.dataReceived(result);
			break;

		case 13004:
			EzyTrakLogger.debug(TAG, "assign trip request Completed");
			mDataReceived.dataReceived(result);
			break;

		case 13005:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "re plan request Completed");
			mDataReceived.dataReceived(result);
			break;

		case 13010:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "get trip request Completed");
			mDataReceived.dataReceived(result);
			break;

		case DBConstants.DB_UPDATE_DELIVERY_ETA_DETAILS:
			EzyTrakLogger.debug(TAG, "update delivery details Completed");
			mDataReceived.dataReceived(result);
			break;

		case DBConstants.DB_UPDATE_PICKUP_ETA_DETAILS:
			EzyTrakLogger.debug(TAG, "update pickup details Completed");
			mDataReceived.dataReceived(result);
			break;

		case DBConstants.DB_RETRIEVE_PICKUP:
			EzyTrakLogger.debug(TAG, "retrieve pickup details Completed");
			mDataReceived.dataReceived(result);
			break;
		case 13011:
			stopProgressBar();
			EzyTrakLogger.debug(TAG, "update zip request called");
			mDataReceived.dataReceived(result);
			break;

		// Unrecognised codes are dropped without a callback, so a new request type needs its own
		// case here or the activity never hears back.
		default:
			break;
		}
	}

	/**
	 * Shows the progress bar and then sends the request through GeneralAPIExecutor; the reply
	 * reaches handleData under code 13000.
	 */
	public void startTrip(String requestUrl, List<NameValuePair> params) {
		EzyTrakLogger.debug(TAG, "startTrip called");
		startProgressbar();
		mResultDTO
				.setRequestOperationCode(13000);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GeneralAPIExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Follows the same steps as startTrip, but goes through UpdateZipAPIExecuter with code 13011,
	 * whose completion case dismisses the progress bar.
	 */
	public void updateZipCode(String requestUrl, List<NameValuePair> params) {
		EzyTrakLogger.debug(TAG, "updateZipCode called");
		startProgressbar();
		mResultDTO.setRequestOperationCode(13011);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new UpdateZipAPIExecuter(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}

	public void updateCourierStatus(String requestUrl,
			List<NameValuePair> params) {
		EzyTrakLogger.debug(TAG, "updateCourierStatus called");
		startProgressbar();
		mResultDTO
				.setRequestOperationCode(13001);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GeneralAPIExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Starts no progress bar itself, although the 13002 completion case calls stopProgressBar.
	 */
	public void refreshRunSheet(String requestUrl, List<NameValuePair> params) {
		EzyTrakLogger.debug(TAG, "refreshRunSheet called");
		mResultDTO
				.setRequestOperationCode(13002);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new RefreshRunSheetExecutor(mResponseHandler,
				mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * planTrip and assignTrip both use GeneralAPIExecutor without a progress bar and differ only
	 * in their codes, 13003 and 13004.
	 */
	public void planTrip(String requestUrl, List<NameValuePair> params) {
		EzyTrakLogger.debug(TAG, "planTrip called");
		mResultDTO.setRequestOperationCode(13003);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GeneralAPIExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	public void assignTrip(String requestUrl, List<NameValuePair> params) {
		EzyTrakLogger.debug(TAG, "assignTrip called");
		mResultDTO.setRequestOperationCode(13004);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GeneralAPIExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}


	/**
	 * The progress bar is optional here, but the 13005 completion case calls stopProgressBar
	 * either way.
	 */
	public void rePlanTrip(String requestUrl, List<NameValuePair> params, boolean showPrgress) {
		EzyTrakLogger.debug(TAG, "rePlanTrip called");
		if (showPrgress) {
		startProgressbar();
		}
		mResultDTO.setRequestOperationCode(13005);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GeneralAPIExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * The progress bar is optional, and GetTripAPIExecutor handles the request; its result is
	 * reported as code 13010.
	 */
	public void getTrip(String requestUrl, List<NameValuePair> params, boolean showProgress) {
		EzyTrakLogger.debug(TAG, "getTrip called");
		if(showProgress){
			startProgressbar();
		}
		mResultDTO.setRequestOperationCode(13010);
		mResultDTO.setRequestUrl(requestUrl);
		mResultDTO.setNwParams(params);
		mRequestExecutor = new GetTripAPIExecutor(mResponseHandler, mResultDTO);
		mRequestExecutor.getResult(true);
	}

	/**
	 * Takes an ArrayList because Bundle.putSerializable needs a Serializable value. The list
	 * reaches DeliveryDBManager in the DTO's bundle under "request_data".
	 */
	public void updateDeliveryETADetailsInDB(
			ArrayList<PayloadDrsItems> payloadDrsItems) {
		EzyTrakLogger.debug(TAG, "updateDeliveryETADetailsInDB called");
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_UPDATE_DELIVERY_ETA_DETAILS);
		// Two codes are set: handleData switches on the request operation code, while the DB
		// operation code is given to the DB manager separately.
		mResultDTO.setDbOperationCode(DBConstants.UPDATE_ETA_DETAILS);
		mResultDTO.getBundle().putSerializable("request_data", payloadDrsItems);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.updateEtaDetails(true);
	}

	/**
	 * Works like the delivery update but for pickups, using PickUpDBManager; the result comes back
	 * under DB_UPDATE_PICKUP_ETA_DETAILS.
	 */
	public void updatePickupETADetailsInDB(ArrayList<PickupModel> pickupModels) {
		EzyTrakLogger.debug(TAG, "updatePickupETADetailsInDB called");
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_UPDATE_PICKUP_ETA_DETAILS);
		mResultDTO.setDbOperationCode(DBConstants.UPDATE_ETA_DETAILS);
		mResultDTO.getBundle().putSerializable("request_data", pickupModels);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.updateEtaDetails(true);
	}

	/**
	 * Reads the current login's pickup jobs; the rows come back to handleData under
	 * DB_RETRIEVE_PICKUP.
	 */
	public void retrievePickUpJobsDB() {
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// These names must match the pickup table's columns exactly, since the query returns only
		// these columns.
		String[] columns = new String[] { "PickupJobID",
				"Status", "CustomerName",
				"PickupAddress", "AmountCollected",
				"PickupQuantity",
				"AssignedItemNumbers",
				"PickupAttemptDateTime",
				"CallerName", "CallerPhone",
				"PickupContactNumber",
				"PickupAddressUnitNo",
				"PickupAddressZip",
				"DeliveryAddressUnitNo",
				"DeliveryAddressZip",
				"CollectedItems",
				"PickupCompanyName",
				"PickupContactPersonName",
				"CustomerAccountNumber",
				"CustomerCostCenter",
				"PickupDocketNumber",
				"PickupFromDatetime",
				"PickupItems",
				"PickupLegNumber",
				"QuantityCollected",
				"PickupRunNumber",
				"Signature", "TerminalID",
				"PickupToDatetime",
				"PickupType",
				"PickupUponDeliveryFlag",
				"DeliveryName", "Amount",
				"DeliveryAddress",
				"DeliveryCompany",
				"DeliveryContactNumber",
				"StatusCode", "ReasonCode",
				"Remarks", "Latitude",
				"Longitude",
				"CustomerRating",
				"LoginID",
				"PickupCreatedDateTime",
				"PaymentMode",
				"PaymentModeID",
				"DeliveryEndDate",
				"DeliveryStartDate",
				"ShipperType",
				"PrimaryTypeID",
				"IssuingAuthority",
				"IDNumber", "expiryDate",
				"SecondaryID",
				"DeclarationAcceptanceDatetime",
				"SecondaryIDNumber",
				"PickupSpecialInstructions",
				"CustomerIndicator",
				"SequenceOrder",
				"OrderReferenceId", "pickUpIsPlanned",
				"pickUpEtaLatitude", "pickUPEtaLongitude",
				"pickUpCalculatedStartDate", "pickUpCalculatedEndDate",
				"startTimeWindow", "endTimeWindow"};

		// Four placeholders bind in order to the login ID and the three status values in
		// selectionArgs, so adding a status means adding both a ? and an argument.
		String selection = "LoginID=? AND Status IN (?, ?, ?)";
		// The login ID is read from shared preferences on each call, so the query follows
		// whichever login is stored at that moment.
		String[] selectionArgs = { EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"),
				"LPA", "LPQ",
				"LPO" };

		mResultDTO.setDbColumns(columns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		// Sorts by the PikcupSort column first, then by the pickup time window, then by unit
		// number and zip code to break ties.
		mResultDTO.setDbOrderByClause("PikcupSort ASC,PickupFromDatetime ASC, "
				+ "PickupToDatetime ASC, "
				+ "PickupAddressUnitNo ASC, "
				+ "PickupAddressZip ASC");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);

		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}

	public void stopRunningProgress() {
		stopProgressBar();
	}

	/**
	 * Loads the current login's delivery rows, optionally behind a progress bar that disables the
	 * back button; the results come back under DB_RETRIEVE_DELIVERY.
	 */
	public void retrieveDeliveryListFromDB(boolean showProgress) {

		if(showProgress){
			startProgressbarDisabledBackButton();
		}
		EzyTrakLogger.debug(TAG, "inside retrieveDeliveryListFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);

		String[] columns = new String[] { "DeliveryId",
				"DeliveryAddress",
				"DeliveryCompany", "DeliveryName",
				"ItemNumber", "NRICNumber",
				"VerifyIC", "Total",
				"GroupItemNumber", "item_kind",
				"ActualRecipientPostalCode",
				"ActualRecipientUnitNumber",
				"Amount_Detail", "Status",
				"StatusCode",
				"DateTimeDeliveryAttempt",
				"DateTimeDeliveryDrsConfirmation",
				"DeliveryStartDate",
				"DeliveryEndDate",
				"DeliverySort", "ATLFlag",
				"DLB_Number", "NextLocation",
				"ServiceType", "GSTMarchantID",
				"IsGstPrint", "PrintLabelData",
				"Retrieval_request", "DeliveryOTP",
				"OTPDateTime", "OTPAttemptCount",
				"ATLInstruction", "ATLReasonCode",
				"ATLOption", "POPStation",
				"PhoneNumber", "OrderReferenceId",
				"sequenceOrder","startTimeWindow",
				"endTimeWindow",
				"deliveryEtaLatitude",
				"deliveryEtaLongitude",
				"deliveryCalculatedStartDate",
				"deliveryCalculatedEndDate", "deliveryIsPlanned",
				"LoginID", "deliveryLastAttemptInd",
				"deliveryATLOTP", "deliveryATLOTPExpiryDate"};
		mResultDTO.setDbColumns(columns);
		// Orders the rows by DeliverySort, then by recipient postal code, then by unit number.
		mResultDTO.setDbOrderByClause("DeliverySort ASC,"
				+ "ActualRecipientPostalCode ASC, "
				+ "ActualRecipientUnitNumber ASC");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// The parentheses apply the LoginID test to all three OR branches. Without them AND binds
		// tighter, and rows of any login whose Status matched the LIKE, or whose StatusCode
		// matched, would be returned.
		String selection = "LoginID"
				+ "=? AND ("
				+ "Status"
				+ " IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR "
				+ "Status" + " LIKE ? OR "
				+ "StatusCode" + "=?)";
		// Arguments bind by position: the login ID, then 24 values for the IN list (DBH appears
		// twice), then "DA%" for the LIKE, then "unsuccessful" for StatusCode. "DA%" matches any
		// Status beginning with DA. That makes 1 + 24 + 1 + 1 = 27 arguments, matching the 27
		// placeholders, and the two counts must stay equal.
		String[] selectionArgs = {
				EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).getLoginId(
								"Login_Id_Prefs"),
				"DBC", "otherdestination",
				"unsuccessful", "cancel_job",
				"DBG", "SCN",
				"DBT", "DBM",
				"DBR", "DBH",
				"DB0", "DYC",
				"DYI", "DZC",
				"DZI", "RRO",
				"RRH", "RRR",
				"RRC", "RBN",
				"RWI", "RWN",
				"RZI", "DBH",
				"DA%", "unsuccessful" };
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.retrieveDeliveryRecords(true);
	}
}
