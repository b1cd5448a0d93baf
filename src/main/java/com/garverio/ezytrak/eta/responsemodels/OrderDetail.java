/*
 * Holds one run sheet order as Gson reads it from JSON. Each annotated field takes the key named
 * in its @SerializedName, and the getters and setters give plain access to every field. The order
 * status and formatted address fields have no annotation, so their keys come from the field names.
 * Latitude and longitude are stored as primitive doubles but handed out and taken in as boxed
 * Double values.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderDetail implements Serializable {
	/**
	 * Fixed so that Java serialization, such as putting an instance into a Bundle, keeps reading
	 * stored instances while the field layout stays compatible.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("CalculatedEndDate")
	private String mCalculatedEndDate;
	@SerializedName("CalculatedStartDate")
	private String mCalculatedStartDate;
	/**
	 * Primitive int, so when the key is absent from the JSON the value stays 0, and a missing
	 * sequence cannot be told apart from a real 0.
	 */
	@SerializedName("DeliverySequenceOrder")
	private int mDeliverySequenceOrder;
	@SerializedName("EndTimeWindow")
	private String mEndTimeWindow;
	/**
	 * Primitive double, so an absent coordinate reads as 0.0 rather than null; the same holds for
	 * longitude below.
	 */
	@SerializedName("Latitude")
	private double mLatitude;
	@SerializedName("Longitude")
	private double mLongitude;
	@SerializedName("OrderAddress")
	private String mOrderAddress;
	@SerializedName("OrderAddressZip")
	private String mOrderAddressZip;
	@SerializedName("OrderCity")
	private String mOrderCity;
	@SerializedName("OrderName")
	private String mOrderName;
	@SerializedName("OrderNumber")
	private String mOrderNo;
	@SerializedName("OrderPhoneNo")
	private String mOrderPhoneNo;
	@SerializedName("OrderReferenceId")
	private String mOrderReferenceId;
	@SerializedName("ShipmentOrderTypeCode")
	private String mShipmentOrderTypeCd;
	@SerializedName("StartTimeWindow")
	private String mStartTimeWindow;
	private String OrderStatus;

	public String getCalculatedEndDate() {
		return mCalculatedEndDate;
	}

	public void setCalculatedEndDate(String CalculatedEndDate) {
		this.mCalculatedEndDate = CalculatedEndDate;
	}

	public String getCalculatedStartDate() {
		return mCalculatedStartDate;
	}

	public void setCalculatedStartDate(String CalculatedStartDate) {
		this.mCalculatedStartDate = CalculatedStartDate;
	}

	public int getDeliverySequenceOrder() {
		return mDeliverySequenceOrder;
	}

	public void setDeliverySequenceOrder(int DeliverySequenceOrder) {
		this.mDeliverySequenceOrder = DeliverySequenceOrder;
	}

	public String getEndTimeWindow() {
		return mEndTimeWindow;
	}

	public void setEndTimeWindow(String EndTimeWindow) {
		this.mEndTimeWindow = EndTimeWindow;
	}

	/**
	 * Autoboxes the stored primitive, so this never returns null; a coordinate that was never set
	 * comes back as 0.0.
	 */
	public Double getLatitude() {
		return mLatitude;
	}

	/**
	 * Unboxes on assignment, so passing null throws a NullPointerException; setLongitude below
	 * behaves the same way.
	 */
	public void setLatitude(Double Latitude) {
		this.mLatitude = Latitude;
	}

	public Double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(Double Longitude) {
		this.mLongitude = Longitude;
	}

	public String getOrderAddress() {
		return mOrderAddress;
	}

	public void setOrderAddress(String OrderAddress) {
		this.mOrderAddress = OrderAddress;
	}

	public String getOrderAddressZip() {
		return mOrderAddressZip;
	}

	public void setOrderAddressZip(String OrderAddressZip) {
		this.mOrderAddressZip = OrderAddressZip;
	}

	public String getOrderCity() {
		return mOrderCity;
	}

	public void setOrderCity(String OrderCity) {
		this.mOrderCity = OrderCity;
	}

	public String getOrderName() {
		return mOrderName;
	}

	public void setOrderName(String OrderName) {
		this.mOrderName = OrderName;
	}

	public String getOrderNo() {
		return mOrderNo;
	}

	public void setOrderNo(String OrderNo) {
		this.mOrderNo = OrderNo;
	}

	public String getOrderPhoneNo() {
		return mOrderPhoneNo;
	}

	public void setOrderPhoneNo(String OrderPhoneNo) {
		this.mOrderPhoneNo = OrderPhoneNo;
	}

	public String getOrderReferenceId() {
		return mOrderReferenceId;
	}

	public void setOrderReferenceId(String OrderReferenceId) {
		this.mOrderReferenceId = OrderReferenceId;
	}

	public String getShipmentOrderTypeCd() {
		return mShipmentOrderTypeCd;
	}

	public void setShipmentOrderTypeCd(String ShipmentOrderTypeCode) {
		this.mShipmentOrderTypeCd = ShipmentOrderTypeCode;
	}

	public String getStartTimeWindow() {
		return mStartTimeWindow;
	}

	public void setStartTimeWindow(String StartTimeWindow) {
		this.mStartTimeWindow = StartTimeWindow;
	}

	public String getOrderStatus() {
		return OrderStatus;
	}

	public void setOrderStatus(String orderStatus) {
		OrderStatus = orderStatus;
	}
	
	/**
	 * Also unannotated, so by default Gson maps it to the JSON key "formattedAddress".
	 */
	private String formattedAddress;

	public String getFormattedAddress() {
		return formattedAddress;
	}

	public void setFormattedAddress(String formattedAddress) {
		this.formattedAddress = formattedAddress;
	}

}
