/*
 * Describes one inbound item inside a bag: item number, damage flag, acknowledgement time, GST
 * flag, category, destination and converted GST value map to JSON keys with @Expose. The conflict
 * flag, GST value, item type and currency have no annotation and are kept for local use. The
 * three-argument constructor fills number, damage flag and timestamp and leaves the rest at their
 * defaults.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class InboundItemModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("ItemNumber")
	private String itemNumber;
	@Expose
	@SerializedName("IsDamaged")
	private boolean isDamaged;
	/**
	 * Sent under AckDateTime, not DateTimeStamp.
	 */
	@Expose
	@SerializedName("AckDateTime")
	private String dateTimeStamp;
    @Expose
    @SerializedName("IsGSTPayable")
    private boolean isGSTPayableItem;
	@Expose
	@SerializedName("ItemCategory")
	private String itemCategory;
	@Expose
	@SerializedName("DestinationCountry")
	private String destinationCountry;
    @Expose
    @SerializedName("ConvertedGSTValue")
    private double convertedGSTValue;
	// Non Serializable fields
	private boolean isConflictedItem = false;
	private double itemGSTValue;
	private String itemType;
	private String currencyType;

	/**
	 * Empty constructor for Gson and for callers that fill fields through setters; every field
	 * keeps its default, with isConflictedItem false.
	 */
	public InboundItemModel() {

	}

    public boolean isGSTPayableItem() {
        return isGSTPayableItem;
    }

    public void setGSTPayableItem(boolean GSTPayableItem) {
        isGSTPayableItem = GSTPayableItem;
    }

    public double getConvertedGSTValue() {
        return convertedGSTValue;
    }

    public void setConvertedGSTValue(double convertedGSTValue) {
        this.convertedGSTValue = convertedGSTValue;
    }

	/**
	 * Leaves category, destination, GST fields, item type and currency at null, false or 0.0.
	 */
	public InboundItemModel(String itemNumber, boolean isDamaged, String dateTimeStamp) {
		this.itemNumber = itemNumber;
		this.isDamaged = isDamaged;
		this.dateTimeStamp = dateTimeStamp;
	}

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public boolean isDamaged() {
        return isDamaged;
    }

    public void setIsDamaged(boolean isDamaged) {
        this.isDamaged = isDamaged;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    public String getDestinationCountry() {
        return destinationCountry;
    }

    public void setDestinationCountry(String destinationCountry) {
        this.destinationCountry = destinationCountry;
    }

    public String getDateTimeStamp() {
        return dateTimeStamp;
    }

    public void setDateTimeStamp(String dateTimeStamp) {
        this.dateTimeStamp = dateTimeStamp;
    }

    public boolean isConflictedItem() {
        return isConflictedItem;
    }

    public void setIsConflictedItem(boolean isConflictedItem) {
        this.isConflictedItem = isConflictedItem;
    }

    public double getItemGSTValue() {
        return itemGSTValue;
    }

    /**
     * itemGSTValue and convertedGSTValue are held apart, and neither setter derives one from the
     * other.
     */
    public void setItemGSTValue(double itemGSTValue) {
        this.itemGSTValue = itemGSTValue;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }
}
