/*
 * Request body for the inbound screening update for GST-payable items: login, token, device type,
 * country, timestamp and location wrap a list of GSTItem entries. Fields are private with
 * m-prefixed names, and the wire keys come from @SerializedName, not from the field names.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class UpdateInboundScreeningForGstPayableRequest {

    @SerializedName("CountryCode")
    @Expose
    private String mCountryCode;
    @SerializedName("DateTimeStamp")
    @Expose
    private String mDateTimeStamp;
    /**
     * Starts as an empty list, so items can be appended through getItems at once and an untouched
     * request sends an empty array; setItems replaces the list outright and can also set it to
     * null.
     */
    @SerializedName("Items")
    @Expose
    private List<GSTItem> mItems = new ArrayList<GSTItem>();
    @SerializedName("Location")
    @Expose
    private LocationModel mLocation;
    @SerializedName("LoginID")
    @Expose
    private String mLoginID;
    @SerializedName("TokenID")
    @Expose
    private String mTokenID;
    /**
     * Unlike the other keys, this one keeps the field's m prefix, so the JSON key is mDeviceType
     * rather than DeviceType.
     */
    @SerializedName("mDeviceType")
    @Expose
    private String mDeviceType;

    /**
     * @return The CountryCode
     */
    public String getCountryCode() {
        return mCountryCode;
    }

    /**
     * @param CountryCode The CountryCode
     */
    public void setCountryCode(String CountryCode) {
        this.mCountryCode = CountryCode;
    }

    /**
     * @return The DateTimeStamp
     */
    public String getDateTimeStamp() {
        return mDateTimeStamp;
    }

    /**
     * @param DateTimeStamp The DateTimeStamp
     */
    public void setDateTimeStamp(String DateTimeStamp) {
        this.mDateTimeStamp = DateTimeStamp;
    }

    public String getDeviceType() {
        return mDeviceType;
    }

    public void setDeviceType(String mDeviceType) {
        this.mDeviceType = mDeviceType;
    }

    /**
     * @param Items The Items
     */
    public void setItems(List<GSTItem> Items) {
        this.mItems = Items;
    }

    /**
     * @return The Items
     */
    public List<GSTItem> getItems() {
        // Returns the stored list itself, so items added through it are part of the next
        // serialization.
        return mItems;
    }

    /**
     * @return The Location
     */
    public LocationModel getLocation() {
        return mLocation;
    }

    /**
     * @param Location The Location
     */
    public void setLocation(LocationModel Location) {
        this.mLocation = Location;
    }

    /**
     * @return The LoginID
     */
    public String getLoginID() {
        return mLoginID;
    }

    /**
     * @param LoginID The LoginID
     */
    public void setLoginID(String LoginID) {
        this.mLoginID = LoginID;
    }

    /**
     * @return The TokenID
     */
    public String getTokenID() {
        return mTokenID;
    }

    /**
     * @param TokenID The TokenID
     */
    public void setTokenID(String TokenID) {
        this.mTokenID = TokenID;
    }

    /**
     * Lists every field except the device type, and prints Items through each GSTItem's own
     * toString.
     */
    @Override
    public String toString() {
        return "UpdateInboundScreeningForGstPayable[ CountryCode: " + mCountryCode + ", DateTimestamp: " +
                mDateTimeStamp + "Items: " + mItems + ", Location: " + mLocation + ", LoginID: " + mLoginID +
                ", TokenID: " + mTokenID + "]";
    }
}
