package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Bean class to hold order details
 */
public class OrderNumber implements Serializable {


    /**
     * The JSON keys mix cases, "EndTimeWindow", "OrderNumber", "OrderReferenceId" and
     * "StartTimeWindow" against "orderType" and "zipCode". Gson matches keys case-sensitively, so
     * each must stay exactly as written.
     */
    @Expose
    @SerializedName("EndTimeWindow")
    private String mEndTimeWindow;

    @Expose
    @SerializedName("OrderNumber")
    private String mOrderNumber;

    @Expose
    @SerializedName("OrderReferenceId")
    private String mOrderReferenceId;

    @Expose
    @SerializedName("orderType")
    private String mOrderType;

    /**
     * Time window values are kept as raw strings; nothing here parses or checks them.
     */
    @Expose
    @SerializedName("StartTimeWindow")
    private String mStartTimeWindow;

    /**
     * Lower camel case, unlike the capitalised keys above.
     */
    @Expose
    @SerializedName("zipCode")
    private String mZipCode;


    /**
     * Gets the value of endTimeWindow
     *
     * @return the value of endTimeWindow
     */
    public String getEndTimeWindow() {
        return mEndTimeWindow;
    }

    /**
     * Sets the value of endTimeWindow
     *
     * @param EndTimeWindow Value to assign to endTimeWindow
     */
    public void setEndTimeWindow(final String EndTimeWindow) {
        this.mEndTimeWindow = EndTimeWindow;
    }

    /**
     * Gets the value of orderNumber
     *
     * @return the value of orderNumber
     */
    public String getOrderNumber() {
        return mOrderNumber;
    }

    /**
     * Sets the value of orderNumber
     *
     * @param orderNumber Value to assign to orderNumber
     */
    public void setOrderNumber(final String orderNumber) {
        this.mOrderNumber = orderNumber;
    }

    /**
     * Gets the value of orderReferenceId
     *
     * @return the value of orderReferenceId
     */
    public String getOrderReferenceId() {
        return mOrderReferenceId;
    }

    /**
     * Sets the value of orderReferenceId
     *
     * @param OrderReferenceId Value to assign to orderReferenceId
     */
    public void setOrderReferenceId(final String OrderReferenceId) {
        this.mOrderReferenceId = OrderReferenceId;
    }

    /**
     * Gets the value of orderType
     *
     * @return the value of orderType
     */
    public String getOrderType() {
        return mOrderType;
    }

    /**
     * Sets the value of orderType
     *
     * @param orderType Value to assign to orderType
     */
    public void setOrderType(final String orderType) {
        this.mOrderType = orderType;
    }

    /**
     * Gets the value of startTimeWindow
     *
     * @return the value of startTimeWindow
     */
    public String getStartTimeWindow() {
        return mStartTimeWindow;
    }

    /**
     * Sets the value of startTimeWindow
     *
     * @param StartTimeWindow Value to assign to startTimeWindow
     */
    public void setStartTimeWindow(final String StartTimeWindow) {
        this.mStartTimeWindow = StartTimeWindow;
    }

    /**
     * Gets the value of zipCode
     *
     * @return the value of zipCode
     */
    public String getZipCode() {
        return mZipCode;
    }

    /**
     * Sets the value of zipCode
     *
     * @param zipCode Value to assign to zipCode
     */
    public void setZipCode(final String zipCode) {
        this.mZipCode = zipCode;
    }
}
