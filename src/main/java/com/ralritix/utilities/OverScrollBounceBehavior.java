package com.ralritix.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Gives scrolling content a bounce. While the scrolling target is past its edge, unconsumed
 * vertical scroll accumulates in mOverScrollY and shifts each child of the target by that amount.
 * When the nested scroll stops, every child animates back to its resting place. The offset starts
 * from zero at each new nested scroll.
 */
public class OverScrollBounceBehavior extends CoordinatorLayout.Behavior<View> {

    private int mOverScrollY;

    public OverScrollBounceBehavior() {
    }

    public OverScrollBounceBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, View child, View directTargetChild, View target, int nestedScrollAxes) {
        // Accepts every nested scroll on either axis and starts the offset from zero.
        mOverScrollY = 0;
        return true;
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
        // Zero means the target absorbed the whole scroll.
        if (dyUnconsumed == 0) {
            // ignore if no scroll is left over, i.e. the target's bounds are not reached yet
            return;
        }
        // Pulling past the top gives negative dyUnconsumed. For example, -30 then -20 makes the
        // offset 30 and then 50, moving the children down 50 px.
        mOverScrollY -= dyUnconsumed;  // record scroll amount
        // The scrolling target must be a ViewGroup, or this cast throws ClassCastException.
        ViewGroup vg = (ViewGroup) target;
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            vg.getChildAt(i).setTranslationY(mOverScrollY);
        }
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, View child, View target) {
        // clear translation of the views
        ViewGroup vg = (ViewGroup) target;
        int childCount = vg.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Animates each child back to zero translation, while mOverScrollY keeps its value
            // until the next start resets it.
            ViewCompat.animate(vg.getChildAt(i)).translationY(0f).start();  // reset translationY in animation
        }
    }

}
