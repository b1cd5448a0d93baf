package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the scanned item lookup of the bulk pickup: the status, its message and the pickup
 * jobs the item belongs to.
 */
public class PickupOrderPayloadIModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Message")
    private String message;

    @Expose
    @SerializedName("Payload")
    private BulkPickupResponse payload;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public BulkPickupResponse getPayload() {
        return payload;
    }
}
