/*
 * Gson request fragment pairing a charge Type with its Amount, both strings; Amount starts as
 * "0.0", so an unset amount still sends zero.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateDeliveryAmountDetails implements Serializable{

	private static final long serialVersionUID = 1L;
	
	@SerializedName("Type")
	@Expose
	public String payloadDrsItemsAmountDetailsType;
	
	@SerializedName("Amount")
	@Expose
	public String payloadDrsItemsAmountDetailsAmount="0.0";

}
