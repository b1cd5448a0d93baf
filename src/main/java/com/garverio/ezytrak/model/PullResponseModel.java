/*
 * Gson fills both fields from the reply's JSON; with no setters, callers can only read them after
 * parsing.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the notification pull: the status and the pending push notifications.
 */
public class PullResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the reply has no Status key.
     */
    @Expose
    @SerializedName("Status")
    private int status;

    /**
     * Stays null when the reply lacks a Payload key, so check it before use.
     */
    @Expose
    @SerializedName("Payload")
    private PullResponsePayload pullResponsePayload;

    public int getStatus() {
        return status;
    }

    public PullResponsePayload getPullResponsePayload() {
        return pullResponsePayload;
    }
}
