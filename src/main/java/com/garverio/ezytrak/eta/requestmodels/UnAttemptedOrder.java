package com.garverio.ezytrak.eta.requestmodels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * An order not yet attempted, with the position of its address, sent with the ETA GPS points.
 * Two entries are equal when the order and the position match, so an attempted order can be
 * removed from the stored list by value.
 */
public class UnAttemptedOrder implements Serializable {

    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("orderReferenceId")
    private String mOrderReferenceId;

    @Expose
    @SerializedName("latitude")
    private Double mLatitude;

    @Expose
    @SerializedName("longitude")
    private Double mLongitude;

    public void setOrderReferenceId(String orderReferenceId) {
        mOrderReferenceId = orderReferenceId;
    }

    public void setLatitude(Double latitude) {
        mLatitude = latitude;
    }

    public void setLongitude(Double longitude) {
        mLongitude = longitude;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof UnAttemptedOrder)) {
            return false;
        }
        UnAttemptedOrder order = (UnAttemptedOrder) other;
        return Objects.equals(mOrderReferenceId, order.mOrderReferenceId)
                && Objects.equals(mLatitude, order.mLatitude)
                && Objects.equals(mLongitude, order.mLongitude);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mOrderReferenceId, mLatitude, mLongitude);
    }
}
