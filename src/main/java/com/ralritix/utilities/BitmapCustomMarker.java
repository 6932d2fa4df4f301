/*
 * Draws the marker at the screen's density. Every size is given in dp and multiplied by the
 * display density, so the label and the dot look the same on any screen. Each createBitmap call
 * builds a new bitmap, and the text uses the shared semi-bold font.
 */
package com.ralritix.utilities;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Map marker icon of the provider during a live booking: the ETA text in a white rounded label,
 * with a dot under it at the provider's position. An empty ETA gives the dot alone.
 */
public class BitmapCustomMarker {

    private final Activity mActivity;
    private final String eta;

    public BitmapCustomMarker(Activity activity, String eta) {
        mActivity = activity;
        // Null is treated as an empty ETA, so createBitmap then draws only the dot.
        this.eta = eta == null ? "" : eta;
    }

    public Bitmap createBitmap() {
        float density = mActivity.getResources().getDisplayMetrics().density;
        Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        textPaint.setTypeface(AppTypeface.getInstance(mActivity).getHind_semiBold());
        float padding = 6 * density, dot = 7 * density;
        // With density 2 and text 40 px wide, padding is 12 px and the label is 40 + 24 = 64 px
        // wide. With no ETA, both label sizes are 0.
        float labelWidth = eta.isEmpty() ? 0 : textPaint.measureText(eta) + 2 * padding;
        float labelHeight = eta.isEmpty() ? 0 : textPaint.descent() - textPaint.ascent() + 2 * padding;
        // The bitmap is as wide as the label or the dot's diameter, whichever is larger, and the
        // dot is centred across that width.
        int width = (int) Math.ceil(Math.max(labelWidth, 2 * dot));
        // The height stacks the label, one padding gap and the dot's diameter. The gap is dropped
        // when there is no label, which leaves a square of 2*dot.
        int height = (int) Math.ceil(labelHeight + 2 * dot + (eta.isEmpty() ? 0 : padding));

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (!eta.isEmpty()) {
            paint.setColor(Color.WHITE);
            canvas.drawRoundRect(new RectF(0, 0, labelWidth, labelHeight), padding, padding, paint);
            // The baseline sits at padding minus ascent, and ascent is negative, so the top of the
            // text lands one padding below the top of the label.
            canvas.drawText(eta, padding, padding - textPaint.ascent(), textPaint);
        }
        paint.setColor(Color.DKGRAY);
        // The dot's centre is one radius above the bottom edge, so the circle touches the bottom
        // of the bitmap.
        canvas.drawCircle(width / 2f, height - dot, dot, paint);
        return bitmap;
    }
}
