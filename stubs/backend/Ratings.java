/*
 * Stand-in backend, the end of a booking: its invoice, computed from the booking's service
 * lines, fees, promo discount, dues and payment; the customer's rating and review of the provider
 * kept on the booking and among the provider's reviews (StandInBackend.reviews); and the
 * customer's completed bookings not rated yet, which Home asks about.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class Ratings {
    private static final int COMPLETED = 10;
    private final StandInBackend b;

    Ratings(StandInBackend b) {
        this.b = b;
        b.route("GET", "/customer/booking/invoice/(\\d+)", this::invoice);
        b.route("POST", "/customer/reviewAndRating", this::rate);
        b.route("GET", "/customer/reviewAndRatingPending", this::pending);
    }

    /** The provider's id on the booking: the assigned provider's, else the one the customer chose. */
    static String providerId(JsonObject booking) {
        if (booking.has("providerDetail")) return booking.getAsJsonObject("providerDetail").get("providerId").getAsString();
        return booking.has("providerId") ? booking.get("providerId").getAsString() : "";
    }

    private JsonObject provider(String id) {
        for (JsonElement e : b.catalogue.getAsJsonArray("providers")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return new JsonObject();
    }

    /** A number field of o, 0 when absent or null. */
    static double num(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : 0;
    }

    /** What the booking costs with these service lines: the lines plus its fees and dues, less its discount, at least 0. */
    static double total(JsonObject accounting, double lines) {
        return Math.max(0, lines + num(accounting, "visitFee") + num(accounting, "travelFee")
                + num(accounting, "lastDues") + num(accounting, "cancellationFee") - num(accounting, "discount"));
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    /** The invoice: the booking as InvoiceDetails.InvoiceData reads it; the total is the lines plus fees and dues, less the discount. */
    private void invoice(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c);
        if (booking == null) return;
        JsonObject provider = provider(providerId(booking));
        JsonObject accounting = booking.has("accounting") ? booking.getAsJsonObject("accounting").deepCopy() : new JsonObject();
        JsonObject cart = booking.has("cart") ? booking.getAsJsonObject("cart").deepCopy() : new JsonObject();
        if (!cart.has("checkOutItem")) cart.add("checkOutItem", new JsonArray());
        double lines = 0;
        for (JsonElement line : cart.getAsJsonArray("checkOutItem")) lines += num(line.getAsJsonObject(), "amount");
        if (accounting.has("totalActualHourFee")) lines = num(accounting, "totalActualHourFee"); // hours billed as worked
        if (cart.getAsJsonArray("checkOutItem").size() > 0) {
            cart.addProperty("totalAmount", lines);
            accounting.addProperty("amount", lines);
            accounting.addProperty("total", total(accounting, lines));
        }
        JsonObject d = new JsonObject();
        d.add("bookingId", booking.get("bookingId"));
        d.add("status", booking.get("status"));
        d.addProperty("businessType", booking.has("businessType") ? booking.get("businessType").getAsInt() : 1);
        d.addProperty("providerId", providerId(booking));
        d.addProperty("categoryId", text(booking, "categoryId"));
        d.addProperty("firstName", text(provider, "firstName"));
        d.addProperty("lastName", text(provider, "lastName"));
        d.addProperty("profilePic", text(provider, "profilePic"));
        d.add("bookingRequestedFor", booking.get("bookingRequestedFor"));
        d.addProperty("addLine1", text(booking, "addLine1"));
        d.addProperty("dropAddress", text(booking, "dropAddress"));
        d.addProperty("currencySymbol", b.catalogue.get("currencySymbol").getAsString());
        d.addProperty("paymentMethod", text(booking, "paymentMethod"));
        d.add("accounting", accounting);
        d.add("cart", cart);
        d.add("additionalService", booking.has("additionalService") ? booking.get("additionalService") : new JsonArray());
        JsonArray questions = new JsonArray();
        for (JsonElement q : b.catalogue.getAsJsonArray("ratingQuestions")) {
            JsonObject question = q.getAsJsonObject().deepCopy();
            question.addProperty("ratings", 0);
            questions.add(question);
        }
        d.add("customerRating", questions);
        call.reply(200, "Invoice", d);
    }

    /** A rating: body {bookingId, rating: [{name, _id, rating}], review}; a completed booking is rated once. */
    private void rate(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c, call.str("bookingId"));
        if (booking == null) return;
        if (booking.get("status").getAsInt() != COMPLETED || booking.has("rating")) {
            call.reply(409, booking.has("rating") ? "This booking is already rated" : "Only a completed booking can be rated", null);
            return;
        }
        JsonArray ratings = call.body.has("rating") ? call.body.getAsJsonArray("rating") : new JsonArray();
        double sum = 0;
        for (JsonElement r : ratings) sum += r.getAsJsonObject().get("rating").getAsDouble();
        double mean = ratings.size() == 0 ? 0 : Math.round(sum / ratings.size() * 10) / 10.0;
        booking.add("customerRating", ratings);
        booking.addProperty("rating", mean);
        JsonObject review = new JsonObject();
        review.addProperty("providerId", providerId(booking));
        review.addProperty("reviewBy", c.firstName);
        review.addProperty("review", call.str("review"));
        review.addProperty("rating", mean);
        review.addProperty("reviewAt", System.currentTimeMillis() / 1000);
        if (!c.profilePic.isEmpty()) review.addProperty("profilePic", c.profilePic);
        b.reviews.add(0, review);
        call.reply(200, "Thank you for rating your booking", null);
    }

    /** Ids of the customer's completed bookings that are not rated yet, oldest first. */
    private void pending(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonArray ids = new JsonArray();
        for (JsonObject booking : b.bookings.values()) {
            if (booking.get("customer").getAsString().equals(c.sid) && booking.get("status").getAsInt() == COMPLETED
                    && !booking.has("rating")) ids.add(booking.get("bookingId"));
        }
        call.reply(200, ids.size() + " bookings to rate", ids);
    }
}
