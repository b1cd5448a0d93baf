/*
 * Holds the list of TakeoverMisMatchOrConflictModel entries that is nested as the Payload of
 * TakeoverResponceModel.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TakeoverResponsePayload implements Serializable
{

    private static final long serialVersionUID = 1L;

    /**
     * The JSON key here is plural, MismatchOrConflictItems, unlike the singular key in
     * SupervisorDEBResponsePayload. A response that uses the other spelling leaves this list null.
     */
    @SerializedName("MismatchOrConflictItems")
    private ArrayList<TakeoverMisMatchOrConflictModel> takeoverMismatchOrConflictItem;

    /**
     * 
     * @return The takeoverMismatchOrConflictItem
     */
    public ArrayList<TakeoverMisMatchOrConflictModel> getTakeoverMismatchOrConflictItem()
    {
        return takeoverMismatchOrConflictItem;
    }

    /**
     * 
     * @param takeoverMismatchOrConflictItem
     *            The takeoverMismatchOrConflictItem
     */
    public void setTakeoverMismatchOrConflictItem(
            ArrayList<TakeoverMisMatchOrConflictModel> takeoverMismatchOrConflictItem)
    {
        this.takeoverMismatchOrConflictItem = takeoverMismatchOrConflictItem;
    }

}
