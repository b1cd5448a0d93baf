/*
 * Records one scanned tracking number with its scan time and two flags: a conflict marker set from
 * outside and a bag flag derived from the tracking number. The bag flag is recomputed through
 * EzyTrakUtils.isBagScanned each time the tracking number is set, whether by the constructor or by
 * setTrackingNumber.
 */
package com.garverio.ezytrak.model;

import com.garverio.ezytrak.framework.model.BaseModel;
import com.garverio.ezytrak.util.EzyTrakUtils;

import java.io.Serializable;

public class ScannedItemBagModel extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String trackingNumber;
	private String scannedDateTime;
	/**
	 * Starts false; only setIsConflicted changes it.
	 */
	private boolean isConflicted;
	private boolean isBagScanned;

	public ScannedItemBagModel(String trackingNumber, String scannedDateTime) {
		this.trackingNumber = trackingNumber;
		this.scannedDateTime = scannedDateTime;
		this.isBagScanned = EzyTrakUtils.isBagScanned(trackingNumber);
	}

	public String getScannedDateTime() {
		return scannedDateTime;
	}

	public void setScannedDateTime(String scannedDateTime) {
		this.scannedDateTime = scannedDateTime;
	}

	public String getTrackingNumber() {
		return trackingNumber;
	}

	public void setTrackingNumber(String trackingNumber) {
		this.trackingNumber = trackingNumber;
		// Recomputing here keeps isBagScanned in step with the new tracking number.
		this.isBagScanned = EzyTrakUtils.isBagScanned(trackingNumber);
	}

	/**
	 * Returns the same field as isConflicted.
	 */
	public boolean getIsConflicted() {
		return isConflicted;
	}

	public boolean isConflicted() {
		return isConflicted;
	}

	public void setIsConflicted(boolean isConflicted) {
		this.isConflicted = isConflicted;
	}

	public boolean isBagScanned() {
		return isBagScanned;
	}

	/**
	 * Overrides the derived value directly, but a later setTrackingNumber recomputes it and
	 * discards the override.
	 */
	public void setIsBagScanned(boolean isBagScanned) {
		this.isBagScanned = isBagScanned;
	}
}
