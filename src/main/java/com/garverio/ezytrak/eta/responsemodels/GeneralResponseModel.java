package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the ETA calls that answer with a status and a message only.
 */
public class GeneralResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int mStatus;

    @Expose
    @SerializedName("Message")
    private String mMessage;

    public int getStatus() {
        return mStatus;
    }

    public String getMessage() {
        return mMessage;
    }
}
