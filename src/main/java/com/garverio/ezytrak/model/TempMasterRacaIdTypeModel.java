/*
 * Wraps the RACAIDTypes JSON array as a list of MasterRACAIDTypes so that Gson can parse it in one
 * step.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class TempMasterRacaIdTypeModel implements Serializable
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Null when the key is absent from the JSON.
	 */
	@SerializedName("RACAIDTypes")
	private ArrayList<MasterRACAIDTypes> racaTypeList;

	public ArrayList<MasterRACAIDTypes> getRacaTypeList() {
		return racaTypeList;
	}

	public void setRacaTypeList(ArrayList<MasterRACAIDTypes> racaTypeList) {
		this.racaTypeList = racaTypeList;
	}
	
}
