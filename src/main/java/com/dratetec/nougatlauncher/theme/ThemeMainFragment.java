/*
 * Hosts the theme shop screen: a toolbar, a scrollable tab strip and a ViewPager with theme,
 * wallpaper and local pages. onCreateView inflates the layout, hands the toolbar to the hosting
 * ThemeActivity, builds the pager and selects the first page. The pages come from each fragment's
 * newInstance, and the offscreen limit keeps all three alive while the user swipes.
 */
package com.dratetec.nougatlauncher.theme;

import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.theme.ThemeActivity;
import com.dratetec.nougatlauncher.R;

public class ThemeMainFragment extends Fragment {
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private CoordinatorLayout mCoordinatorLayout;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.theme_fragment_main, container, false);
        mTabLayout = (TabLayout)rootView.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager)rootView.findViewById(R.id.view_pager);
        mCoordinatorLayout = (CoordinatorLayout) rootView.findViewById(R.id.coordinator_layout);
        // Android 4.4 and older
        if(Build.VERSION.SDK_INT <=  19) {
            mCoordinatorLayout.setPadding(0,48,0,0);
        }
        // The host activity must be a ThemeActivity, because the cast after setting the title
        // throws ClassCastException for any other host.
        Toolbar toolbar = (Toolbar)rootView.findViewById(R.id.toolbar_tabbar);
        toolbar.setTitle(getResources().getString(R.string.theme_shop));
        ((ThemeActivity)getActivity()).setToolBar(toolbar);
        setupViewPager();
        setPagerItem(0);
        return rootView;
    }

    private void setupViewPager() {
        // The child fragment manager is used because the pages are nested inside this fragment.
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), getActivity());

        adapter.addFragment(ThemeFragment.newInstance());
        adapter.addFragment(WallpaperFragment.newInstance());
        adapter.addFragment(LocalFragment.newInstance());

        mViewPager.setAdapter(adapter);
        // A limit of 3 is more than the two neighbours any page can have among three pages, so no
        // page is torn down during swiping.
        mViewPager.setOffscreenPageLimit(3);
        // setupWithViewPager below removes these tabs and rebuilds them from the pager adapter's
        // page titles, so those titles decide what the strip shows.
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_theme)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_wallpaper)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getResources().getString(R.string.fragment_local)));
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mTabLayout.setupWithViewPager(mViewPager);
    }

    /**
     * Set the main ViewPager item by the index.
     *
     * @param index will switch to the page of index.
     */
    public void setPagerItem(int index) {
        // ViewPager clamps the index to the adapter's range, so for the three pages anything below
        // 0 selects page 0 and anything above 2 selects page 2.
        mViewPager.setCurrentItem(index);
    }

}
