/*
 * Shows a list of booking records as rows in a RecyclerView, each with a date, a status line, an
 * optional countdown and an optional profile picture. The constructor stores the caller's list and
 * reads a time zone once, and onBindViewHolder formats every row from that shared state. pageCount
 * picks between two row styles: 0 puts the formatted date into the name slot, and any other value
 * shows the person's name and picture. The status code drives both what a row shows and which
 * screen a tap opens, through the view holder's onClick and callNextActivity. The context passed
 * in must be an Activity, because the constructor casts it.
 */
package com.ralritix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritix.R;
import com.ralritix.main.BookingPendingAccept;
import com.ralritix.main.CancelledBooking;
import com.ralritix.main.CompletedInvoiceInfo;
import com.ralritix.main.LiveStatus;
import com.ralritix.main.booking_status.BookingStatusActivity;
import com.ralritix.pojoResponce.AllEventsDataPojo;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MyEventsPageAdapter extends RecyclerView.Adapter{
    private static final String TAG = "MyEventsPageAdapter";
    /**
     * The caller's list is kept by reference, not copied, so changes the caller makes show up here
     * once the caller notifies the adapter.
     */
    private ArrayList<AllEventsDataPojo> allEvents;
    private Context mContext;
    private Activity mActivity;
    /**
     * A value of 0 selects the date-as-title row style in onBindViewHolder; any other value
     * selects the name-and-picture style.
     */
    private int pageCount;
    /**
     * Read once in the constructor, so every row is formatted in this zone for the adapter's whole
     * life.
     */
    private TimeZone timeZone;

    public MyEventsPageAdapter(Context mContext , ArrayList<AllEventsDataPojo> allEvents,int pageCount) {
        this.mContext = mContext;
        this.allEvents = allEvents;
        // Throws ClassCastException if the context is not an Activity; callNextActivity needs it
        // for overridePendingTransition.
        mActivity = (Activity) mContext;
        this.pageCount=pageCount;
        SharedPrefs.getInstance(mContext);
        timeZone = Utilities.getTimeZoneFromLocation();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses the same type, so onCreateViewHolder ignores viewType and always inflates
        // one layout.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.my_event_page_adapter, parent, false);
        return new ViewHLdr(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ViewHLdr viewHolder = (ViewHLdr) holder;

        // In this style dateTimeString gives, for example, "15 Month 2024 | 03:15 PM". Splitting
        // on the pipe puts the date part in the name field and the time in the date field. An
        // empty result from a parse failure leaves both fields with whatever a recycled row held.
        if (pageCount==0){
            String finalDate =dateTimeString(allEvents.get(position).getBookingRequestedFor());
            if (finalDate!=null && !finalDate.equals("")){
                String afterSplitString[]=finalDate.split("\\|");
                viewHolder.tvMyEventProName.setText(afterSplitString[0].trim());
                // This overrides the semi-bold face set in the holder's constructor, and the
                // change stays on the view when the holder is reused.
                viewHolder.tvMyEventProName.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
                viewHolder.tvMyEvnetDateNTime.setText(afterSplitString[1].trim());
            }
            viewHolder.ivMyEventProPic.setVisibility(View.GONE);
        }else {
            viewHolder.tvMyEventProName.setText(allEvents.get(position).getFirstName());
            if (allEvents.get(position).getProfilePic()!=null && !allEvents.get(position).getProfilePic().equals("")){
                Glide.with(mContext).load(allEvents.get(position).getProfilePic()).apply(new RequestOptions().circleCrop()).into(viewHolder.ivMyEventProPic);
            }else {
                Glide.with(mContext).clear(viewHolder.ivMyEventProPic);
                viewHolder.ivMyEventProPic.setImageResource(R.drawable.home_default_image);
            }
            timeMethod(viewHolder.tvMyEvnetDateNTime, allEvents.get(position).getBookingRequestedFor());
        }
        // Rows are recycled, so a timer started for an earlier booking could still be writing into
        // these views. It is cancelled, and onFinish is called by hand to clear the progress bar
        // and countdown text at once.
        if (viewHolder.timer !=null){
            viewHolder.timer.cancel();
            viewHolder.timer.onFinish();
        }

        // These resets undo earlier bindings. Cases 4, 5, 10, 11 and 12 recolour the status text,
        // and case 15 hides the progress layout. Without the resets, a reused row would keep the
        // previous booking's look.
        viewHolder.tvMyEventRemaningTiming.setText("");
        viewHolder.rl_progressLayout.setVisibility(View.VISIBLE);
        viewHolder.tvMyEvnetProStatus.setTextColor(viewHolder.defaultProStatusColor);
        // A status with no case here, such as 13 or 14, keeps only the defaults set just above and
        // the name and date fields.
        switch (allEvents.get(position).getStatus()){
            case 1:
            case 2:
                viewHolder.rl_progressLayout.setVisibility(View.VISIBLE);
                viewHolder.tvMyEvnetProStatus.setText(mContext.getString(R.string.bookingID) + allEvents.get(position).getBookingId());
                viewHolder.tvMyEventStatus.setText("");
                viewHolder.pBMyEventRemainingTime.setVisibility(View.VISIBLE);
                // Both values come from the same expire and requested-at pair. The timeStampS
                // value becomes the CountDownTimer duration, which CountDownTimer reads in
                // milliseconds, and the timeStamp value becomes the progress bar's maximum.
                long expireTimeInSec=Utilities.timeStampS(allEvents.get(position).getBookingExpireTime(),allEvents.get(position).getBookingRequestedAt());
                long expireTimeInMillis=Utilities.timeStamp(allEvents.get(position).getBookingExpireTime(),allEvents.get(position).getBookingRequestedAt());
                viewHolder.pBMyEventRemainingTime.setMax((int) (expireTimeInMillis));

                // A zero or negative duration starts no timer and leaves an empty bar with no
                // text.
                if (expireTimeInSec>0){
                    viewHolder.timer = new CountDownTimer(expireTimeInSec,1000) {
                        @Override
                        public void onTick(long l) {
                            Log.d("TAG", "onTick: "+ l);
                            int p= (int) l;
                            // The remaining milliseconds are divided by 1000 before being set as
                            // progress. With 90000 ms left, progress becomes 90.
                            viewHolder.pBMyEventRemainingTime.setProgress(p/1000);
                            timeRemain(viewHolder.tvMyEventRemaningTiming,l);
                        }
                        @Override
                        public void onFinish() {
                            viewHolder.pBMyEventRemainingTime.setProgress(0);
                            viewHolder.tvMyEventRemaningTiming.setText("");
                        }
                    }.start();
                }else {
                    viewHolder.pBMyEventRemainingTime.setProgress(0);
                    viewHolder.tvMyEventRemaningTiming.setText("");
                }
                break;

            case 3:
            case 6:
            case 7:
            case 8:
            case 9:

                viewHolder.tvMyEvnetProStatus.setText(mContext.getString(R.string.bookingID) + allEvents.get(position).getBookingId());
                // The timer was already cancelled before the switch, so here it is null or already
                // stopped. Calling cancel again does nothing, and onFinish clears the bar and text
                // once more.
                if (viewHolder.timer !=null){
                    viewHolder.timer.cancel();
                    viewHolder.timer.onFinish();
                }
                viewHolder.pBMyEventRemainingTime.setVisibility(View.INVISIBLE);
                viewHolder.tvMyEventRemaningTiming.setText("");
                viewHolder.tvMyEventStatus.setText(allEvents.get(position).getStatusMsg());
                break;

            case 4:
                viewHolder.pBMyEventRemainingTime.setVisibility(View.INVISIBLE);
                viewHolder.tvMyEvnetProStatus.setText(allEvents.get(position).getStatusMsg());
                viewHolder.tvMyEvnetProStatus.setTextColor(Utilities.getColor(mContext,R.color.red_login));
                break;

            case 5:
                viewHolder.pBMyEventRemainingTime.setVisibility(View.INVISIBLE);
                viewHolder.tvMyEvnetProStatus.setText(allEvents.get(position).getStatusMsg());
                viewHolder.tvMyEvnetProStatus.setTextColor(Utilities.getColor(mContext,R.color.safron));
                // Booking model 2 keeps the person's picture and name. Any other model swaps in
                // the default image and the expired text in place of the name. In model 2, an
                // empty picture URL leaves the image the row already had.
                if (allEvents.get(position).getBookingModel() == 2) {
                    if (allEvents.get(position).getProfilePic() != null && !allEvents.get(position).getProfilePic().equals(""))
                        Glide.with(mContext).load(allEvents.get(position).getProfilePic()).apply(new RequestOptions().circleCrop()).into(viewHolder.ivMyEventProPic);
                    viewHolder.tvMyEventProName.setText(allEvents.get(position).getFirstName());
                } else {
                    viewHolder.ivMyEventProPic.setImageResource(R.drawable.home_default_image);
                    viewHolder.tvMyEventProName.setText(R.string.booking_expired);
                }
                break;

            case 10:
                 viewHolder.pBMyEventRemainingTime.setVisibility(View.INVISIBLE);
                 viewHolder.tvMyEvnetProStatus.setText(allEvents.get(position).getStatusMsg());
                 viewHolder.tvMyEvnetProStatus.setTextColor(Utilities.getColor(mContext,R.color.blue));
                break;

            case 11:
                viewHolder.pBMyEventRemainingTime.setVisibility(View.INVISIBLE);
                viewHolder.tvMyEvnetProStatus.setText(allEvents.get(position).getStatusMsg());
                viewHolder.tvMyEvnetProStatus.setTextColor(Utilities.getColor(mContext,R.color.livemblue3498));
                break;

            case 12:
                viewHolder.pBMyEventRemainingTime.setVisibility(View.INVISIBLE);
                viewHolder.tvMyEvnetProStatus.setText(allEvents.get(position).getStatusMsg());
                viewHolder.tvMyEvnetProStatus.setTextColor(Utilities.getColor(mContext,R.color.livemblue3498));
                if (allEvents.get(position).getProfilePic()!=null && !allEvents.get(position).getProfilePic().equals("")){
                    Glide.with(mContext).load(allEvents.get(position).getProfilePic()).apply(new RequestOptions().circleCrop()).into(viewHolder.ivMyEventProPic);
                }else {
                    viewHolder.ivMyEventProPic.setImageResource(R.drawable.home_default_image);
                }
                // An empty but non-null first name shows the cancelled text. A null name leaves
                // the name field as the earlier branch set it.
                if (allEvents.get(position).getFirstName()!=null && allEvents.get(position).getFirstName().equals("")) {
                    viewHolder.tvMyEventProName.setText(R.string.booking_cancelled);
                }else {
                    if (allEvents.get(position).getFirstName()!=null){
                        viewHolder.tvMyEventProName.setText(allEvents.get(position).getFirstName());
                    }
                }
                break;

            case 15:
                // Only this status hides the whole progress area. The reset above makes it visible
                // again on the next bind.
                viewHolder.rl_progressLayout.setVisibility(View.GONE);
                viewHolder.tvMyEvnetProStatus.setText(mContext.getString(R.string.bookingID) + allEvents.get(position).getBookingId());
                break;

        }
    }

    @Override
    public int getItemCount() {
        return allEvents.size();
    }

    /**
     * The distance is divided by 1000. It is shown as-is when the unit string is exactly "Km away"
     * and divided by 1.6 otherwise. For example, 3200 becomes 3.2 and then "2.00" plus the unit.
     * Zero or a negative distance prints "0.00" plus the unit.
     */
    private void distanceInMiles(double distance, TextView textView) {
        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        formatter.setMaximumFractionDigits(2);
        formatter.setGroupingUsed(false);
        if (distance>0){
            double mInMile = (distance/1000);
            Log.d("TAG", "distanceInMiles: "+VariableConstant.distanceUnit);
            if (VariableConstant.distanceUnit.equals("Km away")){
                double km=mInMile;
                // String.format with no locale uses the default locale, so the decimal separator
                // follows the device, and the NumberFormat built above is not applied.
                textView.setText(String.format("%.2f",km)+" "+VariableConstant.distanceUnit);

            }else {
                double miles=mInMile/1.6;
                textView.setText(String.format("%.2f",miles)+" "+VariableConstant.distanceUnit);

            }

        }else {
            textView.setText("0.00"+" "+VariableConstant.distanceUnit);
        }

    }

    private void timeMethod(TextView textView, long bookingExpireTime) {
        try {
            // The value is seconds since the epoch, so it is scaled to milliseconds before it
            // becomes a Date.
            Date expiry = new Date(bookingExpireTime*1000);
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a");
            formatter.setTimeZone(timeZone);
            String dateTime = formatter.format(expiry);
            // "MM/dd/yyyy hh:mm a" splits on spaces into date, clock time and AM/PM marker. The
            // date then splits on '/' into month, day and year, and the month number is turned
            // into a name by Utilities.MonthName.
            String[] arrayTime=dateTime.split(" ");
            String hr=arrayTime[1]+" "+(arrayTime[2]);
            String[] date=(arrayTime[0].split("/"));
            String month=Utilities.MonthName(Integer.parseInt(date[0]));
            String year=date[2];
            textView.setText(date[1]+ " "+(month)+" "+(year) + " | " + hr);

        } catch (Exception e) {
            // Any parse or index failure is only logged, and the TextView keeps its previous text.
            Log.d("TAG", "timeMethodException: "+e.toString());

        }

    }
    /**
     * This does the same formatting as timeMethod but returns the string. On any exception it
     * returns an empty string, which onBindViewHolder checks before splitting.
     */
    private String dateTimeString(long bookingExpireTime) {
        try {
            Date expiry = new Date(bookingExpireTime * 1000);
            SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy hh:mm a", Locale.getDefault());
            formatter.setTimeZone(timeZone);
            String dateTime = formatter.format(expiry);
            String[] arrayTime = dateTime.split(" ");
            String hr = arrayTime[1] + " " + (arrayTime[2]);
            String[] date = (arrayTime[0].split("/"));
            String month = Utilities.MonthName(Integer.parseInt(date[0]));
            String year = date[2];
            return date[1] + " " + (month) + " " + (year) + " | " + hr;
        }catch (Exception e){
            Log.d("TAG", "timeMethodException: "+e.toString());
            return "";
        }
    }

    private void timeRemain(TextView textView, long bookingExpireTime) {
        textView.setText(formatSeconds(bookingExpireTime));
    }

    private String formatSeconds(long result)
    {
        // The input is in milliseconds, and only minutes and seconds are kept, so hours drop out.
        // For example, 125000 gives "02 : 05", and 3725000 also gives "02 : 05".
        int seconds = (int) ((result / 1000) % 60);
        int minutes = (int) (((result / 1000) / 60) % 60);
        String str=twoDigitString(minutes)+ " : "+twoDigitString(seconds);
        return (str);
    }

    private String twoDigitString(long number)
    {
        // Pads single digits: 0 gives "00", 7 gives "07", and 42 stays "42".
        if (number == 0)
        {
            return "00";
        }
        if (number / 10 == 0)
        {
            return "0" + number;
        }
        return String.valueOf(number);
    }
    /**
     * Holds the row's views and its countdown timer. The holder also handles taps by opening a
     * detail screen chosen by the row's status.
     */
    public class ViewHLdr extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvMyEventProName;
        private TextView tvMyEvnetDateNTime;
        private TextView tvMyEvnetProStatus;
        private RelativeLayout rl_progressLayout;
        private TextView tvMyEventRemaningTiming;
        private TextView tvMyEventStatus;
        private ImageView ivMyEventProPic;
        private ProgressBar pBMyEventRemainingTime;
        private double h,w;
        private double[] size;
        /**
         * Owned by this holder. onBindViewHolder cancels and replaces it whenever the row is bound
         * again.
         */
        private CountDownTimer timer;
        private Handler handler;
        private Runnable runnable;
        /**
         * Captured before any bind changes the colour, so onBindViewHolder can restore the
         * layout's original status colour on a reused row.
         */
        private ColorStateList defaultProStatusColor;
        @SuppressLint("ClickableViewAccessibility")
        private ViewHLdr(@NonNull View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            // The scaling factors give an 80-unit box in width and height, but the shown binding
            // code never reads w or h.
            size = Scaler.getScalingFactor(mContext);
            w = (double) 80 * size[0];
            h = (double) 80 * size[1];

            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            tvMyEventProName = (TextView) itemView.findViewById(R.id.tvMyEventProName);
            tvMyEvnetDateNTime = (TextView) itemView.findViewById(R.id.tvMyEvnetDateNTime);
            tvMyEvnetProStatus = (TextView) itemView.findViewById(R.id.tvMyEvnetProStatus);
            rl_progressLayout = (RelativeLayout) itemView.findViewById(R.id.rl_progressLayout);
            tvMyEventRemaningTiming = (TextView) itemView.findViewById(R.id.tvMyEventRemaningTiming);
            tvMyEventStatus = (TextView) itemView.findViewById(R.id.tvMyEventStatus);
            ivMyEventProPic = (ImageView) itemView.findViewById(R.id.ivMyEventProPic);
            pBMyEventRemainingTime = (ProgressBar) itemView.findViewById(R.id.pBMyEventRemainingTime);

            tvMyEventProName.setTypeface(appTypeface.getHind_semiBold());
            tvMyEventRemaningTiming.setTypeface(appTypeface.getHind_regular());
            tvMyEventStatus.setTypeface(appTypeface.getHind_regular());
            tvMyEvnetProStatus.setTypeface(appTypeface.getHind_regular());
            tvMyEvnetDateNTime.setTypeface(appTypeface.getHind_regular());
            defaultProStatusColor = tvMyEvnetProStatus.getTextColors();

        }
        @Override
        public void onClick(View view) {
            // getAdapterPosition is read several times here and in callNextActivity. A tap while
            // a list refresh is pending gets NO_POSITION (-1), which would make allEvents.get
            // throw, so it is ignored.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            Log.d(TAG, "onClick: "+allEvents.size());
            Log.d("TAG", "onClick: "+allEvents.get(getAdapterPosition()).getStatus());
            // The tapped booking is wrapped in a one-element list, because callNextActivity can
            // attach a list under the "ALLPOJO" key.
            AllEventsDataPojo allEventsDataPojo = allEvents.get(getAdapterPosition());
            ArrayList<AllEventsDataPojo> alldatapojo = new ArrayList<>();
            alldatapojo.add(allEventsDataPojo);
            // Statuses 1, 2 and 15 open the pending screen; 3 and 6 to 9 open a live-status
            // screen; 4, 5, 11 and 12 open the cancelled screen; 10 opens the invoice screen. Any
            // other status does nothing on a tap.
            switch (allEvents.get(getAdapterPosition()).getStatus()) {
                case 1:
                case 2:
                case 15:
                    callNextActivity(new Intent(mContext, BookingPendingAccept.class), alldatapojo, true);
                    break;

                case 3:
                case 6:
                case 7:
                case 8:
                case 9:
                    // Business type 1 opens LiveStatus without the list. Any other type opens
                    // BookingStatusActivity with the booking under "BOOKINGDETAILS", and also
                    // without the list.
                    if (alldatapojo.get(0).getBusinessType() == 1) {
                        callNextActivity(new Intent(mContext, LiveStatus.class), alldatapojo, false);
                    } else {
                        Intent intent=new Intent(mContext, BookingStatusActivity.class);
                                intent.putExtra("BOOKINGDETAILS",alldatapojo.get(0));
                        callNextActivity(intent, alldatapojo, false);
                    }
                    break;

                case 5:
                case 4:
                case 11:
                case 12:
                    callNextActivity(new Intent(mContext, CancelledBooking.class), alldatapojo, true);
                    break;

                case 10://Invoice
                    callNextActivity(new Intent(mContext, CompletedInvoiceInfo.class), alldatapojo, true);
                    break;
            }

        }
        private void callNextActivity(Intent activityName, ArrayList<AllEventsDataPojo> alldatapojo, boolean isPojo) {
            Bundle extras = new Bundle();
            // The position is read again here, after the check in onClick, so the keys come from
            // the same row that was tapped. The receiving screens read booking id, image URL,
            // status and booking model from these keys.
            extras.putLong("BID", allEvents.get(getAdapterPosition()).getBookingId());
            extras.putString("ImageUrl", allEvents.get(getAdapterPosition()).getProfilePic());
            extras.putInt("STATUS", allEvents.get(getAdapterPosition()).getStatus());
            extras.putInt("BMODEL", allEvents.get(getAdapterPosition()).getBookingModel());
            // isPojo is false only for the live-status and booking-status routes, so only those
            // screens start without the "ALLPOJO" list.
            if (isPojo) {
                extras.putSerializable("ALLPOJO", alldatapojo);
            }

            // putExtras merges this bundle into the intent, so an extra added earlier, such as
            // "BOOKINGDETAILS", is kept.
            activityName.putExtras(extras);
            mContext.startActivity(activityName);
            // The transition must be set right after startActivity so that it applies to this
            // launch. It needs the Activity cast from the constructor.
            mActivity.overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
        }
    }
}
