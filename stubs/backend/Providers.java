/*
 * Stand-in backend, providers area: the city of a point (its polygon, payment modes, currency,
 * tax), the catalogue's providers near a point per business group and category (also published on
 * MQTT Provider/<sid>), a provider's profile, reviews and booked slots, the customer's favourite
 * providers, and the pictures these answers point at (plain solid squares, one colour per name).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

final class Providers {
    static final String NOT_OPERATIONAL = "We are not operational in the selected location";
    /** Reviews per page of customer/providerReview; page 0 also comes with the profile. */
    static final int REVIEWS_PER_PAGE = 3;

    private final StandInBackend b;
    /** Customer sid -> favourites, each {providerId, categoryId}. */
    private final Map<String, List<String[]>> favourites = new HashMap<>();

    Providers(StandInBackend b) {
        this.b = b;
        b.route("GET", "/customer/categories/([^/]+)/([^/]+)(/[^/]*)?", this::categories);
        b.route("POST", "/customer/location", this::location);
        b.route("GET", "/customer/providerDetails/([^/]+)/([^/]*)/([^/]+)/([^/]+)", this::details);
        b.route("GET", "/customer/providerReview/([^/]+)/(\\d+)", this::reviews);
        b.route("GET", "/customer/schedule/(\\d{4}-\\d{2})/([^/]+)", this::schedule);
        b.route("GET", "/customer/favouriteProvider", this::favouriteList);
        b.route("POST", "/customer/favouriteProvider", this::addFavourite);
        b.route("DELETE", "/customer/favouriteProvider/([^/]+)/([^/]+)", this::removeFavourite);
        b.route("GET", "/pictures/([\\w-]+)\\.png", this::picture);
    }

    // ---------------------------------------------------------------- catalogue look-ups

    /** The item of a catalogue array whose idKey is id, or null. */
    JsonObject find(String array, String idKey, String id) {
        for (JsonElement e : b.catalogue.getAsJsonArray(array)) {
            if (e.getAsJsonObject().get(idKey).getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The catalogue city whose polygon holds the point, or null. */
    JsonObject city(double lat, double lng) {
        for (JsonElement e : b.catalogue.getAsJsonArray("cities")) {
            JsonArray ring = e.getAsJsonObject().getAsJsonObject("polygons").getAsJsonArray("coordinates").get(0).getAsJsonArray();
            boolean inside = false;
            for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
                double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
                double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
                if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
            }
            if (inside) return e.getAsJsonObject();
        }
        return null;
    }

    /** Great-circle distance in kilometres. */
    static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Kilometres in the city's unit (distanceMatrix 0 km, else miles), to two decimals. */
    private static double inUnit(double km, JsonObject city) {
        double value = city != null && city.get("distanceMatrix").getAsInt() != 0 ? km / 1.609344 : km;
        return Math.round(value * 100) / 100.0;
    }

    String picture(String name) {
        return b.url() + "/pictures/" + name + ".png";
    }

    /** The provider's reviews, newest first: those given through the app, then the catalogue's. */
    private List<JsonObject> reviewsOf(String providerId) {
        List<JsonObject> out = new ArrayList<>();
        List<JsonElement> all = new ArrayList<>(b.reviews);
        b.catalogue.getAsJsonArray("reviews").forEach(all::add);
        for (JsonElement e : all) {
            if (e.getAsJsonObject().get("providerId").getAsString().equals(providerId)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    /** The mean of the provider's reviews to one decimal, or the catalogue's rating when there are none. */
    private double rating(JsonObject provider) {
        List<JsonObject> reviews = reviewsOf(provider.get("id").getAsString());
        if (reviews.isEmpty()) return provider.get("averageRating").getAsDouble();
        double sum = 0;
        for (JsonObject r : reviews) sum += r.get("rating").getAsDouble();
        return Math.round(sum / reviews.size() * 10) / 10.0;
    }

    private JsonArray reviewPage(String providerId, int page) {
        JsonArray out = new JsonArray();
        List<JsonObject> reviews = reviewsOf(providerId);
        for (int i = page * REVIEWS_PER_PAGE; i < Math.min(reviews.size(), (page + 1) * REVIEWS_PER_PAGE); i++) {
            JsonObject r = reviews.get(i).deepCopy();
            if (!r.has("profilePic")) r.addProperty("profilePic", picture("customer-" + r.get("reviewBy").getAsString().replaceAll("\\W", "")));
            out.add(r);
        }
        return out;
    }

    private boolean isFavourite(String sid, String providerId, String categoryId) {
        for (String[] f : favourites.getOrDefault(sid, new ArrayList<>())) {
            if (f[0].equals(providerId) && f[1].equals(categoryId)) return true;
        }
        return false;
    }

    // ---------------------------------------------------------------- home: city and providers near a point

    /** The city of the point (payment modes, currency, tax, polygon, refresh interval); 404 outside every city. */
    private void categories(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject city = city(Double.parseDouble(call.arg(1)), Double.parseDouble(call.arg(2)));
        if (city == null) {
            call.reply(404, NOT_OPERATIONAL, null);
            return;
        }
        JsonObject cityData = new JsonObject();
        for (String key : new String[]{"currencySymbol", "currencyAbbrText", "distanceMatrix", "paymentMode", "polygons"}) {
            cityData.add(key, city.get(key));
        }
        cityData.addProperty("encryptionKey", c.encryptionKey);
        cityData.addProperty("secretKey", c.secretKey);
        JsonObject frequency = new JsonObject();
        frequency.add("customerHomePageInterval", city.get("customerHomePageInterval"));
        cityData.add("customerFrequency", frequency);
        JsonObject topics = new JsonObject();
        topics.addProperty("city", "city_" + city.get("cityId").getAsString());
        topics.addProperty("allCustomers", "allCustomers");
        topics.addProperty("allCitiesCustomers", "allCitiesCustomers");
        topics.addProperty("outZoneCustomers", "outZoneCustomers");
        cityData.add("pushTopics", topics);
        JsonObject data = new JsonObject();
        data.addProperty("serverGmtTime", System.currentTimeMillis() / 1000);
        data.add("taxData", city.get("taxData"));
        data.add("cityData", cityData);
        call.reply(200, "Services in " + city.get("cityName").getAsString(), data);
    }

    /** The snapshot for body {lat, long}; answered and published on Provider/<sid>. */
    private void location(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject snapshot = snapshot(c, Double.parseDouble(call.str("lat")), Double.parseDouble(call.str("long")));
        b.publish("Provider/" + c.sid, snapshot);
        call.send(snapshot.get("errNum").getAsInt(), snapshot, snapshot.get("errMsg").getAsString());
    }

    /**
     * Each business group with its categories, each with the city's providers of that category,
     * nearest first, and the customer's wallet (errFlag 0, errNum 200); outside every city errFlag
     * 1, errNum 404.
     */
    JsonObject snapshot(StandInBackend.Customer c, double lat, double lng) {
        JsonObject out = new JsonObject();
        JsonObject city = city(lat, lng);
        String message = city == null ? NOT_OPERATIONAL : "Providers near you";
        out.addProperty("errFlag", city == null ? 1 : 0);
        out.addProperty("errNum", city == null ? 404 : 200);
        out.addProperty("errMsg", message);
        out.addProperty("message", message);
        if (city == null) return out;
        JsonArray groups = new JsonArray();
        for (JsonElement g : b.catalogue.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray categories = new JsonArray();
            for (JsonElement id : group.getAsJsonArray("categories")) {
                JsonObject categoryData = find("categories", "_id", id.getAsString()).deepCopy();
                categoryData.addProperty("sel_img", picture("category-" + id.getAsString() + "-selected"));
                categoryData.addProperty("unsel_img", picture("category-" + id.getAsString()));
                categoryData.addProperty("mapIcon", picture("category-" + id.getAsString() + "-map"));
                JsonObject category = new JsonObject();
                category.add("categoryId", id);
                category.add("categoryName", categoryData.get("cat_name"));
                category.add("categoryData", categoryData);
                category.add("providerList", providersNear(c, city, id.getAsString(), lat, lng));
                categories.add(category);
            }
            JsonObject entry = new JsonObject();
            for (String key : new String[]{"groupId", "groupName", "groupDescription"}) entry.add(key, group.get(key));
            entry.addProperty("sel_img", picture("group-" + group.get("groupId").getAsString()));
            entry.add("category", categories);
            groups.add(entry);
        }
        out.add("data", groups);
        JsonObject wallet = new JsonObject();
        wallet.addProperty("walletAmount", String.format(Locale.US, "%.2f", b.payments.balance(c)));
        wallet.add("currencySymbol", city.get("currencySymbol"));
        wallet.add("enableWallet", city.getAsJsonObject("paymentMode").get("wallet"));
        out.add("wallet", wallet);
        return out;
    }

    private JsonArray providersNear(StandInBackend.Customer c, JsonObject city, String categoryId, double lat, double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : b.catalogue.getAsJsonArray("providers")) {
            JsonObject p = e.getAsJsonObject();
            double pLat = p.get("latitude").getAsDouble(), pLng = p.get("longitude").getAsDouble();
            if (!p.get("categories").toString().contains("\"" + categoryId + "\"") || city(pLat, pLng) != city) continue;
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "firstName", "lastName", "status", "amount"}) row.add(key, p.get(key));
            row.addProperty("image", picture("provider-" + p.get("id").getAsString()));
            row.addProperty("youtubeUrlLink", "");
            JsonArray work = new JsonArray();
            work.add(picture("work-" + p.get("id").getAsString()));
            row.add("workImage", work);
            row.addProperty("isFavouriteProvider", isFavourite(c.sid, p.get("id").getAsString(), categoryId));
            row.addProperty("averageRating", rating(p));
            row.add("currencySymbol", city.get("currencySymbol"));
            row.addProperty("distance", inUnit(km(lat, lng, pLat, pLng), city));
            row.add("distanceMatrix", city.get("distanceMatrix"));
            JsonObject location = new JsonObject();
            location.addProperty("latitude", pLat);
            location.addProperty("longitude", pLng);
            row.add("location", location);
            list.add(row);
        }
        list.sort(Comparator.comparingDouble(r -> r.get("distance").getAsDouble()));
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    // ---------------------------------------------------------------- a provider's profile

    /** Path: provider, category (may be empty), the customer's lat and lng. */
    private void details(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        JsonObject p = find("providers", "id", call.arg(1));
        if (p == null) {
            call.reply(404, "No such provider", null);
            return;
        }
        String id = p.get("id").getAsString();
        double pLat = p.get("latitude").getAsDouble(), pLng = p.get("longitude").getAsDouble();
        JsonObject city = city(pLat, pLng);
        JsonObject d = new JsonObject();
        d.add("firstName", p.get("firstName"));
        d.add("lastName", p.get("lastName"));
        d.addProperty("profilePic", picture("provider-" + id));
        d.addProperty("rating", rating(p));
        d.addProperty("noOfReview", String.valueOf(reviewsOf(id).size()));
        int done = 0;
        for (JsonObject booking : b.bookings.values()) {
            if (booking.has("providerId") && booking.get("providerId").getAsString().equals(id) && booking.get("status").getAsInt() == 10) done++;
        }
        d.addProperty("totalBooking", done);
        d.add("amount", p.get("amount"));
        d.addProperty("distance", inUnit(km(Double.parseDouble(call.arg(3)), Double.parseDouble(call.arg(4)), pLat, pLng), city));
        d.addProperty("distanceMatrix", city == null ? 0 : city.get("distanceMatrix").getAsInt());
        JsonArray services = new JsonArray();
        for (JsonElement e : b.catalogue.getAsJsonArray("services")) {
            JsonObject s = e.getAsJsonObject();
            String category = s.get("categoryId").getAsString();
            if (p.get("categories").toString().contains("\"" + category + "\"") && (call.arg(2).isEmpty() || call.arg(2).equals(category))) {
                JsonObject service = new JsonObject();
                service.add("id", s.get("_id"));
                service.add("name", s.get("ser_name"));
                service.add("price", s.get("is_unit"));
                service.add("unit", s.get("unit"));
                services.add(service);
            }
        }
        d.add("services", services);
        d.add("review", reviewPage(id, 0));
        d.add("events", new JsonArray());
        JsonArray meta = new JsonArray();
        if (p.has("languages")) {
            JsonObject languages = new JsonObject();
            languages.addProperty("fieldName", "Languages");
            languages.addProperty("fieldType", 2);
            languages.add("data", p.get("languages"));
            meta.add(languages);
        }
        d.add("metaDataArr", meta);
        if (p.has("vehicle")) {
            JsonObject vehicle = p.getAsJsonObject("vehicle").deepCopy();
            vehicle.addProperty("image", picture("vehicle-" + id));
            d.add("vehicle", vehicle);
        }
        call.reply(200, "Provider details", d);
    }

    /** Path: provider and page (0 is the first); data {averageRating, reviews}. */
    private void reviews(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        JsonObject p = find("providers", "id", call.arg(1));
        if (p == null) {
            call.reply(404, "No such provider", null);
            return;
        }
        JsonObject data = new JsonObject();
        data.addProperty("averageRating", String.valueOf(rating(p)));
        data.add("reviews", reviewPage(call.arg(1), Integer.parseInt(call.arg(2))));
        call.reply(200, "Reviews", data);
    }

    /**
     * Path: month (yyyy-MM) and provider; data = the provider's booked slots that start in that
     * month, from the bookings the stand-in holds (providerId, bookingRequestedFor in seconds and
     * scheduleTime in minutes, an hour when not set), leaving out declined, expired and cancelled
     * ones.
     */
    private void schedule(StandInBackend.Call call) throws IOException {
        if (b.customer(call) == null) return;
        YearMonth month = YearMonth.parse(call.arg(1));
        List<JsonObject> slots = new ArrayList<>();
        for (JsonObject booking : b.bookings.values()) {
            if (!booking.has("providerId") || !booking.get("providerId").getAsString().equals(call.arg(2))
                    || Arrays.asList(4, 5, 11, 12).contains(booking.get("status").getAsInt())) continue;
            long start = booking.get("bookingRequestedFor").getAsLong();
            if (!YearMonth.from(Instant.ofEpochSecond(start).atZone(ZoneId.systemDefault())).equals(month)) continue;
            JsonObject slot = new JsonObject();
            slot.addProperty("startTime", start);
            slot.addProperty("endTime", start + (booking.has("scheduleTime") ? booking.get("scheduleTime").getAsLong() : 60) * 60);
            slots.add(slot);
        }
        slots.sort(Comparator.comparingLong(s -> s.get("startTime").getAsLong()));
        JsonArray data = new JsonArray();
        slots.forEach(data::add);
        call.reply(200, data.size() + " booked slots", data);
    }

    // ---------------------------------------------------------------- favourite providers

    private void favouriteList(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonArray data = new JsonArray();
        for (String[] f : favourites.getOrDefault(c.sid, new ArrayList<>())) {
            JsonObject p = find("providers", "id", f[0]);
            JsonObject row = new JsonObject();
            row.addProperty("providerId", f[0]);
            row.addProperty("name", p.get("firstName").getAsString() + " " + p.get("lastName").getAsString());
            row.add("categoryName", find("categories", "_id", f[1]).get("cat_name"));
            row.addProperty("profilePic", picture("provider-" + f[0]));
            data.add(row);
        }
        call.reply(200, data.size() + " favourite providers", data);
    }

    /** Body {providerId, categoryId}; 411 when that provider is already a favourite in that category. */
    private void addFavourite(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject p = find("providers", "id", call.str("providerId"));
        if (p == null || !p.get("categories").toString().contains("\"" + call.str("categoryId") + "\"")) {
            call.reply(404, "No such provider in this category", null);
            return;
        }
        if (isFavourite(c.sid, call.str("providerId"), call.str("categoryId"))) {
            call.reply(411, p.get("firstName").getAsString() + " is already one of your favourite providers", null);
            return;
        }
        favourites.computeIfAbsent(c.sid, k -> new ArrayList<>()).add(new String[]{call.str("providerId"), call.str("categoryId")});
        call.reply(200, p.get("firstName").getAsString() + " is now one of your favourite providers", null);
    }

    /**
     * Path: provider, then a category id (the rating screen: that category only) or the customer's
     * id (the favourites list: every category of that provider).
     */
    private void removeFavourite(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        boolean oneCategory = find("categories", "_id", call.arg(2)) != null;
        List<String[]> list = favourites.getOrDefault(c.sid, new ArrayList<>());
        if (!list.removeIf(f -> f[0].equals(call.arg(1)) && (!oneCategory || f[1].equals(call.arg(2))))) {
            call.reply(404, "This provider is not one of your favourites", null);
            return;
        }
        call.reply(200, "Removed from your favourite providers", null);
    }

    // ---------------------------------------------------------------- pictures

    /** A 64-pixel square PNG in one colour taken from the name, so different pictures look different. */
    private void picture(StandInBackend.Call call) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((call.arg(1).hashCode() & 0xffff) / 65535f, 0.55f, 0.8f);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        call.exchange.getResponseHeaders().set("Content-Type", "image/png");
        call.exchange.sendResponseHeaders(200, png.size());
        try (OutputStream os = call.exchange.getResponseBody()) {
            png.writeTo(os);
        }
    }
}
