/*
 * Shows saved payment cards as a masked number plus the last four digits and a brand logo, and
 * tracks one selected card by its index. Selection changes either from a tap on the card text or
 * from a call to onAdapterChanged. Either way the old and the new positions are both rebound.
 * Binding the selected row reports payment option 2 and calls onVisibilitySet on SelectedView, so
 * those calls repeat every time that row is rebound.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.interfaceMgr.SelectedCardInfoInterface;
import com.ralritix.pojoResponce.CardGetResponse;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;

import java.util.ArrayList;

public class CardListAdapter extends RecyclerView.Adapter {

    private ArrayList<CardGetResponse.CardDetail> cardItem;
    private Context mContext;
    private SelectedCardInfoInterface.SelectedView selectedView;
    /**
     * -1 means no card is selected; this is an index into cardItem, not a card identity.
     */
    private int selectedPosition = -1;

    public CardListAdapter(Context mContext, ArrayList<CardGetResponse.CardDetail> cardItem, SelectedCardInfoInterface.SelectedView selectedView) {
        this.mContext = mContext;
        this.cardItem = cardItem;
        this.selectedView = selectedView;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(this.mContext).inflate(R.layout.card_item_list, parent, false);
        return new ViewHolderNormal(v);
    }

    /**
     * The selection index is kept across the swap, so it points at whatever card now sits at that
     * index.
     */
    public void onDataChanged(ArrayList<CardGetResponse.CardDetail> cardItem) {
        this.cardItem = cardItem;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        Log.d("TAG", "onBindViewHolder: " + position + " holder " + holder.getItemViewType());
        Log.d("TAG", "onBindViewHolder: " + cardItem.get(position).getLast4());
        final ViewHolderNormal holder1 = (ViewHolderNormal) holder;
        // For example, a last4 of 4242 gives the card_stars string, a space, then 4242.
        String cards = mContext.getString(R.string.card_stars) + " " + cardItem.get(position).getLast4();
        holder1.cardInfo.setText(cards);
        // Reporting happens during binding, so scrolling the selected card back into view calls
        // selectedPaymentOption and onVisibilitySet again.
        if (selectedPosition == position) {
            holder1.cardInfo.setSelected(true);
            Log.d("DEV TEST", "onBindViewHolder: " + selectedView);
            selectedView.selectedPaymentOption(2);
            selectedView.onVisibilitySet();
        } else {
            holder1.cardInfo.setSelected(false);
        }
        // Utilities maps the brand string to a logo bitmap.
        holder1.ivCardImage.setImageBitmap(Utilities.setCreditCardLogo(cardItem.get(position).getBrand(), mContext));
    }

    @Override
    public int getItemCount() {
        Log.d("TAG", "getItemCount: " + cardItem.size());
        return cardItem.size();
    }

    /**
     * The old position is refreshed before it is overwritten, so its highlight is cleared; then
     * the new position is refreshed so it gets highlighted.
     */
    public void onAdapterChanged(int position) {
        notifyItemChanged(selectedPosition);
        selectedPosition = position;
        notifyItemChanged(selectedPosition);
    }

    class ViewHolderNormal extends RecyclerView.ViewHolder {
        ImageView ivCardImage;
        TextView cardInfo;
        private AppTypeface appTypeface;

        ViewHolderNormal(View view) {
            super(view);
            ivCardImage = view.findViewById(R.id.ivCardImage);
            cardInfo = view.findViewById(R.id.cardInfo);
            appTypeface = AppTypeface.getInstance(mContext);
            cardInfo.setTypeface(appTypeface.getHind_regular());
            cardInfo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        // The host is told option 2, the card index and the visibility change
                        // first. The highlight then moves in the same old-then-new order as
                        // onAdapterChanged, and binding the new row calls selectedPaymentOption
                        // and onVisibilitySet once more.
                        selectedView.selectedPaymentOption(2);
                        selectedView.selectedCardAdapterPosition(pos);
                        selectedView.onVisibilitySet();
                        notifyItemChanged(selectedPosition);
                        selectedPosition = getAdapterPosition();
                        notifyItemChanged(selectedPosition);
                    }
                }
            });
        }

    }
}
