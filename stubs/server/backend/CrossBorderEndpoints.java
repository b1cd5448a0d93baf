// Stand-in for the app's backend server: the endpoints of cross-border scans, third-party checkout, returns, detained items and GST payable.
package backend;

import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Cross-border bags and items (LogHubService), high-value items, third-party checkout with its report PDF
 * (ThirdPartyService), returns in-scan and location scan (ReturnService), customs screening and GST payable
 * (CustomsService). Seed data: serverdata/crossborder.json; the bags of serverdata/bags.json are known bags too.
 * What each request changed is kept in {@link #records} of the last server started.
 */
public final class CrossBorderEndpoints {

    static final int BAG_NOT_FOUND = 31001;
    static final int ITEM_IN_OTHER_BAG = 31002;
    static final int ITEM_NOT_IN_BAG = 31003;
    static final int ITEM_NOT_FOUND = 31004;
    static final int LOGHUB_ERROR = 30000;
    static final int HVI_VALID = 1;
    static final int HVI_INVALID = 2;
    static final int THIRD_PARTY_VENDOR_NOT_FOUND = 5025001;
    static final int THIRD_PARTY_LCO_DISPOSAL_NOT_FOUND = 5025003;
    static final int THIRD_PARTY_ITEM_NOT_FOUND = 5025005;
    static final int THIRD_PARTY_BAG_NOT_FOUND = 5025006;
    static final int THIRD_PARTY_ITEM_ALREADY_CHECKED_OUT = 5025009;
    static final int IN_SCAN_INVALID_ITEM = 6101;
    static final int IN_SCAN_NOT_FAILED_DELIVERY = 6102;
    static final int LOCATION_SCAN_INVALID_ITEM = 6201;
    static final int LOCATION_SCAN_INVALID_LOCATION = 6202;
    static final int LOCATION_SCAN_NOT_IN_SCANNED = 6203;
    static final int DETAINED_INVALID_STATUS = 5015001;
    static final int DETAINED_INVALID_ITEM = 5015002;
    private static final String REPORTS_PATH = "ThirdPartyService.svc/Reports/";

    /** What the requests of this part changed, each by item number (or report id). */
    public static final class Records {
        /** Items acknowledged into a bag or in-scanned without one: BagNumber (absent without a bag), AckDateTime, LoginID. */
        public final Map<String, JsonObject> crossBorderScans = new LinkedHashMap<>();
        /** High-value items submitted: ReasonCode, LoginID. */
        public final Map<String, JsonObject> highValueItems = new LinkedHashMap<>();
        /** Items checked out to a vendor: VendorID, VendorType, BagNumber, LCOCode, DisposalCode, PODRequired, Report. */
        public final Map<String, JsonObject> checkouts = new LinkedHashMap<>();
        /** Checkout reports (PDF) by id. */
        public final Map<String, byte[]> reports = new LinkedHashMap<>();
        /** Returned items: Status INSCANNED or LOCATED, LocationID. */
        public final Map<String, JsonObject> returns = new LinkedHashMap<>();
        /** Items screened by customs: RCSealNumber, GST, StatusDateTime, and GSTPayable once marked. */
        public final Map<String, JsonObject> screenings = new LinkedHashMap<>();
    }

    public static Records records;

    private CrossBorderEndpoints() {
    }

    static void register(BackendServer server) {
        State state = server.state;
        Records records = new Records();
        CrossBorderEndpoints.records = records;
        JsonObject seed = read("crossborder.json");
        Map<String, List<String>> bags = new LinkedHashMap<>();
        for (JsonElement bag : seed.getAsJsonArray("logHubBags")) {
            bags.put(text(bag.getAsJsonObject(), "BagNumber"), strings(bag.getAsJsonObject().getAsJsonArray("Items")));
        }
        for (JsonObject bag : state.bags.values()) {
            bags.put(text(bag, "BagNumber"), strings(bag.getAsJsonArray("Items")));
        }
        Set<String> knownItems = new HashSet<>(strings(seed.getAsJsonArray("crossBorderItems")));
        bags.values().forEach(knownItems::addAll);
        Set<String> highValue = new HashSet<>(strings(seed.getAsJsonArray("highValueItems")));
        Map<String, JsonObject> catalogue = new LinkedHashMap<>();
        for (JsonElement item : seed.getAsJsonArray("thirdPartyItems")) {
            catalogue.put(text(item.getAsJsonObject(), "ItemNumber"), item.getAsJsonObject());
        }
        Set<String> failedDeliveries = new HashSet<>(strings(seed.getAsJsonArray("failedDeliveries")));
        for (String item : strings(seed.getAsJsonArray("inScannedReturns"))) {
            JsonObject record = new JsonObject();
            record.addProperty("Status", "INSCANNED");
            records.returns.put(item, record);
        }
        Set<String> locations = new HashSet<>(strings(seed.getAsJsonArray("returnLocations")));
        for (JsonElement location : state.masterData.getAsJsonArray("MasterLocation")) {
            locations.add(text(location.getAsJsonObject(), "LocationId"));
        }
        Set<String> customsItems = new HashSet<>(strings(seed.getAsJsonArray("customsItems")));
        addAll(state.masterData, "MasterVendorTypeList", seed.getAsJsonArray("vendorTypes"));
        addAll(state.masterData, "MasterVendorList", seed.getAsJsonArray("vendors"));
        addAll(state.masterData, "MasterLCOCodeList", seed.getAsJsonArray("lcoCodes"));

        server.register("LogHubService.svc/ValidBagNumber", request -> {
            server.session(request);
            String bagNumber = text(request, "BagNumber");
            if (bags.containsKey(bagNumber)) {
                return reply(0, "Valid bag.");
            }
            JsonObject reply = reply(BAG_NOT_FOUND, "Bag " + bagNumber + " does not exist.");
            JsonObject detail = new JsonObject();
            detail.addProperty("BagNumber", bagNumber);
            detail.addProperty("ReasonCode", String.valueOf(BAG_NOT_FOUND));
            reply.add("LogHubBagDetail", array(detail));
            return reply;
        });
        server.register("LogHubService.svc/IsValidItemsbyBagNumber", request -> {
            server.session(request);
            List<String> bagItems = bags.getOrDefault(text(request, "BagNumber"), List.of());
            List<String> conflicts = new ArrayList<>();
            List<String> mismatches = new ArrayList<>();
            for (String item : strings(request.getAsJsonArray("ItemNumbers"))) {
                JsonObject scan = records.crossBorderScans.get(item);
                if (scan != null && !text(request, "BagNumber").equals(text(scan, "BagNumber"))) {
                    conflicts.add(item);
                } else if (!bagItems.contains(item)) {
                    mismatches.add(item);
                }
            }
            JsonObject reply = reply(0, "Items checked.");
            addItemList(reply, "ConflictItems", conflicts, ITEM_IN_OTHER_BAG);
            addItemList(reply, "MissmatchItems", mismatches, ITEM_NOT_IN_BAG);
            return reply;
        });
        server.register("LogHubService.svc/InsertCrossbroderItemAckByBagNumber",
                request -> insertScans(records, server.session(request), request, text(request, "BagNumber")));
        server.register("LogHubService.svc/IsValidTrackingNumber", request -> {
            server.session(request);
            List<String> unknown = new ArrayList<>();
            for (String item : strings(request.getAsJsonArray("ItemNumbers"))) {
                if (!knownItems.contains(item)) {
                    unknown.add(item);
                }
            }
            JsonObject reply = reply(0, "Items checked.");
            addItemList(reply, "MissmatchItems", unknown, ITEM_NOT_FOUND);
            return reply;
        });
        server.register("LogHubService.svc/InsertCrossbroderInScanItems",
                request -> insertScans(records, server.session(request), request, null));
        server.register("LogHubService.svc/IsValidHVITrackingNo", request -> {
            server.session(request);
            String item = text(request, "ItemNumber");
            if (!highValue.contains(item)) {
                return reply(HVI_INVALID, item + " is not a high value item.");
            }
            if (records.highValueItems.containsKey(item)) {
                return reply(HVI_INVALID, item + " was already submitted.");
            }
            return reply(HVI_VALID, "Valid high value item.");
        });
        server.register("LogHubService.svc/SubmitHVITrackingNos", request -> {
            State.User user = server.session(request);
            String reason = text(request, "ReasonCode");
            boolean knownReason = false;
            for (JsonElement entry : state.masterData.getAsJsonArray("HVIMasterStatusReasonList")) {
                knownReason |= text(entry.getAsJsonObject(), "ReasonCode").equals(reason);
            }
            if (!knownReason) {
                return reply(HVI_INVALID, "Unknown reason " + reason + ".");
            }
            List<String> items = strings(request.getAsJsonArray("ItemNumbers"));
            for (String item : items) {
                if (!highValue.contains(item) || records.highValueItems.containsKey(item)) {
                    return reply(HVI_INVALID, item + " is not a high value item awaiting submission.");
                }
            }
            for (String item : items) {
                JsonObject record = new JsonObject();
                record.addProperty("ReasonCode", reason);
                record.addProperty("LoginID", user.id);
                records.highValueItems.put(item, record);
            }
            return reply(HVI_VALID, items.size() + " high value items submitted.");
        });
        server.register("ThirdPartyService.svc/GetThirdPartyItemDetails", request -> {
            server.session(request);
            String vendorType = text(request, "VendorType");
            String bagNumber = text(request, "BagNumber");
            String itemNumber = text(request, "ItemNumber");
            JsonArray items = new JsonArray();
            for (JsonObject item : catalogue.values()) {
                boolean wanted = bagNumber != null ? bagNumber.equals(text(item, "BagNumber")) : item.equals(catalogue.get(itemNumber));
                // The scanner field's lookup goes out before a vendor type is set: then every type is searched.
                if (wanted && (vendorType == null || vendorType.equals(text(item, "VendorType")))) {
                    if (records.checkouts.containsKey(text(item, "ItemNumber"))) {
                        return reply(THIRD_PARTY_ITEM_ALREADY_CHECKED_OUT, text(item, "ItemNumber") + " is already checked out.");
                    }
                    items.add(item);
                }
            }
            if (items.size() == 0) {
                return bagNumber != null ? reply(THIRD_PARTY_BAG_NOT_FOUND, "Bag not found.") : reply(THIRD_PARTY_ITEM_NOT_FOUND, "Item not found.");
            }
            JsonObject reply = reply(0, "Found.");
            reply.addProperty("BagNumber", bagNumber != null ? bagNumber : itemNumber);
            reply.add("Items", items);
            return reply;
        });
        server.register("ThirdPartyService.svc/ConfirmThirdPartyCheckout",
                request -> confirmCheckout(server, records, catalogue, request));
        server.registerPrefix(REPORTS_PATH, (id, request) -> {
            byte[] report = records.reports.get(id);
            return report == null ? null : new BackendServer.Page("application/pdf", report);
        });
        server.register("ReturnService.svc/InScan", request -> {
            server.session(request);
            List<String> items = strings(request.getAsJsonArray("ItemNumber"));
            JsonArray issues = new JsonArray();
            for (String item : items) {
                if (!failedDeliveries.contains(item) && state.manifestOf(item) == null) {
                    issues.add(issue(item, IN_SCAN_INVALID_ITEM));
                } else if (!failedDeliveries.contains(item) || records.returns.containsKey(item)) {
                    issues.add(issue(item, IN_SCAN_NOT_FAILED_DELIVERY));
                }
            }
            if (issues.size() > 0) {
                return returnIssues(issues);
            }
            for (String item : items) {
                JsonObject record = new JsonObject();
                record.addProperty("Status", "INSCANNED");
                records.returns.put(item, record);
            }
            return reply(0, "In-scan done.");
        });
        server.register("ReturnService.svc/ScanToLocation", request -> {
            server.session(request);
            String location = text(request, "LocationID");
            if (!locations.contains(location)) {
                return reply(LOCATION_SCAN_INVALID_LOCATION, "Unknown location " + location + ".");
            }
            List<String> items = strings(request.getAsJsonArray("ItemNumber"));
            JsonArray issues = new JsonArray();
            for (String item : items) {
                if (!failedDeliveries.contains(item)) {
                    issues.add(issue(item, LOCATION_SCAN_INVALID_ITEM));
                } else if (!records.returns.containsKey(item)) {
                    issues.add(issue(item, LOCATION_SCAN_NOT_IN_SCANNED));
                }
            }
            if (issues.size() > 0) {
                return returnIssues(issues);
            }
            for (String item : items) {
                records.returns.get(item).addProperty("Status", "LOCATED");
                records.returns.get(item).addProperty("LocationID", location);
            }
            return reply(0, "Items placed at " + location + ".");
        });
        server.register("CustomsService.svc/UpdateInboundPostICAScreening", request -> {
            server.session(request);
            JsonArray items = request.getAsJsonArray("Items");
            JsonArray issues = new JsonArray();
            for (JsonElement element : items) {
                String item = text(element.getAsJsonObject(), "ItemNumber");
                if (!customsItems.contains(item)) {
                    issues.add(issue(item, DETAINED_INVALID_ITEM));
                } else if (records.screenings.containsKey(item)) {
                    issues.add(issue(item, DETAINED_INVALID_STATUS));
                }
            }
            if (issues.size() > 0) {
                return customsIssues(issues);
            }
            for (JsonElement element : items) {
                JsonObject screening = element.getAsJsonObject().deepCopy();
                records.screenings.put(text(screening, "ItemNumber"), screening);
            }
            return reply(0, "Screening updated.");
        });
        server.register("CustomsService.svc/UpdateInboundPostICAScreeningbyGST", request -> {
            server.session(request);
            JsonArray items = request.getAsJsonArray("Items");
            JsonArray issues = new JsonArray();
            for (JsonElement element : items) {
                String item = text(element.getAsJsonObject(), "ItemNumber");
                JsonObject screening = records.screenings.get(item);
                if (!customsItems.contains(item)) {
                    issues.add(issue(item, DETAINED_INVALID_ITEM));
                } else if (screening != null && BackendServer.flag(screening, "GSTPayable")) {
                    issues.add(issue(item, DETAINED_INVALID_STATUS));
                }
            }
            if (issues.size() > 0) {
                return customsIssues(issues);
            }
            for (JsonElement element : items) {
                String item = text(element.getAsJsonObject(), "ItemNumber");
                records.screenings.computeIfAbsent(item, key -> new JsonObject()).addProperty("GSTPayable", true);
            }
            return reply(0, "GST payable updated.");
        });
    }

    private static Object insertScans(Records records, State.User user, JsonObject request, String bagNumber) {
        JsonArray details = request.getAsJsonArray("ItemDetailList");
        if (details == null || details.size() == 0 || request.get("NumberOfItems").getAsInt() != details.size()) {
            return reply(LOGHUB_ERROR, "The item list does not match its count.");
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject scan = new JsonObject();
            scan.addProperty("BagNumber", bagNumber);
            scan.addProperty("AckDateTime", text(detail, "AckDateTime"));
            scan.addProperty("StatusCode", text(detail, "StatusCode"));
            scan.addProperty("LoginID", user.id);
            records.crossBorderScans.put(text(detail, "ItemNumber"), scan);
        }
        return reply(0, details.size() + " items acknowledged.");
    }

    private static Object confirmCheckout(BackendServer server, Records records, Map<String, JsonObject> catalogue, JsonObject request) {
        server.session(request);
        String vendorId = text(request, "VendorID");
        String vendorType = text(request, "VendorType");
        boolean knownVendor = false;
        for (JsonElement vendor : server.state.masterData.getAsJsonArray("MasterVendorList")) {
            knownVendor |= String.valueOf(vendorId).equals(text(vendor.getAsJsonObject(), "VendorCode"))
                    && String.valueOf(vendorType).equals(text(vendor.getAsJsonObject(), "VendorType"));
        }
        if (!knownVendor) {
            return reply(THIRD_PARTY_VENDOR_NOT_FOUND, "Vendor " + vendorId + " not found.");
        }
        List<JsonObject> checkouts = new ArrayList<>();
        JsonArray conflicts = new JsonArray();
        for (JsonElement element : request.getAsJsonArray("Items")) {
            JsonObject entry = element.getAsJsonObject();
            if ("VT0003".equals(vendorType) && (isBlank(text(entry, "LCOCode")) || isBlank(text(entry, "DisposalCode")))) {
                return reply(THIRD_PARTY_LCO_DISPOSAL_NOT_FOUND, "LCO and disposal codes are required.");
            }
            String bagNumber = text(entry, "BagNumber");
            int matched = checkouts.size();
            for (JsonObject item : catalogue.values()) {
                if (bagNumber != null ? bagNumber.equals(text(item, "BagNumber")) : item.equals(catalogue.get(text(entry, "ItemNumber")))) {
                    JsonObject checkout = entry.deepCopy();
                    checkout.addProperty("ItemNumber", text(item, "ItemNumber"));
                    checkouts.add(checkout);
                }
            }
            String number = bagNumber != null ? bagNumber : text(entry, "ItemNumber");
            if (checkouts.size() == matched) {
                conflicts.add(issue(number, THIRD_PARTY_ITEM_NOT_FOUND));
            } else if (checkouts.subList(matched, checkouts.size()).stream().anyMatch(c -> records.checkouts.containsKey(text(c, "ItemNumber")))) {
                conflicts.add(issue(number, THIRD_PARTY_ITEM_ALREADY_CHECKED_OUT));
            }
        }
        if (conflicts.size() > 0) {
            JsonObject reply = reply(firstCode(conflicts), "Checkout refused.");
            reply.add("ConflictItems", conflicts);
            return reply;
        }
        String reportId = server.state.nextId("TPC") + ".pdf";
        List<String> lines = new ArrayList<>();
        lines.add("Third party checkout " + reportId + " to vendor " + vendorId + " (" + vendorType + ")");
        for (JsonObject checkout : checkouts) {
            checkout.addProperty("VendorID", vendorId);
            checkout.addProperty("VendorType", vendorType);
            checkout.addProperty("Report", reportId);
            records.checkouts.put(text(checkout, "ItemNumber"), checkout);
            lines.add(text(checkout, "ItemNumber") + "  bag " + text(checkout, "BagNumber") + "  LCO " + text(checkout, "LCOCode")
                    + "  disposal " + text(checkout, "DisposalCode") + "  POD " + text(checkout, "PODRequired"));
        }
        records.reports.put(reportId, pdf(lines));
        JsonObject reply = reply(0, checkouts.size() + " items checked out.");
        reply.addProperty("ReportPath", server.baseUrl() + REPORTS_PATH + reportId);
        return reply;
    }

    /** A one-page PDF showing the lines as text. */
    static byte[] pdf(List<String> lines) {
        StringBuilder text = new StringBuilder("BT /F1 11 Tf 40 800 Td 16 TL");
        for (String line : lines) {
            text.append(" (").append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") '");
        }
        text.append(" ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream",
        };
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** One entry listing the items joined by commas, as the app splits the first entry's ItemNumber. */
    private static void addItemList(JsonObject reply, String key, List<String> items, int reasonCode) {
        if (!items.isEmpty()) {
            JsonObject entry = new JsonObject();
            entry.addProperty("ItemNumber", String.join(",", items));
            entry.addProperty("ReasonCode", String.valueOf(reasonCode));
            reply.add(key, array(entry));
        }
    }

    private static JsonObject issue(String item, int reasonCode) {
        JsonObject issue = new JsonObject();
        issue.addProperty("ItemNumber", item);
        issue.addProperty("ReasonCode", reasonCode);
        return issue;
    }

    /** The returns' answer: Status is the first issue's code, the issues in the payload. */
    private static JsonObject returnIssues(JsonArray issues) {
        JsonObject payload = new JsonObject();
        payload.add("MismatchOrConflictItems", issues);
        return reply(firstCode(issues), payload);
    }

    private static JsonObject customsIssues(JsonArray issues) {
        JsonObject reply = reply(firstCode(issues), "Some items cannot be updated.");
        reply.add("MismatchOrConflictItems", issues);
        return reply;
    }

    private static int firstCode(JsonArray issues) {
        return issues.get(0).getAsJsonObject().get("ReasonCode").getAsInt();
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }

    private static JsonArray array(JsonObject entry) {
        JsonArray array = new JsonArray();
        array.add(entry);
        return array;
    }

    private static List<String> strings(JsonArray array) {
        List<String> values = new ArrayList<>();
        if (array != null) {
            array.forEach(value -> values.add(value.getAsString()));
        }
        return values;
    }

    private static void addAll(JsonObject masterData, String key, JsonArray entries) {
        if (!masterData.has(key)) {
            masterData.add(key, new JsonArray());
        }
        masterData.getAsJsonArray(key).addAll(entries);
    }

    private static JsonObject read(String file) {
        InputStream in = CrossBorderEndpoints.class.getClassLoader().getResourceAsStream("serverdata/" + file);
        if (in == null) {
            throw new IllegalStateException("serverdata/" + file + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
