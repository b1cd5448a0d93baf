/*
 * Holds one pickup job ID under the JSON key PickupJobID; with no accessors, Gson reads the field
 * directly.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DEBPickupModel implements Serializable
{

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("PickupJobID") private String pickupJobID;
}
