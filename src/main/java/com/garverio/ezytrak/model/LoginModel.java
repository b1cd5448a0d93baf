package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class LoginModel.
 */
public class LoginModel implements Serializable{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The login message. */
	@SerializedName("Message")
	private String loginMessage;
	
	/** The login paylod. */
	@SerializedName("Payload")
	private LoginPayload loginPaylod;
	
	/** The login status. */
	@SerializedName("Status")
	private int loginStatus;

	/**
	 * Gets the login message.
	 * 
	 * @return the login message
	 */
	public String getLoginMessage() {
		// Uses the same "Message", "Payload" and "Status" keys as LogOffModel; only the Java names
		// differ.
		return loginMessage;
	}

	/**
	 * Sets the login message.
	 * 
	 * @param loginMessage
	 *            the new login message
	 */
	public void setLoginMessage(String loginMessage) {
		this.loginMessage = loginMessage;
	}

	/**
	 * Gets the login paylod.
	 * 
	 * @return the login paylod
	 */
	public LoginPayload getLoginPaylod() {
		// Null when the response carries no "Payload" key, since the field has no default object.
		return loginPaylod;
	}

	/**
	 * Sets the login paylod.
	 * 
	 * @param loginPaylod
	 *            the new login paylod
	 */
	public void setLoginPaylod(LoginPayload loginPaylod) {
		this.loginPaylod = loginPaylod;
	}

	/**
	 * Gets the login status.
	 * 
	 * @return the login status
	 */
	public int getLoginStatus() {
		// Stays 0 when the "Status" key is absent from the JSON, since the field is a primitive
		// int.
		return loginStatus;
	}

	/**
	 * Sets the login status.
	 * 
	 * @param loginStatus
	 *            the new login status
	 */
	public void setLoginStatus(int loginStatus) {
		this.loginStatus = loginStatus;
	}

	/**
	 * To string.
	 * 
	 * @return the string
	 */
	@Override
	public String toString() {
		return "LoginModel [loginMessage=" + loginMessage + ", loginPaylod="
				+ loginPaylod + ", loginStatus=" + loginStatus + "]";
	}
}
