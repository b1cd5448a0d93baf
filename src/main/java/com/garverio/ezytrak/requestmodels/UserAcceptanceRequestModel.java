/*
 * Request body that identifies the device and app rather than a user: country, timestamp, device
 * ID, app version and location, with no login or token fields. Fields are private and reached
 * through getters and setters that do no checking.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class UserAcceptanceRequestModel extends BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("CountryCode")
	@Expose
	private String countryCode;
	
	@SerializedName("DateTimeStamp")
	@Expose
	private String dateTimeStamp;
	
	@SerializedName("DeviceID")
	@Expose
	private String deviceId;
	
	@SerializedName("AppVersion")
	@Expose
	private String appVersion;
	
	/**
	 * Typed as LoginLocationRequestModel, as in the other-destination request, not LocationModel,
	 * so the Location JSON follows that class's shape.
	 */
	@SerializedName("Location")
	@Expose
	private LoginLocationRequestModel location;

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

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public LoginLocationRequestModel getLocation() {
		return location;
	}

	public void setLocation(LoginLocationRequestModel location) {
		this.location = location;
	}

	
}
