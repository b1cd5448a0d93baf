/*
 * Serializable response with a message, a payload and a status. Only message and status have
 * getters; the payload appears only in toString. No setters or constructors are declared, so a new
 * instance has null strings and status 0.
 */
package com.garverio.ezytrak.callrecord.model;

import java.io.Serializable;

public class CallRecordResponse implements Serializable {
    private String Message;
    private String Payload;
    private int Status;

    public String getMessage() {
        return Message;
    }

    public int getStatus() {
        return Status;
    }

    @Override
    public String toString() {
        return "CallRecordResponse{" +
                "Message='" + Message + '\'' +
                ", Payload='" + Payload + '\'' +
                ", Status=" + Status +
                '}';
    }
}
