/*
 * Holds the amount part of a bulk pickup record as Gson maps it: a list of detail entries under
 * "Details", a total under "Total" and a payment mode under "PaymentMode". Apart from toString,
 * the class only stores and returns these values.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BulkPickupModelAmount implements Serializable {

    private static final long serialVersionUID = 1L;


    @SerializedName("Details")
    private List<PayloadDrsItemsAmountDetails> payloadDrsItemsAmountDetails;
    @SerializedName("Total")
    private String payloadDrsItemsAmountTotal = null;
    @SerializedName("PaymentMode")
    private String paymentMode;

    public String getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(String paymentMode) {
        this.paymentMode = paymentMode;
    }

    @Override
    public String toString() {
        // The label reads PayloadDrsItemsAmount rather than the class name, and paymentMode is
        // left out of the output.
        return "PayloadDrsItemsAmount [payloadDrsItemsAmountDetails="
                + payloadDrsItemsAmountDetails + ", payloadDrsItemsAmountTotal="
                + payloadDrsItemsAmountTotal + "]";
    }

    public List<PayloadDrsItemsAmountDetails> getPayloadDrsItemsAmountDetails() {
        return payloadDrsItemsAmountDetails;
    }

    /**
     * Only an ArrayList is accepted here, though the field and the getter use List. The caller's
     * list object itself is stored.
     */
    public void setPayloadDrsItemsAmountDetails(
            ArrayList<PayloadDrsItemsAmountDetails> payloadDrsItemsAmountDetails) {
        this.payloadDrsItemsAmountDetails = payloadDrsItemsAmountDetails;
    }

    public String getPayloadDrsItemsAmountTotal() {
        return payloadDrsItemsAmountTotal;
    }

    public void setPayloadDrsItemsAmountTotal(String payloadDrsItemsAmountTotal) {
        this.payloadDrsItemsAmountTotal = payloadDrsItemsAmountTotal;
    }

}
