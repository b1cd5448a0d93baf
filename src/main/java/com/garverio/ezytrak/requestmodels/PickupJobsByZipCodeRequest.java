/*
 * Carries the session, device, time and location data for a request for pickup jobs in one zip
 * code. Every value is passed to the constructor, and there are no setters or getters. Gson reads
 * the private fields by reflection when it builds the JSON body, and toString is the only other
 * place they are read.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupJobsByZipCodeRequest implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Arguments are assigned by parameter name, not by position in the JSON. Swapping two String
     * arguments, for example loginID and tokenID, compiles but sends each value under the wrong
     * key. The location object is stored by reference, not copied.
     */
    public PickupJobsByZipCodeRequest(String countryCode, String dateTimeStamp, String deviceType,
                                      PickupLocationModel location, String loginID, String tokenID, String zipcode) {

        this.countryCode = countryCode;
        this.dateTimeStamp = dateTimeStamp;
        this.deviceType = deviceType;
        this.zipcode = zipcode;
        this.location = location;
        this.loginID = loginID;
        this.tokenID = tokenID;
    }

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("DeviceType")
    private String deviceType;
    @Expose
    @SerializedName("Zipcode")
    private String zipcode;
    @Expose
    @SerializedName("Location")
    private PickupLocationModel location;
    @Expose
    @SerializedName("LoginID")
    private String loginID;
    @Expose
    @SerializedName("TokenID")
    private String tokenID;

    @Override
    public String toString() {
        return "PickupJobsByZipCodeRequest{" +
                "countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", location=" + location +
                ", loginID='" + loginID + '\'' +
                ", tokenID='" + tokenID + '\'' +
                ", zipcode='" + zipcode + '\'' +
                '}';
    }
}
