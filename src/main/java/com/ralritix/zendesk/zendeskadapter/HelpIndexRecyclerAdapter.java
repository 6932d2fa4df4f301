/*
 * Binds a ticket's comments into rows of author initial, author name, time and body, reading the
 * caller's list on each bind and count. Holders set their typefaces once when created, so binding
 * only sets text.
 */
package com.ralritix.zendesk.zendeskadapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.zendesk.zendeskpojo.ZendexDataEvent;

import java.util.ArrayList;

/**
 * The comments of one ticket: author, time and text. Times are in seconds.
 */
public class HelpIndexRecyclerAdapter extends RecyclerView.Adapter<HelpIndexRecyclerAdapter.EventViewHolder> {

    private Context mContext;
    private ArrayList<ZendexDataEvent> events;

    public HelpIndexRecyclerAdapter(Context mContext, ArrayList<ZendexDataEvent> events) {
        this.mContext = mContext;
        this.events = events;
    }

    @Override
    public EventViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EventViewHolder(LayoutInflater.from(mContext).inflate(R.layout.help_index_event_row, parent, false));
    }

    @Override
    public void onBindViewHolder(EventViewHolder holder, int position) {
        ZendexDataEvent event = events.get(position);
        // A null name is treated as empty, so the badge and name fields get blank text instead of
        // a failed substring call.
        String name = event.getName() == null ? "" : event.getName();
        holder.tvEventImageText.setText(name.isEmpty() ? "" : name.substring(0, 1));
        holder.tvEventName.setText(name);
        // timeStamp is in seconds, and DateFormat.format takes milliseconds, hence the
        // multiplication by 1000; the pattern gives day, short month and year, then 12-hour time
        // with AM/PM.
        holder.tvEventTime.setText(DateFormat.format("dd MMM yyyy | hh:mm a", event.getTimeStamp() * 1000L));
        holder.tvEventBody.setText(event.getBody());
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    class EventViewHolder extends RecyclerView.ViewHolder {
        TextView tvEventImageText, tvEventName, tvEventTime, tvEventBody;

        EventViewHolder(View itemView) {
            super(itemView);
            tvEventImageText = itemView.findViewById(R.id.tvHelpEventImageText);
            tvEventName = itemView.findViewById(R.id.tvHelpEventName);
            tvEventTime = itemView.findViewById(R.id.tvHelpEventTime);
            tvEventBody = itemView.findViewById(R.id.tvHelpEventBody);
            // Fetched once per holder, since every row uses the same typefaces.
            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            tvEventImageText.setTypeface(appTypeface.getHind_semiBold());
            tvEventName.setTypeface(appTypeface.getHind_medium());
            tvEventTime.setTypeface(appTypeface.getHind_regular());
            tvEventBody.setTypeface(appTypeface.getHind_regular());
        }
    }
}
