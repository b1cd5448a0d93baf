/*
 * Gson fills the status, message and manifest numbers from the response JSON; the class offers
 * getters only.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the manifest number request: the status, its message and the open manifest numbers.
 */
public class DispatchToPoGetManifestNoResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A plain int, so a response without a Status key reads as 0.
     */
    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Message")
    private String message;

    /**
     * Null when the ManifestNumbers key is absent, empty when the array has no entries; callers
     * have to tell the two apart.
     */
    @Expose
    @SerializedName("ManifestNumbers")
    private ArrayList<String> manifestNumbers;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<String> getManifestNumbers() {
        return manifestNumbers;
    }
}
