/*
 * Checks that a courier's login stores the test server's master data in the local database. The
 * first test compares each list's size with its table's row count, and also checks routes and one
 * table fed by two lists. The other tests change the server's data before login to check two
 * storage cases: a CNA label sent without sort orders, and a postal code mapped twice.
 */
package com.garverio.ezytrak.masterdata;

import com.garverio.ezytrak.account.AccountSteps;
import com.garverio.ezytrak.framework.HttpClientTestRunner;
import com.garverio.ezytrak.framework.dto.ResultDTO;
import com.garverio.ezytrak.masterdata.db.manager.MasterZipCodeCPMappingDBManager;
import com.garverio.ezytrak.model.ZipCodeCPMapping;
import com.garverio.ezytrak.host.Host;
import com.garverio.ezytrak.util.EzyTrakSharedPreferences;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static com.garverio.ezytrak.notification.NotificationSteps.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(HttpClientTestRunner.class)
public class MasterDataTest {

	/** Lists of the master data reply and the tables they land in. */
	private static final String[][] TABLES = {
			{"MasterLocation", "MasterLocation"}, {"MasterPaymentModeList", "MasterPaymentModes"},
			{"MasterAllServiceTypeList", "MasterServiceType"}, {"MasterCountryList", "MasterCountry"},
			{"MasterAdhocItemTypeList", "MasterAdHocItemType"}, {"MasterStatusReasonList", "MasterReasons"},
			{"HVIMasterStatusReasonList", "MasterHVIReasons"}, {"RACAIDTypeList", "MasterRACAIDTypes"},
			{"MasterDLBList", "MasterDLB"}, {"MasterClosedTransitAccountList", "MasterClosedTransitAccount"},
			{"MasterCountryExchangeList", "MasterCountryExchange"}, {"MasterDespatchBagMailSubClassList", "MasterDespatchBagMailSubClass"},
			{"MasterDocTypeList", "MasterDocType"}, {"MasterItemCategoryList", "MasterItemCategory"},
			{"MasterItemTypeList", "MasterItemType"}, {"MasterLCOCodeList", "MasterLCOCode"},
			{"MasterMailSubClassList", "MasterMailSubClass"}, {"MasterOriginTypeList", "MasterOriginType"},
			{"MasterPostOfficeList", "MasterPostOffice"}, {"MasterVNList", "MasterVNList"}, {"MasterVendorList", "MasterVendor"},
			{"MasterVendorTypeList", "MasterVendorType"},
			{"MasterCNALabelList", "MasterCNAList"}, {"MasterSortOrderList", "MasterSortOrderList"},
			{"MasterPopStationByZipCode", "MasterPopStationZipCode"}, {"MasterATLRelationship", "MasterATLRelationship"},
			{"MasterAtlFields", "masterATLFields"}, {"GetCurrencyRateMaster", "MasterCurrencyRate"},
			{"DeliveryMasterLocation", "MasterLocations"}, {"ZipCodeCPMapping", "masterZipCodCPMapping"},
	};

	@Before
	public void setUp() throws Exception {
		AccountSteps.freshDevice();
	}

	/** The courier's login downloads the master data; every list lands, row for row, in its table. */
	@Test
	public void loginStoresEveryMasterListInItsTable() throws Exception {
		AccountSteps.login("C1001", "courier1");
		// The login marks the master data as present in the shared preferences.
		assertTrue(EzyTrakSharedPreferences.getSharedPreferencesWrapper(RuntimeEnvironment.getApplication())
				.getValue("Master_Data_Available", false));
		JsonObject lists = Host.server().state.masterData;
		StringBuilder expected = new StringBuilder();
		StringBuilder stored = new StringBuilder();
		for (String[] table : TABLES) {
			// Both sides become "Table=count " strings in the same order, so one assertion shows
			// every table: a list of 3 stored as 2 rows shows as MasterCountry=3 against
			// MasterCountry=2.
			expected.append(table[1]).append('=').append(lists.getAsJsonArray(table[0]).size()).append(' ');
			stored.append(table[1]).append('=').append(query("SELECT COUNT(*) FROM " + table[1])).append(' ');
		}
		assertEquals(expected.toString(), stored.toString());
		// Routes come from the server state's routes, not from the master data lists.
		assertEquals(String.valueOf(Host.server().state.routes.size()), query("SELECT COUNT(*) FROM MasterRoutes"));
		// Closed and normal service types share one table, whose rows are their sum: lists of 2
		// and 3 give 5.
		assertEquals(String.valueOf(lists.getAsJsonArray("GetClosedServiceTypeFromMasterForBag").size()
				+ lists.getAsJsonArray("GetNormalServiceTypeFromMasterForBag").size()), query("SELECT COUNT(*) FROM MasterClosedNormalServiceType"));
	}

	/** A card-left label that the master data sends without sort orders is stored without any, not with the label's before it. */
	@Test
	public void aCnaLabelWithoutSortOrdersIsStoredWithoutThoseOfTheLabelBefore() throws Exception {
		// Only the label at index 1 loses its sort orders, before login reads the data.
		Host.server().state.masterData.getAsJsonArray("MasterCNALabelList").get(1).getAsJsonObject().remove("SortOrders");
		AccountSteps.login("C1001", "courier1");
		// IFNULL turns missing sort orders into nothing after the '=', so the label without them
		// shows empty and the other keeps its own list.
		assertEquals("POPSTATION=\nPOSTOFFICE=[\"1\",\"2\",\"3\",\"4\",\"5\",\"8\"]",
				query("SELECT LocationType || '=' || IFNULL(SortOrders, '') FROM MasterCNAList ORDER BY LocationType"));
	}

	/** A postal code mapped twice, the later mapping without POP station or locker: the lookup gives that mapping whole, no mix of both. */
	@Test
	public void postalCodeLookupGivesOneStoredMappingWhole() throws Exception {
		JsonObject poOnly = new JsonObject();
		poOnly.addProperty("ZipCode", "238826");
		poOnly.addProperty("POCode", "SGPO02");
		// Appended last, so this mapping of 238826, with no POP station or locker code, comes
		// after the one already there.
		Host.server().state.masterData.getAsJsonArray("ZipCodeCPMapping").add(poOnly);
		AccountSteps.login("C1001", "courier1");
		ResultDTO lookup = new ResultDTO();
		lookup.setDbOperationCode(3);
		lookup.setDbColumns(new String[]{"ZIPCODE", "POCODE", "POPCODE", "FLCODE"});
		lookup.setDbSelection("ZIPCODE=?");
		lookup.setDbSelectionArgs(new String[]{"238826"});
		// The manager is run directly with the lookup built above; its reply comes back in the
		// bundle under result_msg, and the mapping under result_data.
		ResultDTO result = (ResultDTO) new MasterZipCodeCPMappingDBManager(null, lookup).getResult(false).getSerializable("result_msg");
		ZipCodeCPMapping mapping = (ZipCodeCPMapping) result.getBundle().getSerializable("result_data");
		// null for POP station and locker shows the lookup gave the PO-only mapping whole, with no
		// codes from the other mapping.
		assertEquals("SGPO02 null null", mapping.getPOCode() + " " + mapping.getPOPCode() + " " + mapping.getFLCode());
	}
}
