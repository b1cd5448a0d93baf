/*
 * Maps one exchange rate entry between JSON and Java: the rate is read as a float and the country
 * code and country as text. Setters sit beside the getters, so a row can also be filled by hand
 * without Gson.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * An exchange rate of the master data (key "GetCurrencyRateMaster"), one row of MasterCurrencyRate.
 */
public class MasterCurrencyRate implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A float keeps about seven significant digits, so a sent rate of 1.23456789 reads back as
     * 1.2345679; a missing key leaves 0.0.
     */
    @Expose
    @SerializedName("CurrencyRate")
    private float rate;

    /**
     * The JSON key CurrencyCountryCode lands in currencyCode, and CurrencyCountry below in
     * country.
     */
    @Expose
    @SerializedName("CurrencyCountryCode")
    private String currencyCode;

    @Expose
    @SerializedName("CurrencyCountry")
    private String country;

    public float getRate() {
        return rate;
    }

    public void setRate(float rate) {
        this.rate = rate;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
