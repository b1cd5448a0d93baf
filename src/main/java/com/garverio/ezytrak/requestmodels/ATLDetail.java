/*
 * Holds one VAS code, its VAS type and a list of FieldValue entries, which Gson maps to the JSON
 * keys VASCode, VASType and Fields. Values are set and read only through plain getters and
 * setters, and none is checked or defaulted, so an unset field stays null.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.model.FieldValue;

import java.util.ArrayList;

public class ATLDetail {

    @Expose
    @SerializedName("VASCode")
    private String vASCode;
    @Expose
    @SerializedName("VASType")
    private String vASType;
    /**
     * The list is held by reference: setFields keeps the caller's own list and getFields hands
     * that same list back, so an edit on either side changes this object.
     */
    @Expose
    @SerializedName("Fields")
    private ArrayList<FieldValue> fields;

    /**
     *
     * @return
     *     The vASCode
     */
    public String getVASCode() {
        return vASCode;
    }

    /**
     *
     * @param vASCode
     *     The VASCode
     */
    public void setVASCode(String vASCode) {
        this.vASCode = vASCode;
    }

    /**
     *
     * @return
     *     The vASType
     */
    public String getVASType() {
        return vASType;
    }

    /**
     *
     * @param vASType
     *     The VASType
     */
    public void setVASType(String vASType) {
        this.vASType = vASType;
    }

    /**
     *
     * @return
     *     The fields
     */
    public ArrayList<FieldValue> getFields() {
        return fields;
    }

    /**
     *
     * @param fields
     *     The Fields
     */
    public void setFields(ArrayList<FieldValue> fields) {
        this.fields = fields;
    }
}
