/*
 * Shows a list of day names as checkboxes and tracks which days the user has picked. Each box
 * starts checked when its day appears in the list given to the constructor. Each tap adds or
 * removes that day in a working list, then passes that same list object to the RepeatDaysSelected
 * listener. makeFlag switches the adapter into a cleared mode, and binding and clicking both read
 * that flag.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

import java.util.ArrayList;

public class RepeatDaysAdapter extends RecyclerView.Adapter {

    Context mContext;
    private RepeatDaysSelected onRepeatDaysList;
    /**
     * Working copy of the chosen day names, seeded from the constructor's list. The click handler
     * edits it in place and hands this same object to the listener on every tap.
     */
    private ArrayList<String> selectedArrayList = new ArrayList<>();
    ArrayList<String> allDaysArray,arrayList;
    /**
     * While true, binds show every box unchecked, and the next tap empties the selection before
     * recording the tapped day. Only makeFlag sets it and only a tap clears it.
     */
    private boolean isFlagCheck = false;

    public interface RepeatDaysSelected {
        void onRepeatDaysList(ArrayList<String> selectedArrayList);

        void onRepeatDays();

    }

    public RepeatDaysAdapter(Context mContext, ArrayList<String> allDaysArray,ArrayList<String> arrayList, RepeatDaysSelected onRepeatDaysList) {
        this.mContext = mContext;
        this.allDaysArray = allDaysArray;
        this.arrayList = arrayList;
        if (arrayList != null) {
            selectedArrayList.addAll(arrayList);
        }
        this.onRepeatDaysList = onRepeatDaysList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_repeat_days, parent, false);
        return new RecyclerViewHolders(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        RecyclerViewHolders recyclerViewHolders = (RecyclerViewHolders) holder;
        recyclerViewHolders.checkBoxDays.setText(allDaysArray.get(position));
        // In cleared mode every row is unchecked whatever the lists hold. Otherwise a row is
        // checked when its day name equals any entry of the constructor's list.
        if (isFlagCheck) {
            recyclerViewHolders.checkBoxDays.setChecked(false);
            recyclerViewHolders.checkBoxDays.setSelected(false);
        } else {
            Log.d("TAG", "onBindViewHolder: " + recyclerViewHolders.checkBoxDays.isChecked());
            for (int i = 0; i < arrayList.size(); i++) {
                if (allDaysArray.get(position).equals(arrayList.get(i))) {
                    recyclerViewHolders.checkBoxDays.setChecked(true);
                }

            }
        }
    }

    @Override
    public int getItemCount() {
        return allDaysArray.size();
    }

    private class RecyclerViewHolders extends RecyclerView.ViewHolder {
        private CheckBox checkBoxDays;
        private AppTypeface appTypeface = AppTypeface.getInstance(mContext);

        public RecyclerViewHolders(@NonNull View itemView) {
            super(itemView);
            checkBoxDays = itemView.findViewById(R.id.checkBoxDays);
            checkBoxDays.setTypeface(appTypeface.getHind_regular());

            checkBoxDays.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Order matters: the selection is emptied and onRepeatDays fired before the
                    // tapped day is handled. After a reset the list then holds only that one day,
                    // for example just the day tapped.
                    if (isFlagCheck) {
                        isFlagCheck = false;
                        selectedArrayList.clear();
                        onRepeatDaysList.onRepeatDays();
                    }

                    // CheckBox toggles itself before the listener runs, so isChecked is already
                    // the new state. remove drops only the first matching name.
                    if (checkBoxDays.isChecked()) {
                        checkBoxDays.setSelected(true);
                        selectedArrayList.add(allDaysArray.get(getAdapterPosition()));
                        onRepeatDaysList.onRepeatDaysList(selectedArrayList);

                    } else {
                        checkBoxDays.setSelected(false);
                        selectedArrayList.remove(allDaysArray.get(getAdapterPosition()));
                        onRepeatDaysList.onRepeatDaysList(selectedArrayList);
                    }

                }
            });
        }
    }


    /**
     * Takes effect only when rows are next bound, so visible rows keep their boxes until the
     * adapter is notified.
     */
    public void makeFlag(boolean flagCheck) {
        isFlagCheck = true;
    }
}
