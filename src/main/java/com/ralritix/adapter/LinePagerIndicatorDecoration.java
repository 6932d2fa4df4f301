/*
 * Paints a page indicator over a horizontal RecyclerView. getItemOffsets reserves a strip of
 * height pixels below each item. onDrawOver then draws one line per adapter item, centred across
 * the parent's width in that strip, with the first visible position drawn brighter.
 */
package com.ralritix.adapter;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws one short line per item, centred along the bottom of a horizontal list, with the line of
 * the first visible item highlighted.
 */
public class LinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read from the system display metrics once, for the whole class; 1 dp becomes DP pixels (for
     * example 3.0 on an xxhdpi screen), and the sizes below are dp values multiplied by it.
     */
    private static final float DP = Resources.getSystem().getDisplayMetrics().density;
    private final float lineLength = 16 * DP, gap = 4 * DP, height = 16 * DP;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LinePagerIndicatorDecoration() {
        paint.setStrokeWidth(2 * DP);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int count = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // A list with one item or none gets no indicator.
        if (count < 2) return;
        // The total width is count lines plus count − 1 gaps. For example, 3 items at density 1
        // take 3*16 + 2*4 = 56 px, so on a 360 px wide list the first line starts at (360 − 56) /
        // 2 = 152.
        float start = (parent.getWidth() - (lineLength * count + gap * (count - 1))) / 2f;
        float y = parent.getHeight() - height / 2f;
        // This cast assumes a LinearLayoutManager. When nothing is visible the position is
        // NO_POSITION (−1), so no line is highlighted.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        for (int i = 0; i < count; i++) {
            // 0x66FFFFFF is white with alpha 0x66, about 40% opacity; the active line is opaque
            // white.
            paint.setColor(i == active ? Color.WHITE : 0x66FFFFFF);
            float x = start + i * (lineLength + gap);
            c.drawLine(x, y, x + lineLength, y, paint);
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Every item gets height pixels of bottom space, and the lines are drawn centred in that
        // strip, at parent height minus height/2.
        outRect.bottom = (int) height;
    }
}
