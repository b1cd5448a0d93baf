package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

/**
 * The Class LogOffModel.
 */
public class LogOffModel extends BaseModel{
	
	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The log off message. */
	@SerializedName("Message")
	private String logOffMessage;
	
	/** The log off paylod. */
	@SerializedName("Payload")
	private LoginPayload logOffPaylod;
	
	/** The log off status. */
	@SerializedName("Status")
	private int logOffStatus;

	/**
	 * Gets the log off message.
	 * 
	 * @return the log off message
	 */
	public String getLogOffMessage() {
		// Holds the "Message" key of the log-off response; null when the response leaves it out.
		return logOffMessage;
	}

	/**
	 * Sets the log off message.
	 * 
	 * @param logOffMessage
	 *            the new log off message
	 */
	public void setLogOffMessage(String logOffMessage) {
		this.logOffMessage = logOffMessage;
	}

	/**
	 * Gets the log off paylod.
	 * 
	 * @return the log off paylod
	 */
	public LoginPayload getLogOffPaylod() {
		// Log-off responses parse their "Payload" into the same LoginPayload type used for login,
		// so a change to that class alters both.
		return logOffPaylod;
	}

	/**
	 * Sets the log off paylod.
	 * 
	 * @param logOffPaylod
	 *            the new log off paylod
	 */
	public void setLogOffPaylod(LoginPayload logOffPaylod) {
		this.logOffPaylod = logOffPaylod;
	}

	/**
	 * Gets the log off status.
	 * 
	 * @return the log off status
	 */
	public int getLogOffStatus() {
		// Gson leaves this at 0 when the response has no "Status" key, so a zero here cannot be
		// told apart from a missing status.
		return logOffStatus;
	}

	/**
	 * Sets the log off status.
	 * 
	 * @param logOffStatus
	 *            the new log off status
	 */
	public void setLogOffStatus(int logOffStatus) {
		this.logOffStatus = logOffStatus;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		// Builds on the payload's own toString, so this text grows with every field that class
		// prints.
		return "LogOffModel [logOffMessage=" + logOffMessage + ", logOffPaylod="
				+ logOffPaylod + ", logOffStatus=" + logOffStatus + "]";
	}

}
