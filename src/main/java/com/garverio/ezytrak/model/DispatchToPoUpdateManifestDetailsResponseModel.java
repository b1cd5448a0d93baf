/*
 * Gson fills the status, the report path and two lists of refused entries from the response JSON.
 * Items and bags come in separate lists of different types; the class offers getters only.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Response of the dispatch manifest update: the status, the path of the manifest report and the
 * items and bags the server refused.
 */
public class DispatchToPoUpdateManifestDetailsResponseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Status")
    private int status;

    /**
     * Null when the response carries no ReportPath.
     */
    @Expose
    @SerializedName("ReportPath")
    private String reportPath;

    /**
     * The key is singular, but its value is read as a JSON array of items; the field stays null if
     * the key is missing.
     */
    @Expose
    @SerializedName("MismatchOrConflictItem")
    private ArrayList<MismatchOrConflictItem> mismatchOrConflictItem;

    /**
     * Same as the item list: an array under a singular key, null when absent.
     */
    @Expose
    @SerializedName("MismatchOrConflictBag")
    private ArrayList<MismatchOrConflictBag> mismatchOrConflictBag;

    public int getStatus() {
        return status;
    }

    public String getReportPath() {
        return reportPath;
    }

    public ArrayList<MismatchOrConflictItem> getMismatchOrConflictItem() {
        return mismatchOrConflictItem;
    }

    public ArrayList<MismatchOrConflictBag> getMismatchOrConflictBag() {
        return mismatchOrConflictBag;
    }
}
