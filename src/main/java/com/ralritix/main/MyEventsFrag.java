/*
 * Loads the customer's bookings in one GET, splits the reply's data object into pending, upcoming
 * and past lists, and hands each list to its page of a three-tab pager. The page array is
 * refreshed from the pager adapter so that later updates reach the fragments actually attached,
 * and a page without a view is skipped. The upcoming list is filtered by the day range in fromDate
 * and toDate, which onDateSelected sets and every later fetch reuses. Error codes 498 and 440 lead
 * to session expiry or to a token refresh that repeats the fetch.
 */
package com.ralritix.main;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralritix.R;
import com.ralritix.interfaceMgr.AccessTokenCallback;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.pojoResponce.ErrorHandel;
import com.ralritix.utilities.AlertProgress;
import com.ralritix.utilities.OkHttpConnection;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * "My events": three MyEventsPageFrag pages (0 pending, 1 upcoming, 2 past) over one fetch of the
 * customer's bookings. Each page gets its list through notifyDataAdapter(list, type) with type
 * 1 pending, 2 upcoming, 3 past. The upcoming page shows only the day picked on its calendar
 * (reported back through MenuActivity.onDateSelectedApi to onDateSelected).
 */
public class MyEventsFrag extends Fragment implements AccessTokenCallback {

    private static final String TAG = "MyEventsFrag";
    private static final String BOOKINGS_URL = "https://api.booking-app.example/customer/bookings";

    /**
     * Starting instances only: instantiateItem overwrites each slot with the fragment the pager
     * really uses, which after a restore is the one the FragmentManager kept, not these.
     */
    private final MyEventsPageFrag[] pages = {MyEventsPageFrag.newInstancePen(0),
            MyEventsPageFrag.newInstancePen(1), MyEventsPageFrag.newInstancePen(2)};
    /**
     * Each list is replaced as a whole on every successful fetch; upcomingAL is also the source
     * that upcomingOfSelectedDay filters whenever the picked day changes.
     */
    private ArrayList<AllEventsDataPojo> pendingAL = new ArrayList<>(), upcomingAL = new ArrayList<>(),
            pastAL = new ArrayList<>();
    // 0 until a day is picked: the upcoming page then shows every upcoming booking
    private long fromDate, toDate;

    private SharedPrefs sharedPrefs;
    private AlertProgress alertProgress;
    private ProgressDialog pDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_events, container, false);
        sharedPrefs = SharedPrefs.getInstance(getActivity());
        alertProgress = AlertProgress.getInstance(getActivity());
        pDialog = alertProgress.getProgressDialog(getString(R.string.wait));

        final String[] titles = {getString(R.string.myevents_pending), getString(R.string.myevents_upcoming),
                getString(R.string.myevents_past)};
        ViewPager viewPager = view.findViewById(R.id.vpMyEvents);
        // All three pages are kept alive so that each one can take its list when the fetch ends.
        viewPager.setOffscreenPageLimit(2);
        // With this behaviour only the page on screen is resumed; the other two stay started but
        // keep their views.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // super returns the fragment the FragmentManager already holds for this position
                // when there is one, so storing it here keeps pages pointing at the live pages.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                pages[position] = (MyEventsPageFrag) fragment;
                return fragment;
            }

            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = view.findViewById(R.id.tabsMyEvents);
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    /**
     * MenuActivity also calls this by hand when the fragment is shown again, so the list reloads
     * on every visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        callService(true);
    }

    /**
     * Fetches all bookings; showProgress is false for the refresh that a job-status push triggers.
     */
    public void callService(boolean showProgress) {
        // Without network nothing is requested and the lists keep their last values.
        if (!alertProgress.isNetworkAvailable()) {
            alertProgress.showNetworkAlert();
            return;
        }
        if (showProgress) pDialog.show();
        // The request sends the stored session; an expired one comes back through onError with
        // code 440 or 498.
        OkHttpConnection.requestOkHttpConnection(BOOKINGS_URL, OkHttpConnection.Request_type.GET, new JSONObject(),
                sharedPrefs.getSession(), VariableConstant.SelLang, new OkHttpConnection.JsonResponceCallback() {
                    @Override
                    public void onSuccess(String headerResponse, String result) {
                        Log.d(TAG, "onSuccess: " + headerResponse);
                        pDialog.dismiss();
                        try {
                            // Any parse failure ends in the catch below before the first
                            // notifyPage, so the pages keep showing their previous lists.
                            JSONObject data = new JSONObject(result).getJSONObject("data");
                            pendingAL = parseEvents(data, "pending");
                            upcomingAL = parseEvents(data, "upcoming");
                            pastAL = parseEvents(data, "past");
                            notifyPage(0, pendingAL, 1);
                            notifyPage(1, upcomingOfSelectedDay(), 2);
                            notifyPage(2, pastAL, 3);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String headerError, String result) {
                        Log.d(TAG, "onError: " + headerError + " " + result);
                        pDialog.dismiss();
                        try {
                            // The error body is read before the switch, so an unreadable body
                            // skips all three branches and is only logged.
                            ErrorHandel errorHandel = new Gson().fromJson(result, ErrorHandel.class);
                            switch (headerError) {
                                case "498":
                                    onSessionExpired();
                                    break;
                                case "440":
                                    // The new token arrives in onSuccessAccessToken, which stores
                                    // it and runs the fetch again with the progress dialog.
                                    Utilities.getAccessToken(errorHandel.getData(), MyEventsFrag.this);
                                    break;
                                default:
                                    alertProgress.alertinfo(errorHandel.getMessage());
                                    break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    private ArrayList<AllEventsDataPojo> parseEvents(JSONObject data, String key) {
        // optJSONArray gives null for a missing key or for a value that is not an array; both
        // become an empty list, so that page shows nothing.
        JSONArray events = data.optJSONArray(key);
        if (events == null) return new ArrayList<>();
        // The TypeToken keeps the element type that erasure would drop, so Gson builds
        // AllEventsDataPojo items rather than maps.
        Type listType = new TypeToken<ArrayList<AllEventsDataPojo>>() {
        }.getType();
        return new Gson().fromJson(events.toString(), listType);
    }

    /**
     * The upcoming page's calendar picked a day (or today, on its first fill): only the upcoming
     * bookings requested for that day are shown. bookingRequestedFor is in seconds, the range in
     * milliseconds.
     */
    public void onDateSelected(long startDate, long endDate, boolean isClicked) {
        // The range is kept, so the next fetch filters the fresh upcoming list the same way.
        fromDate = startDate;
        toDate = endDate;
        notifyPage(1, upcomingOfSelectedDay(), 2);
    }

    private ArrayList<AllEventsDataPojo> upcomingOfSelectedDay() {
        // With no day picked, the unfiltered list itself is passed on, not a copy.
        if (fromDate == 0) return upcomingAL;
        ArrayList<AllEventsDataPojo> dayEvents = new ArrayList<>();
        for (AllEventsDataPojo event : upcomingAL) {
            // Seconds become milliseconds to match the range: a booking at 86,400 s gives
            // 86,400,000 ms and is kept when fromDate <= 86,400,000 <= toDate, both ends
            // inclusive.
            long requestedFor = event.getBookingRequestedFor() * 1000;
            if (requestedFor >= fromDate && requestedFor <= toDate) dayEvents.add(event);
        }
        return dayEvents;
    }

    // A page that has not built its view yet has no list to fill.
    private void notifyPage(int page, ArrayList<AllEventsDataPojo> events, int serviceType) {
        if (pages[page].getView() != null) pages[page].notifyDataAdapter(events, serviceType);
    }

    @Override
    public void onSuccessAccessToken(String token) {
        // The refreshed session is stored first so that the repeated fetch sends it.
        sharedPrefs.setSession(token);
        callService(true);
    }

    @Override
    public void onFailureAccessToken(String errorCode, String errorMsg) {
        alertProgress.alertinfo(errorMsg);
    }

    @Override
    public void onSessionExpired() {
        Utilities.setMAnagerWithBID(getActivity(), sharedPrefs, "");
    }
}
