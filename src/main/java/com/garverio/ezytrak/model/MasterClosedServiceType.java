/*
 * Maps one service type entry between JSON and Java; several JSON keys land in differently named
 * fields. Every field has a getter and a setter, so a row can be filled either by Gson or by hand.
 * MasterNormalServiceType extends this class without adding fields, so any change here alters both
 * mappings.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A service type of the closed bags (master key "GetClosedServiceTypeFromMasterForBag"), one row of
 * MasterClosedNormalServiceType. ClosedTransit is kept as the text stored in its column.
 */
public class MasterClosedServiceType implements Serializable {

    /**
     * Java serialization checks this id when reading back a stored instance; changing it makes
     * earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("ServiceTypeCode")
    private String serviceTypeCode;

    @Expose
    @SerializedName("ServiceTypeDesc")
    private String serviceTypeDesc;

    /**
     * The field name is spelled transpostMode while the JSON key is TransportMode; the getter and
     * setter follow the field spelling.
     */
    @Expose
    @SerializedName("TransportMode")
    private String transpostMode;

    @Expose
    @SerializedName("MailSubClass")
    private String mailSubClass;

    /**
     * ItemTypeCode is stored in itemType, and ItemCategoryCode below in itemCategory.
     */
    @Expose
    @SerializedName("ItemTypeCode")
    private String itemType;

    @Expose
    @SerializedName("ItemCategoryCode")
    private String itemCategory;

    /**
     * A String, not a boolean, so Gson keeps whatever JSON text arrives and no conversion takes
     * place.
     */
    @Expose
    @SerializedName("ClosedTransit")
    private String closedTransit;

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        this.serviceTypeCode = serviceTypeCode;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    public String getTranspostMode() {
        return transpostMode;
    }

    public void setTranspostMode(String transpostMode) {
        this.transpostMode = transpostMode;
    }

    public String getMailSubClass() {
        return mailSubClass;
    }

    public void setMailSubClass(String mailSubClass) {
        this.mailSubClass = mailSubClass;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(String itemCategory) {
        this.itemCategory = itemCategory;
    }

    /**
     * Despite the is prefix this returns the stored string, so callers compare text rather than
     * test a boolean.
     */
    public String isClosedTransit() {
        return closedTransit;
    }

    public void setClosedTransit(String closedTransit) {
        this.closedTransit = closedTransit;
    }
}
