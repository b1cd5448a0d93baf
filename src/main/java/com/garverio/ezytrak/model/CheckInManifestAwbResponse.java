/*
 * Holds a check-in reply listing bags and items under a manifest or AWB number: Gson fills the two
 * lists, carrier, check-out time, origin, location flag, status and message from the
 * SerializedName keys. manifestOrAwbNumber has no JSON annotation and is set only through its
 * setter here. The list getters return the stored list itself, so changes made through them show
 * in this object.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;
import com.garverio.ezytrak.requestmodels.CheckInItemDetails;

import java.util.List;

/**
 * The type Check in manifest awb response.
 */
public class CheckInManifestAwbResponse extends BaseModel {

    /**
     * Null, not empty, when the Bags key is absent, so callers should check before iterating.
     */
    @Expose
    @SerializedName("Bags")
    private List<CheckInBagDetails> checkInBagDetailsList;

    /**
     * Same null rule as the bag list; entries are CheckInItemDetails from the requestmodels
     * package.
     */
    @Expose
    @SerializedName("Items")
    private List<CheckInItemDetails> checkInItemDetailsList;

    @Expose
    @SerializedName("CarrierID")
    private String carrierID;

    /**
     * Kept as the raw string from the JSON; no date parsing happens in this class.
     */
    @Expose
    @SerializedName("CheckOutDateTime")
    private String checkOutDateTime;

    @Expose
    @SerializedName("FromLocation")
    private String fromLocation;

    @Expose
    @SerializedName("IsForCurrentLocation")
    private boolean isForCurrentLocation;

    /**
     * The Java name responseStatus differs from the key Status; an absent key leaves 0.
     */
    @Expose
    @SerializedName("Status")
    private int responseStatus;

    @Expose
    @SerializedName("Message")
    private String message;

    private String manifestOrAwbNumber;

    public List<CheckInBagDetails> getCheckInBagDetailsList() {
        return checkInBagDetailsList;
    }

    public void setCheckInBagDetailsList(List<CheckInBagDetails> checkInBagDetailsList) {
        this.checkInBagDetailsList = checkInBagDetailsList;
    }

    public List<CheckInItemDetails> getCheckInItemDetailsList() {
        return checkInItemDetailsList;
    }

    public void setCheckInItemDetailsList(List<CheckInItemDetails> checkInItemDetailsList) {
        this.checkInItemDetailsList = checkInItemDetailsList;
    }

    public String getCarrierID() {
        return carrierID;
    }

    public void setCarrierID(String carrierID) {
        this.carrierID = carrierID;
    }

    public String getCheckOutDateTime() {
        return checkOutDateTime;
    }

    public void setCheckOutDateTime(String checkOutDateTime) {
        this.checkOutDateTime = checkOutDateTime;
    }

    public String getFromLocation() {
        return fromLocation;
    }

    public void setFromLocation(String fromLocation) {
        this.fromLocation = fromLocation;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getManifestOrAwbNumber() {
        return manifestOrAwbNumber;
    }

    public void setManifestOrAwbNumber(String manifestOrAwbNumber) {
        this.manifestOrAwbNumber = manifestOrAwbNumber;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isForCurrentLocation() {
        return isForCurrentLocation;
    }

    public void setForCurrentLocation(boolean forCurrentLocation) {
        isForCurrentLocation = forCurrentLocation;
    }

    /**
     * Nested lists print through List.toString, which calls each element's toString, so a large
     * reply gives one long line.
     */
    @Override
    public String toString() {
        return "CheckInManifestAwbResponse{" +
                "checkInBagDetailsList=" + checkInBagDetailsList +
                ", checkInItemDetailsList=" + checkInItemDetailsList +
                ", carrierID='" + carrierID + '\'' +
                ", checkOutDateTime='" + checkOutDateTime + '\'' +
                ", fromLocation='" + fromLocation + '\'' +
                ", isForCurrentLocation=" + isForCurrentLocation +
                ", responseStatus=" + responseStatus +
                ", message='" + message + '\'' +
                ", manifestOrAwbNumber='" + manifestOrAwbNumber + '\'' +
                '}';
    }
}
