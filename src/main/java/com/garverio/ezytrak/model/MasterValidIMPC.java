/*
 * Wraps a single IMPC code string that Gson reads from the IMPCCode key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Model for Master Valid IMPC
 */
public class MasterValidIMPC implements Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * The field is package-private rather than private, so classes in this package can read it
	 * directly.
	 */
	@SerializedName("IMPCCode") String mIMPCCode;

	public String getIMPCCode()
	{
		return mIMPCCode;
	}

	public void setIMPCCode(String IMPCCode) {
		this.mIMPCCode = IMPCCode;
	}

	@Override
	public String toString() {
		return "MasterValidIMPC{"
				+
				 "mIMPCCode='" + mIMPCCode + '\'' +
				  '}';
	}
}
