/*
 * Wraps a select-route response: an integer Status, a Message and a Payload read into
 * SelectRoutePayload, which holds the pickups, DRS details and network type.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SelectRouteModel implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A missing Status key leaves this at 0, which cannot be told apart from a status actually
     * sent as 0.
     */
    @SerializedName("Status")
    private int selectRouteStatus;

    @SerializedName("Message")
    private String selectRouteMessage;

    @SerializedName("Payload")
    private SelectRoutePayload selectRoutePaylod;

    public String getSelectRouteMessage() {
        return selectRouteMessage;
    }

    public void setSelectRouteMessage(String selectRouteMessage) {
        this.selectRouteMessage = selectRouteMessage;
    }

    public SelectRoutePayload getSelectRoutePaylod() {
        return selectRoutePaylod;
    }

    /**
     * The parameter is named drsRoutePaylod, but the value goes into selectRoutePaylod; the JSON
     * key stays Payload.
     */
    public void setSelectRoutePaylod(SelectRoutePayload drsRoutePaylod) {
        this.selectRoutePaylod = drsRoutePaylod;
    }

    public int getSelectRouteStatus() {
        return selectRouteStatus;
    }

    public void setSelectRouteStatus(int drsRouteStatus) {
        this.selectRouteStatus = drsRouteStatus;
    }

    @Override
    public String toString() {
        // The payload prints through SelectRoutePayload.toString, so the pickup list and DRS
        // details show up nested inside this text.
        return "SelectRouteModel [selectRouteMessage=" + selectRouteMessage
                + ", selectRoutePaylod=" + selectRoutePaylod
                + ", selectRouteStatus=" + selectRouteStatus + "]";
    }



}
