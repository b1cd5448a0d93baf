package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Response of the session check. Status 1006 means the session token is no longer valid.
 */
public class UserSessionValidationResponse implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    public int getStatus() {
        return status;
    }
}
