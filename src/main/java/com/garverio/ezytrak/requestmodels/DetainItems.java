/*
 * Describes one detained item for Gson: a GST flag, an RC seal number, an item number, and a
 * timestamp written as StatusDateTime, plus a local isInvalid flag. Equality and hashing rest on
 * the item number alone, so sets and maps treat two entries with the same number as one.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class DetainItems extends BaseModel implements Serializable {

	@Expose
	@SerializedName("GST")
	private boolean mGST;

	@Expose
	@SerializedName("RCSealNumber")
	private String mRCSealNumber;

	@Expose
	@SerializedName("ItemNumber")
	private String mItemNumber;

	@Expose
	@SerializedName("StatusDateTime")
	private String mTimestamp;
	
	private boolean isInvalid;
	
	
	

	public boolean ismGST() {
		return mGST;
	}

	public void setmGST(boolean mGST) {
		this.mGST = mGST;
	}

	public String getmRCSealNumber() {
		return mRCSealNumber;
	}

	public void setmRCSealNumber(String mRCSealNumber) {
		this.mRCSealNumber = mRCSealNumber;
	}

	public String getmItemNumber() {
		return mItemNumber;
	}

	public void setmItemNumber(String mItemNumber) {
		this.mItemNumber = mItemNumber;
	}

	public String getmTimestamp() {
		return mTimestamp;
	}

	public void setmTimestamp(String mTimestamp) {
		this.mTimestamp = mTimestamp;
	}
	
	
      
    /**
     * @return the isInvalid
     */
    public boolean isInvalid()
    {
        return isInvalid;
    }

    /**
     * @param isInvalid the isInvalid to set
     */
    public void setIsInvalid(boolean isInvalid)
    {
        this.isInvalid = isInvalid;
    }

    @Override
	public String toString() {
		return "DetainItems{" +
				"mGST=" + mGST +
				", mRCSealNumber='" + mRCSealNumber + '\'' +
				", mItemNumber='" + mItemNumber + '\'' +
				", mTimestamp='" + mTimestamp + '\'' +
				'}';
	}

	/**
	 * Uses only mItemNumber, matching equals, so the item number must be non-null before an
	 * instance is hashed.
	 */
	@Override
	public int hashCode() {
		return mItemNumber.hashCode();
	}

	/**
	 * Two items numbered 123 are equal even if their GST flags or seal numbers differ; both sides
	 * need a non-null item number.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DetainItems)) return false;
		DetainItems mdc = (DetainItems) obj;
		return mdc.mItemNumber.equals(mItemNumber);
	}
}
