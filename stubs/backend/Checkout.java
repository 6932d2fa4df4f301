/*
 * Stand-in backend, checkout of an on-demand booking (part of StandInBackend): the customer's last
 * dues, promo codes from the catalogue with their rules, the schedule check of a later
 * booking (free unless the chosen provider already holds a booking then) and placing the
 * booking from the customer's cart into the backend's booking store.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class Checkout {
    private final StandInBackend b;
    private final Cart carts;

    Checkout(StandInBackend b, Cart carts) {
        this.b = b;
        this.carts = carts;
        b.route("GET", "/customer/lastDues", this::lastDues);
        b.route("POST", "/customer/promoCodeValidation", this::promoCode);
        b.route("POST", "/customer/schedule", this::schedule);
        b.route("POST", "/customer/booking", this::booking);
    }

    private void lastDues(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        if (c.lastDues == 0) {
            call.reply(404, "You have no dues to pay", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("lastDues", String.valueOf(c.lastDues));
        call.reply(200, String.format("%s %.2f from your last booking will be added to this one",
                b.catalogue.get("currencySymbol").getAsString(), c.lastDues), data);
    }

    /**
     * The discount of the code on amount, or null after answering why it does not
     * apply: unknown code, payment method (1 cash, 2 card) or category it is not for, or an amount
     * under its minimum.
     */
    private Double discount(StandInBackend.Call call, String code, double amount) throws IOException {
        for (JsonElement e : b.catalogue.getAsJsonArray("promoCodes")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("code").getAsString().equalsIgnoreCase(code)) continue;
            if (!Cart.has(p.getAsJsonArray("paymentMethods"), call.str("paymentMethod"))
                    || !Cart.has(p.getAsJsonArray("categories"), call.str("categoryId"))) {
                call.reply(400, "This promo code is not valid for this booking", null);
                return null;
            }
            if (amount < p.get("minimumAmount").getAsDouble()) {
                call.reply(400, "This promo code needs a booking of at least " + p.get("minimumAmount").getAsString(), null);
                return null;
            }
            double off = p.get("discountType").getAsString().equals("percent") ? amount * p.get("discount").getAsDouble() / 100 : p.get("discount").getAsDouble();
            return Math.min(off, Math.min(amount, p.get("maximumDiscount").getAsDouble()));
        }
        call.reply(404, "The promo code " + code + " does not exist", null);
        return null;
    }

    private void promoCode(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject cart = carts.cart(c, call.str("cartId"), "");
        double amount = call.body.has("totalAmount") ? call.body.get("totalAmount").getAsDouble()
                : cart == null ? 0 : carts.answer(cart).get("totalAmount").getAsDouble();
        Double off = discount(call, call.str("couponCode"), amount);
        if (off == null) return;
        JsonObject data = new JsonObject();
        data.addProperty("discountAmount", off);
        call.reply(200, "The promo code is applied", data);
    }

    /** Whether the body's provider holds a booking overlapping bookingDate (epoch seconds) for scheduleTime minutes. */
    private boolean busy(StandInBackend.Call call) {
        String providerId = call.str("providerId");
        if (providerId.isEmpty() || call.str("bookingDate").isEmpty()) return false;
        long from = Long.parseLong(call.str("bookingDate"));
        long minutes = call.str("scheduleTime").isEmpty() ? 60 : Long.parseLong(call.str("scheduleTime"));
        for (JsonObject o : b.bookings.values()) {
            if (!o.has("providerId") || !o.has("scheduleTime")) continue;
            int status = o.get("status").getAsInt();
            long start = o.get("bookingRequestedFor").getAsLong();
            if (providerId.equals(o.get("providerId").getAsString()) && status != 4 && status != 5 && status < 10
                    && start < from + minutes * 60 && from < start + o.get("scheduleTime").getAsLong() * 60) return true;
        }
        return false;
    }

    private void schedule(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        if (busy(call)) {
            call.reply(409, "The provider is already booked at that time, please choose another", null);
        } else {
            call.reply(200, "The provider is free at that time", null);
        }
    }

    /** Places the cart as a booking, waiting for a provider (status 1), and empties the cart. */
    private void booking(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject cart = carts.cart(c, call.str("cartId"), call.str("providerId"));
        if (cart == null || cart.getAsJsonArray("item").size() == 0) {
            call.reply(416, "Your cart is empty, add a service first", null);
            return;
        }
        JsonObject category = carts.find("categories", cart.get("categoryId").getAsString());
        JsonObject items = carts.answer(cart);
        double amount = items.get("totalAmount").getAsDouble();
        Double off = call.str("promoCode").isEmpty() ? Double.valueOf(0) : discount(call, call.str("promoCode"), amount);
        if (off == null) return;
        int type = Integer.parseInt(call.str("bookingType"));
        if (type != 1 && busy(call)) {
            call.reply(409, "The provider is already booked at that time, please choose another", null);
            return;
        }
        JsonObject o = b.newBooking(c);
        for (String key : new String[]{"bookingModel", "bookingType", "businessType", "addLine1", "latitude", "longitude",
                "jobDescription", "jobImages", "promoCode", "categoryId", "providerId", "paymentMethod", "paymentCardId", "days", "endTimeStamp", "scheduleTime"}) {
            if (call.body.has(key)) o.add(key, call.body.get(key));
        }
        if (type != 1) {
            // a later or repeat booking waits for a provider until its start
            o.addProperty("bookingRequestedFor", Long.parseLong(call.str("bookingDate")));
            o.add("bookingExpireTime", o.get("bookingRequestedFor"));
        }
        if (!o.has("scheduleTime")) o.addProperty("scheduleTime", 60);
        JsonObject bookedCart = new JsonObject();
        bookedCart.add("categoryName", category.get("cat_name"));
        bookedCart.add("currencySymbol", items.get("currencySymbol"));
        bookedCart.addProperty("totalAmount", amount);
        bookedCart.add("checkOutItem", items.get("item"));
        o.add("cart", bookedCart);
        double visitFee = category.get("visit_fees").getAsDouble();
        JsonObject accounting = new JsonObject();
        accounting.addProperty("amount", amount);
        accounting.addProperty("visitFee", visitFee);
        accounting.addProperty("discount", off);
        accounting.addProperty("lastDues", c.lastDues);
        accounting.addProperty("total", amount + visitFee - off + c.lastDues);
        accounting.add("paidByWallet", call.body.get("paidByWallet"));
        accounting.add("serviceType", cart.get("serviceType"));
        accounting.addProperty("isPromoCodeApplied", off > 0);
        o.add("accounting", accounting);
        o.addProperty("totalAmount", amount + visitFee - off + c.lastDues);
        c.lastDues = 0;
        carts.clear(cart);
        b.setStatus(o, 1);
        JsonObject data = new JsonObject();
        data.add("bookingId", o.get("bookingId"));
        call.reply(200, "Your booking is placed", data);
    }
}
