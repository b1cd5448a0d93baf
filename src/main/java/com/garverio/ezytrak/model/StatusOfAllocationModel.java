/*
 * Wraps an allocation response: an integer Status, a Message and a Payload read into
 * AllocationPayload.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusOfAllocationModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A missing Status key leaves this at 0.
     */
    @SerializedName("Status")
    private int allocationStatus;

    @SerializedName("Message")
    private String allocationMessage;

    /**
     * This is null when the Payload key is absent or set to JSON null, so callers should check it
     * before use; the class defines no toString, so printing it falls back to Object.
     */
    @SerializedName("Payload")
    private AllocationPayload allocationPaylod;

    public String getAllocationMessage() {
        return allocationMessage;
    }

    public void setAllocationMessage(String allocationMessage) {
        this.allocationMessage = allocationMessage;
    }

    public AllocationPayload getAllocationPaylod() {
        return allocationPaylod;
    }

    public void setAllocationPaylod(AllocationPayload allocationPaylod) {
        this.allocationPaylod = allocationPaylod;
    }

    public int getAllocationStatus() {
        return allocationStatus;
    }

    public void setAllocationStatus(int allocationStatus) {
        this.allocationStatus = allocationStatus;
    }


}
