/*
 * Feeds the shop's ViewPager its pages as fragments, in the order addFragment received them. Tab
 * titles come from a fixed list of three strings, looked up by the same position. Add the
 * fragments in the same order as TITLES; adding more than three makes getPageTitle throw for any
 * position past the third.
 */
package com.dratetec.nougatlauncher.theme;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dratetec.nougatlauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop's pages: themes, wallpapers and local, with their tab titles.
 */
public class PagerAdapter extends FragmentPagerAdapter {

    /**
     * Index i is the title of the fragment added i-th. Keep this order matched to the order of the
     * addFragment calls.
     */
    private static final int[] TITLES = {R.string.fragment_theme, R.string.fragment_wallpaper,
            R.string.fragment_local};

    private final Context mContext;
    private final List<Fragment> mFragments = new ArrayList<Fragment>();

    public PagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        mContext = context;
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // Throws for a position past the number of fragments added. getCount keeps the pager
        // within range.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The string is resolved through the context on each call, so it follows the current
        // locale.
        return mContext.getString(TITLES[position]);
    }
}
