/*
 * Holds the reply to sending GPS data, with Status, Payload and Message all read as Strings.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;

public class SendGPSDataModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Status is a String here, while SelectRouteModel reads it as an int, so it has to be compared
     * as text.
     */
    @SerializedName("Status")
    private String sendGpsStatus;

    @SerializedName("Payload")
    private String sendGpsPayload;

    public String getSendGpsStatus() {
        return sendGpsStatus;
    }

    public void setSendGpsStatus(String sendGpsStatus) {
        this.sendGpsStatus = sendGpsStatus;
    }

    public String getSendGpsPayload() {
        return sendGpsPayload;
    }

    public void setSendGpsPayload(String sendGpsPayload) {
        this.sendGpsPayload = sendGpsPayload;
    }

    public String getSendGpsMessage() {
        return sendGpsMessage;
    }

    public void setSendGpsMessage(String sendGpsMessage) {
        this.sendGpsMessage = sendGpsMessage;
    }

    @Override
    public String toString() {
        // Prints status, payload and then message; a null field shows as null.
        return "SendGPSDataModel [sendGpsStatus=" + sendGpsStatus
                + ", sendGpsPayload=" + sendGpsPayload
                + ", sendGpsMessage=" + sendGpsMessage + "]";
    }

    /**
     * Declared after toString, which changes neither the Gson mapping nor the output order that
     * toString sets.
     */
    @SerializedName("Message")
    private String sendGpsMessage;

}
