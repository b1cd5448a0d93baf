package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The Class MasterAtlFields.
 */
public class MasterAtlFields implements Serializable {

	@Expose
	@SerializedName("ATLOption")
	private String aTLOption;

	@Expose
	@SerializedName("ATLDescription")
	private String aTLDescription;

	@Expose
	@SerializedName("ATLFieldName")
	private String aTLFieldName;

	@Expose
	@SerializedName("ATLFieldDescription")
	private String aTLFieldDescription;

	/**
	 * Gets the aTLOption.
	 * 
	 * @return aTLOption.
	 */
	public String getATLOption() {
		// The accessor names capitalise the leading "a" of each field, so getATLOption reads
		// aTLOption.
		return aTLOption;
	}

	/**
	 * Sets the aTLOption.
	 * 
	 * @param aTLOption the new aTLOption.
	 */
	public void setATLOption(String aTLOption) {
		this.aTLOption = aTLOption;
	}

	/**
	 * Gets the aTLDescription.
	 * 
	 * @return aTLDescription.
	 */
	public String getATLDescription() {
		return aTLDescription;
	}

	/**
	 * Sets the aTLDescription.
	 * 
	 * @param aTLDescription the new aTLDescription.
	 */
	public void setATLDescription(String aTLDescription) {
		this.aTLDescription = aTLDescription;
	}

	/**
	 * Gets the aTLFieldName.
	 * 
	 * @return aTLFieldName.
	 */
	public String getATLFieldName() {
		return aTLFieldName;
	}

	/**
	 * Sets the aTLFieldName.
	 * 
	 * @param aTLFieldName the new aTLFieldName.
	 */
	public void setATLFieldName(String aTLFieldName) {
		this.aTLFieldName = aTLFieldName;
	}

	/**
	 * Gets the aTLFieldDescription.
	 * 
	 * @return aTLFieldDescription.
	 */
	public String getATLFieldDescription() {
		return aTLFieldDescription;
	}

	/**
	 * Sets the aTLFieldDescription.
	 * 
	 * @param aTLFieldDescription the new aTLFieldDescription.
	 */
	public void setATLFieldDescription(String aTLFieldDescription) {
		this.aTLFieldDescription = aTLFieldDescription;
	}

}
