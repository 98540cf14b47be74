/*
 * Shows other apps in a grid fed from the server, filling the hooks of the shared
 * CourseListFragment list machinery. The first load and every later page come from the same
 * ServerApi.getMoreApps call, with the first load fixed at page 0 and the base page size. Tapping
 * an entry opens its store page when it has a package name. After the base class saves a result,
 * insertPlaceholders is called on the same list, placing entries such as createPlaceholder builds
 * at ListConfig.INSERT_POSITIONS.
 */
package com.solririo.cursopowerppt.fragment;

import android.text.TextUtils;

import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.adapter.AppAdapter;
import com.solririo.cursopowerppt.dataMng.ServerApi;
import com.solririo.cursopowerppt.model.MoreAppModel;
import com.solririo.cursopowerppt.ypylibs.model.PagedResponse;

import io.reactivex.Observable;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.ListConfig;
import unnamed.UrlUtils;

public class CourseMoreAppFragment extends CourseListFragment<MoreAppModel> {
	@Override
	String getCacheKey() {
		return "app";
	}

	@Override
	protected int getEmptyTitleRes() {
		return R.string.title_no_app;
	}

	@Override
	public Observable<PagedResponse<MoreAppModel>> fetchRemote() {
		return ServerApi.getMoreApps(courseActivity, 0, pageSize);
	}

	@Override
	public Observable<PagedResponse<MoreAppModel>> requestPage(int page, int count) {
		return ServerApi.getMoreApps(courseActivity, page, count);
	}

	@Override
	public void initAdapter() {
		configureLayout(2, 1);
	}

	@Override
	public BaseRecyclerAdapter createAdapter(
			ArrayList<MoreAppModel> models) {
		AppAdapter adapter = new AppAdapter(
				courseActivity, models, itemWidth, 2);
		adapter.setOnItemClickListener(model -> {
			// Entries with a null or empty package name ignore the tap, so no store URL is ever
			// built with an empty id.
			if (TextUtils.isEmpty(model.getPackageName())) {
				return;
			}
			// %1$s takes the package name: "com.example.app" gives ...details?id=com.example.app.
			String urlStore = String.format("https://play.google.com/store/apps/details?id=%1$s",
					model.getPackageName());
			UrlUtils.openUrl(courseActivity, urlStore);
		});
		return adapter;
	}

	@Override
	MoreAppModel createPlaceholder() {
		return new MoreAppModel(true);
	}

	@Override
	int[] getInsertPositions() {
		return ListConfig.INSERT_POSITIONS;
	}

	@Override
	public void saveToCache(ArrayList<MoreAppModel> models, int offset, boolean isSuccess) {
		// The base saving runs before insertPlaceholders changes the list, so the saving step
		// receives the list before placeholders are inserted.
		super.saveToCache(models, offset, isSuccess);
		insertPlaceholders(models);
	}
}
