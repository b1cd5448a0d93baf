/*
 * Pairs an item category code with its description, which Gson maps from JSON. Equality rests on
 * the code alone, so instances can be deduplicated in sets or found in lists by code.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterItemCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ItemCategoryCode")
    private String mItemCategoryCode;
    @SerializedName("ItemCategoryDesc")
    private String mItemCategoryDesc;

    public String getItemCategoryCode() {
        return mItemCategoryCode;
    }

    public void setItemCategoryCode(String itemCategoryCode) {
        this.mItemCategoryCode = itemCategoryCode;
    }

    public String getItemCategoryDesc() {
        return mItemCategoryDesc;
    }

    public void setItemCategoryDesc(String itemCategoryDesc) {
        this.mItemCategoryDesc = itemCategoryDesc;
    }

    @Override
    public String toString() {
        return "MasterItemCategoryList{" +
                "mItemCategoryCode='" + mItemCategoryCode + '\'' +
                ", mItemCategoryDesc='" + mItemCategoryDesc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because this uses getClass rather than instanceof, an instance of a subclass never
        // equals a plain MasterItemCategory.
        if (o == null || getClass() != o.getClass()) return false;

        MasterItemCategory that = (MasterItemCategory) o;

        // Only the code is compared: code P with description A equals code P with description B,
        // and two null codes are also equal.
        return mItemCategoryCode != null ? mItemCategoryCode.equals(that.mItemCategoryCode) : that.mItemCategoryCode == null;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the code, and uses 0 when the code is null.
        return mItemCategoryCode != null ? mItemCategoryCode.hashCode() : 0;
    }
}
