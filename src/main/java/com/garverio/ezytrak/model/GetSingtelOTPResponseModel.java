/*
 * Carries the reply to an OTP request: a message, the OTP string, its OTP date and a numeric
 * status, which Gson maps from the JSON keys Message, OTP, OTPDate and Status.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GetSingtelOTPResponseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	@SerializedName("Message")
	private String message;
	@SerializedName("OTP")
	private String customerOTP;
	/**
	 * The OTP date stays a plain string, and nothing here parses it into a date type, so callers
	 * must read its format themselves.
	 */
	@SerializedName("OTPDate")
	private String validOTPDate;
	/**
	 * A primitive int, so a reply without a Status key reads as 0 rather than null.
	 */
	@SerializedName("Status")
	private int status;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCustomerOTP() {
		return customerOTP;
	}

	public void setCustomerOTP(String customerOTP) {
		this.customerOTP = customerOTP;
	}

	public String getValidOTPDate() {
		return validOTPDate;
	}

	public void setValidOTPDate(String validOTPDate) {
		this.validOTPDate = validOTPDate;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public String toString() {
		return "GetSingtelOTPResponseModel{" +
				"message='" + message + '\'' +
				", customerOTP='" + customerOTP + '\'' +
				", validOTPDate='" + validOTPDate + '\'' +
				", status=" + status +
				'}';
	}
}
