/*
 * Wraps a single item number so Gson writes it as an object with one ItemNumber key, for example
 * {"ItemNumber":"A1"}.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GSTItem {
    @Expose
    @SerializedName("ItemNumber")
    private String mItemNumber;

    public String getItemNumber() {
        return mItemNumber;
    }

    public void setItemNumber(String ItemNumber) {
        this.mItemNumber = ItemNumber;
    }
}
