/*
 * Holds pickups at one postal code that have not started: zip, address and quantity come from
 * JSON, together with item, unit, job, collected and priority strings. Identity rests on the zip
 * alone, because equals and hashCode both look only at pickupAddressZip. As a result, a HashSet or
 * map keeps one entry per zip, and the static comparator sorts a list by zip.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;
import com.garverio.ezytrak.framework.model.BaseModel;

import java.io.Serializable;
import java.util.Comparator;

/**
 * <b> NotStartedPickupModel </b>
 * <p>
 * The NotStartedPickupModel class holds the pickups of one postal code
 * that have not been started yet.
 * <p/>
 *
 */
public class NotStartedPickupModel extends BaseModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String   pickupItems;
    
    @SerializedName("PickupAddressZip")
    private String   pickupAddressZip;

    @SerializedName("PickupAddress")
    private String   pickupAddress;

    /**
     * The "Qty" value is kept as a String, so any arithmetic needs the caller to parse it first.
     */
    @SerializedName("Qty")
    private String   pickupQuantity;

    private String   pickupTotalUnits;

    private String  pickupJobID;
    
    private String pickupQuantityCollected;
    private String priorityIndicator;
    
    public String getPriorityIndicator() {
		return priorityIndicator;
	}

	public void setPriorityIndicator(String priorityIndicator) {
		this.priorityIndicator = priorityIndicator;
	}

	public String getPickupItems() {
		return pickupItems;
	}

	public void setPickupItems(String pickupItems) {
		this.pickupItems = pickupItems;
	}

	public String getPickupAddressZip() {
        return pickupAddressZip;
    }

    public void setPickupAddressZip(String pickupAddressZip) {
        this.pickupAddressZip = pickupAddressZip;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupQuantity() {
        return pickupQuantity;
    }

    public void setPickupQuantity(String pickupQuantity) {
        this.pickupQuantity = pickupQuantity;
    }

    public String getPickupQuantityCollected() {
		return pickupQuantityCollected;
	}

	public void setPickupQuantityCollected(String pickupQuantityCollected) {
		this.pickupQuantityCollected = pickupQuantityCollected;
	}

	public String getPickupTotalUnits() {
        return pickupTotalUnits;
    }

    public void setPickupTotalUnits(String pickupTotalUnits) {
        this.pickupTotalUnits = pickupTotalUnits;
    }

    public String getPickupJobID() {
		return pickupJobID;
	}

	public void setPickupJobID(String value) {
		this.pickupJobID = value;
	}

	public NotStartedPickupModel() {
    }

    @Override
    public String toString() {
        // pickupQuantity is printed under the label pickupTotalQuantity, and the job id and items
        // are wrapped in brackets.
        return "NotStartedPickupModel={pickupAddressZip=" + pickupAddressZip + ",pickupAddress=" + pickupAddress
                + ",pickupTotalQuantity=" + pickupQuantity + ",pickupQuantityCollected=" + pickupQuantityCollected
				+ ",pickupTotalUnits=" + pickupTotalUnits + ",pickupJobID=[" + pickupJobID + "],pickupItems=[" + pickupItems + "]}";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        NotStartedPickupModel that = (NotStartedPickupModel) o;

        // Two models with the same zip are equal even when their address, quantities or job id
        // differ. A null zip on this object throws NullPointerException, while a null zip on the
        // other object only gives false.
        return pickupAddressZip.equals(that.pickupAddressZip);

    }

    @Override
    public int hashCode() {
        // Hashing only the zip keeps this consistent with equals; a null zip throws
        // NullPointerException here as well.
        return pickupAddressZip.hashCode();
    }

    /**
     * Sorts ascending by String order of the zip, one character at a time, so "10010" comes before
     * "9000".
     */
    public static Comparator<NotStartedPickupModel> sortByPickupAddressZip = new Comparator<NotStartedPickupModel>() {
        
        @Override
        public int compare(NotStartedPickupModel lhs, NotStartedPickupModel rhs) {
            int compareResult = 0;
            // When either zip is null the result stays 0, so that pair counts as a tie.
            if (lhs.getPickupAddressZip() != null && rhs.getPickupAddressZip() != null) {
                compareResult = lhs.getPickupAddressZip().compareTo(rhs.getPickupAddressZip());
            }
            return compareResult;
        }

    };

}
