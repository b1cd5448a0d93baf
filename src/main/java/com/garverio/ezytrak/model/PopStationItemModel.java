/*
 * Wraps a response made of an integer Status, a Message and a payload, and isPopStationItem
 * reports whether that payload raises a POP alert.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PopStationItemModel implements Serializable{

	/**
	 * Starts with an empty payload, so isPopStationItem can run even when the JSON has no payload
	 * key; a setter or an explicit JSON null can still clear it.
	 */
	@Expose
	@SerializedName("payload")
	private PopStationPayload popStationPayload = new PopStationPayload();

	@Expose
	@SerializedName("Status")
	private int status;

	@Expose
	@SerializedName("Message")
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public PopStationPayload getPopStationPayload() {
		return popStationPayload;
	}

	public void setPopStationPayload(PopStationPayload popStationPayload) {
		this.popStationPayload = popStationPayload;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
	
	/**
	 * A null payload gives false; otherwise the payload's POPAlert flag is returned, e.g. a
	 * payload with POPAlert true gives true.
	 */
	public boolean isPopStationItem(){
		if(popStationPayload != null){
			if(popStationPayload.isPOPAlert()){
				return true;
			}
		}
		
		return false;
	}
}
