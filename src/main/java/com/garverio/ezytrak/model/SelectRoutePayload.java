/*
 * Holds a route payload: a list of PickupModel entries from Pickup, a DrsDetails object from DRS
 * and a NetworkType string. toString nests the list and the DRS object through their own toString
 * methods.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SelectRoutePayload implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * This is null when the Pickup key is absent, while an empty JSON array gives an empty list,
     * so "no key" and "no pickups" look different to callers.
     */
    @SerializedName("Pickup")
    private ArrayList<PickupModel> selectRoutePickup;

    @SerializedName("DRS")
    private DrsDetails selectRouteDrs;

    /**
     * Kept as the raw string; no values are checked here.
     */
    @SerializedName("NetworkType")
    private String userNetworkType;

    public ArrayList<PickupModel> getSelectRoutePickup() {
        return selectRoutePickup;
    }

    public void setSelectRoutePickup(ArrayList<PickupModel> selectRoutePickup) {
        this.selectRoutePickup = selectRoutePickup;
    }

    public DrsDetails getSelectRouteDrs() {
        return selectRouteDrs;
    }

    public void setSelectRouteDrs(DrsDetails selectRouteDrs) {
        this.selectRouteDrs = selectRouteDrs;
    }

    public String getUserNetworkType() {
        return userNetworkType;
    }

    public void setUserNetworkType(String userNetworkType) {
        this.userNetworkType = userNetworkType;
    }

    @Override
    public String toString() {
        return "SelectRoutePayload [selectRouteDrs=" + selectRouteDrs
                + ", selectRoutePickup=" + selectRoutePickup
                + ", userNetworkType=" + userNetworkType + "]";
    }

}
