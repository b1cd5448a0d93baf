/*
 * Pairs an item number with an int reason code for a detained item, each field marked for Gson
 * with @Expose and @SerializedName.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class DetainedItemsMismatchOrConflictItems extends BaseModel {


	@Expose
	@SerializedName("ItemNumber")
	private String mItemNumber;

	@Expose
	@SerializedName("ReasonCode")
	private int mReasonCode;

	public String getmItemNumber() {
		return mItemNumber;
	}

	public void setmItemNumber(String mItemNumber) {
		this.mItemNumber = mItemNumber;
	}

	public int getmReasonCode() {
		return mReasonCode;
	}

	public void setmReasonCode(int mReasonCode) {
		this.mReasonCode = mReasonCode;
	}

	@Override
	public String toString() {
		return "CustomsMismatchOrConflictItems{" +
				"mItemNumber='" + mItemNumber + '\'' +
				", mReasonCode='" + mReasonCode + '\'' +
				'}';
	}
}
