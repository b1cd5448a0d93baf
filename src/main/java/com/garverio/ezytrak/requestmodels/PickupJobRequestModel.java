/*
 * Holds one pickup job's customer details, pickup and delivery addresses, items, quantity,
 * remarks, rating and signature, for Gson to turn into JSON. Several @SerializedName keys differ
 * from the field names, so the Java names cannot be used to guess the wire format. Unlike the
 * request models beside it, the class does not extend BaseModel, but it is Serializable. Every
 * value is a plain string apart from the item list, and no method checks or converts what it
 * stores.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.model.PickupItems;

import java.io.Serializable;
import java.util.ArrayList;

public class PickupJobRequestModel implements Serializable {
	/**
	 * Fixed version for Java serialization; changing it stops older serialized copies from
	 * loading.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Goes out as "Signature". The value is whatever string the caller stored, because no method
	 * here encodes or reads an image.
	 */
	@Expose
	@SerializedName("Signature")
	private String customerSignature;
	private String customerSignaturePath;
	/**
	 * Each PickupItems element is written with that type's own Gson mapping, inside the "Items"
	 * array.
	 */
	@Expose
	@SerializedName("Items")
	private ArrayList<PickupItems> pickupItems;
	/**
	 * Kept as a String, so the JSON carries it quoted, as "3" rather than 3, and nothing here
	 * checks that it is numeric.
	 */
	@Expose
	@SerializedName("Quantity")
	private String pickupQuantity;
	/**
	 * The first pickup line maps to "PickupAddress1"; lines two and three follow with their own
	 * numbered keys.
	 */
	@Expose
	@SerializedName("PickupAddress1")
	private String pickupAddress;
	@Expose
	@SerializedName("PickupAddress2")
	private String pickupAddress2;
	@Expose
	@SerializedName("PickupAddress3")
	private String pickupAddress3;
	@Expose
	@SerializedName("Remarks")
	private String pickupRemarks;
	@Expose
	@SerializedName("CustomerRating")
	private String pickupCustomerRating;
	@Expose
	@SerializedName("ServiceTypeID")
	private String pickupServiceTypeId;
	/**
	 * Sent as "PickupJobID", even though the field and its accessors say createPickupJobID.
	 */
	@Expose
	@SerializedName("PickupJobID")
	private String createPickupJobID;
	@Expose
	@SerializedName("CustomerName")
	private String customerName;
	@Expose
	@SerializedName("CustomerAccountNumber")
	private String customerAccountNumber;
	@Expose
	@SerializedName("CustomerCostCenter")
	private String customerCostCenter;
	/**
	 * The pickup contact field goes out under the customer key "CustomerContactNumber".
	 */
	@Expose
	@SerializedName("CustomerContactNumber")
	private String pickupContactNumber;
	@Expose
	@SerializedName("PickupAddressUnitNumber")
	private String pickupAddressUnitNumber;
	@Expose
	@SerializedName("PickupAddressPostalCode")
	private String pickupAddressPostalCode;
	@Expose
	@SerializedName("DeliveryName")
	private String deliveryName;
	@Expose
	@SerializedName("DeliveryContactNumber")
	private String deliveryContactNumber;
	@Expose
	@SerializedName("DeliveryAddressUnitNumber")
	private String deliveryAddressUnitNumber;
	@Expose
	@SerializedName("DeliveryAddressZipCode")
	private String deliveryAddressZipCode;
	/**
	 * deliveryAddress maps to "DeliveryAddress1", which matches the numbering of the other two
	 * delivery lines.
	 */
	@Expose
	@SerializedName("DeliveryAddress1")
	private String deliveryAddress;
	@Expose
	@SerializedName("DeliveryAddress2")
	private String deliveryAddress2;
	@Expose
	@SerializedName("DeliveryAddress3")
	private String deliveryAddress3;
	@Expose
	@SerializedName("DeliveryAddressCountryCode")
	private String deliveryAddressCountryCode;

	public String getPickupAddress() {
		return pickupAddress;
	}

	public void setPickupAddress(String pickupAddress) {
		this.pickupAddress = pickupAddress;
	}

	public String getCustomerSignature() {
		return customerSignature;
	}

	public void setCustomerSignature(String customerSignature) {
		this.customerSignature = customerSignature;
	}

	public String getCreatePickupJobID() {
		return createPickupJobID;
	}

	public void setCreatePickupJobID(String createPickupJobID) {
		this.createPickupJobID = createPickupJobID;
	}

	public String getPickupServiceTypeId() {
		return pickupServiceTypeId;
	}

	public void setPickupServiceTypeId(String pickupServiceTypeId) {
		this.pickupServiceTypeId = pickupServiceTypeId;
	}

	public String getCustomerName() {
		return customerName;
	}

	public void setCustomerName(String customerName) {
		this.customerName = customerName;
	}

	public String getCustomerAccountNumber() {
		return customerAccountNumber;
	}

	public void setCustomerAccountNumber(String customerAccountNumber) {
		this.customerAccountNumber = customerAccountNumber;
	}

	public String getCustomerCostCenter() {
		return customerCostCenter;
	}

	public void setCustomerCostCenter(String customerCostCenter) {
		this.customerCostCenter = customerCostCenter;
	}

	public String getPickupContactNumber() {
		return pickupContactNumber;
	}

	public void setPickupContactNumber(String pickupContactNumber) {
		this.pickupContactNumber = pickupContactNumber;
	}

	public String getPickupAddressUnitNumber() {
		return pickupAddressUnitNumber;
	}

	public void setPickupAddressUnitNumber(String pickupAddressUnitNumber) {
		this.pickupAddressUnitNumber = pickupAddressUnitNumber;
	}

	public String getPickupAddressPostalCode() {
		return pickupAddressPostalCode;
	}

	public void setPickupAddressPostalCode(String pickupAddressPostalCode) {
		this.pickupAddressPostalCode = pickupAddressPostalCode;
	}

	public String getDeliveryName() {
		return deliveryName;
	}

	public void setDeliveryName(String deliveryName) {
		this.deliveryName = deliveryName;
	}

	public String getDeliveryContactNumber() {
		return deliveryContactNumber;
	}

	public void setDeliveryContactNumber(String deliveryContactNumber) {
		this.deliveryContactNumber = deliveryContactNumber;
	}

	public String getDeliveryAddressUnitNumber() {
		return deliveryAddressUnitNumber;
	}

	public void setDeliveryAddressUnitNumber(String deliveryAddressUnitNumber) {
		this.deliveryAddressUnitNumber = deliveryAddressUnitNumber;
	}

	public String getDeliveryAddressZipCode() {
		return deliveryAddressZipCode;
	}

	public void setDeliveryAddressZipCode(String deliveryAddressZipCode) {
		this.deliveryAddressZipCode = deliveryAddressZipCode;
	}

	public String getDeliveryAddress() {
		return deliveryAddress;
	}

	public void setDeliveryAddress(String deliveryAddress) {
		this.deliveryAddress = deliveryAddress;
	}

	public String getDeliveryAddressCountryCode() {
		return deliveryAddressCountryCode;
	}

	public void setDeliveryAddressCountryCode(String deliveryAddressCountryCode) {
		this.deliveryAddressCountryCode = deliveryAddressCountryCode;
	}

	public ArrayList<PickupItems> getPickupItems() {
		return pickupItems;
	}

	/**
	 * Stores the caller's list without copying, so later changes to that list change what Gson
	 * writes.
	 */
	public void setPickupItems(ArrayList<PickupItems> pickupItems) {
		this.pickupItems = pickupItems;
	}

	public String getPickupQuantity() {
		return pickupQuantity;
	}

	public void setPickupQuantity(String pickupQuantity) {
		this.pickupQuantity = pickupQuantity;
	}

	public String getPickupRemarks() {
		return pickupRemarks;
	}

	public void setPickupRemarks(String pickupRemarks) {
		this.pickupRemarks = pickupRemarks;
	}

	public String getPickupCustomerRating() {
		return pickupCustomerRating;
	}

	public void setPickupCustomerRating(String pickupCustomerRating) {
		this.pickupCustomerRating = pickupCustomerRating;
	}

	public String getCustomerSignaturePath() {
		return customerSignaturePath;
	}

	/**
	 * The path is held only on this object: Java serialization carries it, but a Gson built with
	 * excludeFieldsWithoutExposeAnnotation leaves it out of the JSON.
	 */
	public void setCustomerSignaturePath(String customerSignaturePath) {
		this.customerSignaturePath = customerSignaturePath;
	}

	/**
	 * Prints most exposed fields, but not the signature, its path or the three pickup address
	 * lines; read those through their getters when inspecting an instance.
	 */
	@Override
	public String toString() {
		return "PickupJobRequestModel [pickupServiceTypeId="
				+ pickupServiceTypeId + ", customerName=" + customerName
				+ ", customerAccountNumber=" + customerAccountNumber
				+ ", customerCostCenter=" + customerCostCenter
				+ ", pickupContactNumber=" + pickupContactNumber
				+ ", pickupAddressUnitNumber=" + pickupAddressUnitNumber
				+ ", pickupAddressPostalCode=" + pickupAddressPostalCode
				+ ", deliveryName=" + deliveryName
				+ ", deliveryContactNumber=" + deliveryContactNumber
				+ ", deliveryAddressUnitNumber=" + deliveryAddressUnitNumber
				+ ", deliveryAddressZipCode=" + deliveryAddressZipCode
				+ ", deliveryAddress=" + deliveryAddress
				+ ", deliveryAddressCountryCode=" + deliveryAddressCountryCode
				+ ", pickupItems=" + pickupItems + ", pickupQuantity="
				+ pickupQuantity + ", pickupRemarks=" + pickupRemarks
				+ ", pickupCustomerRating=" + pickupCustomerRating
				+ ", createPickupJobID=" + createPickupJobID + "]";
	}

}
