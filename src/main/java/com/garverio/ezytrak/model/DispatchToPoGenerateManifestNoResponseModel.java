package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Holds the reply to generating a dispatch manifest number. Gson fills a message, an int status,
 * the manifest number, the item count, the next location and that location's address. Its only
 * members are getters, setters and a toString that prints all six fields.
 */
public class DispatchToPoGenerateManifestNoResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("ItemCount")
    private int itemCount;

    @SerializedName("ManifestNumber")
    private String manifestNumber;

    @SerializedName("Message")
    private String message;

    @SerializedName("NextLocation")
    private String nextLocation;

    @SerializedName("Address")
    private String nextLocationAddress;

    @SerializedName("Status")
    private int status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getNextLocationAddress() {
        return nextLocationAddress;
    }

    public void setNextLocationAddress(String nextLocationAddress) {
        this.nextLocationAddress = nextLocationAddress;
    }

    public String getManifestNumber() {
        return manifestNumber;
    }

    public void setManifestNumber(String manifestNumber) {
        this.manifestNumber = manifestNumber;
    }

    public String getNextLocation() {
        return nextLocation;
    }

    public void setNextLocation(String nextLocation) {
        this.nextLocation = nextLocation;
    }

    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public String toString() {
        return "DispatchToPoGenerateManifestNoResponseModel{" +
                "message='" + message + '\'' +
                ", status=" + status +
                ", nextLocationAddress=" + nextLocationAddress +
                ", manifestNumber=" + manifestNumber +
                ", nextLocation=" + nextLocation +
                ", itemCount=" + itemCount +
                '}';
    }
}
