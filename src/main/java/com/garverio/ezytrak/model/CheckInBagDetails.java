/*
 * Describes one bag in a check-in reply, mapped from JSON by Gson through the SerializedName keys;
 * it appears nested as BagDetail in CheckInItemBagResponseModel and as list entries under Bags in
 * CheckInManifestAwbResponse. The boolean fields are flags read through is-style getters, and
 * toString gives a one-line dump for logs.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

/**
 * The type Check in bag details.
 */
public class CheckInBagDetails extends BaseModel {

    @Expose
    @SerializedName("BagNumber")
    private String bagNumber;

    @Expose
    @SerializedName("IsInScan")
    private boolean isInScan;

    @Expose
    @SerializedName("IsMisroute")
    private boolean isMisroute;

    @Expose
    @SerializedName("IsTranshipment")
    private boolean isTranshipment;

    @SerializedName("LastLocation")
    private String lastLocation;

    @SerializedName("LastStatus")
    private String lastStatus;

    @SerializedName("IsForCurrentLocation")
    private boolean isForCurrentLocation;

    /**
     * The Java name spells RODB in capitals while the JSON key is IsRODBmatched; only the
     * annotation string has to match the JSON.
     */
    @SerializedName("IsRODBmatched")
    private boolean isRODBMatched;

    public String getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(String bagNumber) {
        this.bagNumber = bagNumber;
    }

    public boolean isInScan() {
        return isInScan;
    }

    public void setInScan(boolean isInScan) {
        this.isInScan = isInScan;
    }

    public boolean isMisroute() {
        return isMisroute;
    }

    public void setMisroute(boolean isMisroute) {
        this.isMisroute = isMisroute;
    }

    public boolean isTranshipment() {
        return isTranshipment;
    }

    public void setTranshipment(boolean isTranshipment) {
        this.isTranshipment = isTranshipment;
    }

    public String getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(String lastLocation) {
        this.lastLocation = lastLocation;
    }

    public String getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(String lastStatus) {
        this.lastStatus = lastStatus;
    }

    public boolean isForCurrentLocation() {
        return isForCurrentLocation;
    }

    public void setForCurrentLocation(boolean forCurrentLocation) {
        isForCurrentLocation = forCurrentLocation;
    }

    public boolean isRODBMatched() {
        return isRODBMatched;
    }

    public void setRODBMatched(boolean RODBMatched) {
        isRODBMatched = RODBMatched;
    }

    /**
     * isRODBMatched is left out of this string, so it does not appear in logged output.
     */
    @Override
    public String toString() {
        return "CheckInBagDetails{" +
                "bagNumber='" + bagNumber + '\'' +
                ", isInScan=" + isInScan +
                ", isMisroute=" + isMisroute +
                ", isTranshipment=" + isTranshipment +
                ", lastLocation='" + lastLocation + '\'' +
                ", lastStatus='" + lastStatus + '\'' +
                ", isForCurrentLocation=" + isForCurrentLocation +
                '}';
    }
}
