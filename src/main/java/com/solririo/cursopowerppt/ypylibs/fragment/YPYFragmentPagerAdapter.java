/*
 * Pager adapter over a fixed list of YPYFragment pages, where only the visible page is resumed.
 * getCount and getItem read the caller's list directly. destroyItem only removes the page's view
 * from the pager. saveState and restoreState store the view hierarchy states of the pager's
 * children, kept in a SparseArray under the "tagViews" key, instead of the base class's fragment
 * states.
 */
package com.solririo.cursopowerppt.ypylibs.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

public class YPYFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Held by reference; after the caller changes the list, notifyDataSetChanged must be called so
     * the pager re-reads the count.
     */
    private ArrayList<YPYFragment> fragments;
    /**
     * Keyed by view id; each save adds to the same array, and restoreState replaces it with the
     * array from the bundle.
     */
    private SparseArray<Parcelable> savedStates = new SparseArray<>();
    private ViewPager viewPager;

    public YPYFragmentPagerAdapter(FragmentManager fm, ArrayList<YPYFragment> fragments, ViewPager viewPager) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.viewPager = viewPager;
    }

    public int getCount() {
        return this.fragments.size();
    }

    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    public void destroyItem(View pager, int position, Object view) {
        try {
            ((ViewPager) pager).removeView((View) view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Saves the view hierarchy state of the pager's children instead of the fragment states
    public Parcelable saveState() {
        int i;
        try {
            int count = this.viewPager.getChildCount();
            for (i = 0; i < count; i++) {
                View child = this.viewPager.getChildAt(i);
                // Only children that allow saving through their parent are saved, and within each
                // child only views that have an id store state.
                if (child.isSaveFromParentEnabled()) {
                    child.saveHierarchyState(this.savedStates);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putSparseParcelableArray("tagViews", this.savedStates);
        return bundle;
    }

    public void restoreState(Parcelable state, ClassLoader loader) {
        try {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Needs the class loader from the caller so the stored view states can be unparcelled.
            this.savedStates = bundle.getSparseParcelableArray("tagViews");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
