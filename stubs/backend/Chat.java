/*
 * Stand-in backend, talking to the provider of a booking. Chat (the chatdesk host): the history
 * and the customer's messages, kept on the booking under "messages", and the
 * provider's replies (the stand-in's provider call), published on Message/<customer sid> as
 * ChattingActivity reads them. Calls: the capability token that ClientActivity hands to the
 * Twilio client, issued to the logged-in customer.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;

final class Chat {
    private final StandInBackend b;

    Chat(StandInBackend b) {
        this.b = b;
        b.route("POST", "/message", this::send);
        b.route("GET", "/chatHistory/(\\d+)/0", this::history);
        b.route("POST", "/standin/booking/(\\d+)/message", this::providerMessage);
        b.route("GET", "/getcapability", this::capabilityToken);
    }

    /** A token allowing the customer's outgoing calls for an hour (the Twilio stand-in only needs one). */
    private void capabilityToken(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        long expires = System.currentTimeMillis() / 1000 + 3600;
        call.reply(200, "Capability token", new JsonPrimitive("client:outgoing." + c.sid + "." + expires + "." + b.hex(16)));
    }

    private static JsonArray messages(JsonObject booking) {
        if (!booking.has("messages")) booking.add("messages", new JsonArray());
        return booking.getAsJsonArray("messages");
    }

    /** A message sent: body {type, timestamp, content, fromID, bid, targetId}; stored on the customer's booking bid. */
    private void send(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c, call.str("bid"));
        if (booking == null) return;
        JsonObject m = new JsonObject();
        for (String key : new String[]{"type", "timestamp", "content", "targetId"}) m.add(key, call.body.get(key));
        m.addProperty("fromID", c.sid);
        messages(booking).add(m);
        call.reply(200, "Message sent", null);
    }

    /** The booking's messages, oldest first; "No Data found" when there are none. */
    private void history(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c);
        if (booking == null) return;
        JsonArray all = messages(booking);
        call.reply(200, all.size() == 0 ? "No Data found" : "Chat history", all);
    }

    /** The provider's message on a booking: body {content[, type: 1 text, 2 image URL]}. */
    private void providerMessage(StandInBackend.Call call) throws IOException {
        JsonObject booking = b.bookings.get(Long.parseLong(call.arg(1)));
        if (booking == null) {
            call.reply(404, "No such booking", null);
            return;
        }
        JsonObject m = new JsonObject();
        m.addProperty("type", call.str("type").isEmpty() ? 1 : Integer.parseInt(call.str("type")));
        m.addProperty("timestamp", System.currentTimeMillis() / 1000);
        m.addProperty("content", call.str("content"));
        m.addProperty("fromID", booking.has("providerDetail")
                ? booking.getAsJsonObject("providerDetail").get("providerId").getAsString() : "provider");
        m.add("targetId", booking.get("customer"));
        m.add("bid", booking.get("bookingId"));
        messages(booking).add(m);
        b.publish("Message/" + booking.get("customer").getAsString(), m);
        call.reply(200, "Message sent", m);
    }
}
