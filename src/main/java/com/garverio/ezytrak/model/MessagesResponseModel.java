/*
 * Models a messages response. Gson fills the message, payload and integer status from JSON, while
 * the text, status, received and sent times and ID are plain fields set by callers. The payload
 * stays a string, so the caller must parse any nested content separately.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model class for SinpostMessages.
 */
public class MessagesResponseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	@SerializedName("Message") private String messageResponseMessage;
	@SerializedName("Payload") private String messageResponsePayload;
	/**
	 * This is an int, so a response without a Status key reads as 0 rather than null.
	 */
	@SerializedName("Status") private int messageResponseStatus;
	/**
	 * These five fields have no SerializedName, so Gson by default uses their Java names as keys.
	 * messageStatus is a string and is separate from the int messageResponseStatus.
	 */
	private String messageText, messageStatus, messageReceivedDateTime, messageSentDateTime, messageId;

	public String getMessageResponseMessage() {
		return messageResponseMessage;
	}

	public void setMessageResponseMessage(String messageResponseMessage) {
		this.messageResponseMessage = messageResponseMessage;
	}

	public String getMessageResponsePayload() {
		return messageResponsePayload;
	}

	public void setMessageResponsePayload(String messageResponsePayload) {
		this.messageResponsePayload = messageResponsePayload;
	}

	public int getMessageResponseStatus() {
		return messageResponseStatus;
	}

	public void setMessageResponseStatus(int messageResponseStatus) {
		this.messageResponseStatus = messageResponseStatus;
	}

	public String getMessageText() {
		return messageText;
	}

	public void setMessageText(String messageText) {
		this.messageText = messageText;
	}

	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

	public String getMessageReceivedDateTime() {
		return messageReceivedDateTime;
	}

	public void setMessageReceivedDateTime(String messageReceivedDateTime) {
		this.messageReceivedDateTime = messageReceivedDateTime;
	}

	public String getMessageSentDateTime() {
		return messageSentDateTime;
	}

	public void setMessageSentDateTime(String messageSentDateTime) {
		this.messageSentDateTime = messageSentDateTime;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	@Override
	public String toString() {
		// Lists all eight fields in declaration order, including the five without a
		// SerializedName.
		return "MessagesResponseModel [messageResponseMessage="
				+ messageResponseMessage + ", messageResponsePayload="
				+ messageResponsePayload + ", messageResponseStatus="
				+ messageResponseStatus + ", messageText=" + messageText
				+ ", messageStatus=" + messageStatus
				+ ", messageReceivedDateTime=" + messageReceivedDateTime
				+ ", messageSentDateTime=" + messageSentDateTime
				+ ", messageId=" + messageId + "]";
	}
}
