package com.garverio.ezytrak.model;

import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <b> OfflineRequests </b>
 * <p>
 * The OfflineRequests class holds the list of all the offline requests.
 * </p>
 */
public class OfflineRequests extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	 
	/**
	 * Starts as an empty list, so the getter returns null only if the setter was given null.
	 */
	private ArrayList<OfflineRequestModel> offlineRequests = new ArrayList<OfflineRequestModel>() ;

	public ArrayList<OfflineRequestModel> getOfflineRequests() {
		return offlineRequests;
	}

	public void setOfflineRequests(ArrayList<OfflineRequestModel> offlineRequests) {
		this.offlineRequests = offlineRequests;
	}
	
	/**
	 * Prints every held request through the list's own toString.
	 */
	@Override
	public String toString() {
		return "OfflineRequests [OfflineRequestModel=" + offlineRequests + "]";
	}

	 
	
	
}
