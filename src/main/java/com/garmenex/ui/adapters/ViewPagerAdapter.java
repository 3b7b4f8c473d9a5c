/*
 * Backs a pager with two fixed fragment pages and titles. The pager calls instantiateItem, which
 * gets from the base class either a fragment the manager restored or a new one from getItem; both
 * paths record it by position, so getFragment can hand it to other code.
 */
package com.garmenex.ui.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.garmenex.ui.fragments.RankingFragment;
import com.garmenex.ui.fragments.StatsFragment;

/**
 * Two fixed pages. The fragment shown for each position is kept in a SparseArray so that
 * getFragment can return it.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private String TAG = "viewpageradapter";
    /**
     * Keyed by page position; entries are overwritten on each instantiation and never removed in
     * this class.
     */
    private SparseArray<Fragment> mFragments = new SparseArray<>();

    public ViewPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public Fragment getItem(int position) {
        Log.d(TAG, "getItem");
        Fragment fragment = null;

        switch (position) {
            case 0:
                fragment = new RankingFragment();
                break;
            case 1:
                fragment = new StatsFragment();
                break;
            default:
                break;
        }
        // Retained instances survive configuration changes instead of being recreated.
        fragment.setRetainInstance(true);
        putFragment(position, fragment);

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Records the fragment the base class attaches: the one the fragment manager restored, or
        // else a new one from getItem.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        putFragment(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1 get a null title.
        String title = null;
        switch (position) {
            case 0:
                title = "RANKING";
                break;
            case 1:
                title = "CHARTS";
                break;
        }

        return title;
    }

    private void putFragment(int key, Fragment fragment) {
        mFragments.put(key, fragment);
    }

    /**
     * Returns null for a position whose page has not been instantiated yet.
     */
    public Fragment getFragment(int key) {
        return mFragments.get(key);
    }
}
