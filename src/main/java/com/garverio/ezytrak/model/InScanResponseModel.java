/*
 * Top level of the in-scan reply: Gson fills a message string, a status integer and a nested
 * InScanResponsePayload from the keys Message, Status and Payload. Callers reach the conflicting
 * items through getInScanResponsePayload and then that payload's list. Either step can give null
 * when its key was absent from the JSON.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InScanResponseModel implements Serializable {
	private static final long serialVersionUID = 1L;

    @SerializedName("Message")
    private String inScanResponseMessage;
    @SerializedName("Payload")
    private InScanResponsePayload inScanResponsePayload;
    /**
     * A missing Status stays at 0, the int default.
     */
    @SerializedName("Status")
    private int inScanResponseStatus;

    public String getInScanResponseMessage() {
        return inScanResponseMessage;
    }

    public void setInScanResponseMessage(String inScanResponseMessage) {
        this.inScanResponseMessage = inScanResponseMessage;
    }

    public InScanResponsePayload getInScanResponsePayload() {
        return inScanResponsePayload;
    }

    public void setInScanResponsePayload(InScanResponsePayload inScanResponsePayload) {
        this.inScanResponsePayload = inScanResponsePayload;
    }

    public int getInScanResponseStatus() {
        return inScanResponseStatus;
    }

    public void setInScanResponseStatus(int inScanResponseStatus) {
        this.inScanResponseStatus = inScanResponseStatus;
    }

    @Override
    public String toString() {
        // The payload prints through its own toString, which in turn prints each list item, so one
        // call renders the whole reply.
        return "InScanResponseModel{" +
                "inScanResponseMessage='" + inScanResponseMessage + '\'' +
                ", inScanResponsePayload=" + inScanResponsePayload +
                ", inScanResponseStatus=" + inScanResponseStatus +
                '}';
    }
}
