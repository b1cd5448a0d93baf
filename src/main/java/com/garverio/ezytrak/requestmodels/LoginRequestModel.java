package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class LoginRequestModel extends BaseModel implements Serializable {

    /**
     * Changing this stops any instance stored earlier with Java serialization from being read
     * back.
     */
    private static final long serialVersionUID = 1L;
    /**
     * App actual Version
     */
    @Expose
    @SerializedName("AppVersion")
    private String appVersion;

    /**
     * App Version Type
     */
    @Expose
    @SerializedName("AppVersionType")
    private String appVersionType;
    /**
     * Country Code
     */
    @Expose
    @SerializedName("CountryCode")
    private String countryCode;
    /**
     * Date Time Stamp
     */
    @Expose
    @SerializedName("DateTimeStamp")
    private String dateTimeStamp;
    /**
     * Device Id
     */
    @Expose
    @SerializedName("DeviceID")
    private String deviceId;

    /**
     * A primitive boolean is never null, so ForceLogin is always written, as false unless it is
     * set.
     */
    @Expose
    @SerializedName("ForceLogin")
    private boolean forceLogin;


    /**
     * The Java field is capitalised, but the key is fixed as "Imei"; the accessors are getImei and
     * setImei.
     */
    @SerializedName("Imei")
    @Expose
    private String Imei;

    @Expose
    @SerializedName("LoginID")
    private String loginId;
    /**
     * Password
     */
    @Expose
    @SerializedName("Password")
    private String password;

    /**
     * Uses LoginLocationRequestModel, the same type as LogOffRequestModel and
     * ManualDRSRequestModel.
     */
    @Expose
    @SerializedName("Location")
    private LoginLocationRequestModel location;

    /**
     * @return the forceLogin
     */
    public boolean isForceLogin() {
        return forceLogin;
    }

    /**
     * @param forceLogin the forceLogin to set
     */
    public void setForceLogin(boolean forceLogin) {
        this.forceLogin = forceLogin;
    }

    /**
     * @return the appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion the appVersion to set
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode the countryCode to set
     */
    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    /**
     * @return the dateTimeStamp
     */
    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    /**
     * @param dateTimeStamp the dateTimeStamp to set
     */
    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    /**
     * @return the deviceId
     */
    public String getDeviceId() {
        return deviceId;
    }

    /**
     * @param deviceId the deviceId to set
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * @return the loginId
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * @param loginId the loginId to set
     */
    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    /**
     * @return the password
     */
    public String getPassword() {
        return password;
    }

    /**
     * @param password the password to set
     */
    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * @return the location
     */
    public LoginLocationRequestModel getLocation() {
        return location;
    }

    /**
     * @param location the location to set
     */
    public void setLocation(LoginLocationRequestModel location) {
        this.location = location;
    }


    public String getImei() {
        return Imei;
    }

    public void setImei(String imei) {
        Imei = imei;
    }

    public String getAppVersionType() {
        return appVersionType;
    }

    public void setAppVersionType(String appVersionType) {
        this.appVersionType = appVersionType;
    }
}
