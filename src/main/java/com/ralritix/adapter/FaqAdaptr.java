/*
 * Inflates FAQ rows that each switch between a collapsed state and an expanded state. The
 * collapsed state shows the show-more icon; the expanded state shows the show-less icon plus the
 * answer text. Binding keeps the holder in a shared field and gives both icons a listener. That
 * listener flips the visibility of the three views, depending on which icon's id was tapped.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;

public class FaqAdaptr extends RecyclerView.Adapter {
    private Context mcontext;
    private ViewHldr hldr;

    public FaqAdaptr(Context mcontext) {
        this.mcontext = mcontext;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mcontext).inflate(R.layout.single_faq, parent, false);
        ViewHldr viewHldr = new ViewHldr(view);


        return viewHldr;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The field keeps only the most recently bound holder, and the listeners below act on
        // whatever holder it refers to when a tap arrives.
        hldr = (ViewHldr) holder;
        hldr.ivFaqShowMor.setOnClickListener(onClicked());
        hldr.ivFaqShowless.setOnClickListener(onClicked());
    }

    private View.OnClickListener onClicked() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Tapping show-more hides that icon, shows show-less and reveals the answer; any
                // other id, here show-less, reverses all three.
                if (v.getId() == R.id.ivFaqShowMor) {
                    hldr.ivFaqShowless.setVisibility(View.VISIBLE);
                    hldr.ivFaqShowMor.setVisibility(View.GONE);
                    hldr.tvfaqShwAbtInfo.setVisibility(View.VISIBLE);

                } else {
                    hldr.ivFaqShowless.setVisibility(View.GONE);
                    hldr.ivFaqShowMor.setVisibility(View.VISIBLE);
                    hldr.tvfaqShwAbtInfo.setVisibility(View.GONE);
                }

            }
        };
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    private class ViewHldr extends RecyclerView.ViewHolder {
        private ImageView ivFaqShowMor, ivFaqShowless;
        private TextView tvfaqShwAbt, tvfaqShwAbtInfo;

        private ViewHldr(View itemView) {
            super(itemView);
            ivFaqShowless = itemView.findViewById(R.id.ivFaqShowless);
            ivFaqShowMor = itemView.findViewById(R.id.ivFaqShowMor);
            tvfaqShwAbt = itemView.findViewById(R.id.tvfaqShwAbt);
            tvfaqShwAbtInfo = itemView.findViewById(R.id.tvfaqShwAbtInfo);
        }
    }
}
