/*
 * Holds one payment mode entry with a code, a description and a last-update time. Gson reads them
 * from the PaymentModeCode, PaymentModeDesc and LastUpdatedDatetime keys. The code goes into the
 * field whose name ends in PaymentModeID, so getMasterPaymentModesPaymentModeID returns the
 * PaymentModeCode value.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterPaymentModes implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Gson fills this field from PaymentModeCode, so renaming the field leaves the JSON mapping
     * intact as long as the annotation stays.
     */
    @SerializedName("PaymentModeCode")
    private String masterPaymentModesPaymentModeID;
    @SerializedName("PaymentModeDesc")
    private String masterPaymentModesDescription;
    /**
     * Kept as raw text, with no parsing or format check.
     */
    @SerializedName("LastUpdatedDatetime")
    private String masterPaymentModesLastUpdatedDatetime;

    public String getMasterPaymentModesDescription() {
        return masterPaymentModesDescription;
    }

    public void setMasterPaymentModesDescription(String masterPaymentModesDescription) {
        this.masterPaymentModesDescription = masterPaymentModesDescription;
    }

    public String getMasterPaymentModesLastUpdatedDatetime() {
        return masterPaymentModesLastUpdatedDatetime;
    }

    public void setMasterPaymentModesLastUpdatedDatetime(String masterPaymentModesLastUpdatedDatetime) {
        this.masterPaymentModesLastUpdatedDatetime = masterPaymentModesLastUpdatedDatetime;
    }

    public String getMasterPaymentModesPaymentModeID() {
        return masterPaymentModesPaymentModeID;
    }

    public void setMasterPaymentModesPaymentModeID(String masterPaymentModesPaymentModeID) {
        this.masterPaymentModesPaymentModeID = masterPaymentModesPaymentModeID;
    }

    @Override
    public String toString() {
        // Prints the description first, then the timestamp, then the id, which differs from the
        // order the fields are declared in.
        return "MasterPaymentModes [masterPaymentModesDescription=" + masterPaymentModesDescription
                + ", masterPaymentModesLastUpdatedDatetime=" + masterPaymentModesLastUpdatedDatetime
                + ", masterPaymentModesPaymentModeID=" + masterPaymentModesPaymentModeID + "]";
    }

}
