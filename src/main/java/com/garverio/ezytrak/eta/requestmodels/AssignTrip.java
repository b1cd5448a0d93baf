package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Model Class for Assign Trip Request
 */
public class AssignTrip implements Serializable {

    /**
     * unique id for serializable class
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("referenceId")
    private String mReferenceId;

    /**
     * A method to get the reference id
     *
     * @return string reference id
     */
    public String getReferenceId() {
        return mReferenceId;
    }

    /**
     * Set the reference id
     *
     * @param referenceId string
     */
    public void setReferenceId(final String referenceId) {
        this.mReferenceId = referenceId;
    }
}
