package com.garverio.ezytrak.requestmodels;

/**
 * Location of the bulk pickup requests: the same "Latitude" and "Longitude" keys as LocationModel.
 */
public class PickupLocationModel extends LocationModel {

    private static final long serialVersionUID = 1L;
}
