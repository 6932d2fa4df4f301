package com.ralritix;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The host's geocoding service as a test sets it: the places it knows, found by a part of their
 * name, and by coordinates (the nearest known place). Robolectric's own Geocoder shadow keeps its
 * answers per instance, which the app creates anew for each lookup.
 */
@Implements(Geocoder.class)
public class ShadowPlacesGeocoder {
    /**
     * Static, because the app creates a new Geocoder for each lookup; reset() must run between
     * tests.
     */
    private static final List<Address> places = new ArrayList<>();

    public static void addPlace(String line, double latitude, double longitude) {
        Address address = new Address(Locale.getDefault());
        // The feature name is the text before the first comma: "Park, Town" gives "Park".
        address.setFeatureName(line.split(",")[0]);
        address.setAddressLine(0, line);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        places.add(address);
    }

    public static void reset() {
        places.clear();
    }

    @Implementation
    protected static boolean isPresent() {
        // Returns true so the app does not treat geocoding as unavailable.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String name, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Address a : places) {
            // Case-insensitive substring match on the first address line, in insertion order,
            // stopping at maxResults.
            if (found.size() < maxResults && a.getAddressLine(0).toLowerCase().contains(name.toLowerCase())) found.add(a);
        }
        return found;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        Address nearest = null;
        for (Address a : places) {
            // Straight-line distance in degrees, not on the sphere; on a tie the earlier place is
            // kept.
            if (nearest == null || Math.hypot(a.getLatitude() - latitude, a.getLongitude() - longitude)
                    < Math.hypot(nearest.getLatitude() - latitude, nearest.getLongitude() - longitude)) nearest = a;
        }
        // Returns at most one place whatever maxResults is, and none when no place is known.
        if (nearest != null && maxResults > 0) found.add(nearest);
        return found;
    }
}
