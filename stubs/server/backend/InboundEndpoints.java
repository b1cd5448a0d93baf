// Stand-in for the app's backend server: the endpoints of bag and item acknowledgement, check-in, dispatch to post office and bag to post office.
package backend;

import static backend.BackendServer.flag;
import static backend.BackendServer.reply;
import static backend.BackendServer.text;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Bags live in the shared {@link State#bags}; check-in units and manifests, return items, RM manifests and RM
 * dispatches live here, seeded from serverdata/inbound.json. Each user works at a location (userLocations).
 */
public final class InboundEndpoints {

    private static final Map<BackendServer, InboundEndpoints> BY_SERVER = new ConcurrentHashMap<>();

    /** Check-in units (items and "BAG" numbers) by number. */
    public final Map<String, JsonObject> checkInUnits = new LinkedHashMap<>();
    /** Check-in manifests and AWBs, by "M:" or "A:" plus the number. */
    public final Map<String, JsonObject> checkInManifests = new LinkedHashMap<>();
    /** Items and bags that wait at the hub for a post office, by number. */
    public final Map<String, JsonObject> returnUnits = new LinkedHashMap<>();
    /** Items acknowledged out of inbound bags, by item number. */
    public final Map<String, JsonObject> acknowledgedItems = new LinkedHashMap<>();
    /** Return-mail manifests to post offices, by manifest number. */
    public final Map<String, JsonObject> rmManifests = new LinkedHashMap<>();
    /** Return-mail bag dispatches to post offices, by dispatch number. */
    public final Map<String, JsonObject> rmDispatches = new LinkedHashMap<>();
    private final JsonObject seed;
    private final State state;
    private final BackendServer server;

    private InboundEndpoints(BackendServer server) {
        this.server = server;
        this.state = server.state;
        seed = read("inbound.json");
        for (JsonElement bag : seed.getAsJsonArray("bags")) {
            state.bags.putIfAbsent(text(bag.getAsJsonObject(), "BagNumber"), bag.getAsJsonObject().deepCopy());
        }
        for (JsonElement unit : seed.getAsJsonArray("checkInUnits")) {
            checkInUnits.put(text(unit.getAsJsonObject(), "Number"), unit.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonArray("checkInManifests")) {
            JsonObject manifest = element.getAsJsonObject().deepCopy();
            checkInManifests.put(manifest.has("ManifestNumber") ? "M:" + text(manifest, "ManifestNumber")
                    : "A:" + text(manifest, "AWBNumber"), manifest);
        }
        for (JsonElement unit : seed.getAsJsonArray("returnUnits")) {
            returnUnits.put(text(unit.getAsJsonObject(), "Number"), unit.getAsJsonObject().deepCopy());
        }
        for (JsonElement manifest : seed.getAsJsonArray("rmManifests")) {
            rmManifests.put(text(manifest.getAsJsonObject(), "ManifestNumber"), manifest.getAsJsonObject().deepCopy());
        }
        for (JsonElement element : seed.getAsJsonArray("rmDispatches")) {
            JsonObject dispatch = element.getAsJsonObject().deepCopy();
            // seeded dispatches are dated as of the server's start
            dispatch.addProperty("StatusDate", now());
            rmDispatches.put(text(dispatch, "DispatchNumber"), dispatch);
        }
    }

    /** This part's state in the given server. */
    public static InboundEndpoints of(BackendServer server) {
        return BY_SERVER.get(server);
    }

    static void register(BackendServer server) {
        InboundEndpoints inbound = new InboundEndpoints(server);
        BY_SERVER.put(server, inbound);
        server.register("ATCInboundService.svc/AckNormalBag", request -> inbound.acknowledgeBags(request, false));
        server.register("ATCInboundService.svc/AckClosedTransistBags", request -> inbound.acknowledgeBags(request, true));
        server.register("ATCInboundService.svc/CreateDummyBag", inbound::createDummyBag);
        server.register("ATCInboundService.svc/ValidateIPSNormalBag", inbound::validateItemAckBag);
        server.register("ATCInboundService.svc/AcknowledgeInboundItems", inbound::acknowledgeItems);
        server.register("CheckInService.svc/GetManifestOrMAWBDetails", inbound::checkInManifest);
        server.register("CheckInService.svc/GetBagOrItemDetails", inbound::checkInUnit);
        server.register("CheckInService.svc/UpdateCheckInDetails", inbound::updateCheckIn);
        server.register("ReturnService.svc/GenerateRMManifestNumber", inbound::generateManifest);
        server.register("ReturnService.svc/UpdateRmManifestDetails", inbound::updateManifest);
        server.register("ReturnService.svc/GetRmManifestNumbers", inbound::manifestNumbers);
        server.register("ReturnService.svc/GetRmManifestDetails", inbound::manifestDetails);
        server.registerPrefix("Reports/RM/", (rest, request) -> inbound.manifestReport(rest));
        server.register("ReturnService.svc/GenerateRMDispatchDetails", inbound::generateDispatch);
        server.register("ReturnService.svc/SaveRMBagDetails", inbound::saveDispatchBag);
        server.register("ReturnService.svc/UpdateRMBagDetails", inbound::updateDispatch);
        server.register("ReturnService.svc/GetRMDispatchNumbers", inbound::dispatchNumbers);
        server.register("ReturnService.svc/GetRMDispatchDetails", inbound::dispatchDetails);
    }

    private String locationOf(State.User user) {
        JsonObject locations = seed.getAsJsonObject("userLocations");
        return locations.has(user.id) ? text(locations, user.id) : text(seed, "defaultLocation");
    }

    private static JsonArray array(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }

    private static JsonObject object(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value != null && value.isJsonObject() ? value.getAsJsonObject() : null;
    }

    private static JsonObject conflict(String key, String number, int reasonCode) {
        JsonObject entry = new JsonObject();
        entry.addProperty(key, number);
        entry.addProperty("ReasonCode", reasonCode);
        return entry;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("ddMMyyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    // ---- bag acknowledgement ----

    /** Acknowledges every bag of the request, or none: a bag acknowledged before (or twice) is a mismatch. */
    private Object acknowledgeBags(JsonObject request, boolean closed) {
        State.User user = server.session(request);
        int duplicate = closed ? 5012001 : 5011001;
        JsonArray mismatches = new JsonArray();
        Set<String> seen = new HashSet<>();
        JsonArray details = array(request, "BagDetails");
        for (JsonElement element : details) {
            String bagNumber = text(element.getAsJsonObject(), "BagNumber");
            JsonObject bag = bagNumber == null ? null : state.bags.get(bagNumber);
            boolean dummy = flag(element.getAsJsonObject(), "IsDummyBag");
            if (bagNumber == null || !seen.add(bagNumber) || (bag != null && String.valueOf(text(bag, "Status")).endsWith("ACKNOWLEDGED"))
                    || (dummy && (bag == null || !flag(bag, "IsDummyBag")))) {
                mismatches.add(conflict("BagNumber", bagNumber, duplicate));
            }
        }
        if (details.size() == 0 || mismatches.size() > 0) {
            JsonObject reply = reply(duplicate);
            reply.add("MismatchBags", mismatches);
            return reply;
        }
        for (JsonElement element : details) {
            JsonObject detail = element.getAsJsonObject();
            String bagNumber = text(detail, "BagNumber");
            JsonObject bag = state.bags.computeIfAbsent(bagNumber, number -> new JsonObject());
            bag.addProperty("BagNumber", bagNumber);
            bag.addProperty("Status", "ACKNOWLEDGED");
            bag.addProperty("IsDummyBag", flag(detail, "IsDummyBag"));
            bag.addProperty("IsClosedTransit", closed);
            for (String key : new String[] {"ServiceType", "StatusDateTime", "AccountNumber", "OrginType", "ItemType"}) {
                if (text(detail, key) != null) {
                    bag.addProperty(key, text(detail, key));
                }
            }
            bag.addProperty("AcknowledgedBy", user.id);
            bag.addProperty("Location", locationOf(user));
        }
        return reply(0);
    }

    /** A dummy bag for a bag that came without a label: origin exchange + SG hub + a running number. */
    private Object createDummyBag(JsonObject request) {
        server.session(request);
        JsonObject details = object(request, "BagDetails");
        String country = text(details, "OriginCountry");
        String exchange = text(details, "OriginExchange");
        double weight;
        try {
            weight = Double.parseDouble(String.valueOf(text(details, "GrossWeight")));
        } catch (NumberFormatException e) {
            weight = 0;
        }
        boolean exchangeOfCountry = false;
        for (JsonElement element : array(state.masterData, "MasterCountryExchangeList")) {
            JsonObject entry = element.getAsJsonObject();
            exchangeOfCountry |= String.valueOf(country).equals(text(entry, "CountryCode"))
                    && String.valueOf(exchange).equals(text(entry, "ExchangeCode"));
        }
        if (weight <= 0 || "SG".equals(country) || !exchangeOfCountry || exchange.length() != 6) {
            return reply(5000001, "Invalid dummy bag details.");
        }
        String bagNumber = exchange + "SGSINAADB" + String.format(Locale.US, "%014d", Long.parseLong(state.nextId("")));
        JsonObject bag = new JsonObject();
        bag.addProperty("BagNumber", bagNumber);
        bag.addProperty("Status", "CREATED");
        bag.addProperty("IsDummyBag", true);
        bag.addProperty("OriginCountry", country);
        bag.addProperty("OriginExchange", exchange);
        bag.addProperty("GrossWeight", weight);
        bag.addProperty("BagType", text(details, "BagType"));
        state.bags.put(bagNumber, bag);
        JsonObject reply = reply(0);
        reply.addProperty("BagNumber", bagNumber);
        return reply;
    }

    // ---- item acknowledgement ----

    /** 0 when the bag can take item acknowledgement, else the reason. */
    private int itemAckBagStatus(String bagNumber, JsonObject bag) {
        if (bagNumber == null || bagNumber.length() != 29) {
            return 5013006;
        }
        if (!bagNumber.startsWith("SG", 6) && !bagNumber.startsWith("SG", 0)) {
            return 5013002;
        }
        if (bagNumber.charAt(13) == 'U') {
            return 5013003;
        }
        if (bag == null || !("ACKNOWLEDGED".equals(text(bag, "Status")) || "ITEMS_ACKNOWLEDGED".equals(text(bag, "Status")))) {
            return 5013001;
        }
        return "ITEMS_ACKNOWLEDGED".equals(text(bag, "Status")) ? 5013004 : 0;
    }

    private Object validateItemAckBag(JsonObject request) {
        server.session(request);
        String bagNumber = text(request, "BagNumber");
        JsonObject bag = bagNumber == null ? null : state.bags.get(bagNumber);
        int status = itemAckBagStatus(bagNumber, bag);
        if (status != 0) {
            return reply(status, "The bag cannot be used for item acknowledgement.");
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("BagNumber", bagNumber);
        detail.addProperty("NumberOfItems", bag.has("NumberOfItems") ? bag.get("NumberOfItems").getAsInt() : 0);
        detail.addProperty("DestinationCountryCode", bagNumber.substring(6, 8));
        detail.addProperty("DispatchDate", bag.has("DispatchDate") ? text(bag, "DispatchDate") : text(bag, "StatusDateTime"));
        detail.addProperty("MailSubClass", bagNumber.substring(13, 15));
        JsonObject reply = reply(0);
        reply.add("BagDetail", detail);
        return reply;
    }

    private Object acknowledgeItems(JsonObject request) {
        State.User user = server.session(request);
        JsonObject detail = object(request, "BagDetail");
        String bagNumber = text(detail, "BagNumber");
        JsonObject bag = bagNumber == null ? null : state.bags.get(bagNumber);
        int status = itemAckBagStatus(bagNumber, bag);
        if (status != 0) {
            return reply(status, "The bag cannot be used for item acknowledgement.");
        }
        JsonArray conflicts = new JsonArray();
        Set<String> seen = new HashSet<>();
        JsonArray items = array(detail, "ItemDetailList");
        for (JsonElement element : items) {
            String itemNumber = text(element.getAsJsonObject(), "ItemNumber");
            if (!seen.add(String.valueOf(itemNumber))) {
                conflicts.add(conflict("ItemNumber", itemNumber, 5013019));
            } else if (acknowledgedItems.containsKey(itemNumber)) {
                conflicts.add(conflict("ItemNumber", itemNumber, 5013005));
            }
        }
        if (conflicts.size() > 0) {
            JsonObject reply = reply(5013015, "Some items could not be acknowledged.");
            reply.add("ConflictItems", conflicts);
            return reply;
        }
        for (JsonElement element : items) {
            JsonObject item = element.getAsJsonObject().deepCopy();
            item.addProperty("BagNumber", bagNumber);
            item.addProperty("Location", locationOf(user));
            item.addProperty("AcknowledgedBy", user.id);
            acknowledgedItems.put(text(item, "ItemNumber"), item);
        }
        bag.addProperty("Status", "ITEMS_ACKNOWLEDGED");
        bag.addProperty("ItemsAcknowledged", items.size());
        for (String key : new String[] {"NumberOfItems", "VerificationNote", "DocType", "ItemCategory", "ItemType", "DestinationCountry", "DispatchDate"}) {
            if (text(detail, key) != null) {
                bag.addProperty(key, text(detail, key));
            }
        }
        return reply(0);
    }

    // ---- check-in ----

    /**
     * The unit as the check-in screens list it (CheckInItemDetails / CheckInBagDetails). A unit is misrouted and
     * its RODB matched as its data says (not misrouted, matched where it says nothing).
     */
    private JsonObject checkInView(JsonObject unit, String location) {
        JsonObject view = new JsonObject();
        boolean bag = flag(unit, "IsBag");
        view.addProperty(bag ? "BagNumber" : "ItemNumber", text(unit, "Number"));
        boolean here = location.equals(text(unit, "Destination"));
        view.addProperty("IsInScan", location.equals(text(unit, "LastLocation")));
        view.addProperty("IsTranshipment", !here);
        view.addProperty("IsMisroute", flag(unit, "IsMisroute"));
        view.addProperty("LastLocation", text(unit, "LastLocation"));
        view.addProperty("LastStatus", text(unit, "LastStatus"));
        view.addProperty("IsRODBmatched", !unit.has("IsRODBmatched") || flag(unit, "IsRODBmatched"));
        view.addProperty("IsForCurrentLocation", here);
        return view;
    }

    private Object checkInManifest(JsonObject request) {
        State.User user = server.session(request);
        String location = locationOf(user);
        String manifestNumber = text(request, "ManifestNumber");
        boolean byManifest = manifestNumber != null && !manifestNumber.isEmpty();
        JsonObject manifest = byManifest ? checkInManifests.get("M:" + manifestNumber)
                : checkInManifests.get("A:" + text(request, "AWBNumber"));
        if (manifest == null) {
            return reply(byManifest ? 5023005 : 5023001, "Not found.");
        }
        if (flag(manifest, "CheckedIn")) {
            return reply(5023006, "Already checked in.");
        }
        boolean forHere = location.equals(text(manifest, "Destination"));
        if (byManifest && !forHere) {
            return reply(5023007, "The manifest is not meant for this location.");
        }
        JsonObject reply = reply(location.equals(text(manifest, "FromLocation")) ? 5023017 : 0);
        JsonArray items = new JsonArray();
        JsonArray bags = new JsonArray();
        for (JsonElement number : array(manifest, "Items")) {
            items.add(checkInView(checkInUnits.get(number.getAsString()), location));
        }
        for (JsonElement number : array(manifest, "Bags")) {
            bags.add(checkInView(checkInUnits.get(number.getAsString()), location));
        }
        reply.add("Items", items);
        reply.add("Bags", bags);
        reply.addProperty("CarrierID", text(manifest, "CarrierID"));
        reply.addProperty("CheckOutDateTime", text(manifest, "CheckOutDateTime"));
        reply.addProperty("FromLocation", text(manifest, "FromLocation"));
        reply.addProperty("IsForCurrentLocation", forHere);
        return reply;
    }

    /** The check-in manifest or AWB that lists the number, or null. */
    private JsonObject manifestListing(String number) {
        for (JsonObject manifest : checkInManifests.values()) {
            if (!flag(manifest, "CheckedIn") && (array(manifest, "Items").contains(new JsonPrimitive(number))
                    || array(manifest, "Bags").contains(new JsonPrimitive(number)))) {
                return manifest;
            }
        }
        return null;
    }

    private Object checkInUnit(JsonObject request) {
        State.User user = server.session(request);
        String location = locationOf(user);
        String bagNumber = text(request, "BagNumber");
        boolean bag = bagNumber != null && !bagNumber.isEmpty();
        String number = bag ? bagNumber : text(request, "ItemNumber");
        JsonObject unit = number == null ? null : checkInUnits.get(number);
        if (unit == null || flag(unit, "IsBag") != bag) {
            return reply(bag ? 5023009 : 5023013, "Unknown " + (bag ? "bag." : "item."));
        }
        if ("Checked in".equals(text(unit, "LastStatus")) && location.equals(text(unit, "LastLocation"))) {
            return reply(bag ? 5023020 : 5023025, "Already checked in at this location.");
        }
        JsonObject reply;
        JsonObject listing = manifestListing(number);
        String current = text(request, "ManifestNumber") != null && !text(request, "ManifestNumber").isEmpty()
                ? text(request, "ManifestNumber") : text(request, "AWBNumber");
        if (listing != null && current != null && !current.isEmpty()
                && !current.equals(text(listing, "ManifestNumber")) && !current.equals(text(listing, "AWBNumber"))) {
            String other = listing.has("ManifestNumber") ? text(listing, "ManifestNumber") : text(listing, "AWBNumber");
            reply = reply(5023019, number + " belongs to " + other + ". Do you want to add it?");
        } else if (!bag && flag(unit, "IsMisroute")) {
            reply = reply(5023024, number + " was misrouted.");
        } else {
            reply = reply(0);
        }
        reply.add(bag ? "BagDetail" : "ItemDetail", checkInView(unit, location));
        return reply;
    }

    private Object updateCheckIn(JsonObject request) {
        State.User user = server.session(request);
        String location = locationOf(user);
        JsonArray conflictItems = new JsonArray();
        JsonArray conflictBags = new JsonArray();
        for (JsonElement element : array(request, "ItemDetails")) {
            String number = text(element.getAsJsonObject(), "ItemNumber");
            JsonObject unit = number == null ? null : checkInUnits.get(number);
            if (unit == null || flag(unit, "IsBag")) {
                conflictItems.add(conflict("ItemNumber", number, 5023013));
            }
        }
        for (JsonElement element : array(request, "BagDetails")) {
            String number = text(element.getAsJsonObject(), "BagNumber");
            JsonObject unit = number == null ? null : checkInUnits.get(number);
            if (unit == null || !flag(unit, "IsBag")) {
                conflictBags.add(conflict("BagNumber", number, 5023009));
            }
        }
        if (conflictItems.size() > 0 || conflictBags.size() > 0) {
            JsonObject reply = reply(conflictItems.size() > 0 ? 5023013 : 5023009, "Check-in failed.");
            reply.add("MismatchConflictItems", conflictItems);
            reply.add("MismatchConflictBags", conflictBags);
            return reply;
        }
        List<JsonElement> units = new ArrayList<>();
        array(request, "ItemDetails").forEach(units::add);
        array(request, "BagDetails").forEach(units::add);
        for (JsonElement element : units) {
            JsonObject detail = element.getAsJsonObject();
            JsonObject unit = checkInUnits.get(text(detail, detail.has("BagNumber") ? "BagNumber" : "ItemNumber"));
            if (flag(detail, "IsMissing")) {
                unit.addProperty("Missing", true);
            } else {
                unit.addProperty("LastLocation", location);
                unit.addProperty("LastStatus", "Checked in");
                unit.addProperty("CheckedInWithError", flag(detail, "IsError"));
                unit.remove("Missing");
            }
            unit.addProperty("StatusDate", text(detail, "StatusDate"));
        }
        String manifestNumber = text(request, "ManifestNumber");
        String awbNumber = text(request, "AWBNumber");
        JsonObject manifest = manifestNumber != null && !manifestNumber.isEmpty() ? checkInManifests.get("M:" + manifestNumber)
                : awbNumber != null && !awbNumber.isEmpty() ? checkInManifests.get("A:" + awbNumber) : null;
        if (manifest != null) {
            manifest.addProperty("CheckedIn", true);
            manifest.addProperty("CheckedInBy", user.id);
            manifest.addProperty("IsError", flag(request, "IsError"));
        }
        return reply(0);
    }

    // ---- dispatch to post office (return-mail manifests) ----

    /** The manifest (other than the given one) that holds the number, or null. */
    private JsonObject manifestHolding(String number, String except) {
        for (JsonObject manifest : rmManifests.values()) {
            if (!text(manifest, "ManifestNumber").equals(except) && (array(manifest, "ItemNumbers").contains(new JsonPrimitive(number))
                    || array(manifest, "BagNumbers").contains(new JsonPrimitive(number)))) {
                return manifest;
            }
        }
        return null;
    }

    private Object generateManifest(JsonObject request) {
        server.session(request);
        String bagNumber = text(request, "BagNumber");
        boolean bag = bagNumber != null && !bagNumber.isEmpty();
        String number = bag ? bagNumber : text(request, "ItemNumber");
        JsonObject unit = number == null ? null : returnUnits.get(number);
        if (unit == null) {
            return reply(bag ? 5035013 : 5035005, "Not eligible for dispatch.");
        }
        if (manifestHolding(number, "") != null) {
            return reply(bag ? 5035004 : 5035012, "Already in another manifest.");
        }
        String nextLocation = text(unit, "NextLocation");
        JsonObject manifest = new JsonObject();
        manifest.addProperty("ManifestNumber", "RM" + state.nextId(""));
        manifest.addProperty("NextLocation", nextLocation);
        manifest.addProperty("StatusCode", "O");
        manifest.addProperty("StatusDate", now());
        manifest.add("ItemNumbers", new JsonArray());
        manifest.add("BagNumbers", new JsonArray());
        rmManifests.put(text(manifest, "ManifestNumber"), manifest);
        JsonObject reply = reply(0);
        reply.addProperty("ManifestNumber", text(manifest, "ManifestNumber"));
        reply.addProperty("NextLocation", nextLocation);
        reply.addProperty("Address", text(seed.getAsJsonObject("postOfficeAddresses"), nextLocation));
        reply.addProperty("ItemCount", 0);
        return reply;
    }

    private Object updateManifest(JsonObject request) {
        server.session(request);
        JsonObject manifest = rmManifests.get(String.valueOf(text(request, "ManifestNumber")));
        if (manifest == null) {
            return reply(5035014, "Unknown manifest.");
        }
        if ("C".equals(text(manifest, "StatusCode"))) {
            return reply(5035003, "The manifest is already confirmed.");
        }
        JsonObject payload = object(request, "payload");
        JsonArray items = array(payload, "ItemNumbers");
        JsonArray bags = array(payload, "BagNumbers");
        JsonArray itemConflicts = new JsonArray();
        JsonArray bagConflicts = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (int kind = 0; kind < 2; kind++) {
            boolean bag = kind == 1;
            for (JsonElement element : bag ? bags : items) {
                String number = element.getAsString();
                JsonObject unit = returnUnits.get(number);
                int reason = !seen.add(number) ? (bag ? 5035001 : 5035002)
                        : unit == null ? (bag ? 5035013 : 5035005)
                        : !text(unit, "NextLocation").equals(text(manifest, "NextLocation")) ? (bag ? 5035010 : 5035007)
                        : manifestHolding(number, text(manifest, "ManifestNumber")) != null ? (bag ? 5035004 : 5035012) : 0;
                if (reason != 0) {
                    (bag ? bagConflicts : itemConflicts).add(conflict(bag ? "BagNumber" : "ItemNumber", number, reason));
                }
            }
        }
        if (itemConflicts.size() > 0 || bagConflicts.size() > 0) {
            JsonObject first = itemConflicts.size() > 0 ? itemConflicts.get(0).getAsJsonObject() : bagConflicts.get(0).getAsJsonObject();
            JsonObject reply = reply(first.get("ReasonCode").getAsInt());
            reply.add("MismatchOrConflictItem", itemConflicts);
            reply.add("MismatchOrConflictBag", bagConflicts);
            return reply;
        }
        manifest.add("ItemNumbers", items);
        manifest.add("BagNumbers", bags);
        manifest.addProperty("StatusCode", text(request, "ManifestStatus") == null ? "C" : text(request, "ManifestStatus"));
        manifest.addProperty("StatusDate", now());
        JsonObject reply = reply(0);
        reply.addProperty("ReportPath", server.baseUrl() + "Reports/RM/" + text(manifest, "ManifestNumber") + ".pdf");
        return reply;
    }

    private Object manifestNumbers(JsonObject request) {
        server.session(request);
        String status = text(request, "ManifestStatus");
        String nextLocation = text(request, "NextLocation");
        JsonArray numbers = new JsonArray();
        for (JsonObject manifest : rmManifests.values()) {
            if ((status == null || status.equals(text(manifest, "StatusCode")))
                    && (nextLocation == null || nextLocation.equals(text(manifest, "NextLocation")))
                    && inRange(text(manifest, "StatusDate"), text(request, "StatusDateFrom"), text(request, "StatusDateTo"))) {
                numbers.add(text(manifest, "ManifestNumber"));
            }
        }
        JsonObject reply = reply(0);
        reply.add("ManifestNumbers", numbers);
        return reply;
    }

    private Object manifestDetails(JsonObject request) {
        server.session(request);
        JsonObject manifest = rmManifests.get(String.valueOf(text(request, "ManifestNumber")));
        if (manifest == null) {
            return reply(5035014, "Unknown manifest.");
        }
        JsonObject detail = new JsonObject();
        detail.add("ItemNumbers", array(manifest, "ItemNumbers").deepCopy());
        JsonArray bags = new JsonArray();
        for (JsonElement number : array(manifest, "BagNumbers")) {
            JsonObject bag = new JsonObject();
            bag.addProperty("BagNumber", number.getAsString());
            JsonObject unit = returnUnits.get(number.getAsString());
            bag.addProperty("ItemCount", unit != null && unit.has("ItemCount") ? text(unit, "ItemCount") : "0");
            bags.add(bag);
        }
        detail.add("Bags", bags);
        for (String key : new String[] {"ManifestNumber", "NextLocation", "StatusCode", "StatusDate"}) {
            detail.addProperty(key, text(manifest, key));
        }
        JsonObject reply = reply(0);
        reply.add("ManifestDetail", detail);
        return reply;
    }

    /** The manifest report as a small PDF: one line per item and bag. */
    private Object manifestReport(String file) {
        JsonObject manifest = rmManifests.get(file.replace(".pdf", ""));
        if (manifest == null) {
            return new BackendServer.Page("text/plain", new byte[0]);
        }
        List<String> lines = new ArrayList<>();
        lines.add("Manifest " + text(manifest, "ManifestNumber") + " to " + text(manifest, "NextLocation"));
        array(manifest, "ItemNumbers").forEach(number -> lines.add("Item " + number.getAsString()));
        array(manifest, "BagNumbers").forEach(number -> lines.add("Bag " + number.getAsString()));
        return new BackendServer.Page("application/pdf", pdf(lines));
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 12 Tf 40 800 Td 16 TL\n");
        for (String line : lines) {
            content.append('(').append(line.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)")).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int offset : offsets) {
            pdf.append(String.format(Locale.US, "%010d 00000 n \n", offset));
        }
        pdf.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    // ---- bag to post office (return-mail dispatches) ----

    private Object generateDispatch(JsonObject request) {
        server.session(request);
        String nextLocation = text(request, "NextLocation");
        if (nextLocation == null || !seed.getAsJsonObject("postOfficeAddresses").has(nextLocation)) {
            return reply(5035014, "Unknown location.");
        }
        String sequence = state.nextId("");
        JsonObject dispatch = new JsonObject();
        dispatch.addProperty("DispatchNumber", "DSP" + sequence);
        dispatch.addProperty("NextLocation", nextLocation);
        dispatch.addProperty("DispatchStatus", "O");
        dispatch.addProperty("StatusDate", now());
        dispatch.add("BagDetails", new JsonArray());
        rmDispatches.put(text(dispatch, "DispatchNumber"), dispatch);
        JsonObject payload = new JsonObject();
        payload.addProperty("DispatchNumber", text(dispatch, "DispatchNumber"));
        payload.addProperty("BagNumber", "RMB" + nextLocation + sequence + "001");
        payload.addProperty("SealNumber", "SL" + sequence + "001");
        JsonObject reply = reply(0);
        reply.add("Payload", payload);
        return reply;
    }

    /** The reason an item cannot go into the bag of the dispatch, or 0. */
    private int bagItemReason(String itemNumber, JsonObject dispatch, String bagNumber, Set<String> seen) {
        JsonObject unit = returnUnits.get(itemNumber);
        if (!seen.add(itemNumber)) {
            return 5034002;
        }
        if (unit == null) {
            return 5034005;
        }
        if (!text(unit, "NextLocation").equals(text(dispatch, "NextLocation"))) {
            return 5034007;
        }
        for (JsonObject other : rmDispatches.values()) {
            for (JsonElement element : array(other, "BagDetails")) {
                JsonObject bag = element.getAsJsonObject();
                if (!(other == dispatch && bagNumber.equals(text(bag, "BagNumber")))
                        && array(bag, "ItemNumbers").contains(new JsonPrimitive(itemNumber))) {
                    return 5034012;
                }
            }
        }
        return 0;
    }

    private Object saveDispatchBag(JsonObject request) {
        server.session(request);
        JsonObject dispatch = rmDispatches.get(String.valueOf(text(request, "DispatchNumber")));
        JsonObject bag = object(request, "BagDetails");
        if (dispatch == null || bag == null || text(bag, "BagNumber") == null) {
            return reply(5034011, "Unknown dispatch or bag.");
        }
        if ("C".equals(text(dispatch, "DispatchStatus"))) {
            return reply(5034003, "The dispatch is already confirmed.");
        }
        JsonArray conflicts = new JsonArray();
        Set<String> seen = new HashSet<>();
        for (JsonElement element : array(bag, "ItemNumbers")) {
            int reason = bagItemReason(element.getAsString(), dispatch, text(bag, "BagNumber"), seen);
            if (reason != 0) {
                conflicts.add(conflict("ItemNumber", element.getAsString(), reason));
            }
        }
        if (conflicts.size() > 0) {
            JsonObject reply = reply(conflicts.get(0).getAsJsonObject().get("ReasonCode").getAsInt());
            reply.add("MismatchItems", conflicts);
            return reply;
        }
        JsonObject stored = bag.deepCopy();
        stored.addProperty("BagStatus", "S");
        JsonArray bags = array(dispatch, "BagDetails");
        for (int i = bags.size() - 1; i >= 0; i--) {
            if (text(stored, "BagNumber").equals(text(bags.get(i).getAsJsonObject(), "BagNumber"))) {
                bags.remove(i);
            }
        }
        bags.add(stored);
        dispatch.add("BagDetails", bags);
        dispatch.addProperty("DispatchStatus", "S");
        dispatch.addProperty("StatusDate", now());
        return reply(0);
    }

    private Object updateDispatch(JsonObject request) {
        server.session(request);
        JsonObject dispatch = rmDispatches.get(String.valueOf(text(request, "DispatchNumber")));
        if (dispatch == null) {
            return reply(5034011, "Unknown dispatch.");
        }
        if ("C".equals(text(dispatch, "DispatchStatus"))) {
            return reply(5034003, "The dispatch is already confirmed.");
        }
        JsonArray bagConflicts = new JsonArray();
        JsonArray itemConflicts = new JsonArray();
        Set<String> bagNumbers = new HashSet<>();
        Set<String> items = new HashSet<>();
        JsonArray bags = array(request, "BagDetails");
        for (JsonElement element : bags) {
            JsonObject bag = element.getAsJsonObject();
            if (!bagNumbers.add(String.valueOf(text(bag, "BagNumber")))) {
                bagConflicts.add(conflict("BagNumber", text(bag, "BagNumber"), 5034001));
            }
            for (JsonElement item : array(bag, "ItemNumbers")) {
                if (!items.add(item.getAsString())) {
                    itemConflicts.add(conflict("ItemNumber", item.getAsString(), 5034002));
                }
            }
        }
        if (bags.size() == 0 || bagConflicts.size() > 0 || itemConflicts.size() > 0) {
            JsonObject reply = reply(bagConflicts.size() > 0 || bags.size() == 0 ? 5034001 : 5034002, "Dispatch not confirmed.");
            reply.add("MismatchBags", bagConflicts);
            reply.add("MismatchItems", itemConflicts);
            return reply;
        }
        for (JsonElement element : bags) {
            element.getAsJsonObject().addProperty("BagStatus", "C");
        }
        dispatch.add("BagDetails", bags);
        dispatch.addProperty("DispatchStatus", text(request, "DispatchStatus") == null ? "C" : text(request, "DispatchStatus"));
        dispatch.addProperty("StatusDate", now());
        return reply(0);
    }

    private Object dispatchNumbers(JsonObject request) {
        server.session(request);
        String status = text(request, "DispatchStatus");
        String nextLocation = text(request, "NextLocation");
        JsonArray numbers = new JsonArray();
        for (JsonObject dispatch : rmDispatches.values()) {
            if ((status == null || status.equals(text(dispatch, "DispatchStatus")))
                    && (nextLocation == null || nextLocation.equals(text(dispatch, "NextLocation")))
                    && inRange(text(dispatch, "StatusDate"), text(request, "StatusDateFrom"), text(request, "StatusDateTo"))) {
                numbers.add(text(dispatch, "DispatchNumber"));
            }
        }
        JsonObject reply = reply(0);
        reply.add("DispatchNumbers", numbers);
        return reply;
    }

    private Object dispatchDetails(JsonObject request) {
        server.session(request);
        JsonObject dispatch = rmDispatches.get(String.valueOf(text(request, "DispatchNumber")));
        if (dispatch == null) {
            return reply(5034011, "Unknown dispatch.");
        }
        JsonObject payload = new JsonObject();
        payload.addProperty("DispatchNumber", text(dispatch, "DispatchNumber"));
        payload.addProperty("NextLocation", text(dispatch, "NextLocation"));
        payload.add("BagDetails", array(dispatch, "BagDetails").deepCopy());
        JsonObject reply = reply(0);
        reply.add("Payload", payload);
        return reply;
    }

    // ---- helpers ----

    /** True when the date lies in [from, to day's end]; a missing bound does not limit. */
    private static boolean inRange(String date, String from, String to) {
        Date value = parse(date);
        Date start = parse(from);
        Date end = parse(to);
        return value == null || ((start == null || !value.before(start))
                && (end == null || value.before(new Date(end.getTime() + 24 * 3600_000L))));
    }

    private static Date parse(String date) {
        if (date == null || date.isEmpty()) {
            return null;
        }
        for (String pattern : new String[] {"ddMMyyyy HH:mm:ss", "dd/MM/yyyy HH:mm:ss", "dd/MM/yyyy"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            format.setLenient(false);
            try {
                return format.parse(date);
            } catch (ParseException e) {
                // the next pattern
            }
        }
        return null;
    }

    private static JsonObject read(String file) {
        InputStream in = InboundEndpoints.class.getClassLoader().getResourceAsStream("serverdata/" + file);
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
