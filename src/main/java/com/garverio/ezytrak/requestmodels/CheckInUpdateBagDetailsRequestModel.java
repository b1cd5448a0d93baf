/*
 * One element of the BagDetails list in CheckInUpdateDetailsRequestModel. It holds a bag number,
 * error and missing flags, and a status date, all @Expose under capitalised JSON keys.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class CheckInUpdateBagDetailsRequestModel extends BaseModel {

    @Expose
    @SerializedName("BagNumber")
    private String bagNumber;
    /**
     * Primitive flags default to false, so a bag never marked as error or missing is sent with
     * both flags false rather than left out.
     */
    @Expose
    @SerializedName("IsError")
    private boolean isError;
    @Expose
    @SerializedName("IsMissing")
    private boolean isMissing;
    /**
     * Kept as a plain string; no date format is checked here.
     */
    @Expose
    @SerializedName("StatusDate")
    private String statusDate;

    public String getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(String bagNumber) {
        this.bagNumber = bagNumber;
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

    @Override
    public String toString() {

        return  "CheckInUpdateBagDetailsRequestModel{" +
                "bagNumber='" + bagNumber + '\'' +
                ", isError=" + isError +
                ", isMissing=" + isMissing +
                ", statusDate='" + statusDate + '\'' +
                '}';
    }
}
