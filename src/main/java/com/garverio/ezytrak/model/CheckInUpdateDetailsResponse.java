/*
 * Holds a check-in update reply: a message, an int status and two lists naming the bags and items
 * that hit a mismatch conflict, each paired with a reason code. Gson fills all four fields from
 * their SerializedName keys, and the getters return the stored lists themselves.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.List;

/**
 * The type Check in update details response.
 */
public class CheckInUpdateDetailsResponse extends BaseModel {

    @SerializedName("Message")
    private String message;

    /**
     * An absent Status key leaves 0.
     */
    @SerializedName("Status")
    private int status;

    /**
     * Null when the key is absent, so a missing conflict list and an empty one look different to
     * callers; check for null before size or iteration.
     */
    @SerializedName("MismatchConflictBags")
    private List<CheckInMismatchConflictBags> checkInMismatchConflictBags;

    @SerializedName("MismatchConflictItems")
    private List<CheckInMismatchConflictItems> checkInMismatchConflictItems;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<CheckInMismatchConflictBags> getCheckInMismatchConflictBags() {
        return checkInMismatchConflictBags;
    }

    public void setCheckInMismatchConflictBags(List<CheckInMismatchConflictBags> checkInMismatchConflictBags) {
        this.checkInMismatchConflictBags = checkInMismatchConflictBags;
    }

    public List<CheckInMismatchConflictItems> getCheckInMismatchConflictItems() {
        return checkInMismatchConflictItems;
    }

    public void setCheckInMismatchConflictItems(List<CheckInMismatchConflictItems> checkInMismatchConflictItems) {
        this.checkInMismatchConflictItems = checkInMismatchConflictItems;
    }

    /**
     * Each conflict entry prints through its own toString.
     */
    @Override
    public String toString() {
        return "CheckInUpdateDetailsResponse{" +
                "message='" + message + '\'' +
                ", status=" + status +
                ", checkInMismatchConflictBags=" + checkInMismatchConflictBags +
                ", checkInMismatchConflictItems=" + checkInMismatchConflictItems +
                '}';
    }
}
