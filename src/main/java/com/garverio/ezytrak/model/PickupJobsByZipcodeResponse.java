/*
 * Top-level reply to a pickup-jobs-by-zipcode request as Gson maps it: a message and status,
 * parcel and job counts, and the list of job payloads. Int fields stay 0 when their JSON key is
 * missing, and payload stays null.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PickupJobsByZipcodeResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("Message")
    private String message;

    @SerializedName("NoOfTotalParcel")
    private int noOfTotalParcel;

    /**
     * The key is matched character for character, so its spelling must stay exactly as written for
     * Gson to fill noOfTotalRemainingPickup.
     */
    @SerializedName("NoOfTotalRemaingingPickedup")
    private int noOfTotalRemainingPickup;

    @SerializedName("Payload")
    private List<PickupJobByZipcodePayload> payload;

    /**
     * Held as a number, so a non-numeric "Status" value in the JSON makes Gson fail with a parse
     * exception rather than default.
     */
    @SerializedName("Status")
    private int status;

    @SerializedName("TotalJobCount")
    private int totalJobCount;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getNoOfTotalParcel() {
        return noOfTotalParcel;
    }

    public void setNoOfTotalParcel(int noOfTotalParcel) {
        this.noOfTotalParcel = noOfTotalParcel;
    }

    public int getNoOfTotalRemainingPickup() {
        return noOfTotalRemainingPickup;
    }

    public void setNoOfTotalRemainingPickup(int noOfTotalRemainingPickup) {
        this.noOfTotalRemainingPickup = noOfTotalRemainingPickup;
    }

    /**
     * Returns the list itself, so changes made through it show in this response.
     */
    public List<PickupJobByZipcodePayload> getPayload() {
        return payload;
    }

    public void setPayload(List<PickupJobByZipcodePayload> payload) {
        this.payload = payload;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTotalJobCount() {
        return totalJobCount;
    }

    public void setTotalJobCount(int totalJobCount) {
        this.totalJobCount = totalJobCount;
    }

    @Override
    public String toString() {
        // payload is left out, so the printed text shows only the message, counts and status, not
        // the jobs.
        return "PickupJobsByZipcodeResponse{" +
                "message='" + message + '\'' +
                ", noOfTotalParcel=" + noOfTotalParcel +
                ", noOfTotalRemainingPickup=" + noOfTotalRemainingPickup +
                ", status=" + status +
                ", totalJobCount=" + totalJobCount +
                '}';
    }


}
