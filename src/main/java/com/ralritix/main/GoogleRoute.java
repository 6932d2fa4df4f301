/*
 * Builds Directions and Distance Matrix request URLs and runs the requests on AsyncTask threads.
 * startPlotting fetches a directions response in the background. Back on the main thread it
 * decodes the first route's overview polyline, draws it, and reports its duration and distance.
 * GetDistanceMatrixEta parses a distance-matrix response with Gson and passes the result to its
 * listener. Both tasks share one lazily built OkHttpClient through fetch.
 */
package com.ralritix.main;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.ralritix.interfaceMgr.ETAResultInterface;
import com.ralritix.interfaceMgr.TimeDuration;
import com.ralritix.networking.BackendUrlInterceptor;
import com.ralritix.pojoResponce.DistanceMatrixPojo;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Google Directions and Distance Matrix helpers: builds the request URLs, draws a route on a map
 * and fetches distance-matrix ETAs, each off the main thread.
 */
public class GoogleRoute {

    private static final String TAG = "GoogleRoute";
    /**
     * Created on the first fetch and reused by every later request from both tasks.
     */
    private static OkHttpClient client;

    private static String key() {
        // Uses the first configured key; with no list or an empty list the key parameter is left
        // blank.
        return VariableConstant.GOOGLEKEY != null && VariableConstant.GOOGLEKEY.size() > 0 ? VariableConstant.GOOGLEKEY.get(0) : "";
    }

    public static String makeURL(double sourcelat, double sourcelog, double destlat, double destlog) {
        // alternatives=true may return several routes, but PlotRoute only uses the first.
        return "https://maps.googleapis.com/maps/api/directions/json?origin=" + sourcelat + "," + sourcelog
                + "&destination=" + destlat + "," + destlog + "&sensor=false&mode=driving&alternatives=true&key=" + key();
    }

    /**
     * destinations is "lat,lng|lat,lng|..."; one row comes back with one element per destination.
     */
    public static String distanceMatrixMultipleDestURL(double sourcelat, double sourcelog, String destinations) {
        return "https://maps.googleapis.com/maps/api/distancematrix/json?origins=" + sourcelat + "," + sourcelog
                + "&destinations=" + destinations + "&mode=driving&key=" + key();
    }

    /**
     * Fetches the route, draws the first one on the map, writes its duration into the TextView and
     * reports duration text, distance in metres and the drawn polyline.
     */
    public static void startPlotting(GoogleMap map, String url, TextView timeView, TimeDuration timeDuration) {
        new PlotRoute(map, timeView, timeDuration).execute(url);
    }

    private static String fetch(String url) throws Exception {
        if (client == null) {
            // BackendUrlInterceptor is applied to these map requests as well.
            client = new OkHttpClient.Builder().addInterceptor(new BackendUrlInterceptor()).build();
        }
        Response response = client.newCall(new Request.Builder().url(url).build()).execute();
        // A response without a body yields an empty string, which makes PlotRoute's JSON parsing
        // fail and log.
        return response.body() != null ? response.body().string() : "";
    }

    /**
     * Decodes an encoded polyline (Google's polyline algorithm) into its points.
     */
    static List<LatLng> decodePoly(String encoded) {
        List<LatLng> poly = new ArrayList<>();
        int index = 0, lat = 0, lng = 0;
        // Each point is stored as two signed deltas from the previous point, latitude first, in
        // units of 1e-5 degrees.
        while (index < encoded.length()) {
            int[] delta = new int[2];
            for (int k = 0; k < 2; k++) {
                int b, shift = 0, result = 0;
                do {
                    // Each character carries 5 data bits after subtracting 63; bit 0x20 set means
                    // more characters follow for the same value.
                    b = encoded.charAt(index++) - 63;
                    result |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                // The lowest bit marks a negative value: e.g. "A@" gives 'A' → 2 → latitude delta
                // +1 and '@' → 1 → longitude delta -1, so the point is (0.00001, -0.00001).
                delta[k] = (result & 1) != 0 ? ~(result >> 1) : (result >> 1);
            }
            lat += delta[0];
            lng += delta[1];
            // Running sums turn the deltas into absolute coordinates before scaling back to
            // degrees.
            poly.add(new LatLng(lat / 1E5, lng / 1E5));
        }
        return poly;
    }

    private static class PlotRoute extends AsyncTask<String, Void, String> {
        private final GoogleMap map;
        private final TextView timeView;
        private final TimeDuration timeDuration;

        PlotRoute(GoogleMap map, TextView timeView, TimeDuration timeDuration) {
            this.map = map;
            this.timeView = timeView;
            this.timeDuration = timeDuration;
        }

        @Override
        protected String doInBackground(String... urls) {
            try {
                return fetch(urls[0]);
            } catch (Exception e) {
                Log.d(TAG, "startPlotting: " + e.getMessage());
                // null tells onPostExecute to return at once, so no callback fires for a failed
                // request.
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            if (result == null) {
                return;
            }
            try {
                // A response with no routes or legs throws here and is caught below, leaving the
                // view and callback untouched.
                JSONObject route = new JSONObject(result).getJSONArray("routes").getJSONObject(0);
                JSONObject leg = route.getJSONArray("legs").getJSONObject(0);
                String time = leg.getJSONObject("duration").getString("text");
                // The distance value is in metres; the duration is kept as the display text from
                // the response.
                int distance = leg.getJSONObject("distance").getInt("value");
                List<LatLng> points = decodePoly(route.getJSONObject("overview_polyline").getString("points"));
                Polyline polyline = null;
                if (map != null) {
                    // Without a map nothing is drawn and the callback receives a null polyline.
                    polyline = map.addPolyline(new PolylineOptions().addAll(points).width(8).color(Color.BLACK).geodesic(true));
                }
                timeView.setText(time);
                timeDuration.onDistanceTime(time, distance, polyline);
            } catch (Exception e) {
                Log.d(TAG, "startPlotting: no route " + e.getMessage());
            }
        }
    }

    /**
     * Fetches a distance-matrix URL and hands the parsed result to the listener on the main
     * thread; a failed request gives null.
     */
    public static class GetDistanceMatrixEta extends AsyncTask<Void, Void, DistanceMatrixPojo> {
        private final String url;
        private final ETAResultInterface etaResultInterface;

        public GetDistanceMatrixEta(String url, ETAResultInterface etaResultInterface) {
            this.url = url;
            this.etaResultInterface = etaResultInterface;
        }

        @Override
        protected DistanceMatrixPojo doInBackground(Void... voids) {
            try {
                return new Gson().fromJson(fetch(url), DistanceMatrixPojo.class);
            } catch (Exception e) {
                Log.d(TAG, "GetDistanceMatrixEta: " + e.getMessage());
                return null;
            }
        }

        @Override
        protected void onPostExecute(DistanceMatrixPojo result) {
            // Runs on the main thread, also with null after a failed request or parse.
            etaResultInterface.onEtaUpdates(result);
        }
    }
}
