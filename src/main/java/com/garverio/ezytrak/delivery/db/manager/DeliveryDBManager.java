/*
 * Stores, reads, updates and deletes delivery items in the SQLite table Delivery, using the
 * ResultDTO given to the constructor as shared state: write paths take an ArrayList of
 * PayloadDrsItems from its bundle under request_data, and outcomes go back as its result code and,
 * for reads, as result_data. Every public wrapper goes through getResult, which runs execute()
 * either on the calling thread or on a one-shot background thread that posts the resulting Bundle
 * to the response handler. Personal fields such as names, addresses, identity numbers and
 * signatures are encrypted with the key from EzyTrakUtils before they are written, and decrypted
 * the same way when rows are read back. Updates match rows by the logged-in user's ID from shared
 * preferences plus the trimmed item number, and a DeliverySort value is derived from each item's
 * scan status on insert and on status-changing updates. Amounts, next-location details and custom
 * fields are kept as JSON text in single columns.
 */
package com.garverio.ezytrak.delivery.db.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.garverio.ezytrak.EzyTrakApplication;
import com.garverio.ezytrak.R;
import com.garverio.ezytrak.common.encryption.EncryptionManager;
import com.garverio.ezytrak.common.logger.EzyTrakLogger;
import com.garverio.ezytrak.constants.DBConstants;
import com.garverio.ezytrak.framework.db.manager.DBManager;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.model.DeliveryItemCNANextLocationModel;
import com.garverio.ezytrak.model.DeliveryItemGSTDetailsModel;
import com.garverio.ezytrak.model.DeliveryModel;
import com.garverio.ezytrak.model.FieldValue;
import com.garverio.ezytrak.model.PayloadDrsItems;
import com.garverio.ezytrak.model.PayloadDrsItemsAmountDetails;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each operation reads its inputs from, and writes its outcome into, mDbResultDTO, and issues SQL
 * through mSQLiteDB; none of the methods here opens or closes the database itself. Because
 * backgroundTh is a single Thread, an instance can run asynchronously only once.
 */
public class DeliveryDBManager extends DBManager {

	private final String TAG = DeliveryDBManager.class.getSimpleName();

	/**
	 * Receives the Message carrying the result Bundle when backgroundTh finishes. Only
	 * backgroundTh reads it, so a null handler causes no problem for synchronous calls but makes
	 * the background thread throw before anything is sent.
	 */
	private Handler mResponseHandler = null;
	/**
	 * Key names for the Amount_Detail JSON built by insertRecords, updateRecords and
	 * updateStatusOfExistingRecord. AMOUNT_KEY is used twice: as the outer key wrapping the whole
	 * amount object and as each detail entry's amount key. retrieveRecords parses that text with
	 * Gson into PayloadDrsItems, so renaming these strings changes what Gson can map back into the
	 * amount object.
	 */
	private final String AMOUNT_KEY = "Amount";
	private final String TYPE_KEY = "Type";
	private final String DETAIL_KEY = "Details";
	private final String DETAILS = "Details";
	private final String PAYMENTMODE = "PaymentMode";
	private final String TOTAL = "Total";

	/**
	 * The DTO goes to the base constructor, and the methods below read the request and store
	 * results through mDbResultDTO. The selection, its arguments, request_data and the request
	 * operation code must therefore be set before getResult runs.
	 */
	public DeliveryDBManager(Handler responseHandler, ResultDTO dto) {
		super(dto);
		EzyTrakLogger.debug(TAG, "DeliveryDBManager() called");
		mResponseHandler = responseHandler;
	}

	/**
	 * With isAsync true, it starts backgroundTh and returns null at once; the Bundle from
	 * execute() then arrives only as the data of a Message on mResponseHandler. With isAsync
	 * false, execute() runs on the calling thread and its Bundle is returned directly, so a
	 * synchronous caller blocks for the whole database operation.
	 */
	@Override
	public Bundle getResult(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "getResult called");
		if (isAsync) {
			// A Thread can be started only once, so a second asynchronous call on the same
			// instance throws IllegalThreadStateException instead of running again.
			backgroundTh.start();
		} else {
			return execute();
		}
		return null;
	}

	/**
	 * Like the other public wrappers, it only logs and forwards to getResult. The method name
	 * selects nothing, so what actually runs depends on execute() and the state of the DTO.
	 */
	public Bundle updateDelivery(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "updateDelivery() called");
		return getResult(isAsync);
	}

	public Bundle updateScanStatus(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "updateScanStatus() called");
		return getResult(isAsync);
	}
	
	public Bundle updateEtaDetails(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "updateEtaDetails() called");
		return getResult(isAsync);
	}

	/**
	 * The Bundle is dropped here and in deleteAllRecords, so a synchronous caller must read the
	 * outcome from the DTO; an asynchronous caller still gets the Bundle through the handler.
	 */
	public void insertDeliveryRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "insertDeliveryRecords() called");
		getResult(isAsync);
	}

	public void deleteAllRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "deleteAllRecords() called");
		getResult(isAsync);
	}

	public Bundle retrieveDeliveryRecords(boolean isAsync) {
		EzyTrakLogger.debug(TAG, "retrieveDeliveryRecords() called");
		return getResult(isAsync);
	}

	/**
	 * Builds one DeliveryModel from every row that the DTO's projection, selection and order
	 * return, turning each row into a PayloadDrsItems appended to the model's item list. Encrypted
	 * columns are decrypted and JSON columns are parsed. A column that is NULL leaves the matching
	 * field at whatever the new item starts with.
	 */
	@Override
	public void retrieveRecords() {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");

		// A single model collects all rows: its item list grows with each row, while its delivery
		// id field is shared by all of them.
		DeliveryModel deliveryModel;
      /*
       * Query and retrieve data from database.
       */
		Cursor mCursor = mSQLiteDB.query(
				"Delivery",
				mDbResultDTO.getDbColumns(), mDbResultDTO.getDbSelection(),
				mDbResultDTO.getDbSelectionArgs(), null, null,
				mDbResultDTO.getDbOrderByClause());

		// The else branch reports DB_ZERO_RECORDS only when no cursor comes back at all. A query
		// that matches nothing still returns a cursor, goes through the try block and ends with
		// result code 0.
		if (mCursor != null) {

			try {
				deliveryModel = new DeliveryModel();
				// On an empty cursor, moveToFirst leaves the position after the last row, so
				// isAfterLast is true at once. The loop body never runs, and the model is stored
				// with no items added.
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {

					// Cursor.getColumnIndex returns -1 for a column missing from the projection,
					// and isNull at -1 is true (the window logs "column 4294967295"), so that field
					// stays null. The projection from getDbColumns must therefore include every
					// column read here, or be null so that all columns are returned.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryId"))) {
						// Every row writes the same delivery id field, so with several rows the
						// value kept is the one from the last row whose DeliveryId is not NULL.
						// insertRecords writes the DRS id from preferences into this column, so
						// rows from one insert batch share it.
						deliveryModel
								.getGetDeliveryPayload()
								.getGetDeliveryItems()
								.setGetDeliveryId(
										mCursor.getString(mCursor
												.getColumnIndex("DeliveryId")));
					}

					// A fresh item is built for each row, so a NULL column leaves that field at
					// the item's default rather than carrying over the value from the previous
					// row.
					PayloadDrsItems payloadDrsItems = new PayloadDrsItems();
					// These columns are encrypted on write: DeliveryAddress, DeliveryName,
					// NRICNumber, the ActualRecipient name, NRIC date, NRIC PIN and signature, the
					// four Consignee columns and TransactionReferenceNumber. Each is decrypted
					// here with the same key from EzyTrakUtils. Any column that becomes encrypted
					// on the write side needs a matching decrypt here, or its ciphertext reaches
					// the item as is.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryAddress")))
						payloadDrsItems.setPayloadDrsItemsDeliveryAddress(EncryptionManager
								.decrypt(
										EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("DeliveryAddress"))));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DeliveryName")))
						payloadDrsItems.setPayloadDrsItemsDeliveryName(EncryptionManager
								.decrypt(
										EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("DeliveryName"))));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ItemNumber")))
						payloadDrsItems.setPayloadDrsItemsItemNumber(mCursor
								.getString(mCursor
										.getColumnIndex("ItemNumber")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("NRICNumber")))
						payloadDrsItems.setPayloadDrsItemsNRICNumber(EncryptionManager
								.decrypt(
										EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("NRICNumber"))));
					// PaymentMode is written only by updateRecords and
					// updateStatusOfExistingRecord, and only when the item has a non-blank total.
					// Rows that have only been inserted therefore give no payment mode here.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("PaymentMode")))
						payloadDrsItems.setPaymentMode(mCursor.getString(mCursor
								.getColumnIndex("PaymentMode")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("VerifyIC")))
						payloadDrsItems.setPayloadDrsItemsVerifyIc(mCursor
								.getString(mCursor
										.getColumnIndex("VerifyIC")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ATLFlag")))
						payloadDrsItems.setDeliveryATLFlag(mCursor
								.getString(mCursor
										.getColumnIndex("ATLFlag")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("DLB_Number")))
						payloadDrsItems.setDeliveryDLBNumber(mCursor
								.getString(mCursor
										.getColumnIndex("DLB_Number")));
					// This sets the total on the amount object the new item starts with. The
					// Amount_Detail handling further down then either replaces or clears that
					// whole object, so the Total column survives only through what the JSON itself
					// carries.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Total")))
						payloadDrsItems.getPayloadDrsItemsAmount()
								.setPayloadDrsItemsAmountTotal(
										mCursor.getString(mCursor
												.getColumnIndex("Total")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("GroupItemNumber")))
						payloadDrsItems
								.setPayloadItemsGroupItemNo(mCursor
										.getString(mCursor
												.getColumnIndex("GroupItemNumber")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientPostalCode")))
						payloadDrsItems
								.setPayloadItemsDeliveryAddressPostalCode(mCursor
										.getString(mCursor
												.getColumnIndex("ActualRecipientPostalCode")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientUnitNumber")))
						payloadDrsItems
								.setPayloadItemsDeliveryAddressUnitNo(mCursor
										.getString(mCursor
												.getColumnIndex("ActualRecipientUnitNumber")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientName")))
						payloadDrsItems
								.setActualRecipientName(EncryptionManager
										.decrypt(
												EzyTrakUtils.getEncryptionKey(),
												mCursor.getString(mCursor
														.getColumnIndex("ActualRecipientName"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientNRICDateOfIssue")))
						payloadDrsItems
								.setActualRecipientNricDateOfIssue(EncryptionManager
										.decrypt(
												EzyTrakUtils.getEncryptionKey(),
												mCursor.getString(mCursor
														.getColumnIndex("ActualRecipientNRICDateOfIssue"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientNRICPIN")))
						payloadDrsItems
								.setActualRecipientNricPin(EncryptionManager
										.decrypt(
												EzyTrakUtils.getEncryptionKey(),
												mCursor.getString(mCursor
														.getColumnIndex("ActualRecipientNRICPIN"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientRelationship")))
						payloadDrsItems
								.setActualRecipientRelationship(mCursor
										.getString(mCursor
												.getColumnIndex("ActualRecipientRelationship")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ActualRecipientSignature")))
						payloadDrsItems
								.setActualRecipientSignature(EncryptionManager
										.decrypt(
												EzyTrakUtils.getEncryptionKey(),
												mCursor.getString(mCursor
														.getColumnIndex("ActualRecipientSignature"))));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("CNANumber")))
						payloadDrsItems.setCnaNumber(mCursor.getString(mCursor
								.getColumnIndex("CNANumber")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ConsigneeImageLOA")))
						payloadDrsItems.setConsigneeImageLoa(EncryptionManager
								.decrypt(EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("ConsigneeImageLOA"))));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ConsigneeName")))
						payloadDrsItems.setConsigneeName(EncryptionManager
								.decrypt(
										EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("ConsigneeName"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ConsigneeNRICDateOfIssue")))
						payloadDrsItems
								.setConsigneeNricDateOfIssue(EncryptionManager
										.decrypt(
												EzyTrakUtils.getEncryptionKey(),
												mCursor.getString(mCursor
														.getColumnIndex("ConsigneeNRICDateOfIssue"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("ConsigneeNRICPIN")))
						payloadDrsItems.setConsigneeNricpin(EncryptionManager
								.decrypt(
										EzyTrakUtils.getEncryptionKey(),
										mCursor.getString(mCursor
												.getColumnIndex("ConsigneeNRICPIN"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("CustomerRating")))
						payloadDrsItems.setCustomerRating(mCursor
								.getString(mCursor
										.getColumnIndex("CustomerRating")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DestinationCode")))
						payloadDrsItems.setDestinationCode(mCursor
								.getString(mCursor
										.getColumnIndex("DestinationCode")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("PaymentTerminalID")))
						payloadDrsItems.setPaymentTerminalID(mCursor
								.getString(mCursor
										.getColumnIndex("PaymentTerminalID")));
					// AttemptPhotoImage holds the list joined with commas by the update paths, so
					// it is split back on commas. For example, a stored a.jpg,b.jpg becomes a
					// two-entry list, while an entry that itself contained a comma would come back
					// as two entries.
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("AttemptPhotoImage")))
					{
						String attemptPhotos = mCursor.getString(mCursor
								.getColumnIndex("AttemptPhotoImage"));
					if (attemptPhotos != null) {
							ArrayList<String> attemptPhotoList = new ArrayList<String>(
									Arrays.asList(attemptPhotos.split(",")));
						payloadDrsItems
								.setAttemptPhotoImageList(attemptPhotoList);

					}
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("Quantity")))
						payloadDrsItems.setQuantity(mCursor.getString(mCursor
								.getColumnIndex("Quantity")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("ReasonCode")))
						payloadDrsItems.setReasonCode(mCursor
								.getString(mCursor
										.getColumnIndex("ReasonCode")));
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Remarks")))
						payloadDrsItems.setRemarks(mCursor.getString(mCursor
								.getColumnIndex("Remarks")));
					// StatusCode is read again further down into the scan status code field, so
					// both fields of the item carry the same column value.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("StatusCode")))
						payloadDrsItems.setStatusCode(mCursor.getString(mCursor
								.getColumnIndex("StatusCode")));
					if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryStartDate")))
						payloadDrsItems.setDeliveryStartDate(mCursor.getString(mCursor.getColumnIndex("DeliveryStartDate")));
					if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryEndDate")))
						payloadDrsItems.setDeliveryEndDate(mCursor.getString(mCursor.getColumnIndex("DeliveryEndDate")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("TransactionReferenceNumber")))
						payloadDrsItems
								.setTransactionReferenceNumber(EncryptionManager
										.decrypt(
												EzyTrakUtils.getEncryptionKey(),
												mCursor.getString(mCursor
														.getColumnIndex("TransactionReferenceNumber"))));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DateTimeDeliveryAttempt")))
						payloadDrsItems.setDeliveryDateTimeStamp(mCursor
								.getString(mCursor
										.getColumnIndex("DateTimeDeliveryAttempt")));
					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("DateTimeDeliveryDrsConfirmation")))
						payloadDrsItems.setDrsConfirmDateTimeStamp(mCursor
								.getString(mCursor
										.getColumnIndex("DateTimeDeliveryDrsConfirmation")));
					// Amount_Detail holds the JSON object that the write paths build with
					// AMOUNT_KEY, DETAIL_KEY, TOTAL and PAYMENTMODE.
					if (!mCursor.isNull(mCursor
							.getColumnIndex("Amount_Detail"))) {
						String amtDtljString = mCursor.getString(mCursor
								.getColumnIndex("Amount_Detail"));
						if (amtDtljString != null) {

							Gson gson = new Gson();
							// The text is parsed as a whole PayloadDrsItems, and only its amount
							// object is kept; the outer Amount key has to map onto that object for
							// anything to come across. Malformed JSON makes Gson throw, which
							// lands in the catch and fails the whole read with DB_ERROR.
							PayloadDrsItems payloadDrsItemsAmount = gson
									.fromJson(amtDtljString,
											PayloadDrsItems.class);
							payloadDrsItemsAmount.getPayloadDrsItemsAmount()
									.getPayloadDrsItemsAmountDetails();
							payloadDrsItems.setPayloadDrsItemsAmount(payloadDrsItemsAmount
									.getPayloadDrsItemsAmount());
						}
					} else {
						// With no Amount_Detail, the item's amount becomes null, which also drops
						// the total set from the Total column above. Code reading these items must
						// therefore allow a null amount.
						payloadDrsItems.setPayloadDrsItemsAmount(null);
					}

					// Status feeds the scan status, which the insert and update paths use when
					// they derive DeliverySort.
					if (!mCursor
							.isNull(mCursor.getColumnIndex("Status")))
						payloadDrsItems.setPayloadItemsScanStatus(mCursor
								.getString(mCursor
										.getColumnIndex("Status")));

					if (!mCursor
							.isNull(mCursor
									.getColumnIndex("StatusCode")))
						payloadDrsItems.setPayloadItemsScanStatusCode(mCursor
								.getString(mCursor
										.getColumnIndex("StatusCode")));

					if (!mCursor
							.isNull(mCursor.getColumnIndex("item_kind")))
						payloadDrsItems.setItem_kind(mCursor.getString(mCursor
								.getColumnIndex("item_kind")));

					if (!mCursor.isNull(mCursor.getColumnIndex("TotalAmountCollected")))
						payloadDrsItems.setTotalAmountCollected(mCursor.getString(mCursor.getColumnIndex("TotalAmountCollected")));

					if (!mCursor.isNull(mCursor.getColumnIndex("DeliverySort")))
						payloadDrsItems.setSortOrder(mCursor.getString(mCursor.getColumnIndex("DeliverySort")));

					if (!mCursor.isNull(mCursor.getColumnIndex("Retrieval_request")))
						payloadDrsItems.setRetrievalRequest(mCursor.getString(mCursor.getColumnIndex("Retrieval_request")));

					if (!mCursor.isNull(mCursor.getColumnIndex("NextLocation")))
					{
						String CNANextLocation = mCursor.getString(mCursor.getColumnIndex("NextLocation"));
						Gson gson = new Gson();
						// NextLocation holds a Gson-serialised DeliveryItemCNANextLocationModel,
						// written only when an item had at least one next location. The details
						// are copied onto the item only when the parsed list is non-empty, so a
						// stored empty list leaves the item's default in place.
						DeliveryItemCNANextLocationModel nextLocationModel = gson.fromJson(CNANextLocation, DeliveryItemCNANextLocationModel.class);
						if ( nextLocationModel != null && nextLocationModel.getNextLocationDetails().size()>0)
							payloadDrsItems.setNextLocationDetails(nextLocationModel.getNextLocationDetails());
					}
					// This column is read with getInt, so a stored fractional value is truncated
					// by the cursor; for example, 12.9 comes back as 12.
					if (!mCursor.isNull(mCursor.getColumnIndex("totalInvoiceAmount")))
					{
						payloadDrsItems.setTotalInvoiceAmount(mCursor.getInt(mCursor.getColumnIndex("totalInvoiceAmount")));
					}
					// The GST model is attached even when both GST columns are NULL. Items from
					// this read never have a null GST object, though its fields may be unset.
					DeliveryItemGSTDetailsModel gstDetailsModel = new DeliveryItemGSTDetailsModel();
					if (!mCursor.isNull(mCursor.getColumnIndex("IsGstPrint")))
					{
						gstDetailsModel.setIsGstPrint(mCursor.getString(mCursor.getColumnIndex("IsGstPrint")));
						
					}
                    if (!mCursor.isNull(mCursor.getColumnIndex("GSTMarchantID")))
					{
						gstDetailsModel.setMerchantID(mCursor.getString(mCursor.getColumnIndex("GSTMarchantID")));
						
					}
                    
                    if (!mCursor.isNull(mCursor.getColumnIndex("PrintLabelData")))
    				{
                        payloadDrsItems.setLabelString(mCursor.getString(mCursor.getColumnIndex("PrintLabelData")));
                        
    				}
                    payloadDrsItems.setGstDetails(gstDetailsModel);
                    
                    if (!mCursor.isNull(mCursor.getColumnIndex("DeliveryOTP")))
    				{
                        payloadDrsItems.setCustomerOTP(mCursor.getString(mCursor.getColumnIndex("DeliveryOTP")));
    				}
					
					if (!mCursor.isNull(mCursor.getColumnIndex("OTPDateTime")))
					{
						payloadDrsItems.setValidOTPDate(mCursor.getString(mCursor.getColumnIndex("OTPDateTime")));
					} 
					
					// OTPAttemptCount, sequenceOrder, deliveryIsPlanned and deliveryLastAttemptInd
					// are read as ints. The other scalar columns are read as strings, whatever
					// type SQLite stored.
					if (!mCursor.isNull(mCursor.getColumnIndex("OTPAttemptCount")))
					{
						payloadDrsItems.setValidOTPCount(mCursor.getInt(mCursor.getColumnIndex("OTPAttemptCount")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("ATLInstruction")))
                    {
                        payloadDrsItems.setAtlInstruction(mCursor.getString(mCursor.getColumnIndex("ATLInstruction")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("ATLOption")))
                    {
                        payloadDrsItems.setAtlOption(mCursor.getString(mCursor.getColumnIndex("ATLOption")));
                    }

                    if (!mCursor.isNull(mCursor.getColumnIndex("ATLReasonCode")))
					{
						payloadDrsItems.setAtlReasonCode(mCursor.getString(mCursor.getColumnIndex("ATLReasonCode")));
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("POPStation")))
					{
						payloadDrsItems.setPopStation(mCursor.getString(mCursor.getColumnIndex("POPStation")));
					}

					if (!mCursor.isNull(mCursor.getColumnIndex("FederatedLocker")))
					{
						payloadDrsItems.setFederatedLocker(mCursor.getString(mCursor.getColumnIndex("FederatedLocker")));
					}
	                if (!mCursor.isNull(mCursor.getColumnIndex("PhoneNumber")))
					{
						payloadDrsItems.setPhoneNumber(mCursor.getString(mCursor.getColumnIndex("PhoneNumber")));
					}
				   if (!mCursor.isNull(mCursor.getColumnIndex("OrderReferenceId")))
					{
						payloadDrsItems.setOrderReferenceId(mCursor.getString(mCursor.getColumnIndex("OrderReferenceId")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("sequenceOrder")))
					{
						payloadDrsItems.setDeliverySequenceOrder(mCursor.getInt(mCursor.getColumnIndex("sequenceOrder")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryCalculatedStartDate")))
					{
						payloadDrsItems.setCalculatedStartDate(mCursor.getString(mCursor.getColumnIndex("deliveryCalculatedStartDate")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryCalculatedEndDate")))
					{
						payloadDrsItems.setCalculatedEndDate(mCursor.getString(mCursor.getColumnIndex("deliveryCalculatedEndDate")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryIsPlanned")))
					{
						payloadDrsItems.setPlannedStatus(mCursor.getInt(mCursor.getColumnIndex("deliveryIsPlanned")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryEtaLatitude")))
					{
						payloadDrsItems.setEtaLatitude(mCursor.getString(mCursor.getColumnIndex("deliveryEtaLatitude")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryEtaLongitude")))
					{
						payloadDrsItems.setEtaLongitude(mCursor.getString(mCursor.getColumnIndex("deliveryEtaLongitude")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("startTimeWindow")))
					{
						payloadDrsItems.setStartTimeWindow(mCursor.getString(mCursor.getColumnIndex("startTimeWindow")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("endTimeWindow")))
					{
						payloadDrsItems.setEndTimeWindow(mCursor.getString(mCursor.getColumnIndex("endTimeWindow")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryLastAttemptInd")))
					{
						payloadDrsItems.setLastAttemptInd(mCursor.getInt(mCursor.getColumnIndex("deliveryLastAttemptInd")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryATLOTP")))
					{
						payloadDrsItems.setAtlOtp(mCursor.getString(mCursor.getColumnIndex("deliveryATLOTP")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryATLOTPExpiryDate")))
					{
						payloadDrsItems.setAtlOtpExpiryDate(mCursor.getString(mCursor.getColumnIndex("deliveryATLOTPExpiryDate")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryVASCode")))
					{
						payloadDrsItems.setVasCode(mCursor.getString(mCursor.getColumnIndex("deliveryVASCode")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryVASType")))
					{
						payloadDrsItems.setVasType(mCursor.getString(mCursor.getColumnIndex("deliveryVASType")));
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("deliveryFields")))
					{
						String fieldArrayString = mCursor.getString(mCursor.getColumnIndex("deliveryFields"));
						Gson gson = new Gson();
						// A TypeToken is needed because the element type of ArrayList<FieldValue>
						// is erased at runtime. With a raw list type, Gson would build generic
						// maps instead of FieldValue objects.
						Type listType = new TypeToken<ArrayList<FieldValue>>(){}.getType();
						// The write paths store gson.toJson(items.getFields()), which for a null
						// list is the text null. Parsing that text gives null here, so an item
						// saved without fields reads back with fields set to null rather than an
						// empty list.
						ArrayList<FieldValue> fields = gson.fromJson(fieldArrayString, listType);
						payloadDrsItems.setFields(fields);
					}
					if (!mCursor.isNull(mCursor.getColumnIndex("priorityIndicator")))
					{
						payloadDrsItems.setPriorityIndicator(mCursor.getString(mCursor.getColumnIndex("priorityIndicator")));
					}
					// The item is added to the list reached through the model's getters. Rows
					// accumulate in the result only if those getters return the model's own
					// objects.
					deliveryModel.getGetDeliveryPayload().getGetDeliveryItems()
							.getPayloadDrsItems().add(payloadDrsItems);
					mCursor.moveToNext();
				}

				// result_data and code 0 are set only after every row converts. An exception in
				// any row sets code 8 and leaves no result_data.
				mDbResultDTO.getBundle().putSerializable(
						"result_data", deliveryModel);
				mDbResultDTO.setResultCode(0);
			} catch (Exception e) {
				EzyTrakLogger.error(TAG, e.toString());
				mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
			} finally {
				mCursor.close();
			}
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			mDbResultDTO.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
	}

	/**
	 * Inserts each item of request_data as a new Delivery row. A row gets the DRS id from
	 * preferences as both DRSID and DeliveryId, the logged-in user's ID, an Amount_Detail JSON, an
	 * encrypted address, name and NRIC, a DeliverySort derived from the scan status, and the
	 * remaining item fields as they are. When an insert returns -1, the stored rows for the same
	 * user and item number are looked up. A stored takeover_scan row with the same number is then
	 * updated from the incoming item instead.
	 */
	@Override
	public void insertRecords() {
		EzyTrakLogger.debug(TAG, "insertRecords called");
		ContentValues values = null;
		try {
			// One ContentValues object is reused for all items and cleared after each insert. The
			// clear keeps columns that are put only conditionally (priorityIndicator,
			// NextLocation, the GST pair, deliveryLastAttemptInd, DeliverySort) from leaking into
			// the next item's row.
			values = new ContentValues();

			@SuppressWarnings("unchecked")
			ArrayList<PayloadDrsItems> payloadDrsItems = (ArrayList<PayloadDrsItems>) mDbResultDTO
					.getBundle().getSerializable("request_data");

			// A null or empty request list skips the whole block, writes nothing and leaves the
			// result code as it was before the call.
			if (payloadDrsItems != null && payloadDrsItems.size() > 0) {
				EzyTrakSharedPreferences sharedPref = EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(EzyTrakApplication
								.getContext());

				String loginID = sharedPref
						.getLoginId("Login_Id_Prefs");
				// The inner read of the same key serves as the default for the outer read, with an
				// empty string as the final fallback.
				String drsID = sharedPref
						.getValue("drs_id",sharedPref
								.getValue("drs_id", ""));
				EzyTrakLogger.debug(TAG, "insert data: "
						+ payloadDrsItems.toString());
				EzyTrakLogger.debug(TAG, "insert data: "
                        + payloadDrsItems.size());
				for (PayloadDrsItems items : payloadDrsItems) {

					// DRSID and DeliveryId both get the DRS id, and LoginID gets the user from
					// preferences. Later updates match rows on LoginID plus item number, so they
					// can only find rows under the LoginID written here.
					values.put("DRSID", drsID);
					values.put("LoginID", loginID);
					values.put("DeliveryId", drsID);
					// totalAmt stays empty unless the item has a non-blank total. It decides
					// whether the JSON built below carries that total or 0.
					String totalAmt = "";
					if (items.getPayloadDrsItemsAmount()!=null && (items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal()!=null && items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal().trim().length()>0))
					{
						// A non-blank total is stored as the item's string. Otherwise the integer
						// 0 goes in, which Cursor.getString later reads back as the text 0.
						values.put(
								"Total",
								items.getPayloadDrsItemsAmount()
										.getPayloadDrsItemsAmountTotal());
						totalAmt =(items.getPayloadDrsItemsAmount()
										.getPayloadDrsItemsAmountTotal());
					}
					else
						values.put("Total", 0);
					if (items.getPayloadDrsItemsAmount()!=null && (items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountDetails()!=null && items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountDetails().size()>0))
					{

 						// When there is at least one amount detail, each detail becomes an object
 						// with Amount and Type keys inside the Details array. For example, a total
 						// of 12.50 with two details is stored as
 						// {"Amount":{"Details":[{"Amount":a1,"Type":t1},{"Amount":a2,"Type":t2}],"Total":"12.50","PaymentMode":"CASH"}}.
 						JSONObject jsonObject = new JSONObject();
						JSONObject amtObj = new JSONObject();
						JSONArray detailJArr = new JSONArray();
						for (PayloadDrsItemsAmountDetails amtDetailItem : items.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountDetails()) {
							JSONObject itemJObj = new JSONObject();
							// org.json removes a key whose value is put as null, so a detail with
							// no amount or no type is stored without that key.
							itemJObj.put(AMOUNT_KEY, amtDetailItem.getPayloadDrsItemsAmountDetailsAmount());
							itemJObj.put(TYPE_KEY, amtDetailItem.getPayloadDrsItemsAmountDetailsType());
							detailJArr.put(itemJObj);

						}
						amtObj.put(DETAIL_KEY, detailJArr);
						if (totalAmt !=null && totalAmt.trim().length()>0)
							amtObj.put(TOTAL, totalAmt);
						else
							amtObj.put(TOTAL, 0);
						// PaymentMode inside the JSON is the literal CASH in every branch here;
						// the item's own payment mode is not read on insert.
						amtObj.put(PAYMENTMODE, "CASH");
						jsonObject.put(AMOUNT_KEY, amtObj);

						values.put("Amount_Detail", jsonObject.toString());

					}

 					else
 					{
 						// Without details, the JSON holds only Total and PaymentMode. A blank
 						// total, for example, gives {"Amount":{"Total":0,"PaymentMode":"CASH"}},
 						// which reads back as an amount with no detail list.
 						JSONObject jsonObject = new JSONObject();
						JSONObject amtObj = new JSONObject();
						if (totalAmt !=null && totalAmt.trim().length()>0)
							amtObj.put(TOTAL, totalAmt);
						else
							amtObj.put(TOTAL, 0);
						amtObj.put(PAYMENTMODE, "CASH");
						jsonObject.put(AMOUNT_KEY, amtObj);

 						values.put("Amount_Detail", jsonObject.toString());

 					}
					// A null value is put as null rather than encrypted. The column is then stored
					// as NULL, and retrieveRecords skips decrypting it.
					if (items.getPayloadDrsItemsDeliveryAddress() != null)
						values.put("DeliveryAddress", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
								items.getPayloadDrsItemsDeliveryAddress()));
					else
						values.put("DeliveryAddress",
								items.getPayloadDrsItemsDeliveryAddress());
					if (items.getPayloadDrsItemsDeliveryName() != null)
						values.put("DeliveryName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getPayloadDrsItemsDeliveryName()));
					else
						values.put("DeliveryName",
								items.getPayloadDrsItemsDeliveryName());
					// The item number is trimmed because the update paths also match on the
					// trimmed value. A null item number throws here, and the outer catch ends the
					// batch with DB_ERROR.
					values.put("ItemNumber", items.getPayloadDrsItemsItemNumber().trim());
					if (items.getPayloadDrsItemsNRICNumber() != null)
						values.put("NRICNumber", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getPayloadDrsItemsNRICNumber()));
					else
						values.put("NRICNumber",
								items.getPayloadDrsItemsNRICNumber());
					// priorityIndicator is put only when set. After the clear, a null leaves the
					// column to the table's default on insert.
					if (items.getPriorityIndicator() != null){
						values.put("priorityIndicator", items.getPriorityIndicator());
					}
					values.put("DeliveryStartDate", items.getDeliveryStartDate());
					values.put("DeliveryEndDate", items.getDeliveryEndDate());

					values.put("VerifyIC",items.getPayloadDrsItemsVerifyIc());
					values.put("ATLFlag", items.getDeliveryATLFlag());
					values.put("DLB_Number", items.getDeliveryDLBNumber());
					values.put("GroupItemNumber", items.getPayloadItemsGroupItemNo());
					values.put("ActualRecipientPostalCode", items.getPayloadItemsDeliveryAddressPostalCode());
					values.put("ActualRecipientUnitNumber",items.getPayloadItemsDeliveryAddressUnitNo());
					// Status drives the DeliverySort choice below. It must not be null, because
					// equalsIgnoreCase is called on it.
					values.put("Status", items.getPayloadItemsScanStatus());
					values.put("StatusCode", items.getPayloadItemsScanStatusCode());
					values.put("item_kind", items.getItem_kind());

					if (items.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRC"))
					{
						// DeliverySort comes from the first test that matches, in this order: DBC
						// or RRC gives 3, DBG gives 0, SCN on an item whose kind is not
						// invalid_item gives 1, the unsuccessful group gives 4, a status
						// containing DA or equal to RRO gives 2, cancel_job gives 6 and
						// takeover_scan gives 7. The order matters because DBC and DBG also start
						// with DB and would otherwise land in 4. A status that matches none of
						// these, such as SCN on an invalid_item, puts no DeliverySort at all.
						values.put("DeliverySort", 3);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("DBG"))
					{
						values.put("DeliverySort", 0);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") && !items.getItem_kind().equalsIgnoreCase("invalid_item"))
					{
						values.put("DeliverySort", 1);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful") || items.getPayloadItemsScanStatus().startsWith("DB") || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBH")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DBM") || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBR")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DBT") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRH")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("RRR") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RBN")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("RWI") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RWN"))
					{
						// startsWith("DB") is case-sensitive. The equalsIgnoreCase tests for DBH,
						// DBM, DBR and DBT add matches only for lower- or mixed-case spellings;
						// for example, dbm matches here only through equalsIgnoreCase.
						values.put("DeliverySort", 4);
					}
					else if (items.getPayloadItemsScanStatus().contains("DA") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))
					{
						// contains("DA") is case-sensitive and matches anywhere in the status, so
						// any status containing DA that passed the earlier tests sorts as 2.
						values.put("DeliverySort", 2);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job"))
					{
						values.put("DeliverySort", 6);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("takeover_scan"))
					{
						values.put("DeliverySort", 7);
					}


					// This test runs after the chain rather than as part of it. For
					// otherdestination, DYC, DYI, DZC, DZI or RZI, the value 5 replaces whatever
					// the chain put, because ContentValues keeps the last value written for a key.
					if (items.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("RZI"))
					{
						values.put("DeliverySort",
								5);
					}
					// One Gson instance serves both the NextLocation JSON and the deliveryFields
					// JSON for this item.
					Gson gson = new Gson();
					// NextLocation is put only for a non-empty list. Items without next locations
					// leave the column unset, and retrieveRecords then leaves the item's details
					// at their default.
					if (items.getNextLocationDetails()!= null && items.getNextLocationDetails().size()>0)
					{
					
						DeliveryItemCNANextLocationModel nextLocationModel = new DeliveryItemCNANextLocationModel();
						nextLocationModel.setNextLocationDetails(items.getNextLocationDetails());
						String nextLocationJSON = gson.toJson(nextLocationModel, DeliveryItemCNANextLocationModel.class);
						values.put("NextLocation",nextLocationJSON);
						
 					}
					
					values.put("totalInvoiceAmount",items.getTotalInvoiceAmount());
					// The GST columns are written only when the item has a GST object.
					if (items.getGstDetails()!=null)
					{
						values.put("IsGstPrint", items.getGstDetails().isGstPrint());
						values.put("GSTMarchantID", items.getGstDetails().getMerchantID());
					}
					values.put("PrintLabelData", items.getLabelString());
					values.put("DeliveryOTP", items.getCustomerOTP());

					values.put("OTPDateTime",items.getValidOTPDate());
					values.put("OTPAttemptCount", items.getValidOTPCount());

					values.put("ATLInstruction", items.getAtlInstruction());
					values.put("ATLOption", items.getAtlOption());
					values.put("ATLReasonCode", items.getAtlReasonCode());

					String popStation;
					if (items.getPopStation() != null)
					{
						popStation = items.getPopStation();
					}
					else
					{
						// A null POP station is replaced by the no_popstation string resource, so
						// rows written here never have POPStation NULL. Code that looks for a
						// missing POP station must compare against that string.
						popStation = EzyTrakApplication.getContext().getString(R.string.no_popstation);
					}

					values.put("POPStation", popStation);

	                values.put("FederatedLocker",items.getFederatedLocker());
					values.put("PhoneNumber",items.getPhoneNumber());
					EzyTrakLogger.debug(TAG, "insertDeliveryRecords() called,item phone number: "+items.getPhoneNumber());
					values.put("OrderReferenceId",items.getOrderReferenceId());
					values.put("sequenceOrder",items.getDeliverySequenceOrder());
					values.put("deliveryCalculatedStartDate", items.getCalculatedStartDate());
					values.put("deliveryCalculatedEndDate",items.getCalculatedEndDate());
					values.put("deliveryIsPlanned",items.getPlannedStatus());
					values.put("startTimeWindow",items.getStartTimeWindow());
					values.put("endTimeWindow",items.getEndTimeWindow());
					// Only a true indicator writes 1. A false one writes nothing, which leaves the
					// column to its table default on insert.
					if (items.isLastAttemptIndicator()){
						values.put("deliveryLastAttemptInd",1);
					}
					values.put("deliveryATLOTP",items.getAtlOtp());
					values.put("deliveryATLOTPExpiryDate",items.getAtlOtpExpiryDate());
					values.put("deliveryVASCode",items.getVasCode());
					values.put("deliveryVASType",items.getVasType());
					// This is written even when the list is null; Gson turns null into the text
					// null, and retrieveRecords parses that back to null.
					values.put("deliveryFields",gson.toJson(items.getFields()));
					
					// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails,
					// for example on a constraint conflict with a stored row.
					long id = mSQLiteDB.insert(
							"Delivery", null,
							values);
					// The values are cleared before the failure handling, so the next item starts
					// from an empty set.
					values.clear();
					// Insert failed: the item may already be stored, e.g. from a takeover scan
					if (id==-1 && items != null) {
						EzyTrakLogger.debug(TAG, "inside getParticularRecord from DB");

						// A separate DTO keeps this lookup's selection and result_data apart from
						// the request DTO that the caller reads.
						ResultDTO dto = new ResultDTO();
						dto.setDbOperationCode(DBConstants.RETRIEVE);
						// Only the four columns that getParticularRecord reads are fetched.
						String[] DbColumns = {
								"ItemNumber",
								"item_kind", "Status",
								"StatusCode"};

						dto.setDbOperationCode(DBConstants.RETRIEVE);
						// Matches the same user and trimmed item number that the failed insert
						// carried, so it finds any stored row for this item under this login.
						String selection = "LoginID=? AND ItemNumber=? ";
						String[] selectionArgs = new String[] {
								EzyTrakSharedPreferences
										.getSharedPreferencesWrapper(
												EzyTrakApplication.getContext())
										.getLoginId(
												"Login_Id_Prefs"),
												items.getPayloadDrsItemsItemNumber().trim()};

						dto.setDbColumns(DbColumns);
						dto.setDbSelection(selection);
						dto.setDbSelectionArgs(selectionArgs);

						// Get Particular record from the database.

						ResultDTO returnedDto = getParticularRecord(dto);
						// Only a successful lookup is examined. Result code 0 also covers a lookup
						// that found no rows; the list is then empty and nothing is updated.
						if (returnedDto != null
								&& returnedDto.getResultCode() == 0) {
							ArrayList<PayloadDrsItems> paDrsItems = (ArrayList<PayloadDrsItems>) returnedDto
									.getBundle()
									.getSerializable(
										"result_data");
							if (paDrsItems != null && paDrsItems.size() > 0) {
								for (PayloadDrsItems takeOVerItem : paDrsItems) {
									// A stored row is overwritten only when its Status is
									// takeover_scan and its item number matches the incoming one,
									// ignoring case. With any other stored status, the stored row
									// keeps its values and the incoming item is not stored by this
									// call.
									if (takeOVerItem.getPayloadItemsScanStatus().equalsIgnoreCase("takeover_scan")) {
										if (items.getPayloadDrsItemsItemNumber().equalsIgnoreCase(
												takeOVerItem.getPayloadDrsItemsItemNumber())) {
											updateStatusOfExistingRecord(items, takeOVerItem);
										}
									}
								}
							}

						} else {

							EzyTrakLogger.error(TAG,
									"getParticularRecord failed");
							mDbResultDTO.setResultCode(DBConstants.DB_ERROR);

						}
					}

				}
				EzyTrakLogger.debug(TAG, "insert records end");
				mDbResultDTO.setResultCode(0);
			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}

	}
	
	/**
	 * Rewrites the stored row for each item of request_data, matched by the logged-in user and
	 * trimmed item number, with most of the item's fields. Unlike updateEtaDetails, most fields
	 * are put even when null, so a null in the item clears the column. The conditional ones are
	 * NextLocation, the GST pair, AttemptPhotoImage, priorityIndicator, deliveryLastAttemptInd,
	 * the confirmation time, TotalAmountCollected and PaymentMode; these keep their stored values
	 * when absent. Each row is also marked SyncedWithServer false.
	 */
	@Override
	public void updateRecords() {

		EzyTrakLogger.debug(TAG, "updateRecords called");
		try {
			// One ContentValues object is reused across items and cleared after each update, which
			// keeps one item's conditional columns out of the next item's update.
			ContentValues values = new ContentValues();

			@SuppressWarnings("unchecked")
			ArrayList<PayloadDrsItems> payloadDrsItems = (ArrayList<PayloadDrsItems>) mDbResultDTO
					.getBundle().getSerializable("request_data");

			// A null or empty list is an input error here. insertRecords, by contrast, leaves the
			// result code untouched, and updateEtaDetails reports success.
			if (payloadDrsItems != null && payloadDrsItems.size() > 0) {
				// The DRS id is read with a plain empty-string default and written to both DRSID
				// and DeliveryId, so the row takes the current DRS id from preferences.
				String drsID = EzyTrakSharedPreferences
						.getSharedPreferencesWrapper(
								EzyTrakApplication.getContext()).getValue(
								"drs_id", "");
				for (PayloadDrsItems items : payloadDrsItems) {
					values.put("DRSID", drsID);
					values.put("DeliveryId", drsID);
					if (items.getPayloadDrsItemsNRICNumber() != null)
						{

						values.put("NRICNumber", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getPayloadDrsItemsNRICNumber()));
						EzyTrakLogger.debug(TAG, " Items NRIC set");
 						}
					else
						values.put("NRICNumber",
								items.getPayloadDrsItemsNRICNumber());

					values.put("VerifyIC",
							items.getPayloadDrsItemsVerifyIc());
					values.put("ATLFlag", items.getDeliveryATLFlag());
					values.put("DLB_Number", items.getDeliveryDLBNumber());
					values.put("GroupItemNumber", items.getPayloadItemsGroupItemNo());

					// LoginID is set from the item, while the WHERE clause matches the login ID
					// from preferences. If the two differ, the row's LoginID changes, and later
					// lookups by the preferences login no longer find the row.
					values.put("LoginID", items.getDeliveryLoginID());
					values.put("latitude", items.getLatitude());
					values.put("longitude", items.getLongitude());
					values.put("DateTimeDeliveryAttempt", items.getDeliveryDateTimeStamp());

					// A status containing DA or equal to RRO stamps the confirmation column with
					// the current UTC time. Other statuses leave that column as stored.
					if (items.getPayloadItemsScanStatus().contains("DA") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))
						values.put("DateTimeDeliveryDrsConfirmation", EzyTrakUtils.getDateTimeInUtc());

					if (items.getActualRecipientName()!= null)
					{
						values.put("ActualRecipientName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getActualRecipientName()));

					}
					else
						values.put("ActualRecipientName", items.getActualRecipientName());

					if (items.getPayloadDrsItemsDeliveryName()!= null)
					{
						values.put("DeliveryName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getPayloadDrsItemsDeliveryName()));
					}
					else
						values.put("DeliveryName", items.getPayloadDrsItemsDeliveryName());

					if (items.getPayloadDrsItemsDeliveryAddress()!= null)
					{
						values.put("DeliveryAddress", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getPayloadDrsItemsDeliveryAddress()));
					}
					else
						values.put("DeliveryAddress",items.getPayloadDrsItemsDeliveryAddress());
					if (items.getActualRecipientNricPin()!= null)
					{
						values.put("ActualRecipientNRICPIN", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getActualRecipientNricPin()));
						EzyTrakLogger.debug(TAG, " Items Actual NRIC set");
					}
					else
						values.put("ActualRecipientNRICPIN", items.getActualRecipientNricPin());
					values.put("ActualRecipientPostalCode", items.getPayloadItemsDeliveryAddressPostalCode());
					values.put("ActualRecipientUnitNumber", items.getPayloadItemsDeliveryAddressUnitNo());
					values.put("Status", items.getPayloadItemsScanStatus());
					values.put("ActualRecipientRelationship", items.getActualRecipientRelationship());
					if (items.getActualRecipientSignature()!= null)
					{
						values.put("ActualRecipientSignature", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getActualRecipientSignature()));
					}
					else
						values.put("ActualRecipientSignature", items.getActualRecipientSignature());

					if (items.getActualRecipientNricDateOfIssue()!= null)
					{
						values.put("ActualRecipientNRICDateOfIssue", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getActualRecipientNricDateOfIssue()));
					}
					else
						values.put("ActualRecipientNRICDateOfIssue", items.getActualRecipientNricDateOfIssue());


					values.put("CNANumber", items.getCnaNumber());
					if (items.getConsigneeNricpin()!= null)
					{
						values.put("ConsigneeNRICPIN", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getConsigneeNricpin()));
						EzyTrakLogger.debug(TAG, " Items Consignee NRIC set");	
					}
					else
						values.put("ConsigneeNRICPIN", items.getConsigneeNricpin());
					if (items.getConsigneeName()!= null)
					{
						values.put("ConsigneeName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getConsigneeName()));
					}
					else
						values.put("ConsigneeName", items.getConsigneeName());
					if (items.getConsigneeImageLoa()!= null)
					{
						values.put(
								"ConsigneeImageLOA",
								EncryptionManager.encrypt(
										EzyTrakUtils.getEncryptionKey(),
										items.getConsigneeImageLoa()));
					}
					else
						values.put(
								"ConsigneeImageLOA",
								items.getConsigneeImageLoa());
					if (items.getConsigneeNricDateOfIssue()!= null)
					{
						values.put(
								"ConsigneeNRICDateOfIssue",
								EncryptionManager
										.encrypt(EzyTrakUtils
														.getEncryptionKey(),
												items.getConsigneeNricDateOfIssue()));
					}
					else
						values.put(
								"ConsigneeNRICDateOfIssue",
								items.getConsigneeNricDateOfIssue());
					values.put("CustomerRating",
							items.getCustomerRating());
					values.put("DestinationCode",
							items.getDestinationCode());
					values.put("PaymentTerminalID",
							items.getPaymentTerminalID());
					// The photo list is joined with commas, the form that retrieveRecords splits.
					// An empty or null list writes nothing and keeps the stored photos.
					if ( items.getAttemptPhotoImageList()!=null && items.getAttemptPhotoImageList().size()>0)
						values.put("AttemptPhotoImage",
								StringUtils.join(items.getAttemptPhotoImageList(), ","));
					values.put("Quantity",
							items.getQuantity());
					values.put("ReasonCode",
							items.getReasonCode());
					values.put("Remarks", items.getRemarks());

					if (items.getTransactionReferenceNumber()!= null)
					{
						values.put(
								"TransactionReferenceNumber",
								EncryptionManager
										.encrypt(EzyTrakUtils
														.getEncryptionKey(),
												items.getTransactionReferenceNumber()));
					}
					else
						values.put(
								"TransactionReferenceNumber",
								items.getTransactionReferenceNumber());

					// A status containing DB, other than DBG and DBC, overwrites StatusCode with
					// unsuccessful. For example, DBH stores unsuccessful, while DBC keeps the
					// item's own code.
					if (items.getPayloadItemsScanStatus().contains("DB") && !items.getPayloadItemsScanStatus().equalsIgnoreCase("DBG") && !items.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")) {
						values.put("StatusCode", "unsuccessful");
					} else {
						values.put("StatusCode", items.getPayloadItemsScanStatusCode());
					}
					values.put("item_kind", items.getItem_kind());
					// SyncedWithServer is stored as the text false, not as a boolean.
					values.put("SyncedWithServer",
							"false");
					// ContentValues keeps the last value put for a key, so item_kind is stored as
					// drs_item whatever the item's own kind is.
					values.put("item_kind",
                            "drs_item");
					values.put("latitude",
                            items.getLatitude());
					values.put("longitude",
                            items.getLongitude());

					// The DeliverySort values match those on insert, but the DA/RRO test comes
					// before the unsuccessful group and there is no SCN branch. A status that
					// starts with DB and contains DA sorts as 2 here but 4 on insert. An SCN
					// update puts no DeliverySort, so the row keeps its stored sort.
					if (items.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRC"))
					{
						values.put("DeliverySort", 3);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("DBG"))
					{
						values.put("DeliverySort", 0);
					}
					else if (items.getPayloadItemsScanStatus().contains("DA") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))
					{
						values.put("DeliverySort", 2);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful") || items.getPayloadItemsScanStatus().startsWith("DB") || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBH")
					        || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBM") || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBR")
					        || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBT") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRH")
					        || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRR") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RBN")
					        || items.getPayloadItemsScanStatus().equalsIgnoreCase("RWI") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RWN")
					        || items.getPayloadItemsScanStatus().equalsIgnoreCase("DBH"))
					{
						values.put("DeliverySort", 4);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job"))
					{
						values.put("DeliverySort", 6);
					}
					else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("takeover_scan"))
					{
						values.put("DeliverySort", 7);
					}

					if (items.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
							|| items.getPayloadItemsScanStatus().equalsIgnoreCase("RZI"))
					{
						values.put("DeliverySort",
								5);
					}
					String totalAmt = "";
					if (items.getPayloadDrsItemsAmount()!=null&& (items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal()!=null&& items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal().trim().length()>0))
					{
						values.put(
								"Total",
								items.getPayloadDrsItemsAmount()
										.getPayloadDrsItemsAmountTotal());
						totalAmt = (items.getPayloadDrsItemsAmount()
										.getPayloadDrsItemsAmountTotal());
						// TotalAmountCollected and the item's PaymentMode are written only
						// together with a non-blank total; otherwise their stored values stay.
						values.put("TotalAmountCollected", items.getTotalAmountCollected());
						values.put("PaymentMode", items.getPayloadDrsItemsAmount().getPaymentMode());

					}
					else
						values.put("Total", 0);
					// amount details to JSON
					if (items.getPayloadDrsItemsAmount()!=null && (items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountDetails()!=null &&items.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountDetails().size()>0))
					{
						JSONObject jsonObject = new JSONObject();
						JSONObject amtObj = new JSONObject();
						JSONArray detailJArr = new JSONArray();
						for (PayloadDrsItemsAmountDetails amtDetailItem : items.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountDetails()) {
							JSONObject itemJObj = new JSONObject();
							itemJObj.put(AMOUNT_KEY, amtDetailItem.getPayloadDrsItemsAmountDetailsAmount());
							itemJObj.put(TYPE_KEY, amtDetailItem.getPayloadDrsItemsAmountDetailsType());
							detailJArr.put(itemJObj);

						}
						amtObj.put(DETAIL_KEY, detailJArr);
						if (totalAmt !=null && totalAmt.trim().length()>0)
							amtObj.put(TOTAL, totalAmt);
						else
							amtObj.put(TOTAL, 0);
						amtObj.put(PAYMENTMODE, "CASH");
						jsonObject.put(AMOUNT_KEY, amtObj);

						values.put("Amount_Detail", jsonObject.toString());
					}
 					else
 					{
 						JSONObject jsonObject = new JSONObject();
						JSONObject amtObj = new JSONObject();
						if (totalAmt != null && totalAmt.trim().length()>0)
							amtObj.put(TOTAL, totalAmt);
						else
							amtObj.put(TOTAL, 0);
						amtObj.put(PAYMENTMODE, "CASH");
						jsonObject.put(AMOUNT_KEY, amtObj);

 						values.put("Amount_Detail", jsonObject.toString());

 					}
						// update touches only rows that already exist. An item with no stored row
						// for this user and number changes nothing and still counts as success.
						String selection = "LoginID=? AND ItemNumber=?";

						String selectionArgs[] = {
								EzyTrakSharedPreferences
										.getSharedPreferencesWrapper(
											EzyTrakApplication.getContext())
												.getLoginId(
												"Login_Id_Prefs"),
										items.getPayloadDrsItemsItemNumber().trim() };

						Gson gson = new Gson();

						if (items.getNextLocationDetails()!= null && items.getNextLocationDetails().size()>0)
						{
							EzyTrakLogger.debug(TAG, "Update Delivery Item CNA Details for : "+items.getPayloadDrsItemsItemNumber());
							DeliveryItemCNANextLocationModel nextLocationModel = new DeliveryItemCNANextLocationModel();
							nextLocationModel.setNextLocationDetails(items.getNextLocationDetails());
							String nextLocationJSON = gson.toJson(nextLocationModel, DeliveryItemCNANextLocationModel.class);
							EzyTrakLogger.debug(TAG, "Update Delivery Item CNA Details "+nextLocationJSON);
							values.put("NextLocation",nextLocationJSON);
						
						}
						else
						{
							EzyTrakLogger.debug(TAG, "Update Delivery Item no CNA Details for "+items.getPayloadDrsItemsItemNumber());

						}
						if (items.getGstDetails()!=null)
						{
							values.put("IsGstPrint", items.getGstDetails().isGstPrint());
							values.put("GSTMarchantID", items.getGstDetails().getMerchantID());
							
						}
						values.put("PrintLabelData",items.getLabelString());
						
 						values.put("totalInvoiceAmount",items.getTotalInvoiceAmount());
						values.put("DeliveryOTP", items.getCustomerOTP());
						values.put("OTPDateTime",items.getValidOTPDate());

						values.put("ATLInstruction", items.getAtlInstruction());
						values.put("ATLOption", items.getAtlOption());
						values.put("ATLReasonCode", items.getAtlReasonCode());

						String popStation;
						if (items.getPopStation() != null)
						{
							popStation = items.getPopStation();
						}
						else
						{
							popStation = EzyTrakApplication.getContext().getString(R.string.no_popstation);
						}
						values.put("POPStation", popStation);
						values.put("FederatedLocker",items.getFederatedLocker());
						values.put("FLCode",items.getFLCode());
						values.put("PhoneNumber",items.getPhoneNumber());
						EzyTrakLogger.debug(TAG, "inside updateRecords() item phone number:"+items.getPhoneNumber());
						values.put("OrderReferenceId",items.getOrderReferenceId());
					if (items.isLastAttemptIndicator()){
						values.put("deliveryLastAttemptInd",1);
					}
					values.put("deliveryATLOTP",items.getAtlOtp());
					values.put("deliveryATLOTPExpiryDate",items.getAtlOtpExpiryDate());
					values.put("deliveryVASCode",items.getVasCode());
					values.put("deliveryVASType",items.getVasType());
					values.put("deliveryFields",gson.toJson(items.getFields()));

						if (items.getPriorityIndicator() != null){
							values.put("priorityIndicator", items.getPriorityIndicator());
						}
					// SQLiteDatabase.update returns the number of rows changed, not a row id, so
					// the logged value is 0 when no row matched.
					long id = mSQLiteDB.update(
								"Delivery", values, selection,
								selectionArgs);
					values.clear();
					EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(id));

				}
				EzyTrakLogger.debug(TAG, "update records end");
				mDbResultDTO.setResultCode(0);
			} else {
				mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	/**
	 * Deletes the Delivery rows that match the DTO's selection and arguments;
	 * SQLiteDatabase.delete removes every row when the selection is null. The deleted-row count is
	 * ignored, and the result is 0 even when nothing matched.
	 */
	@Override
	public void deleteRecords() {
		EzyTrakLogger.debug(TAG, "deleteRecords called");
		try {
			mSQLiteDB.delete("Delivery",
					mDbResultDTO.getDbSelection(),
					mDbResultDTO.getDbSelectionArgs());
			mDbResultDTO.setResultCode(0);
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	/**
	 * Applies one narrow update for each item of request_data, chosen by the DTO's request
	 * operation code: the retrieval request flag, the OTP details, the ATL instruction, or by
	 * default the scan status with its DeliverySort. Every branch matches rows by the logged-in
	 * user and trimmed item number. Each writes only its own columns and leaves the rest of the
	 * row as stored.
	 */
	@Override
	public void updateStatus() {
		EzyTrakLogger.debug(TAG, "updateStatus called");
		try {

			@SuppressWarnings("unchecked")
			ArrayList<PayloadDrsItems> payloadDrsItems = (ArrayList<PayloadDrsItems>) mDbResultDTO
					.getBundle().getSerializable("request_data");

			if(mDbResultDTO.getRequestOperationCode()==DBConstants.DB_UPDATE_RETRIEVAL_REQUEST){
				if (payloadDrsItems != null && payloadDrsItems.size() > 0)
				{
					// The values are not cleared between items. This is harmless here, and in the
					// OTP and ATL branches, because every key is put again for each item, so each
					// update carries only the current item's values.
					ContentValues values = new ContentValues();
					for (PayloadDrsItems items : payloadDrsItems)
					{
						EzyTrakLogger.debug(TAG, "updateStatus called :" + items.getPayloadDrsItemsItemNumber());
						// The item's value is put even when null, so a null clears the stored
						// retrieval flag.
						values.put("Retrieval_request", items.getRetrievalRequest());
						String selection = "LoginID=? AND ItemNumber=?";
						String selectionArgs[] = new String[]{
								EzyTrakSharedPreferences
										.getSharedPreferencesWrapper(
												EzyTrakApplication.getContext())
										.getLoginId(
												"Login_Id_Prefs"),
								items.getPayloadDrsItemsItemNumber().trim()};


						mSQLiteDB.update("Delivery", values, selection, selectionArgs);

					}
					mDbResultDTO.setResultCode(0);
					EzyTrakLogger.debug(TAG, "updateStatus end");
				}
				else
				{
					mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
				}
			}
			else if(mDbResultDTO.getRequestOperationCode()==DBConstants.DB_UPDATE_OTP_DETAILS) {
				if (payloadDrsItems != null && payloadDrsItems.size() > 0)
				{
					ContentValues values = new ContentValues();
					for (PayloadDrsItems items : payloadDrsItems)
					{

						EzyTrakLogger.debug(TAG, "update OTP Details called :" + items.getPayloadDrsItemsItemNumber());
						// Null OTP fields are put as null and clear the stored values.
						values.put("DeliveryOTP", items.getCustomerOTP());
						values.put("OTPDateTime", items.getValidOTPDate());
						values.put("OTPAttemptCount", items.getValidOTPCount());
						String selection = "LoginID=? AND ItemNumber=?";
						String selectionArgs[] = new String[]{
								EzyTrakSharedPreferences
										.getSharedPreferencesWrapper(
												EzyTrakApplication.getContext())
										.getLoginId(
												"Login_Id_Prefs"),
								items.getPayloadDrsItemsItemNumber().trim()};

						mSQLiteDB.update("Delivery", values,
								selection, selectionArgs);

					}
					mDbResultDTO.setResultCode(0);
					EzyTrakLogger.debug(TAG, "updateStatus end");
				} else {
					mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
				}


			}
			else if(mDbResultDTO.getRequestOperationCode()==DBConstants.DB_ATL_INSTRUCTION_UPDATE) {
				if (payloadDrsItems != null && payloadDrsItems.size() > 0)
				{
					ContentValues values = new ContentValues();
					for (PayloadDrsItems items : payloadDrsItems)
					{
						EzyTrakLogger.debug(TAG, "update ATL Instruction called :" + items.getPayloadDrsItemsItemNumber());
						values.put("ATLInstruction", items.getAtlInstruction());
                      	// ATLFlag is set to the text true whenever an instruction is saved,
                      	// whatever the item's own flag.
                      	values.put("ATLFlag", "true");
						values.put("ATLOption", items.getAtlOption());

 					String selection = "LoginID=? AND ItemNumber=?";
				String selectionArgs[] = new String[]{
						EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(
										EzyTrakApplication.getContext())
								.getLoginId(
										"Login_Id_Prefs"),
								items.getPayloadDrsItemsItemNumber().trim()};

						mSQLiteDB.update("Delivery", values,
								selection, selectionArgs);

					}
					mDbResultDTO.setResultCode(0);
					EzyTrakLogger.debug(TAG, "updateStatus end");
				} else {
					mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
				}


			}	else {
				if (payloadDrsItems != null && payloadDrsItems.size() > 0) {
					ContentValues values = new ContentValues();
					for (PayloadDrsItems items : payloadDrsItems) {
						EzyTrakLogger.debug(TAG, "updateStatus called :"+items.getPayloadDrsItemsItemNumber());
						values.put("Status",
								items.getPayloadItemsScanStatus());
						values.put("StatusCode", items.getPayloadItemsScanStatusCode());

						if (items.getPayloadItemsScanStatus().contains("DA") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))
							values.put("DateTimeDeliveryDrsConfirmation", EzyTrakUtils.getDateTimeInUtc());

						// This chain covers only SCN (1), DBG (0), DA or RRO (2), cancel_job (6)
						// and takeover_scan (7). Statuses such as DBC or DYC put no DeliverySort
						// here, so the row keeps its stored sort while its Status changes.
						if (items.getPayloadItemsScanStatus().equalsIgnoreCase("SCN")) {
							values.put("DeliverySort", 1);
						} else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("DBG"))
						{
							values.put("DeliverySort", 0);
						}
						else if (items.getPayloadItemsScanStatus().contains("DA") || items.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))
						{
							values.put("DeliverySort", 2);
						}

						else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job"))
						{
							values.put("DeliverySort", 6);
						}
						else if (items.getPayloadItemsScanStatus().equalsIgnoreCase("takeover_scan"))
						{
							values.put("DeliverySort", 7);
						}
						String selection = "LoginID=? AND ItemNumber=?";

						String selectionArgs[] = {EzyTrakSharedPreferences
								.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
								.getLoginId("Login_Id_Prefs"),
								items.getPayloadDrsItemsItemNumber().trim()};


						mSQLiteDB.update("Delivery", values,
								selection, selectionArgs);
						// The values are cleared here because the confirmation time and
						// DeliverySort are put only for some statuses.
						values.clear();

					}
					mDbResultDTO.setResultCode(0);
					EzyTrakLogger.debug(TAG, "updateStatus end");
				} else {
					mDbResultDTO.setResultCode(DBConstants.DB_INPUT_PARAM_ERROR);
				}

			}
		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

	@Override
	public void recordCount() {
	}

	/**
	 * Within this class, it is called from insertRecords when an insert fails and a stored row for
	 * the same item has status takeover_scan. It overwrites that row with the incoming item's
	 * data, much as updateRecords does. This happens only when the stored kind is invalid_item or
	 * drs_item, the incoming kind is not invalid_item, and the incoming status contains DA or is
	 * SCN. For example, a stored takeover_scan drs_item row and an incoming SCN drs_item give
	 * Status SCN, DeliverySort 1 and item_kind drs_item.
	 */
	public void updateStatusOfExistingRecord (PayloadDrsItems insertItem, PayloadDrsItems takeover_items_InDB)
	{
		EzyTrakLogger.debug(TAG, "updateStatusOfExistingRecord called");
		try {
			// A null item or a null scan status skips everything without setting a result code.
			if (insertItem!=null && insertItem.getPayloadItemsScanStatus()!= null) {
				ContentValues values = new ContentValues();
				// Status and DeliverySort are gathered first, but they reach the database only
				// through the update in the branch further down.
				values.put("Status",
					insertItem.getPayloadItemsScanStatus());
				EzyTrakLogger.debug(TAG, "Item Scan status::"+insertItem.getPayloadItemsScanStatus());
				EzyTrakLogger.debug(TAG, "Item Scan status in DB ::"+takeover_items_InDB.getPayloadItemsScanStatus());

				// The order differs from insert: DA or RRO is tested before the unsuccessful
				// group, and the two SCN cases are checked last, after the DB and DA tests have
				// failed.
				if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBC") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RRC"))
				{
					values.put("DeliverySort", 3);
				}
				else if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBG"))
				{
					values.put("DeliverySort", 0);
				}
				else if (insertItem.getPayloadItemsScanStatus().contains("DA") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RRO"))
				{
					values.put("DeliverySort", 2);
				}
				else if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("unsuccessful") || insertItem.getPayloadItemsScanStatus().startsWith("DB") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBH")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBM") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBR")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBT") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RRH")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RRR") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RBN")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RWI") || insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RWN"))
				{
					values.put("DeliverySort", 4);
				}
				else if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("cancel_job"))
				{
					values.put("DeliverySort", 6);
				}
				else if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("takeover_scan")) {
					values.put("DeliverySort", 7);
				} else if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") && !insertItem.getItem_kind().equalsIgnoreCase("invalid_item"))
				{
					values.put("DeliverySort", 1);
				}
				else if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("SCN") && takeover_items_InDB.getPayloadItemsScanStatus().equalsIgnoreCase("takeover_scan")
						&& insertItem.getItem_kind().equalsIgnoreCase("invalid_item"))
				{
					values.put("DeliverySort", 0);
				}

				if (insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("otherdestination")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DYC")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DYI")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DZC")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DZI")
						|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("RZI"))
				{
					values.put("DeliverySort",
							5);
				}

				// Both kinds must be non-null, since equalsIgnoreCase is called on them; a null
				// throws, and the catch sets DB_ERROR. When this test fails, the else below sets
				// DB_INPUT_PARAM_ERROR and nothing is written, not even the Status and
				// DeliverySort gathered above.
				if ((takeover_items_InDB.getItem_kind().equalsIgnoreCase("invalid_item") ||
	                       takeover_items_InDB.getItem_kind().equalsIgnoreCase("drs_item"))
						&& !insertItem.getItem_kind().equalsIgnoreCase("invalid_item") && (insertItem.getPayloadItemsScanStatus().contains("DA")
	           			|| insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("SCN"))) {
					EzyTrakLogger.debug(TAG, "Invalid item entry in DB to be updated");
					values.put("item_kind", insertItem.getItem_kind());
					if (insertItem.getPayloadDrsItemsNRICNumber() != null)
						values.put("NRICNumber", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getPayloadDrsItemsNRICNumber()));
					else
						values.put("NRICNumber",
								insertItem.getPayloadDrsItemsNRICNumber());

					values.put("VerifyIC",
							insertItem.getPayloadDrsItemsVerifyIc());
					values.put("ATLFlag", insertItem.getDeliveryATLFlag());
					values.put("DLB_Number", insertItem.getDeliveryDLBNumber());
					values.put("GroupItemNumber", insertItem.getPayloadItemsGroupItemNo());

					if (insertItem.getActualRecipientName()!= null)
					{
						values.put("ActualRecipientName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getActualRecipientName()));

					}
					else
						values.put("ActualRecipientName", insertItem.getActualRecipientName());

					if (insertItem.getPayloadDrsItemsDeliveryName()!= null)
					{
						values.put("DeliveryName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getPayloadDrsItemsDeliveryName()));
					}
					else
						values.put("DeliveryName", insertItem.getPayloadDrsItemsDeliveryName());

					if (insertItem.getPayloadDrsItemsDeliveryAddress()!= null)
					{
						values.put("DeliveryAddress", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getPayloadDrsItemsDeliveryAddress()));
					}
					else
						values.put("DeliveryAddress",insertItem.getPayloadDrsItemsDeliveryAddress());
					if (insertItem.getActualRecipientNricPin()!= null)
					{
						values.put("ActualRecipientNRICPIN", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getActualRecipientNricPin()));
					}
					else
						values.put("ActualRecipientNRICPIN", insertItem.getActualRecipientNricPin());
					values.put("ActualRecipientPostalCode", insertItem.getPayloadItemsDeliveryAddressPostalCode());
					values.put("ActualRecipientUnitNumber", insertItem.getPayloadItemsDeliveryAddressUnitNo());
					values.put("Status", insertItem.getPayloadItemsScanStatus());
					values.put("ActualRecipientRelationship", insertItem.getActualRecipientRelationship());
					if (insertItem.getActualRecipientSignature()!= null)
					{
						values.put("ActualRecipientSignature", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getActualRecipientSignature()));
					}
					else
						values.put("ActualRecipientSignature", insertItem.getActualRecipientSignature());

					if (insertItem.getActualRecipientNricDateOfIssue()!= null)
					{
						values.put("ActualRecipientNRICDateOfIssue", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getActualRecipientNricDateOfIssue()));
					}
					else
						values.put("ActualRecipientNRICDateOfIssue", insertItem.getActualRecipientNricDateOfIssue());


					values.put("CNANumber", insertItem.getCnaNumber());
					if (insertItem.getConsigneeNricpin()!= null)
					{
						values.put("ConsigneeNRICPIN", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getConsigneeNricpin()));
					}
					else
						values.put("ConsigneeNRICPIN", insertItem.getConsigneeNricpin());
					if (insertItem.getConsigneeName()!= null)
					{
						values.put("ConsigneeName", EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										insertItem.getConsigneeName()));
					}
					else
						values.put("ConsigneeName", insertItem.getConsigneeName());
					if (insertItem.getConsigneeImageLoa()!= null)
					{
						values.put(
								"ConsigneeImageLOA",
								EncryptionManager.encrypt(
										EzyTrakUtils.getEncryptionKey(),
										insertItem.getConsigneeImageLoa()));
					}
					else
						values.put(
								"ConsigneeImageLOA",
								insertItem.getConsigneeImageLoa());
					if (insertItem.getConsigneeNricDateOfIssue()!= null)
					{
						values.put(
								"ConsigneeNRICDateOfIssue",
								EncryptionManager
										.encrypt(EzyTrakUtils
														.getEncryptionKey(),
												insertItem.getConsigneeNricDateOfIssue()));
					}
					else
						values.put(
								"ConsigneeNRICDateOfIssue",
								insertItem.getConsigneeNricDateOfIssue());
					values.put("CustomerRating",
							insertItem.getCustomerRating());
					values.put("DestinationCode",
							insertItem.getDestinationCode());
					values.put("PaymentTerminalID",
							insertItem.getPaymentTerminalID());
					if ( insertItem.getAttemptPhotoImageList()!=null && insertItem.getAttemptPhotoImageList().size()>0)
						values.put("AttemptPhotoImage",
								StringUtils.join(insertItem.getAttemptPhotoImageList(), ","));
					values.put("Quantity",
							insertItem.getQuantity());
					values.put("ReasonCode",
							insertItem.getReasonCode());
					values.put("Remarks", insertItem.getRemarks());

					if (insertItem.getTransactionReferenceNumber()!= null)
					{
						values.put(
								"TransactionReferenceNumber",
								EncryptionManager
										.encrypt(EzyTrakUtils
														.getEncryptionKey(),
												insertItem.getTransactionReferenceNumber()));
					}
					else
						values.put(
								"TransactionReferenceNumber",
								insertItem.getTransactionReferenceNumber());

					if (insertItem.getPayloadItemsScanStatus().contains("DB") && !insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBG")  && !insertItem.getPayloadItemsScanStatus().equalsIgnoreCase("DBC")){
						values.put("StatusCode", "unsuccessful");
					}else{
						values.put("StatusCode", insertItem.getPayloadItemsScanStatusCode());
					}
					values.put("item_kind", insertItem.getItem_kind());
					values.put("SyncedWithServer",
							"false");
					// As in updateRecords, the second put wins, so item_kind is stored as
					// drs_item.
					values.put("item_kind",
							"drs_item");
					values.put("latitude",
							insertItem.getLatitude());
					values.put("longitude",
							insertItem.getLongitude());
					// Unlike updateRecords, this path writes no LoginID, DRSID,
					// DateTimeDeliveryAttempt, NextLocation, GST pair, PrintLabelData,
					// totalInvoiceAmount, FLCode, PhoneNumber, OrderReferenceId, VAS or ATL OTP
					// columns, or deliveryFields. The stored row keeps all of these.
					values.put("DeliveryOTP", insertItem.getCustomerOTP());
					values.put("OTPDateTime",insertItem.getValidOTPDate());
					values.put("ATLInstruction", insertItem.getAtlInstruction());
					values.put("ATLOption", insertItem.getAtlOption());
					values.put("ATLReasonCode", insertItem.getAtlReasonCode());
					String popStation;
					if (insertItem.getPopStation() != null)
					{
						popStation = insertItem.getPopStation();
					}
					else
					{
						popStation = EzyTrakApplication.getContext().getString(R.string.no_popstation);
					}

					values.put("POPStation", popStation);

					values.put("FederatedLocker",insertItem.getFederatedLocker());


					String totalAmt = "";
					if (insertItem.getPayloadDrsItemsAmount()!=null&& (insertItem.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal()!=null&& insertItem.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountTotal().trim().length()>0))
					{
						values.put(
								"Total",
								insertItem.getPayloadDrsItemsAmount()
										.getPayloadDrsItemsAmountTotal());
						totalAmt = (insertItem.getPayloadDrsItemsAmount()
										.getPayloadDrsItemsAmountTotal());
						values.put("TotalAmountCollected", insertItem.getTotalAmountCollected());
						values.put("PaymentMode", insertItem.getPayloadDrsItemsAmount().getPaymentMode());

					}
					else
						values.put("Total", 0);
					// amount details to JSON
					if (insertItem.getPayloadDrsItemsAmount()!=null && (insertItem.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountDetails()!=null && insertItem.getPayloadDrsItemsAmount()
							.getPayloadDrsItemsAmountDetails().size()>0))
					{
						JSONObject jsonObject = new JSONObject();
						JSONObject amtObj = new JSONObject();
						JSONArray detailJArr = new JSONArray();
						for (PayloadDrsItemsAmountDetails amtDetailItem : insertItem.getPayloadDrsItemsAmount().getPayloadDrsItemsAmountDetails()) {
							JSONObject itemJObj = new JSONObject();
							itemJObj.put(AMOUNT_KEY, amtDetailItem.getPayloadDrsItemsAmountDetailsAmount());
							itemJObj.put(TYPE_KEY, amtDetailItem.getPayloadDrsItemsAmountDetailsType());
							detailJArr.put(itemJObj);

						}
						amtObj.put(DETAIL_KEY, detailJArr);
						if (totalAmt !=null && totalAmt.trim().length()>0)
							amtObj.put(TOTAL, totalAmt);
						else
							amtObj.put(TOTAL, 0);
						amtObj.put(PAYMENTMODE, "CASH");
						jsonObject.put(AMOUNT_KEY, amtObj);

						values.put("Amount_Detail", jsonObject.toString());
					}
					else
					{
						JSONObject jsonObject = new JSONObject();
						JSONObject amtObj = new JSONObject();
						if (totalAmt != null && totalAmt.trim().length()>0)
							amtObj.put(TOTAL, totalAmt);
						else
							amtObj.put(TOTAL, 0);
						amtObj.put(PAYMENTMODE, "CASH");
						jsonObject.put(AMOUNT_KEY, amtObj);

						values.put("Amount_Detail", jsonObject.toString());

					}
					// Matches the same user and trimmed item number that insertRecords used for
					// its lookup.
					String selection = "LoginID=? AND ItemNumber=?";

					String selectionArgs[] = {
							EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(
											EzyTrakApplication.getContext())
									.getLoginId(
											"Login_Id_Prefs"),
							insertItem.getPayloadDrsItemsItemNumber().trim() };

					// The count of changed rows is not checked, and result code 0 is set even when
					// no row matched.
					long updatedRow = mSQLiteDB.update(
							"Delivery", values, selection,
							selectionArgs);
					mDbResultDTO.setResultCode(0);
					EzyTrakLogger.debug(TAG, "updateStatusOfExistingRecord end");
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
	 * Runs the query described by the given DTO, not by mDbResultDTO, and returns that same DTO.
	 * Its result_data is a list of PayloadDrsItems holding only the item number, status, status
	 * code and kind. No ordering is requested. The result codes follow retrieveRecords: 0 after
	 * all rows convert, DB_ERROR on an exception, and DB_ZERO_RECORDS only for a null cursor. A
	 * query that matches nothing gives 0 and an empty list.
	 */
	private ResultDTO getParticularRecord(ResultDTO dto) {
		EzyTrakLogger.debug(TAG, "retrieveRecords called");

		ArrayList<PayloadDrsItems> payloadDRSItems;

		/*
		 * Query and retrieve data from database.
		 */
		Cursor mCursor = mSQLiteDB.query("Delivery",
				dto.getDbColumns(), dto.getDbSelection(),
				dto.getDbSelectionArgs(), null, null,
				null);

		if (mCursor != null) {
			try {
				payloadDRSItems = new ArrayList<>();
				mCursor.moveToFirst();
				while (!mCursor.isAfterLast()) {

					PayloadDrsItems payloadDrsItems = new PayloadDrsItems();

					// As in retrieveRecords, these columns must be in the projection to be read.
					// insertRecords requests exactly these four.
					if (!mCursor.isNull(mCursor.getColumnIndex("ItemNumber")))
						payloadDrsItems.setPayloadDrsItemsItemNumber(mCursor
								.getString(mCursor
										.getColumnIndex("ItemNumber")));
					if (!mCursor.isNull(mCursor.getColumnIndex("Status")))
						payloadDrsItems.setPayloadItemsScanStatus(mCursor
								.getString(mCursor
										.getColumnIndex("Status")));
					if (!mCursor.isNull(mCursor.getColumnIndex("StatusCode")))
						payloadDrsItems.setPayloadItemsScanStatusCode(mCursor
								.getString(mCursor
										.getColumnIndex("StatusCode")));
					if (!mCursor.isNull(mCursor.getColumnIndex("item_kind")))
						payloadDrsItems.setItem_kind(mCursor.getString(mCursor
								.getColumnIndex("item_kind")));
					payloadDRSItems.add(payloadDrsItems);


					mCursor.moveToNext();
				}
				dto.getBundle().putSerializable(
						"result_data", payloadDRSItems);
				dto.setResultCode(0);
			} catch (Exception e) {
				dto.setResultCode(DBConstants.DB_ERROR);
				EzyTrakLogger.error(TAG, e.toString());
			} finally {
				mCursor.close();
			}
		} else {
			EzyTrakLogger.debug(TAG, "cursor empty");
			dto.setResultCode(DBConstants.DB_ZERO_RECORDS);
		}
		return dto;
	}
	/**
	 * Updates the planning and ETA fields of each stored item, matched by the logged-in user and
	 * trimmed item number. sequenceOrder and deliveryIsPlanned are always written. Every other
	 * field is written only when non-null, so nulls in the item keep the stored values instead of
	 * clearing them.
	 */
	@Override
	public void updateEtaDetails() {
		EzyTrakLogger.debug(TAG, "updateEtaDetails called");

		try {
			ArrayList<PayloadDrsItems> payloadDrsItems = (ArrayList<PayloadDrsItems>) mDbResultDTO
					.getBundle().getSerializable(
							"request_data");

			if (payloadDrsItems != null && payloadDrsItems.size() > 0) {
				for (PayloadDrsItems items : payloadDrsItems) {
					// A new ContentValues per item means columns put for one item never carry over
					// into the next.
					ContentValues values = new ContentValues();
					EzyTrakLogger.debug(TAG, "inside updateEtaDetails item model="+items.printEtaDetails());
					String selection = "LoginID=? AND ItemNumber=?";

					String selectionArgs[] = {
							EzyTrakSharedPreferences
									.getSharedPreferencesWrapper(EzyTrakApplication.getContext())
									.getLoginId("Login_Id_Prefs"),
							items.getPayloadDrsItemsItemNumber().trim()};
					
					if (items.getOrderReferenceId() !=null){
						values.put("OrderReferenceId",items.getOrderReferenceId());
					}
					// sequenceOrder and deliveryIsPlanned are written even when the item never set
					// them, so whatever its getters return overwrites the stored values.
					values.put("sequenceOrder",items.getDeliverySequenceOrder());
					if (items.getCalculatedStartDate() !=null){
						values.put("deliveryCalculatedStartDate", items.getCalculatedStartDate());
					}
					if (items.getCalculatedEndDate() !=null){
						values.put("deliveryCalculatedEndDate",items.getCalculatedEndDate());
					}
					values.put("deliveryIsPlanned",items.getPlannedStatus());
					if (items.getEtaLatitude() !=null){
						values.put("deliveryEtaLatitude",items.getEtaLatitude());
					}
					if (items.getEtaLongitude() !=null){
						values.put("deliveryEtaLongitude",items.getEtaLongitude());
					}
					if (items.getPhoneNumber() !=null){
						values.put("PhoneNumber",items.getPhoneNumber());
					}
					if (items.getStartTimeWindow() !=null){
						values.put("startTimeWindow",items.getStartTimeWindow());
					}
					if (items.getEndTimeWindow() !=null){
						values.put("endTimeWindow",items.getEndTimeWindow());
					}	
					// The postal code must also be non-empty, so an empty string does not blank
					// out the stored code.
					if (items.getPayloadItemsDeliveryAddressPostalCode() != null && !items.getPayloadItemsDeliveryAddressPostalCode().isEmpty())
						values.put("ActualRecipientPostalCode", items.getPayloadItemsDeliveryAddressPostalCode());
					// DeliveryName is encrypted here as on the other write paths, so
					// retrieveRecords can decrypt it.
					if (items.getPayloadDrsItemsDeliveryName()!= null)
					{
						String deliveryName = EncryptionManager
								.encrypt(EzyTrakUtils.getEncryptionKey(),
										items.getPayloadDrsItemsDeliveryName());
						values.put("DeliveryName",deliveryName);
					}

					// The returned value is a row count. An item with no stored row is skipped
					// without any error.
					long id = mSQLiteDB.update(
							"Delivery", values,
							selection, selectionArgs);
					EzyTrakLogger.debug(TAG, "ID:::" + String.valueOf(id));
				}
				EzyTrakLogger.debug(TAG, "updateEtaDetails records end");
				mDbResultDTO.setResultCode(0);
			} else {
				// A null or empty list counts as success here, unlike in updateRecords and
				// updateStatus.
				mDbResultDTO.setResultCode(0);

			}

		} catch (Exception e) {
			EzyTrakLogger.error(TAG, e.toString());
			mDbResultDTO.setResultCode(DBConstants.DB_ERROR);
		}
	}

    /**
     * Created with the instance, it runs execute() off the calling thread and posts the resulting
     * Bundle to mResponseHandler. Field initialisers run before the constructor body, but the
     * Runnable reads mResponseHandler only inside run, so it sees the handler the constructor
     * stored. It is started through getResult(true), at most once.
     */
    public Thread backgroundTh = new Thread(new Runnable() {
		@Override
		public void run() {
			EzyTrakLogger.debug(TAG, "backgroundTh run() called");
			// obtainMessage takes a Message from the handler's pool with its target already set.
			// sendMessage then delivers it on the handler's thread, where the receiver reads the
			// Bundle with getData.
			Message msgObj = mResponseHandler.obtainMessage();

			/*
			 * Bundle contains the request result.
			 */

			msgObj.setData(execute());

			mResponseHandler.sendMessage(msgObj);
		}
    });

}
