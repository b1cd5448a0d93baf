package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * GST details of a delivery item (key "GstDetail"): whether a GST receipt is printed and the
 * merchant it is issued for.
 */
public class DeliveryItemGSTDetailsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("IsGstPrint")
    private String isGstPrint;

    @Expose
    @SerializedName("MerchantID")
    private String merchantID;

    public String isGstPrint() {
        return isGstPrint;
    }

    public void setIsGstPrint(String isGstPrint) {
        this.isGstPrint = isGstPrint;
    }

    public String getMerchantID() {
        return merchantID;
    }

    public void setMerchantID(String merchantID) {
        this.merchantID = merchantID;
    }
}
