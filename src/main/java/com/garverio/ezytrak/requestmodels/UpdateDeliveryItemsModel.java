/*
 * Per-item payload for a delivery update, sent one instance per item inside the Items list of
 * UpdateDeliveryRequestModel. It carries the item's status and reason, consignee and recipient
 * identity details, ATL data, images as strings, payment terminal and transaction data, and
 * destination fields. Gson writes each annotated field under the key in its @SerializedName, so a
 * field can be renamed without changing the JSON.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class UpdateDeliveryItemsModel extends BaseModel implements Serializable{

    private static final long serialVersionUID = 1L;

    @SerializedName("OrderReferenceId")
    @Expose
    public String orderReferenceId;

    @SerializedName("ItemNumber")
    @Expose
    public String itemNumber;

    @SerializedName("FLCode")
    @Expose
    public String FLCode;

    @SerializedName("ATLFlag")
    @Expose
    public String ATLFlag;

    /**
     * Sent under the key StatusID although the field is named statusCode; reasonCode below is sent
     * under ReasonID in the same way.
     */
    @SerializedName("StatusID")
    @Expose
    public String statusCode;

    @SerializedName("ReasonID")
    @Expose
    public String reasonCode;

    @SerializedName("Remarks")
    @Expose
    public String remarks;

    @SerializedName("ConsigneeName")
    @Expose
    public String consigneeName;

    @SerializedName("ConsigneeIC")
    @Expose
    public String consigneeNricpin;

    @SerializedName("ConsigneeICIssueDate")
    @Expose
    public String consigneeNricDateOfIssue;

    @SerializedName("RecipientName")
    @Expose
    public String actualRecipientName;

    @SerializedName("RecipientIC")
    @Expose
    public String actualRecipientNricpin;

    @SerializedName("RecipientICIssueDate")
    @Expose
    public String actualRecipientNricDateOfIssue;

    @SerializedName("RecipientRelationship")
    @Expose
    public String actualRecipientRelationship;

    @SerializedName("RecipientAddressUnitNo")
    @Expose
    public String actualRecipientUnitNumber;

    @SerializedName("RecipientAddressZipCode")
    @Expose
    public String actualRecipientPostalCode;

    @SerializedName("ATLReasonCode")
    @Expose
    public String atlReasonCode;

    @SerializedName("ConsigneeLOAImage")
    @Expose
    public String consigneeImageLoa;

    @SerializedName("ATLInstruction")
    @Expose
    public String atlInstruction;

    @SerializedName("RecipientSignatureImage")
    @Expose
    public String actualRecipientSignature;

    @SerializedName("CNANumber")
    @Expose
    public String cnaNumber;

    @SerializedName("CustomerRating")
    @Expose
    public String customerRating;

    @SerializedName("ATLDetail")
    @Expose
    public ATLDetail aTLDetail;

    /**
     * Created eagerly so callers can fill in collected amounts without a null check, and the
     * AmountCollected object appears in the JSON unless it is replaced with null.
     */
    @SerializedName("AmountCollected")
    @Expose
	public UpdateDeliveryAmountCollected updateDeliveryAmountCollected = new UpdateDeliveryAmountCollected();

    @SerializedName("AmountEachChargeType")
    public String amountEachChargeType;
    
    @SerializedName("ChargesType")
    public String chargesType;

    /**
     * Several photos travel as one JSON array; a default Gson omits a null list rather than
     * sending an empty one.
     */
    @SerializedName("AttemptPhotoImage")
    @Expose
    public ArrayList<String> attemptPhotoImage;
    
    @SerializedName("DestinationCode")
    @Expose
    public String destinationCode;

    @SerializedName("DLBNumber")
    @Expose
    public String deliveryDLBNumber;

    @SerializedName("PopStation")
    @Expose
    public String popStation;
	
	@SerializedName("TerminalID")
    @Expose
	public String paymentTerminalID;

	@SerializedName("TransactionReference")
	@Expose
	public String transactionReferenceNumber;

	/**
	 * These three fields have no annotations, so Gson uses the field names as keys and an
	 * Expose-only Gson skips them; isPlanned is a primitive that starts at 0 and is never null.
	 */
	public String etaLatitude;
	public String etaLongitude;
	public int isPlanned;
	
	@SerializedName("Quantity")
	@Expose
	public String quantity;

}
