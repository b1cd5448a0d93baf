/*
 * Describes one pickup job's new status inside a NotificationJobStatusRequestModel: job id, status
 * id, reason id, status time and free-text remarks, each under a fixed Gson key.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NotificationPickupJobStatusRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The job, reason and status ids are all Strings, so they are sent as JSON strings rather than
     * numbers, and no format check is done here.
     */
    @Expose
    @SerializedName("PickupJobID")
    private String pickupJobId;

    @Expose
    @SerializedName("ReasonID")
    private String reasonId;

    @Expose
    @SerializedName("StatusID")
    private String statusId;

    @Expose
    @SerializedName("StatusTimeStamp")
    private String statusTimeStamp;

    /**
     * Free text, sent as given. When null, default Gson settings leave the "Remarks" key out of
     * the JSON.
     */
    @Expose
    @SerializedName("Remarks")
    private String remarks;


    public String getPickupJobId() {
        return pickupJobId;
    }

    public void setPickupJobId(String pickupJobId) {
        this.pickupJobId = pickupJobId;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getReasonId() {
        return reasonId;
    }

    public void setReasonId(String reasonId) {
        this.reasonId = reasonId;
    }

    public String getStatusTimeStamp() {
        return statusTimeStamp;
    }

    public void setStatusTimeStamp(String statusTimeStamp) {
        this.statusTimeStamp = statusTimeStamp;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Orders the fields as job id, status, reason, time and remarks, which differs from the
     * declaration order where reason comes before status.
     */
    @Override
    public String toString() {
        return "NotificationPickupJobStatusRequestModel [pickupJobId=" + pickupJobId + ", statusId="
                + statusId + ", reasonId=" + reasonId + ", statusTimeStamp=" + statusTimeStamp
                + ", remarks=" + remarks + "]";
    }
}
