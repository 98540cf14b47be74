/*
 * Assigns CourseTabBarActivity's four view fields from views found by id under a source view, and
 * sets them back to null on unbind.
 */
package com.solririo.cursopowerppt;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.solririo.cursopowerppt.ypylibs.view.YPYViewPager;

import butterknife.internal.Utils;

public class CourseTabBarActivity_ViewBinding implements Unbinder {
  private CourseTabBarActivity target;

  public CourseTabBarActivity_ViewBinding(CourseTabBarActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type. The quoted field name is used in the error
    // raised when it does not.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewpager'", YPYViewPager.class);
    target.mAppBarLayout = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'mAppBarLayout'", AppBarLayout.class);
    target.mLayoutContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mLayoutContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    CourseTabBarActivity target = this.target;
    // Clearing target makes unbind work only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the activity's references to the bound views.
    target.mTabLayout = null;
    target.mViewpager = null;
    target.mAppBarLayout = null;
    target.mLayoutContainer = null;
  }
}
