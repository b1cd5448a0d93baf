/*
 * Holds one route entry with a route id, a display text and a last-update time, which Gson reads
 * from the keys in the annotations. The display text comes from the LocationName key and is
 * returned by getMasterRoutesDescription, so callers get a location name through the description
 * accessor.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterRoutes implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("RouteID")
    private String masterRoutesRouteID;
    /**
     * This field is filled from the JSON key LocationName, not from a Description key.
     */
    @SerializedName("LocationName")
    private String masterRoutesDescription;
    @SerializedName("LastUpdatedDatetime")
    private String masterRoutesLastUpdatedDatetime;

    public String getMasterRoutesDescription() {
        return masterRoutesDescription;
    }

    public void setMasterRoutesDescription(String masterRoutesDescription) {
        this.masterRoutesDescription = masterRoutesDescription;
    }

    public String getMasterRoutesLastUpdatedDatetime() {
        return masterRoutesLastUpdatedDatetime;
    }

    public void setMasterRoutesLastUpdatedDatetime(String masterRoutesLastUpdatedDatetime) {
        this.masterRoutesLastUpdatedDatetime = masterRoutesLastUpdatedDatetime;
    }

    public String getMasterRoutesRouteID() {
        return masterRoutesRouteID;
    }

    public void setMasterRoutesRouteID(String masterRoutesRouteID) {
        this.masterRoutesRouteID = masterRoutesRouteID;
    }

    @Override
    public String toString() {
        // Prints the description first, then the timestamp, then the route id.
        return "MasterRoutes [masterRoutesDescription=" + masterRoutesDescription
                + ", masterRoutesLastUpdatedDatetime=" + masterRoutesLastUpdatedDatetime + ", masterRoutesRouteID="
                + masterRoutesRouteID + "]";
    }


}
