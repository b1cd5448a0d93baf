package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The Class LoginPayload.
 */
public class LoginPayload implements Serializable {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The login payload drs. */
	@SerializedName("DRS")
	private DrsDetails loginPayloadDrs = new DrsDetails();

	/**
	 * No default value here, unlike the other collections, so this list is null whenever the
	 * response omits "ScreenCode".
	 */
	@SerializedName("ScreenCode")
	private ArrayList<Integer> screenCode;
	/** The login payload route. */
	@SerializedName("Routes")
	private ArrayList<LoginPayloadRoute> LoginPayloadRoute = new ArrayList<LoginPayloadRoute>();

	/** The login payload route id. */
	@SerializedName("RouteID")
	private String loginPayloadRouteId;

	/** The login route name. */
	private String loginRouteName;

	@SerializedName("TokenID")
	private String loginpayloadTokenId;

	/** The login payload user. */
	@SerializedName("User")
	private LoginPayloadUser loginPayloadUser = new LoginPayloadUser();

	/** The login paylod pickup. */
	@SerializedName("Pickup")
	private ArrayList<PickupModel> loginPaylodPickup = new ArrayList<PickupModel>();

	@SerializedName("NetworkType")
	private String userNetworkType;

	@SerializedName("TripReferenceId")
	private String tripReferenceId;

	/**
	 * Gets the screen code.
	 * 
	 * @return the screen code
	 */
	public ArrayList<Integer> getScreenCode() {
		return screenCode;
	}

	/**
	 * Sets the Screen Code
	 * 
	 * @param screen_code
	 *            the new screen code
	 */
	public void setScreenCode(ArrayList<Integer> screen_code) {
		this.screenCode = screen_code;
	}

	/**
	 * Gets the login payload drs.
	 * 
	 * @return the login payload drs
	 */
	public DrsDetails getLoginPayloadDrs() {
		// Starts as an empty DrsDetails, so it is non-null when "DRS" is absent; an explicit JSON
		// null still replaces it with null.
		return loginPayloadDrs;
	}

	/**
	 * Sets the login payload drs.
	 * 
	 * @param loginPayloadDrs
	 *            the new login payload drs
	 */
	public void setLoginPayloadDrs(DrsDetails loginPayloadDrs) {
		this.loginPayloadDrs = loginPayloadDrs;
	}

	/**
	 * Gets the login paylod pickup.
	 * 
	 * @return the login paylod pickup
	 */
	public ArrayList<PickupModel> getLoginPaylodPickup() {
		// Returns the stored list itself, not a copy, so edits by the caller change this payload.
		return loginPaylodPickup;
	}

	/**
	 * Sets the login paylod pickup.
	 * 
	 * @param loginPaylodPickup
	 *            the new login paylod pickup
	 */
	public void setLoginPaylodPickup(
			ArrayList<PickupModel> loginPaylodPickup) {
		// Stores the given list as is; passing null drops the empty default.
		this.loginPaylodPickup = loginPaylodPickup;
	}

	/**
	 * Gets the login payload route.
	 * 
	 * @return the login payload route
	 */
	public ArrayList<LoginPayloadRoute> getLoginPayloadRoute() {
		// The field shares its name with the LoginPayloadRoute type; in an expression like this
		// one the name resolves to the field.
		return LoginPayloadRoute;
	}

	/**
	 * Sets the login payload route.
	 * 
	 * @param loginpayloadRoute
	 *            the new login payload route
	 */
	public void setLoginPayloadRoute(
			ArrayList<LoginPayloadRoute> loginpayloadRoute) {
		this.LoginPayloadRoute = loginpayloadRoute;
	}

	/**
	 * Gets the login payload route id.
	 * 
	 * @return the login payload route id
	 */
	public String getLoginPayloadRouteId() {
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
	 * Gets the login route name.
	 * 
	 * @return the login route name
	 */
	public String getLoginRouteName() {
		// Unlike its neighbours this field has no @SerializedName, so it is not bound to a
		// capitalised response key like "RouteID".
		return loginRouteName;
	}

	/**
	 * Sets the login route name.
	 * 
	 * @param loginRouteName
	 *            the new login route name
	 */
	public void setLoginRouteName(String loginRouteName) {
		this.loginRouteName = loginRouteName;
	}

	/**
	 * Gets the loginpayload token id.
	 * 
	 * @return the loginpayload token id
	 */
	public String getLoginpayloadTokenId() {
		// Read from the "TokenID" key of the response.
		return loginpayloadTokenId;
	}

	/**
	 * Sets the loginpayload token id.
	 * 
	 * @param loginpayloadTokenId
	 *            the new loginpayload token id
	 */
	public void setLoginpayloadTokenId(String loginpayloadTokenId) {
		this.loginpayloadTokenId = loginpayloadTokenId;
	}

	/**
	 * Gets the login payload user.
	 * 
	 * @return the login payload user
	 */
	public LoginPayloadUser getLoginPayloadUser() {
		return loginPayloadUser;
	}

	/**
	 * Sets the login payload user.
	 * 
	 * @param loginPayloadUser
	 *            the new login payload user
	 */
	public void setLoginPayloadUser(LoginPayloadUser loginPayloadUser) {
		this.loginPayloadUser = loginPayloadUser;
	}

	/**
	 * Gets the user network type.
	 * 
	 * @return the user network type
	 */
	public String getUserNetworkType() {
		return userNetworkType;
	}

	/**
	 * Sets the user network type.
	 * 
	 * @param userNetworkType
	 *            the new user network type
	 */
	public void setUserNetworkType(String userNetworkType) {
		this.userNetworkType = userNetworkType;
	}

	/**
	 * Gets trip reference id.
	 * 
	 * @return the trip reference id
	 */
	public String getTripReferenceId() {
		// Read from the "TripReferenceId" key; null when the response omits it.
		return tripReferenceId;
	}

	/**
	 * Sets trip reference id.
	 * 
	 * @param tripReference
	 *            the trip reference id
	 */
	public void setTripReferenceId(String tripReference) {
		this.tripReferenceId = tripReference;
	}

	@Override
	public String toString() {
		// Lists every field except screenCode.
		return "LoginPayload [loginPayloadDrs=" + loginPayloadDrs + ", LoginPayloadRoute="
				+ LoginPayloadRoute + ", loginPayloadRouteId="
				+ loginPayloadRouteId + ", loginRouteName=" + loginRouteName
				+ ", loginpayloadTokenId=" + loginpayloadTokenId
				+ ", loginPayloadUser=" + loginPayloadUser
				+ ", loginPaylodPickup=" + loginPaylodPickup
				+ ", userNetworkType=" + userNetworkType
				+ ", TripReferenceId=" + tripReferenceId + "]";
	}
}
