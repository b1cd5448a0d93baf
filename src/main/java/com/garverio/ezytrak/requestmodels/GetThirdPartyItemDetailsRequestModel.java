/*
 * Describes a lookup of one item and its bag for a given vendor type, serialized by Gson into JSON
 * whose keys match the @SerializedName values. Unlike the other request models here, it does not
 * implement Serializable, so it cannot be written with Java object serialization.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetThirdPartyItemDetailsRequestModel {
    /**
     * Field names are capitalized to match the JSON keys. Gson reads the fields directly, so
     * getter and setter names have no effect on the output; only the annotation values decide the
     * keys.
     */
    @SerializedName("BagNumber")
    @Expose
    private String BagNumber;

    @SerializedName("VendorType")
    @Expose
    private String VendorType;

    @SerializedName("CountryCode")
    @Expose
    private String CountryCode;

    @SerializedName("DateTimeStamp")
    @Expose
    private String DateTimeStamp;

    @SerializedName("Location")
    @Expose
    private LocationModel Location;

    @SerializedName("LoginID")
    @Expose
    private String LoginID;

    @SerializedName("DeviceType")
    @Expose
    private String DeviceType;

    @SerializedName("TokenID")
    @Expose
    private String TokenID;

    /**
     * The ItemNumber field is declared further down, which Java allows. The setter's parameter
     * differs from the field only by case, so the assignment needs no this qualifier.
     */
    public String getItemNumber() {
        return ItemNumber;
    }

    public void setItemNumber(String itemNumber) {
        ItemNumber = itemNumber;
    }

    @SerializedName("ItemNumber")
    @Expose
    private String ItemNumber;

    public String getBagNumber ()
    {
        return BagNumber;
    }

    /**
     * Here the parameter has the same name as the field, so this. is required; without it the
     * parameter would be assigned to itself and the field would stay null.
     */
    public void setBagNumber (String BagNumber)
    {
        this.BagNumber = BagNumber;
    }

    public String getVendorType ()
    {
        return VendorType;
    }

    public void setVendorType (String vendorType)
    {
        this.VendorType = vendorType;
    }

    public String getCountryCode ()
    {
        return CountryCode;
    }

    public void setCountryCode (String CountryCode)
    {
        this.CountryCode = CountryCode;
    }

    public String getDateTimeStamp ()
    {
        return DateTimeStamp;
    }

    public void setDateTimeStamp (String DateTimeStamp)
    {
        this.DateTimeStamp = DateTimeStamp;
    }

    public LocationModel getLocation ()
    {
        return Location;
    }

    public void setLocation (LocationModel Location)
    {
        this.Location = Location;
    }

    public String getLoginID ()
    {
        return LoginID;
    }

    public void setLoginID (String LoginID)
    {
        this.LoginID = LoginID;
    }

    public String getDeviceType ()
    {
        return DeviceType;
    }

    public void setDeviceType (String DeviceType)
    {
        this.DeviceType = DeviceType;
    }

    public String getTokenID ()
    {
        return TokenID;
    }

    public void setTokenID (String TokenID)
    {
        this.TokenID = TokenID;
    }
}
