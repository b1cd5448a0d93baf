/*
 * Describes one item: its number and three exposed flags for in-scan, misroute and transhipment.
 * It also holds four unexposed values: last location, last status, an RODB match flag, and whether
 * the item is for the current location. If Gson requires @Expose, only the first four fields are
 * written or read. The other four then keep their Java defaults, null or false, after parsing.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class CheckInItemDetails extends BaseModel {

    @Expose
    @SerializedName("ItemNumber")
    private String itemNumber;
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
    /**
     * The key is spelt IsRODBmatched with a lower-case m, and Gson matches keys exactly, so the
     * JSON must use that spelling.
     */
    @SerializedName("IsRODBmatched")
    private boolean isRODBMatched;
    @SerializedName("IsForCurrentLocation")
    private boolean isForCurrentLocation;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isInScan() {
        return isInScan;
    }

    /**
     * Setter names drop the is prefix (setInScan) while getters keep it (isInScan), following the
     * usual boolean bean pattern.
     */
    public void setInScan(boolean inScan) {
        isInScan = inScan;
    }

    public boolean isMisroute() {
        return isMisroute;
    }

    public void setMisroute(boolean misroute) {
        isMisroute = misroute;
    }

    public boolean isTranshipment() {
        return isTranshipment;
    }

    public void setTranshipment(boolean transhipment) {
        isTranshipment = transhipment;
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

    public boolean isRODBMatched() {
        return isRODBMatched;
    }

    public void setRODBMatched(boolean RODBMatched) {
        isRODBMatched = RODBMatched;
    }

    public boolean isForCurrentLocation() {
        return isForCurrentLocation;
    }

    public void setForCurrentLocation(boolean forCurrentLocation) {
        isForCurrentLocation = forCurrentLocation;
    }


    /**
     * Includes all eight fields, whether exposed or not.
     */
    @Override
    public String toString() {
        return  "CheckInItemDetails{" +
                "itemNumber='" + itemNumber + '\'' +
                ", isInScan=" + isInScan +
                ", isMisroute=" + isMisroute +
                ", isTranshipment=" + isTranshipment +
                ", lastLocation='" + lastLocation + '\'' +
                ", lastStatus='" + lastStatus + '\'' +
                ", isRODBMatched=" + isRODBMatched +
                ", isForCurrentLocation=" + isForCurrentLocation +
                '}';
    }
}
