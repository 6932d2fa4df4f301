/*
 * Keeps its own currentPage in step with the ViewPager. It registers itself as the pager's page
 * change listener, redraws when a page is selected, and forwards every pager callback to an
 * optional outside listener. setViewPager must be called before setCurrentItem, because
 * setCurrentItem drives the pager directly. The number of dots is read from the pager's adapter at
 * each draw.
 */
package com.ralritix.utilities;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, the current page's dot filled.
 */
public class CirclePageIndicator extends View implements PageIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Null until setViewPager is called; until then onDraw draws no dots.
     */
    private ViewPager viewPager;
    /**
     * Optional listener that receives the pager callbacks passed through; it may stay null.
     */
    private ViewPager.OnPageChangeListener listener;
    private int currentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Starts on the page the pager is already showing.
        setViewPager(view, view.getCurrentItem());
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        // When the page actually changes, moving the pager also fires onPageSelected, which sets
        // the same currentPage.
        viewPager.setCurrentItem(item);
        currentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        // Each dot's radius is a quarter of the view height, and dot centres are 4 radii apart.
        float radius = getHeight() / 4f;
        // Example: height 40, width 200 and 3 pages give radius 10 and a span of (12 - 1) * 10 =
        // 110. The first centre is at (200 - 110) / 2 + 10 = 55, and the next two are at 95 and
        // 135.
        float start = (getWidth() - (count * 4 - 1) * radius) / 2 + radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == currentPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * 4 * radius, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (listener != null) {
            listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // A page change driven by the pager updates the filled dot here, before the outside
        // listener hears about it.
        currentPage = position;
        invalidate();
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (listener != null) {
            listener.onPageScrollStateChanged(state);
        }
    }
}
