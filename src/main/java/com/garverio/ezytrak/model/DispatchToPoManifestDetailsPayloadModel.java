/*
 * Gson-mapped manifest details holding item numbers, a manifest number and a next location. Here
 * "Bags" maps to a single nested DispatchToPoManifestBagDetailsPayloadModel object rather than a
 * list. Unlike in that nested type, the next location is an int.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchToPoManifestDetailsPayloadModel implements Serializable {

    private static final long serialVersionUID = 1;

        @SerializedName("ItemNumbers")
        private ArrayList<String> itemNumbers;

        /**
         * Gson expects a JSON object under "Bags", and the field stays null when that key is
         * missing.
         */
        @SerializedName("Bags")
        private DispatchToPoManifestBagDetailsPayloadModel bags;

        @SerializedName("ManifestNumber")
        private String manifestNumber;

        /**
         * A missing key leaves the int default of 0, which can't be told apart from a sent 0.
         */
        @SerializedName("NextLocation")
        private int nextLocation;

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

        public int getNextLocation() {
            return nextLocation;
        }

        public void setNextLocation(int nextLocation) {
            this.nextLocation = nextLocation;
        }

    public DispatchToPoManifestBagDetailsPayloadModel getBags() {
        return bags;
    }

    public void setBags(DispatchToPoManifestBagDetailsPayloadModel bags) {
        this.bags = bags;
    }
}
