package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the master data fetch: the status and the master lists.
 */
public class FetchMasterDataModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Payload")
    private FetchMasterDataPayload payload;

    public int getStatus() {
        return status;
    }

    public FetchMasterDataPayload getPayload() {
        return payload;
    }
}
