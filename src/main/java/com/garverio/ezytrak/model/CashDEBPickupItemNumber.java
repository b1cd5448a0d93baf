/*
 * Holds one item number, read from or written to the JSON key ItemNumber; the Java field name
 * differs from that key, so only the annotation links them, and toString prints it in brackets for
 * logs.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CashDEBPickupItemNumber implements Serializable {

	private static final long serialVersionUID = 1L;
	@SerializedName("ItemNumber")
    private String cashDEBPickupItemNumber;

    public String getCashDEBPickupItemNumber() {
        return cashDEBPickupItemNumber;
    }

    public void setCashDEBPickupItemNumber(String cashDEBPickupItemNumber) {
        this.cashDEBPickupItemNumber = cashDEBPickupItemNumber;
    }

    @Override
    public String toString() {
        return "CashDEBPickupItemNumber [cashDEBPickupItemNumber="
                + cashDEBPickupItemNumber + "]";
    }
}
