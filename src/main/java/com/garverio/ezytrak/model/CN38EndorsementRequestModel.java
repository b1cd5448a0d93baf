/*
 * Builds the request body for endorsing a CN38 number. Gson writes each field under its
 * capitalised key: the CN38 number, country code, timestamp, device type, login and token IDs,
 * signature and photo images as strings, and a LocationModel. Every field carries @Expose, so all
 * of them are written even when Gson is set to include only exposed fields. There is no
 * serialVersionUID, so Java serialisation derives one from the class shape, and adding or removing
 * fields changes it.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;

public class CN38EndorsementRequestModel implements Serializable {

    @Expose
    @SerializedName("CN38Number")
    private String mCN38Number;

    @Expose
    @SerializedName("CountryCode")
    private String mCountryCode;

    /**
     * The timestamp is sent exactly as the caller formats it; no parsing or formatting happens
     * here.
     */
    @Expose
    @SerializedName("DateTimeStamp")
    private String mDateTimeStamp;

    @Expose
    @SerializedName("DeviceType")
    private String mDeviceType;

    @Expose
    @SerializedName("LoginID")
    private String mLoginID;

    @Expose
    @SerializedName("TokenID")
    private String mTokenID;

    /**
     * The signature image travels as a plain string in whatever encoding the caller produced. Null
     * if never set.
     */
    @Expose
    @SerializedName("SignatureImage")
    private String mSignature;

    /**
     * The photo image is handled the same way as the signature: a string sent as is.
     */
    @Expose
    @SerializedName("PhotoImage")
    private String mPhoto;

    /**
     * A nested location object serialised through LocationModel's own mapping.
     */
    @Expose
    @SerializedName("Location")
    private LocationModel mLocation;

    public String getPhoto () {
        return mPhoto;
    }

    public void setPhoto (String photo) {
        mPhoto = photo;
    }

    public String getCN38Number() {
        return mCN38Number;
    }

    public void setCN38Number(String cn38Number) {
        mCN38Number = cn38Number;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public void setCountryCode(String countryCode) {
        mCountryCode = countryCode;
    }

    public String getDateTimeStamp() {
        return mDateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        mDateTimeStamp = dateTimeStamp;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String deviceType) {
        mDeviceType = deviceType;
    }

    public String getLoginID() {
        return mLoginID;
    }

    public void setLoginID(String loginID) {
        mLoginID = loginID;
    }

    public String getTokenID() {
        return mTokenID;
    }

    public void setTokenID(String tokenID) {
        mTokenID = tokenID;
    }

    public String getSignature () {
        return mSignature;
    }

    public void setSignature (String signature) {
        mSignature = signature;
    }

    public LocationModel getLocation () {
        return mLocation;
    }

    /**
     * The parameter has the same name as the field, so the this. prefix is what makes the
     * assignment reach the field.
     */
    public void setLocation (LocationModel mLocation) {
        this.mLocation = mLocation;
    }

    @Override
    public String toString () {
        // Leaves out the location but prints the login, token and full image strings, so the
        // output can be very long when images are set.
        return
                "CN38EndorsementRequestModel{" +
                        "mCN38Number='" + mCN38Number + '\'' +
                        ", mCountryCode='" + mCountryCode + '\'' +
                        ", mDateTimeStamp='" + mDateTimeStamp + '\'' +
                        ", mDeviceType='" + mDeviceType + '\'' +
                        ", mLoginID='" + mLoginID + '\'' +
                        ", mTokenID='" + mTokenID + '\'' +
                        ", mSignature='" + mSignature + '\'' +
                        ", mPhoto='" + mPhoto + '\'' +
                        "}";
    }
}
