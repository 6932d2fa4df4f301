package com.ralritix.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal list spacing: every item but the last gets the given gap on its right.
 */
public class HorizontalCatItemDecorator extends RecyclerView.ItemDecoration {

    private final int space;

    public HorizontalCatItemDecorator(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // NO_POSITION (-1) is also below count - 1, so an item being removed still gets the gap.
        if (parent.getAdapter() != null && position < parent.getAdapter().getItemCount() - 1)
            outRect.right = space;
    }
}
