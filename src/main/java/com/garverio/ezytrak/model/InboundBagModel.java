/*
 * Describes one inbound bag and its items for Gson: bag number, check digit, item count,
 * destination, dates, doc type, category, type and note map to fixed JSON keys, and
 * itemDetailsList nests one InboundItemModel per item. Fields marked @Expose are the ones kept
 * when Gson is set to require that annotation. destinationCountryCode and mailSubclass carry only
 * a key name, while ackDate and isBagDetailsSaved carry neither, so they are reached through their
 * accessors and Java serialization. deviceType starts as "m" and has no accessor here.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.ArrayList;

public class InboundBagModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ackDate;
	/**
	 * Read from NumberOfItems and stored on its own, so it is not derived from the size of
	 * itemDetailsList.
	 */
	@Expose
	@SerializedName("NumberOfItems")
	private int noOfItems;
	@Expose
	@SerializedName("BagNumber")
	private String bagLabel;
	/**
	 * The field name starts with a capital letter, and getCheckDigit and setCheckDigit are its
	 * accessors.
	 */
	@Expose
	@SerializedName("CheckDigit")
	private String CheckDigit;
	@Expose
	@SerializedName("DestinationCountry")
	private String destinationCountry;
	@SerializedName("DestinationCountryCode")
	private String destinationCountryCode;
    @Expose
	@SerializedName("DispatchDate")
	private String dispatchDate;
	@Expose
	@SerializedName("DocType")
	private String docType;

	@Expose
	@SerializedName("ItemCategory")
	private String itemCategory;
	@Expose
	@SerializedName("ItemType")
	private String itemType;
	@Expose
	@SerializedName("VerificationNote")
	private String vn;
	@Expose
	@SerializedName("ItemDetailList")
	private ArrayList<InboundItemModel> itemDetailsList;
	@SerializedName("MailSubClass")
	private String mailSubclass;
	/**
	 * Sent under DeviceType, and with no setter in this class the value stays "m" unless
	 * deserialization overwrites it.
	 */
	@Expose
	@SerializedName("DeviceType")
	private String deviceType = "m";

	// index for valid mail subclass
	public static final int MAIL_SUBCLASS_START_INDEX = 13;
	/**
	 * With String.substring, bounds of 13 and 15 select the two characters at positions 13 and 14.
	 */
	public static final int MAIL_SUBCLASS_END_INDEX = 15;
	/**
	 * Position 12 lies just before that range.
	 */
	public static final int TRANSPORT_INDEX = 12;

    /**
     * Has no Gson annotation and holds a local flag set through setIsBagDetailsSaved.
     */
    private boolean isBagDetailsSaved;


    public boolean isBagDetailsSaved() {
        return isBagDetailsSaved;
    }

    public void setIsBagDetailsSaved(boolean isBagDetailsSaved) {
        this.isBagDetailsSaved = isBagDetailsSaved;
    }

    public String getMailSubclass() {
        return mailSubclass;
    }

    public void setMailSubclass(String mailSubclass) {
        this.mailSubclass = mailSubclass;
    }

	/**
	 * @return the mItemDetailsList
	 */
	public ArrayList<InboundItemModel> getItemDetailsList() {
		// Returns the stored list rather than a copy, so edits by the caller change this bag's
		// items.
		return itemDetailsList;
	}

	/**
	 * @param mItemDetailsList
	 *            the mItemDetailsList to set
	 */
	public void setItemDetailsList(ArrayList<InboundItemModel> mItemDetailsList) {
		this.itemDetailsList = mItemDetailsList;
	}

	/**
	 * @return the bagLabel
	 */
	public String getBagLabel() {
		return bagLabel;
	}

	/**
	 * @param bagLabel
	 *            the bagLabel to set
	 */
	public void setBagLabel(String bagLabel) {
		this.bagLabel = bagLabel;
	}

	/**
	 * @return the checkDigit
	 */
	public String getCheckDigit() {
		return CheckDigit;
	}

	/**
	 * @param checkDigit
	 *            the checkDigit to set
	 */
	public void setCheckDigit(String checkDigit) {
		this.CheckDigit = checkDigit;
	}

	public String getItemCategory() {
		return itemCategory;
	}

	public void setItemCategory(String itemCategory) {
		this.itemCategory = itemCategory;
	}

	/**
	 * @return the destinationCountry
	 */
	public String getDestinationCountry() {
		return destinationCountry;
	}

	/**
	 * @param destinationCountry
	 *            the destinationCountry to set
	 */
	public void setDestinationCountry(String destinationCountry) {
		this.destinationCountry = destinationCountry;
	}

	public String getVn() {
		return vn;
	}

	public void setVn(String vn) {
		this.vn = vn;
	}

	public String getDocType() {
		return docType;
	}

	public void setDocType(String docType) {
		this.docType = docType;
	}

	public String getItemType() {
		return itemType;
	}

	public void setItemType(String itemType) {
		this.itemType = itemType;
	}

    public String getAckDate() {
        return ackDate;
    }

    public void setAckDate(String ackDate) {
        this.ackDate = ackDate;
    }

	public String getDispatchDate() {
		return dispatchDate;
	}

	public void setDispatchDate(String dispatchDate) {
		this.dispatchDate = dispatchDate;
	}

	public int getNoOfItems() {
		return noOfItems;
	}

	public void setNoOfItems(int noOfItems) {
		this.noOfItems = noOfItems;
	}

	public String getDestinationCountryCode() {
		return destinationCountryCode;
	}

	public void setDestinationCountryCode(String destinationCountryCode) {
		this.destinationCountryCode = destinationCountryCode;
	}

	@Override
	public String toString() {
		// Leaves out destinationCountryCode and isBagDetailsSaved, and prints the item list
		// through ArrayList.toString, which calls each item's own toString.
		return "InboundBagModel{" +
				"ackDate='" + ackDate + '\'' +
				", noOfItems=" + noOfItems +
				", bagLabel='" + bagLabel + '\'' +
				", CheckDigit='" + CheckDigit + '\'' +
				", destinationCountry='" + destinationCountry + '\'' +
				", dispatchDate='" + dispatchDate + '\'' +
				", docType='" + docType + '\'' +
				", itemCategory='" + itemCategory + '\'' +
				", itemType='" + itemType + '\'' +
				", vn='" + vn + '\'' +
				", itemDetailsList=" + itemDetailsList +
				", mailSubclass='" + mailSubclass + '\'' +
				", deviceType='" + deviceType + '\'' +
				'}';
	}
}
