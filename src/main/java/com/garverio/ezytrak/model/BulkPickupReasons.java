/*
 * Holds one reason entry used with bulk pickups, as Gson maps it from keys such as ReasonCode,
 * StatusCode, ScreenCode and SortOrder. Field names differ from the JSON keys, so a maintainer
 * must match them through the annotations. Every value is a string, including the sort order, the
 * signature-required flag and the last-updated time, so ordering, flag checks and date handling
 * are left to callers.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulkPickupReasons implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The VASCode key feeds masterATLOption. Unlike the other fields, it has no explicit null
     * initialiser, though it starts null all the same.
     */
    @SerializedName("VASCode")
    private String masterATLOption;
    @SerializedName("ScreenCode")
    private String masterReasonsScreenCode = null;
    /**
     * The signature requirement stays as text, not a boolean, so callers must compare it against
     * the reply's own values.
     */
    @SerializedName("SignatureRequired")
    private String masterReasonsSignatureRequired = null;
    /**
     * The sort order is a string, so sorting on it directly puts "10" before "9". Numeric order
     * needs parsing first.
     */
    @SerializedName("SortOrder")
    private String masterReasonsSortOrder = null;
    @SerializedName("ReasonDes")
    private String masterStatusReasonsDescription = null;
    @SerializedName("LastUpdatedDatetime")
    private String masterStatusReasonsLastUpdatedDatetime = null;
    /**
     * ReasonCode maps to the ReasonID field and StatusCode to the StatusId field below.
     */
    @SerializedName("ReasonCode")
    private String masterStatusReasonsReasonID = null;
    @SerializedName("StatusCode")
    private String masterStatusReasonsStatusId = null;

    public String getMasterStatusReasonsStatusId() {
        return masterStatusReasonsStatusId;
    }

    public void setMasterStatusReasonsStatusId(String masterStatusReasonsStatusId) {
        this.masterStatusReasonsStatusId = masterStatusReasonsStatusId;
    }

    public String getMasterStatusReasonsDescription() {
        return masterStatusReasonsDescription;
    }

    public void setMasterStatusReasonsDescription(String masterStatusReasonsDescription) {
        this.masterStatusReasonsDescription = masterStatusReasonsDescription;
    }

    public String getMasterStatusReasonsLastUpdatedDatetime() {
        return masterStatusReasonsLastUpdatedDatetime;
    }

    public void setMasterStatusReasonsLastUpdatedDatetime(
            String masterStatusReasonsLastUpdatedDatetime) {
        this.masterStatusReasonsLastUpdatedDatetime = masterStatusReasonsLastUpdatedDatetime;
    }

    public String getMasterStatusReasonsReasonID() {
        return masterStatusReasonsReasonID;
    }

    public void setMasterStatusReasonsReasonID(String masterStatusReasonsReasonID) {
        this.masterStatusReasonsReasonID = masterStatusReasonsReasonID;
    }

    public String getMasterReasonsScreenCode() {
        return masterReasonsScreenCode;
    }

    public void setMasterReasonsScreenCode(String masterReasonsScreenCode) {
        this.masterReasonsScreenCode = masterReasonsScreenCode;
    }

    public String getMasterReasonsSignatureRequired() {
        return masterReasonsSignatureRequired;
    }

    public void setMasterReasonsSignatureRequired(String masterReasonsSignatureRequired) {
        this.masterReasonsSignatureRequired = masterReasonsSignatureRequired;
    }

    public String getMasterReasonsSortOrder() {
        return masterReasonsSortOrder;
    }

    public void setMasterReasonsSortOrder(String masterReasonsSortOrder) {
        this.masterReasonsSortOrder = masterReasonsSortOrder;
    }

    @Override
    public String toString() {
        // Prints the status ID, description, signature flag and screen code. The reason ID, sort
        // order, last-updated time and masterATLOption are left out.
        return "BulkPickupReasons [masterStatusReasonsStatusId="
                + masterStatusReasonsStatusId + ", masterStatusReasonsDescription="
                + masterStatusReasonsDescription + ", masterReasonsSignatureRequired="
                + masterReasonsSignatureRequired + ", masterReasonsScreenCode="
                + masterReasonsScreenCode + "]";
    }

    public String getMasterATLOption() {
        return masterATLOption;
    }

    public void setMasterATLOption(String masterATLOption) {
        this.masterATLOption = masterATLOption;
    }

}
