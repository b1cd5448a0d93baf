package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the dispatch details generation for a return bag: the status and the new dispatch,
 * bag and seal numbers.
 */
public class GenerateRMDispatchDetailsResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Payload")
    private DispatchDetailsResponseModel dispatchDetailsResponseModel;

    public int getStatus() {
        return status;
    }

    public DispatchDetailsResponseModel getDispatchDetailsResponseModel() {
        return dispatchDetailsResponseModel;
    }
}
