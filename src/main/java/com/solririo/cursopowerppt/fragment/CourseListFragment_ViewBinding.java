/*
 * Binds CourseListFragment's package-private view fields to views in the inflated layout and
 * clears them again on unbind. Every required lookup throws if its id is missing or has the wrong
 * type. The footer alone uses findViewById, so it can be null, which is why the fragment checks
 * mFooterView for null.
 */
package com.solririo.cursopowerppt.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.ypylibs.view.CircularProgressBar;
import com.solririo.cursopowerppt.ypylibs.view.YPYRecyclerView;

import butterknife.internal.Utils;

public class CourseListFragment_ViewBinding implements Unbinder
{
    private CourseListFragment target;

    public CourseListFragment_ViewBinding(CourseListFragment target, View source)
    {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.list_datas, "field 'mRecyclerView'", YPYRecyclerView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
        target.mTvInfoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfoEmpty'", TextView.class);
        target.mLayoutEmptyStates = Utils.findRequiredView(source, R.id.layout_empty_state, "field 'mLayoutEmptyStates'");
        target.mTvSubInfoEmpty = Utils.findRequiredViewAsType(source, R.id.tv_sub_info, "field 'mTvSubInfoEmpty'", AppCompatTextView.class);
        target.mImgViewEmpty = Utils.findRequiredViewAsType(source, R.id.img_empty_states, "field 'mImgViewEmpty'", AppCompatImageView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
        // The loading footer is optional, so a layout without it leaves the field null instead of
        // failing.
        target.mFooterView = source.findViewById(R.id.loading_footer);
    }

    @Override
    public void unbind()
    {
        CourseListFragment target = this.target;
        // A second unbind throws, because target was nulled by the first call.
        if(target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields makes the fragment's null-checked view methods skip work once the
        // views are released.
        target.mRecyclerView = null;
        target.mProgressBar = null;
        target.mTvInfoEmpty = null;
        target.mLayoutEmptyStates = null;
        target.mTvSubInfoEmpty = null;
        target.mImgViewEmpty = null;
        target.mRefreshLayout = null;
        target.mFooterView = null;
    }
}
