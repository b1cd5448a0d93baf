/*
 * Request body pairing an AWB number with a manifest number, plus country, time stamp, device
 * type, login, token and location. All eight fields are @Expose and renamed through
 * @SerializedName, so Gson writes keys such as AWBNumber and ManifestNumber. It neither extends a
 * base class nor implements Serializable. It is therefore meant to be sent as JSON, not through
 * Java serialization.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckInManifestAwbRequestModel {

    @Expose
    @SerializedName("AWBNumber")
    private String awbNumber;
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
    @SerializedName("LoginID")
    private String loginID;
    @Expose
    @SerializedName("ManifestNumber")
    private String manifestNumber;
    @Expose
    @SerializedName("TokenID")
    private String tokenID;
    /**
     * Nested location object; Gson leaves this key out when the value is null unless null
     * serialisation is switched on.
     */
    @Expose
    @SerializedName("Location")
    private LocationModel location;

    public String getAwbNumber() {
        return awbNumber;
    }

    public void setAwbNumber(String awbNumber) {
        this.awbNumber = awbNumber;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public String getLoginID() {
        return loginID;
    }

    public void setLoginID(String loginID) {
        this.loginID = loginID;
    }

    public String getManifestNumber() {
        return manifestNumber;
    }

    public void setManifestNumber(String manifestNumber) {
        this.manifestNumber = manifestNumber;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    /**
     * The text starts with the label ManifestRequestModel, not this class's name, so searches in
     * logs must look for that label.
     */
    @Override
    public String toString() {
        return  "ManifestRequestModel{" +
                "awbNumber='" + awbNumber + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", location=" + location +
                ", loginID='" + loginID + '\'' +
                ", manifestNumber='" + manifestNumber + '\'' +
                ", tokenID='" + tokenID + '\'' +
                '}';
    }
}
