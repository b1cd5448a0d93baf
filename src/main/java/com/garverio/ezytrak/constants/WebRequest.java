/*
 * Numbers six request kinds from 0 to 5 as int constants, covering delivery and pickup outcomes
 * and call records.
 */
package com.garverio.ezytrak.constants;

public class WebRequest {
    public static final int DELIVERY_SUCCESS = 0;
    public static final int DELIVERY_FAIL = 1;
    public static final int DELIVERY_TO_OTHER_DESTINATION = 2;
    public static final int PICKUP_SUCCESS = 3;
    public static final int PICKUP_FAIL = 4;
    public static final int CALL_RECORD = 5;
}
