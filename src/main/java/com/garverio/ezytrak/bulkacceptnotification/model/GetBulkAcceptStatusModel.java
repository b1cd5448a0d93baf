/*
 * Deserialized bulk-accept reply holding a message, a payload list and an integer status. It has
 * no setters, so Gson fills it; status stays 0 and the others stay null when their keys are
 * absent.
 */
package com.garverio.ezytrak.bulkacceptnotification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBulkAcceptStatusModel implements Serializable {

    @SerializedName("Message")
    private String message;
    @SerializedName("Payload")
    private ArrayList<GetBulkAcceptStatusPayloadModel> payload;
    @SerializedName("Status")
    private int status;

    public String getMessage() {
        return message;
    }

    public ArrayList<GetBulkAcceptStatusPayloadModel> getPayload() {
        return payload;
    }

    public int getStatus() {
        return status;
    }
}
