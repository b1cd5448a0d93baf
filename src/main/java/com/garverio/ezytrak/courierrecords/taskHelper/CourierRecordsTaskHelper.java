/*
 * Builds database queries for a courier's delivery and pickup records and passes the results back
 * to the screen that owns this helper. Each public query method may start the progress bar. It
 * then fills the inherited mResultDTO with a request code, a column list, a WHERE clause and
 * positional arguments scoped to the stored login ID, and hands that DTO with mResponseHandler to
 * a new DeliveryDBManager or PickUpDBManager. handleData switches on the request codes these
 * methods set, forwards each result to the activity as a DataReceivedListener, and decides whether
 * to stop the progress bar. The stopDeliveryProgress flag carries a caller's choice from a
 * delivery query call to the later handling of its result.
 */
package com.garverio.ezytrak.courierrecords.taskHelper;

import android.app.Activity;

import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.delivery.db.manager.DeliveryDBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.framework.inf.DataReceivedListener;
import com.garverio.ezytrak.framework.taskHelper.BaseTaskHelper;
import com.garverio.ezytrak.pickup.db.manager.PickUpDBManager;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;

/**
 * This class helps to communicate between DB layer and View layer
 */
public class CourierRecordsTaskHelper extends BaseTaskHelper {

	private final String TAG = CourierRecordsTaskHelper.class.getSimpleName();
	/**
	 * Points at the same object as the activity passed to the constructor, so results are
	 * delivered straight to that screen.
	 */
	private DataReceivedListener mDataReceivedListener;
	/**
	 * Written only by the delivery methods that take a stopProgress argument and read only in
	 * handleData for delivery results. getDeliveryRecordsFromDb leaves it unchanged, so its
	 * results follow whatever value the last such call set, or false if none has run yet.
	 */
	private boolean stopDeliveryProgress;

	public CourierRecordsTaskHelper(Activity activity) {
		super(activity);
		// The cast requires the activity to implement DataReceivedListener. An activity that does
		// not fails here with a ClassCastException at construction, not later when a result
		// arrives.
		mDataReceivedListener = (DataReceivedListener) activity;
		// default value set to false
		stopDeliveryProgress = false;
	}

	/**
	 * Dispatches a finished query result by its request code. Delivery and pickup results both go
	 * to the listener. Pickup results always stop the progress bar, while delivery results stop it
	 * only when stopDeliveryProgress is true. A null result or any other request code is ignored,
	 * with no listener call and no change to the progress bar.
	 */
	@Override
	public void handleData(ResultDTO resultDTO) {
		EzyTrakLogger.debug(TAG, "handleData called");
		// A null result is dropped without notifying the listener, so a progress bar started by
		// the query method stays visible.
		if (resultDTO != null) {
			// Routing depends on the request operation code, not the db operation code, because
			// every query here sets the db operation code to RETRIEVE. Changing a method's request
			// code changes which branch handles its result.
			switch (resultDTO.getRequestOperationCode()) {

			// delivery records request
			case DBConstants.DB_RETRIEVE_DELIVERY:
				// The listener is called before the progress decision, so the screen receives the
				// records whether or not the bar is stopped.
				mDataReceivedListener.dataReceived(resultDTO);

				// For example, getDeliveryPendingRecords(true, false) starts the bar and sets the
				// flag to false. When its result arrives, this branch hands over the data but
				// leaves the bar running, and something else must stop it.
				if(stopDeliveryProgress)
					stopProgressBar();
				break;

			// pickup records request
			case DBConstants.DB_RETRIEVE_PICKUP:
				mDataReceivedListener.dataReceived(resultDTO);
				// This runs for every pickup result, including one from retrievePickUpJobsFromDB,
				// which never starts the bar itself.
				stopProgressBar();
				break;

			// Request codes other than the two delivery and pickup codes fall through here with no
			// effect.
			default:
				break;
			}
		}
	}

	/**
	 * Method used invoke backgroundService call to retrieve delivery records from DB.
	 *
	 * @param showProgress				true to show the progress bar while retrieving
	 */
	public void getDeliveryRecordsFromDb(boolean showProgress) {
		// The bar is started before the query is issued so it is visible while the records are
		// being retrieved.
		if (showProgress) {
			startProgressbar();
		}
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		// DB_RETRIEVE_DELIVERY is the code handleData matches to pass this result to the listener
		// and apply stopDeliveryProgress.
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		// This is the narrowest delivery projection in the class, without the address, recipient,
		// consignee, OTP and ATL columns that the other delivery methods request.
		String[] deliveryColumns = {"DeliveryId", "ItemNumber", "Total", "GroupItemNumber", "item_kind", "Amount_Detail",
				"Status", "StatusCode", "Quantity", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
				"PaymentMode", "TotalAmountCollected", "DeliveryStartDate", "DeliveryEndDate"};
		// The clause has 24 placeholders: 1 for LoginID, 21 in the IN list, 1 for LIKE and 1 for
		// StatusCode. selectionArgs must keep exactly that count and order.
		String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
		// Arguments bind by position. Element 0 is the login ID from shared preferences, elements
		// 1 to 21 fill the IN list, "DA%" fills the LIKE so any Status starting with DA matches,
		// and the final "unsuccessful" is compared against StatusCode. Inserting a status without
		// adding a placeholder shifts "DA%" into the IN list.
		String[] selectionArgs = {EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"), "DBC", "otherdestination", "unsuccessful", "DBT", "DBM", "DBR", "DBH",
				"DB0", "DYC", "DYI", "DZC", "DZI", "RRG", "RRO", "RRH", "RRR", "RRC", "RBN", "RWI", "RWN", "RZI", "DA%",
				"unsuccessful"};
		// Columns, selection and arguments all overwrite the values left on the shared mResultDTO
		// by the previous query from this helper.
		mResultDTO.setDbColumns(deliveryColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// A new manager is created on each call and given the shared mResultDTO together with the
		// inherited mResponseHandler.
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.retrieveDeliveryRecords(true);
	}
	
	/**
	 * Method used invoke backgroundService call to retrieve delivery allocation records from DB.
	 *
	 * @param showProgress				true to show the progress bar while retrieving
	 * @param stopProgress				true to stop the progress bar once the records are received
	 */
	public void getDeliveryAllocationRecords(boolean showProgress, boolean stopProgress) {

		// Starting the bar is optional, but stopping it later depends on the stopProgress argument
		// through stopDeliveryProgress.
		if (showProgress) {
			startProgressbar();
		}
		// The flag is set before the query is issued, so it already holds this call's choice when
		// handleData processes the result.
		stopDeliveryProgress = stopProgress;
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// This uses the same request code as the other delivery queries, so handleData cannot tell
		// which delivery method produced a result.
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		// The full delivery projection, shared with the successful, unsuccessful, other
		// destination and pending methods. It adds address, recipient, consignee, payment
		// terminal, OTP and ATL fields to the columns of getDeliveryRecordsFromDb.
		String[] deliveryColumns = {"DeliveryId", "DeliveryAddress", "DeliveryCompany", "DeliveryName", "ItemNumber",
				"NRICNumber", "VerifyIC", "Total", "GroupItemNumber", "ActualRecipientPostalCode",
				"ActualRecipientUnitNumber", "item_kind", "Amount_Detail", "Status", "StatusCode",
				"ActualRecipientName", "ActualRecipientNRICDateOfIssue", "ActualRecipientNRICPIN",
				"ActualRecipientRelationship", "ActualRecipientSignature", "CNANumber", "ConsigneeImageLOA",
				"ConsigneeName", "ConsigneeNRICDateOfIssue", "ConsigneeNRICPIN", "CustomerRating", "DestinationCode",
				"PaymentTerminalID", "AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks",
				"TransactionReferenceNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
				"PaymentMode", "TotalAmountCollected", "DeliveryStartDate", "DeliveryEndDate", "ATLFlag", "DLB_Number",
				"DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation"};
		// The filter and its 24 arguments are identical to those in getDeliveryRecordsFromDb. Only
		// the projection and the handling of stopProgress differ.
		String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
		String[] selectionArgs = {EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"), "DBC", "otherdestination", "unsuccessful", "DBT", "DBM", "DBR", "DBH",
				"DB0", "DYC", "DYI", "DZC", "DZI", "RRG", "RRO", "RRH", "RRR", "RRC", "RBN", "RWI", "RWN", "RZI", "DA%",
				"unsuccessful"};
		mResultDTO.setDbColumns(deliveryColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		// The db operation code was already set to RETRIEVE above, so this leaves the DTO
		// unchanged.
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.retrieveDeliveryRecords(true);
	}

	/**
	 * Method used invoke backgroundService call to retrieve successful delivery records from DB.
	 *
	 * @param showProgress				true to show the progress bar while retrieving
	 * @param stopProgress				true to stop the progress bar once the records are received
	 */
	public void getDeliverySuccessfulRecords(boolean showProgress, boolean stopProgress) {
		if (showProgress) {
			startProgressbar();
		}
		// The caller's stopProgress value replaces any value left by an earlier delivery query.
		stopDeliveryProgress = stopProgress;
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		String[] deliveryColumns = {"DeliveryId", "DeliveryAddress", "DeliveryCompany", "DeliveryName", "ItemNumber",
				"NRICNumber", "VerifyIC", "Total", "GroupItemNumber", "ActualRecipientPostalCode",
				"ActualRecipientUnitNumber", "item_kind", "Amount_Detail", "Status", "StatusCode",
				"ActualRecipientName", "ActualRecipientNRICDateOfIssue", "ActualRecipientNRICPIN",
				"ActualRecipientRelationship", "ActualRecipientSignature", "CNANumber", "ConsigneeImageLOA",
				"ConsigneeName", "ConsigneeNRICDateOfIssue", "ConsigneeNRICPIN", "CustomerRating", "DestinationCode",
				"PaymentTerminalID", "AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks",
				"TransactionReferenceNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
				"PaymentMode", "TotalAmountCollected", "DeliveryStartDate", "DeliveryEndDate", "ATLFlag", "DLB_Number",
				"DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation"};
		// The rows selected are the same as for the other delivery queries in this class. No
		// further status narrowing is applied in this method.
		String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
		String[] selectionArgs = {EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"), "DBC", "otherdestination", "unsuccessful", "DBT", "DBM", "DBR", "DBH",
				"DB0", "DYC", "DYI", "DZC", "DZI", "RRG", "RRO", "RRH", "RRR", "RRC", "RBN", "RWI", "RWN", "RZI", "DA%",
				"unsuccessful"};
		mResultDTO.setDbColumns(deliveryColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		// Results from this call reach handleData with the same DB_RETRIEVE_DELIVERY code as every
		// other delivery query.
		mDbManager.retrieveDeliveryRecords(true);
	}

	/**
	 * Method used invoke backgroundService call to retrieve unsuccessful delivery records from DB.
	 *
	 * @param showProgress				true to show the progress bar while retrieving
	 * @param stopProgress				true to stop the progress bar once the records are received
	 */
	public void getDeliveryUnsuccessfulRecords(boolean showProgress, boolean stopProgress) {
		
		if (showProgress) {
			startProgressbar();
		}

		// Set after the optional start of the bar and before the query, so a fast result still
		// sees this value.
		stopDeliveryProgress = stopProgress;

		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		String[] deliveryColumns = {"DeliveryId", "DeliveryAddress", "DeliveryCompany", "DeliveryName", "ItemNumber",
				"NRICNumber", "VerifyIC", "Total", "GroupItemNumber", "ActualRecipientPostalCode",
				"ActualRecipientUnitNumber", "item_kind", "Amount_Detail", "Status", "StatusCode",
				"ActualRecipientName", "ActualRecipientNRICDateOfIssue", "ActualRecipientNRICPIN",
				"ActualRecipientRelationship", "ActualRecipientSignature", "CNANumber", "ConsigneeImageLOA",
				"ConsigneeName", "ConsigneeNRICDateOfIssue", "ConsigneeNRICPIN", "CustomerRating", "DestinationCode",
				"PaymentTerminalID", "AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks",
				"TransactionReferenceNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
				"PaymentMode", "TotalAmountCollected", "DeliveryStartDate", "DeliveryEndDate", "ATLFlag", "DLB_Number",
				"DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation"};
		// Uses the same placeholder layout as the other delivery queries: login ID, 21 IN values,
		// one LIKE pattern and one StatusCode value, 24 in all.
		String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
		String[] selectionArgs = {EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"), "DBC", "otherdestination", "unsuccessful", "DBT", "DBM", "DBR", "DBH",
				"DB0", "DYC", "DYI", "DZC", "DZI", "RRG", "RRO", "RRH", "RRR", "RRC", "RBN", "RWI", "RWN", "RZI", "DA%",
				"unsuccessful"};
		mResultDTO.setDbColumns(deliveryColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		// The same DeliveryDBManager entry point is used by every delivery method. Only the
		// columns held in mResultDTO distinguish this request.
		mDbManager.retrieveDeliveryRecords(true);
	}

	/**
	 * Method used invoke backgroundService call to retrieve delivered other destination records from DB.
	 *
	 * @param showProgress				true to show the progress bar while retrieving
	 * @param stopProgress				true to stop the progress bar once the records are received
	 */
	public void getDeliveredOtherDestinationRecords(boolean showProgress, boolean stopProgress) {
		if (showProgress) {
			startProgressbar();
		}
		// With stopProgress true, handleData stops the bar as soon as this result is delivered to
		// the listener.
		stopDeliveryProgress = stopProgress;
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		String[] deliveryColumns = {"DeliveryId", "DeliveryAddress", "DeliveryCompany", "DeliveryName", "ItemNumber",
				"NRICNumber", "VerifyIC", "Total", "GroupItemNumber", "ActualRecipientPostalCode",
				"ActualRecipientUnitNumber", "item_kind", "Amount_Detail", "Status", "StatusCode",
				"ActualRecipientName", "ActualRecipientNRICDateOfIssue", "ActualRecipientNRICPIN",
				"ActualRecipientRelationship", "ActualRecipientSignature", "CNANumber", "ConsigneeImageLOA",
				"ConsigneeName", "ConsigneeNRICDateOfIssue", "ConsigneeNRICPIN", "CustomerRating", "DestinationCode",
				"PaymentTerminalID", "AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks",
				"TransactionReferenceNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
				"PaymentMode", "TotalAmountCollected", "DeliveryStartDate", "DeliveryEndDate", "ATLFlag", "DLB_Number",
				"DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation"};
		// The LIKE pattern "DA%" and the trailing StatusCode value widen the match beyond the 21
		// listed statuses.
		String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
		String[] selectionArgs = {EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"), "DBC", "otherdestination", "unsuccessful", "DBT", "DBM", "DBR", "DBH",
				"DB0", "DYC", "DYI", "DZC", "DZI", "RRG", "RRO", "RRH", "RRR", "RRC", "RBN", "RWI", "RWN", "RZI", "DA%",
				"unsuccessful"};
		mResultDTO.setDbColumns(deliveryColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		// The new manager is not kept after this call. Each request creates its own manager.
		mDbManager.retrieveDeliveryRecords(true);
	}

	/**
	 * Method used invoke backgroundService call to retrieve Pending delivery records from DB.
	 *
	 * @param showProgress				true to show the progress bar while retrieving
	 * @param stopProgress				true to stop the progress bar once the records are received
	 */
	public void getDeliveryPendingRecords(boolean showProgress, boolean stopProgress) {
		if (showProgress) {
			startProgressbar();
		}
		// Later calls to getDeliveryRecordsFromDb reuse this value, because that method does not
		// set the flag.
		stopDeliveryProgress = stopProgress;
		EzyTrakLogger.debug(TAG, "retrieve retrieveDeliveryDataFromDB");
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_DELIVERY);
		String[] deliveryColumns = {"DeliveryId", "DeliveryAddress", "DeliveryCompany", "DeliveryName", "ItemNumber",
				"NRICNumber", "VerifyIC", "Total", "GroupItemNumber", "ActualRecipientPostalCode",
				"ActualRecipientUnitNumber", "item_kind", "Amount_Detail", "Status", "StatusCode",
				"ActualRecipientName", "ActualRecipientNRICDateOfIssue", "ActualRecipientNRICPIN",
				"ActualRecipientRelationship", "ActualRecipientSignature", "CNANumber", "ConsigneeImageLOA",
				"ConsigneeName", "ConsigneeNRICDateOfIssue", "ConsigneeNRICPIN", "CustomerRating", "DestinationCode",
				"PaymentTerminalID", "AttemptPhotoImage", "Quantity", "ReasonCode", "Remarks",
				"TransactionReferenceNumber", "DateTimeDeliveryAttempt", "DateTimeDeliveryDrsConfirmation",
				"PaymentMode", "TotalAmountCollected", "DeliveryStartDate", "DeliveryEndDate", "ATLFlag", "DLB_Number",
				"DeliveryOTP", "OTPDateTime", "OTPAttemptCount", "ATLInstruction", "ATLReasonCode", "POPStation"};
		// The filter and arguments match the other delivery queries exactly. Any change to the
		// status list must be made in every copy to keep them consistent.
		String selection = "LoginID=? AND (Status IN (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) OR Status LIKE ? OR StatusCode=?)";
		String[] selectionArgs = {EzyTrakSharedPreferences
				.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
				.getLoginId("Login_Id_Prefs"), "DBC", "otherdestination", "unsuccessful", "DBT", "DBM", "DBR", "DBH",
				"DB0", "DYC", "DYI", "DZC", "DZI", "RRG", "RRO", "RRH", "RRR", "RRC", "RBN", "RWI", "RWN", "RZI", "DA%",
				"unsuccessful"};
		mResultDTO.setDbColumns(deliveryColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		DeliveryDBManager mDbManager = new DeliveryDBManager(mResponseHandler,
				mResultDTO);
		// Delivery results for this method are handled like those of the other delivery methods,
		// with the stop decision taken from the flag set above.
		mDbManager.retrieveDeliveryRecords(true);
	}

	/**
	 * This method helps to fetch pickUp job records from DB
	 */
	public void retrievePickUpJobsFromDB() {

		// This method does not start the progress bar, yet handleData always calls stopProgressBar
		// for DB_RETRIEVE_PICKUP results.
		mResultDTO
				.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// A short projection of job ID, status, amounts, item fields and docket number, in
		// contrast to the longer list used by the other pickup queries.
		String[] pickUpColumns = { "PickupJobID", "Status", "Amount",
				"AmountCollected",
				"CollectedItems", "PickupItems", "PickupDocketNumber" };
		// Only the login ID is bound, so every pickup job for the current login is returned
		// whatever its status.
		String selection = "LoginID=?";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs") };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDTO);
		// The pickup manager is given the same mResponseHandler and shared mResultDTO as the
		// delivery queries.
		mDbManager.retrievePickUpRecords(true);
	}
	
	/**
	 * This method helps to fetch accepted pickUp job records from DB
	 */
	public void retrieveAcceptedPickUpJobsFromDB() {
		// The bar is started unconditionally here and stopped by handleData when the pickup result
		// arrives.
		startProgressbar();
		
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// This column list is repeated in each of the status-filtered pickup queries, so a change
		// to it must be made in each of them.
		String[] pickUpColumns = { "Status", "StatusCode", "CollectedItems",
				"PickupItems", "PickupJobID", "PickupAttemptDateTime", "PickupCreatedDateTime", "PickupType", "CustomerName", "Amount", "AmountCollected", "PaymentMode", "Signature", "Remarks", "ReasonCode", "PrimaryTypeID", "ShipperType", "SecondaryID", "SecondaryIDNumber", "IDNumber", "IssuingAuthority", "expiryDate" };
		// The three status placeholders match the three values after the login ID. The EZM prefix
		// is written into the SQL literally, so it takes no argument, and any job whose ID starts
		// with EZM is excluded.
		String selection = "LoginID=? AND Status IN(?,?,?) AND PickupJobID NOT LIKE 'EZM%'";
		// Binding order is login ID, then "LPA", "LPO" and "LPQ" for the IN list.
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPA", "LPO", "LPQ" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler,
				mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}
	
	/**
	 * This method helps to fetch rejected pickUp job records from DB
	 */
	public void retrieveRejectedPickUpJobsFromDB() {
		// Uses the same progress pattern as the other status-filtered pickup queries: start now,
		// stop when the result is handled.
		startProgressbar();
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] pickUpColumns = { "Status", "StatusCode", "CollectedItems",
				"PickupItems", "PickupJobID", "PickupAttemptDateTime", "PickupCreatedDateTime", "PickupType", "CustomerName", "Amount", "AmountCollected", "PaymentMode", "Signature", "Remarks", "ReasonCode", "PrimaryTypeID", "ShipperType", "SecondaryID", "SecondaryIDNumber", "IDNumber", "IssuingAuthority", "expiryDate" };
		// Matches one status and applies no EZM condition, so rejected jobs with any ID prefix are
		// included.
		String selection = "LoginID=? AND Status =?";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPR" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// The DTO now carries this method's columns and a single status argument, replacing those
		// of any earlier query.
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}
	
	/**
	 * This method helps to fetch successfull pickUp job records from DB
	 */
	public void retrieveSuccessfulPickUpJobsFromDB() {
		// Started unconditionally, and stopped in handleData for any DB_RETRIEVE_PICKUP result.
		startProgressbar();
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] pickUpColumns = {"Status", "StatusCode", "CollectedItems", "PickupItems", "PickupJobID", "PickupAttemptDateTime", "PickupCreatedDateTime", "PickupType", "CustomerName", "Amount", "AmountCollected", "PaymentMode", "Signature", "Remarks", "ReasonCode", "PrimaryTypeID", "ShipperType", "SecondaryID", "SecondaryIDNumber", "IDNumber", "IssuingAuthority", "expiryDate"};
		// For LPO jobs this excludes IDs starting with EZM, while retrieveAdhocPickUpJobsFromDB
		// keeps only those IDs. Together the two split the login's LPO jobs with no overlap.
		String selection = "LoginID=? AND Status =? AND PickupJobID NOT LIKE 'EZM%'";
		// Two arguments are bound, the login ID and "LPO", because the EZM pattern is inline in
		// the SQL.
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPO" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		mDbManager.retrievePickUpRecords(true);
	}
	
	/**
	 * This method helps to fetch unsuccessfull pickUp job records from DB
	 */
	public void retrieveUnsuccessfulPickUpJobsFromDB() {
		// Follows the same start-then-query order as the other pickup queries.
		startProgressbar();
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] pickUpColumns = { "Status", "StatusCode", "CollectedItems",
				"PickupItems", "PickupJobID", "PickupAttemptDateTime", "PickupCreatedDateTime", "PickupType", "CustomerName", "Amount", "AmountCollected", "PaymentMode", "Signature", "Remarks", "ReasonCode", "PrimaryTypeID", "ShipperType", "SecondaryID", "SecondaryIDNumber", "IDNumber", "IssuingAuthority", "expiryDate" };
		// Matches only status "LPQ", with no EZM condition, so jobs with any ID prefix are
		// included.
		String selection = "LoginID=? AND Status=?";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPQ" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		// The result returns as DB_RETRIEVE_PICKUP, the same code used by every pickup query here.
		mDbManager.retrievePickUpRecords(true);
	}

	/**
	 * This method helps to fetch Outstanding pickUp job records from DB
	 */
	public void retrieveOutstandingPickUpJobsFromDB() {
		// The bar stays up until handleData receives this method's pickup result.
		startProgressbar();
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] pickUpColumns = { "Status", "StatusCode", "CollectedItems", "PickupItems", "PickupJobID", "PickupAttemptDateTime", "PickupCreatedDateTime", "PickupType", "CustomerName", "Amount", "AmountCollected", "PaymentMode", "Signature", "Remarks", "ReasonCode", "PrimaryTypeID", "ShipperType", "SecondaryID", "SecondaryIDNumber", "IDNumber", "IssuingAuthority", "expiryDate" };
		// Matches only status "LPA". That status is also one of the three accepted by
		// retrieveAcceptedPickUpJobsFromDB, so rows can appear in both queries.
		String selection = "LoginID=? AND Status=?";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPA" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		// A fresh PickUpDBManager is created per request, as in the other pickup methods.
		mDbManager.retrievePickUpRecords(true);
	}
	
	/**
	 * This method helps to fetch AdhocPickUp job records from DB
	 */
	public void retrieveAdhocPickUpJobsFromDB() {
		// The bar is started here and is stopped for this result the same way as for the other
		// pickup queries.
		startProgressbar();
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		String[] pickUpColumns = { "Status", "StatusCode", "CollectedItems", "PickupItems", "PickupJobID", "PickupAttemptDateTime", "PickupCreatedDateTime", "PickupType", "CustomerName", "Amount", "AmountCollected", "PaymentMode", "Signature", "Remarks", "ReasonCode", "PrimaryTypeID", "ShipperType", "SecondaryID", "SecondaryIDNumber", "IDNumber", "IssuingAuthority", "expiryDate" };
		// The complement of the EZM condition in retrieveSuccessfulPickUpJobsFromDB: only LPO jobs
		// whose ID starts with EZM are matched.
		String selection = "LoginID=? AND Status=? AND PickupJobID LIKE 'EZM%'";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPO" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		// The listener receives this result through the pickup branch of handleData like every
		// other pickup query.
		mDbManager.retrievePickUpRecords(true);
	}
	
	/**
	 * This method helps to fetch successful Items in PickUp job records from DB
	 */
	public void retrieveSuccessfulItemsPickUpJobsFromDB() {
		// The bar is started unconditionally, and handleData stops it once the result is
		// delivered.
		startProgressbar();
		mResultDTO.setRequestOperationCode(DBConstants.DB_RETRIEVE_PICKUP);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		// Only CollectedItems is requested, so the listener receives that single column per
		// matching job.
		String[] pickUpColumns = { "CollectedItems" };
		// Matches all LPO jobs with no EZM condition, so it covers the rows of both
		// retrieveSuccessfulPickUpJobsFromDB and retrieveAdhocPickUpJobsFromDB.
		String selection = "LoginID=? AND Status =?";
		String[] selectionArgs = { EzyTrakSharedPreferences.getSharedPreferencesWrapper(EzyTrakApplication.getContext()).getLoginId("Login_Id_Prefs"), "LPO" };
		mResultDTO.setDbColumns(pickUpColumns);
		mResultDTO.setDbSelection(selection);
		mResultDTO.setDbSelectionArgs(selectionArgs);
		mResultDTO.setDbOperationCode(DBConstants.RETRIEVE);
		PickUpDBManager mDbManager = new PickUpDBManager(mResponseHandler, mResultDTO);
		// The same retrievePickUpRecords call as the other pickup methods. Only the narrower
		// projection held in mResultDTO sets this request apart.
		mDbManager.retrievePickUpRecords(true);
	}

}
