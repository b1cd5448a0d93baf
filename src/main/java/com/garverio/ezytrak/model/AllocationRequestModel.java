package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;
import com.garverio.ezytrak.requestmodels.LocationModel;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Request model for allocating items to a DRS.
 */
public class AllocationRequestModel extends BaseModel implements Serializable {

	private static final long serialVersionUID = 1L;
	@Expose
	@SerializedName("DRSID")
	private String mDRSID;

	@Expose
	@SerializedName("CountryCode")
	private String mCountryCode;

	/**
	 * Sent exactly as the caller sets it, because no date formatting happens in this class.
	 */
	@Expose
	@SerializedName("DateTimeStamp")
	private String mDateTimeStamp;

	@Expose
	@SerializedName("LoginID")
	private String mLoginID;

	@Expose
	@SerializedName("RouteID")
	private String mRouteID;

	@Expose
	@SerializedName("TokenID")
	private String mTokenID;

	/**
	 * The Java name differs from the wire key: this list goes out as ItemNumbers. Gson drives the
	 * JSON from fields, not accessors, so the getm/setm names play no part in it. A null list is
	 * omitted under Gson defaults.
	 */
	@Expose
	@SerializedName("ItemNumbers")
	private ArrayList<String> mSupervisorAllocationList;

	/**
	 * Sent as a nested object built from LocationModel's own serialized fields.
	 */
	@Expose
	@SerializedName("Location")
	private LocationModel mLocation;

	/**
	 * @return the mLocation
	 */
	public LocationModel getmLocation() {
		return mLocation;
	}

	/**
	 * @param mLocation
	 *            the mLocation to set
	 */
	public void setmLocation(LocationModel mLocation) {
		this.mLocation = mLocation;
	}

	/**
	 * @return the mSupervisorAllocationList
	 */
	public ArrayList<String> getmSupervisorAllocationList() {
		return mSupervisorAllocationList;
	}

	/**
	 * @param mSupervisorAllocationList
	 *            the mSupervisorAllocationList to set
	 */
	public void setmSupervisorAllocationList(
			ArrayList<String> mSupervisorAllocationList) {
		this.mSupervisorAllocationList = mSupervisorAllocationList;
	}

	/**
	 * @return the mDRSID
	 */
	public String getmDRSID() {
		return mDRSID;
	}

	/**
	 * @param mDRSID
	 *            the mDRSID to set
	 */
	public void setmDRSID(String mDRSID) {
		this.mDRSID = mDRSID;
	}

	/**
	 * @return the mCountryCode
	 */
	public String getmCountryCode() {
		return mCountryCode;
	}

	/**
	 * @param mCountryCode
	 *            the mCountryCode to set
	 */
	public void setmCountryCode(String mCountryCode) {
		this.mCountryCode = mCountryCode;
	}

	/**
	 * @return the mDateTimeStamp
	 */
	public String getmDateTimeStamp() {
		return mDateTimeStamp;
	}

	/**
	 * @param mDateTimeStamp
	 *            the mDateTimeStamp to set
	 */
	public void setmDateTimeStamp(String mDateTimeStamp) {
		this.mDateTimeStamp = mDateTimeStamp;
	}

	/**
	 * @return the mLoginID
	 */
	public String getmLoginID() {
		return mLoginID;
	}

	/**
	 * @param mLoginID
	 *            the mLoginID to set
	 */
	public void setmLoginID(String mLoginID) {
		this.mLoginID = mLoginID;
	}

	/**
	 * @return the mRouteID
	 */
	public String getmRouteID() {
		return mRouteID;
	}

	/**
	 * @param mRouteID
	 *            the mRouteID to set
	 */
	public void setmRouteID(String mRouteID) {
		this.mRouteID = mRouteID;
	}

	/**
	 * @return the mTokenID
	 */
	public String getmTokenID() {
		return mTokenID;
	}

	/**
	 * @param mTokenID
	 *            the mTokenID to set
	 */
	public void setmTokenID(String mTokenID) {
		this.mTokenID = mTokenID;
	}

}
