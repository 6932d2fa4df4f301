/*
 * Shows service categories in a RecyclerView, using a horizontal or a vertical item layout chosen
 * once in the constructor. Binding draws each category's selected or unselected image and text
 * colour. In the horizontal layout it also shows a distance, taken from the list passed to setEta
 * at the index where the category id sits in HomeFragmentModel.idLatLngSet. Tapping a tile marks
 * it as the only selected item. If the category changed, the tap copies its fields into static
 * VariableConstant values and then notifies HomeFragment and the CategoryUpdateInterface listener,
 * in that order. In the vertical layout, a tap also continues HomeFragment's booking flow.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.model.LatLng;
import com.ralritix.R;
import com.ralritix.interfaceMgr.CategoryUpdateInterface;
import com.ralritix.main.HomeFragment;
import com.ralritix.models.HomeFragmentModel;
import com.ralritix.pojoResponce.Category_ProvidersDetails;
import com.ralritix.pojoResponce.Elements;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CategoryAdapter extends RecyclerView.Adapter {
    private static final String TAG = "CategoryAdapter";
    /**
     * Receives onScheduleNotAvailableToCategory when a tap is refused and onCategoryChanged after
     * the globals are updated.
     */
    private final CategoryUpdateInterface categoryChangeListener;
    private Context mContext;
    private ArrayList<Category_ProvidersDetails> categoryDataArray;
    // Determines the viewtype for the category images, set true for horizontal layout else set false
    private boolean isHorizontal = true;
    /**
     * Stays null until setEta is called. Index i must match the i-th entry of idLatLngSet, because
     * onBindViewHolder pairs them by position.
     */
    private ArrayList<Elements> duration = null;
    /**
     * Reloaded from HomeFragmentModel on every bind, so a change there shows at the next redraw.
     */
    private LinkedHashMap<String, LatLng> idsLatLngList;
    /**
     * Reloaded on every bind; here it is only checked for null before the map is searched.
     */
    private ArrayList<String> categoryIds;
    private HomeFragment homeFragment;

    /*
     * Constructor method
     */
    public CategoryAdapter(Context mContext, ArrayList<Category_ProvidersDetails> categoryDataArray,
                           boolean isHorizontal, HomeFragment homeFragment, CategoryUpdateInterface categoryChangeListener) {
        // Click handling sets the selected flag on the objects held in this list.
        this.categoryDataArray = categoryDataArray;
        this.mContext = mContext;
        this.isHorizontal = isHorizontal;
        this.homeFragment = homeFragment;
        this.categoryChangeListener = categoryChangeListener;
    }

    /**
     * setCategoryDataArray This methods is used to update updated categoryDataArray
     *
     * @param categoryDataArray ArrayList<Category_ProvidersDetails> Updates categoryDataArray
     **/
    public void setCategoryDataArray(ArrayList<Category_ProvidersDetails> categoryDataArray) {
        // Does not notify the adapter, so the rows change only after the caller triggers a redraw.
        this.categoryDataArray = categoryDataArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // getViewType method determine the viewtype either viewtype =1 i.e. horizontal layout OR viewtype=0 i.e vertical layout
        if (viewType == 1) {
            View v = LayoutInflater.from(mContext)
                    .inflate(R.layout.category_rv_item_h, parent, false);
            // The horizontal holder extends the vertical one, so both layouts share the click
            // handling set up in CategoryImageVH_V.
            return new CategoryImageVH_H(v);
        }

        View v = LayoutInflater.from(mContext)
                .inflate(R.layout.category_rv_item_v, parent, false);
        return new CategoryImageVH_V(v);
    }

    /*
     * Provides a reference to the views for each data item
     */
    public class CategoryImageVH_V extends RecyclerView.ViewHolder {

        TextView tv_category_name;
        ImageView image;

        /**
         * One listener is set per holder. It reads the adapter position at click time, so a
         * recycled holder acts on whatever item it shows now.
         */
        CategoryImageVH_V(View v) {
            super(v);
            image = v.findViewById(R.id.tv_category_image);
            tv_category_name = v.findViewById(R.id.tv_category_name);
            tv_category_name.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    // NO_POSITION comes up while the item is being removed or laid out; such taps
                    // are ignored.
                    if (position != RecyclerView.NO_POSITION) {
                        // Retrieve the clicked item using the position

                        Category_ProvidersDetails categoryItem = categoryDataArray.get(getAdapterPosition());

                        // When the global booking type is 2 and the category's booking actions
                        // report no schedule, only the listener is told; the selection and globals
                        // stay unchanged.
                        if (VariableConstant.BOOKINGTYPE == 2) {
                            if (!categoryItem.getCategoryData().getBookingTypeAction().getSchedule()) {
                                categoryChangeListener.onScheduleNotAvailableToCategory();
                                return;
                            }
                        }

                        // Update selection
                        for (int i = 0; i < categoryDataArray.size(); i++) {
                            if (i != getAdapterPosition()) {
                                categoryDataArray.get(i).getCategoryData().setSelected(false);
                            } else {
                                categoryDataArray.get(i).getCategoryData().setSelected(true);
                            }
                        }

                        // VariableConstant.selectedCategoryId must be non-null, since equals is
                        // called on it. Tapping the already selected category skips the global
                        // updates and both callbacks.
                        if (!VariableConstant.selectedCategoryId.equals(categoryDataArray.get(getAdapterPosition()).getCategoryData().get_id())) {
                            VariableConstant.selectedCategoryId = categoryDataArray.get(getAdapterPosition()).getCategoryData().get_id();
                            VariableConstant.BILLINGMODEL = categoryDataArray.get(getAdapterPosition()).getCategoryData().getBilling_model();
                            VariableConstant.SERVICEHOURLYPRICE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getPrice_per_fees();
                            VariableConstant.SELECTEDCATEGORYNAME = categoryDataArray.get(getAdapterPosition()).getCategoryData().getCat_name();
                            VariableConstant.SERVICE_TYPE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getService_type();
                            VariableConstant.SELECTEDCATEGORYVISITFEE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getVisit_fees();
                            VariableConstant.SELECTEDCATEGORYMINFEE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getMinimum_fees();
                            VariableConstant.BOOKINGTYPEAVAILABILITY = categoryDataArray.get(getAdapterPosition()).getCategoryData().getBookingTypeAction();
                            VariableConstant.isDropMandatory = categoryDataArray.get(getAdapterPosition()).getCategoryData().isDropLocation();
                            VariableConstant.CATEGORYSELECTEDIMAGE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getSel_img();
                            VariableConstant.BUSINESSTYPE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getBusinessType();
                            VariableConstant.ENABLERIDE = categoryDataArray.get(getAdapterPosition()).getCategoryData().getEnableRide();
                            VariableConstant.MAPICON = categoryDataArray.get(getAdapterPosition()).getCategoryData().getMapIcon();


                            // Runs after every global is assigned, so the fragment and listener
                            // read the new category's values.
                            homeFragment.notifyAdapterNSetButton(categoryItem.getCategoryData().get_id(),
                                    categoryItem.getCategoryData().getCat_name());

                            categoryChangeListener.onCategoryChanged();


                        }
                        // In the vertical layout this runs on every accepted tap, even if the
                        // category did not change.
                        if (!isHorizontal) {

                            // Cleared before the provider check, so the flow that follows starts
                            // from this list and not from Book Now.
                            homeFragment.listFromBookNow = false;

                            if(homeFragment.providersAvailable())
                            {

                                homeFragment.checkServiceTypeAndContinue();
                            }
                            else {
                                // The name comes from VariableConstant, which the block above sets
                                // when the tapped category differs from the previous one.
                                Toast.makeText(mContext,
                                        String.format("No %s Available", VariableConstant.SELECTEDCATEGORYNAME),
                                        Toast.LENGTH_SHORT).show();
                            }

                        }


                    }
                }
            });

        }
    }

    /**
     * Binds the category image, name and distance to the holder
     *
     * @param holder   CategoryImageVH_V or CategoryImageVH_H
     * @param position position of the category in categoryDataArray
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        String imageUrl;

        int textColor;

        // -1 means the category id was not found in the location map.
        int positionToShow = -1;

        Category_ProvidersDetails categoryDataObj = categoryDataArray.get(position);

        // This cast works for both holder types because CategoryImageVH_H extends
        // CategoryImageVH_V.
        CategoryImageVH_V categoryImageVH_V = (CategoryImageVH_V) holder;
        categoryImageVH_V.tv_category_name.setText(categoryDataObj.getCategoryData().getCat_name());
        categoryIds = HomeFragmentModel.categoryIds;
        idsLatLngList = HomeFragmentModel.idLatLngSet;
        // The selected flag, set in click handling, chooses both the image URL and the text
        // colour.
        if (categoryDataObj.getCategoryData().isSelected()) {
            imageUrl = categoryDataObj.getCategoryData().getSel_img();
            textColor = mContext.getResources().getColor(R.color.notaryAccent);
        } else {
            imageUrl = categoryDataObj.getCategoryData().getUnsel_img();
            textColor = mContext.getResources().getColor(android.R.color.tab_indicator_text);
        }
        // With a null or empty URL, the view is cleared so a recycled ImageView doesn't keep its
        // previous picture.
        if (imageUrl != null && !imageUrl.equals("")) {
            Glide.with(mContext).load(imageUrl).into(categoryImageVH_V.image);
        } else {
            Glide.with(mContext).clear(categoryImageVH_V.image);
        }
        categoryImageVH_V.tv_category_name.setTextColor(textColor);

        // Check whether this category has an entry in the location map
        if(idsLatLngList != null && categoryIds != null) {
            Log.d(TAG, " CategoryAdapter onBindViewHolder: " + idsLatLngList.size());
            Iterator<Map.Entry<String, LatLng>> itr = idsLatLngList.entrySet().iterator();
            // i counts map entries in iteration order. For example, with keys A, B, C and a
            // category id of B, positionToShow becomes 1 and duration.get(1) is used.
            for (int i = 0; itr.hasNext(); i++) {
                Map.Entry<String, LatLng> entry = itr.next();
                if (categoryDataObj.getCategoryData().get_id().equals(entry.getKey())) {
                    // A match selects the duration element at the entry's place in the map, the
                    // order in which the destinations were sent.
                    positionToShow = i;
                    break;
                }
            }
        }


        // Only the horizontal holder has a distance view, so the cast is guarded by the view type.
        if (holder.getItemViewType() == 1) {
            CategoryImageVH_H categoryImageVH_H = (CategoryImageVH_H) holder;
            categoryImageVH_H.tv_distance.setTextColor(textColor);
            // Show the distance if the category has an entry, otherwise show the "no category" text
            if(duration != null && idsLatLngList != null && (duration.size()== idsLatLngList.size())) {
                if ((positionToShow == -1)) {
                    // Shows the "no" string plus the category name, because this category has no
                    // entry in the map.
                    categoryImageVH_H.tv_distance.setText(String.format("%s %s", mContext.getString(R.string.no), categoryDataObj.getCategoryName()));
                } else {
                    if (duration != null) {
                        // The element's status is compared with "OK" ignoring case. Any other
                        // status leaves the text as it was.
                        if (duration.get(positionToShow).getStatus().equalsIgnoreCase("OK")) {
                            // The element's distance value is turned into display text by
                            // Utilities.getEtaInUnits.
                            String distance1 = Utilities.getEtaInUnits(duration.get(positionToShow).getDistance().getValue(), mContext);
                            categoryImageVH_H.tv_distance.setText(distance1);
                        }
                    }
                }
            } else if(idsLatLngList != null && (idsLatLngList.size() == 0)) {

                // An empty location map means no category has a match, so the "no" text is shown.
                categoryImageVH_H.tv_distance.setText(String.format("%s %s", mContext.getString(R.string.no), categoryDataObj.getCategoryName()));

            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so binding never runs against it.
        return categoryDataArray != null ? categoryDataArray.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {

        // The same type is returned for every position, so all rows share one layout.
        if (isHorizontal) return 1;
        else return 0;

    }

    /**
     * setEta This methods is used to set the providers' distances for the categories
     *
     * @param duration ArrayList<Elements> set providers distance
     **/
    public void setEta(ArrayList<Elements> duration) {
        // Replaces the list by reference and redraws every row, so each horizontal row's distance
        // text is refreshed on the next bind.
        this.duration = duration;
        notifyDataSetChanged();
    }

    /*
     * Horizontal holder that also shows the distance
     */
    class CategoryImageVH_H extends CategoryImageVH_V {

        TextView tv_distance;

        public CategoryImageVH_H(View v) {
            super(v);
            // Looked up in the horizontal layout only; the vertical layout has no such view.
            tv_distance = v.findViewById(R.id.tv_distance);
            tv_distance.setTypeface(AppTypeface.getInstance(mContext).getHind_regular());
        }
    }
}
