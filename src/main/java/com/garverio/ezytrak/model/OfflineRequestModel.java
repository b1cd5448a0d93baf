/*
 * A mutable bean with one getter and setter pair per field and no checks. A stored row can be
 * rebuilt through the setters and read back through the getters. toString prints all nine fields
 * for logging.
 */
package com.garverio.ezytrak.model;

import java.io.Serializable;

/**
 * One row of the OfflineRequests table: a request kept while the device was offline, to be sent
 * again by the sync service. isETARequest is 1 for an ETA request and 0 otherwise.
 */
public class OfflineRequestModel implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The row id is text here.
     */
    private String id;
    private int actionType;
    private String actionId;
    private String loginId;
    /**
     * Coordinates are stored as text, with no parsing or range check.
     */
    private String latitude;
    private String longitude;
    /**
     * A plain int that starts at 0; nothing here increments it, and the setter stores any value it
     * is given.
     */
    private int retryCount;
    private String requestDateTime;
    private int isETARequest;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public String getRequestDateTime() {
        return requestDateTime;
    }

    public void setRequestDateTime(String requestDateTime) {
        this.requestDateTime = requestDateTime;
    }

    /**
     * Returns the int flag, not a boolean, so callers compare it with 1 rather than test it
     * directly.
     */
    public int isETARequest() {
        return isETARequest;
    }

    /**
     * No check that the value is 0 or 1; any int is stored.
     */
    public void setETARequest(int isETARequest) {
        this.isETARequest = isETARequest;
    }

    /**
     * Lists the fields in declaration order, and unset string fields print as null.
     */
    @Override
    public String toString() {
        return "OfflineRequestModel [id=" + id + ", actionType=" + actionType + ", actionId="
                + actionId + ", loginId=" + loginId + ", latitude=" + latitude + ", longitude="
                + longitude + ", retryCount=" + retryCount + ", requestDateTime="
                + requestDateTime + ", isETARequest=" + isETARequest + "]";
    }
}
