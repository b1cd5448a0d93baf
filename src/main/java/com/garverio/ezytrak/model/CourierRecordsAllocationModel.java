package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * An item allocated to the courier, with the date of the allocation, as listed in the courier
 * records.
 */
public class CourierRecordsAllocationModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String itemNumber;
    private String date;

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
