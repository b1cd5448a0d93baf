/*
 * Carries one job status record: a status id, a description and a last-update time. Gson reads
 * them from the StatusID, Description and LastUpdatedDatetime keys. The timestamp stays an
 * unparsed string, so comparing or sorting by time needs parsing outside this class.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterJobStatus implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("StatusID")
    private String masterStatusId;
    @SerializedName("Description")
    private String masterStatusDescription;
    /**
     * Raw text from the JSON with no format enforced, so it may be null or any string.
     */
    @SerializedName("LastUpdatedDatetime")
    private String masterStatusLastUpdatedDatetime;

    public String getMasterStatusId() {
        return masterStatusId;
    }

    public void setMasterStatusId(String masterStatusId) {
        this.masterStatusId = masterStatusId;
    }

    public String getMasterStatusDescription() {
        return masterStatusDescription;
    }

    public void setMasterStatusDescription(String masterStatusDescription) {
        this.masterStatusDescription = masterStatusDescription;
    }

    public String getMasterStatusLastUpdatedDatetime() {
        return masterStatusLastUpdatedDatetime;
    }

    public void setMasterStatusLastUpdatedDatetime(String masterStatusLastUpdatedDatetime) {
        this.masterStatusLastUpdatedDatetime = masterStatusLastUpdatedDatetime;
    }

    @Override
    public String toString() {
        // Prints all three fields in bracket form, and null values appear as null.
        return "MasterJobStatus [masterStatusId=" + masterStatusId + ", masterStatusDescription="
                + masterStatusDescription + ", masterStatusLastUpdatedDatetime="
                + masterStatusLastUpdatedDatetime + "]";
    }

}
