/*
 * Main screen built on CourseTabBarActivity. createPagerAdapter fills tabFragments with a course
 * tab and an apps tab, gives each a configure_model for its category, and adds tab titles in the
 * same order so tab and page indexes agree. refreshContent sets the title and toolbar colour
 * before the base class wires the ad container, then enables the extended exit dialog. The
 * is_online flag in PlayStatistics is true only while this screen is resumed.
 */
package com.solririo.cursopowerppt;

import android.os.Bundle;

import com.solririo.cursopowerppt.dataMng.CourseCache;
import com.solririo.cursopowerppt.fragment.CourseHomeFragment;
import com.solririo.cursopowerppt.fragment.CourseMoreAppFragment;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragment;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentConfigModel;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentPagerAdapter;

import unnamed.PlayStatistics;

/**
 * Main screen: tab 1 lists the courses (type 1), tab 2 the other apps (type 2).
 */
public class CourseMainActivity extends CourseTabBarActivity {

    @Override
    protected YPYFragmentPagerAdapter createPagerAdapter() {
        // Clearing first means tabFragments holds exactly these two pages, in the same order as
        // the tabs added below.
        tabFragments.clear();
        tabFragments.add(createTab(new CourseHomeFragment(), CourseCache.TYPE_COURSE, "tab_courses"));
        tabFragments.add(createTab(new CourseMoreAppFragment(), CourseCache.TYPE_APP, "tab_apps"));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_courses));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.title_tab_apps));
        return new YPYFragmentPagerAdapter(getSupportFragmentManager(), tabFragments, mViewpager);
    }

    private YPYFragment createTab(YPYFragment fragment, int type, String tag) {
        Bundle args = new Bundle();
        args.putParcelable("configure_model", YPYFragmentConfigModel.Builder.forTab(type).setTag(tag).build());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refreshContent() {
        title = getString(R.string.app_name);
        applyToolbarColor(getResources().getColor(R.color.colorPrimary));
        setActionBarTitle(title);
        super.refreshContent();
        setExtendedExitDialog(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlayStatistics.saveBoolean(this, "is_online", true);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before super.onPause, mirroring onResume, which sets it after
        // super.onResume.
        PlayStatistics.saveBoolean(this, "is_online", false);
        super.onPause();
    }
}
