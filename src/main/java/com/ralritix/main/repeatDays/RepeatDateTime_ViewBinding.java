/*
 * Connects RepeatDateTime's fields to views found under a root view by id. Each lookup requires
 * the view to exist and casts it to the field's type. Four of the text views also get a click
 * listener that forwards to target.onClick. unbind undoes this by nulling the target's fields and
 * removing those listeners, and it may run once only.
 */
package com.ralritix.main.repeatDays;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritix.R;

public class RepeatDateTime_ViewBinding implements Unbinder {
  private RepeatDateTime target;

  /**
   * References to the four clickable views are kept here so unbind can remove their listeners
   * after the target's own fields have been cleared.
   */
  private View tvRepeatThisWeekView;

  private View tvRepeatThisMonthView;

  private View tvRepeatCustomDaysView;

  private View tvNextDaysView;

  public RepeatDateTime_ViewBinding(RepeatDateTime target) {
    // Uses the window's decor view as the root, so this only finds the views once the activity's
    // content has been set.
    this(target, target.getWindow().getDecorView());
  }

  public RepeatDateTime_ViewBinding(final RepeatDateTime target, View source) {
    this.target = target;

    View view;
    // The lookup throws when the id is absent; the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.tvRepeatThisWeek, "field 'tvRepeatThisWeek' and method 'onClick'");
    target.tvRepeatThisWeek = Utils.castView(view, R.id.tvRepeatThisWeek, "field 'tvRepeatThisWeek'", TextView.class);
    tvRepeatThisWeekView = view;
    // The debouncing listener drops a repeat tap that comes before the earlier one has been
    // handled; all four clickable views share the single onClick on the target, which must tell
    // them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRepeatThisMonth, "field 'tvRepeatThisMonth' and method 'onClick'");
    target.tvRepeatThisMonth = Utils.castView(view, R.id.tvRepeatThisMonth, "field 'tvRepeatThisMonth'", TextView.class);
    tvRepeatThisMonthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvRepeatCustomDays, "field 'tvRepeatCustomDays' and method 'onClick'");
    target.tvRepeatCustomDays = Utils.castView(view, R.id.tvRepeatCustomDays, "field 'tvRepeatCustomDays'", TextView.class);
    tvRepeatCustomDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvNextDays, "field 'tvNextDays' and method 'onClick'");
    target.tvNextDays = Utils.castView(view, R.id.tvNextDays, "field 'tvNextDays'", TextView.class);
    tvNextDaysView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views only need lookup and cast, with no listener, so no view reference is kept
    // for them.
    target.tvSelectedDatesToEnd = Utils.findRequiredViewAsType(source, R.id.tvSelectedDatesToEnd, "field 'tvSelectedDatesToEnd'", TextView.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    target.toolbarRepeatDays = Utils.findRequiredViewAsType(source, R.id.toolbarRepeatDays, "field 'toolbarRepeatDays'", Toolbar.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local variable and the field is nulled before cleanup, so a second
    // unbind call finds null and throws instead of running again.
    RepeatDateTime target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvRepeatThisWeek = null;
    target.tvRepeatThisMonth = null;
    target.tvRepeatCustomDays = null;
    target.tvNextDays = null;
    target.tvSelectedDatesToEnd = null;
    target.tv_center = null;
    target.toolbarRepeatDays = null;

    // Clearing each listener drops the anonymous class's reference to the target, so the views no
    // longer keep the activity reachable.
    tvRepeatThisWeekView.setOnClickListener(null);
    tvRepeatThisWeekView = null;
    tvRepeatThisMonthView.setOnClickListener(null);
    tvRepeatThisMonthView = null;
    tvRepeatCustomDaysView.setOnClickListener(null);
    tvRepeatCustomDaysView = null;
    tvNextDaysView.setOnClickListener(null);
    tvNextDaysView = null;
  }
}
