package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of saving a return bag for the post office: the status and the items the server
 * refused.
 */
public class SaveBagToPOResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    @Expose
    @SerializedName("MismatchItems")
    private ArrayList<MismatchOrConflictItem> mismatchOrConflictItemArrayList;

    public int getStatus() {
        return status;
    }

    public ArrayList<MismatchOrConflictItem> getMismatchOrConflictItemArrayList() {
        return mismatchOrConflictItemArrayList;
    }
}
