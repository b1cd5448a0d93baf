package com.garverio.ezytrak.model;

/**
 * One entry of the login country list: the country code kept in the preferences, the name shown
 * and the drawable of its flag.
 */
public class CountryNamesModel {

    private final String countryCode;
    private final String countryName;
    private final int countryFlag;

    public CountryNamesModel(String countryCode, String countryName, int countryFlag) {
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.countryFlag = countryFlag;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCountryFlag() {
        return countryFlag;
    }
}
