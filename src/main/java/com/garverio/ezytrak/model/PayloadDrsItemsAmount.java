/*
 * Amount block of a DRS item: a total, a payment mode and a list of PayloadDrsItemsAmountDetails
 * lines, each with its own amount and type. Every value is a String, so totals or sums must be
 * parsed by the caller. Nothing here checks that the details add up to the total.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class PayloadDrsItemsAmount implements Serializable {

    private static final long         serialVersionUID             = 1L;

    @SerializedName("Total")
    private String                    payloadDrsItemsAmountTotal   = null;

    /**
     * Starts as an empty list; when "Details" is absent from the JSON the getter returns that
     * empty list, but an explicit JSON null or a null passed to the setter replaces it with null.
     */
    @SerializedName("Details")
    private ArrayList<PayloadDrsItemsAmountDetails> payloadDrsItemsAmountDetails = new ArrayList<PayloadDrsItemsAmountDetails>();

    @SerializedName("PaymentMode")
    private String                     paymentMode;

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    @Override
    public String toString() {
        // paymentMode is left out of this string.
        return "PayloadDrsItemsAmount [payloadDrsItemsAmountDetails=" + payloadDrsItemsAmountDetails
                + ", payloadDrsItemsAmountTotal=" + payloadDrsItemsAmountTotal + "]";
    }

    public ArrayList<PayloadDrsItemsAmountDetails> getPayloadDrsItemsAmountDetails() {
        return payloadDrsItemsAmountDetails;
    }

    public void setPayloadDrsItemsAmountDetails(ArrayList<PayloadDrsItemsAmountDetails> payloadDrsItemsAmountDetails) {
        this.payloadDrsItemsAmountDetails = payloadDrsItemsAmountDetails;
    }

    public String getPayloadDrsItemsAmountTotal() {
        return payloadDrsItemsAmountTotal;
    }

    public void setPayloadDrsItemsAmountTotal(String payloadDrsItemsAmountTotal) {
        this.payloadDrsItemsAmountTotal = payloadDrsItemsAmountTotal;
    }
}
