/*
 * Carries one bag's number, item numbers, seal number and status time, each exposed to Gson under
 * a capitalised JSON key. It also holds a bag status and an invalid flag that have no @Expose. The
 * class is Serializable, and an inner comparator lets lists of these bags be sorted by bag number.
 */
package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class BagToPOBagDetailsModel implements Serializable{

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("BagNumber")
    private String bagNumber;

    @Expose
    @SerializedName("ItemNumbers")
    private ArrayList<String> itemNumberList ;

    @Expose
    @SerializedName("SealNumber")
    private String sealNumber;

    @Expose
    @SerializedName("StatusDateTime")
    private String statusDateTime;

    @SerializedName("BagStatus")
    private String bagStatus;

    private boolean isInvalid;

    public String getBagNumber() {
        return bagNumber;
    }

    public void setBagNumber(String bagNumber) {
        this.bagNumber = bagNumber;
    }

    public ArrayList<String> getItemNumberList() {
        return itemNumberList;
    }

    public void setItemNumberList(ArrayList<String> itemNumberList) {
        this.itemNumberList = itemNumberList;
    }

    public String getSealNumber() {
        return sealNumber;
    }

    public void setSealNumber(String sealNumber) {
        this.sealNumber = sealNumber;
    }

    public String getStatusDateTime() {
        return statusDateTime;
    }

    public void setStatusDateTime(String status_date_time) {
        this.statusDateTime = status_date_time;
    }
    public boolean isInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(boolean invalid) {
        isInvalid = invalid;
    }

    /**
     * Leaves out bagStatus and isInvalid.
     */
    @Override
    public String toString() {

        return  "BagToPOBagDetailsModel{" +
                "bagNumber='" + bagNumber + '\'' +
                ", itemNumberList=" + itemNumberList +
                ", sealNumber='" + sealNumber + '\'' +
                ", statusDateTime='" + statusDateTime + '\'' +
                '}';
    }

    /**
     * This is a non-static inner class, so it must be created from an existing bag, as in bag.new
     * BagToPOBagDetailsModelComparator().
     */
    public class BagToPOBagDetailsModelComparator implements Comparator<BagToPOBagDetailsModel>
    {
        @Override
        public int compare(BagToPOBagDetailsModel left, BagToPOBagDetailsModel right) {
            // Uses plain String ordering, so "B10" sorts before "B9"; neither bag number may be
            // null.
            return left.getBagNumber().compareTo(right.getBagNumber());
        }
    }
}
