/*
 * Stand-in backend, a booking while it runs: the times of its steps (jobStatusLogs, as LiveStatus
 * shows them), the time worked, billed on completion for an hourly booking, the link that shares
 * its tracking, and a new drop point the customer picks on the way (R13).
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

final class LiveBooking {
    private final StandInBackend b;

    LiveBooking(StandInBackend b) {
        this.b = b;
        b.route("PATCH", "/customer/dropLocation", this::dropLocation);
        b.route("GET", "/track/(\\d+)", this::track);
    }

    /** The shared tracking link: anyone holding it sees the booking's status. */
    private void track(StandInBackend.Call call) throws IOException {
        JsonObject booking = b.bookings.get(Long.parseLong(call.arg(1)));
        if (booking == null || !booking.has("trackingUrl")) {
            call.reply(404, "No such booking", null);
            return;
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"bookingId", "status", "statusMsg", "dropAddress"}) {
            if (booking.has(key)) data.add(key, booking.get(key));
        }
        call.reply(200, booking.get("statusMsg").getAsString(), data);
    }

    /** Records when the booking reached this status in its jobStatusLogs; an accepted booking gets its tracking link. */
    static void logStatus(StandInBackend backend, JsonObject booking, int status) {
        if (!booking.has("jobStatusLogs")) {
            JsonObject logs = new JsonObject();
            logs.add("requestedTime", booking.get("bookingRequestedFor"));
            booking.add("jobStatusLogs", logs);
        }
        String step = status == 3 ? "acceptedTime" : status == 6 ? "onthewayTime" : status == 7 ? "arrivedTime"
                : status == 8 ? "startedTime" : status == 10 ? "completedTime" : null;
        if (step != null) booking.getAsJsonObject("jobStatusLogs").addProperty(step, System.currentTimeMillis() / 1000);
        if (status == 3) booking.addProperty("trackingUrl", backend.url() + "/track/" + booking.get("bookingId").getAsString());
    }

    /**
     * On completion: the time since the job's start (status 8) as totalJobTime (seconds) and
     * totalActualJobTimeMinutes (whole minutes); an hourly booking (service type 2) is billed those
     * minutes at its hourly line's rate, and its amount and total follow.
     */
    static void billWorkedTime(JsonObject booking) {
        JsonObject logs = booking.has("jobStatusLogs") ? booking.getAsJsonObject("jobStatusLogs") : new JsonObject();
        if (!logs.has("startedTime")) return;
        long seconds = Math.max(0, System.currentTimeMillis() / 1000 - logs.get("startedTime").getAsLong());
        if (!booking.has("accounting")) booking.add("accounting", new JsonObject());
        JsonObject a = booking.getAsJsonObject("accounting");
        a.addProperty("totalJobTime", seconds);
        a.addProperty("totalActualJobTimeMinutes", seconds / 60);
        if (Ratings.num(a, "serviceType") != 2 || !booking.has("cart")) return;
        double hours = 0, booked = 0;
        for (JsonElement line : booking.getAsJsonObject("cart").getAsJsonArray("checkOutItem")) {
            hours += Ratings.num(line.getAsJsonObject(), "quntity");
            booked += Ratings.num(line.getAsJsonObject(), "amount");
        }
        if (hours == 0) return;
        double fee = Math.round(booked / hours * (seconds / 60) / 60 * 100) / 100.0;
        double total = Ratings.total(a, fee);
        a.addProperty("totalActualHourFee", fee);
        a.addProperty("amount", fee);
        a.addProperty("total", total);
        booking.addProperty("totalAmount", total);
    }

    /** R13 (form): bookingId, dropAddress, dropLatitude, dropLongitude of the customer's running booking. */
    private void dropLocation(StandInBackend.Call call) throws IOException {
        StandInBackend.Customer c = b.customer(call);
        if (c == null) return;
        JsonObject booking = b.booking(call, c, call.str("bookingId"));
        if (booking == null) return;
        int status = booking.get("status").getAsInt();
        if (status >= 9 && status != 15) {
            call.reply(409, "The drop point of a finished booking cannot change", null);
            return;
        }
        booking.addProperty("dropAddress", call.str("dropAddress"));
        booking.addProperty("dropLatitude", Double.parseDouble(call.str("dropLatitude")));
        booking.addProperty("dropLongitude", Double.parseDouble(call.str("dropLongitude")));
        call.reply(200, "The drop point is changed", null);
    }
}
