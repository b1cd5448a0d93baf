/*
 * Plain holder for one item's delivery data: instruction text, item number and four boolean flags,
 * kept in memory or passed through Java serialization. It has no Gson annotations and no logic,
 * and each flag starts false.
 */
package com.garverio.ezytrak.model;

import java.io.Serializable;

public class ItemsModel implements Serializable{
	private static final long serialVersionUID = 1L;

	private String deliveryInstruction;
	private String itemNumber;
	private boolean status;
	private boolean ATLFlag;
	private boolean samePostalCode;
    private boolean isMultiItem;
	public String getDeliveryInstruction() {
		return deliveryInstruction;
	}
	public void setDeliveryInstruction(String deliveryInstruction) {
		this.deliveryInstruction = deliveryInstruction;
	}
	public boolean isATLFlag() {
		return ATLFlag;
	}
	/**
	 * The parameter aTLFlag writes the ATLFlag field, and no this qualifier is needed because the
	 * names differ in case.
	 */
	public void setATLFlag(boolean aTLFlag) {
		ATLFlag = aTLFlag;
	}
	public String getItemNumber() {
		return itemNumber;
	}
	public void setItemNumber(String itemNumber) {
		this.itemNumber = itemNumber;
	}
	public boolean isStatus() {
		return status;
	}
	public void setStatus(boolean status) {
		this.status = status;
	}
	public boolean isSamePostalCode() {
		return samePostalCode;
	}
	public void setSamePostalCode(boolean samePostalCode) {
		this.samePostalCode = samePostalCode;
	}

    public boolean isMultiItem() {
        return isMultiItem;
    }

    public void setMultiItem(boolean isMultiItem) {
        this.isMultiItem = isMultiItem;
    }
}
