/*
 * Wraps a single LCOCode string that Gson reads from the LCOCode key. It has no other state and no
 * equality override.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterLCOCode implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("LCOCode")
    private String mLCOCode;

    public String getLCOCode() {
        return mLCOCode;
    }

    public void setLCOCode(String lCOCode) {
        this.mLCOCode = lCOCode;
    }

    @Override
    public String toString() {
        // A null code prints as null.
        return "MasterLCOCodeList{" +
                "mLCOCode='" + mLCOCode + '\'' +
                '}';
    }
}
