package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the zip code update: the status and, on failure, the conflicting items.
 */
public class UpdateZipCodeResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int mStatus;

    @Expose
    @SerializedName("Payload")
    private Payload mPayload;

    public int getStatus() {
        return mStatus;
    }

    public Payload getPayload() {
        return mPayload;
    }
}
