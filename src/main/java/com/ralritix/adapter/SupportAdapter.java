/*
 * Lists support topics and, on tap, opens either a child list of subcategories or a web page. A
 * topic with any subcategories goes to SupportChild carrying them and its name. Otherwise a topic
 * with a non-empty link goes to WebViewActivity with the link, the name and a string marking the
 * support screen as the source. The slide transition call runs on every tap.
 */
package com.ralritix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.main.SupportChild;
import com.ralritix.main.WebViewActivity;
import com.ralritix.pojoResponce.Support_Data_pojo;

import java.util.ArrayList;

public class SupportAdapter extends RecyclerView.Adapter{

    Activity mcontext;
    FragmentActivity activity;
    private ArrayList<Support_Data_pojo> supportList;

    public SupportAdapter(Activity context, ArrayList<Support_Data_pojo> supportList) {
        mcontext = context;
        this.supportList = supportList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.support_list_row, parent, false);
        return  new ViewHldr(v);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHldr vHolder = (ViewHldr) holder;

        vHolder.list_row_text.setText(supportList.get(position).getName());
        // A new listener is made on each bind and captures this position, so it refers to the item
        // at that index when the row was bound.
        vHolder.rlSupport.setOnClickListener(onClicked(position));
    }

    private View.OnClickListener onClicked(final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Subcategories take priority: a topic that has both subcategories and a link
                // opens the child list.
                if (supportList.get(position).getSubcat().size() > 0){
                    Intent intent = new Intent(mcontext, SupportChild.class);
                    intent.putExtra("SUB_CAT",supportList.get(position).getSubcat());
                    intent.putExtra("Title",supportList.get(position).getName());
                    mcontext.startActivity(intent);
                } else if (supportList.get(position).getLink() != null && !(supportList.get(position).getLink().equals(""))){
                    Intent intent = new Intent(mcontext, WebViewActivity.class);
                    intent.putExtra("Link",supportList.get(position).getLink());
                    intent.putExtra("Title",supportList.get(position).getName());
                    // Tells the web view which screen launched it, by a string resource value.
                    intent.putExtra("COMINFROM",mcontext.getString(R.string.supportFragment));
                    mcontext.startActivity(intent);
                }
                // Runs on every tap, including one where neither branch started an activity.
                mcontext.overridePendingTransition(R.anim.side_slide_out,R.anim.stay_still);
            }
        };
    }

    @Override
    public int getItemCount() {
        return supportList.size();
    }

    private class ViewHldr extends RecyclerView.ViewHolder {

        TextView list_row_text;
        RelativeLayout rlSupport;

        public ViewHldr(View itemView) {
            super(itemView);
            list_row_text = (TextView) itemView.findViewById(R.id.list_row_text);
            rlSupport = (RelativeLayout) itemView.findViewById(R.id.rlSupport);

        }
    }
}
