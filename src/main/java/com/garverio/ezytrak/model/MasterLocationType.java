/*
 * Holds one location type entry with an id, a description and a last-update time. Gson reads them
 * from the LocationTypeID, Description and LastUpdatedDatetime keys. All three are strings with no
 * validation, and the timestamp is not parsed.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterLocationType implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * The JSON key spells ID in capitals, and Gson matches key names exactly, so a key named
     * LocationTypeId would not fill this field.
     */
    @SerializedName("LocationTypeID")
    private String masterLocationTypeID;
    @SerializedName("Description")
    private String masterDescription;
    @SerializedName("LastUpdatedDatetime")
    private String masterLastUpdatedDatetime;

    public String getMasterLocationTypeID() {
        return masterLocationTypeID;
    }

    public void setMasterLocationTypeID(String masterLocationTypeID) {
        this.masterLocationTypeID = masterLocationTypeID;
    }

    public String getMasterDescription() {
        return masterDescription;
    }

    public void setMasterDescription(String masterDescription) {
        this.masterDescription = masterDescription;
    }

    public String getMasterLastUpdatedDatetime() {
        return masterLastUpdatedDatetime;
    }

    public void setMasterLastUpdatedDatetime(String masterLastUpdatedDatetime) {
        this.masterLastUpdatedDatetime = masterLastUpdatedDatetime;
    }

    @Override
    public String toString() {
        // Null values print as null.
        return "MasterLocationType [masterLocationTypeID=" + masterLocationTypeID + ", masterDescription="
                + masterDescription + ", masterLastUpdatedDatetime=" + masterLastUpdatedDatetime + "]";
    }

}
