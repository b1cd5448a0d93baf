/*
 * Holds a reply to confirming third-party items, as read from or written to JSON by Gson: a list
 * of mismatch or conflict items, a message, a status code and a report path. Gson's @Expose marks
 * each field, so all four are kept even by a Gson instance that skips unexposed fields.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Response contains both mismatch and conflict list.
 */
public class ConfirmThirdPartyItemsResponse implements Serializable{
	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("ConflictItems")
	private List<MismatchOrConflictItem> mMismatchOrConflictItems = new ArrayList<MismatchOrConflictItem>();
	@Expose
	@SerializedName("Message")
	private String mMessage;
	@Expose
	@SerializedName("Status")
	private int mStatus;
	@Expose
	@SerializedName("ReportPath")
	private String mReportPath;

	public List<MismatchOrConflictItem> getMismatchOrConflictItems() {
		return mMismatchOrConflictItems;
	}

	public void setMismatchOrConflictItems(List<MismatchOrConflictItem> MismatchOrConflictItems) {
		mMismatchOrConflictItems = MismatchOrConflictItems;
	}

	public String getMessage() {
		return mMessage;
	}

	public void setMessage(String Message) {
		mMessage = Message;
	}

	public int getStatus() {
		return mStatus;
	}

	public String getReportPath() {
		return mReportPath;
	}

	public void setReportPath(String mReportPath) {
		this.mReportPath = mReportPath;
	}

	public void setStatus(int Status) {
		mStatus = Status;
	}

	@Override
	public String toString() {
		return "ConfirmThirdPartyItemsResponse[ ConflictItem: " + mMismatchOrConflictItems + ", Message: " + mMessage + "Status: " + mStatus + ", Report path: "+ mReportPath + "]";
	}
}
