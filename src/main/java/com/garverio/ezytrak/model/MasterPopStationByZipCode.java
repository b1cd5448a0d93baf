/*
 * Links a POP station code and name to a zip code. Gson fills all three from the PopStationCode,
 * PopStationName and ZipCode keys. No lookup or matching happens in this class; it only carries
 * the values.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MasterPopStationByZipCode implements Serializable {

    private static final long serialVersionUID = 1L;
    @SerializedName("PopStationCode")
    private String popStationCode;
    /**
     * The getter and setter use the same spelling as this field, and only the annotation ties it
     * to the PopStationName key.
     */
    @SerializedName("PopStationName")
    private String popStaionName;
    @SerializedName("ZipCode")
    private String zipCode;

    public String getPopStationCode() {
        return popStationCode;
    }

    public void setPopStationCode(String popStationCode) {
        this.popStationCode = popStationCode;
    }

    public String getPopStaionName() {
        return popStaionName;
    }

    public void setPopStaionName(String popStaionName) {
        this.popStaionName = popStaionName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        return "MasterPopStationByZipCode{" +
                "popStationCode='" + popStationCode + '\'' +
                ", popStaionName='" + popStaionName + '\'' +
                ", zipCode='" + zipCode + '\'' +
                '}';
    }
}
