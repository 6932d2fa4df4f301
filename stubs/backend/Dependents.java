/*
 * Stand-in backend, dependents: the catalogue's special requirements (R5) and each customer's
 * dependents (R8 list, R9 add, R10 delete, R11 edit), kept in memory per customer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Dependents {
    private static final String[] FIELDS = {"firstName", "lastName", "profilePic", "gender", "relationship",
            "countryCode", "phone", "dateOfBirth", "specialInstruction"};

    private final StandInBackend b;
    /** Customer sid -> dependent id -> the dependent's JSON as the list answers it. */
    private final Map<String, Map<String, JsonObject>> dependents = new HashMap<>();

    Dependents(StandInBackend b) {
        this.b = b;
        b.route("GET", "/customer/specialRequirement", this::specialRequirements);
        b.route("GET", "/customer/dependent", this::list);
        b.route("POST", "/customer/dependent", this::add);
        b.route("PATCH", "/customer/dependent", this::edit);
        b.route("DELETE", "/customer/dependent/([^/]+)", this::delete);
    }

    /** The customer's dependents by id. */
    Map<String, JsonObject> of(StandInBackend.Customer c) {
        return dependents.computeIfAbsent(c.sid, sid -> new LinkedHashMap<>());
    }

    private void specialRequirements(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        call.reply(200, "Special requirements", b.catalogue.get("specialRequirements"));
    }

    private void list(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonArray data = new JsonArray();
        for (JsonObject d : of(c).values()) data.add(d);
        call.reply(200, "Dependents", data);
    }

    private void add(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject d = new JsonObject();
        d.addProperty("dependentId", b.hex(24));
        if (fill(call, d)) {
            of(c).put(d.get("dependentId").getAsString(), d);
            call.reply(200, "The dependent has been added", null);
        }
    }

    /** Form fields: dependentId and the dependent's fields, as add sends them. */
    private void edit(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject d = of(c).get(call.str("dependentId"));
        if (d == null) {
            call.reply(404, "No such dependent", null);
        } else if (fill(call, d)) {
            call.reply(200, "The dependent has been updated", null);
        }
    }

    private void delete(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        if (of(c).remove(call.arg(1)) == null) {
            call.reply(404, "No such dependent", null);
        } else {
            call.reply(200, "The dependent has been deleted", null);
        }
    }

    /**
     * Copies the call's fields into the dependent, the comma-separated specialRequirement ids as the
     * catalogue's requirements; false after answering 400 for a missing first name.
     */
    private boolean fill(StandInBackend.Call call, JsonObject d) throws IOException {
        if (call.str("firstName").trim().isEmpty()) {
            call.reply(400, "The dependent's first name is required", null);
            return false;
        }
        for (String field : FIELDS) d.addProperty(field, call.str(field));
        List<String> ids = Arrays.asList(call.str("specialRequirement").split(","));
        JsonArray requirements = new JsonArray();
        for (JsonElement e : b.catalogue.getAsJsonArray("specialRequirements")) {
            if (ids.contains(e.getAsJsonObject().get("id").getAsString())) requirements.add(e);
        }
        d.add("specialRequirement", requirements);
        return true;
    }
}
