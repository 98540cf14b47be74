/*
 * Abstract activity that shows a tab strip linked to a pager of fragments, with a separate
 * container view that can take their place. refreshContent reads the saved page index into
 * topIndex and sets up the app bar behavior and a touch-blocking view. It then calls setUpTabs,
 * which gets the adapter from the subclass and links tab selection to the pager, to refreshing the
 * chosen fragment and to clearing the keyword of the one left. The current page is saved under
 * "top_index" in onSaveInstanceState and restored in refreshContent. Subclasses must fill
 * tabFragments in the same order as the adapter's pages.
 */
package com.solririo.cursopowerppt;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;

import com.behavior.model.FixAppBarLayoutBehavior;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.solririo.cursopowerppt.fragment.CourseListFragment;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragment;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentPagerAdapter;
import com.solririo.cursopowerppt.ypylibs.view.YPYViewPager;

import java.util.ArrayList;

import unnamed.ViewUtils;

public abstract class CourseTabBarActivity extends CourseFragmentActivity {

    TabLayout mTabLayout;
    YPYViewPager mViewpager;
    AppBarLayout mAppBarLayout;
    FrameLayout mLayoutContainer;
    /**
     * -1 means no restored page. Any value of 0 or more makes setUpTabs start that fragment
     * loading and open that page instead of the first.
     */
    private int topIndex = -1;
    protected YPYFragmentPagerAdapter pagerAdapter;

    /**
     * Subclasses fill this list. Tab and pager positions index it directly.
     */
    protected ArrayList<YPYFragment> tabFragments = new ArrayList<YPYFragment>();

    /**
     * Put back into the action bar when setContentVisible(false) shows the tabs again.
     */
    protected String title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pure_tab;
    }

    private void setUpTabs() {
        mTabLayout.setTabTextColors(getResources().getColor(R.color.tab_text_normal_color), //选择tab文字颜色, 非选中状态
                getResources().getColor(R.color.tab_text_focus_color));//选中状态 // mTabLayout Tab 文本颜色

        // Fixed mode with fill gravity spreads every tab across the full width, with no scrolling.
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        ViewUtils.setElevation(mTabLayout, 0.0f);
        // This only controls swiping; tab taps still change pages through setCurrentItem.
        mViewpager.setPagingEnabled(isPagingEnabled());

        pagerAdapter = createPagerAdapter();

        // A null adapter leaves the pager empty. It also skips all tab wiring and the first page
        // selection.
        if (pagerAdapter == null)
            return;

        mViewpager.setAdapter(pagerAdapter);
        // Keeping as many offscreen pages as there are fragments keeps every page attached, so the
        // tab listeners below can call any entry of tabFragments at any time.
        mViewpager.setOffscreenPageLimit(tabFragments.size());
        // This listener moves the tab indicator and selection as the pager scrolls, so swiping
        // keeps the tabs in step with the pages.
        mViewpager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });

        // Only one fragment is marked as loading here. Other fragments are refreshed when their
        // tab is selected.
        if (topIndex >= 0) {
            tabFragments.get(topIndex).setLoading(true);
        } else {
            // Requires tabFragments to hold at least one fragment.
            activateFirstFragment();
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Any open search is closed here, and onTabUnselected clears the previous tab's
                // keyword, so a search does not carry over between tabs.
                collapseSearchView();
                int selectedTabIndex = tab.getPosition();
                setAppBarExpanded(true);
                mViewpager.setCurrentItem(selectedTabIndex);
                // Tab positions are used directly as tabFragments indices, so the list order must
                // match the adapter's page order. The page is refreshed on every selection.
                tabFragments.get(selectedTabIndex).onRefresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final int selectedTabIndex = tab.getPosition();
                tabFragments.get(selectedTabIndex).clearKeyword();
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // This runs after both listeners are attached, so the pager listener can update the tab
        // strip when the restored page opens.
        if (topIndex >= 0)
            mViewpager.setCurrentItem(topIndex);
        else
            selectFirstPage();
    }

    /**
     * Subclasses can override this to change how the starting fragment is activated when no page
     * was restored.
     */
    protected void activateFirstFragment() {
        tabFragments.get(0).setLoading(true);
    }

    public void selectFirstPage() {
        mViewpager.setCurrentItem(0);
    }

    public void setAppBarExpanded(boolean expanded) {
        mAppBarLayout.setExpanded(expanded);
    }

    /**
     * 容器视图与标签页视图互斥显示
     */
    public void setContentVisible(boolean isVisible) {
        // For example, true shows the container and hides the tabs and pager. False does the
        // reverse and restores the tab title.
        mLayoutContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mTabLayout.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        mViewpager.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        if (isVisible)
            mAppBarLayout.setExpanded(true);
        else
            setActionBarTitle(title);
    }

    @Override
    public void hideContainer() {
        // Hides the container only if it exists and is currently visible.
        if (fragmentContainer != null && fragmentContainer.getVisibility() == View.VISIBLE)
            fragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public boolean hasBackHandlingFragment() {
        try {
            if (tabFragments != null && tabFragments.size() > 0) {
                // With no pager the index is -1, so the check is skipped and the parent decides.
                int currentIndex = mViewpager != null ? mViewpager.getCurrentItem() : -1;
                if (currentIndex >= 0) {
                    Fragment topFragment = tabFragments.get(currentIndex);
                    // A busy CourseListFragment on the current page makes this method return true
                    // without asking the parent.
                    if (topFragment instanceof CourseListFragment && ((CourseListFragment) topFragment).isBusy())
                        return true;
                }
            }
        } catch (Exception  e) {
            // If the lookup fails, the exception is only printed and the parent's answer is used.
            e.printStackTrace();
        }
        return super.hasBackHandlingFragment();
    }

    /**
     * 子类在此创建 Fragment 列表和适配器
     */
    protected abstract YPYFragmentPagerAdapter createPagerAdapter();

    protected boolean isPagingEnabled() {
        return true;
    }

    /**
     * 子类实现此方法, 在此方法中显式初始化 菜单
     */
    public void onMenuInflated() {

    }

    /**
     * 返回指定的 菜单 Res ID
     */
    protected int getMenuResId() {
        // 0 means no menu, and onCreateOptionsMenu then falls back to the parent.
        return 0;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            // After inflating, onMenuInflated lets subclasses set up menu items. Returning true
            // shows the menu.
            if (getMenuResId() != 0) {
                getMenuInflater().inflate(getMenuResId(), menu);
                onMenuInflated();
                return true;
            }
        } catch (Exception  e) {
            e.printStackTrace();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The value saved here is read back into topIndex by refreshContent.
        if (mViewpager != null && mViewpager.getCurrentItem() >= 0)
            outState.putInt("top_index", mViewpager.getCurrentItem());
    }

    @Override
    public void refreshContent() {
        super.refreshContent();
        // With no saved state, topIndex keeps its current value, which starts at -1.
        if (savedState != null) {
            topIndex = savedState.getInt("top_index", -1);
        }
        ((CoordinatorLayout.LayoutParams) mAppBarLayout.getLayoutParams()).setBehavior(new FixAppBarLayoutBehavior());
        // Returning true consumes every touch on this view, so touches never reach the views
        // beneath it.
        findViewById(R.id.img_touch).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // setUpTabs must run after topIndex is restored, because it reads topIndex.
        setUpTabs();
        // If the inherited fragment list has entries, the container covers the tabs and the action
        // bar takes the last entry's non-empty title.
        if (fragments != null && fragments.size() > 0) {
            setContentVisible(true);
            YPYFragment frag = (YPYFragment) fragments.get(fragments.size() - 1);
            if (!TextUtils.isEmpty(frag.getTitle()))
                setActionBarTitle(frag.getTitle());
        }
    }
}
