/*
 * Request body that sends a list of customer account numbers together with country, time stamp,
 * device type, login, service type, token and location. Gson maps each field to the capitalised
 * JSON key in its @SerializedName. Every field carries @Expose, so all of them are sent even when
 * Gson requires that marker. Callers fill the object through the setters before serialising, and
 * nothing here validates or defaults a value.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class CNAByCustIDRequestModel implements Serializable {

    /**
     * Written as a JSON array of strings; the setter and getter share the caller's list rather
     * than copying it.
     */
    @Expose
    @SerializedName("CustomerAccountNumber")
    private ArrayList<String> customerAccountNumber;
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
    private String loginId;
    @Expose
    @SerializedName("ServiceType")
    private String serviceType;
    @Expose
    @SerializedName("TokenID")
    private String tokenId;
    /**
     * Java serialization of this object also needs the LocationModel it holds to be serializable,
     * because this field is not transient.
     */
    @Expose
    @SerializedName("Location")
    private LocationModel location;

    public ArrayList<String> getCustomerAccountNumber() {
        return customerAccountNumber;
    }

    public void setCustomerAccountNumber(ArrayList<String> customerAccountNumber) {
        this.customerAccountNumber = customerAccountNumber;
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

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    /**
     * Prints the account list inside quotes, e.g. customerAccountNumber='[A1, A2]', and shows the
     * login under the label loginID.
     */
    @Override
    public String toString() {
        return "CNAByCustIDRequestModel{" +
                "countryCode='" + countryCode + '\'' +
                ", customerAccountNumber='" + customerAccountNumber + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", loginID='" + loginId + '\'' +
                ", serviceType='" + serviceType + '\'' +
                ", tokenId='" + tokenId + '\'' +
                ", location=" + location +
                '}';
    }
}
