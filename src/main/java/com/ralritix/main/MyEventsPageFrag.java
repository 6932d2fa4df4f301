/*
 * Shows one page of event bookings (pending, upcoming or past, picked by the page number in the
 * arguments) and, on the upcoming page, lets the user pick a day from a horizontal date strip or a
 * full-month calendar. The host must implement OnFragmentInteractionListener. Each picked day
 * becomes a start-of-day and end-of-day epoch range, which is passed to onDateSelectedApi. The
 * host sends results back through notifyDataAdapter, which refills the list the adapter reads and
 * switches between the list and the empty-state panel. The first update of service type 2 also
 * requests today's range.
 */
package com.ralritix.main;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CalendarView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralritix.R;
import com.ralritix.adapter.MyEventsPageAdapter;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;

import devs.mulham.horizontalcalendar.HorizontalCalendar;
import devs.mulham.horizontalcalendar.HorizontalCalendarView;
import devs.mulham.horizontalcalendar.utils.HorizontalCalendarListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MyEventsPageFrag extends Fragment {

    /**
     * Host callback set in onAttach; todayDate and the strip's date listener call it, so both need
     * the fragment to be attached.
     */
    private OnFragmentInteractionListener mListener;
    private Context mcontext;

    /**
     * Argument key under which newInstancePen stores the page number.
     */
    private static final String PAGE_COUNT = "pagecount";
    private static final String TAG = "MyEVENTPAGEFRAG";

    /**
     * Passed to the adapter when it is built, so notifyDataAdapter clears and refills this same
     * instance instead of assigning a new list.
     */
    private ArrayList<AllEventsDataPojo> eventsAL = new ArrayList<>();
    /**
     * Gains every list delivered with serviceType 1 and is only appended to here; textValueToBeSet
     * checks whether it holds anything on page 0.
     */
    private ArrayList<AllEventsDataPojo> pendingPojo = new ArrayList<>();
    private MyEventsPageAdapter adapterAssign;

    private RecyclerView recyclerMyEvents;
    /**
     * Page 0 gets the pending layout, page 1 the upcoming layout with the strip, calendar and fab,
     * and any other value the past layout.
     */
    private int pageCount = 0;
    private RelativeLayout llMyBookingPageFarg;
    private TextView tvMyEventNoBooking = null;
    private CalendarView fullMonthCalendarView;
    private HorizontalCalendarView calendarView;
    private FloatingActionButton fab;
    private HorizontalCalendar horizontalCalendar;
    /**
     * Makes the automatic request for today's range happen only on the first serviceType 2 update.
     */
    private boolean isFirstTime = true;
    private boolean isFabClicked = true;
    public RelativeLayout rlMyEventNoBokinScheduled;

    Calendar defaultSelectedDate;
    /**
     * The last range handed to the listener, in epoch milliseconds.
     */
    long fromDate, toDate;
    /**
     * Bounds of the horizontal strip, two months either side of now.
     */
    Calendar startDate, endDate;
    /**
     * Midnight of today and midnight of the strip's selected day; the fab compares them to choose
     * which calendar to show.
     */
    long currentDateEpoch, selectedDateEpoch;


    /**
     * The page number is stored in the arguments so that onCreate can read it back, for example 1
     * for the upcoming page.
     */
    public static MyEventsPageFrag newInstancePen(int page) {
        Bundle args = new Bundle();
        args.putInt(PAGE_COUNT, page);
        MyEventsPageFrag fragment = new MyEventsPageFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            pageCount = arguments.getInt(PAGE_COUNT, 0);
        }
        // onAttach has already set this; it is read again here after the arguments.
        mcontext = getContext();

        // Built in onCreate because onCreateView leads to setCalendarValue, which reads startDate
        // and endDate.
        onCreateSetDate();
    }

    private void onCreateSetDate() {
        startDate = Calendar.getInstance();
        // The bounds use the zone from Utilities.getTimeZoneFromLocation, not the device default.
        startDate.setTimeZone(Utilities.getTimeZoneFromLocation());
        startDate.add(Calendar.MONTH, -2);

        endDate = Calendar.getInstance();
        endDate.setTimeZone(Utilities.getTimeZoneFromLocation());
        endDate.add(Calendar.MONTH, 2);

        defaultSelectedDate = Calendar.getInstance();
        defaultSelectedDate.setTimeZone(Utilities.getTimeZoneFromLocation());


    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.myevents_page, container, false);
        initializeView(v);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcontext = context;
        // Fails at attach time rather than at the first date callback, which dereferences
        // mListener.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /**
     * Finds the views, wires the adapter and listeners, and computes currentDateEpoch.
     * textValueToBeSet runs last because it needs every view, and on page 1 it creates
     * horizontalCalendar, which the fab and month listeners use.
     */
    private void initializeView(View v) {
        final AppTypeface appTypeface = AppTypeface.getInstance(mcontext);
        tvMyEventNoBooking = (TextView) v.findViewById(R.id.tvMyEventNoBooking);
        calendarView = (HorizontalCalendarView) v.findViewById(R.id.calendarView);
        fullMonthCalendarView = v.findViewById(R.id.fullMonthCalendarView);
        // Shown here, but textValueToBeSet then hides it on every page, so it only appears after a
        // fab press.
        fullMonthCalendarView.setVisibility(View.VISIBLE);
        fab = v.findViewById(R.id.fab);
        rlMyEventNoBokinScheduled = (RelativeLayout) v.findViewById(R.id.rlMyEventNoBokinScheduled);
        llMyBookingPageFarg = (RelativeLayout) v.findViewById(R.id.llMyBookingPageFarg);
        TextView tvMyEventBook = (TextView) v.findViewById(R.id.tvMyEventBook);
        ImageView ivMyEventNoBooking = (ImageView) v.findViewById(R.id.ivMyEventNoBooking);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mcontext);

        recyclerMyEvents = (RecyclerView) v.findViewById(R.id.recyclerMyEvents);

        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(mcontext, R.anim.layoutanimation_from_bottom);
        recyclerMyEvents.setLayoutAnimation(controller);

        recyclerMyEvents.setLayoutManager(linearLayoutManager);
        // The adapter gets the shared list and the page number.
        adapterAssign = new MyEventsPageAdapter(mcontext, eventsAL, pageCount);
        recyclerMyEvents.setAdapter(adapterAssign);

        tvMyEventNoBooking.setTypeface(appTypeface.getHind_regular());
        tvMyEventBook.setTypeface(appTypeface.getHind_semiBold());
        tvMyEventBook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Casts the host to MenuActivity to pop its back stack.
                if (getActivity() != null) {
                    ((MenuActivity) getActivity()).popBackstack();
                }
            }
        });

        if (fullMonthCalendarView != null) {
            fullMonthCalendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {
                @Override
                public void onSelectedDayChange(CalendarView view, int year, int month, int dayOfMonth) {

                    // The calendar's month is zero based, so 1 is added.
                    int calenderMonth = month + 1;
                    Log.i("value", "value --> " + Long.valueOf(view.getDate()).toString());

                    // The zero-based month index 2 becomes 3, giving a string such as
                    // Y-3-7_00-00-00_000, which the pattern below parses.
                    String dateString = year + "-" + calenderMonth + "-" + dayOfMonth + "_00-00-00_000";
                    SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss_SSS");
                    long getCalendarTime;
                    try {

                        getCalendarTime = sfd.parse(dateString).getTime();
                        Log.i("formate", "formate --> " + getCalendarTime);

                        // Adding 86,400,000 ms minus 1,000 gives one second before the next
                        // midnight. Here the value is only logged.
                        getCalendarTime = sfd.parse(dateString).getTime() + (24 * 60 * 60 * 1000) - 1000;
                        Log.i("formate", "formate --> " + getCalendarTime);

                        fullMonthCalendarView.setVisibility(View.GONE);
                        calendarView.setVisibility(View.VISIBLE);

                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss_SSS");
                        Date date = (Date) df.parse(dateString);

                        // Wraps the parsed Date in a Calendar for the strip's selectDate.
                        Calendar cal = new DateAndCalendar().dateToCalendar(date);

                        horizontalCalendar.selectDate(cal, false);

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }


                }
            });
        }


        // Today's date is formatted, parsed, formatted again and given a zero time, then parsed,
        // giving today's midnight in the default zone of the formatter.
        String postfromDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss_SSS");
        try {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            Date date = df.parse(postfromDate);

            String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            currentDateEpoch = sfd.parse(currentDate + "_00-00-00_000").getTime();

            Log.i("formate", "formate --> " + currentDateEpoch);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Acts as a toggle. If the strip already shows today, the month view opens. Otherwise the
        // strip jumps to today and the month view stays hidden.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = Calendar.getInstance().get(Calendar.YEAR) + "";
                // Date.getMonth is zero-based, so 1 is added; getDate returns the day of the
                // month.
                int month = horizontalCalendar.getSelectedDate().getTime().getMonth() + 1;
                int day = horizontalCalendar.getSelectedDate().getTime().getDate();
                String finalDate = year + "-" + month + "-" + day + "_00-00-00_000";

                SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss_SSS");
                try {

                    Date date = sfd.parse(finalDate);
                    selectedDateEpoch = date.getTime();

                    Log.i("formate", "formate --> " + selectedDateEpoch);


                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If parsing fails, selectedDateEpoch keeps its earlier value for this comparison.
                if (currentDateEpoch == selectedDateEpoch) {
                    calendarView.setVisibility(View.GONE);
                    fullMonthCalendarView.setVisibility(View.VISIBLE);
                } else {
                    horizontalCalendar.goToday(false);
                    calendarView.setVisibility(View.VISIBLE);
                    fullMonthCalendarView.setVisibility(View.GONE);
                }


            }
        });

        // Must come after the listeners and currentDateEpoch because it sets the per-page
        // visibility and builds the strip.
        textValueToBeSet();

    }

    /**
     * Converts between Date and Calendar; the Calendar gets the default zone.
     */
    private class DateAndCalendar {


        private Calendar dateToCalendar(Date date) {

            Calendar cal = Calendar.getInstance();

            cal.setTime(date);

            return cal;

        }

        private Date calendarToDate(Calendar cal) {

            return cal.getTime();

        }


    }

    /**
     * Called by the host with new results. The list is replaced in every case. serviceType 1 also
     * adds the results to pendingPojo, and serviceType 2 asks for today's range once. If the view
     * does not exist yet, only the data is stored.
     */
    public void notifyDataAdapter(ArrayList<AllEventsDataPojo> eventsSingleAL, int serviceType) {

        eventsAL.clear();
        eventsAL.addAll(eventsSingleAL);
        if (serviceType == 1)
            pendingPojo.addAll(eventsSingleAL);

        if (eventsAL.size() > 0) {

            // These null checks guard against the view not being created yet.
            if (rlMyEventNoBokinScheduled != null && recyclerMyEvents != null) {
                rlMyEventNoBokinScheduled.setVisibility(View.GONE);
                recyclerMyEvents.setVisibility(View.VISIBLE);
            }
        } else {

            if (rlMyEventNoBokinScheduled != null && recyclerMyEvents != null) {
                recyclerMyEvents.setVisibility(View.GONE);
                rlMyEventNoBokinScheduled.setVisibility(View.VISIBLE);
            }
        }

        // The adapter is null until initializeView has run.
        if (adapterAssign != null) {
            adapterAssign.notifyDataSetChanged();
        }
        if (serviceType == 2) {

            if (isFirstTime) {

                isFirstTime = false;
                todayDate();
            }

        }

    }

    /**
     * The host gets an inclusive epoch range. isNotifyDataChanged is false for the automatic today
     * request and true when the user picks a day.
     */
    public interface OnFragmentInteractionListener {
        void onDateSelectedApi(long fromDate, long toDate, boolean isNotifyDataChanged);
    }

    /**
     * Stores today's range and sends it to the host; the host must be attached.
     */
    public void todayDate() {
        fromDate = getStartOfDayInMillisToday();
        toDate = getEndOfDayInMillisToday();
        mListener.onDateSelectedApi(getStartOfDayInMillisToday(), getEndOfDayInMillisToday(), false);
    }

    /**
     * Sets the empty-state text and which calendar views and fab each page shows.
     */
    private void textValueToBeSet() {
        if (pageCount == 0) {

            // On page 0 the choice rests on pendingPojo, which is empty unless a serviceType 1
            // update arrived before the view was built.
            if (pendingPojo.size() > 0) {
                rlMyEventNoBokinScheduled.setVisibility(View.GONE);
                recyclerMyEvents.setVisibility(View.VISIBLE);

            } else {
                rlMyEventNoBokinScheduled.setVisibility(View.VISIBLE);
                recyclerMyEvents.setVisibility(View.GONE);
            }

            tvMyEventNoBooking.setText(getString(R.string.youHaveNoPendingEvent));
            calendarView.setVisibility(View.GONE);
            fullMonthCalendarView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        } else if (pageCount == 1) {
            tvMyEventNoBooking.setText(getString(R.string.youHaveNoUpcomingEvent));
            calendarView.setVisibility(View.VISIBLE);
            fullMonthCalendarView.setVisibility(View.GONE);
            fab.setVisibility(View.VISIBLE);
            // Only page 1 builds horizontalCalendar.
            setCalendarValue();
        } else {

            tvMyEventNoBooking.setText(getString(R.string.youHaveNoPastEvent));
            calendarView.setVisibility(View.VISIBLE);
            fullMonthCalendarView.setVisibility(View.GONE);
            fab.setVisibility(View.GONE);
        }

    }

    /**
     * Binds the strip to R.id.calendarView inside llMyBookingPageFarg, limits it to startDate
     * through endDate with seven days on screen, and labels each day with month, day number and
     * weekday.
     */
    private void setCalendarValue() {
        horizontalCalendar = new HorizontalCalendar.Builder(llMyBookingPageFarg, R.id.calendarView)
                .range(startDate, endDate)
                .datesNumberOnScreen(7)
                .configure()
                .formatTopText("MMM")
                .formatMiddleText("dd")
                .formatBottomText("EEE")
                .showTopText(true)
                .showBottomText(true)
                .textColor(Color.parseColor("#3D8BDC"), Color.parseColor("#FF3D8BDC"))
                .colorTextMiddle(Color.parseColor("#3D8BDC"), Color.parseColor("#FF3D8BDC"))
                .end()
                .build();

        horizontalCalendar
                .setCalendarListener(new HorizontalCalendarListener() {
                    @Override
                    public void onDateSelected(final Calendar date, int position) {
                        SimpleDateFormat format1 = new SimpleDateFormat("EEE, MMM d, yyyy", Locale.getDefault());
                        String formattedDate = DateFormat.format("EEE, MMM d, yyyy", date).toString();
                        Toast.makeText(mcontext, formattedDate + " selected!", Toast.LENGTH_SHORT).show();
                        // post queues the range calculation and the host call on the view's
                        // message queue, so they run after the selection callback returns.
                        horizontalCalendar
                                .post(new Runnable() {
                                    @Override
                                    public void run() {
                                        fromDate = getStartOfDayInMillis(date);
                                        toDate = getEndOfDayInMillis(date);
                                        mListener.onDateSelectedApi(fromDate, toDate, true);
                                    }
                                });
                    }
                });


    }

    /**
     * Copies the instant into a calendar set to the Utilities zone and zeroes the time fields, so
     * midnight is taken in that zone whatever zone cal has.
     */
    public long getStartOfDayInMillis(Calendar cal) {
        Calendar calendar = Calendar.getInstance(Utilities.getTimeZoneFromLocation());
        calendar.setTime(cal.getTime());
        calendar.set(Calendar.HOUR_OF_DAY, 00);
        calendar.set(Calendar.MINUTE, 00);
        calendar.set(Calendar.SECOND, 00);
        calendar.set(Calendar.MILLISECOND, 00);
        return calendar.getTimeInMillis();
    }

    public long getEndOfDayInMillis(Calendar cal) {
        // The end is start + 86,399,000 ms, which is 23:59:59 of the same day when the day is 24
        // hours long. The int product 86,400,000 does not overflow.
        return getStartOfDayInMillis(cal) + (24 * 60 * 60 * 1000) - 1000;

    }

    /**
     * Same as getStartOfDayInMillis, but for the current moment.
     */
    public long getStartOfDayInMillisToday() {
        Calendar cal = Calendar.getInstance(Utilities.getTimeZoneFromLocation());
        cal.set(Calendar.HOUR_OF_DAY, 00);
        cal.set(Calendar.MINUTE, 00);
        cal.set(Calendar.SECOND, 00);
        cal.set(Calendar.MILLISECOND, 00);
        return cal.getTimeInMillis();
    }

    public long getEndOfDayInMillisToday() {
        return getStartOfDayInMillisToday() + (24 * 60 * 60 * 1000) - 1000;
    }


    /**
     * The month view is hidden on each resume and pause, so the page comes back without it.
     */
    @Override
    public void onResume() {
        fullMonthCalendarView.setVisibility(View.GONE);
        super.onResume();
    }

    @Override
    public void onPause() {
        fullMonthCalendarView.setVisibility(View.GONE);
        super.onPause();
    }
}
