/*
 * Plain Gson bean for one item of the supervisor DEB request: each setter stores its value
 * unchecked, and Gson writes the fields under ItemNumber, StatusCode and ReasonCode.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery item of the supervisor item DEB with the status and reason the supervisor chose.
 */
public class SuperviorDEBItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("ItemNumber")
    private String itemNumber;

    /**
     * Status and reason are codes held as text rather than int, so they go out as JSON strings;
     * null or empty values pass through unchanged.
     */
    @Expose
    @SerializedName("StatusCode")
    private String statusCode;

    @Expose
    @SerializedName("ReasonCode")
    private String reasonCode;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(String reasonCode) {
        this.reasonCode = reasonCode;
    }
}
