/*
 * Shows dependents as choosable circles, with the last entry opening AddDependent, and records
 * which rows are selected in a boolean array indexed by adapter position. The array is rebuilt
 * with the first row preselected whenever a list arrives through the constructor or setData. A tap
 * on a row flips its flag and rebinds that row. It then hands the merged special requirements of
 * all selected rows to the OnDependentsChanged listener. getSelectedDependents turns the same
 * flags into a comma-separated id string for the caller.
 */
package com.ralritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.ralritix.R;
import com.ralritix.interfaceMgr.OnDependentsChanged;
import com.ralritix.main.add_dependent.AddDependent;
import com.ralritix.pojoResponce.DependentsData;
import com.ralritix.pojoResponce.SpecialRequirementsData;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.CircleTransform;
import com.ralritix.utilities.Scaler;
import com.ralritix.utilities.SharedPrefs;
import com.ralritix.utilities.VariableConstant;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class DependentsChooseAdapter extends RecyclerView.Adapter {
    Activity activity;
    private static final String TAG = "DependentsChooseAdapter";
    /**
     * Because this array is static, all instances of the adapter share it, and each new adapter or
     * setData call replaces it. Its length has to match the current list, because onBindViewHolder
     * and both getters index it by list position.
     */
    private static boolean[] selected_flags;
    /**
     * Scratch field that getSelectedDependents rebuilds on each call; afterwards it holds the last
     * string that method returned.
     */
    String temp = "";
    private final OnDependentsChanged dependentsChanged;

    public SharedPrefs prefs;

    private List<DependentsData> dependentsDataList;

    public DependentsChooseAdapter(Activity context, OnDependentsChanged dependentsChanged, List<DependentsData> objects) {
        super();
        this.activity = context;
        this.dependentsDataList = objects;
        this.dependentsChanged = dependentsChanged;
        prefs = SharedPrefs.getInstance(context);
        Log.d(TAG, "DependentsChooseAdapter: " + this.dependentsDataList);
        // Row 0 starts selected whenever the list is non-empty. An empty list leaves a zero-length
        // array and nothing selected.
        selected_flags = new boolean[objects.size()];
        if (dependentsDataList.size() > 0) {
            selected_flags[0] = true;
        }
    }

    public void setData(List<DependentsData> items) {
        this.dependentsDataList = items;
        // Replacing the data drops every earlier selection, including any made by taps, and
        // selects row 0 again.
        selected_flags = new boolean[items.size()];
        if (dependentsDataList.size() > 0) {
            selected_flags[0] = true;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dependent_choose_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ViewHolder viewHolder = (ViewHolder) holder;
        // A recycled holder's pending Picasso load would otherwise overwrite the image set below.
        Picasso.get().cancelRequest(viewHolder.dependent_image);

        // The last row is the "add dependent" entry
        if (position == dependentsDataList.size() - 1) {
            viewHolder.ivSelectedDependent.setVisibility(View.INVISIBLE);
            viewHolder.tvName.setText(activity.getResources().getString(R.string.add));
            viewHolder.dependent_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_add_dependent));
            viewHolder.dependent_image.setBackgroundResource(R.drawable.camera_signup_circleordr);
        } else {
            // Rows whose first name is "Self" or "Yo" get the self label and the user's own photo.
            // That photo comes from the URL in SharedPrefs and is loaded by Glide with a circle
            // crop; an empty stored URL falls back to the default drawable.
            if ("Self".equals(dependentsDataList.get(position).getFirstName()) || "Yo".equals(dependentsDataList.get(position).getFirstName())) {
                viewHolder.tvName.setText(activity.getResources().getString(R.string.self));
                viewHolder.ivSelectedDependent.setVisibility(View.VISIBLE);
                viewHolder.dependent_image.setBackgroundResource(R.drawable.self_dependents_selector);
                if (!prefs.getImageUrl().isEmpty()) {
                    Glide.with(viewHolder.dependent_image.getContext())
                            .load(prefs.getImageUrl())
                            .apply(new RequestOptions().circleCrop())
                            .into(viewHolder.dependent_image);
                } else {
                    viewHolder.dependent_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_dependent));
                }
            } else {
                viewHolder.dependent_image.setBackgroundResource(R.drawable.camera_signup_circleordr);
                viewHolder.ivSelectedDependent.setVisibility(View.VISIBLE);
                // Other rows show the first and last name. Unless the picture URL is exactly "",
                // they also get a circular Picasso image with the default drawable as its
                // placeholder.
                viewHolder.tvName.setText(String.format("%s %s", dependentsDataList.get(position).getFirstName(), dependentsDataList.get(position).getLastName()));

                if (!"".equals(dependentsDataList.get(position).getProfilePic())) {
                    Picasso.get()
                            .load(dependentsDataList.get(position).getProfilePic())
                            .placeholder(R.drawable.default_dependent)
                            .transform(new CircleTransform())
                            .into(viewHolder.dependent_image);
                } else {
                    viewHolder.dependent_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.default_dependent));
                }
            }
        }


        // The selector icon's selected state follows this position's flag, so it is drawn
        // correctly after notifyItemChanged or after recycling.
        if (selected_flags[position]) {
            viewHolder.ivSelectedDependent.setSelected(true);
        } else {
            viewHolder.ivSelectedDependent.setSelected(false);
        }
    }

    @Override
    public int getItemCount() {
        return dependentsDataList.size();
    }

    private class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView ivSelectedDependent;
        private TextView tvName;
        private double[] size;
        private double width;
        private double height;
        private ImageView dependent_image;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The scaled width and height are only logged; nothing in the row is sized with them.
            size = Scaler.getScalingFactor((Activity) activity);
            width = size[0] * 60;
            height = size[1] * 60;
            Log.e("TAG_SELECT", "ViewHolder: " + width + "  ss " + height);
            ivSelectedDependent = (ImageView) itemView.findViewById(R.id.ivSelectedDependent);
            dependent_image = (ImageView) itemView.findViewById(R.id.ivDependentChoose);
            tvName = (TextView) itemView.findViewById(R.id.tvChooseDepName);
            tvName.setTypeface(AppTypeface.getInstance(activity).getHind_regular());

            // The listener is attached once per holder and reads getAdapterPosition when the click
            // happens, so it acts on whichever row the holder is bound to at that moment.
            dependent_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Gson gson = new Gson();
                    String json = gson.toJson(dependentsDataList);
                    // The last position sets RESULT_OK on the hosting activity and opens
                    // AddDependent with request code 303. No flag changes in this branch, but the
                    // rebind and the listener callback below still run.
                    if (getAdapterPosition() == (dependentsDataList.size() - 1)) {
                        Log.e("TAG_SELECT", "onClick: Add " + getAdapterPosition() + "  " + dependentsDataList.size());
                        Intent intent = new Intent(activity, AddDependent.class);
                        activity.setResult(Activity.RESULT_OK);
                        activity.startActivityForResult(intent, 303);
                    } else {
                        // Only a first name of exactly "Self" takes this branch. It shows the icon
                        // as selected and flips the flag.
                        if ("Self".equals(dependentsDataList.get(getAdapterPosition()).getFirstName())) {
                            Log.e("TAG", "onClick: Self " + getAdapterPosition());
                            dependent_image.setBackgroundResource(R.drawable.self_dependents_selector);
                            ivSelectedDependent.setSelected(true);
                            selected_flags[getAdapterPosition()] = !selected_flags[getAdapterPosition()];
                        } else {
                            Log.e("TAG_SELECT", "onClick: Select  " + getAdapterPosition());

                            // Toggle: a selected row becomes unselected and gets the plain circle
                            // background, and an unselected row becomes selected and gets the
                            // green stroke.
                            if (selected_flags[getAdapterPosition()]) {
                                selected_flags[getAdapterPosition()] = false;
                                dependent_image.setBackgroundResource(R.drawable.camera_signup_circleordr);
                            } else {
                                selected_flags[getAdapterPosition()] = true;
                                dependent_image.setBackgroundResource(R.drawable.green_stroke);
                            }
                            Log.e("TAG_SELECT", "onClick: Dependents Selected " + VariableConstant.SELECTED_DEPENDENTS);
                        }
                    }
                    // Rebinding the row applies the new flag to its selector icon, and then the
                    // listener receives the requirements for the updated selection.
                    notifyItemChanged(getAdapterPosition());
                    List<SpecialRequirementsData> selectedDependentsRequirements = getSelectedDependentsRequirements();
                    dependentsChanged.onDependentsChanged(selectedDependentsRequirements);
                }
            });

        }


    }

    /**
     * Joins the ids of the selected rows in list order, separated by commas with no spaces. For
     * example, flags {true, false, true} over ids "7", "8", "9" give "7,9", and no selection gives
     * "".
     */
    public String getSelectedDependents() {
        temp = "";
        for (int i = 0; i < selected_flags.length; i++) {
            if (selected_flags[i]) {
                if (!temp.isEmpty()) {
                    temp = temp + ("," + dependentsDataList.get(i).getDependentId());
                } else {
                    temp = dependentsDataList.get(i).getDependentId();
                }
            }
        }
        return temp;
    }

    /**
     * Collects the special requirements of every selected row, keeping only the first occurrence
     * of each id, in order of rows and then of requirements. For example, if row 0 holds ids 4 and
     * 5 and row 2 holds ids 5 and 6, selecting both gives 4, 5, 6. A row with a null requirement
     * list adds nothing.
     */
    public List<SpecialRequirementsData> getSelectedDependentsRequirements() {
        List<SpecialRequirementsData> temp_spLst = new ArrayList<>();

        Gson gson = new Gson();
        String json = gson.toJson(dependentsDataList);
        for (int i = 0; i < selected_flags.length; i++) {
            if (selected_flags[i]) {
                if (dependentsDataList.get(i).getSpecialRequirement() != null) {
                    for (int j = 0; j < dependentsDataList.get(i).getSpecialRequirement().size(); j++) {
                        boolean temp_found = false;
                        for (int k = 0; k < temp_spLst.size(); k++) {
                            // Each candidate is compared by id against everything collected so
                            // far, which keeps a requirement shared by several dependents from
                            // appearing twice.
                            if (temp_spLst.get(k).getId().equals(dependentsDataList.get(i).getSpecialRequirement().get(j).getId())) {
                                temp_found = true;
                                break;
                            }
                        }
                        if (!temp_found) {
                            temp_spLst.add(dependentsDataList.get(i).getSpecialRequirement().get(j));
                        }
                    }
                }
            }
        }
        return temp_spLst;
    }


}
