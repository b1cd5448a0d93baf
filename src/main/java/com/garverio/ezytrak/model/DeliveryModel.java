package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

/**
 * Holds the delivery lookup response. Its helper methods only ever inspect the first item in the
 * payload's item list.
 */
public class DeliveryModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("Message")
	private String getDeliveryMessage;
	
	@SerializedName("Payload")
	private DeliveryPayload getDeliveryPayload = new  DeliveryPayload();

	@SerializedName("Status")
	private int getDeliveryStatus;

	@SerializedName("CountryCode")
	private String deliveryCountryCode;

	@SerializedName("TokenID")
	private String deliveryTokenID;
	
	@Override
	public String toString() {
		return "GetDeliveryModel [getDeliveryMessage=" + getDeliveryMessage + ", getDeliveryPayload="
				+ getDeliveryPayload + ", getDeliveryStatus=" + getDeliveryStatus + "]";
	}
	
	public String getGetDeliveryMessage() {
		return getDeliveryMessage;
	}
	
	public void setGetDeliveryMessage(String getDeliveryMessage) {
		this.getDeliveryMessage = getDeliveryMessage;
	}
	
	public DeliveryPayload getGetDeliveryPayload() {
		return getDeliveryPayload;
	}
	
	public void setGetDeliveryPayload(DeliveryPayload getDeliveryPayload) {
		this.getDeliveryPayload = getDeliveryPayload;
	}
	
	public int getGetDeliveryStatus() {
		return getDeliveryStatus;
	}
	
	public void setGetDeliveryStatus(int getDeliveryStatus) {
		this.getDeliveryStatus = getDeliveryStatus;
	}

	public String getDeliveryCountryCode() {
		return deliveryCountryCode;
	}

	public void setDeliveryCountryCode(String deliveryCountryCode) {
		this.deliveryCountryCode = deliveryCountryCode;
	}

	public String getDeliveryTokenID() {
		return deliveryTokenID;
	}

	public void setDeliveryTokenID(String deliveryTokenID) {
		this.deliveryTokenID = deliveryTokenID;
	}

	/**
	 * function to check if PayloadDrsItems exists
	 *
	 * @return True if exist
	 *
	 */
	public boolean isPayloadDrsItemExists(){
		// Checks every level because JSON nulls or setter calls can still break the chain. It
		// returns false for an empty list, so get(0) in the checks below is safe.
		return getGetDeliveryPayload()!=null && getGetDeliveryPayload().getGetDeliveryItems()!=null
				&& getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems()!=null
				&& getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().size()>0;
	}

	/**
	 * function to check if customer Otp exists
	 * @return True if exist
	 */
	public boolean isCustomerOTPExist(){
		// Only the first item's OTP is checked. OTPs on the other items are ignored.
		return isPayloadDrsItemExists() && getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getCustomerOTP()!=null ;
	}

	/**
	 * function to check if valid otp date exists
	 * @return True if valid otp data exist
	 */
	public boolean isValidOTPDate(){
		return isPayloadDrsItemExists() && getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getValidOTPDate()!=null;
	}

	/**
	 * function to check if Verify Ic available for user
	 * @return True if exist
	 */
	public boolean isVerifyIC(){
		// This reads only the first item and compares its value case-sensitively against the text
		// "true".
		return isPayloadDrsItemExists() && getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsVerifyIc() != null && getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).getPayloadDrsItemsVerifyIc().equals("true");
	}

	/**
	 * Function to check if the delivery item has atl flag enabled or not
	 *
	 * @return True if Enabled else false
	 */
	public boolean isATLEnabled(){
		// This returns false when there are no items, before the first item is ever reached.
		return isPayloadDrsItemExists() && getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).isItemATLEnabled();
	}

	/**
	 * Atl otp and expiry date availibity
	 *
	 * @return true if exist
	 */
	public boolean isAtlOTPAndExpiryAvailable() {
		return isPayloadDrsItemExists() && getGetDeliveryPayload().getGetDeliveryItems().getPayloadDrsItems().get(0).isItemAtlOTPAndExpiryAvailable();
	}

}
