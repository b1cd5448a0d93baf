package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class MasterClosedTransitAccount.
 */
public class MasterClosedTransitAccount implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The m account number. */
	@SerializedName("AccountNumber")
	private String mAccountNumber;

	/** The m service type code. */
	@SerializedName("ServiceTypeCode")
	private String mServiceTypeCode;

	/**
	 * Gets the account number.
	 * 
	 * @return the account number
	 */
	public String getAccountNumber() {
		// Filled from "AccountNumber"; null when the response omits it, since no default is set.
		return mAccountNumber;
	}

	/**
	 * Sets the account number.
	 * 
	 * @param accountNumber
	 *            the new account number
	 */
	public void setAccountNumber(String accountNumber) {
		this.mAccountNumber = accountNumber;
	}

	/**
	 * Gets the service type code.
	 * 
	 * @return the service type code
	 */
	public String getServiceTypeCode() {
		// Filled from "ServiceTypeCode", with the same null rule.
		return mServiceTypeCode;
	}

	/**
	 * Sets the service type code.
	 * 
	 * @param serviceTypeCode
	 *            the new service type code
	 */
	public void setServiceTypeCode(String serviceTypeCode) {
		this.mServiceTypeCode = serviceTypeCode;
	}

	@Override
	public String toString() {
		// The text starts with "MasterClosedTransitAccountList{", not the plain class name, so
		// that label is what this method prints.
		return "MasterClosedTransitAccountList{"
				+ "mAccountNumber='" + mAccountNumber + '\'' + ", mServiceTypeCode='"
				+ mServiceTypeCode + '\'' + '}';
	}
}
