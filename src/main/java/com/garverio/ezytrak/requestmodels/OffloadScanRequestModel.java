/*
 * Holds the fields of one offload-scan request so Gson can turn them into JSON. Each @Expose field
 * is written under the key named in its @SerializedName, so the Java name and the wire name can
 * differ: drsItems, for example, becomes "ItemNumber". Callers fill the object through the setters
 * and then hand it to Gson; the getters and toString only read the stored values. It extends
 * BaseModel and is Serializable, so it can also go through Java object serialization.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class OffloadScanRequestModel extends BaseModel implements
		Serializable {

	/**
	 * Kept fixed so serialized copies stay readable after compatible changes; a new value makes
	 * reading older copies throw InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("CountryCode")
	private String countryCode;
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
	@SerializedName("DRSID")
	private String drsId;
	@Expose
	@SerializedName("RouteID")
	private String routeId;
	@Expose
	@SerializedName("Location")
	private LoginLocationRequestModel location;
	/**
	 * Each element becomes one entry of the JSON array "ItemNumber", in list order; under Gson's
	 * default settings a null list is left out.
	 */
	@Expose
	@SerializedName("ItemNumber")
	private ArrayList<String> drsItems;

	public ArrayList<String> getDrsItems() {
		return drsItems;
	}

	/**
	 * Keeps the caller's list itself rather than a copy, so items added to that list afterwards
	 * still go out with the request.
	 */
	public void setDrsItems(ArrayList<String> drsItems) {
		this.drsItems = drsItems;
	}

	public String getRouteId() {
		return routeId;
	}

	public void setRouteId(String routeId) {
		this.routeId = routeId;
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
	
	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	/**
	 * @return the tokenId
	 */
	public String getTokenId() {
		return tokenId;
	}

	/**
	 * @param tokenId
	 *            the tokenId to set
	 */
	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}
	
	public LoginLocationRequestModel getLocation() {
		return location;
	}

	public void setLocation(LoginLocationRequestModel location) {
		this.location = location;
	}

	/**
	 * @return the drsId
	 */
	public String getDrsId() {
		return drsId;
	}

	/**
	 * @param drsId
	 *            the drsId to set
	 */
	public void setDrsId(String drsId) {
		this.drsId = drsId;
	}

	/**
	 * Writes every field, with the nested location shown through its own toString and the item
	 * list through ArrayList.toString.
	 */
	@Override
	public String toString() {
		return "OffloadScanRequestModel [countryCode=" + countryCode
				+ ", dateTimeStamp=" + dateTimeStamp + ", loginId=" + loginId
				+ ", tokenId=" + tokenId + ", drsId=" + drsId + ", routeId="
				+ routeId + ", location=" + location + ", drsItems=" + drsItems
				+ "]";
	}

}
