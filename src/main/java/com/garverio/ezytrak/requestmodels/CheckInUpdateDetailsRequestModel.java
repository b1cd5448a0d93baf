/*
 * Request body for one AWB and manifest. It holds header values (country, time stamp, device type,
 * an error flag, login, token and location) plus two lists, BagDetails and ItemDetails, whose
 * elements carry per-bag and per-item error and missing flags with a status date. Gson writes the
 * whole tree in one pass and turns each list into a JSON array of element objects. Callers build
 * the element lists first and attach them through the two setters. The lists are stored by
 * reference, so later edits still appear when the body is serialised.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.List;

public class CheckInUpdateDetailsRequestModel extends BaseModel {

    @Expose
    @SerializedName("AWBNumber")
    private String awbNumber;
    @Expose
    @SerializedName("ManifestNumber")
    private String manifestNumber;
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    @Expose
    @SerializedName("DeviceType")
    private String deviceType;
    /**
     * Top-level error flag, separate from the IsError flags on each bag and item; because it is
     * primitive it is always sent, and it is false by default.
     */
    @Expose
    @SerializedName("IsError")
    private boolean isError;
    @Expose
    @SerializedName("LoginID")
    private String loginID;
    @Expose
    @SerializedName("TokenID")
    private String tokenID;
    @Expose
    @SerializedName("Location")
    private LocationModel location;
    /**
     * With default Gson settings a null list is left out of the JSON, while an empty list is
     * written as [].
     */
    @Expose
    @SerializedName("BagDetails")
    private List<CheckInUpdateBagDetailsRequestModel> checkInUpdateBagDetailsRequestModel;
    /**
     * The field and accessor names repeat the element class name even though each holds a list;
     * the JSON key is ItemDetails.
     */
    @Expose
    @SerializedName("ItemDetails")
    private List<CheckInUpdateItemDetailsRequestModel> checkInUpdateItemDetailsRequestModel;


    public String getAwbNumber() {
        return awbNumber;
    }

    public void setAwbNumber(String awbNumber) {
        this.awbNumber = awbNumber;
    }

    public String getManifestNumber() {
        return manifestNumber;
    }

    public void setManifestNumber(String manifestNumber) {
        this.manifestNumber = manifestNumber;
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

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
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

    public LocationModel getLocation() {
        return location;
    }

    public void setLocation(LocationModel location) {
        this.location = location;
    }

    public List<CheckInUpdateBagDetailsRequestModel> getCheckInUpdateBagDetailsRequestModel() {
        return checkInUpdateBagDetailsRequestModel;
    }

    public void setCheckInUpdateBagDetailsRequestModel(List<CheckInUpdateBagDetailsRequestModel> checkInUpdateBagDetailsRequestModel) {
        this.checkInUpdateBagDetailsRequestModel = checkInUpdateBagDetailsRequestModel;
    }

    public List<CheckInUpdateItemDetailsRequestModel> getCheckInUpdateItemDetailsRequestModel() {
        return checkInUpdateItemDetailsRequestModel;
    }

    public void setCheckInUpdateItemDetailsRequestModel(List<CheckInUpdateItemDetailsRequestModel> checkInUpdateItemDetailsRequestModel) {
        this.checkInUpdateItemDetailsRequestModel = checkInUpdateItemDetailsRequestModel;
    }

    /**
     * Prints both lists through List.toString, which calls each element's own toString, e.g.
     * [CheckInUpdateBagDetailsRequestModel{bagNumber='B1', ...}]; a null list prints as null.
     */
    @Override
    public String toString() {
        return  "CheckInUpdateDetailsRequestModel{" +
                "awbNumber='" + awbNumber + '\'' +
                ", manifestNumber='" + manifestNumber + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", dateTimeStamp='" + dateTimeStamp + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", isError=" + isError +
                ", loginID='" + loginID + '\'' +
                ", tokenID='" + tokenID + '\'' +
                ", location=" + location +
                ", checkInUpdateBagDetailsRequestModel=" + checkInUpdateBagDetailsRequestModel +
                ", checkInUpdateItemDetailsRequestModel=" + checkInUpdateItemDetailsRequestModel +
                '}';
    }
}
