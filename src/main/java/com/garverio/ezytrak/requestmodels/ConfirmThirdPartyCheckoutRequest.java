/*
 * Holds a third-party checkout confirmation request for Gson: a list of ThirdPartyItem entries
 * plus country code, timestamp, device type, location, login ID, token ID, vendor ID and vendor
 * type, each written under its @SerializedName key. Unlike most models in this package, it neither
 * extends BaseModel nor implements Serializable. Fields are capitalized to match their keys, while
 * setters take lower camel-case parameters and assign through this, so the two names never clash.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.model.ThirdPartyItem;

import java.util.ArrayList;
import java.util.List;

/**
 * ConfirmThirdPartyCheckoutRequest
 */
public class ConfirmThirdPartyCheckoutRequest {

  /**
   * Starts as an empty ArrayList, so getItems returns an empty list rather than null until
   * setItems is called; setItems(null) replaces it with null.
   */
  @Expose
  @SerializedName("Items")
  private List<ThirdPartyItem> Items = new ArrayList<ThirdPartyItem>();

  @Expose
  @SerializedName("CountryCode")
  private String CountryCode;
  @Expose
  @SerializedName("DateTimeStamp")
  private String DateTimeStamp;
  @Expose
  @SerializedName("DeviceType")
  private String DeviceType;
  @Expose
  @SerializedName("Location")
  private LocationModel Location;
  @Expose
  @SerializedName("LoginID")
  private String LoginID;
  @Expose
  @SerializedName("TokenID")
  private String TokenID;
  @Expose
  @SerializedName("VendorID")
  private String VendorID;
  @Expose
  @SerializedName("VendorType")
  private String VendorType;

  /**
   * @return the items
   */
  public List<ThirdPartyItem> getItems() {
    // Returns the stored list itself, so callers can add items to it directly without calling
    // setItems.
    return Items;
  }

  /**
   * @param Items
   */
  public void setItems(List<ThirdPartyItem> Items) {
    // Stores the given list reference, so later changes the caller makes to that list show up in
    // this request.
    this.Items = Items;
  }

  /**
   * @return the countryCode
   */
  public String getCountryCode() {
    return CountryCode;
  }

  /**
   * @param countryCode
   */
  public void setCountryCode(String countryCode) {
    this.CountryCode = countryCode;
  }

  /**
   * @return the dateTimeStamp
   */
  public String getDateTimeStamp() {
    return DateTimeStamp;
  }

  /**
   * @param dateTimeStamp
   */
  public void setDateTimeStamp(String dateTimeStamp) {
    this.DateTimeStamp = dateTimeStamp;
  }

  /**
   * @return the deviceType
   */
  public String getDeviceType() {
    return DeviceType;
  }

  /**
   * @param deviceType
   */
  public void setDeviceType(String deviceType) {
    this.DeviceType = deviceType;
  }

  /**
   * @return the location
   */
  public LocationModel getLocation() {
    return Location;
  }

  /**
   * @param location
   */
  public void setLocation(LocationModel location) {
    this.Location = location;
  }

  /**
   * @return the loginID
   */
  public String getLoginID() {
    return LoginID;
  }

  /**
   * @param loginID
   */
  public void setLoginID(String loginID) {
    this.LoginID = loginID;
  }

  /**
   * @return the tokenID
   */
  public String getTokenID() {
    return TokenID;
  }

  /**
   * @param tokenID
   */
  public void setTokenID(String tokenID) {
    this.TokenID = tokenID;
  }

  /**
   * @return the vendorID
   */
  public String getVendorID() {
    return VendorID;
  }

  /**
   * @param vendorID
   */
  public void setVendorID(String vendorID) {
    this.VendorID = vendorID;
  }

  /**
   * @return the vendorType
   */
  public String getVendorType() {
    return VendorType;
  }

  /**
   * @param vendorType
   */
  public void setVendorType(String vendorType) {
    this.VendorType = vendorType;
  }

}
