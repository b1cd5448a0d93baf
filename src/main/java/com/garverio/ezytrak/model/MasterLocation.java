/*
 * Maps one delivery location entry between JSON and Java, keeping every value as text. Setters sit
 * beside the getters, so a row can also be filled by hand without Gson.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A delivery location of the master data (key "DeliveryMasterLocation"), one row of
 * MasterLocations.
 */
public class MasterLocation implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The id is text, so no numeric range or format is enforced here.
     */
    @Expose
    @SerializedName("LocationId")
    private String locationId;

    @Expose
    @SerializedName("LocationName")
    private String locationName;

    /**
     * Kept as text, so leading zeros survive: "01000" stays five characters where a number would
     * become 1000.
     */
    @Expose
    @SerializedName("ZipCode")
    private String zipCode;

    /**
     * Free text with no check against a fixed set of types; null when the key is absent.
     */
    @Expose
    @SerializedName("LocationType")
    private String locationType;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getLocationType() {
        return locationType;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }
}
