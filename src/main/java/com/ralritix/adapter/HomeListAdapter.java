/*
 * Builds a provider list split into an online section and an offline section, each led by a header
 * row, with favourites sorted to the top of each section. splitList rebuilds finalArray from
 * providerList: status 1 goes to online and any other status to offline. An empty
 * MqttProviderDetails with a null id is inserted as each section's header, which is how
 * getItemViewType and onBindViewHolder tell headers from providers. Provider rows show a swipeable
 * image strip, price, name, online state, favourite star, distance and rating. Tapping one opens
 * ProviderDetails with the provider's id, image and distance text. Binding and clicks both write
 * the chosen distance unit into the shared VariableConstant.distanceUnit.
 */
package com.ralritix.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.ralritix.R;
import com.ralritix.interfaceMgr.HomeFragViewContract;
import com.ralritix.main.ProviderDetails;
import com.ralritix.pojoResponce.MqttProviderDetails;
import com.ralritix.utilities.AppTypeface;
import com.ralritix.utilities.Utilities;
import com.ralritix.utilities.VariableConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final static String TAG = "HOMELISTADAPTER";
    private ArrayList<MqttProviderDetails> providerList;
    private ArrayList<MqttProviderDetails> onlineProviderList;
    private ArrayList<MqttProviderDetails> offlineProviderList;
    private ArrayList<MqttProviderDetails> finalArray;
    private HomeFragViewContract hInterface;
    private Context mContext;
    private Activity mActivity;

    public HomeListAdapter(Activity mContext, ArrayList<MqttProviderDetails> providerList, HomeFragViewContract hInterface) {
        this.mContext = mContext;
        this.providerList = providerList;
        this.onlineProviderList = new ArrayList<>();
        this.offlineProviderList = new ArrayList<>();
        this.finalArray = new ArrayList<>();
        // The three lists must exist before this call because splitList clears them; splitList
        // uses neither hInterface nor mActivity, so those can be set afterwards.
        this.splitList();
        this.hInterface = hInterface;
        this.mActivity = mContext;
    }

    /**
     * Rebuilds all three derived lists from providerList each time, so repeated calls never
     * duplicate rows. For example, A (online, favourite), B (offline) and C (online) give
     * finalArray as header, A, C, header, B.
     */
    private void splitList() {
        onlineProviderList.clear();
        offlineProviderList.clear();
        finalArray.clear();
        // An empty provider list leaves finalArray empty, with no headers.
        if (providerList.size() > 0) {
            for (MqttProviderDetails item : providerList) {
                if (item.getStatus() == 1) {
                    onlineProviderList.add(item);
                } else {
                    offlineProviderList.add(item);
                }
            }
            // Collections.sort is stable, so within each section favourites move ahead and
            // everything else keeps its incoming order.
            Collections.sort(onlineProviderList, new FavoriteProvider());// to sort favorite provider
            Collections.sort(offlineProviderList, new FavoriteProvider());// to sort favorite provider
            // A section with no providers gets no header, so the offline header sits at position 0
            // when nobody is online.
            if (onlineProviderList.size() > 0) {
                finalArray.add(new MqttProviderDetails());//for header of online
                finalArray.addAll(onlineProviderList);
            }
            if (offlineProviderList.size() > 0) {
                finalArray.add(new MqttProviderDetails());//for header of offline
                finalArray.addAll(offlineProviderList);
            }

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        // Type 1 is the header, as set by getItemViewType from the null id; any other type gets a
        // provider row.
        if (viewType == 1) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.online_provider_header_layout, parent, false);
            return new ViewHoldrHeader(view);
        } else {
            View view = LayoutInflater.from(mContext).inflate(R.layout.single_home_list_adapter, parent, false);
            return new ViewHoldr(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A null id marks a header placeholder, so a provider whose id is null would also be bound
        // as a header.
        if (finalArray.get(position).getId() == null) {
            ViewHoldrHeader holdrHeader = (ViewHoldrHeader) holder;
            // Position 0 is the online header only when the online section exists; otherwise this
            // header leads the offline section and shows the offline count.
            if (onlineProviderList.size() > 0 && position == 0) {
                holdrHeader.tvHeader.setText(mContext.getString(R.string.availableNow) + String.format("(%d)", onlineProviderList.size()));

            } else {
                holdrHeader.tvHeader.setText(mContext.getString(R.string.availableNow) + String.format("(%d)", offlineProviderList.size()));
            }

        } else {
            try {
                if (finalArray.get(position) != null) {
                    ViewHoldr hldr = (ViewHoldr) holder;
                    hldr.currencySymbol = finalArray.get(position).getCurrencySymbol();
                    ((ViewHoldr) holder).rvImageScroll.setAdapter(new HomeListImageAdapter(finalArray.get(position).getWorkImage(), mContext, hldr));
                    // Item decorations pile up on a recycled RecyclerView, so the page indicator
                    // is added only when none exists yet.
                    if (hldr.rvImageScroll.getItemDecorationCount() == 0) {
                        hldr.rvImageScroll.addItemDecoration(new LinePagerIndicatorDecoration());
                    }
                    Utilities.setAmtOnRecept(finalArray.get(position).getAmount(), hldr.tvHomeListProAmount, hldr.currencySymbol);
                    String firstName = finalArray.get(position).getFirstName() + " " + finalArray.get(position).getLastName();
                    hldr.tvHomeListProName.setText(firstName);
                    //visible online
                    if (finalArray.get(position).getStatus() == 1) {
                        hldr.ivOnLineOffline.setText("ONLINE");
                        hldr.ivOnLineOffline.setTextColor(mContext.getResources().getColor(R.color.green));
                    } else {
                        hldr.ivOnLineOffline.setText("OFFLINE");
                        hldr.ivOnLineOffline.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
                    }
                    //show favorite star
                    if (finalArray.get(position).isFavouriteProvider()) {
                        hldr.iv_fav.setVisibility(View.VISIBLE);
                    } else {
                        hldr.iv_fav.setVisibility(View.GONE);
                    }
                    // A distance matrix of 0 selects kilometres and any other value selects miles;
                    // the unit goes into a shared static, so it holds whatever the last bound row
                    // set.
                    if (finalArray.get(position).getDistanceMatrix() == 0) {
                        VariableConstant.distanceUnit = hldr.distanceUnitKm;
                    } else {
                        VariableConstant.distanceUnit = hldr.distanceUnitMiles;
                    }
                    String distance = finalArray.get(position).getDistance() + " " + VariableConstant.distanceUnit;
                    hldr.tvHomeListProDistance.setText(distance);
                    hldr.rtHomeListProRating.setRating(finalArray.get(position).getAverageRating());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        return finalArray.size();
    }

    /**
     * Public entry point for rebuilding the sections after providerList changes; it does not
     * notify observers, so the rows update only after a separate notify call.
     */
    public void makeList() {
        splitList();
    }

    @Override
    public int getItemViewType(int position) {
        if (finalArray.get(position).getId() == null) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Puts favourites first: comparing a favourite o1 with a non-favourite o2 gives 0 - 1 = -1, so
     * o1 comes first; two of the same kind give 0 and keep their order.
     */
    class FavoriteProvider implements Comparator<MqttProviderDetails> {
        @Override
        public int compare(MqttProviderDetails o1, MqttProviderDetails o2) {
            return (o2.isFavouriteProvider() ? 1 : 0) - (o1.isFavouriteProvider() ? 1 : 0);
        }
    }

    private class ViewHoldr extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvHomeListProDistance, tvHomeListProAmount, tvHomeListProMinute, tvHomeListProName;
        private RatingBar rtHomeListProRating;
        private TextView ivOnLineOffline;
        private String distanceUnitKm, distanceUnitMiles, currencySymbol;
        private RecyclerView rvImageScroll;
        LinearLayout llHomeListAdaptr;
        RelativeLayout rlHomeListItem;
        CardView cv_item;
        private ImageView iv_fav;

        private ViewHoldr(View view) {
            super(view);
            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            // The unit labels are read from resources once per holder, so binding can pick between
            // them without a lookup.
            distanceUnitKm = mContext.getString(R.string.distanceKm);
            distanceUnitMiles = mContext.getString(R.string.distanceMiles);
            cv_item = view.findViewById(R.id.cv_item);
            tvHomeListProDistance = view.findViewById(R.id.tvHomeListProDistance);
            tvHomeListProAmount = view.findViewById(R.id.tvHomeListProAmount);
            tvHomeListProMinute = view.findViewById(R.id.tvHomeListProMinute);
            rtHomeListProRating = view.findViewById(R.id.rtHomeListProRating);
            llHomeListAdaptr = view.findViewById(R.id.llHomeListAdaptr);
            tvHomeListProName = view.findViewById(R.id.tvHomeListProName);
            ivOnLineOffline = view.findViewById(R.id.ivOnLineOffline);
            rvImageScroll = view.findViewById(R.id.rvImageScroll);
            iv_fav = view.findViewById(R.id.iv_fav);
            rlHomeListItem = view.findViewById(R.id.rlHomeListItem);

            // A horizontal layout with a PagerSnapHelper makes the image strip swipe one image at
            // a time.
            rvImageScroll.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            SnapHelper snapHelper = new PagerSnapHelper();
            snapHelper.attachToRecyclerView(rvImageScroll);
            ivOnLineOffline.setTypeface(appTypeface.getMontserratReg());
            tvHomeListProDistance.setTypeface(appTypeface.getHind_regular());
            tvHomeListProAmount.setTypeface(appTypeface.getHind_semiBold());
            tvHomeListProMinute.setTypeface(appTypeface.getHind_regular());
            tvHomeListProName.setTypeface(appTypeface.getHind_semiBold());
            // Indicator mode makes the rating bar display only.
            rtHomeListProRating.setIsIndicator(true);
            // Taps on the details area and on the image strip both open the provider.
            llHomeListAdaptr.setOnClickListener(this);
            rvImageScroll.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // A tap during a layout change, such as a provider list refresh, gets -1 and is
            // ignored rather than indexing finalArray with it.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) return;
            hInterface.onBookLatLng();
            // The unit is worked out again here from the tapped provider, because the static set
            // during binding may reflect a different row.
            if (finalArray.get(getAdapterPosition()).getDistanceMatrix() == 0) {
                VariableConstant.distanceUnit = mContext.getString(R.string.distanceKm);
            } else {
                VariableConstant.distanceUnit = mContext.getString(R.string.distanceMiles);
            }
            String distance = finalArray.get(getAdapterPosition()).getDistance() + " " + VariableConstant.distanceUnit;
            Intent intent = new Intent(mContext, ProviderDetails.class);
            intent.putExtra("PROVIDERID", finalArray.get(getAdapterPosition()).getId());
            intent.putExtra("IMAGEURL", finalArray.get(getAdapterPosition()).getImage());
            intent.putExtra("distance", distance);
            // startActivity followed by overridePendingTransition on the same activity gives the
            // slide-up entry animation.
            mContext.startActivity(intent);
            mActivity.overridePendingTransition(R.anim.slide_in_up, R.anim.stay_still);
        }
    }

    /**
     * Header row holding only the section title text.
     */
    private class ViewHoldrHeader extends RecyclerView.ViewHolder {
        private TextView tvHeader;

        private ViewHoldrHeader(View view) {
            super(view);
            AppTypeface appTypeface = AppTypeface.getInstance(mContext);
            tvHeader = view.findViewById(R.id.tv_availableHeader);
            tvHeader.setTypeface(appTypeface.getHind_regular());
        }
    }
}
