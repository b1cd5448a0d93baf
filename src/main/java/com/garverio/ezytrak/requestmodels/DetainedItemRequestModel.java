/*
 * Holds the data for a request that reports detained items. Gson writes it as a JSON object, and
 * each field's key comes from its @SerializedName annotation rather than from the Java field name.
 * A caller fills it through the setters before it is serialized. No field has a default value, so
 * any field that is never set stays null.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class DetainedItemRequestModel extends BaseModel implements Serializable {

    @Expose
    @SerializedName("CountryCode")
    private String mCountryCode;

    @Expose
    @SerializedName("DateTimeStamp")
    private String mDateTimeStamp;

    /**
     * Each DetainItems element becomes one entry in the JSON array under the key "Items". An empty
     * list is written as an empty array.
     */
    @Expose
    @SerializedName("Items")
    private ArrayList<DetainItems> mDetainItem;

    @Expose
    @SerializedName("LoginID")
    private String mLoginID;

    @Expose
    @SerializedName("TokenID")
    private String mTokenID;

    /**
     * The Java name differs from the JSON key, but Gson writes this field under "Location".
     */
    @Expose
    @SerializedName("Location")
    private LocationModel loginLocationRequestModel;

    @Expose
    @SerializedName("DeviceType")
    private String deviceType;

    public DetainedItemRequestModel() {
    }

    public String getmCountryCode() {
        return mCountryCode;
    }

    public void setmCountryCode(String mCountryCode) {
        this.mCountryCode = mCountryCode;
    }

    public String getmDateTimeStamp() {
        return mDateTimeStamp;
    }

    public void setmDateTimeStamp(String mDateTimeStamp) {
        this.mDateTimeStamp = mDateTimeStamp;
    }

    /**
     * Returns the stored list itself, not a copy, so changes the caller makes to it also change
     * what this request will send.
     */
    public ArrayList<DetainItems> getmDetainItem() {
        return mDetainItem;
    }

    /**
     * Keeps a reference to the caller's list without copying it, so later edits to that list show
     * up when the request is serialized.
     */
    public void setmDetainItem(ArrayList<DetainItems> mDetainItem) {
        this.mDetainItem = mDetainItem;
    }

    public LocationModel getLoginLocationRequestModel() {
        return loginLocationRequestModel;
    }

    public void setLoginLocationRequestModel(LocationModel loginLocationRequestModel) {
        this.loginLocationRequestModel = loginLocationRequestModel;
    }

    public String getmLoginID() {
        return mLoginID;
    }

    public void setmLoginID(String mLoginID) {
        this.mLoginID = mLoginID;
    }

    public String getmTokenID() {
        return mTokenID;
    }

    public void setmTokenID(String mTokenID) {
        this.mTokenID = mTokenID;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Builds a one-line text for debugging by plain string concatenation. A null field prints as
     * the word null, and the item list prints through ArrayList.toString, which calls toString on
     * each element.
     */
    @Override
    public String toString() {
        return "DetainedItemRequestModel{" +
                "mCountryCode='" + mCountryCode + '\'' +
                ", mDateTimeStamp='" + mDateTimeStamp + '\'' +
                ", mDetainItem=" + mDetainItem +
                ", loginLocationRequestModel=" + loginLocationRequestModel +
                ", mLoginID='" + mLoginID + '\'' +
                ", mTokenID='" + mTokenID + '\'' +
                '}';
    }
}
