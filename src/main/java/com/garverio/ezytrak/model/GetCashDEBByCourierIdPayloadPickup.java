/*
 * Models one entry of the Pickup array in the cash payload: the pickup job ID, status code,
 * expected and collected total amounts, payment mode, transaction reference, terminal ID and item
 * count, each taken by Gson from its annotated key. Four more fields, latitude, longitude,
 * pickupLoginID and pickupCourierID, have no annotation and bind by field name under Gson's
 * default naming, or they are set through their setters. Amounts and codes stay Strings and only
 * the item count is an int, so the totals must be parsed before they are compared or summed.
 * GetCashDEBByCourierIdPayload keeps these in a list.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetCashDEBByCourierIdPayloadPickup implements Serializable
{

  /**
   * Fixed at 1, so serialized instances stay readable after fields are added or removed; a field
   * absent from the stream reads back as null or 0.
   */
  private static final long serialVersionUID            = 1L;

  /**
   * No equals or hashCode is overridden, so two pickups with the same job ID are still unequal in
   * sets and list lookups; match on this field instead.
   */
  @SerializedName("PickupJobID")
  private String            getCashDEBByCourierIdPayloadPickupjobId;
   
  @SerializedName("StatusCode")
  private String            getCashDEBByCourierIdPayloadPickupStatusCode;
   
  /**
   * Both totals are text, so "100" and "100.00" differ as strings but are equal as numbers: new
   * BigDecimal on each followed by compareTo returns 0 for this pair, while String.equals returns
   * false.
   */
  @SerializedName("PickupExpectedTotalAmount")
  private String            getCashDEBByCourierIdPayloadPickupExpectedTotalAmount;
   
  @SerializedName("PickupCollectedTotalAmount")
  private String            getCashDEBByCourierIdPayloadPickupCollectedTotalAmount;
   
  @SerializedName("PaymentMode")
  private String            getCashDEBByCourierIdPayloadPickupPaymentMode;
   
  @SerializedName("TransactionReferenceNo")
  private String            getCashDEBByCourierIdPayloadPickupTransactionReferenceNo;
   
  @SerializedName("TerminalID")
  private String            getCashDEBByCourierIdPayloadPickupTerminalID;
   
  /**
   * A primitive int, so a missing ItemCount leaves 0, which looks the same as a reported count of
   * zero; a non-numeric value makes Gson throw while parsing.
   */
  @SerializedName("ItemCount")
  private int               getCashDEBByCourierIdPayloadPickupItemCount;
  
  /**
   * These four have no SerializedName, so under Gson's default naming they match keys spelled
   * exactly like the fields, and otherwise they stay null until their setters run.
   */
  private String            latitude;
  
  private String            longitude;
  
  private String            pickupLoginID;
  
  private String            pickupCourierID;

  public String getGetCashDEBByCourierIdPayloadPickupjobId()
  {
    return getCashDEBByCourierIdPayloadPickupjobId;
  }

  public void setGetCashDEBByCourierIdPayloadPickupjobId(String getCashDEBByCourierIdPayloadPickupjobId)
  {
    this.getCashDEBByCourierIdPayloadPickupjobId = getCashDEBByCourierIdPayloadPickupjobId;
  }

  public String getGetCashDEBByCourierIdPayloadPickupStatusCode()
  {
    return getCashDEBByCourierIdPayloadPickupStatusCode;
  }

  public void setGetCashDEBByCourierIdPayloadPickupStatusCode(String getCashDEBByCourierIdPayloadPickupStatusCode)
  {
    this.getCashDEBByCourierIdPayloadPickupStatusCode = getCashDEBByCourierIdPayloadPickupStatusCode;
  }

  public String getGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount()
  {
    return getCashDEBByCourierIdPayloadPickupExpectedTotalAmount;
  }

  public void setGetCashDEBByCourierIdPayloadPickupExpectedTotalAmount(String getCashDEBByCourierIdPayloadPickupExpectedTotalAmount)
  {
    this.getCashDEBByCourierIdPayloadPickupExpectedTotalAmount = getCashDEBByCourierIdPayloadPickupExpectedTotalAmount;
  }

  public String getGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount()
  {
    return getCashDEBByCourierIdPayloadPickupCollectedTotalAmount;
  }

  public void setGetCashDEBByCourierIdPayloadPickupCollectedTotalAmount(String getCashDEBByCourierIdPayloadPickupCollectedTotalAmount)
  {
    this.getCashDEBByCourierIdPayloadPickupCollectedTotalAmount = getCashDEBByCourierIdPayloadPickupCollectedTotalAmount;
  }

  public String getGetCashDEBByCourierIdPayloadPickupPaymentMode()
  {
    return getCashDEBByCourierIdPayloadPickupPaymentMode;
  }

  public void setGetCashDEBByCourierIdPayloadPickupPaymentMode(String getCashDEBByCourierIdPayloadPickupPaymentMode)
  {
    this.getCashDEBByCourierIdPayloadPickupPaymentMode = getCashDEBByCourierIdPayloadPickupPaymentMode;
  }

  public String getGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo()
  {
    return getCashDEBByCourierIdPayloadPickupTransactionReferenceNo;
  }

  public void setGetCashDEBByCourierIdPayloadPickupTransactionReferenceNo(String getCashDEBByCourierIdPayloadPickupTransactionReferenceNo)
  {
    this.getCashDEBByCourierIdPayloadPickupTransactionReferenceNo = getCashDEBByCourierIdPayloadPickupTransactionReferenceNo;
  }

  public String getGetCashDEBByCourierIdPayloadPickupTerminalID()
  {
    return getCashDEBByCourierIdPayloadPickupTerminalID;
  }

  public void setGetCashDEBByCourierIdPayloadPickupTerminalID(String getCashDEBByCourierIdPayloadPickupTerminalID)
  {
    this.getCashDEBByCourierIdPayloadPickupTerminalID = getCashDEBByCourierIdPayloadPickupTerminalID;
  }

  public int getGetCashDEBByCourierIdPayloadPickupItemCount()
  {
    return getCashDEBByCourierIdPayloadPickupItemCount;
  }

  /**
   * Accepts any int, negative included, and nothing here checks the count against the items of the
   * pickup.
   */
  public void setGetCashDEBByCourierIdPayloadPickupItemCount(int getCashDEBByCourierIdPayloadPickupItemCount)
  {
    this.getCashDEBByCourierIdPayloadPickupItemCount = getCashDEBByCourierIdPayloadPickupItemCount;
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

  public String getPickupLoginID()
  {
    return pickupLoginID;
  }

  public void setPickupLoginID(String pickupLoginID)
  {
    this.pickupLoginID = pickupLoginID;
  }

  public String getPickupCourierID()
  {
    return pickupCourierID;
  }

  public void setPickupCourierID(String pickupCourierID)
  {
    this.pickupCourierID = pickupCourierID;
  }

  @Override
  public String toString()
  {
    // Includes every field, printing the int count as a number and unset Strings as null; the
    // payload's list prints each pickup this way.
    return "GetCashDEBByCourierIdPayloadPickup [getCashDEBByCourierIdPayloadPickupjobId=" + getCashDEBByCourierIdPayloadPickupjobId + ", getCashDEBByCourierIdPayloadPickupStatusCode="
        + getCashDEBByCourierIdPayloadPickupStatusCode + ", getCashDEBByCourierIdPayloadPickupExpectedTotalAmount=" + getCashDEBByCourierIdPayloadPickupExpectedTotalAmount
        + ", getCashDEBByCourierIdPayloadPickupCollectedTotalAmount=" + getCashDEBByCourierIdPayloadPickupCollectedTotalAmount + ", getCashDEBByCourierIdPayloadPickupPaymentMode="
        + getCashDEBByCourierIdPayloadPickupPaymentMode + ", getCashDEBByCourierIdPayloadPickupTransactionReferenceNo=" + getCashDEBByCourierIdPayloadPickupTransactionReferenceNo
        + ", getCashDEBByCourierIdPayloadPickupTerminalID=" + getCashDEBByCourierIdPayloadPickupTerminalID + ", getCashDEBByCourierIdPayloadPickupItemCount="
        + getCashDEBByCourierIdPayloadPickupItemCount + ", latitude=" + latitude + ", longitude=" + longitude + ", pickupLoginID=" + pickupLoginID + ", pickupCourierID=" + pickupCourierID + "]";
  }

   

}
