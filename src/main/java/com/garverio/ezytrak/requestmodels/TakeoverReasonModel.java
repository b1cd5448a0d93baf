/*
 * Pairs a code with a reason, mapped by Gson to Code and Reason; the constructor sets both values
 * and the class has no setters, so Java code outside it can only read them.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class TakeoverReasonModel extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@SerializedName("Code")
	private String mCode;
	
	@SerializedName("Reason")
	private String mReason;
	
	public TakeoverReasonModel(String code, String reason) {
		super();
		this.mCode = code;
		this.mReason = reason;
	}

	public String getmCode() {
		return mCode;
	}

	public String getmReason() {
		return mReason;
	}

}
