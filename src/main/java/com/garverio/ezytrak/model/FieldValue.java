package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One named value of a delivery's authority-to-leave details, such as a neighbour's name or the
 * delivery instruction. The names are the AppConstants keys.
 */
public class FieldValue implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("Field")
    private String field;

    @Expose
    @SerializedName("Value")
    private String value;

    public FieldValue(String field, String value) {
        this.field = field;
        this.value = value;
    }
}
