/*
 * Pairs an item number, which Gson writes as ItemNumber, with a local timestamp; toString prints
 * both.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class DamageItems extends BaseModel {

	@Expose
	@SerializedName("ItemNumber")
	private String mItemNumber;

	private String mTimestamp;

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

	@Override
	public String toString() {
		return "DamageItems{" +
				"mItemNumber='" + mItemNumber + '\'' +
				", mTimestamp='" + mTimestamp + '\'' +
				'}';
	}
}
