/*
 * Models the reply to a third-party item lookup. A bag or item number, the item list, a message
 * and a status are mapped from JSON, and the scan time and the POD-required flag are set locally.
 * isBagNumber checks the prefix of the number it is given and reads none of this object's fields.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GetThirdPartyItemDetailResponse implements Serializable {
    @Expose
    @SerializedName("BagNumber")
    private String mBagOrItemNumber;

    /**
     * Starts as an empty list, so a reply without an Items key still gives a non-null list;
     * setItems can replace it, even with null.
     */
    @SerializedName("Items")
    @Expose
    private List<ThirdPartyItem> mItems = new ArrayList<>();

    @SerializedName("Message")
    @Expose
    private String mMessage;
   
    //Local Property    
    private Date mScannedTime;

    /**
     * A boxed Integer, so a missing Status stays null, and unboxing it to int would throw.
     */
    @Expose
    @SerializedName("Status")
    private Integer mStatus;
    
    private boolean mIsPODRequired;

    /**
     * 
     * @return
     *     The BagNumber
     */
    public String getBagNumber() {
        return mBagOrItemNumber;
    }

    /**
     * 
     * @param BagNumber
     *     The BagNumber
     */
    public void setBagNumber(String BagNumber) {
        this.mBagOrItemNumber = BagNumber;
    }

    /**
     * 
     * @return
     *     The Items
     */
    public List<ThirdPartyItem> getItems() {
        return mItems;
    }

    /**
     * 
     * @param Items
     *     The Items
     */
    public void setItems(List<ThirdPartyItem> Items) {
        this.mItems = Items;
    }

    /**
     * 
     * @return
     *     The Message
     */
    public String getMessage() {
        return mMessage;
    }

    /**
     * 
     * @param Message
     *     The Message
     */
    public void setMessage(String Message) {
        this.mMessage = Message;
    }

    /**
     * 
     * @return
     *     The Status
     */
    public Integer getStatus() {
        return mStatus;
    }

    /**
     * 
     * @param Status
     *     The Status
     */
    public void setStatus(Integer Status) {
        this.mStatus = Status;
    }

    public Date getScannedTime() {
        return mScannedTime;
    }

    public void setScannedTime(Date mScannedTime) {
        this.mScannedTime = mScannedTime;
    }
    
    /**
     * Case-sensitive: "BAG0012" gives true, while "bag0012", a number without the prefix, or null
     * gives false.
     */
    public boolean isBagNumber(String bagOrItemNumber) {
        
        return bagOrItemNumber != null && bagOrItemNumber.startsWith("BAG");
    }
    
    public boolean isPODRequired() {
		return mIsPODRequired;
	}

	public void setPODRequired(boolean isPODRequired) {
		this.mIsPODRequired = isPODRequired;
	}

}
