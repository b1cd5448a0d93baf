package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class MasterDEBDeliveryStatusReasons.
 */
public class MasterDEBDeliveryStatusReasons implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The status description. */
	@SerializedName("Description")
	private String statusDescription;

	/** The deb reasons list. */
	@SerializedName("Reasons")
	private ArrayList<DEBReasons> debReasonsList;

	/** The deb status codes list. */
	@SerializedName("StatusCode")
	private ArrayList<DEBStatusCodes> debStatusCodesList;

	/**
	 * Gets the status description.
	 * 
	 * @return the status description
	 */
	public String getStatusDescription() {
		return statusDescription;
	}

	/**
	 * Sets the status description.
	 * 
	 * @param statusDescription
	 *            the new status description
	 */
	public void setStatusDescription(String statusDescription) {
		this.statusDescription = statusDescription;
	}

	/**
	 * Gets the deb delivery reasons list.
	 * 
	 * @return the deb delivery reasons list
	 */
	public ArrayList<DEBReasons> getDebDeliveryReasonsList() {
		// Accessor names say "DebDelivery" but read debReasonsList, which Gson fills from the
		// "Reasons" key.
		return debReasonsList;
	}

	/**
	 * Sets the deb delivery reasons list.
	 * 
	 * @param debDeliveryReasonsList
	 *            the new deb delivery reasons list
	 */
	public void setDebDeliveryReasonsList(ArrayList<DEBReasons> debDeliveryReasonsList) {
		this.debReasonsList = debDeliveryReasonsList;
	}

	/**
	 * Gets the deb delivery status codes list.
	 * 
	 * @return the deb delivery status codes list
	 */
	public ArrayList<DEBStatusCodes> getDebDeliveryStatusCodesList() {
		// Filled from the "StatusCode" key, which carries an array of DEBStatusCodes; null, not
		// empty, when the key is absent.
		return debStatusCodesList;
	}

	/**
	 * Sets the deb delivery status codes list.
	 * 
	 * @param debDeliveryStatusCodesList
	 *            the new deb delivery status codes list
	 */
	public void setDebDeliveryStatusCodesList(
			ArrayList<DEBStatusCodes> debDeliveryStatusCodesList) {
		// Same JSON shape as MasterDEBPickupStatusReasons, but the accessor names differ, so the
		// two classes are not interchangeable in calling code.
		this.debStatusCodesList = debDeliveryStatusCodesList;
	}

}
