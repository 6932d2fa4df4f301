/*
 * Stand-in backend, saved addresses: one list per customer, kept in memory, whichever host the app
 * calls to list, delete or add them.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Addresses {
    private final StandInBackend b;
    /** Customer sid -> address id -> the address as the list answers it. */
    private final Map<String, Map<String, JsonObject>> addresses = new HashMap<>();

    Addresses(StandInBackend b) {
        this.b = b;
        b.route("GET", "/customer/address", this::list);
        b.route("POST", "/customer/address", this::add);
        b.route("DELETE", "/customer/address/([^/]+)", this::delete);
    }

    private Map<String, JsonObject> of(StandInBackend.Customer c) {
        return addresses.computeIfAbsent(c.sid, sid -> new LinkedHashMap<>());
    }

    /** An empty list answers 200 with its message and no rows. */
    private void list(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonArray data = new JsonArray();
        for (JsonObject a : of(c).values()) data.add(a);
        call.reply(200, data.size() == 0 ? "No address saved yet" : "Your addresses", data);
    }

    /** Body: addLine1, latitude, longitude, taggedAs, userType. */
    private void add(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        if (call.str("addLine1").trim().isEmpty()) {
            call.reply(400, "Please choose the address on the map", null);
            return;
        }
        JsonObject a = new JsonObject();
        a.addProperty("_id", b.hex(24));
        for (String field : new String[]{"addLine1", "latitude", "longitude", "taggedAs"}) a.addProperty(field, call.str(field));
        of(c).put(a.get("_id").getAsString(), a);
        call.reply(200, "The address has been saved", a);
    }

    private void delete(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        if (of(c).remove(call.arg(1)) == null) {
            call.reply(404, "No such address", null);
        } else {
            call.reply(200, "The address has been deleted", null);
        }
    }
}
