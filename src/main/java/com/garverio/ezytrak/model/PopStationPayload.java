/*
 * Carries a POP alert flag and a station name, read from the JSON keys POPAlert and
 * POPStationName.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopStationPayload implements Serializable {	
	
	@Expose
	@SerializedName("POPAlert")
	private boolean POPAlert;
	
	@Expose
	@SerializedName("POPStationName")
	private String POPStationName;

	public boolean isPOPAlert() {
		return POPAlert;
	}

	public void setPOPAlert(boolean pOPAlert) {
		this.POPAlert = pOPAlert;
	}

	public String getPOPStationName() {
		return POPStationName;
	}

	public void setPOPStationName(String pOPStationName) {
		this.POPStationName = pOPStationName;
	}
	
}
