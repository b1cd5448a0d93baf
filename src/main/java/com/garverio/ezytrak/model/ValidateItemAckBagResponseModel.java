/*
 * Holds a status, a message and the details of one bag from a JSON reply, mapped by Gson through
 * the SerializedName keys. The bag details are null when the reply has no "BagDetail" key.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ValidateItemAckBagResponseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The reply's "Status" and "Message" keys land in these differently named fields, so accessor
     * names do not match the JSON.
     */
    @SerializedName("Status")
    private int bagValidateResponseStatus;

    @SerializedName("Message")
    private String bagValidateResponseMessage;

    public InboundBagModel getBagDetails() {
        return bagDetails;
    }

    public void setBagDetails(InboundBagModel bagDetails) {
        this.bagDetails = bagDetails;
    }

    /**
     * Declared below its accessors; the key is singular "BagDetail" and maps to one bag object,
     * not a list.
     */
    @SerializedName("BagDetail")
    private InboundBagModel bagDetails;

    public String getBagValidateResponseMessage() {
        return bagValidateResponseMessage;
    }

    public void setBagValidateResponseMessage(String bagValidateResponseMessage) {
        this.bagValidateResponseMessage = bagValidateResponseMessage;
    }

    public int getBagValidateResponseStatus() {
        return bagValidateResponseStatus;
    }

    public void setBagValidateResponseStatus(int bagValidateResponseStatus) {
        this.bagValidateResponseStatus = bagValidateResponseStatus;
    }


}
