/*
 * Maps one relationship entry between JSON and Java: ATLRelationCode and ATLRelationDesc land in
 * the shorter-named fields. Setters sit beside the getters, so a row can also be filled by hand,
 * for example from a stored table, without Gson.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A recipient relationship for authority-to-leave deliveries (master key "MasterATLRelationship"),
 * one row of MasterATLRelationship.
 */
public class MasterATLRelationship implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The JSON key and the field name differ, so a rename has to keep the SerializedName value.
     */
    @Expose
    @SerializedName("ATLRelationCode")
    private String relationCode;

    @Expose
    @SerializedName("ATLRelationDesc")
    private String relationDesc;

    public String getRelationCode() {
        return relationCode;
    }

    public void setRelationCode(String relationCode) {
        this.relationCode = relationCode;
    }

    public String getRelationDesc() {
        return relationDesc;
    }

    public void setRelationDesc(String relationDesc) {
        this.relationDesc = relationDesc;
    }
}
