/*
 * Holds a pull response's PushNotification array as a list of NotificationPayloadRequestModel
 * entries; toString prints the list through the list's own toString.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.requestmodels.NotificationPayloadRequestModel;

import java.io.Serializable;
import java.util.ArrayList;

public class PullResponsePayload implements Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 * This is null when the PushNotification key is absent, while an empty JSON array gives an
	 * empty list, so callers must check for null before iterating.
	 */
	@SerializedName("PushNotification")
	private ArrayList<NotificationPayloadRequestModel> pushNotificationList;

	public ArrayList<NotificationPayloadRequestModel> getPushNotificationList() {
		return pushNotificationList;
	}

	public void setPushNotificationList(
			ArrayList<NotificationPayloadRequestModel> pushNotificationList) {
		this.pushNotificationList = pushNotificationList;
	}

	@Override
	public String toString() {
		return "PullResponsePayload [pushNotificationList="
				+ pushNotificationList + "]";
	}
	
	
}
