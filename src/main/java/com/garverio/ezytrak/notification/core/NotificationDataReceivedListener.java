/*
 * A single callback that passes an integer processing status to whoever implements it.
 */
package com.garverio.ezytrak.notification.core;

public interface NotificationDataReceivedListener {
	public void processNotification(int status);
}
