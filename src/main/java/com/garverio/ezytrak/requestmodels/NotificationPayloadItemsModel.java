/*
 * Holds one item string from a notification payload under the key "item", trimming whitespace both
 * when it is set and when it is read.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class NotificationPayloadItemsModel extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Gson fills this field directly and bypasses the setter. Input such as " A1 " is stored as is
	 * and becomes "A1" only through the getter. If "item" is absent the field stays null and the
	 * getter throws NullPointerException.
	 */
	@SerializedName("item")
	private String notificationPayloadItemsNumber;

	public String getNotificationPayloadItemsNumber() {
		return notificationPayloadItemsNumber.trim();
	}

	public void setNotificationPayloadItemsNumber(String notificationPayloadItemsNumber) {
		// A null argument throws NullPointerException from trim.
		this.notificationPayloadItemsNumber = notificationPayloadItemsNumber.trim();
	}

	@Override
	public String toString() {
		return "NotificationPayloadItemsModel [notificationPayloadItemsNumber="
				+ notificationPayloadItemsNumber + "]";
	}

	
	
	
}
