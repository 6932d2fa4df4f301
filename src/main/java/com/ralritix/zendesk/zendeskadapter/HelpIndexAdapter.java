/*
 * Shows OpenClose ticket rows: the status header, the subject, the subject's first letter as a
 * badge, the formatted date and the priority. A tap on a row starts HelpIndexTicketDetails with
 * that ticket's id as an extra. The adapter reads the list it was given on every bind and count,
 * so the caller sets the group order and which rows are flagged first.
 */
package com.ralritix.zendesk.zendeskadapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.zendesk.zendesk.HelpIndexTicketDetails;
import com.ralritix.zendesk.zendeskpojo.OpenClose;

import java.util.ArrayList;

/**
 * The user's support tickets. The first row of each group (closed, then open) carries a header
 * with its status; a tap opens the ticket's history.
 */
public class HelpIndexAdapter extends RecyclerView.Adapter<HelpIndexAdapter.TicketViewHolder> {

    private Context mContext;
    private ArrayList<OpenClose> openCloses;

    public HelpIndexAdapter(Context mContext, ArrayList<OpenClose> openCloses) {
        this.mContext = mContext;
        this.openCloses = openCloses;
    }

    @Override
    public TicketViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TicketViewHolder(LayoutInflater.from(mContext).inflate(R.layout.help_index_row, parent, false));
    }

    @Override
    public void onBindViewHolder(TicketViewHolder holder, int position) {
        OpenClose ticket = openCloses.get(position);
        // Visibility is set both ways because holders are reused; a holder that last showed a
        // group's first row would otherwise keep its header when rebound to a later row.
        holder.tvHelpIndexHeader.setVisibility(ticket.isFirst() ? View.VISIBLE : View.GONE);
        holder.tvHelpIndexHeader.setText(ticket.getStatus());
        holder.tvHelpIndexSubject.setText(ticket.getSubject());
        // A null or empty subject gives a blank badge instead of failing in substring; e.g.
        // "Payment issue" shows "P".
        holder.tvHelpIndexImageText.setText(ticket.getSubject() == null || ticket.getSubject().isEmpty() ? "" : ticket.getSubject().substring(0, 1));
        // Ticket times are in seconds.
        holder.tvHelpIndexDate.setText(DateFormat.format("dd MMM yyyy | hh:mm a", ticket.getTimeStamp() * 1000L));
        holder.tvHelpIndexPriority.setText(ticket.getPriority());
    }

    @Override
    public int getItemCount() {
        return openCloses.size();
    }

    class TicketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvHelpIndexHeader, tvHelpIndexImageText, tvHelpIndexSubject, tvHelpIndexDate, tvHelpIndexPriority;

        TicketViewHolder(View itemView) {
            super(itemView);
            tvHelpIndexHeader = itemView.findViewById(R.id.tvHelpIndexHeader);
            tvHelpIndexImageText = itemView.findViewById(R.id.tvHelpIndexRowImageText);
            tvHelpIndexSubject = itemView.findViewById(R.id.tvHelpIndexRowSubject);
            tvHelpIndexDate = itemView.findViewById(R.id.tvHelpIndexRowDate);
            tvHelpIndexPriority = itemView.findViewById(R.id.tvHelpIndexRowPriority);
            // Typefaces are the same for every row, so they are set once per holder here and not
            // on each bind.
            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            tvHelpIndexHeader.setTypeface(appTypeface.getHind_semiBold());
            tvHelpIndexImageText.setTypeface(appTypeface.getHind_semiBold());
            tvHelpIndexSubject.setTypeface(appTypeface.getHind_medium());
            tvHelpIndexDate.setTypeface(appTypeface.getHind_regular());
            tvHelpIndexPriority.setTypeface(appTypeface.getHind_regular());
            // Taps are taken on the inner row layout, with the holder itself as listener.
            itemView.findViewById(R.id.llHelpIndexRow).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, HelpIndexTicketDetails.class);
            // The ticket is looked up by the holder's current position at tap time, not the one it
            // had when bound.
            intent.putExtra("ZendeskId", openCloses.get(getAdapterPosition()).getId());
            mContext.startActivity(intent);
        }
    }
}
