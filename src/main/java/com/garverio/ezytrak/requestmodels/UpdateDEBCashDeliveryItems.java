/*
 * Groups UpdateDEBCashDeliveryItemModel entries under one DRS identifier, and Gson maps the two
 * fields to the JSON keys DRSID and Items.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateDEBCashDeliveryItems  extends BaseModel implements Serializable{

	private static final long serialVersionUID = 1L;
	
	
	@Expose
	@SerializedName("DRSID")
	private String drsId;
	
	/**
	 * With Gson's default settings, a null list is left out of the JSON, while an empty list is
	 * written as an empty array.
	 */
	@Expose
	@SerializedName("Items")
	private ArrayList<UpdateDEBCashDeliveryItemModel> debCashUpdateDeliveryItemsModel;
	
	
	/**
	 * @return the drsId
	 */
	public String getDrsId() {
		return drsId;
	}

	/**
	 * @param drsId the drsId to set
	 */
	public void setDrsId(String drsId) {
		this.drsId = drsId;
	}

	/**
	 * @return the debCashUpdateDeliveryItemsModel
	 */
	public ArrayList<UpdateDEBCashDeliveryItemModel> getDebCashUpdateDeliveryItemsModel() {
		return debCashUpdateDeliveryItemsModel;
	}

	/**
	 * @param debCashUpdateDeliveryItemsModel the debCashUpdateDeliveryItemsModel to set
	 */
	public void setDebCashUpdateDeliveryItemsModel(
			ArrayList<UpdateDEBCashDeliveryItemModel> debCashUpdateDeliveryItemsModel) {
		this.debCashUpdateDeliveryItemsModel = debCashUpdateDeliveryItemsModel;
	}

	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The list is printed with ArrayList.toString, which calls each entry's toString, so a
		// two-item list shows as [first, second]; a list that was never set prints as null.
		return "DEBCashDeliveryItems [drsId=" + drsId + ", debCashUpdateDeliveryItemsModel=" + debCashUpdateDeliveryItemsModel + "]";
	}


	
}
