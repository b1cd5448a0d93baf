/*
 * Holds one scanned bag as public mutable fields, with the scan time stored as a long.
 */
package com.garverio.ezytrak.model;

import java.io.Serializable;

public class BagAckBarcode implements Serializable {
    public String bagBarcode;
    public String itemType;
    public String serviceTypeCode;
    public String serviceTypeDesc;
    public long scannedTimeStamp;

}
