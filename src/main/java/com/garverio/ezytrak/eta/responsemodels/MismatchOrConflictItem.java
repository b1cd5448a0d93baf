package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A conflicting order in an ETA response. The reason code is shown to the user as it comes.
 */
public class MismatchOrConflictItem implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("ReasonCode")
    private String reasonCode;

    public String getReasonCode() {
        return reasonCode;
    }
}
