/*
 * Describes one dispatch bag as Gson reads it: bag number, status, seal number, the item numbers
 * packed in it, and a status timestamp. Every field keeps the server's text untouched, and no
 * value is parsed or checked here.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class DispatchBagDetailsResponseModel implements Serializable {

	private static final long serialVersionUID = 1L;

	@SerializedName("BagNumber")
	private String bagNumber;

	@SerializedName("BagStatus")
	private String bagStatus;

	@SerializedName("ItemNumbers")
	private ArrayList<String> itemNumberList;

	@SerializedName("SealNumber")
	private String sealNumber;

	@SerializedName("StatusDateTime")
	private String statusDateTime;

	public String getBagNumber() {
		return bagNumber;
	}

	public void setBagNumber(String bagNumber) {
		this.bagNumber = bagNumber;
	}

	public String getBagStatus() {
		return bagStatus;
	}

	public void setBagStatus(String bagStatus) {
		this.bagStatus = bagStatus;
	}

	public ArrayList<String> getItemNumberList() {
		return itemNumberList;
	}

	public void setItemNumberList(ArrayList<String> itemNumberList) {
		this.itemNumberList = itemNumberList;
	}

	public String getSealNumber() {
		return sealNumber;
	}

	public void setSealNumber(String sealNumber) {
		this.sealNumber = sealNumber;
	}

	public String getStatusDateTime() {
		return statusDateTime;
	}

	public void setStatusDateTime(String statusDateTime) {
		this.statusDateTime = statusDateTime;
	}

	@Override
	public String toString() {
		return "DispatchBagDetailsResponseModel{" +
				"bagNumber='" + bagNumber + '\'' +
				", bagStatus='" + bagStatus + '\'' +
				", itemNumberList=" + itemNumberList +
				", sealNumber='" + sealNumber + '\'' +
				", statusDateTime='" + statusDateTime + '\'' +
				'}';
	}
}
