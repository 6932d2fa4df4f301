/*
 * Stand-in backend, services and cart (part of StandInBackend): a category's services (and a
 * provider's) and the customer's cart (whichever host is called). One cart per
 * customer, category and provider ("0" without one); its lines, quantities and totals are computed
 * from the catalogue's prices: a fixed service costs is_unit, plus plusOneCost for each further
 * unit; the hourly line (service "1", billing models 2 and 6) costs the provider's amount an hour
 * in a provider's cart, else the category's price_per_fees.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class Cart {
    private final StandInBackend b;
    /** "sid/categoryId/providerId" -> cart: _id, categoryId, providerId, serviceType, item[]. */
    private final Map<String, JsonObject> carts = new HashMap<>();

    Cart(StandInBackend b) {
        this.b = b;
        b.route("GET", "/customer/services/([^/]+)/([^/]+)", this::services);
        b.route("POST", "/customer/cart", this::change);
        b.route("GET", "/customer/cart/([^/]+)/([^/]+)", this::get);
    }

    /** The catalogue's entry of this kind ("categories", "services", "providers") with that id, or null. */
    JsonObject find(String kind, String id) {
        for (JsonElement e : b.catalogue.getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(o.has("_id") ? o.get("_id").getAsString() : o.get("id").getAsString())) return o;
        }
        return null;
    }

    /** The customer's cart with this id, or for this category and provider ("0" or "" for none); null if none. */
    JsonObject cart(StandInBackend.Customer c, String cartOrCategory, String providerId) {
        JsonObject cart = carts.get(c.sid + "/" + cartOrCategory + "/" + (providerId.isEmpty() ? "0" : providerId));
        for (JsonObject o : carts.values()) {
            if (cart == null && o.get("_id").getAsString().equals(cartOrCategory) && o.get("customer").getAsString().equals(c.sid)) cart = o;
        }
        return cart;
    }

    /** Whether the array holds this value (as text). */
    static boolean has(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    /** Empties the cart once it is booked. */
    void clear(JsonObject cart) {
        carts.values().remove(cart);
    }

    /** Services of category arg 1; arg 2 is "0" or a provider, who must serve the category. */
    private void services(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        JsonObject category = find("categories", call.arg(1));
        JsonObject provider = find("providers", call.arg(2));
        if (category == null || (!call.arg(2).equals("0") && (provider == null
                || !has(provider.getAsJsonArray("categories"), call.arg(1))))) {
            call.reply(404, "No services found", null);
            return;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : b.catalogue.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (!s.get("categoryId").getAsString().equals(call.arg(1))) continue;
            s.addProperty("currencySymbol", b.catalogue.get("currencySymbol").getAsString());
            s.add("additionalPrice", s.get("plusOneCost"));
            list.add(s);
        }
        JsonObject group = new JsonObject();
        group.add("service", list);
        JsonArray data = new JsonArray();
        data.add(group);
        call.reply(200, "Services of " + category.get("cat_name").getAsString(), data);
    }

    private void get(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject cart = cart(c, call.arg(1), call.arg(2));
        if (cart == null || cart.getAsJsonArray("item").size() == 0) {
            call.reply(416, "Your cart is empty", null);
            return;
        }
        call.reply(200, "sucess", answer(cart));
    }

    /** Body {categoryId, serviceId, action 1 add / 2 remove, providerId, serviceType 1 fixed / 2 hourly}. */
    private void change(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject category = find("categories", call.str("categoryId"));
        JsonObject service = find("services", call.str("serviceId"));
        int serviceType = call.str("serviceType").equals("2") ? 2 : 1;
        boolean hourly = serviceType == 2 && call.str("serviceId").equals("1");
        if (category == null || (!hourly && (service == null || !service.get("categoryId").equals(category.get("_id"))))) {
            call.reply(404, "No such service in this category", null);
            return;
        }
        String key = c.sid + "/" + call.str("categoryId") + "/" + (call.str("providerId").isEmpty() ? "0" : call.str("providerId"));
        JsonObject cart = carts.get(key);
        if (cart == null || cart.get("serviceType").getAsInt() != serviceType) {
            // a cart holds either fixed services or hours: switching kind starts it afresh
            String id = cart == null ? b.hex(24) : cart.get("_id").getAsString();
            cart = new JsonObject();
            cart.addProperty("_id", id);
            cart.addProperty("customer", c.sid);
            cart.addProperty("categoryId", call.str("categoryId"));
            cart.addProperty("serviceType", serviceType);
            cart.add("item", new JsonArray());
            carts.put(key, cart);
        }
        JsonObject provider = find("providers", call.str("providerId"));
        double hourPrice = (provider != null ? provider.get("amount") : category.get("price_per_fees")).getAsDouble();
        JsonObject line = null;
        for (JsonElement e : cart.getAsJsonArray("item")) {
            if (e.getAsJsonObject().get("serviceId").getAsString().equals(call.str("serviceId"))) line = e.getAsJsonObject();
        }
        int quantity = line == null ? 0 : line.get("quntity").getAsInt();
        int max = hourly ? 24 : service.get("maxquantity").getAsInt();
        if (call.str("action").equals("1")) {
            if (quantity >= max) {
                call.reply(400, "You can book at most " + max + " of this service", null);
                return;
            }
            quantity++;
        } else {
            if (quantity == 0) {
                call.reply(400, "This service is not in your cart", null);
                return;
            }
            quantity--;
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("serviceId", call.str("serviceId"));
            line.addProperty("serviceName", hourly ? "" : service.get("ser_name").getAsString());
            line.addProperty("maxquantity", max);
            line.addProperty("quantityAction", hourly || service.get("quantity").getAsString().equals("1") ? "1" : "0");
            cart.getAsJsonArray("item").add(line);
        }
        line.addProperty("quntity", quantity);
        line.addProperty("amount", hourly ? quantity * hourPrice
                : quantity == 0 ? 0 : service.get("is_unit").getAsDouble() + (quantity - 1) * service.get("plusOneCost").getAsDouble());
        if (quantity == 0) cart.getAsJsonArray("item").remove(line);
        call.reply(200, "sucess", answer(cart));
    }

    /** The cart in the shape CartModifiedPojo reads, with its totals. */
    JsonObject answer(JsonObject cart) {
        JsonObject data = new JsonObject();
        int quantity = 0;
        double amount = 0;
        for (JsonElement e : cart.getAsJsonArray("item")) {
            quantity += e.getAsJsonObject().get("quntity").getAsInt();
            amount += e.getAsJsonObject().get("amount").getAsDouble();
        }
        data.add("_id", cart.get("_id"));
        data.add("currencySymbol", b.catalogue.get("currencySymbol"));
        data.add("serviceType", cart.get("serviceType"));
        data.addProperty("totalQuntity", quantity);
        data.addProperty("totalAmount", amount);
        data.addProperty("totalTax", 0);
        data.add("item", cart.get("item").deepCopy());
        return data;
    }
}
