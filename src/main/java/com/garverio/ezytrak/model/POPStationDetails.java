/*
 * Serializable Gson model for one POP station: an id and a description read from "POPStationID"
 * and "POPStationDesc". It does not override equals, so two instances with the same id are still
 * distinct in collections.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class POPStationDetails implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("POPStationID")
    private String            popStationId;
    @SerializedName("POPStationDesc")
    private String            popStationDesc;


    public String getPopStationId() {
        return popStationId;
    }


    public void setPopStationId(String popStationId) {
        this.popStationId = popStationId;
    }


    public String getPopStationDesc() {
        return popStationDesc;
    }


    public void setPopStationDesc(String popStationDesc) {
        this.popStationDesc = popStationDesc;
    }


    @Override
    public String toString() {
        return "POPStationDetails [popStationId=" + popStationId + ", popStationDesc=" + popStationDesc + "]";
    }


}
