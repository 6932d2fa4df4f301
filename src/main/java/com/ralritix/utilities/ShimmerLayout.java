/*
 * Draws a translucent white gradient band over the children after they are drawn, moved by a
 * ValueAnimator whose value from -1 to 1 is kept in shimmerOffset and turned into a horizontal
 * shift on each frame. Nothing shows until startShimmerAnimation; stopShimmerAnimation or
 * detaching from the window ends it and redraws without the band.
 */
package com.ralritix.utilities;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * Loading placeholder: while the shimmer runs, a light band sweeps across the children from left
 * to right once every 1.2 s.
 */
public class ShimmerLayout extends FrameLayout {

    private final Paint shimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix shimmerMatrix = new Matrix();
    private ValueAnimator animator;
    private float shimmerOffset;

    public ShimmerLayout(Context context) {
        this(context, null);
    }

    public ShimmerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void startShimmerAnimation() {
        // A second call while running keeps the existing animator instead of starting another.
        if (animator != null) return;
        animator = ValueAnimator.ofFloat(-1f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                shimmerOffset = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopShimmerAnimation() {
        if (animator != null) {
            animator.cancel();
            // dispatchDraw reads a null animator as "no band", and a later start builds a fresh
            // one.
            animator = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Without a running animator, or before layout gives a width, only the children are drawn.
        if (animator == null || getWidth() == 0) return;
        float band = getWidth() / 2f;
        shimmerPaint.setShader(new LinearGradient(0, 0, band, 0,
                new int[]{Color.TRANSPARENT, 0x66FFFFFF, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        // Width 400 gives a band of 200 shifted by offset*400 + 100: at -1 it covers -300..-100
        // (off screen left), at 0 it covers 100..300 (centred), at 1 it covers 500..700 (off
        // screen right).
        shimmerMatrix.setTranslate(shimmerOffset * getWidth() + (getWidth() - band) / 2f, 0);
        shimmerPaint.getShader().setLocalMatrix(shimmerMatrix);
        // CLAMP extends the transparent end colours past the band, so filling the whole view shows
        // only the band.
        canvas.drawRect(0, 0, getWidth(), getHeight(), shimmerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopShimmerAnimation();
        super.onDetachedFromWindow();
    }
}
