/*
 * Wraps a supervisor DEB reply holding the payload, a message and a numeric status, mapped from
 * the JSON keys Payload, Message and Status.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class GetSupervisorDEBItemResponseModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@Expose
 	@SerializedName("Payload")
	private GetSupervisorDEBItemPayload Payload;
	@Expose
 	@SerializedName("Message")
	private String message;
	@Expose
 	@SerializedName("Status")
	private int status;
	

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}



	public GetSupervisorDEBItemPayload getPayload() {
		return Payload;
	}

	public void setPayload(GetSupervisorDEBItemPayload payload) {
		Payload = payload;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}



}
