/*
 * Pairs one pickup job ID and order reference with the list of item numbers that belong to it, and
 * serializes the three fields as "PickupJobID", "OrderReferenceId" and "Items". The object is
 * built through its setters or by writing the public orderReferenceId field.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class PickupJobsArray implements Serializable {

    /**
     * The list is stored and returned by reference, so later changes to it show up in the
     * serialized JSON.
     */
    @Expose
    @SerializedName("Items")
    private List<String> mItems;
    @Expose
    @SerializedName("PickupJobID")
    private String mPickupJobID;
    
    
    @Expose
	@SerializedName("OrderReferenceId")
	public String orderReferenceId;

   
    public List<String> getItems() {
        return mItems;
    }

    public void setItems(List<String> Items) {
        mItems = Items;
    }

    public String getPickupJobID() {
        return mPickupJobID;
    }

    public void setPickupJobID(String PickupJobID) {
        mPickupJobID = PickupJobID;
    }

    public String getOrderReferenceId() {
		return orderReferenceId;
	}

	public void setOrderReferenceId(String orderReferenceId) {
		this.orderReferenceId = orderReferenceId;
	}

	/**
	 * Null string fields print as 'null' inside the quotes, so a missing ID and the text "null"
	 * look the same in logs.
	 */
	@Override
	public String toString() {
		return "PickupJobsArray{mItems=" + mItems + ", mPickupJobID='"
				+ mPickupJobID + "', orderReferenceId='" + orderReferenceId + "'}";
	}  
    
}
