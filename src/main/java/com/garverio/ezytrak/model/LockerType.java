package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * Size of an available locker ("S", "M", "L" or "XL"), read from the LockerSize tag of the locker
 * availability XML.
 */
public class LockerType implements Serializable {

    private static final long serialVersionUID = 1L;

    private String lockerSize;

    public String getLockerSize() {
        return lockerSize;
    }

    public void setLockerSize(String lockerSize) {
        this.lockerSize = lockerSize;
    }
}
