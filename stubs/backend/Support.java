/*
 * Stand-in backend, support area: the Zendesk tickets the app's backend relays (kept here per
 * requester), the FAQ topics of the catalogue with the article pages their links point at, and the
 * customer's referral code.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Support {
    private final StandInBackend b;
    /** Every ticket by id: id, requester (sid), subject, priority, status, type, description, timeStamp, events. */
    private final Map<Integer, JsonObject> tickets = new LinkedHashMap<>();
    private int nextTicketId = 1;

    Support(StandInBackend b) {
        this.b = b;
        b.route("GET", "/zendesk/user/ticket/([^/]+)", this::userTickets);
        b.route("POST", "/zendesk/ticket", this::createTicket);
        b.route("PUT", "/zendesk/ticket/comments", this::comment);
        b.route("GET", "/zendesk/ticket/history/(\\d+)", this::history);
        // the support agent's side, which Zendesk's agents play: only tests and tries call it
        b.route("POST", "/standin/ticket/(\\d+)/answer", this::agentAnswer);
        b.route("GET", "/customer/support/(\\d+)", this::faq);
        b.route("GET", "/faq/([\\w-]+)", this::article);
        b.route("GET", "/customer/referralCode", this::referralCode);
    }

    /** The tickets of the requester with this e-mail, split into open and closed ones, newest first. */
    private void userTickets(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        StandInBackend.Customer requester = b.findCustomer(call.arg(1));
        JsonArray open = new JsonArray(), close = new JsonArray();
        for (JsonObject t : tickets.values()) {
            if (requester == null || !t.get("requester").getAsString().equals(requester.sid)) continue;
            JsonObject row = t.deepCopy();
            row.remove("events");
            row.remove("requester");
            boolean closed = t.get("status").getAsString().matches("solved|closed");
            (closed ? close : open).add(row);
        }
        JsonObject data = new JsonObject();
        data.add("open", reversed(open));
        data.add("close", reversed(close));
        call.reply(200, "Tickets", data);
    }

    private static JsonArray reversed(JsonArray a) {
        JsonArray out = new JsonArray();
        for (int i = a.size() - 1; i >= 0; i--) out.add(a.get(i));
        return out;
    }

    /** body {subject, body, status, priority, type, requester_id}: the body is the ticket's first comment. */
    private void createTicket(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        StandInBackend.Customer requester = b.customers.get(call.str("requester_id"));
        if (requester == null) {
            call.reply(404, "No such requester", null);
            return;
        }
        if (call.str("subject").trim().isEmpty() || call.str("body").trim().isEmpty()) {
            call.reply(400, "A ticket needs a subject and a message", null);
            return;
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", nextTicketId++);
        t.addProperty("requester", requester.sid);
        t.addProperty("subject", call.str("subject"));
        t.addProperty("priority", call.str("priority"));
        t.addProperty("status", call.str("status").isEmpty() ? "new" : call.str("status"));
        t.addProperty("type", call.str("type"));
        t.addProperty("description", call.str("body"));
        t.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        t.add("events", new JsonArray());
        addEvent(t, requester, call.str("body"));
        tickets.put(t.get("id").getAsInt(), t);
        JsonObject data = new JsonObject();
        data.addProperty("id", t.get("id").getAsInt());
        call.reply(200, "Ticket created", data);
    }

    private static void addEvent(JsonObject ticket, StandInBackend.Customer author, String body) {
        addEvent(ticket, author.firstName + " " + author.lastName, body);
    }

    private static void addEvent(JsonObject ticket, String name, String body) {
        JsonObject e = new JsonObject();
        e.addProperty("body", body);
        e.addProperty("name", name);
        e.addProperty("timeStamp", System.currentTimeMillis() / 1000);
        ticket.getAsJsonArray("events").add(e);
    }

    /** body {id, body, author_id}: a comment of the ticket's requester. */
    private void comment(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        JsonObject t = call.str("id").matches("\\d+") ? tickets.get(Integer.parseInt(call.str("id"))) : null;
        StandInBackend.Customer author = b.customers.get(call.str("author_id"));
        if (t == null || author == null || !t.get("requester").getAsString().equals(author.sid)) {
            call.reply(404, "No such ticket", null);
            return;
        }
        if (call.str("body").trim().isEmpty()) {
            call.reply(400, "The message is empty", null);
            return;
        }
        addEvent(t, author, call.str("body"));
        call.reply(200, "Comment added", null);
    }

    /** An agent's answer: body {body, status}; the status (e.g. "solved") moves the ticket when given. */
    private void agentAnswer(StandInBackend.Call call) throws IOException {
        JsonObject t = tickets.get(Integer.parseInt(call.arg(1)));
        if (t == null) {
            call.reply(404, "No such ticket", null);
            return;
        }
        if (!call.str("body").isEmpty()) addEvent(t, "Support team", call.str("body"));
        if (!call.str("status").isEmpty()) t.addProperty("status", call.str("status"));
        call.reply(200, "Answered", null);
    }

    /** data {subject, priority, timeStamp, events}, as ZendexHistory reads it. */
    private void history(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        JsonObject t = tickets.get(Integer.parseInt(call.arg(1)));
        if (t == null) {
            call.reply(404, "No such ticket", null);
            return;
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"subject", "priority", "timeStamp", "events"}) data.add(key, t.get(key));
        call.reply(200, "Ticket history", data);
    }

    /** The catalogue's FAQ topics; an article's slug becomes a link to its page here. */
    private void faq(StandInBackend.Call call) throws IOException {
        JsonArray topics = new JsonArray();
        for (JsonElement e : b.catalogue.getAsJsonArray("faq")) {
            JsonObject topic = linked(e.getAsJsonObject());
            JsonArray subcat = new JsonArray();
            if (e.getAsJsonObject().has("subcat")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("subcat")) subcat.add(linked(s.getAsJsonObject()));
            }
            topic.add("subcat", subcat);
            topics.add(topic);
        }
        call.reply(200, "Support topics", topics);
    }

    private JsonObject linked(JsonObject entry) {
        JsonObject out = new JsonObject();
        out.add("name", entry.get("name"));
        out.addProperty("link", entry.has("slug") ? b.url() + "/faq/" + entry.get("slug").getAsString() : "");
        return out;
    }

    /** The article page of a FAQ entry, as HTML. */
    private void article(StandInBackend.Call call) throws IOException {
        JsonObject found = null;
        for (JsonElement e : b.catalogue.getAsJsonArray("faq")) {
            JsonObject topic = e.getAsJsonObject();
            if (call.arg(1).equals(str(topic, "slug"))) found = topic;
            if (topic.has("subcat")) {
                for (JsonElement s : topic.getAsJsonArray("subcat")) {
                    if (call.arg(1).equals(str(s.getAsJsonObject(), "slug"))) found = s.getAsJsonObject();
                }
            }
        }
        String html = found == null ? "<html><body><h1>Not found</h1></body></html>"
                : "<html><body><h1>" + str(found, "name") + "</h1><p>" + str(found, "text") + "</p></body></html>";
        byte[] bytes = html.getBytes(StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(found == null ? 404 : 200, bytes.length);
        try (OutputStream os = call.exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** data {referralCode}: the code the customer was given at sign-up. */
    private void referralCode(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("referralCode", c.referralcode);
        call.reply(200, "Referral code", data);
    }
}
