/*
 * Wraps the list of PickupModel entries found under the "Pickup" JSON key, extending BaseModel.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.ArrayList;

/**
 * <b> PickUpModelArr </b>
 * <p>
 * The PickUpModelArr class holds a list of pickups.
 * <p/>
 * 
 */
public class PickUpModelArr extends BaseModel {

    /**
     * Null when the "Pickup" key is missing, so callers must check it before iterating.
     */
    @SerializedName("Pickup")
    private ArrayList<PickupModel> pickUpModels;

    public ArrayList<PickupModel> getPickUpModels() {
        return pickUpModels;
    }

    public void setPickUpModels(ArrayList<PickupModel> pickUpModels) {
        this.pickUpModels = pickUpModels;
    }

    @Override
    public String toString() {
        return "PickUpModelArr [pickUpModels=" + pickUpModels + "]";
    }

}
