/*
 * One reply payload entry, with job identifiers grouped into Failed and Success string lists. A
 * list is null when its key is missing from the JSON.
 */
package com.garverio.ezytrak.bulkacceptnotification.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class GetBulkAcceptStatusPayloadModel implements Serializable{

    @SerializedName("Failed")
    private ArrayList<String> failed;
    @SerializedName("Success")
    private ArrayList<String> success;

    public ArrayList<String> getFailed() {
        return failed;
    }

    public ArrayList<String> getSuccess() {
        return success;
    }
}
