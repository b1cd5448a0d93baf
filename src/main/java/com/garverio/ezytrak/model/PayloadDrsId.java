/*
 * Holds a single DRS id from the "DRSID" key in a public field; toString labels it
 * LoginPayloadDrs.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayloadDrsId implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("DRSID")
	public String allocateDrsId;
	
	 
	@Override
	public String toString() {
		return "LoginPayloadDrs allocateDrsId=" + allocateDrsId;
	}
	
}
