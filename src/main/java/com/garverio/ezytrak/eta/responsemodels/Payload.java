/*
 * Wraps the list that Gson reads from the "MismatchOrConflictItem" key and exposes it through a
 * plain getter and setter.
 */
package com.garverio.ezytrak.eta.responsemodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class Payload implements Serializable{

@SerializedName("MismatchOrConflictItem")
@Expose
private List<MismatchOrConflictItem> mismatchOrConflictItem = null;

public List<MismatchOrConflictItem> getMismatchOrConflictItem() {
return mismatchOrConflictItem;
}

public void setMismatchOrConflictItem(List<MismatchOrConflictItem> mismatchOrConflictItem) {
this.mismatchOrConflictItem = mismatchOrConflictItem;
}

}
