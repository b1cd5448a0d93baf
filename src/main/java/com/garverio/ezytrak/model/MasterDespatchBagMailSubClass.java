/*
 * Holds one row that links an item category code, item type code, mail subclass code and service
 * type code. Gson fills each field from the JSON key named in its annotation, and the object can
 * also go through Java serialization. All four values are unchecked strings, so any of them stays
 * null when its key is absent.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterDespatchBagMailSubClass implements Serializable {

    /**
     * Fixed stream version id; it stays 1 across edits to the class unless it is changed here.
     */
    private static final long serialVersionUID = 1L;
    @SerializedName("ItemCategoryCode")
    private String mItemCategoryCode;
    @SerializedName("ItemTypeCode")
    private String mItemTypeCode;
    @SerializedName("MailSubClassCode")
    private String mMailSubClassCode;
    @SerializedName("ServiceTypeCode")
    private String mServiceTypeCode;

    public String getItemCategoryCode() {
        return mItemCategoryCode;
    }

    public void setItemCategoryCode(String itemCategoryCode) {
        this.mItemCategoryCode = itemCategoryCode;
    }

    public String getItemTypeCode() {
        return mItemTypeCode;
    }

    public void setItemTypeCode(String itemTypeCode) {
        this.mItemTypeCode = itemTypeCode;
    }

    public String getMailSubClassCode() {
        return mMailSubClassCode;
    }

    public void setMailSubClassCode(String mailSubClassCode) {
        this.mMailSubClassCode = mailSubClassCode;
    }

    public String getServiceTypeCode() {
        return mServiceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        this.mServiceTypeCode = serviceTypeCode;
    }

    @Override
    public String toString() {
        // Prints the label MasterDespatchBagMailSubClassList followed by each field in quotes; a
        // null field prints as null inside the quotes.
        return "MasterDespatchBagMailSubClassList{" +
                "mItemCategoryCode='" + mItemCategoryCode + '\'' +
                ", mItemTypeCode='" + mItemTypeCode + '\'' +
                ", mMailSubClassCode='" + mMailSubClassCode + '\'' +
                ", mServiceTypeCode='" + mServiceTypeCode + '\'' +
                '}';
    }
}
