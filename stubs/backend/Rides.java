/*
 * Stand-in backend, rides and packages (business types 2 and 3): the fare estimate, placing a
 * booking and its details, as ConfirmBookActivity, CourierDetailsActivity and BookingStatusActivity
 * call them. The estimate is computed from the category's fare in catalogue.json ("rideFares") and
 * the straight-line distance of pickup and drop; the booking refers to the estimate it was made
 * with by estimatesId.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Rides wraps the handler already registered for POST /customer/booking, so it has to be built
 * after Checkout: a businessType of 2 or 3 goes to book, and any other goes to the earlier
 * handler. fareEstimate keeps a copy of each answer, tagged with the caller's sid and category.
 * book copies fares from that copy only when the sid matches; otherwise accounting holds only
 * paidByWallet. details answers a copy of the stored booking.
 */
final class Rides {
    /** Speed the duration of a ride is estimated at. */
    private static final double KM_PER_HOUR = 30;

    private final StandInBackend b;
    /** Every estimate given, by its id; "customer" holds the sid it was given to. */
    private final Map<Long, JsonObject> estimates = new LinkedHashMap<>();
    private long nextEstimateId = 1;

    Rides(StandInBackend b) {
        this.b = b;
        b.route("POST", "/customer/fareEstimate", this::fareEstimate);
        // rides and packages (business types 2, 3) share the on-demand booking's path (Checkout)
        StandInBackend.Route onDemand = b.routes.get("POST /customer/booking");
        b.route("POST", "/customer/booking", call -> {
            if (call.str("businessType").matches("[23]")) book(call);
            else onDemand.handle(call);
        });
        b.route("GET", "/customer/booking/(\\d+)", this::details);
    }

    /** Straight-line (great-circle) distance in km of two "lat,lng" texts. */
    static double km(String from, String to) {
        String[] a = from.split(","), c = to.split(",");
        double lat1 = Math.toRadians(Double.parseDouble(a[0].trim())), lat2 = Math.toRadians(Double.parseDouble(c[0].trim()));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(c[1].trim()) - Double.parseDouble(a[1].trim()));
        double h = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    JsonObject category(String id) {
        for (JsonElement e : b.catalogue.getAsJsonArray("categories")) {
            if (e.getAsJsonObject().get("_id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** R6: body categoryId, pickupLatLong, dropLatLong, promoCode; answers FareEstimateData. */
    private void fareEstimate(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject fares = b.catalogue.getAsJsonObject("rideFares");
        JsonObject fare = fares.has(call.str("categoryId")) ? fares.getAsJsonObject(call.str("categoryId")) : null;
        if (fare == null || call.str("pickupLatLong").isEmpty() || call.str("dropLatLong").isEmpty()) {
            call.reply(412, "We do not operate this service between these places", null);
            return;
        }
        double km = km(call.str("pickupLatLong"), call.str("dropLatLong"));
        int minutes = (int) Math.round(km / KM_PER_HOUR * 60);
        double base = fare.get("baseFare").getAsDouble();
        double distanceFee = km * fare.get("pricePerKm").getAsDouble();
        double timeFee = minutes * fare.get("pricePerMinute").getAsDouble();
        double minFee = fare.get("minFee").getAsDouble();
        double amount = base + distanceFee + timeFee;
        boolean minApplied = amount < minFee;
        if (minApplied) amount = minFee;
        JsonObject promo = promo(call, amount);
        double discount = promo == null ? 0 : Math.min(amount, Math.min(promo.get("maximumDiscount").getAsDouble(),
                promo.get("discountType").getAsString().equals("percent") ? amount * promo.get("discount").getAsDouble() / 100
                        : promo.get("discount").getAsDouble()));
        amount -= discount;
        JsonObject e = new JsonObject();
        long id = nextEstimateId++;
        e.addProperty("estimateId", String.valueOf(id));
        e.addProperty("currencySymbol", b.catalogue.get("currencySymbol").getAsString());
        e.addProperty("finalAmount", money(amount));
        e.addProperty("baseFare", money(base));
        e.addProperty("distanceFee", money(distanceFee));
        e.addProperty("timeFee", money(timeFee));
        e.addProperty("visitFee", money(0));
        e.addProperty("minFee", money(minFee));
        e.addProperty("discountAmount", money(discount));
        e.addProperty("distance", String.format(Locale.US, "%.1f", km));
        e.addProperty("duration", String.valueOf(minutes));
        e.addProperty("timeMetrics", "mins");
        e.addProperty("distanceMetrics", 0);
        e.addProperty("isMinFeeApplied", minApplied ? 1 : 0);
        e.addProperty("isPromoCodeApplied", promo != null);
        JsonObject kept = e.deepCopy();
        kept.addProperty("customer", c.sid);
        kept.addProperty("categoryId", call.str("categoryId"));
        estimates.put(id, kept);
        call.reply(200, "Fare estimate", e);
    }

    /** The catalogue's promo code of the body's promoCode, when valid for its category, payment method and amount; else null. */
    private JsonObject promo(StandInBackend.Call call, double amount) {
        JsonArray codes = b.catalogue.getAsJsonArray("promoCodes");
        if (call.str("promoCode").isEmpty() || codes == null) return null;
        for (JsonElement e : codes) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("code").getAsString().equalsIgnoreCase(call.str("promoCode"))
                    && p.getAsJsonArray("categories").contains(new JsonPrimitive(call.str("categoryId")))
                    && p.getAsJsonArray("paymentMethods").contains(new JsonPrimitive(Integer.parseInt(call.str("paymentMethod"))))
                    && amount >= p.get("minimumAmount").getAsDouble()) return p;
        }
        return null;
    }

    /**
     * R1: stores the booking (status 1) with the request's fields, in the shape the booking screens
     * read them back (R7), the fare of the estimate it refers to, and publishes its status.
     */
    private void book(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject estimate = estimates.get((long) Double.parseDouble(call.str("estimatesId").isEmpty() ? "0" : call.str("estimatesId")));
        if (estimate != null && !estimate.get("customer").getAsString().equals(c.sid)) estimate = null;
        JsonObject booking = b.newBooking(c);
        for (Map.Entry<String, JsonElement> f : call.body.entrySet()) {
            if (!f.getKey().matches("bookingId|customer|status|statusMsg")) booking.add(f.getKey(), f.getValue());
        }
        if (!call.str("bookingDate").isEmpty()) booking.addProperty("bookingRequestedFor", Long.parseLong(call.str("bookingDate")));
        JsonObject category = category(call.str("categoryId"));
        booking.addProperty("categoryName", category == null ? "" : category.get("cat_name").getAsString());
        booking.addProperty("mapIcon", category != null && category.has("mapIcon") ? category.get("mapIcon").getAsString() : "");
        booking.addProperty("currencySymbol", b.catalogue.get("currencySymbol").getAsString());
        booking.addProperty("paymentMethod", call.str("paymentMethod").equals("2") ? 2 : 1);
        booking.add("dependent", passengers(c, call.str("dependent")));
        JsonObject accounting = new JsonObject();
        JsonObject fareEstimate = new JsonObject();
        if (estimate != null) {
            accounting.addProperty("amount", Double.parseDouble(estimate.get("finalAmount").getAsString()));
            accounting.addProperty("total", Double.parseDouble(estimate.get("finalAmount").getAsString()));
            accounting.addProperty("baseFare", Double.parseDouble(estimate.get("baseFare").getAsString()));
            accounting.addProperty("distanceFee", Double.parseDouble(estimate.get("distanceFee").getAsString()));
            accounting.addProperty("timeFee", Double.parseDouble(estimate.get("timeFee").getAsString()));
            accounting.addProperty("minFee", Double.parseDouble(estimate.get("minFee").getAsString()));
            accounting.addProperty("discount", Double.parseDouble(estimate.get("discountAmount").getAsString()));
            accounting.addProperty("totalDistanceTravelText", estimate.get("distance").getAsString() + " km");
            accounting.addProperty("timeMetrics", "mins");
            accounting.addProperty("isMinimumFeeApplied", estimate.get("isMinFeeApplied").getAsInt() == 1);
            accounting.addProperty("isPromoCodeApplied", estimate.get("isPromoCodeApplied").getAsBoolean());
            fareEstimate.addProperty("duration", estimate.get("duration").getAsString());
            fareEstimate.addProperty("totalTax", 0);
        }
        accounting.addProperty("paidByWallet", call.body.has("paidByWallet") ? call.body.get("paidByWallet").getAsInt() : 0);
        booking.add("accounting", accounting);
        booking.add("fareEstimate", fareEstimate);
        if (call.str("businessType").equals("3")) {
            JsonObject receiver = new JsonObject();
            receiver.addProperty("receiverName", call.str("receiverName"));
            receiver.addProperty("receiverCountryCode", call.str("receiverCountryCode"));
            receiver.addProperty("receiverPhone", call.str("receiverPhone"));
            booking.add("receiverDetail", receiver);
            JsonObject stuff = new JsonObject();
            stuff.addProperty("stuffTypeId", call.str("stuffTypeId"));
            stuff.addProperty("stuffTypeName", serviceName(call.str("stuffTypeId")));
            stuff.addProperty("quantity", call.str("quantity"));
            booking.add("stuffDetail", stuff);
        }
        b.setStatus(booking, 1);
        JsonObject data = new JsonObject();
        data.add("bookingId", booking.get("bookingId"));
        data.addProperty("dispatchDuration", b.acceptSeconds);
        call.reply(200, "Your booking has been placed", data);
    }

    /** The passengers named by "1" (the customer) and the customer's dependent ids, comma separated. */
    private JsonArray passengers(StandInBackend.Customer c, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject p = new JsonObject();
            p.addProperty("dependentId", id.trim());
            JsonObject dependent = b.dependents.of(c).get(id.trim());
            if (id.trim().equals("1")) {
                p.addProperty("firstName", c.firstName);
                p.addProperty("lastName", c.lastName);
                p.addProperty("profilePic", c.profilePic);
            } else if (dependent != null) {
                for (String field : new String[]{"firstName", "lastName", "profilePic"}) p.add(field, dependent.get(field));
            }
            out.add(p);
        }
        return out;
    }

    private String serviceName(String serviceId) {
        for (JsonElement s : b.catalogue.getAsJsonArray("services")) {
            if (s.getAsJsonObject().get("_id").getAsString().equals(serviceId)) return s.getAsJsonObject().get("ser_name").getAsString();
        }
        return "";
    }

    /** R7: the customer's booking as LiveBookingStatusPojo reads it (the payment method in words). */
    private void details(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c);
        if (booking == null) return;
        JsonObject d = booking.deepCopy();
        d.addProperty("paymentMethod", MyBookings.inWords(booking));
        call.reply(200, "Booking details", d);
    }
}
