/*
 * Groups a list of CallDetails with login, timestamp, token, country and tracking fields into one
 * serializable request object. It only holds values and performs no checks, so every field stays
 * null until its setter is called.
 */
package com.garverio.ezytrak.callrecord.model;

import java.io.Serializable;
import java.util.List;

public class CallRecordRequest implements Serializable {
    private  List<CallDetails> callDetails;
    private  String LoginID;
    private  String DateTimeStamp;
    private  String TokenID;
    private  String CountryCode;
    private String trackingNumber;

    public List<CallDetails> getCallDetails() {
        return callDetails;
    }

    /**
     * Stores the list reference as given, so later changes to that list show through the getter
     * and toString.
     */
    public void setCallDetails(List<CallDetails> callDetails) {
        this.callDetails = callDetails;
    }

    public String getLoginID() {
        return LoginID;
    }

    public void setLoginID(String loginID) {
        LoginID = loginID;
    }

    public String getDateTimeStamp() {
        return DateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        DateTimeStamp = dateTimeStamp;
    }

    public String getTokenID() {
        return TokenID;
    }

    public void setTokenID(String tokenID) {
        TokenID = tokenID;
    }

    public String getCountryCode() {
        return CountryCode;
    }

    public void setCountryCode(String countryCode) {
        CountryCode = countryCode;
    }

    public String getTrackingNumber() {
        return trackingNumber;
    }

    public void setTrackingNumber(String trackingNumber) {
        this.trackingNumber = trackingNumber;
    }

    @Override
    public String toString() {
        // The call details are rendered by the list's own toString, which for the standard list
        // classes prints each CallDetails through its toString.
        return "CallRecordRequest [callDetails = "+callDetails+", LoginID = "+LoginID+", DateTimeStamp = "+DateTimeStamp+", TokenID = "+TokenID+", CountryCode = "+CountryCode+", trackingNumber = "+trackingNumber+"]";
    }
}
