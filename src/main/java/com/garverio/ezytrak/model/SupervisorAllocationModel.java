/*
 * Holds one route-and-item record with its creation time and an invalid-item flag, as a plain
 * serializable bean. Values go in through the four-argument constructor or the setters and come
 * out through the matching getters, with no checks or shared state.
 */
package com.garverio.ezytrak.model;

import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.Date;

public class SupervisorAllocationModel extends BaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String routeId;

    private String itemNumber;

    private Date createdDateTime;

    /**
     * Starts false, so an instance made with the no-argument constructor counts the item as valid
     * until setItemInvalid(true) is called.
     */
    private boolean isItemInvalid = false;

    /**
     * Stores each argument exactly as given, with no null or range checks.
     */
    public SupervisorAllocationModel(String routeId, String itemNumber,
            Date createdDateTime, boolean isItemInvalid) {
        this.routeId = routeId;
        this.itemNumber = itemNumber;
        this.createdDateTime = createdDateTime;
        this.isItemInvalid = isItemInvalid;
    }

    public SupervisorAllocationModel() {
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getItemNumber() {
        return itemNumber;
    }

    public void setItemNumber(String itemNumber) {
        this.itemNumber = itemNumber;
    }

    public Date getCreatedDateTime() {
        return createdDateTime;
    }

    public void setCreatedDateTime(Date createdDateTime) {
        this.createdDateTime = createdDateTime;
    }

    public boolean isItemInvalid() {
        return isItemInvalid;
    }

    public void setItemInvalid(boolean isItemInvalid) {
        this.isItemInvalid = isItemInvalid;
    }

}
