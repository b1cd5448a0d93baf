/*
 * Pairs a post office location code with its name, which Gson reads from the LocationCode and
 * LocationName keys. There is no equality override, so two instances with the same code are
 * distinct objects.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterPostOffice implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("LocationCode")
    private String mLocationCode;
    @SerializedName("LocationName")
    private String mLocationName;

    public String getLocationCode() {
        return mLocationCode;
    }

    public void setLocationCode(String locationCode) {
        this.mLocationCode = locationCode;
    }

    public String getLocationName() {
        return mLocationName;
    }

    public void setLocationName(String locationName) {
        this.mLocationName = locationName;
    }

    @Override
    public String toString() {
        // Prints both fields in quotes under the label MasterPostOfficeList.
        return "MasterPostOfficeList{" +
                "mLocationCode='" + mLocationCode + '\'' +
                ", mLocationName='" + mLocationName + '\'' +
                '}';
    }
}
