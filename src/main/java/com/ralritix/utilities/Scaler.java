package com.ralritix.utilities;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size relative to a 320 x 480 baseline: [0] is the width factor, [1] the height factor.
 * Sizes designed for the baseline are multiplied by these.
 */
public class Scaler {

    public static double[] getScalingFactor(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // A 1080 x 1920 screen gives [3.375, 4.0].
        return new double[]{metrics.widthPixels / 320.0, metrics.heightPixels / 480.0};
    }
}
