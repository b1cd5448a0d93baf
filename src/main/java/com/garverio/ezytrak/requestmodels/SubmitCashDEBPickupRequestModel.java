/*
 * Holds a single pickup job identifier that Gson maps to the JSON key PickupJobID; the class also
 * implements Serializable, so it can travel as a Java-serialized object.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubmitCashDEBPickupRequestModel  implements Serializable{
		
	private static final long serialVersionUID = 1L;		
	
	
	
	@Expose
	@SerializedName("PickupJobID")
	private String submitCashDEBPickupJobId;


	public SubmitCashDEBPickupRequestModel() {
		super();
	}

	public String getSubmitCashDEBPickupJobId() {
		return submitCashDEBPickupJobId;
	}

	public void setSubmitCashDEBPickupJobId(String submitCashDEBPickupJobId) {
		this.submitCashDEBPickupJobId = submitCashDEBPickupJobId;
	}
	

	

	@Override
	public String toString() {
		return "SubmitCashDEBPickupRequestModel [submitCashDEBPickupJobId=" + submitCashDEBPickupJobId + "]";
	}
	
}
