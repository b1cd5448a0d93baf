/*
 * Holds a collection-status reply: an integer Status, a Message and a Payload read as a plain
 * string. toString prints the message, payload and status in that order.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StatusOfCollectionModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A missing Status key leaves this at 0.
     */
    @SerializedName("Status")
    private int statusOfCollectionStatus;

    @SerializedName("Message")
    private String statusOfCollectionMessage;

    public String getStatusOfCollectionMessage() {
        return statusOfCollectionMessage;
    }

    public void setStatusOfCollectionMessage(String statusOfCollectionMessage) {
        this.statusOfCollectionMessage = statusOfCollectionMessage;
    }

    public String getStatusOfCollectionPayload() {
        return statusOfCollectionPayload;
    }

    public void setStatusOfCollectionPayload(String statusOfCollectionPayload) {
        this.statusOfCollectionPayload = statusOfCollectionPayload;
    }

    public int getStatusOfCollectionStatus() {
        return statusOfCollectionStatus;
    }

    public void setStatusOfCollectionStatus(int statusOfCollectionStatus) {
        this.statusOfCollectionStatus = statusOfCollectionStatus;
    }

    @Override
    public String toString() {
        return "StatusOfCollectionModel [statusOfCollectionMessage="
                + statusOfCollectionMessage
                + ", statusOfCollectionPayload="
                + statusOfCollectionPayload
                + ", statusOfCollectionStatus="
                + statusOfCollectionStatus
                + "]";
    }

    /**
     * Declared as a String, so a JSON string or primitive maps here, but a JSON object under
     * Payload makes Gson fail to parse the reply.
     */
    @SerializedName("Payload")
    private String statusOfCollectionPayload;


}
