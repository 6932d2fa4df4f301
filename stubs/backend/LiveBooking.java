/*
 * Stand-in backend, a booking while it runs: the times of its steps (jobStatusLogs, as LiveStatus
 * shows them), the link that shares its tracking, and a new drop point the customer picks on the
 * way (R13).
 */
package backend;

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
