/*
 * Binds the bottom sheet's views by id from an inflated view tree and routes taps on its cancel
 * and done labels to clickEvent. The constructor must run on the UI thread against a tree that
 * holds all four ids. unbind reverses this once, nulling the view fields and removing the click
 * listeners.
 */
package com.ralritix.main.special_requirements_bottomsheet;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralritix.R;

public class SpecialRequirementBottomSheet_ViewBinding implements Unbinder {
    private SpecialRequirementBottomSheet target;

    private View cancelClickView;
    private View doneClickView;

    @UiThread
    public SpecialRequirementBottomSheet_ViewBinding(SpecialRequirementBottomSheet target, View source) {
        this.target = target;

        View view;
        // The view is assigned inside the expression so the same view can be kept for unbinding
        // and given a listener; findRequiredView throws with the quoted description if the id is
        // missing from the layout.
        target.tv_special_req_cancel = Utils.castView(view = Utils.findRequiredView
            (source, R.id.tv_special_req_cancel, "field 'tv_special_req_cancel' and method 'clickEvent'"),
            R.id.tv_special_req_cancel, "field 'tv_special_req_cancel'", TextView.class);
        cancelClickView = view;
        // The debouncing listener ignores further clicks until its posted reset runs, so a quick
        // double tap reaches clickEvent only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.tv_special_req_title = Utils.findRequiredViewAsType(source, R.id.tv_special_req_title, "field 'tv_special_req_title'", TextView.class);
        target.tv_special_req_done = Utils.castView(view = Utils.findRequiredView
            (source, R.id.tv_special_req_done, "field 'tv_special_req_done' and method 'clickEvent'"),
            R.id.tv_special_req_done, "field 'tv_special_req_done'", TextView.class);
        doneClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEvent(p0);
            }
        });
        target.rv_special_req_list = Utils.findRequiredViewAsType(source, R.id.rv_special_req_list, "field 'rv_special_req_list'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SpecialRequirementBottomSheet target = this.target;
        // The target is nulled before the fields are cleared, so a second unbind trips this check
        // and throws instead of touching null views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_special_req_cancel = null;
        target.tv_special_req_title = null;
        target.tv_special_req_done = null;
        target.rv_special_req_list = null;

        // The listeners hold a reference to the target, so removing them lets the sheet be
        // collected after unbinding.
        cancelClickView.setOnClickListener(null);
        cancelClickView = null;
        doneClickView.setOnClickListener(null);
        doneClickView = null;
    }
}
