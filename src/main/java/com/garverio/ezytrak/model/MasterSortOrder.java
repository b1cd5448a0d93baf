/*
 * Pairs a sort order code with its description, which Gson reads from the SortOrderCode and
 * SortOrderDesc keys.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the shape of the class,
 * and editing the fields changes it.
 */
public class MasterSortOrder implements Serializable {

    @SerializedName("SortOrderCode")
    private String mSortOrderCode;

    @SerializedName("SortOrderDesc")
    private String mSortOrderDesc;

    public String getSortOrderCode() {
        return mSortOrderCode;
    }

    public void setSortOrderCode(String sortOrderCode) {
        this.mSortOrderCode = sortOrderCode;
    }

    public String getSortOrderDesc() {
        return mSortOrderDesc;
    }

    public void setSortOrderDesc(String sortOrderDesc) {
        this.mSortOrderDesc = sortOrderDesc;
    }
}
