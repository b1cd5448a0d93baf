/*
 * Holds one group of orders with its sequence, status, address, zip code, counts and time. It is
 * Serializable so a list of groups can be passed in a Bundle, which also needs every OrderDetail
 * in the list to be serializable.
 */
package com.garverio.ezytrak.eta.requestmodels;

import com.garverio.ezytrak.eta.responsemodels.OrderDetail;

import java.io.Serializable;
import java.util.ArrayList;

public class GroupModel implements Serializable {

    private int groupSequence;
    private int groupStatus;
    private String address;
    /**
     * Doubles as the map marker title and is matched, ignoring case, when a marker is tapped.
     */
    private String ZipCode;
    /**
     * The first order's coordinates place the group's map marker, so a group shown on the route
     * map needs at least one order.
     */
    private ArrayList<OrderDetail> itemsList;
    private int deliveryCount;
    private int pickUpCount;
    private String dateTime;
    /**
     * Set by RouteMapFragment before markers are drawn; only 500 gives a green marker, so the
     * default 0 shows blue like 501.
     */
    private int groupRouteMapStatus;// 500-mark Green,501-Mark blue

    public int getDeliveryCount() {
        return deliveryCount;
    }

    public void setDeliveryCount(int deliveryCount) {
        this.deliveryCount = deliveryCount;
    }

    public int getPickUpCount() {
        return pickUpCount;
    }

    public void setPickUpCount(int pickUpCount) {
        this.pickUpCount = pickUpCount;
    }

    public ArrayList<OrderDetail> getItemsList() {
        return itemsList;
    }

    public void setItemsList(ArrayList<OrderDetail> itemsList) {
        this.itemsList = itemsList;
    }

    public String getZipCode() {
        return ZipCode;
    }

    public void setZipCode(String zipCode) {
        ZipCode = zipCode;
    }

    public int getGroupSequence() {
        return groupSequence;
    }

    public void setGroupSequence(int groupSequence) {
        this.groupSequence = groupSequence;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String time) {
        this.dateTime = time;
    }

    public int getGroupRouteMapStatus() {
        return groupRouteMapStatus;
    }

    public void setGroupRouteMapStatus(int groupRouteMapStatus) {
        this.groupRouteMapStatus = groupRouteMapStatus;
    }
}
