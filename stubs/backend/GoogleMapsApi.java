/*
 * Stand-in for Google's Distance Matrix and Directions web services (maps.googleapis.com), which
 * the app's GoogleRoute reaches through BackendUrlInterceptor: from the coordinates in the query it
 * answers the straight-line distance and a duration at one fixed driving speed, in Google's JSON
 * shape (a directions route is the straight line, as an encoded polyline).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class GoogleMapsApi {
    /** The one driving speed of every answer: 30 km/h. */
    static final double METRES_PER_SECOND = 30 / 3.6;

    GoogleMapsApi(StandInBackend b) {
        b.route("GET", "/maps/api/distancematrix/json", this::distanceMatrix);
        b.route("GET", "/maps/api/directions/json", this::directions);
    }

    private static Map<String, String> query(StandInBackend.Call call) {
        Map<String, String> out = new HashMap<>();
        String query = call.exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    /** "lat,lng|lat,lng|" as points; empty parts are skipped. */
    private static List<double[]> points(String text) {
        List<double[]> out = new ArrayList<>();
        for (String part : text == null ? new String[0] : text.split("\\|")) {
            String[] latLng = part.split(",");
            if (latLng.length == 2) out.add(new double[]{Double.parseDouble(latLng[0].trim()), Double.parseDouble(latLng[1].trim())});
        }
        return out;
    }

    private static JsonObject textValue(String text, long value) {
        JsonObject out = new JsonObject();
        out.addProperty("text", text);
        out.addProperty("value", value);
        return out;
    }

    private static JsonObject distance(double[] from, double[] to) {
        long metres = Math.round(Providers.km(from[0], from[1], to[0], to[1]) * 1000);
        return textValue(metres < 1000 ? metres + " m" : String.format(Locale.US, "%.1f km", metres / 1000.0), metres);
    }

    private static JsonObject duration(double[] from, double[] to) {
        long seconds = Math.round(Providers.km(from[0], from[1], to[0], to[1]) * 1000 / METRES_PER_SECOND);
        long minutes = Math.max(1, Math.round(seconds / 60.0)), hours = minutes / 60;
        String mins = minutes % 60 + (minutes % 60 == 1 ? " min" : " mins");
        String text = hours == 0 ? mins : hours + (hours == 1 ? " hour " : " hours ") + mins;
        return textValue(text, seconds);
    }

    private static JsonArray texts(List<double[]> points) {
        JsonArray out = new JsonArray();
        for (double[] p : points) out.add(p[0] + "," + p[1]);
        return out;
    }

    /** origins and destinations "lat,lng|..."; one row per origin, one element per destination. */
    private void distanceMatrix(StandInBackend.Call call) throws IOException {
        // The key and every other parameter except the points are never read, so an answer comes
        // back without an API key, where Google's service answers REQUEST_DENIED.
        Map<String, String> q = query(call);
        List<double[]> origins = points(q.get("origins")), destinations = points(q.get("destinations"));
        JsonObject out = new JsonObject();
        // Google answers formatted addresses of the points here; this stub answers each point's
        // coordinates as "lat,lng" text.
        out.add("origin_addresses", texts(origins));
        out.add("destination_addresses", texts(destinations));
        JsonArray rows = new JsonArray();
        for (double[] origin : origins) {
            JsonArray elements = new JsonArray();
            for (double[] destination : destinations) {
                JsonObject element = new JsonObject();
                // Every pair is OK in this stub, while Google marks a pair it cannot route with
                // ZERO_RESULTS or NOT_FOUND.
                element.addProperty("status", "OK");
                element.add("distance", distance(origin, destination));
                element.add("duration", duration(origin, destination));
                elements.add(element);
            }
            JsonObject row = new JsonObject();
            row.add("elements", elements);
            rows.add(row);
        }
        out.add("rows", rows);
        out.addProperty("status", origins.isEmpty() || destinations.isEmpty() ? "INVALID_REQUEST" : "OK");
        call.send(200, out, out.get("status").getAsString());
    }

    /** origin and destination "lat,lng"; one route with one leg along the straight line. */
    private void directions(StandInBackend.Call call) throws IOException {
        Map<String, String> q = query(call);
        List<double[]> origin = points(q.get("origin")), destination = points(q.get("destination"));
        JsonObject out = new JsonObject();
        JsonArray routes = new JsonArray();
        if (!origin.isEmpty() && !destination.isEmpty()) {
            double[] from = origin.get(0), to = destination.get(0);
            // Google's legs also carry steps, start_address and end_address; this one has only
            // distance, duration and the two locations.
            JsonObject leg = new JsonObject();
            leg.add("distance", distance(from, to));
            leg.add("duration", duration(from, to));
            leg.add("start_location", latLng(from));
            leg.add("end_location", latLng(to));
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject polyline = new JsonObject();
            polyline.addProperty("points", encode(from, to));
            JsonObject route = new JsonObject();
            route.addProperty("summary", "Straight line");
            route.add("legs", legs);
            route.add("overview_polyline", polyline);
            routes.add(route);
        }
        out.add("routes", routes);
        out.addProperty("status", routes.size() > 0 ? "OK" : "INVALID_REQUEST");
        call.send(200, out, out.get("status").getAsString());
    }

    private static JsonObject latLng(double[] p) {
        JsonObject out = new JsonObject();
        out.addProperty("lat", p[0]);
        out.addProperty("lng", p[1]);
        return out;
    }

    /** The points in Google's encoded polyline format (1e-5 degree steps, zigzag, 5-bit chunks). */
    static String encode(double[]... points) {
        StringBuilder sb = new StringBuilder();
        long lastLat = 0, lastLng = 0;
        for (double[] p : points) {
            long lat = Math.round(p[0] * 1e5), lng = Math.round(p[1] * 1e5);
            for (long delta : new long[]{lat - lastLat, lng - lastLng}) {
                long v = delta < 0 ? ~(delta << 1) : delta << 1;
                while (v >= 0x20) {
                    sb.append((char) ((0x20 | (v & 0x1f)) + 63));
                    v >>= 5;
                }
                sb.append((char) (v + 63));
            }
            lastLat = lat;
            lastLng = lng;
        }
        return sb.toString();
    }
}
