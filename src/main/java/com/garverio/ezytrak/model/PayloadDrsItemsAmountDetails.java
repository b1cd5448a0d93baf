/*
 * One line of an item's amount breakdown, with an amount and a type read as strings from "Amount"
 * and "Type". Neither value is parsed, checked or converted here, so a malformed amount passes
 * through unchanged.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PayloadDrsItemsAmountDetails implements Serializable {

    private static final long serialVersionUID                = 1L;

    @SerializedName("Amount")
    private String payloadDrsItemsAmountDetailsAmount = null;
    @SerializedName("Type")
    private String payloadDrsItemsAmountDetailsType;


    @Override
    public String toString() {
        
        // Prints both fields with their long names, for example an amount of "50" and a type of
        // "COD".
        return "PayloadDrsItemsAmountDetails [payloadDrsItemsAmountDetailsAmount=" + payloadDrsItemsAmountDetailsAmount
                + ", payloadDrsItemsAmountDetailsType=" + payloadDrsItemsAmountDetailsType + "]";
    }

    public String getPayloadDrsItemsAmountDetailsAmount() {
        return payloadDrsItemsAmountDetailsAmount;
    }

    public void setPayloadDrsItemsAmountDetailsAmount(String payloadDrsItemsAmountDetailsAmount) {
        this.payloadDrsItemsAmountDetailsAmount = payloadDrsItemsAmountDetailsAmount;
    }

    public String getPayloadDrsItemsAmountDetailsType() {
        return payloadDrsItemsAmountDetailsType;
    }

    public void setPayloadDrsItemsAmountDetailsType(String payloadDrsItemsAmountDetailsType) {
        this.payloadDrsItemsAmountDetailsType = payloadDrsItemsAmountDetailsType;
    }
}
