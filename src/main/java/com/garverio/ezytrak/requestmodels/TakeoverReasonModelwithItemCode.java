/*
 * Describes one item in a takeover request as an item number, a reason and remarks, which Gson
 * maps to ItemNumber, Reason and Remarks. The constructor fills the first two, and remarks stay
 * null until setmRemarks is called.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class TakeoverReasonModelwithItemCode extends BaseModel implements Serializable{
	
	private static final long serialVersionUID = 1L;
	
	public TakeoverReasonModelwithItemCode(String itemNumber, String reason) {
		super();
		this.mItemNumber = itemNumber;
		this.mReason = reason;
	}
	@Expose
	@SerializedName("ItemNumber")
	private String mItemNumber;
	@Expose
	@SerializedName("Reason")
	private String mReason;
	/**
	 * Gson leaves null fields out by default, so Remarks is absent from the JSON unless it has
	 * been set.
	 */
	@Expose
	@SerializedName("Remarks")
	private String mRemarks;
	
	public String getmItemNumber() {
		return mItemNumber;
	}
	public void setmItemNumber(String mItemNumber) {
		this.mItemNumber = mItemNumber;
	}
	public String getmReason() {
		return mReason;
	}
	public void setmReason(String mReason) {
		this.mReason = mReason;
	}
	public String getmRemarks() {
		return mRemarks;
	}
	public void setmRemarks(String mRemarks) {
		this.mRemarks = mRemarks;
	}


}
