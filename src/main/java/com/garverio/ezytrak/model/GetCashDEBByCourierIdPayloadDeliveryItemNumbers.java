/*
 * Models one entry of the Items array inside DeliveryItems: the item number, the collectible and
 * collected COD amounts, the payment mode, the transaction reference and the terminal ID, each
 * bound by Gson from the key named in its annotation. The last four fields have no annotation, so
 * they bind to the key that matches their field name under Gson's default naming, or they are
 * filled through their setters. Every value is held as a String, amounts included, so any
 * arithmetic or comparison needs the caller to parse it, and an absent key leaves the field null.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCashDEBByCourierIdPayloadDeliveryItemNumbers implements Serializable
{
	/**
	 * Kept at a fixed value, so Java serialization accepts a stream whose field set differs from
	 * this class; fields missing from the stream come back as null instead of failing with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID	= 1L;

	@SerializedName("ItemNumber")
	private String										deliveryItemNumber;
    /**
     * Amounts stay text as sent, so "150.00" is kept as the string "150.00"; compared as strings,
     * "90" sorts after "150", so parse both before comparing collectible with collected.
     */
    @SerializedName("CODCollectible")
    private String                    getCashDEBByCourierIdAmountCODCollectible;	
    @SerializedName("CODCollected")
    private String                    getCashDEBByCourierIdAmountCODCollected;
    @SerializedName("PaymentMode")
    private String                    getCashDEBByCourierIdPaymentMode;   
    @SerializedName("TransactionReferenceNo")
    private String                    getCashDEBByCourierIdTransactionReferenceNo;
    @SerializedName("TerminalID")
    private String                    getCashDEBByCourierIdTerminalID;   
    /**
     * With no SerializedName, these four bind to keys spelled latitude, longitude, deliveryLoginID
     * and deliveryCourierID, unless the Gson instance uses another naming policy.
     */
    private String                    latitude;
    private String                    longitude;
    private String                    deliveryLoginID;
    private String                    deliveryCourierID;
   
    public String getDeliveryItemNumber()
    {
      return deliveryItemNumber;
    }

    public void setDeliveryItemNumber(String deliveryItemNumber)
    {
      this.deliveryItemNumber = deliveryItemNumber;
    }

    public String getGetCashDEBByCourierIdAmountCODCollectible()
    {
      return getCashDEBByCourierIdAmountCODCollectible;
    }

    public void setGetCashDEBByCourierIdAmountCODCollectible(String getCashDEBByCourierIdAmountCODCollectible)
    {
      this.getCashDEBByCourierIdAmountCODCollectible = getCashDEBByCourierIdAmountCODCollectible;
    }

    public String getGetCashDEBByCourierIdAmountCODCollected()
    {
      return getCashDEBByCourierIdAmountCODCollected;
    }

    public void setGetCashDEBByCourierIdAmountCODCollected(String getCashDEBByCourierIdAmountCODCollected)
    {
      this.getCashDEBByCourierIdAmountCODCollected = getCashDEBByCourierIdAmountCODCollected;
    }

    public String getGetCashDEBByCourierIdPaymentMode()
    {
      return getCashDEBByCourierIdPaymentMode;
    }

    public void setGetCashDEBByCourierIdPaymentMode(String getCashDEBByCourierIdPaymentMode)
    {
      this.getCashDEBByCourierIdPaymentMode = getCashDEBByCourierIdPaymentMode;
    }

    public String getGetCashDEBByCourierIdTransactionReferenceNo()
    {
      return getCashDEBByCourierIdTransactionReferenceNo;
    }

    public void setGetCashDEBByCourierIdTransactionReferenceNo(String getCashDEBByCourierIdTransactionReferenceNo)
    {
      this.getCashDEBByCourierIdTransactionReferenceNo = getCashDEBByCourierIdTransactionReferenceNo;
    }

    public String getGetCashDEBByCourierIdTerminalID()
    {
      return getCashDEBByCourierIdTerminalID;
    }

    public void setGetCashDEBByCourierIdTerminalID(String getCashDEBByCourierIdTerminalID)
    {
      this.getCashDEBByCourierIdTerminalID = getCashDEBByCourierIdTerminalID;
    }

    public String getLatitude()
    {
      return latitude;
    }

    public void setLatitude(String latitude)
    {
      this.latitude = latitude;
    }

    public String getLongitude()
    {
      return longitude;
    }

    public void setLongitude(String longitude)
    {
      this.longitude = longitude;
    }

    public String getDeliveryLoginID()
    {
      return deliveryLoginID;
    }

    public void setDeliveryLoginID(String deliveryLoginID)
    {
      this.deliveryLoginID = deliveryLoginID;
    }

    public String getDeliveryCourierID()
    {
      return deliveryCourierID;
    }

    public void setDeliveryCourierID(String deliveryCourierID)
    {
      this.deliveryCourierID = deliveryCourierID;
    }

    @Override
    public String toString()
    {
      // Null fields print as the word null, so this output cannot tell an absent value from the
      // literal text null.
      return "GetCashDEBByCourierIdPayloadDeliveryItemNumbers [deliveryItemNumber=" + deliveryItemNumber + ", getCashDEBByCourierIdAmountCODCollectible=" + getCashDEBByCourierIdAmountCODCollectible
          + ", getCashDEBByCourierIdAmountCODCollected=" + getCashDEBByCourierIdAmountCODCollected + ", getCashDEBByCourierIdPaymentMode=" + getCashDEBByCourierIdPaymentMode
          + ", getCashDEBByCourierIdTransactionReferenceNo=" + getCashDEBByCourierIdTransactionReferenceNo + ", getCashDEBByCourierIdTerminalID=" + getCashDEBByCourierIdTerminalID + ", latitude="
          + latitude + ", longitude=" + longitude + ", deliveryLoginID=" + deliveryLoginID + ", deliveryCourierID=" + deliveryCourierID + "]";
    }

}
