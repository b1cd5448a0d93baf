/*
 * Carries the two lists of bag numbers and item numbers that a manifest update sends as its nested
 * payload, each written as a JSON array of strings. The getters and setters share the list
 * references directly and make no copies.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchToPoUpdateManifestNoRequestPayloadModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given by the caller. Duplicate or empty strings are neither removed nor checked
     * here.
     */
    @SerializedName("BagNumbers")
    @Expose
    private ArrayList<String> bagNumbers;

    @SerializedName("ItemNumbers")
    @Expose
    private ArrayList<String> itemNumbers;

    public ArrayList<String> getBagNumbers() {
        return bagNumbers;
    }

    public void setBagNumbers(ArrayList<String> bagNumbers) {
        this.bagNumbers = bagNumbers;
    }

    public ArrayList<String> getItemNumbers() {
        return itemNumbers;
    }

    public void setItemNumbers(ArrayList<String> itemNumbers) {
        this.itemNumbers = itemNumbers;
    }
}
