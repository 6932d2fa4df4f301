/*
 * Draws an animated ripple. A repeating ValueAnimator sweeps progress from 0 to 1, and each update
 * stores it and invalidates. draw then turns that one value into three evenly offset circles.
 * Nothing appears until startAnimation runs, because draw paints nothing while no animator exists;
 * stopAnimation cancels it, resets progress and redraws blank.
 */
package com.ralritix.utilities;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * "Searching" ripple behind the request screen: circles of the given colour grow from the centre
 * to the given radius (in dp, times the density) and fade out, three waves at a time, one cycle
 * per 2.5 s while the animation runs.
 */
public class WaveDrawable extends Drawable {

    private static final int WAVES = 3;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int color;
    private final float radius;
    private Interpolator waveInterpolator = new LinearInterpolator();
    private ValueAnimator animator;
    private float progress;
    private int alpha = 255;

    public WaveDrawable(int color, int radius, float density) {
        this.color = color;
        // Converted to pixels once here, e.g. radius 100 at density 2 gives circles up to 200 px.
        this.radius = radius * density;
        paint.setStyle(Paint.Style.FILL);
    }

    public void setWaveInterpolator(Interpolator interpolator) {
        waveInterpolator = interpolator;
    }

    public void startAnimation() {
        // Cancels any running animator first, so calling this twice never leaves two animators
        // updating progress.
        stopAnimation();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2500);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The interpolator is read only here, so setWaveInterpolator changes a running animation
        // only after the next startAnimation.
        animator.setInterpolator(waveInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidateSelf();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        progress = 0;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        if (animator == null) return;
        Rect bounds = getBounds();
        for (int i = 0; i < WAVES; i++) {
            // Offsets each wave by a third of a cycle and wraps it into 0..1, e.g. progress 0.5
            // gives waves 0.5, 0.833 and 0.167.
            float wave = (progress + (float) i / WAVES) % 1f;
            paint.setColor(color);
            // setAlpha overrides the alpha that setColor set, so the colour's own alpha is folded
            // in here, e.g. wave 0.5 with both alphas 255 gives 127.
            paint.setAlpha((int) ((1f - wave) * Color.alpha(color) * alpha / 255f));
            canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), wave * radius, paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
