/*
 * Wraps the "DRS" object of a delivery manifest payload. The field starts as an empty DrsDetails,
 * so getDrsDetails returns an object even when the JSON has no "DRS" key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DownloadDeliveryManifestPayload implements Serializable {


    private static final long serialVersionUID = 1;

    /** Drs */
    @SerializedName("DRS")
    private DrsDetails drsDetails = new DrsDetails();

    /**
     * @return drs
     */
    public DrsDetails getDrsDetails() {
        return drsDetails;
    }

    /**
     * @param drsDetails
     * 		DRS
     * 		
     */
    public void setDrsDetails(DrsDetails drsDetails) {
        this.drsDetails = drsDetails;
    }

    @Override
    public String toString() {
        return "DownloadDeliveryManifestPayload [drsDetails=" + drsDetails + "]";
    }
}
