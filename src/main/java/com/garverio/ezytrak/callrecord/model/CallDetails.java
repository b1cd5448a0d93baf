/*
 * Holds one call's duration, time and number. The call-log lookup returns it and CallRecordRequest
 * carries a list of it. The no-argument constructor leaves the strings null and the duration zero.
 */
package com.garverio.ezytrak.callrecord.model;

import java.io.Serializable;

public class CallDetails implements Serializable {
    private  int callDuration;

    /**
     * Kept as text. CallLogContentObserver parses it with Long.parseLong as epoch milliseconds, so
     * it must hold a plain long value.
     */
    private  String callDateTime;

    private  String callNumber;
    public CallDetails(){

    }

    public CallDetails(int callDuration, String callDateTime, String callNumber) {
        this.callDuration = callDuration;
        this.callDateTime = callDateTime;
        this.callNumber = callNumber;
    }

    public int getCallDuration() {

        return callDuration;
    }

    public void setCallDuration(int callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallDateTime() {
        return callDateTime;
    }

    public void setCallDateTime(String callDateTime) {
        this.callDateTime = callDateTime;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    @Override
    public String toString() {
        return "CallDetails [callDuration = "+callDuration+", callDateTime = "+callDateTime+", callNumber = "+callNumber+"]";
    }
}
