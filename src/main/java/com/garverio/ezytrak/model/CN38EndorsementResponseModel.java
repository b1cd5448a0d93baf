/*
 * Reads the endorsement reply: Message fills mStatusMessage and Status fills mStatuscode.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CN38EndorsementResponseModel implements Serializable {

    @Expose
    @SerializedName("Message")
    private String mStatusMessage;

    @Expose
    @SerializedName("Status")
    private int mStatuscode;

    public String getStatusMessage () {
        return mStatusMessage;
    }

    public void setStatusMessage (String statusMessage) {
        mStatusMessage = statusMessage;
    }

    public int getStatuscode () {
        return mStatuscode;
    }

    public void setStatuscode (int statuscode) {
        mStatuscode = statuscode;
    }

}
