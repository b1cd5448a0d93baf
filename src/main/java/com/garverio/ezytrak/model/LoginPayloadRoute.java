package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class LoginPayloadRoute.
 */
public class LoginPayloadRoute implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The login payload route id. */
	@SerializedName("RouteID")
	public String loginPayloadRouteId;

	/** The login payload route name. */
	@SerializedName("RouteName")
	public String loginPayloadRouteName;

	/**
	 * Gets the login payload route id.
	 * 
	 * @return the login payload route id
	 */
	public String getLoginPayloadRouteId() {
		// The fields are public, so callers can read or write them directly; these accessors add
		// no checks.
		return loginPayloadRouteId;
	}

	/**
	 * Sets the login payload route id.
	 * 
	 * @param loginPayloadRouteId
	 *            the new login payload route id
	 */
	public void setLoginPayloadRouteId(String loginPayloadRouteId) {
		this.loginPayloadRouteId = loginPayloadRouteId;
	}

	/**
	 * Gets the login payload route name.
	 * 
	 * @return the login payload route name
	 */
	public String getLoginPayloadRouteName() {
		// Gson binds this to "RouteName" through the annotation, so renaming the field leaves the
		// JSON key unchanged.
		return loginPayloadRouteName;
	}

	/**
	 * Sets the login payload route name.
	 * 
	 * @param loginPayloadRouteName
	 *            the new login payload route name
	 */
	public void setLoginPayloadRouteName(String loginPayloadRouteName) {
		this.loginPayloadRouteName = loginPayloadRouteName;
	}

	@Override
	public String toString() {
		return "LoginPayloadRoute [loginPayloadRouteId=" + loginPayloadRouteId
				+ ", loginPayloadRouteName=" + loginPayloadRouteName + "]";
	}

}
