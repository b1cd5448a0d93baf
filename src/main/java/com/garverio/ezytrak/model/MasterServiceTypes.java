/*
 * Holds one service type entry with a code, a service level, a description, a network type and a
 * last-update time. All five are strings that Gson reads from the keys in the annotations. The
 * code is stored in the field whose name ends in ServiceTypeId, so
 * getMasterServiceTypesServiceTypeId returns the ServiceTypeCode value. Nothing here validates or
 * interprets the level or the network type; both pass through as text.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterServiceTypes implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ServiceTypeCode")
    private String masterServiceTypesServiceTypeId;
    /**
     * The accessors for this field come after toString but work like the others.
     */
    @SerializedName("ServiceLevel")
    private String masterServiceTypesServiceLevel;
    @SerializedName("ServiceTypeDesc")
    private String masterServiceTypesDescription;
    /**
     * Raw timestamp text, with no parsing or format check here.
     */
    @SerializedName("LastUpdatedDatetime")
    private String masterServiceTypesLastUpdatedDatetime;
    /**
     * Filled from NetworkType, and stays null when that key is absent.
     */
    @SerializedName("NetworkType")
    private String masterServiceNetworkType;

    public String getMasterServiceTypesDescription() {
        return masterServiceTypesDescription;
    }

    public void setMasterServiceTypesDescription(String masterServiceTypesDescription) {
        this.masterServiceTypesDescription = masterServiceTypesDescription;
    }

    public String getMasterServiceTypesLastUpdatedDatetime() {
        return masterServiceTypesLastUpdatedDatetime;
    }

    public void setMasterServiceTypesLastUpdatedDatetime(String masterServiceTypesLastUpdatedDatetime) {
        this.masterServiceTypesLastUpdatedDatetime = masterServiceTypesLastUpdatedDatetime;
    }

    public String getMasterServiceTypesServiceTypeId() {
        return masterServiceTypesServiceTypeId;
    }

    public void setMasterServiceTypesServiceTypeId(String masterServiceTypesServiceTypeId) {
        this.masterServiceTypesServiceTypeId = masterServiceTypesServiceTypeId;
    }

    public String getMasterServiceNetworkType() {
        return masterServiceNetworkType;
    }

    public void setMasterServiceNetworkType(String masterServiceNetworkType) {
        this.masterServiceNetworkType = masterServiceNetworkType;
    }

    @Override
    public String toString() {
        // Prints all five fields, including the level and the network type; a null field prints as
        // null.
        return "MasterServiceTypes [masterServiceTypesDescription=" + masterServiceTypesDescription
                + ", masterServiceTypesLastUpdatedDatetime=" + masterServiceTypesLastUpdatedDatetime
                + ", masterServiceTypesServiceTypeId=" + masterServiceTypesServiceTypeId
                + ", masterServiceTypesServiceLevel=" + masterServiceTypesServiceLevel
                + ", masterServiceNetworkType=" + masterServiceNetworkType + "]";
    }

    /**
     * Returns the ServiceLevel value exactly as received, or null if the key was absent.
     */
    public String getMasterServiceTypesServiceLevel() {
        return masterServiceTypesServiceLevel;
    }

    public void setMasterServiceTypesServiceLevel(String masterServiceTypesServiceLevel) {
        this.masterServiceTypesServiceLevel = masterServiceTypesServiceLevel;
    }

}
