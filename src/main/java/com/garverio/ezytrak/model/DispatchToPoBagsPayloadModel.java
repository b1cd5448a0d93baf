package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Carries one bag number and its item count, both held as text.
 */
public class DispatchToPoBagsPayloadModel implements Serializable{

	@SerializedName("BagNumber")
	private String bagNumbers;

	@SerializedName("ItemCount")
	private String itemCount;

	public String getBagNumbers() {
		return bagNumbers;
	}

	public void setBagNumbers(String bagNumbers) {
		this.bagNumbers = bagNumbers;
	}

	public String getItemCount() {
		return itemCount;
	}

	public void setItemCount(String itemCount) {
		this.itemCount = itemCount;
	}

	@Override
	public String toString() {
		return "DispatchToPoBagsPayloadModel{" +
				"bagNumbers=" + bagNumbers +
				", itemCount='" + itemCount + '\'' +
				'}';
	}
}
