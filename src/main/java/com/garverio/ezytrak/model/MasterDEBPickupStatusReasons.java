package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class MasterDEBPickupStatusReasons.
 */
public class MasterDEBPickupStatusReasons implements Serializable {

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
	 * Gets the deb reasons list.
	 * 
	 * @return the deb reasons list
	 */
	public ArrayList<DEBReasons> getDebReasonsList() {
		// Filled from the "Reasons" key; null, not empty, when the response omits it, since no
		// default list is set.
		return debReasonsList;
	}

	/**
	 * Sets the deb reasons list.
	 * 
	 * @param debReasonsList
	 *            the new deb reasons list
	 */
	public void setDebReasonsList(ArrayList<DEBReasons> debReasonsList) {
		this.debReasonsList = debReasonsList;
	}

	/**
	 * Gets the deb status codes list.
	 * 
	 * @return the deb status codes list
	 */
	public ArrayList<DEBStatusCodes> getDebStatusCodesList() {
		// Filled from "StatusCode", an array key despite its singular name.
		return debStatusCodesList;
	}

	/**
	 * Sets the deb status codes list.
	 * 
	 * @param debStatusCodesList
	 *            the new deb status codes list
	 */
	public void setDebStatusCodesList(ArrayList<DEBStatusCodes> debStatusCodesList) {
		// Stores the given list as is; later changes by the caller show through the getter.
		this.debStatusCodesList = debStatusCodesList;
	}

}
