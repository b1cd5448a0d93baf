package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the dummy bag creation: the status and the number of the new bag.
 */
public class DummyBagResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("BagNumber")
    private String bagNumber;

    public int getStatus() {
        return status;
    }

    public String getBagNumber() {
        return bagNumber;
    }
}
