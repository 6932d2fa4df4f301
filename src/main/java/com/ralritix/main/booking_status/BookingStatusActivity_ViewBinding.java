/*
 * Binds the booking status screen's views to the activity's fields and sends clicks on seven of
 * them to one onClick method. Those views cover request retry, progress, driver and vehicle,
 * addresses, payment and wallet, fare estimate and bottom navigation. The constructor looks up
 * every id in a fixed sequence and throws at the first one that is missing or has the wrong class.
 * It keeps the seven clickable views privately so that unbind can remove their listeners. unbind
 * nulls every field that was set and may be called only once.
 */
package com.ralritix.main.booking_status;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.ralritix.R;
import com.ralritix.utilities.ShimmerLayout;

public class BookingStatusActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null and treats null as the
   * already-cleared marker.
   */
  private BookingStatusActivity target;

  /**
   * This field and the six View fields after it exist only so unbind can remove click listeners;
   * fareView has no matching field on the activity.
   */
  private View rlRequestingRetryView;

  private View tvCancelBookingView;

  private View ivLiveTrackingDriverPicView;

  private View tvGetFareEstimateLabelView;

  private View tvDropAddressChangeView;

  private View llFareEstimateView;

  private View fareView;

  public BookingStatusActivity_ViewBinding(BookingStatusActivity target) {
    // Uses the window's decor view as the root, so setContentView must already have run or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if the layout lacks an id or holds a view of another class,
   * IllegalStateException is thrown with the quoted description, for example field 'driver_name'.
   */
  public BookingStatusActivity_ViewBinding(final BookingStatusActivity target, View source) {
    this.target = target;

    View view;
    // The view at shimmer_bottom_sheet must be a ShimmerLayout or a subclass, or the typed lookup
    // throws.
    target.shimmerBottomSheet = Utils.findRequiredViewAsType(source, R.id.shimmer_bottom_sheet, "field 'shimmerBottomSheet'", ShimmerLayout.class);
    // Each clickable view follows the same steps: find the raw view, cast-check it into the field,
    // remember it for unbind, then attach a listener that forwards to onClick.
    view = Utils.findRequiredView(source, R.id.rl_requesting_retry, "field 'rl_requesting_retry' and method 'onClick'");
    target.rl_requesting_retry = Utils.castView(view, R.id.rl_requesting_retry, "field 'rl_requesting_retry'", RelativeLayout.class);
    rlRequestingRetryView = view;
    // The debouncing listener ignores a click that comes before the previous one is released, so a
    // quick double tap on retry triggers onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_requesting_retry_title = Utils.findRequiredViewAsType(source, R.id.tv_requesting_retry_title, "field 'tv_requesting_retry_title'", TextView.class);
    target.tv_requesting_retry_btn = Utils.findRequiredViewAsType(source, R.id.tv_requesting_retry_btn, "field 'tv_requesting_retry_btn'", TextView.class);
    target.ll_cancel_book_btn_row = Utils.findRequiredViewAsType(source, R.id.ll_cancel_book_btn_row, "field 'll_cancel_book_btn_row'", LinearLayout.class);
    target.map_custom_marker = Utils.findRequiredViewAsType(source, R.id.map_custom_marker, "field 'map_custom_marker'", ImageView.class);
    target.ll_request_wave_animation = Utils.findRequiredViewAsType(source, R.id.ll_request_wave_animation, "field 'll_request_wave_animation'", LinearLayout.class);
    target.bookProgressBar = Utils.findRequiredViewAsType(source, R.id.bookProgressBar, "field 'bookProgressBar'", ProgressBar.class);
    target.statusProgressBar = Utils.findRequiredViewAsType(source, R.id.statusProgressBar, "field 'statusProgressBar'", ProgressBar.class);
    // Cancel booking shares onClick with six other views, so onClick has to branch on
    // clickedView's id, and a new clickable view bound here needs a branch there too.
    view = Utils.findRequiredView(source, R.id.tv_cancel_booking, "field 'tv_cancel_booking' and method 'onClick'");
    target.tv_cancel_booking = Utils.castView(view, R.id.tv_cancel_booking, "field 'tv_cancel_booking'", TextView.class);
    tvCancelBookingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // This icon is checked against AppCompatImageView, a narrower class than the other image
    // fields, so the view at this id must be an AppCompatImageView or a subclass.
    target.iv_requesting_tick_icon = Utils.findRequiredViewAsType(source, R.id.iv_requesting_tick_icon, "field 'iv_requesting_tick_icon'", AppCompatImageView.class);
    target.tv_requesting_tick_status = Utils.findRequiredViewAsType(source, R.id.tv_requesting_tick_status, "field 'tv_requesting_tick_status'", TextView.class);
    target.rl_requesting_tick = Utils.findRequiredViewAsType(source, R.id.rl_requesting_tick, "field 'rl_requesting_tick'", RelativeLayout.class);
    // The driver picture is clickable as well and forwards to the shared onClick.
    view = Utils.findRequiredView(source, R.id.iv_live_tracking_driver_pic, "field 'iv_live_tracking_driver_pic' and method 'onClick'");
    target.iv_live_tracking_driver_pic = Utils.castView(view, R.id.iv_live_tracking_driver_pic, "field 'iv_live_tracking_driver_pic'", ImageView.class);
    ivLiveTrackingDriverPicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.iv_vehicle_details = Utils.findRequiredViewAsType(source, R.id.iv_vehicle_details, "field 'iv_vehicle_details'", ImageView.class);
    target.driver_name = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driver_name'", TextView.class);
    target.driver_rating = Utils.findRequiredViewAsType(source, R.id.driver_rating, "field 'driver_rating'", TextView.class);
    target.tv_vehicle_category = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_category, "field 'tv_vehicle_category'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // The RecyclerView is only stored here; this class sets no adapter or layout manager on it.
    target.rvDependents = Utils.findRequiredViewAsType(source, R.id.rvDependents, "field 'rvDependents'", RecyclerView.class);
    target.booked_bottom_sheet = Utils.findRequiredViewAsType(source, R.id.booked_bottom_sheet, "field 'booked_bottom_sheet'", NestedScrollView.class);
    target.tvBookingId = Utils.findRequiredViewAsType(source, R.id.tvBookingId, "field 'tvBookingId'", TextView.class);
    target.tvbookingStatus = Utils.findRequiredViewAsType(source, R.id.tvbookingStatus, "field 'tvbookingStatus'", TextView.class);
    target.tv_pick_address = Utils.findRequiredViewAsType(source, R.id.tv_pick_address, "field 'tv_pick_address'", TextView.class);
    target.tv_drop_address = Utils.findRequiredViewAsType(source, R.id.tv_drop_address, "field 'tv_drop_address'", TextView.class);
    target.tvPaymentMethod = Utils.findRequiredViewAsType(source, R.id.tvPaymentMethod, "field 'tvPaymentMethod'", TextView.class);
    target.ivCompleteCardLogo = Utils.findRequiredViewAsType(source, R.id.ivCompleteCardLogo, "field 'ivCompleteCardLogo'", ImageView.class);
    target.tvCompleteCard = Utils.findRequiredViewAsType(source, R.id.tvCompleteCard, "field 'tvCompleteCard'", TextView.class);
    target.tvRemainingAmt = Utils.findRequiredViewAsType(source, R.id.tvRemainingAmt, "field 'tvRemainingAmt'", TextView.class);
    target.iv_contacts = Utils.findRequiredViewAsType(source, R.id.iv_contacts, "field 'iv_contacts'", ImageView.class);
    target.rlWalletLayout = Utils.findRequiredViewAsType(source, R.id.rlWalletLayout, "field 'rlWalletLayout'", RelativeLayout.class);
    target.ivWalletLogo = Utils.findRequiredViewAsType(source, R.id.ivWalletLogo, "field 'ivWalletLogo'", ImageView.class);
    target.tvWallet = Utils.findRequiredViewAsType(source, R.id.tvWallet, "field 'tvWallet'", TextView.class);
    target.tvWalletAmt = Utils.findRequiredViewAsType(source, R.id.tvWalletAmt, "field 'tvWalletAmt'", TextView.class);
    target.no_drop_added = Utils.findRequiredViewAsType(source, R.id.no_drop_added, "field 'no_drop_added'", TextView.class);
    // The fare estimate label and ll_fare_estimate further down both forward to onClick, so either
    // tap reaches the same handler with a different clickedView.
    view = Utils.findRequiredView(source, R.id.tv_getFareEstimate_label, "field 'tv_getFareEstimate_label' and method 'onClick'");
    target.tv_getFareEstimate_label = Utils.castView(view, R.id.tv_getFareEstimate_label, "field 'tv_getFareEstimate_label'", TextView.class);
    tvGetFareEstimateLabelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The change-drop-address view is the fifth of the seven clickable views.
    view = Utils.findRequiredView(source, R.id.tv_drop_address_change, "field 'tv_drop_address_change' and method 'onClick'");
    target.tv_drop_address_change = Utils.castView(view, R.id.tv_drop_address_change, "field 'tv_drop_address_change'", TextView.class);
    tvDropAddressChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.ll_pickup_time = Utils.findRequiredViewAsType(source, R.id.ll_pickup_time, "field 'll_pickup_time'", LinearLayout.class);
    target.tv_pickup_time = Utils.findRequiredViewAsType(source, R.id.tv_pickup_time, "field 'tv_pickup_time'", TextView.class);
    target.pickup_time = Utils.findRequiredViewAsType(source, R.id.pickup_time, "field 'pickup_time'", TextView.class);
    target.tv_pick_up = Utils.findRequiredViewAsType(source, R.id.tv_pick_up, "field 'tv_pick_up'", TextView.class);
    target.tv_drop = Utils.findRequiredViewAsType(source, R.id.tv_drop, "field 'tv_drop'", TextView.class);
    target.tvSelectDependent = Utils.findRequiredViewAsType(source, R.id.tvSelectDependent, "field 'tvSelectDependent'", TextView.class);
    target.rlDependentSelect = Utils.findRequiredViewAsType(source, R.id.rlDependentSelect, "field 'rlDependentSelect'", RelativeLayout.class);
    // LinearLayout is the expected class here, so replacing this row with another container type
    // in the layout makes the cast fail.
    view = Utils.findRequiredView(source, R.id.ll_fare_estimate, "field 'll_fare_estimate' and method 'onClick'");
    target.ll_fare_estimate = Utils.castView(view, R.id.ll_fare_estimate, "field 'll_fare_estimate'", LinearLayout.class);
    llFareEstimateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.pb_progress_api = Utils.findRequiredViewAsType(source, R.id.pb_progress_api, "field 'pb_progress_api'", ProgressBar.class);
    // The bottom navigation view comes from the Material library and is stored without any
    // listener attached in this class.
    target.bnv_bottomNavi = Utils.findRequiredViewAsType(source, R.id.bnv_bottomNavi, "field 'bnv_bottomNavi'", BottomNavigationView.class);
    target.tv_vehicle_details = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_details, "field 'tv_vehicle_details'", TextView.class);
    target.tv_vehicle_Seats = Utils.findRequiredViewAsType(source, R.id.tv_vehicle_Seats, "field 'tv_vehicle_Seats'", TextView.class);
    target.iv_requesting_vehicle_pic = Utils.findRequiredViewAsType(source, R.id.iv_requesting_vehicle_pic, "field 'iv_requesting_vehicle_pic'", ImageView.class);
    // The fare view is bound only for its click: the description names no field, nothing is stored
    // on the activity, and unbind only detaches its listener.
    view = Utils.findRequiredView(source, R.id.fare, "method 'onClick'");
    fareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Copying target to a local and then nulling the field means a second unbind throws
    // IllegalStateException rather than clearing twice.
    BookingStatusActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field the constructor set, in the same sequence, so the activity stops holding
    // views; any later use of these fields in the activity meets null.
    target.shimmerBottomSheet = null;
    target.rl_requesting_retry = null;
    target.tv_requesting_retry_title = null;
    target.tv_requesting_retry_btn = null;
    target.ll_cancel_book_btn_row = null;
    target.map_custom_marker = null;
    target.ll_request_wave_animation = null;
    target.bookProgressBar = null;
    target.statusProgressBar = null;
    target.tv_cancel_booking = null;
    target.iv_requesting_tick_icon = null;
    target.tv_requesting_tick_status = null;
    target.rl_requesting_tick = null;
    target.iv_live_tracking_driver_pic = null;
    target.iv_vehicle_details = null;
    target.driver_name = null;
    target.driver_rating = null;
    target.tv_vehicle_category = null;
    target.tv_share = null;
    target.tv_cancel = null;
    target.rvDependents = null;
    target.booked_bottom_sheet = null;
    target.tvBookingId = null;
    target.tvbookingStatus = null;
    target.tv_pick_address = null;
    target.tv_drop_address = null;
    target.tvPaymentMethod = null;
    target.ivCompleteCardLogo = null;
    target.tvCompleteCard = null;
    target.tvRemainingAmt = null;
    target.iv_contacts = null;
    target.rlWalletLayout = null;
    target.ivWalletLogo = null;
    target.tvWallet = null;
    target.tvWalletAmt = null;
    target.no_drop_added = null;
    target.tv_getFareEstimate_label = null;
    target.tv_drop_address_change = null;
    target.ll_pickup_time = null;
    target.tv_pickup_time = null;
    target.pickup_time = null;
    target.tv_pick_up = null;
    target.tv_drop = null;
    target.tvSelectDependent = null;
    target.rlDependentSelect = null;
    target.ll_fare_estimate = null;
    target.pb_progress_api = null;
    target.bnv_bottomNavi = null;
    target.tv_vehicle_details = null;
    target.tv_vehicle_Seats = null;
    target.iv_requesting_vehicle_pic = null;

    // Removes the seven listeners and drops the stored views, which ends the link from each view
    // through its anonymous listener to the captured activity.
    rlRequestingRetryView.setOnClickListener(null);
    rlRequestingRetryView = null;
    tvCancelBookingView.setOnClickListener(null);
    tvCancelBookingView = null;
    ivLiveTrackingDriverPicView.setOnClickListener(null);
    ivLiveTrackingDriverPicView = null;
    tvGetFareEstimateLabelView.setOnClickListener(null);
    tvGetFareEstimateLabelView = null;
    tvDropAddressChangeView.setOnClickListener(null);
    tvDropAddressChangeView = null;
    llFareEstimateView.setOnClickListener(null);
    llFareEstimateView = null;
    fareView.setOnClickListener(null);
    fareView = null;
  }
}
