/*
 * Shows music genres as checkbox rows and keeps two lists in step: selected genre names and
 * selected ids. The id list comes from the caller and is changed in place, while the name list
 * starts empty and fills from rows bound as checked or toggled by the user. When onClick runs,
 * both lists go back to the calling activity in a result intent and the activity finishes.
 */
package com.ralritix.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.pojoResponce.MusciGenresData;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class MusicGenreAdaptr extends RecyclerView.Adapter implements View.OnClickListener {
    private Activity mcontext;
    private ArrayList<MusciGenresData> musciGenresDatas;
    /**
     * Holds names only for preselected rows that have been bound at least once, plus rows the user
     * checked, so a preselected id whose row never appears has no name here.
     */
    private ArrayList<String> selectedMusicGenrs;
    private ArrayList<String> selectedMusicId;


    public MusicGenreAdaptr(Activity context, ArrayList<MusciGenresData> musicGenresData, ArrayList<String> selectedMusicId) {
        this.mcontext = context;
        this.musciGenresDatas = musicGenresData;
        selectedMusicGenrs = new ArrayList<>();
        this.selectedMusicId = selectedMusicId;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mcontext).inflate(R.layout.music_genres, parent, false);
        ViewHoldr pvh = new ViewHoldr(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHoldr hldr = (ViewHoldr) holder;
        hldr.tvMusicGenres.setText(musciGenresDatas.get(position).getCatName());

        // A row is checked when its id equals a selected id.
        hldr.checkBoxMusic.setOnCheckedChangeListener(null);
        // The listener was detached just before, so this reset and the setChecked below do not
        // fire the recycled holder's old listener and change the lists for its earlier row.
        hldr.checkBoxMusic.setChecked(false);
        if (selectedMusicId.size() > 0) {
            for (int j = 0; j < selectedMusicId.size(); j++) {
                // Ids are compared with equals, so getId must not return null here or a
                // NullPointerException is thrown.
                if (musciGenresDatas.get(position).getId().equals(selectedMusicId.get(j))) {
                    hldr.checkBoxMusic.setChecked(true);
                    // A matching row's name is added only once, so scrolling rows back into view
                    // does not repeat names.
                    if (!selectedMusicGenrs.contains(musciGenresDatas.get(hldr.getAdapterPosition()).getCatName())) {
                        selectedMusicGenrs.add(musciGenresDatas.get(hldr.getAdapterPosition()).getCatName());
                    }
                }
            }
        }

        // Attached only after the checked state is set, so only user taps reach it; it reads
        // getAdapterPosition at tap time rather than the bound position.
        hldr.checkBoxMusic.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isChecked){
                    // remove(Object) drops the first entry equal by equals and leaves the list
                    // unchanged if none matches.
                    selectedMusicGenrs.remove(musciGenresDatas.get(hldr.getAdapterPosition()).getCatName());
                    selectedMusicId.remove(musciGenresDatas.get(hldr.getAdapterPosition()).getId());
                }else {
                    selectedMusicGenrs.add(musciGenresDatas.get(hldr.getAdapterPosition()).getCatName());
                    selectedMusicId.add(musciGenresDatas.get(hldr.getAdapterPosition()).getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musciGenresDatas.size();
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        // ArrayList is Serializable, so both lists are stored through the Serializable overload of
        // putExtra.
        data.putExtra("SELECTEDMUSIC", selectedMusicGenrs);
        data.putExtra("SELECTEDMUSICID", selectedMusicId);
        // mcontext must be the activity that was started for a result, and setResult must come
        // before finish for the data to reach the caller.
        mcontext.setResult(Activity.RESULT_OK, data);
        mcontext.finish();
    }


    private class ViewHoldr extends RecyclerView.ViewHolder {

        private AppTypeface appTypeface;
        TextView tvMusicGenres;
        CheckBox checkBoxMusic;

        ViewHoldr(View itemView) {
            super(itemView);
            // The typeface comes from the shared AppTypeface instance and is set once per holder,
            // so it stays through every rebind.
            appTypeface = AppTypeface.getInstance(mcontext);
            tvMusicGenres = itemView.findViewById(R.id.tvMusicGenres);
            checkBoxMusic = itemView.findViewById(R.id.checkBoxMusic);
            tvMusicGenres.setTypeface(appTypeface.getHind_regular());
        }
    }
}
