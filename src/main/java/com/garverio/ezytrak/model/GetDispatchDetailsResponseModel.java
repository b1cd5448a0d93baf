/*
 * Holds dispatch details read from JSON. Gson reads the BagDetails array into a list of
 * bag-details models, along with the dispatch number and next location, and the getters and
 * setters expose these values. The bag list reuses a type from the request-models package, so
 * changes to that class also change how this data is parsed.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.BagToPOBagDetailsModel;

import java.io.Serializable;
import java.util.ArrayList;

public class GetDispatchDetailsResponseModel implements Serializable {



    private static final long serialVersionUID = 1L;

    /**
     * A missing BagDetails key leaves this null, while an empty JSON array gives an empty list.
     */
    @SerializedName("BagDetails")
    private ArrayList<BagToPOBagDetailsModel> dispatchBagDetailsResponseModelArrayList;
    @SerializedName("DispatchNumber")
    private String dispatchNumber;
    @SerializedName("NextLocation")
    private String nextLocation;

    public ArrayList<BagToPOBagDetailsModel> getDispatchBagDetailsResponseModelArrayList() {
        return dispatchBagDetailsResponseModelArrayList;
    }

    public void setDispatchBagDetailsResponseModelArrayList(ArrayList<BagToPOBagDetailsModel> dispatchBagDetailsResponseModelArrayList) {
        this.dispatchBagDetailsResponseModelArrayList = dispatchBagDetailsResponseModelArrayList;
    }

    public String getDispatchNumber() {
        return dispatchNumber;
    }

    public void setDispatchNumber(String dispatchNumber) {
        this.dispatchNumber = dispatchNumber;
    }

    public String getNextLocation() {
        return nextLocation;
    }

    public void setNextLocation(String nextLocation) {
        this.nextLocation = nextLocation;
    }

    @Override
    public String toString() {
        // String fields print inside single quotes, so a null value prints as 'null' inside
        // quotes.
        return "GetDispatchDetailsResponseModel{" +
                "dispatchBagDetailsResponseModelArrayList=" + dispatchBagDetailsResponseModelArrayList +
                ", dispatchNumber='" + dispatchNumber + '\'' +
                ", nextLocation='" + nextLocation + '\'' +
                '}';
    }
}
