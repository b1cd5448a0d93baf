/*
 * A DRS as it arrives in a response payload: its id under "ID" and its entries under "Items", each
 * one a PayloadDrsItems. The class does no processing of its own.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * <b> PayloadDrs </b>
 * <p>
 * The PayloadDrs class holds a DRS with its id and items
 * as received in a response payload.
 * </p>
 */
public class PayloadDrs implements Serializable {

    private static final long serialVersionUID  = 1L;

    @SerializedName("ID")
    private String loginPayloadDrsId ;

    /**
     * Null until it is set or deserialized, so a missing "Items" key leaves no list at all.
     */
    @SerializedName("Items")
    private ArrayList<PayloadDrsItems> payloadDrsItems ;

    /**
     * Explicit no-argument constructor, which Gson calls when it builds an instance during
     * deserialization.
     */
    public PayloadDrs() {
        super();
    }

    public String getLoginPayloadDrsId() {
        return loginPayloadDrsId;
    }

    public void setLoginPayloadDrsId(String loginPayloadDrsId) {
        this.loginPayloadDrsId = loginPayloadDrsId;
    }

    public ArrayList<PayloadDrsItems> getPayloadDrsItems() {
        return payloadDrsItems;
    }

    public void setPayloadDrsItems(ArrayList<PayloadDrsItems> payloadDrsItems) {
        this.payloadDrsItems = payloadDrsItems;
    }

    @Override
    public String toString() {
        // The labels read LoginPayloadDrs and loginPayloadDrsItems, not this class's field names.
        return "LoginPayloadDrs [loginPayloadDrsId=" + loginPayloadDrsId + ", loginPayloadDrsItems=" + payloadDrsItems
                + "]";
    }

    
    
}
