/*
 * Connects the home map screen to the shared HomeFragmentModel and to GoogleMap. Request methods
 * such as providerService, getCategories, getEta and pendingBooking pass straight to the model,
 * which reports back through HomeFragViewContract. markProviderMarkr adds provider markers, draws
 * their icons and records them in the model. AsyncTasks download marker bitmaps, reverse-geocode a
 * point and test a point against a zone polygon off the main thread, then act in onPostExecute.
 * The fields driverMarker, googleMap, latLng and mcontext are overwritten by later calls, so async
 * work captures what it needs when it starts.
 */
package com.ralritix.controllers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.ETAResultInterface;
import com.ralritix.interfaceMgr.HomeFragViewContract;
import com.ralritix.main.ApplicationController;
import com.ralritix.main.HomeFragment;
import com.ralritix.models.HomeFragmentModel;
import com.ralritix.pojoResponce.Category_ProvidersDetails;
import com.ralritix.pojoResponce.MarkerPojo;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.pojoResponce.Polygons;
import com.ralritix.pojoResponce.ProvidersResponsePojo;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.LocationUtil;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class HomeFragmentController {
    private static final String TAG = "HomeFragmentController";
    private HomeFragViewContract inteface;
    /**
     * Taken from ApplicationController, so marker rows and request state kept by the model outlive
     * this controller. That state is shared with every other user of the same instance.
     */
    private HomeFragmentModel hModel = ApplicationController.getInstance().gethModel();
    private SharedPrefs sprefs;
    /**
     * Replaced by locatnAddress. Marker icon rendering, resource decoding and geocoding all use
     * whichever context was set last.
     */
    private Context mcontext;
    /**
     * Holds only the marker from the latest markProviderMarkr call. Earlier markers stay reachable
     * through the rows stored in the model.
     */
    private Marker driverMarker;
    /**
     * Shared with BackgroundGetAddress and kept between runs, so a run without a context falls
     * back to the last Geocoder made.
     */
    private Geocoder geocoder;
    private GoogleMap googleMap;
    private LatLng latLng;
    // Picasso holds targets weakly, so pending ones are kept here until they finish.
    private final List<Target> pendingTargets = new ArrayList<>();

    public HomeFragmentController(HomeFragViewContract inteface, SharedPrefs sprefs, Context mcontext) {
        this.inteface = inteface;
        this.sprefs = sprefs;
        this.mcontext = mcontext;
    }

    /**
     * The model receives the shared prefs and the view contract and reports providers through that
     * contract, not through a return value.
     */
    public void providerService(double startLatitude, double startLongitude) {
        hModel.callLocationService(startLatitude, startLongitude, sprefs, inteface);
    }

    /**
     * The array must hold latitude then longitude as decimal strings. Any address found arrives
     * later through onLocationSavedAddress.
     */
    public void locatnAddress(String[] latLong, Context mContext) {
        mcontext = mContext;
        new BackgroundGetAddress().execute(latLong);
    }

    /**
     * Adds a marker and records it in the model under driverid, then returns the map's marker id.
     * Async icon updates keep the marker they were started for, even after later calls.
     */
    public String markProviderMarkr(final String driverid, GoogleMap googleMap, final ImageView ivOffline, String url,
                                    LatLng latlng, final View marker_view, double width, double height, int mapId) {
        this.googleMap = googleMap;
        this.latLng = latlng;
        // The marker appears at once with the map's default pin. The branches below only change
        // its icon.
        driverMarker = googleMap.addMarker(new MarkerOptions().position(latLng));
        // Business type 1 always uses the rendered photo view. Otherwise, service type "1" uses a
        // scaled vehicle bitmap, and any other service type falls back to the photo view.
        if (VariableConstant.BUSINESSTYPE == 1) {
            setDriverIcon(ivOffline, url, marker_view, (int) width, (int) height);
        } else {
            if (VariableConstant.SERVICE_TYPE.equals("1")) {
                Bitmap originalBitmap = BitmapFactory.decodeResource(mcontext.getResources(), R.drawable.default_ride);
                // The bitmap is scaled to 35 px wide by 70 px tall without filtering. The
                // downloaded icon gets the same size, so the marker keeps its size when the icons
                // swap.
                Bitmap resized = Bitmap.createScaledBitmap(originalBitmap, 35, 70, false);
                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resized));
                Log.d(TAG, "markProviderMarkr: URLICON" + url);
                // The task is given this marker, so its result lands on it even after driverMarker
                // points to a newer one.
                new GetBitMapFromUrl(driverMarker, latLng).execute(url);
            } else {
                setDriverIcon(ivOffline, url, marker_view, (int) width, (int) height);
            }
        }
        MarkerPojo markerPojo = new MarkerPojo(mapId, driverMarker, url);
        // Stored in the model under driverid with the map id and icon URL. How a repeated driverid
        // replaces an existing row is decided by putDriverMarkerRow.
        hModel.putDriverMarkerRow(driverid, markerPojo);
        return driverMarker.getId();
    }

    /**
     * With a non-empty URL, the current view is rendered as an icon at once. Picasso then loads
     * the image resized to width by height, center-cropped and circled, places it in ivOffline,
     * and the view is rendered again so the icon shows the photo. With an empty URL, the view is
     * rendered once. A null imgUrl throws at equals, which the outer catch swallows, leaving the
     * default pin.
     */
    private void setDriverIcon(final ImageView ivOffline, String imgUrl, final View marker_view, int width, int height) {
        // Captured so that callbacks arriving after another markProviderMarkr call still update
        // this marker, not the newer one.
        final Marker marker = driverMarker;
        try {
            if (!imgUrl.equals("")) {
                Bitmap bitmap = Utilities.createDrawableFromView(mcontext, marker_view);
                driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                Picasso.get()
                        .load(imgUrl).resize(width, height).centerCrop().transform(new CircleTransform())
                        .into(new Target() {
                            @Override
                            public void onBitmapLoaded(Bitmap bit, Picasso.LoadedFrom from) {
                                // Released once the load finishes, so the list keeps only loads in
                                // progress. Removing a target that was never added changes
                                // nothing.
                                pendingTargets.remove(this);
                                ivOffline.setImageBitmap(bit);
                                try {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Utilities.createDrawableFromView(mcontext, marker_view)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // On failure the view is rendered without a new image, so the icon
                            // shows whatever ivOffline already held.
                            @Override
                            public void onBitmapFailed(Exception e, Drawable errorDrawable) {
                                pendingTargets.remove(this);
                                try {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Utilities.createDrawableFromView(mcontext, marker_view)));
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onPrepareLoad(Drawable placeHolderDrawable) {
                                // Added in the first callback of a load, so the anonymous target
                                // stays strongly reachable until onBitmapLoaded or onBitmapFailed
                                // removes it.
                                pendingTargets.add(this);
                                try {
                                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Utilities.createDrawableFromView(mcontext, marker_view)));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
            } else {
                try {
                    driverMarker.setIcon(BitmapDescriptorFactory.fromBitmap(Utilities.createDrawableFromView(mcontext, marker_view)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void getCategories(double[] latLong) {
        hModel.getCategories(mcontext, latLong, sprefs);
    }


    /**
     * If both coordinates are exactly 0, the position is treated as unknown and the splash
     * latitude and longitude saved in prefs are used instead. Those strings must parse as doubles,
     * or parseDouble throws. The camera then animates to zoom level 15.
     */
    public void onCurrentLocation(double latLong, double longitude, GoogleMap googleMap) {
        LatLng latlng;
        if (latLong == 0 && longitude == 0) {
            latlng = new LatLng(Double.parseDouble(sprefs.getSplashLatitude()), Double.parseDouble(sprefs.getSplashLongitude()));
        } else {
            latlng = new LatLng(latLong, longitude);
        }
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, 15));
    }

    /**
     * Location updates are stopped only while the Google API client is connected. Both timers are
     * cancelled, and a cancelled Timer accepts no new tasks, so fresh ones must be created to
     * resume. Any argument may be null.
     */
    public void onPause(final Timer timer, LocationUtil locationUtil, final Timer favProvTimer) {
        if (locationUtil != null) {
            if (locationUtil.isGoogleApiConnected())
                locationUtil.stoppingLocationUpdate();
        }
        if (favProvTimer != null) {
            favProvTimer.cancel();
            favProvTimer.purge();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * Unlike onPause, this leaves location updates alone and only cancels the two timers. Either
     * timer may be null.
     */
    public void onDestroy(final Timer timer, LocationUtil locationUtil, final Timer favProvTimer) {
        if (favProvTimer != null) {
            favProvTimer.cancel();
            favProvTimer.purge();
        }
        if (timer != null) {
            timer.purge();
            timer.cancel();
        }
    }

    /**
     * The model delivers the ETA to resultInterface later; nothing is returned here.
     */
    public void getEta(double latitude, double longitude, ETAResultInterface resultInterface) {
        hModel.setDestinationLatLong(latitude, longitude, resultInterface);
    }

    public void pendingBooking() {
        hModel.callPendingBooking(sprefs, inteface);
    }

    // Great-circle distance in miles
    public double distance(double srcLat, double srcLng, double destLat, double destLng) {
        // The spherical law of cosines gives the central angle in radians. Converted to degrees,
        // each degree counts as 60 nautical miles, and 1.1515 turns nautical miles into statute
        // miles. For example, two points one degree of latitude apart on the same meridian give 1
        // × 60 × 1.1515 = 69.09 miles.
        double distance = Math.acos(Math.sin(deg2rad(srcLat))
                * Math.sin(deg2rad(destLat))
                + Math.cos(deg2rad(srcLat))
                * Math.cos(deg2rad(destLat))
                * Math.cos(deg2rad(srcLng - destLng)));
        return rad2deg(distance) * 60 * 1.1515;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }

    public void callServicesService() {
        hModel.callServicesService(inteface);
    }

    /**
     * Downloads a bitmap from the URL passed to execute and sets it, scaled to 35 by 70, as the
     * icon of the marker given at construction.
     */
    public class GetBitMapFromUrl extends AsyncTask<String, Void, Bitmap> {
        private LatLng tempLatLng;
        private Marker tempMarker;

        GetBitMapFromUrl(Marker tempMarker, LatLng tempLatLng) {
            this.tempLatLng = tempLatLng;
            this.tempMarker = tempMarker;
        }

        /**
         * Only the first URL is used. A malformed URL or an I/O failure returns null, and so does
         * a stream that BitmapFactory cannot decode.
         */
        @Override
        protected Bitmap doInBackground(String... src) {
            try {
                URL url = new URL(src[0]);
                Bitmap myBitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
                return myBitmap;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            try {
                // A null bitmap makes createScaledBitmap throw. The catch then keeps the marker on
                // its placeholder icon.
                Bitmap resized = Bitmap.createScaledBitmap(bitmap, 35, 70, false);
                tempMarker.setIcon(BitmapDescriptorFactory.fromBitmap(resized));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The check runs off the main thread. When the point is not found inside the zone, categories
     * are fetched for that point.
     */
    public void checkZone(Polygons polygons, LatLng mlatlng) {
        new ZoneAsyncTask(polygons, mlatlng).execute();
    }

    private class ZoneAsyncTask extends AsyncTask<Void, Boolean, Boolean> {
        private final Polygons polygons;
        private final LatLng mlatLng;

        ZoneAsyncTask(Polygons polygons, LatLng mlatlng) {
            this.polygons = polygons;
            this.mlatLng = mlatlng;
        }

        /**
         * Only the first ring of the polygon is used, and each point is read as a pair with
         * longitude first. With no rings, or an empty first ring, the result stays false.
         */
        @Override
        protected Boolean doInBackground(Void... voids) {
            ArrayList<ArrayList<ArrayList<Double>>> coordinateArr;
            boolean isInside = false;
            coordinateArr = polygons.getCoordinates();
            ArrayList<LatLng> latLang = new ArrayList<>();
            if (coordinateArr.size() > 0) {
                latLang.clear();
                for (int a = 0; a < coordinateArr.get(0).size(); a++) {
                    ArrayList<Double> lat = coordinateArr.get(0).get(a);
                    // Index 1 is the latitude and index 0 the longitude, so the pair [77.59,
                    // 12.97] becomes LatLng(12.97, 77.59).
                    LatLng mLatLang = new LatLng(lat.get(1), lat.get(0));
                    latLang.add(mLatLang);
                }
            }
            if (coordinateArr.size() > 0 && coordinateArr.get(0) != null && coordinateArr.get(0).size() > 0) {
                // Passes the point, the ring and false as the last argument to
                // Utilities.containsLocation, and returns whatever that call decides.
                isInside = Utilities.containsLocation(mlatLng.latitude, mlatLng.longitude, latLang, false);
            }
            return isInside;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            Log.e(TAG, "  zoneCheck: " + aBoolean);
            // Any false result, including one from an empty polygon, triggers getCategories for
            // the checked point. A true result does nothing more.
            if (!aBoolean)
                getCategories(new double[]{mlatLng.latitude, mlatLng.longitude});
        }
    }

    /**
     * Reverse-geocodes one point into at most one address and gives its first line to the view
     * contract. The result is held in fields between the background step and the main-thread step.
     */
    private class BackgroundGetAddress extends AsyncTask<String, Void, String> {
        List<Address> address;
        String lat;
        String lng;

        @Override
        protected String doInBackground(String... strings) {
            try {
                Log.d(TAG, "doInBackground: lat:" + lat + " lng:" + lng);
                lat = strings[0];
                lng = strings[1];
                if (lat != null && lng != null) {
                    if (mcontext != null) {
                        // A new Geocoder is made on each run from the current context. If the
                        // context is null, the last Geocoder kept in the shared field is used.
                        geocoder = new Geocoder(mcontext);
                    }
                    if (geocoder != null) {
                        // Asks for at most one result. An IOException leaves address null, so
                        // onPostExecute reports nothing.
                        address = geocoder.getFromLocation(Double.parseDouble(strings[0]), Double.parseDouble(strings[1]), 1);
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // When no address is found, the view is not called at all.
            if (address != null && address.size() > 0) {
                String fullAddress = address.get(0).getAddressLine(0);
                inteface.onLocationSavedAddress(fullAddress);
            }
        }
    }

    /**
     * Passes the fragment itself to the model, which updates it directly rather than through the
     * view contract.
     */
    public void updateCategoryProviders(SharedPrefs sharedPrefs, HomeFragment homeFragment) {
        hModel.updateCategoryProviders(sharedPrefs, homeFragment);
    }

    /**
     * Reads the last provider payload stored in VariableConstant.MQTTRESPONSEPROVIDER. Returns the
     * favourite providers with status 1 in the selected category. If either the category id or the
     * payload is empty, the list comes back empty.
     */
    public ArrayList<MqttProviderDetails> getFavoriteProviders() {
        ArrayList<MqttProviderDetails> favProvidersList = new ArrayList<>();
        if (!VariableConstant.selectedCategoryId.isEmpty() && !VariableConstant.MQTTRESPONSEPROVIDER.isEmpty()) {
            try {
                ProvidersResponsePojo providersResponsePojo = new Gson().fromJson(VariableConstant.MQTTRESPONSEPROVIDER, ProvidersResponsePojo.class);
                for (int i = 0; i < providersResponsePojo.getData().size(); i++) {
                    for (int j = 0; j < providersResponsePojo.getData().get(i).getCategory().size(); j++) {
                        Category_ProvidersDetails category =
                                providersResponsePojo.getData().get(i).getCategory().get(j);
                        // Matches on category id across every data item, so a provider listed
                        // under that category in two items is added twice.
                        if (category.getCategoryData().get_id().equals(VariableConstant.selectedCategoryId)) {
                            for (int k = 0; k < category.getProviderList().size(); k++) {
                                MqttProviderDetails providerPojoRow = category.getProviderList().get(k);
                                if (providerPojoRow.isFavouriteProvider()) {
                                    if (providerPojoRow.getStatus() == 1) {
                                        favProvidersList.add(providerPojoRow);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Providers found before a parse or traversal exception stay in the list, so the
                // result may be partial rather than empty.
                ex.printStackTrace();
            }
        }
        return favProvidersList;
    }

}
