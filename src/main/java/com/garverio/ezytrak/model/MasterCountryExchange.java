package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class MasterCountryExchange.
 */
public class MasterCountryExchange implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The m country code. */
	@SerializedName("CountryCode")
	private String mCountryCode;

	/** The m exchange code. */
	@SerializedName("ExchangeCode")
	private String mExchangeCode;

	/** The m exchange desc. */
	@SerializedName("ExchangeDesc")
	private String mExchangeDesc;

	/**
	 * Gets the country code.
	 * 
	 * @return the country code
	 */
	public String getCountryCode() {
		// Each field is null when its key is missing from the response; the setters store values
		// without checks.
		return mCountryCode;
	}

	/**
	 * Sets the country code.
	 * 
	 * @param countryCode
	 *            the new country code
	 */
	public void setCountryCode(String countryCode) {
		this.mCountryCode = countryCode;
	}

	/**
	 * Gets the exchange code.
	 * 
	 * @return the exchange code
	 */
	public String getExchangeCode() {
		// ExchangeCode and ExchangeDesc are separate keys; nothing here keeps them consistent with
		// each other.
		return mExchangeCode;
	}

	/**
	 * Sets the exchange code.
	 * 
	 * @param exchangeCode
	 *            the new exchange code
	 */
	public void setExchangeCode(String exchangeCode) {
		this.mExchangeCode = exchangeCode;
	}

	/**
	 * Gets the exchange desc.
	 * 
	 * @return the exchange desc
	 */
	public String getExchangeDesc() {
		return mExchangeDesc;
	}

	/**
	 * Sets the exchange desc.
	 * 
	 * @param exchangeDesc
	 *            the new exchange desc
	 */
	public void setExchangeDesc(String exchangeDesc) {
		this.mExchangeDesc = exchangeDesc;
	}

	@Override
	public String toString() {
		// The text starts with "MasterCountryExchangeList{" rather than the class name.
		return "MasterCountryExchangeList{"
				+ "mCountryCode='" + mCountryCode + '\'' + ", mExchangeCode='" + mExchangeCode + '\''
				+ ", mExchangeDesc='" + mExchangeDesc + '\'' + '}';
	}
}
