/*
 * Every path that picks a place ends in returnPlace, which writes the result extras and finishes.
 * The three paths are a tapped suggestion row, the search key through LookupTask, and a map pick
 * through onActivityResult. Typing is debounced with a Handler: each edit cancels the pending
 * suggest runnable, which later starts a SuggestTask off the main thread. That task rebuilds two
 * lists side by side, the places field and the adapter's display strings, so a row's position
 * finds its Place. The suggest runnable is cancelled on each edit, on search and in onDestroy, so
 * no geocode is left queued.
 */
package com.ralritix.main;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.ui.PlaceAutocomplete;
import com.ralritix.R;
import com.ralritix.main.location_from_map.LocationFromMapActivity;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;
import java.util.List;

/**
 * Address search. Suggestions come from the Geocoder while typing; the search key looks the typed
 * text up as a place; "pick on the map" opens LocationFromMapActivity, whose confirmed centre is
 * the picked place. The picked place goes back as "placename", "formatedaddes", "LATITUDE" and
 * "LONGITUDE" (doubles), plus the PlaceAutocomplete extras; a text that cannot be found ends with
 * PlaceAutocomplete.RESULT_ERROR. "CominFROM" (HOMEFRAG, ADD_ADDRESS, CONFIRM_BOOK_PICKUP,
 * CONFIRM_BOOK_DROP) picks the title.
 */
public class SearchAddressLocation extends AppCompatActivity {

    /**
     * Passed to Geocoder.getFromLocationName as the result limit, so the list never shows more
     * than eight rows.
     */
    private static final int MAX_RESULTS = 8;
    /**
     * Request code for LocationFromMapActivity; onActivityResult ignores any result that carries
     * another code.
     */
    private static final int PICK_ON_MAP = 1;

    private EditText etSearchAddress;
    private ProgressBar pbSearchAddress;
    private TextView tvSearchAddressEmpty;
    /**
     * Kept index-aligned with the adapter: row i on screen is places.get(i), because SuggestTask
     * clears and fills both in the same loop.
     */
    private final ArrayList<Place> places = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private final Handler handler = new Handler();
    /**
     * The text is read when the runnable fires, not when it is posted, so the query is whatever
     * was typed by the end of the 600 ms wait.
     */
    private final Runnable suggest = new Runnable() {
        @Override
        public void run() {
            new SuggestTask().execute(etSearchAddress.getText().toString().trim());
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_address_location);
        AppTypeface appTypeface = AppTypeface.getInstance(this);
        Toolbar toolbar = findViewById(R.id.toolbarSearchAddress);
        setSupportActionBar(toolbar);
        // The bar's own title is blanked; the centred TextView below carries the title instead.
        getSupportActionBar().setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        TextView tvTitle = findViewById(R.id.tv_center);
        // Any other value, including no extra at all, falls through to the generic search title.
        String cominFrom = getIntent().getStringExtra("CominFROM");
        if ("CONFIRM_BOOK_PICKUP".equals(cominFrom)) {
            tvTitle.setText(R.string.pickupLocation);
        } else if ("CONFIRM_BOOK_DROP".equals(cominFrom)) {
            tvTitle.setText(R.string.dropLocation);
        } else {
            tvTitle.setText(R.string.searchLocation);
        }
        tvTitle.setTypeface(appTypeface.getHind_semiBold());

        pbSearchAddress = findViewById(R.id.pbSearchAddress);
        tvSearchAddressEmpty = findViewById(R.id.tvSearchAddressEmpty);
        tvSearchAddressEmpty.setTypeface(appTypeface.getHind_regular());
        etSearchAddress = findViewById(R.id.etSearchAddress);
        etSearchAddress.setTypeface(appTypeface.getHind_regular());
        etSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: typing "Main St" quickly cancels each earlier post, so only one
                // geocode runs, 600 ms after the last key.
                handler.removeCallbacks(suggest);
                // Under three non-blank characters nothing is scheduled, and the rows already
                // shown are left as they are.
                if (s.toString().trim().length() >= 3) {
                    handler.postDelayed(suggest, 600);
                }
            }
        });
        etSearchAddress.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action with non-blank text is consumed; returning false leaves
                // other editor actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH && !v.getText().toString().trim().isEmpty()) {
                    // A pending suggestion is dropped so no geocode starts alongside the lookup.
                    handler.removeCallbacks(suggest);
                    new LookupTask().execute(v.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        findViewById(R.id.tvSearchAddressOnMap).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(SearchAddressLocation.this, LocationFromMapActivity.class), PICK_ON_MAP);
            }
        });

        ListView lvSearchAddress = findViewById(R.id.lvSearchAddress);
        // The list starts empty; rows only ever come from SuggestTask.onPostExecute.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        lvSearchAddress.setAdapter(adapter);
        lvSearchAddress.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes places directly, which relies on places matching the
                // adapter's order.
                returnPlace(places.get(position));
            }
        });
    }

    private void returnPlace(Place place) {
        // When the place has no name, the address text stands in as the name.
        String name = place.getName() != null ? place.getName().toString() : place.getAddress().toString();
        String address = place.getAddress() != null ? place.getAddress().toString() : name;
        Intent intent = new Intent();
        // Both app keys carry the address text; the name travels only under
        // PlaceAutocomplete.EXTRA_NAME.
        intent.putExtra("placename", address);
        intent.putExtra("formatedaddes", address);
        // Coordinates go under both the app keys and the PlaceAutocomplete keys, so a caller
        // reading either set gets the same values.
        intent.putExtra("LATITUDE", place.getLatLng().latitude);
        intent.putExtra("LONGITUDE", place.getLatLng().longitude);
        intent.putExtra(PlaceAutocomplete.EXTRA_NAME, name);
        intent.putExtra(PlaceAutocomplete.EXTRA_ADDRESS, address);
        intent.putExtra(PlaceAutocomplete.EXTRA_LATITUDE, place.getLatLng().latitude);
        intent.putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, place.getLatLng().longitude);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** The centre confirmed on LocationFromMapActivity comes back as the picked place. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map pick leaves this screen open so the user can still search.
        if (requestCode == PICK_ON_MAP && resultCode == RESULT_OK) {
            String address = data.getStringExtra("placename");
            // The map's address serves as both name and address; missing coordinate extras default
            // to 0.
            returnPlace(new Place(address, address, new LatLng(data.getDoubleExtra("LATITUDE", 0), data.getDoubleExtra("LONGITUDE", 0))));
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a queued suggestion so no SuggestTask starts after the activity is destroyed.
        handler.removeCallbacks(suggest);
        super.onDestroy();
    }

    /**
     * Geocodes the typed text into up to MAX_RESULTS suggestions; a failed lookup shows none.
     */
    private class SuggestTask extends AsyncTask<String, Void, List<Address>> {
        @Override
        protected void onPreExecute() {
            // The same progress bar is used by LookupTask; each task hides it in onPostExecute.
            pbSearchAddress.setVisibility(View.VISIBLE);
        }

        @Override
        protected List<Address> doInBackground(String... query) {
            try {
                // Runs in doInBackground because the Geocoder lookup blocks; any exception ends as
                // null.
                return new Geocoder(SearchAddressLocation.this).getFromLocationName(query[0], MAX_RESULTS);
            } catch (Exception e) {
                e.printStackTrace();
                // A null result leaves both lists empty, so onPostExecute shows the empty label.
                return null;
            }
        }

        @Override
        protected void onPostExecute(List<Address> addresses) {
            pbSearchAddress.setVisibility(View.GONE);
            // Both lists are cleared together so the indexes used by the row click stay aligned.
            places.clear();
            adapter.clear();
            if (addresses != null) {
                for (Address address : addresses) {
                    // An address with no first line but the feature name "Central Park" is shown
                    // as "Central Park".
                    String line = address.getAddressLine(0) != null ? address.getAddressLine(0) : address.getFeatureName();
                    places.add(new Place(address.getFeatureName(), line, new LatLng(address.getLatitude(), address.getLongitude())));
                    adapter.add(line);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty label shows whenever there are no rows, whether the lookup failed or found
            // nothing.
            tvSearchAddressEmpty.setVisibility(places.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Looks the typed text up as a place through PlaceAutocomplete; no coordinates means the place
     * was not found.
     */
    private class LookupTask extends AsyncTask<String, Void, Place> {
        @Override
        protected void onPreExecute() {
            pbSearchAddress.setVisibility(View.VISIBLE);
        }

        @Override
        protected Place doInBackground(String... query) {
            // The typed text is handed over as EXTRA_ADDRESS in a fresh Intent, and the lookup
            // runs off the main thread.
            return PlaceAutocomplete.getPlace(SearchAddressLocation.this, new Intent().putExtra(PlaceAutocomplete.EXTRA_ADDRESS, query[0]));
        }

        @Override
        protected void onPostExecute(Place place) {
            pbSearchAddress.setVisibility(View.GONE);
            // A Place with coordinates counts as found and is returned like a tapped suggestion.
            if (place.getLatLng() != null) {
                returnPlace(place);
            } else {
                // The caller gets RESULT_ERROR, with the not-found message under EXTRA_STATUS.
                setResult(PlaceAutocomplete.RESULT_ERROR, new Intent().putExtra(PlaceAutocomplete.EXTRA_STATUS, getString(R.string.addressNotFound)));
                finish();
            }
        }
    }
}
