package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.ArrayList;

/**
 * Allocation request sent as JSON. The SerializedName values are the wire keys, so Java fields can
 * be renamed without changing the payload.
 */
public class AllocateRequestModel extends BaseModel {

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
     * The Java name drsItems travels under the JSON key ItemNumbers. Keep the annotation value
     * when renaming the field.
     */
    @Expose
    @SerializedName("ItemNumbers")
    private ArrayList<String> drsItems;

    /**
     * Kept fixed so Java-serialized instances still load after fields are added. Added fields then
     * come back null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * @return the countryCode
     */
    public String getCountryCode() {
        return countryCode;
    }

    /**
     * @param countryCode
     *            the countryCode to set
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
     * @param dateTimeStamp
     *            the dateTimeStamp to set
     */
    public void setDateTimeStamp(String dateTimeStamp) {
        // Stored exactly as given. No date format is checked here, so the caller must supply
        // whatever format the receiving service expects.
        this.dateTimeStamp = dateTimeStamp;
    }

    /**
     * @return the loginId
     */
    public String getLoginId() {
        return loginId;
    }

    /**
     * @param loginId
     *            the loginId to set
     */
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
     * @return the routeId
     */
    public String getRouteId() {
        return routeId;
    }

    /**
     * @param routeId
     *            the routeId to set
     */
    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * @return the location
     */
    public LoginLocationRequestModel getLocation() {
        return location;
    }

    /**
     * @param location
     *            the location to set
     */
    public void setLocation(LoginLocationRequestModel location) {
        this.location = location;
    }


    /**
     * @return the drsItems
     */
    public ArrayList<String> getDrsItems() {
        return drsItems;
    }

    /**
     * @param drsItems
     *            the drsItems to set
     */
    public void setDrsItems(ArrayList<String> drsItems) {
        this.drsItems = drsItems;
    }

    /**
     * Meant for logging. Unset fields print as the word null rather than being skipped.
     */
    @Override
    public String toString() {
        return "AllocateRequestModel [countryCode=" + countryCode
                + ", dateTimeStamp=" + dateTimeStamp + ", loginId="
                + loginId + ", tokenId=" + tokenId +  ", drsId="
                + drsId +  ", routeId=" + routeId + ", location=" + location + ", drsItems=" + drsItems + "]";
    }
}
