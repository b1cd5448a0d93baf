/*
 * Maps a trip as Gson reads it: delivery medium branch, name and phone, planned start and end as
 * strings with TZ companions, reference id, status, trip name, totals for planned distance and
 * time, and a list of order details. Most fields have two accessor pairs, a plain one and one with
 * the m prefix, and both work on the same field. plannedStartDt, plannedEndDt and totalPlannedTime
 * have only some of these accessors. The totals are primitive doubles while some of their
 * accessors use boxed types, so values are converted at those boundaries.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetTripPayload implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("deliveryMediumBranch")
	private String mDeliveryMediumBranch;

	@SerializedName("deliveryMediumName")
	private String mDeliveryMediumName;

	@SerializedName("deliveryMediumPhoneNumber")
	private String mDeliveryMediumPhoneNumber;

	/**
	 * Holds OrderDetail entries, the same element type ETAPayload uses for its order list.
	 */
	@SerializedName("orderDetails")
	private ArrayList<OrderDetail> mOrderDetails;

	/**
	 * Dates here are strings, unlike the Long times in GetTripOrderDetails, and Gson copies them
	 * without parsing.
	 */
	@SerializedName("plannedEndDt")
	private String mPlannedEndDt;

	@SerializedName("plannedEndDtTZ")
	private String mPlannedEndDtTZ;

	@SerializedName("plannedStartDt")
	private String mPlannedStartDt;

	@SerializedName("plannedStartDtTZ")
	private String mPlannedStartDtTZ;

	@SerializedName("referenceId")
	private String mReferenceId;

	@SerializedName("status")
	private String mStatus;

	/**
	 * Primitive double, so an absent key leaves 0.0 rather than null, and a missing value cannot
	 * be told apart from zero.
	 */
	@SerializedName("totalPlannedDistance")
	private double mTotalPlannedDistance;

	@SerializedName("totalPlannedTime")
	private double mTotalPlannedTime;

	@SerializedName("tripName")
	private String mTripName;

	public String getDeliveryMediumBranch() {
		return mDeliveryMediumBranch;
	}

	public void setDeliveryMediumBranch(String deliveryMediumBranch) {
		mDeliveryMediumBranch = deliveryMediumBranch;
	}

	public String getDeliveryMediumName() {
		return mDeliveryMediumName;
	}

	public void setDeliveryMediumName(String deliveryMediumName) {
		mDeliveryMediumName = deliveryMediumName;
	}

	public String getDeliveryMediumPhoneNumber() {
		return mDeliveryMediumPhoneNumber;
	}

	public void setDeliveryMediumPhoneNumber(String deliveryMediumPhoneNumber) {
		mDeliveryMediumPhoneNumber = deliveryMediumPhoneNumber;
	}

	public ArrayList<OrderDetail> getOrderDetails() {
		return mOrderDetails;
	}

	public void setOrderDetails(ArrayList<OrderDetail> orderDetails) {
		mOrderDetails = orderDetails;
	}

	public String getPlannedEndDtTZ() {
		return mPlannedEndDtTZ;
	}

	public void setPlannedEndDtTZ(String plannedEndDtTZ) {
		mPlannedEndDtTZ = plannedEndDtTZ;
	}

	public String getPlannedStartDtTZ() {
		return mPlannedStartDtTZ;
	}

	public void setPlannedStartDtTZ(String plannedStartDtTZ) {
		mPlannedStartDtTZ = plannedStartDtTZ;
	}

	public String getReferenceId() {
		return mReferenceId;
	}

	public void setReferenceId(String referenceId) {
		this.mReferenceId = referenceId;
	}

	public String getStatus() {
		return mStatus;
	}

	public void setStatus(String status) {
		mStatus = status;
	}

	/**
	 * Autoboxes the stored double, so the result is never null, even when the key was absent.
	 */
	public Double getTotalPlannedDistance() {
		return mTotalPlannedDistance;
	}

	/**
	 * Unboxes the argument, so passing null throws NullPointerException before anything is stored.
	 */
	public void setTotalPlannedDistance(Double totalPlannedDistance) {
		mTotalPlannedDistance = totalPlannedDistance;
	}

	/**
	 * Unboxes the Long and widens it to double, so 90 is stored as 90.0. Null throws
	 * NullPointerException, and values beyond 2^53 may lose precision. Read the value back with
	 * getmTotalPlannedTime, as there is no plain getter.
	 */
	public void setTotalPlannedTime(Long totalPlannedTime) {
		mTotalPlannedTime = totalPlannedTime;
	}

	public String getTripName() {
		return mTripName;
	}

	public void setTripName(String tripName) {
		mTripName = tripName;
	}

	/**
	 * The prefixed accessors duplicate the plain ones above and share one field with them, so a
	 * value set by either pair is read back by both.
	 */
	public String getmDeliveryMediumBranch() {
		return mDeliveryMediumBranch;
	}

	public void setmDeliveryMediumBranch(String mDeliveryMediumBranch) {
		this.mDeliveryMediumBranch = mDeliveryMediumBranch;
	}

	public String getmDeliveryMediumName() {
		return mDeliveryMediumName;
	}

	public void setmDeliveryMediumName(String mDeliveryMediumName) {
		this.mDeliveryMediumName = mDeliveryMediumName;
	}

	public String getmDeliveryMediumPhoneNumber() {
		return mDeliveryMediumPhoneNumber;
	}

	public void setmDeliveryMediumPhoneNumber(String mDeliveryMediumPhoneNumber) {
		this.mDeliveryMediumPhoneNumber = mDeliveryMediumPhoneNumber;
	}

	public ArrayList<OrderDetail> getmOrderDetails() {
		return mOrderDetails;
	}

	public void setmOrderDetails(ArrayList<OrderDetail> mOrderDetails) {
		this.mOrderDetails = mOrderDetails;
	}

	public String getmPlannedEndDt() {
		return mPlannedEndDt;
	}

	public void setmPlannedEndDt(String mPlannedEndDt) {
		this.mPlannedEndDt = mPlannedEndDt;
	}

	public String getmPlannedEndDtTZ() {
		return mPlannedEndDtTZ;
	}

	public void setmPlannedEndDtTZ(String mPlannedEndDtTZ) {
		this.mPlannedEndDtTZ = mPlannedEndDtTZ;
	}

	public String getmPlannedStartDt() {
		return mPlannedStartDt;
	}

	public void setmPlannedStartDt(String mPlannedStartDt) {
		this.mPlannedStartDt = mPlannedStartDt;
	}

	public String getmPlannedStartDtTZ() {
		return mPlannedStartDtTZ;
	}

	public void setmPlannedStartDtTZ(String mPlannedStartDtTZ) {
		this.mPlannedStartDtTZ = mPlannedStartDtTZ;
	}

	public String getmReferenceId() {
		return mReferenceId;
	}

	public void setmReferenceId(String mReferenceId) {
		this.mReferenceId = mReferenceId;
	}

	public String getmStatus() {
		return mStatus;
	}

	public void setmStatus(String mStatus) {
		this.mStatus = mStatus;
	}

	public double getmTotalPlannedDistance() {
		return mTotalPlannedDistance;
	}

	public void setmTotalPlannedDistance(double mTotalPlannedDistance) {
		this.mTotalPlannedDistance = mTotalPlannedDistance;
	}

	public double getmTotalPlannedTime() {
		return mTotalPlannedTime;
	}

	public void setmTotalPlannedTime(double mTotalPlannedTime) {
		this.mTotalPlannedTime = mTotalPlannedTime;
	}

}
