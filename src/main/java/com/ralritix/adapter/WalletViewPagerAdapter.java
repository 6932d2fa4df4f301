/*
 * Holds fragments and their tab titles in two parallel lists filled by addFragment, so index i in
 * each list belongs to the same page. getCount and getPageTitle read these lists whenever the
 * pager asks.
 */
package com.ralritix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the wallet transactions screen, each with its tab title, in the order they are added.
 */
public class WalletViewPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private ArrayList<String> titles = new ArrayList<>();

    public WalletViewPagerAdapter(FragmentManager fm) {
        // With this behaviour only the page on screen is resumed; other pages the pager has
        // created stay at most in STARTED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
