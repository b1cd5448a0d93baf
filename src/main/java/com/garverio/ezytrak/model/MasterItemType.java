/*
 * Pairs an item type code with its description, which Gson maps from JSON. Two instances count as
 * the same type whenever their codes match.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterItemType implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("ItemTypeCode")
    private String mItemTypeCode;
    @SerializedName("ItemTypeDesc")
    private String mItemTypeDesc;

    public String getItemTypeCode() {
        return mItemTypeCode;
    }

    public void setItemTypeCode(String itemTypeCode) {
        this.mItemTypeCode = itemTypeCode;
    }

    public String getItemTypeDesc() {
        return mItemTypeDesc;
    }

    public void setItemTypeDesc(String itemTypeDesc) {
        this.mItemTypeDesc = itemTypeDesc;
    }

    @Override
    public String toString() {
        return "MasterItemTypeList{" +
                "mItemTypeCode='" + mItemTypeCode + '\'' +
                ", mItemTypeDesc='" + mItemTypeDesc + '\'' +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // A null argument, or one of another class, is never equal.
        if (o == null || getClass() != o.getClass()) return false;

        MasterItemType that = (MasterItemType) o;

        // Descriptions are ignored: code X with two different descriptions is equal, and two null
        // codes are equal too.
        return mItemTypeCode != null ? mItemTypeCode.equals(that.mItemTypeCode) : that.mItemTypeCode == null;

    }

    @Override
    public int hashCode() {
        // Stays consistent with equals because only the code feeds the hash; a null code hashes to
        // 0.
        return mItemTypeCode != null ? mItemTypeCode.hashCode() : 0;
    }
}
