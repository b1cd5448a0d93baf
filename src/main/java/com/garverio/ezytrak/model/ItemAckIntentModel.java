/*
 * Bundles seven master lookup lists (countries, dispatch bag mail subclasses, item types, item
 * categories, doc types, VN entries and currency rates) into one holder. Each getter returns the
 * list its setter was given, not a copy. Any list never set stays null, so readers must check
 * before iterating. No field has a Gson annotation.
 */
package com.garverio.ezytrak.model;

import com.garverio.ezytrak.framework.model.BaseModel;

import java.util.ArrayList;

public class ItemAckIntentModel extends BaseModel {

    private ArrayList<MasterCountry> masterCountryList;

    private ArrayList<MasterDespatchBagMailSubClass> masterDispatchBagMailSubClassList;

    private ArrayList<MasterItemType> masterItemTypeList;

    private ArrayList<MasterItemCategory> masterItemCategoryList;

    private ArrayList<MasterDocType> masterDocTypeList;

    private ArrayList<MasterVNList> masterVNList;

    private ArrayList<MasterCurrencyRate> masterCurrencyRateArrayList;

    public ArrayList<MasterVNList> getMasterVNList() {
        return masterVNList;
    }

    /**
     * Stores the reference given, so later changes to that list are visible here, and passing null
     * clears it.
     */
    public void setMasterVNList(ArrayList<MasterVNList> masterVNList) {
        this.masterVNList = masterVNList;
    }

    public ArrayList<MasterDocType> getMasterDocTypeList() {
        return masterDocTypeList;
    }

    public void setMasterDocTypeList(ArrayList<MasterDocType> masterDocTypeList) {
        this.masterDocTypeList = masterDocTypeList;
    }

    public ArrayList<MasterItemCategory> getMasterItemCategoryList() {
        return masterItemCategoryList;
    }

    public void setMasterItemCategoryList(ArrayList<MasterItemCategory> masterItemCategoryList) {
        this.masterItemCategoryList = masterItemCategoryList;
    }

    public ArrayList<MasterItemType> getMasterItemTypeList() {
        return masterItemTypeList;
    }

    public void setMasterItemTypeList(ArrayList<MasterItemType> masterItemTypeList) {
        this.masterItemTypeList = masterItemTypeList;
    }

    /**
     * The field and its accessors spell Dispatch while the element type spells Despatch, so search
     * for both when tracing it.
     */
    public ArrayList<MasterDespatchBagMailSubClass> getMasterDispatchBagMailSubClassList() {
        return masterDispatchBagMailSubClassList;
    }

    public void setMasterDispatchBagMailSubClassList(ArrayList<MasterDespatchBagMailSubClass> masterDispatchBagMailSubClassList) {
        this.masterDispatchBagMailSubClassList = masterDispatchBagMailSubClassList;
    }

    public ArrayList<MasterCountry> getMasterCountryList() {
        return masterCountryList;
    }

    public void setMasterCountryList(ArrayList<MasterCountry> masterCountryList) {
        this.masterCountryList = masterCountryList;
    }

    /**
     * The accessor names carry the field's ArrayList suffix.
     */
    public ArrayList<MasterCurrencyRate> getMasterCurrencyRateArrayList() {
        return masterCurrencyRateArrayList;
    }

    public void setMasterCurrencyRateArrayList(ArrayList<MasterCurrencyRate> masterCurrencyRateArrayList) {
        this.masterCurrencyRateArrayList = masterCurrencyRateArrayList;
    }
}
