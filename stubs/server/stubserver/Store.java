// Stand-in for the app's REST server, which can't be had here: in-memory data, seeded from seed.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * The server's data: branches, members, contacts and businesses, keyed by the app's JSON names.
 * Every public-facing method is synchronized, since requests arrive on several threads.
 */
final class Store {

    /** A stored contact or business with the moment it was entered. */
    private record Entry(JsonObject data, Instant enteredAt) {
    }

    private final List<JsonObject> branches = new ArrayList<>();
    private final Map<Integer, JsonObject> members = new LinkedHashMap<>();
    private final List<Entry> contacts = new ArrayList<>();
    private final List<Entry> businesses = new ArrayList<>();
    private int nextContactId = 1;
    private int nextBusinessId = 1;

    /** Reads the seed file; a record's DaysAgo sets its entry time to now minus that many days. */
    static Store load(Path seedFile) throws IOException {
        JsonObject seed;
        try (Reader in = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(in).getAsJsonObject();
        }
        Store store = new Store();
        Instant now = Instant.now();
        for (JsonElement branch : seed.getAsJsonArray("Branches")) {
            store.branches.add(branch.getAsJsonObject());
        }
        for (JsonElement element : seed.getAsJsonArray("Members")) {
            JsonObject member = element.getAsJsonObject();
            if (!member.has("MemberFCMToken")) {
                member.addProperty("MemberFCMToken", "");
            }
            store.members.put(member.get("MemberID").getAsInt(), member);
        }
        for (JsonElement element : seed.getAsJsonArray("Contacts")) {
            JsonObject contact = element.getAsJsonObject();
            store.addContact(contact, now.minus(Duration.ofDays(intOf(contact, "DaysAgo"))));
        }
        for (JsonElement element : seed.getAsJsonArray("Businesses")) {
            JsonObject business = element.getAsJsonObject();
            store.addBusiness(business, now.minus(Duration.ofDays(intOf(business, "DaysAgo"))));
        }
        return store;
    }

    synchronized JsonObject branchList() {
        JsonArray data = new JsonArray();
        branches.forEach(branch -> data.add(branch.deepCopy()));
        JsonObject reply = new JsonObject();
        reply.add("BranchData", data);
        return reply;
    }

    /** Only the public part of each member: id and name. */
    synchronized JsonObject memberList() {
        JsonArray data = new JsonArray();
        for (JsonObject member : members.values()) {
            JsonObject item = new JsonObject();
            item.add("MemberID", member.get("MemberID"));
            item.add("MemberName", member.get("MemberName"));
            data.add(item);
        }
        JsonObject reply = new JsonObject();
        reply.add("MemberData", data);
        return reply;
    }

    synchronized JsonObject member(int memberId) {
        JsonObject member = members.get(memberId);
        return member == null ? null : member.deepCopy();
    }

    /** The whole member for a matching user name and password, or null. */
    synchronized JsonObject login(String userName, String password, String baseUrl) {
        for (JsonObject member : members.values()) {
            if (text(member, "UserName").equals(userName) && text(member, "Password").equals(password)) {
                JsonObject reply = member.deepCopy();
                String photo = text(member, "Photo");
                reply.addProperty("Photo", photo.startsWith("/") ? baseUrl + photo : photo);
                reply.addProperty("BranchID", text(member, "BranchID"));
                reply.addProperty("IsAdmin", member.has("IsAdmin") && member.get("IsAdmin").getAsBoolean());
                reply.addProperty("LoginStatus", "Success");
                return reply;
            }
        }
        return null;
    }

    /** Sets one text field of a member; false for an unknown member. */
    synchronized boolean updateMember(int memberId, String key, String value) {
        JsonObject member = members.get(memberId);
        if (member == null) {
            return false;
        }
        member.addProperty(key, value);
        return true;
    }

    synchronized boolean isPhoto(String path) {
        return members.values().stream().anyMatch(member -> text(member, "Photo").equals(path));
    }

    /** Stores a contact as the app sends it; false when either member is unknown. */
    synchronized boolean addContact(JsonObject body, Instant enteredAt) {
        JsonObject contact = new JsonObject();
        contact.addProperty("ContactID", nextContactId);
        if (!fillCommon(contact, body, "ContactDate", enteredAt)) {
            return false;
        }
        for (String key : List.of("Requirement", "ContactName", "ContactNo", "Priority")) {
            contact.addProperty(key, text(body, key));
        }
        nextContactId++;
        contacts.add(new Entry(contact, enteredAt));
        return true;
    }

    /** Stores a business as the app sends it; false when either member is unknown. */
    synchronized boolean addBusiness(JsonObject body, Instant enteredAt) {
        JsonObject business = new JsonObject();
        business.addProperty("BusinessScoreID", nextBusinessId);
        if (!fillCommon(business, body, "BusinessDate", enteredAt)) {
            return false;
        }
        business.addProperty("Amount", body.has("Amount") ? body.get("Amount").getAsDouble() : 0);
        business.addProperty("Description", text(body, "Description"));
        nextBusinessId++;
        businesses.add(new Entry(business, enteredAt));
        return true;
    }

    /** Contacts where the member is the sender (shared) or the receiver (received). */
    synchronized List<JsonObject> contacts(boolean shared, int memberId) {
        return view(contacts, record -> intOf(record, shared ? "FromMemberID" : "ToMemberID") == memberId);
    }

    synchronized List<JsonObject> businesses(boolean shared, int memberId) {
        return view(businesses, record -> intOf(record, shared ? "FromMemberID" : "ToMemberID") == memberId);
    }

    synchronized List<JsonObject> allContacts() {
        return view(contacts, record -> true);
    }

    synchronized List<JsonObject> allBusinesses() {
        return view(businesses, record -> true);
    }

    synchronized boolean deleteContact(int contactId) {
        return contacts.removeIf(entry -> intOf(entry.data(), "ContactID") == contactId);
    }

    synchronized boolean deleteBusiness(int businessScoreId) {
        return businesses.removeIf(entry -> intOf(entry.data(), "BusinessScoreID") == businessScoreId);
    }

    /** Totals for one member, over the current calendar quarter or all time; null for an unknown member. */
    synchronized JsonObject dashboard(int memberId, boolean quarterOnly) {
        JsonObject member = members.get(memberId);
        if (member == null) {
            return null;
        }
        double businessShared = 0;
        double businessReceived = 0;
        int contactShared = 0;
        int contactReceived = 0;
        for (Entry entry : businesses) {
            if (!quarterOnly || inCurrentQuarter(entry.enteredAt())) {
                double amount = entry.data().get("Amount").getAsDouble();
                businessShared += intOf(entry.data(), "FromMemberID") == memberId ? amount : 0;
                businessReceived += intOf(entry.data(), "ToMemberID") == memberId ? amount : 0;
            }
        }
        for (Entry entry : contacts) {
            if (!quarterOnly || inCurrentQuarter(entry.enteredAt())) {
                contactShared += intOf(entry.data(), "FromMemberID") == memberId ? 1 : 0;
                contactReceived += intOf(entry.data(), "ToMemberID") == memberId ? 1 : 0;
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("BusinessShared", businessShared);
        reply.addProperty("BusinessReceived", businessReceived);
        reply.addProperty("ContactShared", contactShared);
        reply.addProperty("ContactReceived", contactReceived);
        reply.addProperty("GuestInvited", 0);
        reply.addProperty("KYP", 0);
        reply.addProperty("Points", 0);
        reply.addProperty("MemberName", text(member, "MemberName"));
        return reply;
    }

    /** Fills branch, members, names, date and the sender's phone; false when a member is unknown. */
    private boolean fillCommon(JsonObject record, JsonObject body, String dateKey, Instant enteredAt) {
        JsonObject from = members.get(intOf(body, "FromMemberID"));
        JsonObject to = members.get(intOf(body, "ToMemberID"));
        if (from == null || to == null) {
            return false;
        }
        record.addProperty("BranchID", intOf(body, "BranchID"));
        record.add("FromMemberID", from.get("MemberID"));
        record.add("ToMemberID", to.get("MemberID"));
        record.addProperty("FromMember", text(from, "MemberName"));
        record.addProperty("ToMember", text(to, "MemberName"));
        record.addProperty(dateKey, new SimpleDateFormat("dd MMM yyyy").format(Date.from(enteredAt)));
        record.addProperty("FromContactNo", text(from, "MobileNo1"));
        return true;
    }

    /** Copies of the matching records, each with AllowDelete "1" within a day of entry, else "0". */
    private static List<JsonObject> view(List<Entry> entries, Predicate<JsonObject> keep) {
        Instant dayAgo = Instant.now().minus(Duration.ofDays(1));
        List<JsonObject> result = new ArrayList<>();
        for (Entry entry : entries) {
            if (keep.test(entry.data())) {
                JsonObject copy = entry.data().deepCopy();
                copy.addProperty("AllowDelete", entry.enteredAt().isAfter(dayAgo) ? "1" : "0");
                result.add(copy);
            }
        }
        return result;
    }

    private static boolean inCurrentQuarter(Instant instant) {
        LocalDate date = LocalDate.ofInstant(instant, ZoneId.systemDefault());
        LocalDate today = LocalDate.now();
        return date.getYear() == today.getYear()
                && date.get(IsoFields.QUARTER_OF_YEAR) == today.get(IsoFields.QUARTER_OF_YEAR);
    }

    /** A field as an int, 0 when absent or null. */
    static int intOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /** A field as text, "" when absent or null. */
    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
