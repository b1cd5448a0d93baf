/*
 * Gson fills the status and the list of dispatch numbers from the response JSON; the class offers
 * getters only.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the dispatch numbers request: the status and the courier's dispatch numbers.
 */
public class GetRMDispatchNumbersResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    /**
     * Null when the DispatchNumbers key is missing, empty when the array is empty.
     */
    @Expose
    @SerializedName("DispatchNumbers")
    private ArrayList<String> dispatchNumberList;

    public int getStatus() {
        return status;
    }

    public ArrayList<String> getDispatchNumberList() {
        return dispatchNumberList;
    }
}
