/*
 * Carries a payment mode, a total held as text and a list of detail entries, which Gson maps to
 * PaymentMode, Total and Details.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateDeliveryAmountCollected extends BaseModel implements Serializable{
	@Expose
	@SerializedName("PaymentMode")
	public String paymentMode;
	@Expose
	@SerializedName("Total")
	public String totalAmount;
	@Expose
	@SerializedName("Details")
	public ArrayList<UpdateDeliveryAmountDetails> updateDeliveryAmountDetails ;
	public double amountTotal = 0.0;
}
