package com.garverio.ezytrak.requestmodels;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Carries a DRS status and its items. The fields are public and also have accessors, and both
 * routes write the same state.
 */
public class ConfirmSupervisorDEBItemDeliveryItems implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("DRSID")
    public String drsId;

    /**
     * The field is named dsrStatus but the key is "DRSStatus". Renaming the field leaves the key
     * unchanged.
     */
    @SerializedName("DRSStatus")
    public String dsrStatus;

    @SerializedName("Items")
    public ArrayList<SuperviorDEBItem> supervisorDEBitemList;

    /**
     * @return the drsId
     */
    public String getDrsId() {
        return drsId;
    }

    /**
     * @param drsId the drsId to set
     */
    public void setDrsId(String drsId) {
        this.drsId = drsId;
    }

    /**
     * @return the dsrStatus
     */
    public String getDsrStatus() {
        return dsrStatus;
    }

    /**
     * @param dsrStatus the dsrStatus to set
     */
    public void setDsrStatus(String dsrStatus) {
        this.dsrStatus = dsrStatus;
    }

    /**
     * @return the supervisorDEBitemList
     */
    public ArrayList<SuperviorDEBItem> getSupervisorDEBitemList() {
        return supervisorDEBitemList;
    }

    /**
     * @param supervisorDEBitemList the supervisorDEBitemList to set
     */
    public void setSupervisorDEBitemList(ArrayList<SuperviorDEBItem> supervisorDEBitemList) {
        this.supervisorDEBitemList = supervisorDEBitemList;
    }
}
