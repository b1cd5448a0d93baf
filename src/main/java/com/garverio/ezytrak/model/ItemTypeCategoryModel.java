/*
 * Gives ServiceTypeModel value equality over four inherited fields: serviceTypeDesc,
 * serviceTypeCode, itemType and itemCategory. hashCode is built from the same four, so equal
 * objects hash alike.
 */
package com.garverio.ezytrak.model;

public class ItemTypeCategoryModel extends ServiceTypeModel {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass is compared, a plain ServiceTypeModel never equals an
        // ItemTypeCategoryModel, even when all four fields match.
        if (o == null || getClass() != o.getClass()) return false;

        ServiceTypeModel that = (ServiceTypeModel) o;

        if (serviceTypeDesc != null ? !serviceTypeDesc.equals(that.serviceTypeDesc) : that.serviceTypeDesc != null) return false;
        if (serviceTypeCode != null ? !serviceTypeCode.equals(that.serviceTypeCode) : that.serviceTypeCode != null) return false;
        if (itemType != null ? !itemType.equals(that.itemType) : that.itemType != null) return false;
        return itemCategory != null ? itemCategory.equals(that.itemCategory) : that.itemCategory == null;

    }

    @Override
    public int hashCode() {
        // Nulls count as 0, so with only itemType set to hash h the result is 31*h, since the
        // earlier fields give 0 and the last field adds 0.
        int result = serviceTypeDesc != null ? serviceTypeDesc.hashCode() : 0;
        result = 31 * result + (serviceTypeCode != null ? serviceTypeCode.hashCode() : 0);
        result = 31 * result + (itemType != null ? itemType.hashCode() : 0);
        result = 31 * result + (itemCategory != null ? itemCategory.hashCode() : 0);
        return result;
    }
}
