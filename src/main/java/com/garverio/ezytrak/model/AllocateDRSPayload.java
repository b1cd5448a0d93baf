/*
 * Carries the payload of a DRS allocation reply: the DRS identifier and status as strings, the
 * allocated items, and any items reported as mismatched or conflicting. Gson maps all of these
 * from the named JSON keys.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.ArrayList;

public class AllocateDRSPayload extends BaseModel {

    private static final long serialVersionUID = 1L;
    @SerializedName("DRSID")
    private String allocateDRSID;
    @SerializedName("DRSStatus")
    private String drsStatus;
    @SerializedName("Items")
    private ArrayList<PayloadDrsItems> payloadDrsItems = new ArrayList<PayloadDrsItems>();

    @SerializedName("MismatchOrConflictItem")
    private ArrayList<MismatchOrConflictItem> mismatchOrConflictItem;

    public String getAllocateDRSID() {
        return allocateDRSID;
    }

    public void setAllocateDRSID(String allocateDRSID) {
        this.allocateDRSID = allocateDRSID;
    }

    public String getDrsStatus() {
        return drsStatus;
    }

    public void setDrsStatus(String drsStatus) {
        this.drsStatus = drsStatus;
    }

    public ArrayList<PayloadDrsItems> getPayloadDrsItems() {
        return payloadDrsItems;
    }

    public void setPayloadDrsItems(ArrayList<PayloadDrsItems> payloadDrsItems) {
        this.payloadDrsItems = payloadDrsItems;
    }

    public ArrayList<MismatchOrConflictItem> getMismatchOrConflictItem() {
        return mismatchOrConflictItem;
    }

    public void setMismatchOrConflictItem(ArrayList<MismatchOrConflictItem> mismatchOrConflictItem) {
        this.mismatchOrConflictItem = mismatchOrConflictItem;
    }

    @Override
    public String toString() {
        // Leaves out the mismatch list, so logged output does not show conflicting items.
        return "AllocateDRSPayload [allocateDRSID=" + allocateDRSID + ", drsStatus=" + drsStatus
                + ", payloadDrsItems=" + payloadDrsItems + "]";
    }
}
