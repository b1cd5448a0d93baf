/*
 * Maps a trip payload from a response: courier identity and phone, route and trip names, a
 * route-planning id, trip status and a list of order details. Gson fills the fields by their
 * PascalCase keys. None carries @Expose, so a Gson instance that keeps only @Expose fields would
 * leave them all unset. Route name and planning id each have two accessor pairs, and both pairs
 * read and write the same field.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class ETAPayload implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("CourierId")
	private String mCourierId;

	@SerializedName("CourierName")
	private String mCourierName;

	/**
	 * List of order entries as Gson builds it from the OrderDetails array; null when that key is
	 * missing.
	 */
	@SerializedName("OrderDetails")
	private ArrayList<OrderDetail> mOrderDetails;

	@SerializedName("PhoneNumber")
	private String mPhoneNumber;

	@SerializedName("RouteName")
	private String mRouteName;

	/**
	 * Boxed Long, so it stays null when the key is absent. Unboxing that null into a long throws
	 * NullPointerException.
	 */
	@SerializedName("RoutePlanningId")
	private Long mRoutePlanningId;

	@SerializedName("TripName")
	private String mTripName;

	@SerializedName("TripReferenceId")
	private String mTripReferenceId;

	/**
	 * Unlike its siblings, this field has no m prefix, and its accessors are the plain
	 * getTripStatus and setTripStatus.
	 */
	@SerializedName("TripStatus")
	private String tripStatus;

	public String getRouteName() {
		return mRouteName;
	}

	public void setRouteName(String routeName) {
		mRouteName = routeName;
	}

	public Long getRoutePlanningId() {
		return mRoutePlanningId;
	}

	public void setRoutePlanningId(Long routePlanningId) {
		mRoutePlanningId = routePlanningId;
	}

	/**
	 * Works on the same field as getRouteName, so a value set through either pair is visible
	 * through the other.
	 */
	public String getmRouteName() {
		return mRouteName;
	}

	public void setmRouteName(String mRouteName) {
		this.mRouteName = mRouteName;
	}

	public Long getmRoutePlanningId() {
		return mRoutePlanningId;
	}

	public void setmRoutePlanningId(Long mRoutePlanningId) {
		this.mRoutePlanningId = mRoutePlanningId;
	}

	/**
	 * @return The Courier Id
	 */
	public String getmCourierId() {
		return mCourierId;
	}

	/**
	 * @param mCourierId
	 *            The Courier Id
	 */
	public void setmCourierId(String mCourierId) {
		this.mCourierId = mCourierId;
	}

	/**
	 * @return The Courier Name
	 */
	public String getmCourierName() {
		return mCourierName;
	}

	/**
	 * @param mCourierName
	 *            The Courier Name
	 */
	public void setmCourierName(String mCourierName) {
		this.mCourierName = mCourierName;
	}

	/**
	 * @return The Order Details
	 */
	public ArrayList<OrderDetail> getmOrderDetails() {
		return mOrderDetails;
	}

	/**
	 * @param mOrderDetails
	 *            The Order Details
	 */
	public void setmOrderDetails(ArrayList<OrderDetail> mOrderDetails) {
		this.mOrderDetails = mOrderDetails;
	}

	/**
	 * @return The Phone Number
	 */
	public String getmPhoneNumber() {
		return mPhoneNumber;
	}

	/**
	 * @param mPhoneNumber
	 *            The Phone Number
	 */
	public void setmPhoneNumber(String mPhoneNumber) {
		this.mPhoneNumber = mPhoneNumber;
	}

	/**
	 * @return The Trip Name
	 */
	public String getmTripName() {
		return mTripName;
	}

	/**
	 * @param mTripName
	 *            The Trip Name
	 */
	public void setmTripName(String mTripName) {
		this.mTripName = mTripName;
	}

	/**
	 * @return The Trip Reference Id
	 */
	public String getmTripReferenceId() {
		return mTripReferenceId;
	}

	/**
	 * @param mTripReferenceId
	 *            The Trip Reference Id
	 */
	public void setmTripReferenceId(String mTripReferenceId) {
		this.mTripReferenceId = mTripReferenceId;
	}

	public String getTripStatus() {
		return tripStatus;
	}

	public void setTripStatus(String tripStatus) {
		this.tripStatus = tripStatus;
	}
}
