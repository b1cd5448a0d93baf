/*
 * Holds a service type's description and code, plus an item type and an item category. With no
 * Gson annotations, any JSON mapping takes its keys from Gson's field naming policy. Equality and
 * hashing use only the description and the code.
 */
package com.garverio.ezytrak.model;

import java.io.Serializable;

public class ServiceTypeModel implements Serializable {
    protected String serviceTypeDesc;

    protected String serviceTypeCode;

    protected String itemType;

    protected String itemCategory;

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        this.serviceTypeCode = serviceTypeCode;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ServiceTypeModel that = (ServiceTypeModel) o;

        // Null-safe: two null descriptions match, but a null and a non-null do not, e.g. null
        // against null passes and null against "Express" returns false.
        if (serviceTypeDesc != null ? !serviceTypeDesc.equals(that.serviceTypeDesc) : that.serviceTypeDesc != null)
            return false;
        // The code follows the same null rule; itemType and itemCategory are ignored, so two
        // models that differ only in those are equal.
        return serviceTypeCode != null ? serviceTypeCode.equals(that.serviceTypeCode) : that.serviceTypeCode == null;
    }

    @Override
    public int hashCode() {
        // Combines the two fields with the usual multiplier of 31, a null adding 0, e.g. both
        // fields null gives 31*0+0 = 0.
        int result = serviceTypeDesc != null ? serviceTypeDesc.hashCode() : 0;
        result = 31 * result + (serviceTypeCode != null ? serviceTypeCode.hashCode() : 0);
        return result;
    }
}
