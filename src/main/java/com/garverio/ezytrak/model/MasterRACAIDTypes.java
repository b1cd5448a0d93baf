/*
 * Describes one ID type: its code, its description and whether a second ID is required. Gson reads
 * these from the IDType, Description and IsSecondaryIDRequeired keys.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterRACAIDTypes implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("IDType")
    private String idType;
    @SerializedName("Description")
    private String description;
    @SerializedName("IsSecondaryIDRequeired")
    private boolean isSecondaryIDRequeired;

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSecondaryIDRequeired() {
        return isSecondaryIDRequeired;
    }

    /**
     * Gson reads and writes the field through its annotation, not through this setter, so the
     * accessor names do not affect the JSON mapping.
     */
    public void setIsSecondaryIDRequeired(boolean isSecondaryIDRequeired) {
        this.isSecondaryIDRequeired = isSecondaryIDRequeired;
    }

    @Override
    public String toString() {
        return "MasterRACAIDTypes [idType=" + idType + ", description=" + description + ", isSecondaryIDRequeired="
                + isSecondaryIDRequeired + "]";
    }
}
