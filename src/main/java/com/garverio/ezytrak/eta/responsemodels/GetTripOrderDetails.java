/*
 * Maps one order of a trip, using lowercase camelCase JSON keys: order number, sequence, reference
 * id, type code, state, status, and planned, revised and window times. Each planned or revised
 * time is a Long with a companion string field whose key adds the suffix TZ. The class never
 * combines the number with its companion. Every numeric field is a boxed Long, so any key missing
 * from the JSON leaves null rather than zero. No ordering between start and end times is checked.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetTripOrderDetails implements Serializable {

    /**
     * Fixes the Java serialization version, so a serialized instance stays readable as long as
     * this value is unchanged and the fields stay compatible.
     */
    private final static long serialVersionUID = 1L;

    /**
     * Paired with startTimeWindow, but the window fields have no TZ companion, unlike the planned
     * and revised times.
     */
    @SerializedName("endTimeWindow")
    private Long mEndTimeWindow;

    @SerializedName("orderNo")
    private String mOrderNo;

    /**
     * Boxed Long, so comparing two sequences with == compares object identity. Use equals, or
     * unbox after a null check.
     */
    @SerializedName("orderSequence")
    private Long mOrderSequence;

    @SerializedName("plannedEndTime")
    private Long mPlannedEndTime;

    @SerializedName("plannedEndTimeTZ")
    private String mPlannedEndTimeTZ;

    @SerializedName("plannedStartTime")
    private Long mPlannedStartTime;

    @SerializedName("plannedStartTimeTZ")
    private String mPlannedStartTimeTZ;

    @SerializedName("referenceId")
    private String mReferenceId;

    /**
     * Revised times sit beside the planned ones instead of replacing them, so both sets can be
     * read from the same object.
     */
    @SerializedName("revisedEndTime")
    private Long mRevisedEndTime;

    @SerializedName("revisedEndTimeTZ")
    private String mRevisedEndTimeTZ;

    @SerializedName("revisedStartTime")
    private Long mRevisedStartTime;

    @SerializedName("revisedStartTimeTZ")
    private String mRevisedStartTimeTZ;

    @SerializedName("shipmentOrderTypeCd")
    private String mShipmentOrderTypeCd;

    @SerializedName("startTimeWindow")
    private Long mStartTimeWindow;

    /**
     * State and status are separate strings, each copied unchanged from its own key. Nothing here
     * relates one to the other.
     */
    @SerializedName("state")
    private String mState;

    @SerializedName("status")
    private String mStatus;

    public Long getEndTimeWindow() {
        return mEndTimeWindow;
    }

    public void setEndTimeWindow(Long endTimeWindow) {
        this.mEndTimeWindow = endTimeWindow;
    }

    public String getOrderNo() {
        return mOrderNo;
    }

    public void setOrderNo(String orderNo) {
        this.mOrderNo = orderNo;
    }

    public Long getOrderSequence() {
        return mOrderSequence;
    }

    public void setOrderSequence(Long orderSequence) {
        this.mOrderSequence = orderSequence;
    }

    public Long getPlannedEndTime() {
        return mPlannedEndTime;
    }

    public void setPlannedEndTime(Long plannedEndTime) {
        this.mPlannedEndTime = plannedEndTime;
    }

    public String getPlannedEndTimeTZ() {
        return mPlannedEndTimeTZ;
    }

    public void setPlannedEndTimeTZ(String plannedEndTimeTZ) {
        this.mPlannedEndTimeTZ = plannedEndTimeTZ;
    }

    public Long getPlannedStartTime() {
        return mPlannedStartTime;
    }

    public void setPlannedStartTime(Long plannedStartTime) {
        this.mPlannedStartTime = plannedStartTime;
    }

    public String getPlannedStartTimeTZ() {
        return mPlannedStartTimeTZ;
    }

    public void setPlannedStartTimeTZ(String plannedStartTimeTZ) {
        this.mPlannedStartTimeTZ = plannedStartTimeTZ;
    }

    public String getReferenceId() {
        return mReferenceId;
    }

    public void setReferenceId(String referenceId) {
        this.mReferenceId = referenceId;
    }

    public Long getRevisedEndTime() {
        return mRevisedEndTime;
    }

    public void setRevisedEndTime(Long revisedEndTime) {
        this.mRevisedEndTime = revisedEndTime;
    }

    public String getRevisedEndTimeTZ() {
        return mRevisedEndTimeTZ;
    }

    public void setRevisedEndTimeTZ(String revisedEndTimeTZ) {
        this.mRevisedEndTimeTZ = revisedEndTimeTZ;
    }

    public Long getRevisedStartTime() {
        return mRevisedStartTime;
    }

    public void setRevisedStartTime(Long revisedStartTime) {
        this.mRevisedStartTime = revisedStartTime;
    }

    public String getRevisedStartTimeTZ() {
        return mRevisedStartTimeTZ;
    }

    public void setRevisedStartTimeTZ(String revisedStartTimeTZ) {
        this.mRevisedStartTimeTZ = revisedStartTimeTZ;
    }

    public String getShipmentOrderTypeCd() {
        return mShipmentOrderTypeCd;
    }

    public void setShipmentOrderTypeCd(String shipmentOrderTypeCd) {
        this.mShipmentOrderTypeCd = shipmentOrderTypeCd;
    }

    public Long getStartTimeWindow() {
        return mStartTimeWindow;
    }

    public void setStartTimeWindow(Long startTimeWindow) {
        this.mStartTimeWindow = startTimeWindow;
    }

    public String getState() {
        return mState;
    }

    public void setState(String state) {
        this.mState = state;
    }

    public String getStatus() {
        return mStatus;
    }

    public void setStatus(String status) {
        this.mStatus = status;
    }

}
