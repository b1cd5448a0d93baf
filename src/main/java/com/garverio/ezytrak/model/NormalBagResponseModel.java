/*
 * Gson fills the status and the list of refused bags from the response JSON; the class offers
 * getters only.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the bag acknowledgement: the status and the bags the server refused.
 */
public class NormalBagResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    /**
     * The JSON key MismatchBags lands in normalMismatchBags; null when absent, empty when the
     * array is empty.
     */
    @Expose
    @SerializedName("MismatchBags")
    private ArrayList<NormalMismatchBags> normalMismatchBags;

    public int getStatus() {
        return status;
    }

    public ArrayList<NormalMismatchBags> getNormalMismatchBags() {
        return normalMismatchBags;
    }
}
