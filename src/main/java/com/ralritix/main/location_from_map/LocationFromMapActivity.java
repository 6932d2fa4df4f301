/*
 * Lets the user choose a place by moving the map under a fixed centre pin. Once the map is ready
 * and location permission is held, the presenter fetches one device fix, and onLocationUpdate
 * moves the camera to it. Whenever the camera stops, onCameraIdle records the centre and asks the
 * presenter for its address, which comes back through onAddressFetched. Confirm returns the last
 * recorded centre and address. centre and address hold the state that the camera callbacks and
 * Confirm share.
 */
package com.ralritix.main.location_from_map;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

import dagger.android.support.DaggerAppCompatActivity;

import javax.inject.Inject;

/**
 * Picks a location by moving the map under a fixed centre pin; the address under the pin is
 * looked up when the map stops. Confirm returns "placename", "LATITUDE" and "LONGITUDE" like
 * SearchAddressLocation.
 */
public class LocationFromMapActivity extends DaggerAppCompatActivity implements LocationFromMapContract.LocationFromMapView, OnMapReadyCallback, GoogleMap.OnCameraIdleListener {

    /**
     * The request code that onRequestPermissionsResult compares against before it restarts map
     * setup.
     */
    private static final int REQUEST_LOCATION = 1;

    @Inject
    AppTypeface appTypeface;
    @Inject
    LocationFromMapContract.LocationFromMapPresenter presenter;

    private GoogleMap mMap;
    /**
     * Stays null until the camera first goes idle, and until then Confirm does nothing.
     */
    private LatLng centre;
    /**
     * Starts empty, so a Confirm made before any address has arrived returns an empty placename.
     */
    private String address = "";
    private TextView tvLocationFromMapAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_location_from_map);
        Toolbar toolbar = findViewById(R.id.toolbarLocationFromMap);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_center);
        tvTitle.setText(R.string.searchLocation);
        tvTitle.setTypeface(appTypeface.getHind_semiBold());
        tvLocationFromMapAddress = findViewById(R.id.tvLocationFromMapAddress);
        tvLocationFromMapAddress.setTypeface(appTypeface.getHind_regular());
        TextView tvConfirm = findViewById(R.id.tvLocationFromMapConfirm);
        tvConfirm.setTypeface(appTypeface.getHind_semiBold());
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against Confirm being tapped before the map has reported any centre.
                if (centre == null) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("placename", address);
                intent.putExtra("LATITUDE", centre.latitude);
                intent.putExtra("LONGITUDE", centre.longitude);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.locationFromMap)).getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;
        // The idle listener is registered before any camera move, so the move to the device
        // location also triggers an address lookup.
        mMap.setOnCameraIdleListener(this);
        // With permission, the my-location layer is enabled and the presenter is asked for a fix.
        // Without it, permission is requested, and a grant brings control back here through
        // onRequestPermissionsResult.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mMap.setMyLocationEnabled(true);
            presenter.startLocation();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Map setup is rerun only on a grant for this request while a map exists. If permission is
        // refused, the map keeps its starting camera and the user can still pan to pick a place.
        if (requestCode == REQUEST_LOCATION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mMap != null) {
            onMapReady(mMap);
        }
    }

    @Override
    public void onCameraIdle() {
        // The camera target is the point under the fixed centre pin.
        centre = mMap.getCameraPosition().target;
        // Every stop of the map starts a new lookup; the address reaches the screen later through
        // onAddressFetched.
        presenter.getAddress(centre.latitude, centre.longitude);
    }

    @Override
    public void onLocationUpdate(double latitude, double longitude) {
        if (mMap != null) {
            // Moves the camera at once, without animation, to zoom level 16; the idle that follows
            // triggers the address lookup.
            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
        }
    }

    @Override
    public void onAddressFetched(String address) {
        // Kept so that Confirm returns the most recently fetched address.
        this.address = address;
        tvLocationFromMapAddress.setText(address);
    }

    @Override
    public void onError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        // The presenter is shut down before super.onDestroy so that location updates stop and
        // pending subscriptions are disposed while the view still exists.
        presenter.onDestroy();
        super.onDestroy();
    }
}
