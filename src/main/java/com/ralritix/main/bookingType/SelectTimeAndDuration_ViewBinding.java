/*
 * Binds the views of a SelectTimeAndDuration screen to its fields and wires its click handling,
 * then undoes both on unbind. The constructor looks up each required id in the source hierarchy
 * and stores the view on the target. It also keeps the two clickable views privately so that
 * unbind can detach their listeners. Construction must come before unbind, and unbind may run only
 * once.
 */
package com.ralritix.main.bookingType;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.gridlayout.widget.GridLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritix.R;

public class SelectTimeAndDuration_ViewBinding implements Unbinder {
  private SelectTimeAndDuration target;

  private View tvDoneView;

  private View glRepTimeGridView;

  /**
   * Uses the window's decor view as the root, so the activity's content view must already be set
   * or every required lookup fails.
   */
  public SelectTimeAndDuration_ViewBinding(SelectTimeAndDuration target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each required lookup throws IllegalStateException, quoting its description text, when the id
   * is absent or the view has another class, so a layout missing any of these ids fails here
   * rather than later.
   */
  public SelectTimeAndDuration_ViewBinding(final SelectTimeAndDuration target, View source) {
    this.target = target;

    View view;
    target.toolBarDuration = Utils.findRequiredViewAsType(source, R.id.toolBarDuration, "field 'toolBarDuration'", Toolbar.class);
    target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvDone, "field 'tvDone' and method 'onDoneClick'");
    target.tvDone = Utils.castView(view, R.id.tvDone, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    // The debouncing listener ignores a click that arrives before the previous one is released, so
    // a rapid double tap reaches onDoneClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClick(clickedView);
      }
    });
    // The grid is wired to the same onDoneClick handler as tvDone, so that handler receives either
    // view and must use clickedView if it needs to tell them apart.
    view = Utils.findRequiredView(source, R.id.glRepTimeGrid, "field 'glRepTimeGrid' and method 'onDoneClick'");
    target.glRepTimeGrid = Utils.castView(view, R.id.glRepTimeGrid, "field 'glRepTimeGrid'", GridLayout.class);
    glRepTimeGridView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onDoneClick(clickedView);
      }
    });
    target.tvRepSelTime = Utils.findRequiredViewAsType(source, R.id.tvRepSelTime, "field 'tvRepSelTime'", TextView.class);
    target.tvRepTime = Utils.findRequiredViewAsType(source, R.id.tvRepTime, "field 'tvRepTime'", TextView.class);
    target.tvTimeDurationInfo = Utils.findRequiredViewAsType(source, R.id.tvTimeDurationInfo, "field 'tvTimeDurationInfo'", TextView.class);
    target.llMainDuration = Utils.findRequiredViewAsType(source, R.id.llMainDuration, "field 'llMainDuration'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectTimeAndDuration target = this.target;
    // Nulling this.target right after the check makes a second unbind call throw instead of
    // touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBarDuration = null;
    target.tv_center = null;
    target.tvDone = null;
    target.glRepTimeGrid = null;
    target.tvRepSelTime = null;
    target.tvRepTime = null;
    target.tvTimeDurationInfo = null;
    target.llMainDuration = null;

    // Removing the listeners drops the views' references to the anonymous listeners, which capture
    // the activity through target.
    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    glRepTimeGridView.setOnClickListener(null);
    glRepTimeGridView = null;
  }
}
