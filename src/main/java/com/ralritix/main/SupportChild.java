/*
 * Shows one support category: its title and a list of subtopics taken from the Intent, each of
 * which opens its link in WebViewActivity. initialize reads the SUB_CAT list and the Title extra
 * and binds SupportChildAdapter. initializeToolBar then sets the centred heading. The adapter
 * builds ViewHoldr rows and gives each row a click listener that carries that row's link and name.
 */
package com.ralritix.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.pojoResponce.Support_Subcat_pojo;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class SupportChild extends AppCompatActivity {
    String title;
    AppTypeface typeFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_child);
        // initialize must run first, because it sets typeFace, which initializeToolBar uses for
        // the heading.
        initialize();
        initializeToolBar();
    }

    private void initializeToolBar() {
        Toolbar toolBar = (Toolbar) findViewById(R.id.toolBarChild);
        setSupportActionBar(toolBar);
        TextView center = (TextView) findViewById(R.id.tv_center);
        // The action bar title is blanked so that only the centred tv_center text shows.
        getSupportActionBar().setTitle("");
        center.setText(getString(R.string.supportFragment));
        center.setTypeface(typeFace.getHind_semiBold());
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolBar.setNavigationIcon(R.drawable.ic_login_back_icon_off);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes and plays a slide-in exit instead of the default animation.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.stay_still, R.anim.side_slide_in);
    }

    private void initialize() {
        typeFace = AppTypeface.getInstance(this);
        ArrayList<Support_Subcat_pojo> subCat = (ArrayList<Support_Subcat_pojo>) getIntent().
                getSerializableExtra("SUB_CAT");
        title = getIntent().getStringExtra("Title");
        TextView mTitle = (TextView) findViewById(R.id.tvSupportTittleChild);
        mTitle.setTypeface(typeFace.getHind_semiBold());
        mTitle.setText(title);
        RecyclerView mListViewHelp = (RecyclerView) findViewById(R.id.mListVHelp);
        mListViewHelp.setLayoutManager(new LinearLayoutManager(SupportChild.this));
        SupportChildAdapter mSupportAdapter = new SupportChildAdapter(this, subCat);
        mListViewHelp.setAdapter(mSupportAdapter);

    }

    /**
     * Row holder for support_list_row; the click goes on rlSupport and the name goes in
     * list_row_text.
     */
    class ViewHoldr extends RecyclerView.ViewHolder {
        TextView list_row_text;
        RelativeLayout rlSupport;

        public ViewHoldr(View itemView) {
            super(itemView);
            list_row_text = (TextView) itemView.findViewById(R.id.list_row_text);
            rlSupport = (RelativeLayout) itemView.findViewById(R.id.rlSupport);
        }
    }

    /**
     * Reads subCat directly: its size sets the row count, and each position maps to one entry.
     */
    private class SupportChildAdapter extends RecyclerView.Adapter {
        Activity mcontext;
        ArrayList<Support_Subcat_pojo> subCat;

        public SupportChildAdapter(Activity context, ArrayList<Support_Subcat_pojo> subCat) {
            this.mcontext = context;
            this.subCat = subCat;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(mcontext);
            View v = inflater.inflate(R.layout.support_list_row, parent, false);
            ViewHoldr vh = new ViewHoldr(v);
            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            // The cast holds because onCreateViewHolder only ever returns a ViewHoldr.
            ViewHoldr viewHoldr = (ViewHoldr) holder;
            viewHoldr.list_row_text.setText(subCat.get(position).getName());
            // A new listener is made at each bind, so it captures this row's position.
            viewHoldr.rlSupport.setOnClickListener(onClicked(position));

        }

        private View.OnClickListener onClicked(final int position) {
            return new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, WebViewActivity.class);
                    intent.putExtra("Link", subCat.get(position).getLink());
                    intent.putExtra("Title", subCat.get(position).getName());
                    // COMINFROM is set to the same supportFragment string that this screen uses as
                    // its heading.
                    intent.putExtra("COMINFROM", mcontext.getString(R.string.supportFragment));
                    mcontext.startActivity(intent);
                    // This is called on the outer activity, since the adapter is an inner class,
                    // and it sets the animation for the launch just made.
                    overridePendingTransition(R.anim.side_slide_out, R.anim.stay_still);
                }
            };
        }


        @Override
        public int getItemCount() {
            return subCat.size();
        }

    }
}
