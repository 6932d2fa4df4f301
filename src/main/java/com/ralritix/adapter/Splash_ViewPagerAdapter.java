/*
 * Supplies a ViewPager with one page per layout resource in a fixed array. Each page is inflated
 * from its layout, and whichever of the four welcome text pairs it contains get the regular face
 * for body text and the semibold face for the title. The inflated view itself is the page key:
 * instantiateItem adds and returns it, isViewFromObject compares by identity, and destroyItem
 * removes it.
 */
package com.ralritix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.ralritix.R;
import com.ralritix.utilities.AppTypeface;

public class Splash_ViewPagerAdapter extends PagerAdapter {
    private Context mcontext;
    /**
     * Layout resource ids in page order; its length is the page count.
     */
    private int[] layouts;
    AppTypeface appTypeface;

    public Splash_ViewPagerAdapter(Context mcontext, int[] layouts) {
        this.mcontext = mcontext;
        this.layouts = layouts;
        appTypeface = AppTypeface.getInstance(mcontext);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mcontext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(layouts[position], container, false);


        TextView tvWelcome1 = (TextView) view.findViewById(R.id.tvWelcome1);
        TextView tvWelcomeTitle1 = (TextView) view.findViewById(R.id.tvWelcomeTitle1);

        TextView tvWelcome2 = (TextView) view.findViewById(R.id.tvWelcome2);
        TextView tvWelcomeTitle2 = (TextView) view.findViewById(R.id.tvWelcomeTitle2);


        TextView tvWelcome3 = (TextView) view.findViewById(R.id.tvWelcome3);
        TextView tvWelcomeTitle3 = (TextView) view.findViewById(R.id.tvWelcomeTitle3);


        TextView tvWelcome4 = (TextView) view.findViewById(R.id.tvWelcome4);
        TextView tvWelcomeTitle4 = (TextView) view.findViewById(R.id.tvWelcomeTitle4);

        // findViewById returns null when a layout lacks that id, so each pair is styled only on
        // the page whose layout holds it; only the body view is checked, so the title with the
        // same number is expected alongside it.
        if (tvWelcome1 != null) {
            tvWelcome1.setTypeface(appTypeface.getHind_regular());
            tvWelcomeTitle1.setTypeface(appTypeface.getHind_semiBold());
        }
        if (tvWelcome2 != null) {
            tvWelcome2.setTypeface(appTypeface.getHind_regular());
            tvWelcomeTitle2.setTypeface(appTypeface.getHind_semiBold());
        }
        if (tvWelcome3 != null) {
            tvWelcome3.setTypeface(appTypeface.getHind_regular());
            tvWelcomeTitle3.setTypeface(appTypeface.getHind_semiBold());
        }
        if (tvWelcome4 != null) {
            tvWelcome4.setTypeface(appTypeface.getHind_regular());
            tvWelcomeTitle4.setTypeface(appTypeface.getHind_semiBold());
        }


        // Inflation used attachToRoot false, so the page must be added here; PagerAdapter leaves
        // adding the view to the adapter.
        container.addView(view);

        return view;
    }

    @Override
    public int getCount() {
        return layouts.length;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so removing it detaches that page.
        View view = (View) object;
        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
