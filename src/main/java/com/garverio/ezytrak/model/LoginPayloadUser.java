package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class LoginPayloadUser.
 */
public class LoginPayloadUser implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The login payload user courier id. */
	@SerializedName("CourierID")
	private String loginPayloadUserCourierId;

	/** The login payload user full name. */
	@SerializedName("FullName")
	private String loginPayloadUserFullName;

	/** The login payload user role. */
	@SerializedName("Role")
	private String loginPayloadUserRole;

	/** The login payload email id. */
	@SerializedName("EmailId")
	private String loginPayloadEmailId;
	
	/** The Courier Reference ID. */
	@SerializedName("CourierReferenceID")
	private String CourierReferenceID;

	@SerializedName("CourierWwwAuthenticate")
	private String CourierWwwAuthenticate;
	
	/**
	 * The key keeps the exact "ETA_ClientSecretKey" spelling, underscore included; it must match
	 * the response key exactly.
	 */
	@SerializedName("ETA_ClientSecretKey")
	private String ETA_ClientSecretKey;
	
	/**
	 * Gets the login payload user courier id.
	 * 
	 * @return the login payload user courier id
	 */
	public String getLoginPayloadUserCourierId() {
		// All fields start null and stay null when their key is missing from the response; no
		// setter checks its input.
		return loginPayloadUserCourierId;
	}

	/**
	 * Sets the login payload user courier id.
	 * 
	 * @param loginPayloadUserCourierId
	 *            the new login payload user courier id
	 */
	public void setLoginPayloadUserCourierId(String loginPayloadUserCourierId) {
		this.loginPayloadUserCourierId = loginPayloadUserCourierId;
	}

	/**
	 * Gets the login payload user full name.
	 * 
	 * @return the login payload user full name
	 */
	public String getLoginPayloadUserFullName() {
		return loginPayloadUserFullName;
	}

	/**
	 * Sets the login payload user full name.
	 * 
	 * @param loginPayloadUserFullName
	 *            the new login payload user full name
	 */
	public void setLoginPayloadUserFullName(String loginPayloadUserFullName) {
		this.loginPayloadUserFullName = loginPayloadUserFullName;
	}

	/**
	 * Gets the login payload user role.
	 * 
	 * @return the login payload user role
	 */
	public String getLoginPayloadUserRole() {
		return loginPayloadUserRole;
	}

	/**
	 * Sets the login payload user role.
	 * 
	 * @param loginPayloadUserRole
	 *            the new login payload user role
	 */
	public void setLoginPayloadUserRole(String loginPayloadUserRole) {
		this.loginPayloadUserRole = loginPayloadUserRole;
	}

	/**
	 * Gets the login payload email id.
	 * 
	 * @return the login payload email id
	 */
	public String getLoginPayloadEmailId() {
		return loginPayloadEmailId;
	}

	/**
	 * Sets the login payload email id.
	 * 
	 * @param loginPayloadEmailId
	 *            the new login payload email id
	 */
	public void setLoginPayloadEmailId(String loginPayloadEmailId) {
		this.loginPayloadEmailId = loginPayloadEmailId;
	}

	/**
	 * @return the eTA_ClientSecretKey
	 */
	public String getETA_ClientSecretKey() {
		return ETA_ClientSecretKey;
	}

	/**
	 * @param eTA_ClientSecretKey the eTA_ClientSecretKey to set
	 */
	public void setETA_ClientSecretKey(String eTA_ClientSecretKey) {
		// The parameter differs from the field only by the case of its first letter, so the bare
		// name on the left is the field.
		ETA_ClientSecretKey = eTA_ClientSecretKey;
	}

	public String getCourierReferenceID() {
		return CourierReferenceID;
	}

	public void setCourierReferenceID(String courierReferenceID) {
		CourierReferenceID = courierReferenceID;
	}
	
	public String getCourierWwwAuthenticate() {
		return CourierWwwAuthenticate;
	}

	public void setCourierWwwAuthenticate(String CourierWwwAuthenticate) {
		// Here parameter and field share one name, so "this." is needed; without it the parameter
		// would be assigned to itself.
		this.CourierWwwAuthenticate = CourierWwwAuthenticate;
	}
	
	@Override
	public String toString() {
		return "LoginPayloadUser [loginPayloadUserCourierId="
				+ loginPayloadUserCourierId + ", loginPayloadUserFullName="
				+ loginPayloadUserFullName + ", loginPayloadUserRole="
				+ loginPayloadUserRole + ", loginPayloadEmailId="
				+ loginPayloadEmailId + ", CourierReferenceID="
				+ CourierReferenceID + ",CourierWwwAuthenticate="+ CourierWwwAuthenticate + 
				",ETA_ClientSecretKey="+ ETA_ClientSecretKey + "]";
	}

}
