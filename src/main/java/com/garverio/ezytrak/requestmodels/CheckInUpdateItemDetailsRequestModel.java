/*
 * One element of the ItemDetails list in CheckInUpdateDetailsRequestModel. It holds an item number
 * with error and missing flags and a status date, each @Expose under a capitalised JSON key. It
 * mirrors the bag entry, with ItemNumber in place of BagNumber.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class CheckInUpdateItemDetailsRequestModel extends BaseModel {

    /**
     * Both flags are primitives, so they start false and are always written.
     */
    @Expose
    @SerializedName("IsError")
    private boolean isError;
    @Expose
    @SerializedName("IsMissing")
    private boolean isMissing;
    @Expose
    @SerializedName("ItemNumber")
    private String itemNumber;
    /**
     * Kept as a plain string; no date format is checked here.
     */
    @Expose
    @SerializedName("StatusDate")
    private String statusDate;

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public boolean isMissing() {
        return isMissing;
    }

    public void setMissing(boolean missing) {
        isMissing = missing;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }
    /**
     * The text lists itemNumber first, ahead of the flags, although it is declared after them.
     */
    @Override
    public String toString() {
        return  "CheckInUpdateItemDetailsRequestModel{" +
                "itemNumber='" + itemNumber + '\'' +
                ", isError=" + isError +
                ", isMissing=" + isMissing +
                ", statusDate='" + statusDate + '\'' +
                '}';
    }
}
