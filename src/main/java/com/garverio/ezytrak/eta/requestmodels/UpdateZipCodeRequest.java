/*
 * Collects what an update-zip-code request sends: country code, timestamp, device type, login and
 * token ids, a location object and a list of order numbers, each tied to a PascalCase JSON key.
 * Values go in through setters and come out only through Gson or Java serialization. Nothing is
 * checked or derived here.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Model class for updateZipCode service.
 */
public class UpdateZipCodeRequest implements Serializable {

    @SerializedName("CountryCode")
    @Expose
    private String mCountryCode;

    @SerializedName("DateTimeStamp")
    @Expose
    private String mDateTimeStamp;

    @SerializedName("DeviceType")
    @Expose
    private String mDeviceType;

    /**
     * This field's only accessors carry the m prefix, getmLocation and setmLocation, unlike the
     * other fields here.
     */
    @SerializedName("Location")
    @Expose
    private UpdateZipCodeLocation mLocation;

    @SerializedName("LoginID")
    @Expose
    private String mLoginID;

    /**
     * Stores whatever List the caller passes in. The setter keeps that reference, so later changes
     * to the caller's list show up in this request.
     */
    @SerializedName("OrderNumbers")
    @Expose
    private List<OrderNumber> mOrderNumbers;

    @SerializedName("TokenID")
    @Expose
    private String mTokenID;

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String CountryCode) {
        mCountryCode = CountryCode;
    }

    public String getDateTimeStamp() {
        return mDateTimeStamp;
    }

    public void setDateTimeStamp(String DateTimeStamp) {
        mDateTimeStamp = DateTimeStamp;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String DeviceType) {
        mDeviceType = DeviceType;
    }

    public UpdateZipCodeLocation getmLocation() {
        return mLocation;
    }

    public void setmLocation(UpdateZipCodeLocation mLocation) {
        this.mLocation = mLocation;
    }

    public String getLoginID() {
        return mLoginID;
    }

    public void setLoginID(String LoginID) {
        mLoginID = LoginID;
    }

    public List<OrderNumber> getOrderNumbers() {
        return mOrderNumbers;
    }

    public void setOrderNumbers(List<OrderNumber> OrderNumbers) {
        mOrderNumbers = OrderNumbers;
    }

    public String getTokenID() {
        return mTokenID;
    }

    public void setTokenID(String TokenID) {
        mTokenID = TokenID;
    }
}
