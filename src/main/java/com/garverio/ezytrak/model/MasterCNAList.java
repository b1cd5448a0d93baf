/*
 * Holds one account's label and sort-order settings as Gson maps them from the JSON keys
 * CustomerAccountNumber, LabelFooter, LabelHeader, LocationType and SortOrders. The SortOrders key
 * lands as a single raw string in mSortOrderString, while mSortOrders is a separate list that
 * starts empty, and no method here converts one into the other. Each label and location field has
 * two accessor pairs, a plain one and an m-prefixed one, that read and write the same field.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MasterCNAList implements Serializable {

    @SerializedName("CustomerAccountNumber")
    private String mCustomerAccountNumber;

    @SerializedName("LabelFooter")
    private String mLabelFooter;

    @SerializedName("LabelHeader")
    private String mLabelHeader;

    @SerializedName("LocationType")
    private String mLocationType;

    @SerializedName("SortOrders")
    private String mSortOrderString;

    /**
     * Starts as an empty list, so both list getters return non-null until a setter is passed null.
     */
    private ArrayList<String> mSortOrders = new ArrayList<>();

    public String getCustomerAccountNumber() {
        return mCustomerAccountNumber;
    }

    public void setCustomerAccountNumber(String customerAccountNumber) {
        this.mCustomerAccountNumber = customerAccountNumber;
    }

    public String getLabelFooter() {
        return mLabelFooter;
    }

    public void setLabelFooter(String labelFooter) {
        this.mLabelFooter = labelFooter;
    }

    public String getLabelHeader() {
        return mLabelHeader;
    }

    public void setLabelHeader(String labelHeader) {
        this.mLabelHeader = labelHeader;
    }

    public String getLocationType() {
        return mLocationType;
    }

    public void setLocationType(String locationType) {
        this.mLocationType = locationType;
    }

    /**
     * Returns the stored list itself, typed as List, so changes made by the caller alter this
     * object.
     */
    public List<String> getSortOrders() {
        return mSortOrders;
    }

    public void setSortOrders(ArrayList<String> sortOrders) {
        this.mSortOrders = sortOrders;
    }

    public String getmLabelFooter() {
        return mLabelFooter;
    }

    public void setmLabelFooter(String mLabelFooter) {
        this.mLabelFooter = mLabelFooter;
    }

    public String getmLabelHeader() {
        return mLabelHeader;
    }

    public void setmLabelHeader(String mLabelHeader) {
        this.mLabelHeader = mLabelHeader;
    }

    public String getmLocationType() {
        return mLocationType;
    }

    public void setmLocationType(String mLocationType) {
        this.mLocationType = mLocationType;
    }

    public String getmSortOrderString() {
        return mSortOrderString;
    }

    /**
     * Replaces only the raw text, and mSortOrders keeps its previous contents.
     */
    public void setmSortOrderString(String sortOrderString) {
        this.mSortOrderString = sortOrderString;
    }

    public ArrayList<String> getmSortOrders() {
        return mSortOrders;
    }

    public void setmSortOrders(ArrayList<String> sortOrders) {
        this.mSortOrders = sortOrders;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a footer of Thanks prints as
        // mLabelFooter='Thanks' and a null one prints as 'null'.
        return "MasterCNAList{" +
                "mCustomerAccountNumber='" + mCustomerAccountNumber + '\'' +
                ", mLabelFooter='" + mLabelFooter + '\'' +
                ", mLabelHeader='" + mLabelHeader + '\'' +
                ", mLocationType='" + mLocationType + '\'' +
                ", mSortOrderString='" + mSortOrderString + '\'' +
                ", mSortOrders=" + mSortOrders +
                '}';
    }
}
