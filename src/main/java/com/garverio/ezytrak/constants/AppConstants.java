package com.garverio.ezytrak.constants;

/**
 * Field names of the authority-to-leave (ATL) details that a delivery attempt sends to the server
 * in ATLDetail.Fields, one name per value the courier entered.
 */
public class AppConstants {

    /** DTRS: the reception or security officer who took the item. */
    public static final String ReceptionSecurity = "ReceptionSecurity";

    /** The delivery instruction text of every ATL option. */
    public static final String DeliveryInstruction = "DeliveryInstruction";

    /** DTNB: the neighbour who took the item. */
    public static final String NBName = "NBName";
    public static final String NBContactNumber = "NBContactNumber";
    public static final String NBUnitNumber = "NBUnitNumber";
    public static final String NBPostalCode = "NBPostalCode";
    public static final String NBAddress = "NBAddress";

    /** LOSH: where the item was left. */
    public static final String LOSH_KEY = "LOSH";
}
