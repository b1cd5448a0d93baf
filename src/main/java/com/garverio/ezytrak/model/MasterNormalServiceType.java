package com.garverio.ezytrak.model;

/**
 * A service type of the normal bags (master key "GetNormalServiceTypeFromMasterForBag"). It has the
 * fields of MasterClosedServiceType and is stored in the same table.
 */
public class MasterNormalServiceType extends MasterClosedServiceType {

    private static final long serialVersionUID = 1L;
}
