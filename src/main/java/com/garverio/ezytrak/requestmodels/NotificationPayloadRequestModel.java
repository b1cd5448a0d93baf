/*
 * Holds a notification payload: request id, message, status, a list of items, an action id,
 * timestamp, and login, token, device and user login ids. Unlike the request models built with
 * @Expose, its fields carry at most @SerializedName, with lowercase-first keys. A Gson instance
 * built with excludeFieldsWithoutExposeAnnotation would skip every field here. Items are
 * NotificationPayloadItemsModel objects whose text is trimmed when read.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.ArrayList;

public class NotificationPayloadRequestModel extends BaseModel {

	private static final long serialVersionUID = 1L;

	@SerializedName("requestID")
	private String notificationPayloadRequestId;
    private String notificationPayloadStatus;
	@SerializedName("message")
	private String notificationPayloadMessage;
    /**
     * Each element of the "items" array becomes one NotificationPayloadItemsModel. A missing key
     * leaves the list null, so callers must check before iterating.
     */
    @SerializedName("items")
    private ArrayList<NotificationPayloadItemsModel> notificationPayloadItems;
    /**
     * A primitive int, so an absent "actionID" reads as 0 and cannot be told apart from an
     * explicit 0.
     */
    @SerializedName("actionID")
	private int notificationPayloadActionID;
	@SerializedName("dateTimeStamp")
	private String notificationPayloadDateStamp;
	@SerializedName("loginID")
	private String notificationPayloadLoginId;
	@SerializedName("tokenID")
	private String notificationPayloadTokenId;
	@SerializedName("deviceID")
	private String notificationPayloadDeviceId;
	/**
	 * Kept apart from the login id: the payload carries both a "loginID" and a "userLoginID" key,
	 * each mapped to its own field.
	 */
	@SerializedName("userLoginID")
	private String notificationPayloadUserLoginId;

    public String getNotificationPayloadStatus() { return notificationPayloadStatus; }

    public void setNotificationPayloadStatus(String notificationPayloadStatus) {
        this.notificationPayloadStatus = notificationPayloadStatus;
    }

    public String getNotificationPayloadRequestId() {
		return notificationPayloadRequestId;
	}

	public void setNotificationPayloadRequestId(String notificationPayloadRequestId) {
		this.notificationPayloadRequestId = notificationPayloadRequestId;
	}

	public String getNotificationPayloadMessage() {
		return notificationPayloadMessage;
	}

	public void setNotificationPayloadMessage(String notificationPayloadMessage) {
		this.notificationPayloadMessage = notificationPayloadMessage;
	}

	/**
	 * Returns the stored list itself. Item text is trimmed only when each item's getter is called.
	 */
	public ArrayList<NotificationPayloadItemsModel> getNotificationPayloadItems() {
		return notificationPayloadItems;
	}

	public void setNotificationPayloadItems(
			ArrayList<NotificationPayloadItemsModel> notificationPayloadItems) {
		this.notificationPayloadItems = notificationPayloadItems;
	}

	public int getNotificationPayloadActionID() {
		return notificationPayloadActionID;
	}

	public void setNotificationPayloadActionID(int notificationPayloadActionID) {
		this.notificationPayloadActionID = notificationPayloadActionID;
	}

	public String getNotificationPayloadDateStamp() {
		return notificationPayloadDateStamp;
	}

	public void setNotificationPayloadDateStamp(String notificationPayloadDateStamp) {
		this.notificationPayloadDateStamp = notificationPayloadDateStamp;
	}

	public String getNotificationPayloadLoginId() {
		return notificationPayloadLoginId;
	}

	public void setNotificationPayloadLoginId(String notificationPayloadLoginId) {
		this.notificationPayloadLoginId = notificationPayloadLoginId;
	}

	public String getNotificationPayloadTokenId() {
		return notificationPayloadTokenId;
	}

	public void setNotificationPayloadTokenId(String notificationPayloadTokenId) {
		this.notificationPayloadTokenId = notificationPayloadTokenId;
	}

	public String getNotificationPayloadDeviceId() {
		return notificationPayloadDeviceId;
	}

	public void setNotificationPayloadDeviceId(String notificationPayloadDeviceId) {
		this.notificationPayloadDeviceId = notificationPayloadDeviceId;
	}

	public String getNotificationPayloadUserLoginId() {
		return notificationPayloadUserLoginId;
	}

	public void setNotificationPayloadUserLoginId(
			String notificationPayloadUserLoginId) {
		this.notificationPayloadUserLoginId = notificationPayloadUserLoginId;
	}

	/**
	 * Fields are listed in an order different from their declaration, starting with the action id.
	 * The items list prints through each item's own toString, which shows the stored value
	 * untrimmed if Gson filled it.
	 */
	@Override
	public String toString() {
		return "NotificationPayloadRequestModel [notificationPayloadActionID="
				+ notificationPayloadActionID + ", notificationPayloadDateStamp="
				+ notificationPayloadDateStamp + ", notificationPayloadLoginId="
				+ notificationPayloadLoginId + ", notificationPayloadRequestId="
				+ notificationPayloadRequestId + ", notificationPayloadTokenId="
				+ notificationPayloadTokenId + ", notificationPayloadDeviceId="
				+ notificationPayloadDeviceId + ", notificationPayloadUserLoginId="
				+ notificationPayloadUserLoginId + ", notificationPayloadItems="
				+ notificationPayloadItems + ", notificationPayloadMessage="
				+ notificationPayloadMessage + ", notificationPayloadStatus="
                + notificationPayloadStatus + "]";
	}

	
}
