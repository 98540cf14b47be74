/*
 * Base fragment that, on its first onActivityCreated, restores a YPYFragmentConfigModel and a
 * search keyword, then calls the subclass's initData and, when enabled, onAutoLoad. onCreateView
 * delegates to createView and binds the returned view with ButterKnife, and onDestroy releases
 * that binding. onSaveInstanceState writes the same "configure_model" and "keyword" keys that
 * restoreConfig reads, so the state survives recreation. replaceIn uses this fragment's config id
 * or tag to find another fragment, then removes this one and shows that one in one transaction.
 * The loading and refreshing flags are plain fields that subclasses set and read.
 */
package com.solririo.cursopowerppt.ypylibs.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.solririo.cursopowerppt.ypylibs.activity.YPYFragmentActivity;

import unnamed.ActivityUtils;
import unnamed.FragmentHost;

public abstract class YPYFragment extends Fragment implements FragmentHost {
    /**
     * Set on the first onActivityCreated, so restoring, initData and auto-load run at most once
     * per instance.
     */
    private boolean initialized;
    private boolean loading;
    private boolean refreshing;
    private Unbinder unbinder;
    private boolean autoLoad;
    protected YPYFragmentConfigModel configModel;
    protected String keyword;

    private void checkAutoLoad() {
        try {
            // autoLoad is only assigned when the host is a YPYFragmentActivity; under any other
            // host it stays false and onAutoLoad is never called.
            if (getActivity() instanceof YPYFragmentActivity) {
                this.autoLoad = ActivityUtils.shouldAutoLoad();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPositionSelected(int position) {
    }

    protected void onAutoLoad() {
    }

    public abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initData();

    /**
     * Requires a non-null bundle. A bundle without "configure_model" leaves configModel null, and
     * then getTitle returns null and findExisting finds nothing. The keyword comes back from saved
     * state; arguments carry none.
     */
    public void restoreConfig(Bundle savedInstanceState) {
        this.configModel = savedInstanceState.getParcelable("configure_model");
        this.keyword = savedInstanceState.getString("keyword");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!this.initialized) {
            this.initialized = true;
            // Saved state wins over arguments: after recreation the saved bundle also holds the
            // keyword, which arguments never carry.
            if (savedInstanceState == null) {
                if (getArguments() != null) {
                    restoreConfig(getArguments());
                }
            } else {
                restoreConfig(savedInstanceState);
            }
            // Config and keyword are restored before initData so it can read them, and onAutoLoad
            // runs only after initData has finished.
            checkAutoLoad();
            initData();
            if (this.autoLoad) {
                onAutoLoad();
            }
        }
    }

    public void onRefresh() {
    }

    public boolean isBusy() {
        // Default reports never busy; subclasses override it to report their own work.
        return false;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // A null view from createView skips binding and leaves unbinder null, which onDestroy
        // checks before unbinding.
        if (view != null) {
            this.unbinder = ButterKnife.bind(this, view);
        }
        return view;
    }

    protected boolean isLoading() {
        return this.loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    protected void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }

    protected boolean isRefreshing() {
        return this.refreshing;
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.unbinder != null) {
            this.unbinder.unbind();
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keyword is written only together with a config model, so a keyword set without a
        // config is not saved.
        if (this.configModel != null) {
            outState.putParcelable("configure_model", this.configModel);
            if (hasKeyword()) {
                outState.putString("keyword", this.keyword);
            }
        }
    }

    public String getTitle() {
        return this.configModel != null ? this.configModel.getTitle() : null;
    }

    public void replaceIn(YPYFragmentActivity fragmentActivity) {
        try {
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            // The removal is committed even when no other fragment is found; if the found fragment
            // is not a YPYFragment, the cast throws and the catch skips the commit.
            fragmentTransaction.remove(this);
            Fragment f = findExisting(fragmentActivity);
            if (f != null) {
                String title = ((YPYFragment) f).getTitle();
                if (!TextUtils.isEmpty(title)) {
                    fragmentActivity.setActionBarTitle(title);
                }
                fragmentTransaction.show(f);
            }
            fragmentTransaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Fragment findExisting(FragmentActivity fragmentActivity) {
        int id = this.configModel != null ? this.configModel.getId() : 0;
        // The id takes priority over the tag: a config with id 5 and tag "news" is looked up by id
        // 5 only, and the tag is used only when the id is 0 or negative.
        if (id > 0) {
            return fragmentActivity.getSupportFragmentManager().findFragmentById(id);
        }
        String tag = this.configModel != null ? this.configModel.getTag() : null;
        if (!TextUtils.isEmpty(tag)) {
            return fragmentActivity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        return null;
    }

    protected boolean hasKeyword() {
        return !TextUtils.isEmpty(this.keyword);
    }

    public void clearKeyword() {
        // Does nothing for a null or empty keyword; otherwise it clears the keyword and resets
        // refreshing.
        if (hasKeyword()) {
            this.keyword = null;
            setRefreshing(false);
        }
    }
}
