/*
 * Describes a bag by its gross weight, origin country, origin exchange and bag type. The enclosing
 * bag request nests this object under its "BagDetails" key. Gson takes each JSON key from
 * @SerializedName. Every field is a string and stays null until set.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DummyBagDetailsRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

        /**
         * The weight is held as text, so its unit, number format and range are whatever the caller
         * supplies. This class does no numeric parsing.
         */
        @SerializedName("GrossWeight")
       @Expose
        private String grossWeight;

        @SerializedName("OriginCountry")
       @Expose
        private String OriginCountry;

        @SerializedName("OriginExchange")
       @Expose
        private String OriginExchange;

        @SerializedName("BagType")
       @Expose
        private String bagType;

    public String getBagType() {
        return bagType;
    }

    public void setBagType(String bagType) {
        this.bagType = bagType;
    }

    public String getGrossWeight() {
        return grossWeight;
    }

    public void setGrossWeight(String grossWeight) {
        this.grossWeight = grossWeight;
    }

    public String getOriginCountry() {
        return OriginCountry;
    }

    public void setOriginCountry(String originCountry) {
        OriginCountry = originCountry;
    }

    public String getOriginExchange() {
        return OriginExchange;
    }

    public void setOriginExchange(String originExchange) {
        OriginExchange = originExchange;
    }

    /**
     * Builds a debug string by concatenation. Each unset field prints as null.
     */
    @Override
    public String toString() {
        return "DummyBagDetailsRequestModel{" +
                "bagType='" + bagType + '\'' +
                ", grossWeight='" + grossWeight + '\'' +
                ", OriginCountry='" + OriginCountry + '\'' +
                ", OriginExchange='" + OriginExchange + '\'' +
                '}';
    }
}
