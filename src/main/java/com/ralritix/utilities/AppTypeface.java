/*
 * Holds one set of six Typeface objects shared by the whole app. The first getInstance call reads
 * all six font files from the assets, and each later call returns that same object, so the fonts
 * are decoded once per process. Callers such as BitmapCustomMarker take a Typeface from a getter
 * and apply it to a paint or a view.
 */
package com.ralritix.utilities;

import android.content.Context;
import android.graphics.Typeface;

/**
 * The app's fonts, loaded once from the assets named in VariableConstant. The "Hind" getter names
 * are historical: each returns the font of the same weight (medium is the ExtraLight file).
 */
public class AppTypeface {

    /**
     * The shared instance, which stays null until the first getInstance call.
     */
    private static AppTypeface appTypeface;

    private final Typeface hind_regular;
    private final Typeface hind_semiBold;
    private final Typeface hind_bold;
    private final Typeface hind_light;
    private final Typeface hind_medium;
    private final Typeface montserratReg;

    /**
     * Every font is read here up front, so all the loading cost falls on the first getInstance
     * call and the getters only return fields.
     */
    private AppTypeface(Context context) {
        hind_regular = Typeface.createFromAsset(context.getAssets(), VariableConstant.regularfont);
        hind_semiBold = Typeface.createFromAsset(context.getAssets(), VariableConstant.semiBoldFont);
        hind_bold = Typeface.createFromAsset(context.getAssets(), VariableConstant.boldFont);
        hind_light = Typeface.createFromAsset(context.getAssets(), VariableConstant.lightfont);
        hind_medium = Typeface.createFromAsset(context.getAssets(), VariableConstant.mediumFont);
        montserratReg = Typeface.createFromAsset(context.getAssets(), VariableConstant.montserratRegular);
    }

    public static AppTypeface getInstance(Context context) {
        if (appTypeface == null) {
            // Only the assets are read from the context, and the instance keeps no reference to
            // it.
            appTypeface = new AppTypeface(context.getApplicationContext());
        }
        return appTypeface;
    }

    public Typeface getHind_regular() {
        return hind_regular;
    }

    public Typeface getHind_semiBold() {
        return hind_semiBold;
    }

    public Typeface getHind_bold() {
        return hind_bold;
    }

    public Typeface getHind_light() {
        return hind_light;
    }

    public Typeface getHind_medium() {
        return hind_medium;
    }

    public Typeface getMontserratReg() {
        return montserratReg;
    }
}
