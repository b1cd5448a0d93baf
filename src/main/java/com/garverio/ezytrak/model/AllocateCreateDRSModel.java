/*
 * Represents the reply to a DRS allocation or creation call. Gson maps the Status, Message and
 * Payload keys onto three fields, and the payload object carries the DRS identifier and the item
 * lists.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

public class AllocateCreateDRSModel extends BaseModel {

    private static final long serialVersionUID = 1L;
    @SerializedName("Status")
    private int allocateDRSStatus;
    @SerializedName("Message")
    private String allocateDRSMessage;
    @SerializedName("Payload")
    private AllocateDRSPayload allocateDRSPayload = new AllocateDRSPayload();

    public String getAllocateDRSMessage() {
        return allocateDRSMessage;
    }

    public void setAllocateDRSMessage(String allocateDRSMessage) {
        this.allocateDRSMessage = allocateDRSMessage;
    }

    public AllocateDRSPayload getAllocateDRSPayload() {
        return allocateDRSPayload;
    }

    public void setAllocateDRSPayload(AllocateDRSPayload allocateDRSPayload) {
        this.allocateDRSPayload = allocateDRSPayload;
    }

    public int getAllocateDRSStatus() {
        return allocateDRSStatus;
    }

    public void setAllocateDRSStatus(int allocateDRSStatus) {
        this.allocateDRSStatus = allocateDRSStatus;
    }

    @Override
    public String toString() {
        // Prints the payload through its own toString, so nested item details appear on the same
        // line.
        return "AllocateCreateDRSModel [allocateDRSMessage=" + allocateDRSMessage + ", allocateDRSPayload="
                + allocateDRSPayload + ", allocateDRSStatus=" + allocateDRSStatus + "]";
    }

}
