/*
 * Holds one master-data response as a single object that Gson fills from JSON. Each field is bound
 * to a JSON key by its @SerializedName annotation, not by its Java name. Almost every field is an
 * ArrayList of a model type; the others are one settings object, a float and an int. The getters
 * return the stored references and the setters store the given ones, so a list changed through a
 * getter is changed for every holder of this object. Because the class is Serializable, Java
 * serialization can write it only if every non-null value it holds is serializable too.
 */
package com.garverio.ezytrak.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class FetchMasterDataPayload implements Serializable{

	/**
	 * This key lacks the "Master" prefix that most others carry. A key must match the server's
	 * JSON exactly, because Gson leaves a field null when its key is absent.
	 */
	@SerializedName("RACAIDTypeList")
	private ArrayList<MasterRACAIDTypes> masterRACAIDTypesList;
	
	/**
	 * Version stamp for Java serialization. Changing it makes instances serialized before the
	 * change fail to deserialize with an InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Bound to "MasterLocation" and holds MasterLocationModel items. It is separate from
	 * masterLocations, which is bound to "DeliveryMasterLocation" and holds MasterLocation items.
	 */
	@SerializedName("MasterLocation")
	private ArrayList<MasterLocationModel> masterLocationList;
	
	@SerializedName("MasterPaymentModeList")
	private ArrayList<MasterPaymentModes> masterPaymentModesList; //Payment modes.
	
	@SerializedName("MasterStatusCode")
	private ArrayList<MasterJobStatus> masterStatusList; // job statuses.

	@SerializedName("MasterStatusReasonList")
	private ArrayList<MasterStatusReasons> masterReasonList; // status reasons.

	/**
	 * Has the same element type as masterReasonList but is filled from its own key, so either list
	 * may be null while the other is populated. The capital first letter of the field name does
	 * not affect JSON, since the annotation supplies the key.
	 */
	@SerializedName("HVIMasterStatusReasonList")
	private ArrayList<MasterStatusReasons> HviMasterReasonList; // status reasons for HVI.

	@SerializedName("MasterRouteLocationList")
	private ArrayList<MasterRoutes> masterRoutesList; // routes.

	@SerializedName("MasterUserType")
	private ArrayList<MasterUserTypes> masterUserTypeList; // user types.

	@SerializedName("MasterAllServiceTypeList")
	private ArrayList<MasterServiceTypes> masterServiceTypeList; // service types.

	@SerializedName("MasterLocationType")
	private ArrayList<MasterLocationType> masterLocationTypeList; // location types.

	@SerializedName("MasterCountryList")
	private ArrayList<MasterCountry> masterLocationCountryList; // Country Master List.

	@SerializedName("MasterAdhocItemTypeList")
	private ArrayList<MasterAdhocItemType> masterAdhocItemTypeList; // Adhoc item types.

	/**
	 * The only field holding a single object rather than a list or a number. If "SystemSettings"
	 * is missing or null in the JSON, it stays null, so check it before reading any setting.
	 */
	@SerializedName("SystemSettings")
	private MasterSystemSettings masterSystemSettings; // System settings.

	@SerializedName("MasterPostOfficeList")
	private ArrayList<MasterPostOffice> masterPostOfficeList;
	
	/**
	 * This field and the next drop the "List" suffix that their JSON keys carry. Gson matches only
	 * the key in the annotation.
	 */
	@SerializedName("DEBDeliveryStatusReasonList")
	private ArrayList<MasterDEBDeliveryStatusReasons> DEBDeliveryStatusReason;
	
	@SerializedName("DEBPickupStatusReasonList")
	private ArrayList<MasterDEBPickupStatusReasons> DEBPickupStatusReason;
	
	/**
	 * Entries are kept as plain strings, with no model object around them.
	 */
	@SerializedName("MasterDLBList")
	private ArrayList<String> masterDLB;
	
	@SerializedName("MasterClosedTransitAccountList")
	private ArrayList<MasterClosedTransitAccount> masterClosedTransitAccountList;
	
	@SerializedName("MasterCountryExchangeList")
	private ArrayList<MasterCountryExchange> masterCountryExchangeList;

	@SerializedName("MasterVendorList")
	private ArrayList<MasterVendor> masterVendorList;

	@SerializedName("MasterVendorTypeList")
	private ArrayList<MasterVendorType> masterVendorTypeList;

	@SerializedName("MasterDespatchBagMailSubClassList")
	private ArrayList<MasterDespatchBagMailSubClass> masterDespatchBagMailSubClassList;

	@SerializedName("MasterLCOCodeList")
	private ArrayList<MasterLCOCode> masterLCOCodeList;

	@SerializedName("MasterOriginTypeList")
	private ArrayList<MasterOriginType> masterOriginTypeList;

	@SerializedName("MasterVNList")
	private ArrayList<MasterVNList> masterVNList;

	@SerializedName("MasterCloseTransitIMPCList")
	private ArrayList<MasterCloseTransitIMPC> masterCloseTransitIMPCList;

	@SerializedName("MasterValidIMPCList")
	private ArrayList<MasterValidIMPC> masterValidIMPCList;

	@SerializedName("MasterSortOrderList")
	private ArrayList<MasterSortOrder> sortOrderList;

	@SerializedName("MasterCNALabelList")
	private ArrayList<MasterCNAList> masterCNAList;

	@SerializedName("MasterPopStationByZipCode")
	private ArrayList<MasterPopStationByZipCode> masterPopStationByZipCodeList;

	@SerializedName("MasterATLRelationship")
	private ArrayList<MasterATLRelationship> masterATLRelationshipArrayList;

	@SerializedName("MasterMailSubClassList")
	private ArrayList<MasterMailSubClass> masterMailSubClassList;

	@SerializedName("MasterItemTypeList")
	private ArrayList<MasterItemType> masterItemTypeList;

	@SerializedName("MasterItemCategoryList")
	private ArrayList<MasterItemCategory> masterItemCategoryList;

	@SerializedName("MasterDocTypeList")
	private ArrayList<MasterDocType> masterDocTypeList;

	@SerializedName("MasterAtlFields")
	private ArrayList<MasterAtlFields> masterAtlFields;

	/**
	 * This key and the next do not follow the Master...List pattern. They must be copied exactly
	 * as the server sends them, because a mismatch silently leaves the field null.
	 */
	@SerializedName("GetClosedServiceTypeFromMasterForBag")
	private ArrayList<MasterClosedServiceType> masterClosedServiceTypeArrayList;

	@SerializedName("GetNormalServiceTypeFromMasterForBag")
	private ArrayList<MasterNormalServiceType> masterNormalServiceTypeArrayList;

	@SerializedName("ZipCodeCPMapping")
	private ArrayList<ZipCodeCPMapping> zipCodeCPMappings;

	/**
	 * Counterpart of masterLocationList; the two differ in key and in element type.
	 */
	@SerializedName("DeliveryMasterLocation")
	private ArrayList<MasterLocation> masterLocations;

	/**
	 * A primitive int, so a missing "ETARefreshRunSheetCount" key leaves it at 0. That case cannot
	 * be told apart from an explicit 0 sent by the server.
	 */
	@SerializedName("ETARefreshRunSheetCount")
	private int etaRefreshRunSheetCount;

	/**
	 * Returns the stored list itself, not a copy. Every list getter in this class behaves the same
	 * way.
	 */
	public ArrayList<MasterStatusReasons> getHviMasterReasonList() {
		return HviMasterReasonList;
	}

	public void setHviMasterReasonList(ArrayList<MasterStatusReasons> hviMasterReasonList) {
		HviMasterReasonList = hviMasterReasonList;
	}

	/**
	 * Declared after the accessors above, but Gson maps it like every other field. Its key begins
	 * with "Get" rather than "Master".
	 */
	@SerializedName("GetCurrencyRateMaster")
	private ArrayList<MasterCurrencyRate> masterCurrencyRates;
	

	/**
	 * A primitive float, so an absent "GenericGSTValue" key yields 0.0f. A decimal read from JSON,
	 * such as 0.07, is held only approximately in a float.
	 */
	@SerializedName("GenericGSTValue")
	private float mGenericGSTValue;

	public ArrayList<MasterAtlFields> getMasterAtlFields() {
		return masterAtlFields;
	}

	public void setMasterAtlFields(ArrayList<MasterAtlFields> masterAtlFields) {
		this.masterAtlFields = masterAtlFields;
	}

	public ArrayList<MasterClosedServiceType> getMasterClosedServiceTypeArrayList() {
		return masterClosedServiceTypeArrayList;
	}

	public void setMasterClosedServiceTypeArrayList(ArrayList<MasterClosedServiceType> masterClosedServiceTypeArrayList) {
		this.masterClosedServiceTypeArrayList = masterClosedServiceTypeArrayList;
	}

	public ArrayList<MasterNormalServiceType> getMasterNormalServiceTypeArrayList() {
		return masterNormalServiceTypeArrayList;
	}

	public void setMasterNormalServiceTypeArrayList(ArrayList<MasterNormalServiceType> masterNormalServiceTypeArrayList) {
		this.masterNormalServiceTypeArrayList = masterNormalServiceTypeArrayList;
	}

	public ArrayList<MasterClosedTransitAccount> getMasterClosedTransitAccountList() {
		return masterClosedTransitAccountList;
	}
	
	public void setMasterClosedTransitAccountList(
			ArrayList<MasterClosedTransitAccount> masterClosedTransitAccountList) {
		this.masterClosedTransitAccountList = masterClosedTransitAccountList;
	}

	public ArrayList<MasterCountryExchange> getMasterCountryExchangeList() {
		return masterCountryExchangeList;
	}

	public void setMasterCountryExchangeList(ArrayList<MasterCountryExchange> masterCountryExchangeList) {
		this.masterCountryExchangeList = masterCountryExchangeList;
	}

	public ArrayList<MasterDespatchBagMailSubClass> getMasterDespatchBagMailSubClassList() {
		return masterDespatchBagMailSubClassList;
	}

	public void setMasterDespatchBagMailSubClassList(ArrayList<MasterDespatchBagMailSubClass> masterDespatchBagMailSubClassList) {
		this.masterDespatchBagMailSubClassList = masterDespatchBagMailSubClassList;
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

	public ArrayList<MasterLCOCode> getMasterLCOCodeList() {
		return masterLCOCodeList;
	}

	public void setMasterLCOCodeList(ArrayList<MasterLCOCode> masterLCOCodeList) {
		this.masterLCOCodeList = masterLCOCodeList;
	}

	public ArrayList<MasterMailSubClass> getMasterMailSubClassList() {
		return masterMailSubClassList;
	}

	public void setMasterMailSubClassList(ArrayList<MasterMailSubClass> masterMailSubClassList) {
		this.masterMailSubClassList = masterMailSubClassList;
	}

	public ArrayList<MasterOriginType> getMasterOriginTypeList() {
		return masterOriginTypeList;
	}

	public void setMasterOriginTypeList(ArrayList<MasterOriginType> masterOriginTypeList) {
		this.masterOriginTypeList = masterOriginTypeList;
	}

	public ArrayList<MasterPostOffice> getMasterPostOfficeList() {
		return masterPostOfficeList;
	}

	public void setMasterPostOfficeList(ArrayList<MasterPostOffice> masterPostOfficeList) {
		this.masterPostOfficeList = masterPostOfficeList;
	}

	public ArrayList<MasterVNList> getMasterVNList() {
		return masterVNList;
	}

	public void setMasterVNList(ArrayList<MasterVNList> masterVNList) {
		this.masterVNList = masterVNList;
	}

	public ArrayList<MasterVendor> getMasterVendorList() {
		return masterVendorList;
	}

	public void setMasterVendorList(ArrayList<MasterVendor> masterVendorList) {
		this.masterVendorList = masterVendorList;
	}

	public ArrayList<MasterVendorType> getMasterVendorTypeList() {
		return masterVendorTypeList;
	}

	public void setMasterVendorTypeList(ArrayList<MasterVendorType> masterVendorTypeList) {
		this.masterVendorTypeList = masterVendorTypeList;
	}

	public ArrayList<MasterCloseTransitIMPC> getMasterCloseTransitIMPCList() {
		return masterCloseTransitIMPCList;
	}

	public void setMasterCloseTransitIMPCList(ArrayList<MasterCloseTransitIMPC> masterCloseTransitIMPCList) {
		this.masterCloseTransitIMPCList = masterCloseTransitIMPCList;
	}

	public ArrayList<MasterValidIMPC> getMasterValidIMPCList() {
		return masterValidIMPCList;
	}

	public void setMasterValidIMPCList(ArrayList<MasterValidIMPC> masterValidIMPCList) {
		this.masterValidIMPCList = masterValidIMPCList;
	}

	public ArrayList<MasterLocationType> getMasterLocationTypeList() {
		return masterLocationTypeList;
	}

	public void setMasterLocationTypeList(ArrayList<MasterLocationType> masterLocationTypeList) {
		this.masterLocationTypeList = masterLocationTypeList;
	}

	public ArrayList<MasterLocationModel> getMasterLocationList() {
		return masterLocationList;
	}

	public void setMasterLocationList(ArrayList<MasterLocationModel> masterLocationList) {
		this.masterLocationList = masterLocationList;
	}

	public ArrayList<MasterPaymentModes> getMasterPaymentModesList() {
		return masterPaymentModesList;
	}

	public void setMasterPaymentModesList(ArrayList<MasterPaymentModes> masterPaymentModesList) {
		this.masterPaymentModesList = masterPaymentModesList;
	}

	public ArrayList<MasterJobStatus> getMasterStatusList() {
		return masterStatusList;
	}

	public void setMasterStatusList(ArrayList<MasterJobStatus> masterStatusList) {
		this.masterStatusList = masterStatusList;
	}

	public ArrayList<MasterStatusReasons> getMasterReasonList() {
		return masterReasonList;
	}

	public void setMasterReasonList(ArrayList<MasterStatusReasons> masterReasonList) {
		this.masterReasonList = masterReasonList;
	}

	public ArrayList<MasterRoutes> getMasterRoutesList() {
		return masterRoutesList;
	}

	public void setMasterRoutesList(ArrayList<MasterRoutes> masterRoutesList) {
		this.masterRoutesList = masterRoutesList;
	}

	public ArrayList<MasterServiceTypes> getMasterServiceTypeList() {
		return masterServiceTypeList;
	}

	public void setMasterServiceTypeList(ArrayList<MasterServiceTypes> masterServiceTypeList) {
		this.masterServiceTypeList = masterServiceTypeList;
	}

	public ArrayList<MasterUserTypes> getMasterUserTypeList() {
		return masterUserTypeList;
	}

	public void setMasterUserTypeList(ArrayList<MasterUserTypes> masterUserTypeList) {
		this.masterUserTypeList = masterUserTypeList;
	}

	public ArrayList<MasterCountry> getMasterLocationCountryList() {
		return masterLocationCountryList;
	}

	public void setMasterLocationCountryList(ArrayList<MasterCountry> masterLocationCountryList) {
		this.masterLocationCountryList = masterLocationCountryList;
	}

	public ArrayList<MasterAdhocItemType> getMasterAdhocItemTypeList() {
		return masterAdhocItemTypeList;
	}

	public void setMasterAdhocItemTypeList(ArrayList<MasterAdhocItemType> masterAdhocItemTypeList) {
		this.masterAdhocItemTypeList = masterAdhocItemTypeList;
	}

	public MasterSystemSettings getMasterSystemSettings() {
		return masterSystemSettings;
	}

	public void setMasterSystemSettings(MasterSystemSettings masterSystemSettings) {
		this.masterSystemSettings = masterSystemSettings;
	}

	/**
	 * Reads the same field as getMasterRACAIDTypesList further down, so both getters always return
	 * the same list.
	 */
	public ArrayList<MasterRACAIDTypes> getMasterRACAIDTypeList() {
		return masterRACAIDTypesList;
	}

	/**
	 * The only setter for masterRACAIDTypesList. Its name pairs with getMasterRACAIDTypesList,
	 * while getMasterRACAIDTypeList reads the same field.
	 */
	public void setMasterRACAIDTypesList(ArrayList<MasterRACAIDTypes> masterRACAIDTypes) {
		this.masterRACAIDTypesList = masterRACAIDTypes;
	}

	public ArrayList<MasterDEBDeliveryStatusReasons> getDEBDeliveryStatusReason() {
		return DEBDeliveryStatusReason;
	}

	public void setDEBDeliveryStatusReason(
			ArrayList<MasterDEBDeliveryStatusReasons> dEBDeliveryStatusReason) {
		// Assigns without "this." because the parameter name starts with a lower-case letter,
		// unlike the field, so the two names do not clash.
		DEBDeliveryStatusReason = dEBDeliveryStatusReason;
	}

	public ArrayList<MasterDEBPickupStatusReasons> getDEBPickupStatusReason() {
		return DEBPickupStatusReason;
	}

	public void setDEBPickupStatusReason(
			ArrayList<MasterDEBPickupStatusReasons> dEBPickupStatusReason) {
		// Same pattern as the setter above: the parameter's lower-case first letter keeps it
		// distinct from the field.
		DEBPickupStatusReason = dEBPickupStatusReason;
	}

	/**
	 * Returns the raw string list, or null when "MasterDLBList" was absent from the response.
	 */
	public ArrayList<String> getMasterDLB() {
		return masterDLB;
	}

	public void setMasterDLB(ArrayList<String> masterDLB) {
		this.masterDLB = masterDLB;
	}

	public ArrayList<MasterRACAIDTypes> getMasterRACAIDTypesList() {
		return masterRACAIDTypesList;
	}

	public ArrayList<MasterSortOrder> getSortOrderList() {
		return sortOrderList;
	}

	public void setSortOrderList(ArrayList<MasterSortOrder> sortOrderList) {
		this.sortOrderList = sortOrderList;
	}

	public ArrayList<MasterCNAList> getMasterCNAList() {
		return masterCNAList;
	}

	public void setMasterCNAList(ArrayList<MasterCNAList> masterCNAList) {
		this.masterCNAList = masterCNAList;
	}

	public ArrayList<MasterPopStationByZipCode> getMasterPopStationByZipCodeList() {
		return masterPopStationByZipCodeList;
	}

	public void setMasterPopStationByZipCodeList(ArrayList<MasterPopStationByZipCode> masterPopStationByZipCodeList) {
		this.masterPopStationByZipCodeList = masterPopStationByZipCodeList;
	}

	public ArrayList<MasterATLRelationship> getMasterATLRelationshipArrayList() {
		return masterATLRelationshipArrayList;
	}

	public void setMasterATLRelationshipArrayList(ArrayList<MasterATLRelationship> masterATLRelationshipArrayList) {
		this.masterATLRelationshipArrayList = masterATLRelationshipArrayList;
	}

	/**
	 * Only the getter for this count is here; its setter is the last method in the class.
	 */
	public int getEtaRefreshRunSheetCount() {
		return etaRefreshRunSheetCount;
	}
	/**
	 * Builds the text by concatenation, which calls toString on each list and, through the list,
	 * on each of its items. Null lists print as "null". The output grows with the number of master
	 * records.
	 */
	@Override
	public String toString() {
		// Leaves out sortOrderList, masterCNAList, masterAtlFields,
		// masterClosedServiceTypeArrayList, masterNormalServiceTypeArrayList, zipCodeCPMappings
		// and masterLocations. A new field appears in this text only when it is added here
		// explicitly.
		return "FetchMasterDataPayload{" +
				"masterLocationTypeList=" + masterLocationTypeList +
				", masterLocationList=" + masterLocationList +
				", masterPaymentModesList=" + masterPaymentModesList +
				", masterStatusList=" + masterStatusList +
				", masterReasonList=" + masterReasonList +
				", HviMasterReasonList=" + HviMasterReasonList +
				", masterRoutesList=" + masterRoutesList +
				", masterServiceTypeList=" + masterServiceTypeList +
				", masterUserTypeList=" + masterUserTypeList +
				", masterLocationCountryList=" + masterLocationCountryList +
				", masterAdhocItemTypeList=" + masterAdhocItemTypeList +
				", masterSystemSettings=" + masterSystemSettings +
				", masterRACAIDTypesList=" + masterRACAIDTypesList +
				", DEBDeliveryStatusReason=" + DEBDeliveryStatusReason +
				", DEBPickupStatusReason=" + DEBPickupStatusReason +
				", masterDLB=" + masterDLB +
				", masterClosedTransitAccountList=" + masterClosedTransitAccountList +
				", masterCountryExchangeList=" + masterCountryExchangeList +
				", masterDespatchBagMailSubClassList=" + masterDespatchBagMailSubClassList +
				", masterDocTypeList=" + masterDocTypeList +
				", masterItemCategoryList=" + masterItemCategoryList +
				", masterItemTypeList=" + masterItemTypeList +
				", masterLCOCodeList=" + masterLCOCodeList +
				", masterMailSubClassList=" + masterMailSubClassList +
				", masterOriginTypeList=" + masterOriginTypeList +
				", masterPostOfficeList=" + masterPostOfficeList +
				", masterVNList=" + masterVNList +
				", masterVendorList=" + masterVendorList +
				", masterVendorTypeList=" + masterVendorTypeList +
				", masterCloseTransitIMPCList=" + masterCloseTransitIMPCList +
				", masterValidIMPCList=" + masterValidIMPCList +
				", masterPopStationByZipCodeList=" + masterPopStationByZipCodeList +
				", masterATLRelationshipArrayList=" + masterATLRelationshipArrayList +
				", GetCurrencyRateMaster= " + masterCurrencyRates +
				", GSTValue = " + mGenericGSTValue +
				", etaRefreshRunSheetCount= "+ etaRefreshRunSheetCount +
				'}';
	}

	/**
	 * Accessors for the list bound to "GetCurrencyRateMaster", which toString labels with that key
	 * rather than the field name.
	 */
	public ArrayList<MasterCurrencyRate> getMasterCurrencyRates() {
		return masterCurrencyRates;
	}
	
	public void setMasterCurrencyRates(ArrayList<MasterCurrencyRate> masterCurrencyRates) {
		this.masterCurrencyRates = masterCurrencyRates;
	}


	/**
	 * Exposes mGenericGSTValue under a name without the "m" prefix. Gson binds fields directly, so
	 * renaming these accessors does not change the JSON mapping.
	 */
	public float getGenericGSTValue() {
		return mGenericGSTValue;
	}

	public void setGenericGSTValue(float mGenericGSTValue) {
		this.mGenericGSTValue = mGenericGSTValue;
	}

	/**
	 * Returns the list bound to "DeliveryMasterLocation", which is separate from the one returned
	 * by getMasterLocationList.
	 */
	public ArrayList<MasterLocation> getMasterLocations() {
		return masterLocations;
	}

	public void setMasterLocations(ArrayList<MasterLocation> masterLocations) {
		this.masterLocations = masterLocations;
	}

	public ArrayList<ZipCodeCPMapping> getZipCodeCPMappings() {
		return zipCodeCPMappings;
	}

	public void setZipCodeCPMappings(ArrayList<ZipCodeCPMapping> zipCodeCPMappings) {
		this.zipCodeCPMappings = zipCodeCPMappings;
	}

	/**
	 * Accepts any int, including negative values, with no range check.
	 */
	public void setEtaRefreshRunSheetCount(int etaRefreshRunSheetCount) {
		this.etaRefreshRunSheetCount = etaRefreshRunSheetCount;
	}
}
