/*
 * Holds one location record with an id, a type id, a description and a last-update time, and
 * extends BaseModel. Gson fills the fields from the keys in the annotations. The type id is a
 * separate string, and nothing here links it to a location type object, so the caller must match
 * it against location type records.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class MasterLocationModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    @SerializedName("Description")
    private String description;
    @SerializedName("LastUpdatedDatetime")
    private String lastUpdatedDatetime;
    @SerializedName("LocationId")
    private String locationId;
    @SerializedName("LocationTypeId")
    private String locationTypeId;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLastUpdatedDatetime() {
        return lastUpdatedDatetime;
    }

    public void setLastUpdatedDatetime(String lastUpdatedDatetime) {
        this.lastUpdatedDatetime = lastUpdatedDatetime;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationTypeId() {
        return locationTypeId;
    }

    public void setLocationTypeId(String locationTypeId) {
        this.locationTypeId = locationTypeId;
    }

    @Override
    public String toString() {
        // Prints only the four fields declared here, not any state held by BaseModel; null values
        // print as null.
        return "MasterLocationModel [description=" + description + ", lastUpdatedDatetime=" + lastUpdatedDatetime
                + ", locationId=" + locationId + ", locationTypeId=" + locationTypeId + "]";
    }
}
