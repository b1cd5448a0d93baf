/*
 * Request body carrying an item number together with a bag number, an AWB number and a manifest
 * number, plus country, location, time stamp, device type, login and token. Each field is @Expose
 * with the JSON key from its @SerializedName, so with Gson these keys, not the Java names, appear
 * in the JSON. It extends BaseModel and adds nothing beyond getters, setters and toString.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class CheckInItemBagRequestModel extends BaseModel {

    /**
     * Gson matches keys case-sensitively, so incoming JSON must spell AWBNumber exactly like this
     * for the field to be filled.
     */
    @Expose
    @SerializedName("AWBNumber")
    private String awbNumber;
    @Expose
    @SerializedName("BagNumber")
    private String bagNumber;
    @Expose
    @SerializedName("ManifestNumber")
    private String manifestNumber;
    @Expose
    @SerializedName("ItemNumber")
    private String itemNumber;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    /**
     * Nested object that Gson writes with LocationModel's own field mapping; by default Gson
     * leaves a null value out of the JSON.
     */
    @Expose
    @SerializedName("Location")
    private LocationModel location;
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("DeviceType")
    private String deviceType;
    /**
     * The JSON key comes from the annotation, not the field name, so renaming the field or its
     * accessors leaves the key LoginID unchanged.
     */
    @Expose
    @SerializedName("LoginID")
    private String loginID;
    @Expose
    @SerializedName("TokenID")
    private String tokenID;


    public String getAwbNumber() {
        return awbNumber;
    }

    public void setAwbNumber(String awbNumber) {
        this.awbNumber = awbNumber;
    }

    public String getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(String bagNumber) {
        this.bagNumber = bagNumber;
    }

    public String getManifestNumber() {
        return manifestNumber;
    }

    public void setManifestNumber(String manifestNumber) {
        this.manifestNumber = manifestNumber;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    /**
     * Prints every field, with string values in single quotes; a null string shows as 'null'.
     */
    @Override
    public String toString() {
        return  "CheckInItemBagRequestModel{" +
                "awbNumber='" + awbNumber + '\'' +
                ", bagNumber='" + bagNumber + '\'' +
                ", manifestNumber='" + manifestNumber + '\'' +
                ", itemNumber='" + itemNumber + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", location=" + location +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", loginID='" + loginID + '\'' +
                ", tokenID='" + tokenID + '\'' +
                '}';
    }
}
