package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the dispatch details request: the status and the dispatch with its bags.
 */
public class GetRMDispatchDetailsResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("Payload")
    private GetDispatchDetailsResponseModel dispatchDetails;

    public int getStatus() {
        return status;
    }

    public GetDispatchDetailsResponseModel getGetDispatchDetailsResponseModel() {
        return dispatchDetails;
    }
}
