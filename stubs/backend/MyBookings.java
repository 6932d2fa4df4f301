/*
 * Stand-in backend, the customer's bookings once placed: the list of My events (pending, upcoming,
 * past), the cancel reasons and the cancel, and the expiry of bookings no provider accepted in time.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.TimerTask;

final class MyBookings {
    private static final List<Integer> PENDING = Arrays.asList(1, 2, 15), UPCOMING = Arrays.asList(3, 6, 7, 8, 9);
    private final StandInBackend b;

    MyBookings(StandInBackend b) {
        this.b = b;
        b.route("GET", "/customer/bookings", this::list);
        b.route("GET", "/customer/cancelReasons/(\\d+)", this::cancelReasons);
        b.route("PATCH", "/customer/cancelBooking", this::cancel);
        b.timer.schedule(new TimerTask() {
            @Override
            public void run() {
                expire();
            }
        }, 1000, 1000);
    }

    /** Pending bookings past their expiry time expire, and the customer is told on JobStatus. */
    private void expire() {
        synchronized (b) {
            long now = System.currentTimeMillis() / 1000;
            for (JsonObject booking : b.bookings.values()) {
                if (booking.get("status").getAsInt() == 1 && booking.get("bookingExpireTime").getAsLong() < now) {
                    b.setStatus(booking, 5);
                }
            }
        }
    }

    /** data {pending, upcoming, past}: each booking in the page its status puts it in, newest first. */
    private void list(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject data = new JsonObject();
        for (String page : new String[]{"pending", "upcoming", "past"}) data.add(page, new JsonArray());
        for (JsonObject booking : b.bookings.values()) {
            if (!booking.get("customer").getAsString().equals(c.sid)) continue;
            int status = booking.get("status").getAsInt();
            String page = PENDING.contains(status) ? "pending" : UPCOMING.contains(status) ? "upcoming" : "past";
            data.getAsJsonArray(page).add(view(booking));
        }
        for (String page : new String[]{"pending", "upcoming", "past"}) {
            JsonArray events = data.getAsJsonArray(page), newestFirst = new JsonArray();
            for (int i = events.size() - 1; i >= 0; i--) newestFirst.add(events.get(i));
            data.add(page, newestFirst);
        }
        call.reply(200, "Your bookings", data);
    }

    /** The booking's payment method (stored as the app sends it, 1 cash, 2 card) in the words the booking screens read. */
    static String inWords(JsonObject booking) {
        return booking.get("paymentMethod").getAsInt() == 2 ? "card" : "cash";
    }

    /**
     * A booking as the list shows it: the payment method in words, the assigned provider's name and
     * picture on top (empty when none), the cart and accounting always there.
     */
    private JsonObject view(JsonObject booking) {
        JsonObject v = booking.deepCopy();
        v.remove("customer");
        v.addProperty("serverTime", System.currentTimeMillis() / 1000);
        v.addProperty("paymentMethod", inWords(booking));
        for (String key : new String[]{"firstName", "lastName", "profilePic"}) {
            v.addProperty(key, booking.has("providerDetail") ? booking.getAsJsonObject("providerDetail").get(key).getAsString() : "");
        }
        if (!v.has("cart")) v.add("cart", new JsonObject());
        if (!v.getAsJsonObject("cart").has("checkOutItem")) v.getAsJsonObject("cart").add("checkOutItem", new JsonArray());
        if (!v.has("accounting")) v.add("accounting", new JsonObject());
        JsonObject accounting = v.getAsJsonObject("accounting");
        if (!accounting.has("total") && v.has("totalAmount")) accounting.add("total", v.get("totalAmount"));
        return v;
    }

    /** A fee applies once a provider has accepted; before that, cancelling is free. */
    private double fee(JsonObject booking) {
        return UPCOMING.contains(booking.get("status").getAsInt()) ? b.catalogue.get("cancellationFee").getAsDouble() : 0;
    }

    private void cancelReasons(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c);
        if (booking == null) return;
        JsonObject data = new JsonObject();
        double fee = fee(booking);
        data.addProperty("cancellationFeeApplied", fee > 0);
        data.add("reason", b.catalogue.get("cancelReasons"));
        call.reply(200, fee > 0 ? "A cancellation fee of " + b.catalogue.get("currencySymbol").getAsString() + fee
                + " applies. Cancel anyway?" : "Why do you cancel?", data);
    }

    /** body bookingId and resonId (none from the ride screen's plain cancel): the customer cancels; with a fee, as status 12. */
    private void cancel(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c, call.str("bookingId"));
        if (booking == null) return;
        int status = booking.get("status").getAsInt();
        if (!PENDING.contains(status) && !UPCOMING.contains(status)) {
            call.reply(409, "This booking can no longer be cancelled", null);
            return;
        }
        String reason = "";
        for (JsonElement r : b.catalogue.getAsJsonArray("cancelReasons")) {
            if (r.getAsJsonObject().get("res_id").getAsString().equals(call.str("resonId"))) reason = r.getAsJsonObject().get("reason").getAsString();
        }
        if (!booking.has("accounting")) booking.add("accounting", new JsonObject());
        double fee = fee(booking);
        booking.getAsJsonObject("accounting").addProperty("cancellationFee", fee);
        booking.addProperty("cancellationReason", reason);
        b.setStatus(booking, fee > 0 ? 12 : 11);
        call.reply(200, "Your booking is cancelled", null);
    }
}
