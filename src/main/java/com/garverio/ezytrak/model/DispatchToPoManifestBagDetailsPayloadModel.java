/*
 * Holds one manifest's details as Gson decodes them: the item numbers, the list of bags, the
 * manifest number, the next location, and a status code and date, each kept in the form the JSON
 * delivers it. No field has a default, so any key missing from the JSON leaves its field null, and
 * callers must check before iterating either list. The getters return the stored lists themselves,
 * so changes made through them change this object. toString joins all six fields for logging and
 * prints each bag through its own toString.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchToPoManifestBagDetailsPayloadModel implements Serializable {

    private static final long serialVersionUID = 1;

        @SerializedName("ItemNumbers")
        private ArrayList<String> itemNumbers;

        /**
         * Each element is a DispatchToPoBagsPayloadModel decoded from one entry of the JSON "Bags"
         * array.
         */
        @SerializedName("Bags")
        private ArrayList<DispatchToPoBagsPayloadModel> bagsPayload;

        @SerializedName("ManifestNumber")
        private String manifestNumber;

        @SerializedName("NextLocation")
        private String nextLocation;

        @SerializedName("StatusCode")
        private String statusCode;

        /**
         * Kept as the raw string from the JSON, with no date parsing or format check done here.
         */
        @SerializedName("StatusDate")
        private String statusDate;

        public ArrayList<String> getItemNumbers() {
            return itemNumbers;
        }

        public void setItemNumbers(ArrayList<String> itemNumbers) {
            this.itemNumbers = itemNumbers;
        }

        public String getManifestNumber() {
            return manifestNumber;
        }

        public void setManifestNumber(String manifestNumber) {
            this.manifestNumber = manifestNumber;
        }

    public ArrayList<DispatchToPoBagsPayloadModel> getBagsPayload() {
        return bagsPayload;
    }

    public void setBagsPayload(ArrayList<DispatchToPoBagsPayloadModel> bagsPayload) {
        this.bagsPayload = bagsPayload;
    }

    public String getNextLocation() {
        return nextLocation;
    }

    public void setNextLocation(String nextLocation) {
        this.nextLocation = nextLocation;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusDate() {
        return statusDate;
    }

    public void setStatusDate(String statusDate) {
        this.statusDate = statusDate;
    }

    @Override
    public String toString() {
        return "DispatchToPoManifestBagDetailsPayloadModel{" +
                "itemNumbers=" + itemNumbers +
                ", manifestNumber='" + manifestNumber + '\'' +
                ", bagsPayload=" + bagsPayload +
                ", nextLocation='" + nextLocation + '\'' +
                ", statusCode='" + statusCode + '\'' +
                ", statusDate='" + statusDate + '\'' +
                '}';
    }
}
