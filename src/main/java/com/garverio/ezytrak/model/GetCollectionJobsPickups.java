/*
 * Models one pickup job read from collection-jobs JSON. Gson reads each key named in a
 * SerializedName annotation into the matching private field, including a nested amount object and
 * a list of item objects, and other code then reads or changes the values through the paired
 * getters and setters. Nearly every value is a String, so dates, counts, flags and ids arrive as
 * the JSON's text and any parsing is left to callers. No method here checks or converts input, and
 * toString joins every field into one line for logging.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetCollectionJobsPickups implements Serializable {


	/**
	 * Kept at 1; changing it makes Java serialization reject instances written with the old value.
	 */
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Unlike the other fields, this is a nested object that Gson builds from the Amount JSON
	 * object. It stays null when the key is absent, and Java serialization of a pickup also needs
	 * this object to be serializable.
	 */
	@SerializedName("Amount")
	private GetCollectionJobsAmount getCollectionJobsAmount;
	
	/**
	 * The String fields below share one rule: Gson fills each one from its quoted key, a missing
	 * or JSON null key leaves null, and a JSON number is read as its text.
	 */
	@SerializedName("CallerName")
	private String getCollectionJobsCallerName;
	
	@SerializedName("CallerPhone")
	private String getCollectionJobsCallerPhone;
	
	/**
	 * Kept as text, so a value such as 00123 keeps its leading zeros.
	 */
	@SerializedName("CustomerAccountNumber")
	private String getCollectionJobsCustomerAccountNumber;
	
	@SerializedName("CustomerCostCenter")
	private String getCollectionJobsCustomerCostCenter;
	
	@SerializedName("CustomerName")
	private String getCollectionJobsCustomerName;
	
	/**
	 * The delivery side and the pickup side each have their own address, company, contact number
	 * and name fields. The setters do not link them, so each one must be set on its own.
	 */
	@SerializedName("DeliveryAddress")
	private String getCollectionJobsDeliveryAddress;
	
	@SerializedName("DeliveryCompany")
	private String getCollectionJobsDeliveryCompany;
	
	@SerializedName("DeliveryContactNumber")
	private String getCollectionJobsDeliveryContactNumber;
	
	@SerializedName("DeliveryName")
	private String getCollectionJobsDeliveryName;
	
	@SerializedName("PickupAddress")
	private String getCollectionJobsPickupAddress;
	
	@SerializedName("PickupCompanyName")
	private String getCollectionJobsPickupCompanyName;	

	@SerializedName("PickupContactNumber")
	private String getCollectionJobsPickupContactNumber;
	
	@SerializedName("PickupContactPersonName")
	private String getCollectionJobsPickupContactPersonName;
	
	@SerializedName("PickupDocketNumber")
	private String getCollectionJobsPickupDocketNumber;
	
	/**
	 * Start of the pickup window, stored as raw text from the JSON. Parsing it and comparing it
	 * with PickupToDatetime are left to callers.
	 */
	@SerializedName("PickupFromDatetime")
	private String getCollectionJobsPickupFromDatetime;
	
	/**
	 * Gson builds an ArrayList of item objects from the JSON array. An empty array gives an empty
	 * list, while a missing key leaves null, so callers must test for both cases.
	 */
	@SerializedName("PickupItems")
	private ArrayList<GetCollectionJobsPickupItems> getCollectionJobsPickupItems;

	@SerializedName("PickupJobID")
	private String getCollectionJobsPickupJobID;

	/**
	 * Leg and run numbers are text, so "02" and "2" are different values and are not equal under
	 * equals.
	 */
	@SerializedName("PickupLegNumber")
	private String getCollectionJobsPickupLegNumber;
	
	@SerializedName("PickupRunNumber")
	private String getCollectionJobsPickupRunNumber;
	
	@SerializedName("PickupToDatetime")
	private String getCollectionJobsPickupToDatetime;
	
	/**
	 * The flag is text, not a boolean, so callers compare strings; whatever values the JSON holds
	 * are passed through unchanged.
	 */
	@SerializedName("PickupUponDeliveryFlag")
	private String getCollectionJobsPickupUponDeliveryFlag;
	
	/**
	 * The count is kept as text. Converting it, for example with Integer.parseInt, is up to
	 * callers and throws on an empty or non-numeric value.
	 */
	@SerializedName("Quantity")
	private String getCollectionJobsQuantity;
	
	/**
	 * Kept as text, so any lookup on it must match the JSON's exact spelling.
	 */
	@SerializedName("ServiceTypeID")
	private String getCollectionJobsServiceTypeID;

	/**
	 * Returns the stored Amount object itself, so changes made through it show up in this pickup.
	 */
	public GetCollectionJobsAmount getGetCollectionJobsAmount() {
		return getCollectionJobsAmount;
	}

	public void setGetCollectionJobsAmount(
			GetCollectionJobsAmount getCollectionJobsAmount) {
		this.getCollectionJobsAmount = getCollectionJobsAmount;
	}

	public String getGetCollectionJobsCallerName() {
		return getCollectionJobsCallerName;
	}

	public void setGetCollectionJobsCallerName(String getCollectionJobsCallerName) {
		this.getCollectionJobsCallerName = getCollectionJobsCallerName;
	}

	public String getGetCollectionJobsCallerPhone() {
		return getCollectionJobsCallerPhone;
	}

	public void setGetCollectionJobsCallerPhone(String getCollectionJobsCallerPhone) {
		this.getCollectionJobsCallerPhone = getCollectionJobsCallerPhone;
	}

	public String getGetCollectionJobsCustomerAccountNumber() {
		return getCollectionJobsCustomerAccountNumber;
	}

	public void setGetCollectionJobsCustomerAccountNumber(
			String getCollectionJobsCustomerAccountNumber) {
		this.getCollectionJobsCustomerAccountNumber = getCollectionJobsCustomerAccountNumber;
	}

	public String getGetCollectionJobsCustomerCostCenter() {
		return getCollectionJobsCustomerCostCenter;
	}

	public void setGetCollectionJobsCustomerCostCenter(
			String getCollectionJobsCustomerCostCenter) {
		this.getCollectionJobsCustomerCostCenter = getCollectionJobsCustomerCostCenter;
	}

	public String getGetCollectionJobsCustomerName() {
		return getCollectionJobsCustomerName;
	}

	public void setGetCollectionJobsCustomerName(
			String getCollectionJobsCustomerName) {
		this.getCollectionJobsCustomerName = getCollectionJobsCustomerName;
	}

	public String getGetCollectionJobsDeliveryAddress() {
		return getCollectionJobsDeliveryAddress;
	}

	public void setGetCollectionJobsDeliveryAddress(
			String getCollectionJobsDeliveryAddress) {
		this.getCollectionJobsDeliveryAddress = getCollectionJobsDeliveryAddress;
	}

	public String getGetCollectionJobsDeliveryCompany() {
		return getCollectionJobsDeliveryCompany;
	}

	public void setGetCollectionJobsDeliveryCompany(
			String getCollectionJobsDeliveryCompany) {
		this.getCollectionJobsDeliveryCompany = getCollectionJobsDeliveryCompany;
	}

	public String getGetCollectionJobsDeliveryContactNumber() {
		return getCollectionJobsDeliveryContactNumber;
	}

	public void setGetCollectionJobsDeliveryContactNumber(
			String getCollectionJobsDeliveryContactNumber) {
		this.getCollectionJobsDeliveryContactNumber = getCollectionJobsDeliveryContactNumber;
	}

	public String getGetCollectionJobsDeliveryName() {
		return getCollectionJobsDeliveryName;
	}

	public void setGetCollectionJobsDeliveryName(
			String getCollectionJobsDeliveryName) {
		this.getCollectionJobsDeliveryName = getCollectionJobsDeliveryName;
	}

	public String getGetCollectionJobsPickupAddress() {
		return getCollectionJobsPickupAddress;
	}

	public void setGetCollectionJobsPickupAddress(
			String getCollectionJobsPickupAddress) {
		this.getCollectionJobsPickupAddress = getCollectionJobsPickupAddress;
	}

	public String getGetCollectionJobsPickupCompanyName() {
		return getCollectionJobsPickupCompanyName;
	}

	public void setGetCollectionJobsPickupCompanyName(
			String getCollectionJobsPickupCompanyName) {
		this.getCollectionJobsPickupCompanyName = getCollectionJobsPickupCompanyName;
	}

	public String getGetCollectionJobsPickupContactNumber() {
		return getCollectionJobsPickupContactNumber;
	}

	public void setGetCollectionJobsPickupContactNumber(
			String getCollectionJobsPickupContactNumber) {
		this.getCollectionJobsPickupContactNumber = getCollectionJobsPickupContactNumber;
	}

	public String getGetCollectionJobsPickupContactPersonName() {
		return getCollectionJobsPickupContactPersonName;
	}

	public void setGetCollectionJobsPickupContactPersonName(
			String getCollectionJobsPickupContactPersonName) {
		this.getCollectionJobsPickupContactPersonName = getCollectionJobsPickupContactPersonName;
	}

	public String getGetCollectionJobsPickupDocketNumber() {
		return getCollectionJobsPickupDocketNumber;
	}

	public void setGetCollectionJobsPickupDocketNumber(
			String getCollectionJobsPickupDocketNumber) {
		this.getCollectionJobsPickupDocketNumber = getCollectionJobsPickupDocketNumber;
	}

	public String getGetCollectionJobsPickupFromDatetime() {
		return getCollectionJobsPickupFromDatetime;
	}

	public void setGetCollectionJobsPickupFromDatetime(
			String getCollectionJobsPickupFromDatetime) {
		this.getCollectionJobsPickupFromDatetime = getCollectionJobsPickupFromDatetime;
	}

	/**
	 * Returns the live list, not a copy, so adding or removing items through it changes this
	 * pickup and what toString prints.
	 */
	public ArrayList<GetCollectionJobsPickupItems> getGetCollectionJobsPickupItems() {
		return getCollectionJobsPickupItems;
	}

	/**
	 * Stores the caller's list reference directly. Later changes the caller makes to that list are
	 * seen here, and null is accepted.
	 */
	public void setGetCollectionJobsPickupItems(
			ArrayList<GetCollectionJobsPickupItems> getCollectionJobsPickupItems) {
		this.getCollectionJobsPickupItems = getCollectionJobsPickupItems;
	}

	public String getGetCollectionJobsPickupJobID() {
		return getCollectionJobsPickupJobID;
	}

	/**
	 * The job id is plain text and is not checked, so empty or repeated ids pass through as given.
	 */
	public void setGetCollectionJobsPickupJobID(String getCollectionJobsPickupJobID) {
		this.getCollectionJobsPickupJobID = getCollectionJobsPickupJobID;
	}

	public String getGetCollectionJobsPickupLegNumber() {
		return getCollectionJobsPickupLegNumber;
	}

	public void setGetCollectionJobsPickupLegNumber(
			String getCollectionJobsPickupLegNumber) {
		this.getCollectionJobsPickupLegNumber = getCollectionJobsPickupLegNumber;
	}

	public String getGetCollectionJobsPickupRunNumber() {
		return getCollectionJobsPickupRunNumber;
	}

	public void setGetCollectionJobsPickupRunNumber(
			String getCollectionJobsPickupRunNumber) {
		this.getCollectionJobsPickupRunNumber = getCollectionJobsPickupRunNumber;
	}

	public String getGetCollectionJobsPickupToDatetime() {
		return getCollectionJobsPickupToDatetime;
	}

	public void setGetCollectionJobsPickupToDatetime(
			String getCollectionJobsPickupToDatetime) {
		this.getCollectionJobsPickupToDatetime = getCollectionJobsPickupToDatetime;
	}

	public String getGetCollectionJobsPickupUponDeliveryFlag() {
		return getCollectionJobsPickupUponDeliveryFlag;
	}

	public void setGetCollectionJobsPickupUponDeliveryFlag(
			String getCollectionJobsPickupUponDeliveryFlag) {
		this.getCollectionJobsPickupUponDeliveryFlag = getCollectionJobsPickupUponDeliveryFlag;
	}

	public String getGetCollectionJobsQuantity() {
		return getCollectionJobsQuantity;
	}

	public void setGetCollectionJobsQuantity(String getCollectionJobsQuantity) {
		// Accepts any text, including null or an empty string.
		this.getCollectionJobsQuantity = getCollectionJobsQuantity;
	}

	public String getGetCollectionJobsServiceTypeID() {
		return getCollectionJobsServiceTypeID;
	}

	public void setGetCollectionJobsServiceTypeID(
			String getCollectionJobsServiceTypeID) {
		this.getCollectionJobsServiceTypeID = getCollectionJobsServiceTypeID;
	}

	/**
	 * Builds one line that holds every field. The Amount object and each list item print through
	 * their own toString, so a list of two items shows both item strings inside square brackets,
	 * and unset fields print as null.
	 */
	@Override
	public String toString() {
		return "GetCollectionJobsPickups [getCollectionJobsAmount="
				+ getCollectionJobsAmount + ", getCollectionJobsCallerName="
				+ getCollectionJobsCallerName + ", getCollectionJobsCallerPhone="
				+ getCollectionJobsCallerPhone
				+ ", getCollectionJobsCustomerAccountNumber="
				+ getCollectionJobsCustomerAccountNumber
				+ ", getCollectionJobsCustomerCostCenter="
				+ getCollectionJobsCustomerCostCenter
				+ ", getCollectionJobsCustomerName="
				+ getCollectionJobsCustomerName
				+ ", getCollectionJobsDeliveryAddress="
				+ getCollectionJobsDeliveryAddress
				+ ", getCollectionJobsDeliveryCompany="
				+ getCollectionJobsDeliveryCompany
				+ ", getCollectionJobsDeliveryContactNumber="
				+ getCollectionJobsDeliveryContactNumber
				+ ", getCollectionJobsDeliveryName="
				+ getCollectionJobsDeliveryName + ", getCollectionJobsPickupAddress="
				+ getCollectionJobsPickupAddress
				+ ", getCollectionJobsPickupCompanyName="
				+ getCollectionJobsPickupCompanyName
				+ ", getCollectionJobsPickupContactNumber="
				+ getCollectionJobsPickupContactNumber
				+ ", getCollectionJobsPickupContactPersonName="
				+ getCollectionJobsPickupContactPersonName
				+ ", getCollectionJobsPickupDocketNumber="
				+ getCollectionJobsPickupDocketNumber
				+ ", getCollectionJobsPickupFromDatetime="
				+ getCollectionJobsPickupFromDatetime
				+ ", getCollectionJobsPickupItems=" + getCollectionJobsPickupItems
				+ ", getCollectionJobsPickupJobID=" + getCollectionJobsPickupJobID
				+ ", getCollectionJobsPickupLegNumber="
				+ getCollectionJobsPickupLegNumber
				+ ", getCollectionJobsPickupRunNumber="
				+ getCollectionJobsPickupRunNumber
				+ ", getCollectionJobsPickupToDatetime="
				+ getCollectionJobsPickupToDatetime
				+ ", getCollectionJobsPickupUponDeliveryFlag="
				+ getCollectionJobsPickupUponDeliveryFlag
				+ ", getCollectionJobsQuantity=" + getCollectionJobsQuantity
				+ ", getCollectionJobsServiceTypeID="
				+ getCollectionJobsServiceTypeID + "]";
	}

	
	
		
		
	
	
}
