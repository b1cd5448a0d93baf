/*
 * Acknowledges a received notification by request id, sending device id, timestamp, login, token,
 * location and country code under fixed Gson keys. The location is a LoginLocationRequestModel
 * rather than the LocationModel used by the sibling request models, so the nested JSON object
 * follows that class's fields.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class NotificationAckRequestModel extends BaseModel {

    /**
     * This constant only affects Java serialization if BaseModel is Serializable, because this
     * class does not implement the interface itself.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Sent under "DeviceID", which differs from the lowercase-first "deviceID" key that
     * NotificationPayloadRequestModel reads. Gson matches keys case-sensitively, so the two are
     * different keys.
     */
    @Expose
    @SerializedName("DeviceID")
    private String deviceId;

    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;

    @Expose
    @SerializedName("LoginID")
    private String loginId;

    @Expose
    @SerializedName("TokenID")
    private String tokenId;

    @Expose
    @SerializedName("RequestID")
    private String requestId;

    /**
     * The type differs from the other requests' Location field, so a LocationModel cannot be
     * passed here.
     */
    @Expose
    @SerializedName("Location")
    private LoginLocationRequestModel location;

    @Expose
    @SerializedName("CountryCode")
    private String countryCode;

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDateTimeStamp() {
        return dateTimeStamp;
    }


    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public LoginLocationRequestModel getLocation() {
        return location;
    }

    public void setLocation(LoginLocationRequestModel location) {
        this.location = location;
    }

    @Override
    public String toString() {
        return "NotificationAckRequestModel [deviceId=" + deviceId + ", dateTimeStamp="
                + dateTimeStamp + ", loginId=" + loginId + ", tokenId=" + tokenId + ", requestId="
                + requestId + ", location=" + location + "]";
    }




}
