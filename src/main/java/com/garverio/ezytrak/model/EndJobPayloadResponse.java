/*
 * Gson fills the status, message, per-job outcomes and refused items from the response JSON. The
 * payload entries reuse the bulk accept status shape through EndJobPayload; the class offers
 * getters only.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the bulk pickup job updates: the status, its message, the per-job outcome and the
 * items the server refused.
 */
public class EndJobPayloadResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain int, so a missing Status key reads as 0.
     */
    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * Payload is read as an array here, each element becoming one EndJobPayload; null when the key
     * is absent.
     */
    @Expose
    @SerializedName("Payload")
    private ArrayList<EndJobPayload> payload;

    /**
     * Null when the response lists no refused items under this key.
     */
    @Expose
    @SerializedName("MismatchOrConflictItem")
    private ArrayList<EndJobMismatchOrConflictItem> mismatchOrConflictItem;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<EndJobPayload> getPayload() {
        return payload;
    }

    public ArrayList<EndJobMismatchOrConflictItem> getMismatchOrConflictItem() {
        return mismatchOrConflictItem;
    }
}
