/*
 * Binds each ChatData to one row layout that holds both a sent and a received bubble.
 * onBindViewHolder shows one bubble according to the sender type and fills its text or image and
 * its time. Every branch sets the visibility of both the text and image views of the chosen
 * bubble, so a recycled row never keeps the state of its previous message. The list is held by
 * reference: the caller adds messages to it and then notifies the adapter.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralritix.R;
import com.ralritix.pojoResponce.ChatData;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

/**
 * Chat bubbles: custProType 1 (the customer's own message) on the right, 2 (the provider's) on the
 * left. Message type 1 is text, 2 an image URL. Timestamps are in seconds.
 */
public class ChattingAdapter extends RecyclerView.Adapter<ChattingAdapter.ChatViewHolder> {

    private Context mContext;
    private ArrayList<ChatData> chatList;

    public ChattingAdapter(Context mContext, ArrayList<ChatData> chatList) {
        this.mContext = mContext;
        this.chatList = chatList;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChatViewHolder(LayoutInflater.from(mContext).inflate(R.layout.chatting_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        ChatData chatData = chatList.get(position);
        // Any custProType other than 1 is drawn as a received message.
        boolean own = chatData.getCustProType() == 1;
        holder.llChatSent.setVisibility(own ? View.VISIBLE : View.GONE);
        holder.llChatReceived.setVisibility(own ? View.GONE : View.VISIBLE);
        // The three views are taken from the visible bubble, so the rest of the method fills one
        // bubble whichever side it is on.
        TextView tvMsg = own ? holder.tvChatSentMsg : holder.tvChatReceivedMsg;
        ImageView ivImage = own ? holder.ivChatSentImage : holder.ivChatReceivedImage;
        TextView tvTime = own ? holder.tvChatSentTime : holder.tvChatReceivedTime;
        // Only type 2 is an image, loaded by Glide from the content string; every other type,
        // including unknown ones, is shown as text.
        if (chatData.getType() == 2) {
            tvMsg.setVisibility(View.GONE);
            ivImage.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(chatData.getContent()).into(ivImage);
        } else {
            ivImage.setVisibility(View.GONE);
            tvMsg.setVisibility(View.VISIBLE);
            tvMsg.setText(chatData.getContent());
        }
        // The 1000L literal makes the multiplication happen in long, so 1,700,000,000 seconds
        // becomes 1,700,000,000,000 ms without int overflow. The pattern gives the day, the short
        // month and a 12-hour time with an AM/PM marker, in the device's time zone.
        tvTime.setText(DateFormat.format("dd MMM, hh:mm a", chatData.getTimestamp() * 1000L));
    }

    @Override
    public int getItemCount() {
        return chatList.size();
    }

    class ChatViewHolder extends RecyclerView.ViewHolder {
        LinearLayout llChatSent, llChatReceived;
        TextView tvChatSentMsg, tvChatSentTime, tvChatReceivedMsg, tvChatReceivedTime;
        ImageView ivChatSentImage, ivChatReceivedImage;

        ChatViewHolder(View itemView) {
            super(itemView);
            llChatSent = itemView.findViewById(R.id.llChatSent);
            llChatReceived = itemView.findViewById(R.id.llChatReceived);
            tvChatSentMsg = itemView.findViewById(R.id.tvChatSentMsg);
            tvChatSentTime = itemView.findViewById(R.id.tvChatSentTime);
            tvChatReceivedMsg = itemView.findViewById(R.id.tvChatReceivedMsg);
            tvChatReceivedTime = itemView.findViewById(R.id.tvChatReceivedTime);
            ivChatSentImage = itemView.findViewById(R.id.ivChatSentImage);
            ivChatReceivedImage = itemView.findViewById(R.id.ivChatReceivedImage);
            // Fonts are set once per holder rather than on every bind, because they do not depend
            // on the message.
            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            tvChatSentMsg.setTypeface(appTypeface.getHind_regular());
            tvChatReceivedMsg.setTypeface(appTypeface.getHind_regular());
            tvChatSentTime.setTypeface(appTypeface.getHind_regular());
            tvChatReceivedTime.setTypeface(appTypeface.getHind_regular());
        }
    }
}
