/*
 * Drives a paged course list: it loads an initial list, shows it in a recycler view, and then
 * appends further pages on scroll. Configuration arrives through restoreConfig, and initData then
 * wires the views and starts the first load through onRefresh, startLoading and loadData. loadData
 * builds an RxJava chain: createSource emits local items, then the chain picks Room, fetchRemote
 * or a local fallback. Its result is cached off the main thread and shown by showItems on the main
 * thread. loadNextPage requests more rows from an offset equal to dataList's size, and both paths
 * keep the recycler's page counter, hasMoreCache and the Room cache in step.
 */
package com.solririo.cursopowerppt.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.solririo.cursopowerppt.CourseFragmentActivity;
import com.solririo.cursopowerppt.R;
import com.solririo.cursopowerppt.dataMng.CourseCache;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragment;
import com.solririo.cursopowerppt.ypylibs.fragment.YPYFragmentConfigModel;
import com.solririo.cursopowerppt.ypylibs.model.AbstractModel;
import com.solririo.cursopowerppt.ypylibs.model.PagedResponse;
import com.solririo.cursopowerppt.ypylibs.view.CircularProgressBar;
import com.solririo.cursopowerppt.ypylibs.view.YPYRecyclerView;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;

import unnamed.ActivityUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.ExecutorProvider;
import unnamed.ListConfig;
import unnamed.Logger;
import unnamed.MainThreadProvider;
import unnamed.TaskRunner;

/**
 * Subclasses supply the adapter, the remote source, page requests and the cache key. The view
 * fields are package-private so the generated binding class can assign them.
 */
public abstract class CourseListFragment<T> extends YPYFragment implements ListConfig, YPYRecyclerView.OnDBListViewListener
{
    /**
     * Set in initData from getActivity(). Most paths check it for null, but the RxJava callbacks
     * use it directly.
     */
    protected CourseFragmentActivity courseActivity;
    YPYRecyclerView mRecyclerView;
    CircularProgressBar mProgressBar;
    View headerView;
    TextView mTvInfoEmpty;
    View mLayoutEmptyStates;
    AppCompatTextView mTvSubInfoEmpty;
    AppCompatImageView mImgViewEmpty;
    private CourseCache cacheManager;
    private boolean useCache;
    private BaseRecyclerAdapter adapter;

    SwipeRefreshLayout mRefreshLayout;
    protected ArrayList<T> dataList;
    private boolean destroyed;
    /**
     * Taken from the config's type and used as the cache category. The default of -1 still passes
     * canUseCache's non-zero test, but it fails the categoryId > 0 checks used when saving lists.
     */
    private int categoryId = -1;
    int itemWidth;
    /**
     * hasMoreCache mirrors the cache manager's stored load-more flag. saveToCache refreshes it,
     * and canLoadMore reads it.
     */
    private boolean loadMoreEnabled, hasEmptyState, isTab, hasMoreCache, cacheEnabled;
    private boolean offlineData;
    private boolean refreshEnabled = true;
    private boolean forceLoad;
    View mFooterView;
    /**
     * Rows per page. A response with at least this many rows is treated as a full page, so another
     * page may follow.
     */
    int pageSize = 25;
    /**
     * Zero means no page limit. Any positive value caps the recycler's page counter.
     */
    private int maxPages = 10;

    private boolean isCacheExpired()
    {
        // 2 days
        return cacheManager != null && cacheManager.isExpired(getCategoryId(), getCacheKey(), 172800000L);
    }

    private boolean isScrolling()
    {
        try
        {
            // Any non-idle state, dragging or settling, counts as scrolling, so isBusy reports
            // busy while the list moves.
            return mRecyclerView != null && mRecyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE;
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    private boolean canUseCache()
    {
        // getCacheKey returns null in this class, so every cache path stays off unless a subclass
        // returns a non-empty key.
        return getCategoryId() != 0 && !TextUtils.isEmpty(getCacheKey());
    }

    private void refresh()
    {
        // Swipe handler. It only stops the spinner while the first-load progress bar is showing or
        // a page footer is visible, so two loads never overlap.
        if(courseActivity != null && mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) mRefreshLayout.setRefreshing(false);
        else if(courseActivity != null && mProgressBar != null && loadMoreEnabled && mFooterView != null && mFooterView.getVisibility() == View.VISIBLE) mRefreshLayout.setRefreshing(false);
        else if(courseActivity != null && mProgressBar != null) startLoading(true, false);
    }

    private void updateEmptyState()
    {
        if(mLayoutEmptyStates != null)
        {
            int size = dataList != null && dataList.size() > 0 ? 1 : 0;
            // The empty layout shows for both a null and an empty list.
            mLayoutEmptyStates.setVisibility(size == 1 ? View.GONE : View.VISIBLE);
            if(size == 0)
            {
                mTvInfoEmpty.setText(getEmptyTitleRes());
                // getSubInfoResId returns 0 here, so the sub-info text keeps its layout value.
                if(getSubInfoResId() != 0) mTvSubInfoEmpty.setText(getSubInfoResId());
            }
        }
    }

    private void checkCompletedItems()
    {
        if(dataList != null && dataList.size() > 0)
        {
            int size = ListConfig.INSERT_POSITIONS.length, counts = 0;
            for(T item : dataList)
            {
                if(item instanceof AbstractModel)
                {
                    if(((AbstractModel)item).isPlaceholder()) counts++;
                    if(counts == size) break;
                }
            }
        }
    }

    private ArrayList<T> loadLocalItems()
    {
        // Offline with a cache manager, the Room copy is read. In every other case the in-memory
        // list held by the activity's dataManager is read.
        return !ActivityUtils.isOnline(courseActivity) && cacheManager != null ? (ArrayList<T>) cacheManager.
                loadModels(getCategoryId(), getCacheKey()) : getCachedList(categoryId);
    }

    private ArrayList<T> getCachedItems()
    {
        return cacheManager != null ? (ArrayList<T>) cacheManager.loadModels(getCategoryId(), getCacheKey()) : null;
    }

    private int getCategoryId()
    {
        return categoryId;
    }

    @Override
    public boolean isBusy()
    {
        // Reports busy during the first load, during scrolling, or when the base class reports
        // busy.
        return mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE || isScrolling() || super.isBusy();
    }

    @Override
    public void clearKeyword()
    {
        // A keyword change is ignored while the first-load progress bar is visible.
        if(mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) return;
        super.clearKeyword();
    }

    @Override
    public void onRefresh()
    {
        super.onRefresh();
        // The isRefreshing guard keeps a second call from starting a parallel load.
        if(courseActivity != null && !isRefreshing())
        {
            setRefreshing(true);
            // This is a first load that may read local items. startLoading hides the list and
            // shows the progress bar.
            startLoading(false, true);
        }
    }

    @Override
    public void onDestroy()
    {
        // Set before teardown so that any RxJava result arriving later makes showItems return
        // early instead of touching views.
        destroyed = true;
        try
        {
            // In offline-data mode the data list is left alone. showItems also never clears it in
            // that mode.
            if(!offlineData)
            {
                if(mRefreshLayout != null)
                {
                    checkCompletedItems();
                    mRefreshLayout.setRefreshing(false);
                    mRefreshLayout.setEnabled(false);
                }
                // Detaching the adapter before clearing the list keeps the recycler from binding
                // rows from an emptied list.
                if(mRecyclerView != null) mRecyclerView.setAdapter(null);
                if(dataList != null)
                {
                    dataList.clear();
                    dataList = null;
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    int[] getInsertPositions()
    {
        return ListConfig.INSERT_POSITIONS;
    }

    /**
     * Local items are emitted first. The network or Room is used only when online, not
     * offlineData, and one of these holds: local data is null, forceRender is set, first load came
     * back empty, or forceLoad is set.
     */
    private void loadData(final boolean forceRender, final boolean firstLoad)
    {
        // createSource returns null only if Observable.create throws, and then nothing loads.
        Observable<ArrayList<T>> source = createSource(forceRender);
        if(source != null)
        {
            Disposable disposable = source.flatMap(models -> {
                Observable<PagedResponse<T>> wrapper = null;
                int size = models != null ? models.size() : 0;
                // Example: online, not offlineData, first load, and createSource emitted an empty
                // list. Size 0 with firstLoad is true, so this branch picks Room or the network.
                if(!offlineData && (models == null || forceRender || (firstLoad && size == 0) || forceLoad) && ActivityUtils.isOnline(courseActivity))
                {
                    // A pull-to-refresh leaves the swipe layout refreshing, so it bypasses Room
                    // and goes to fetchRemote. An active search keyword does the same.
                    if(canUseCache() && !isCacheExpired() && !hasKeyword() && (mRefreshLayout == null || !mRefreshLayout.isRefreshing()))
                    {
                        //from room
                        ArrayList<T> cacheModels = getCachedItems();
                        if(cacheModels != null && cacheModels.size() > 0)
                        {
                            // Code 204 marks the result as coming from Room. The list is passed
                            // again through setData.
                            PagedResponse<T> response = new PagedResponse<>(cacheModels, 204, "Get From Cache ROOM");
                            response.setData(cacheModels);
                            wrapper = Observable.just(response);
                        }
                        else wrapper = fetchRemote();
                    }
                    else
                    {
                        //from server
                        wrapper = fetchRemote();
                    }
                }
                // Without a remote source the local models are wrapped as a failed response, code
                // 1. Its message is the empty title when online or offlineData, and the
                // lost-internet text otherwise.
                if(wrapper == null)
                {
                    int messageRes = ActivityUtils.isOnline(courseActivity) ||
                            offlineData ? getEmptyTitleRes() : R.string.info_lose_internet;
                    PagedResponse<T> response = new PagedResponse<>(1, courseActivity.getString(messageRes));
                    response.setData(models);
                    wrapper = Observable.just(response);
                }
                // The chosen source subscribes on the background scheduler, so fetchRemote and the
                // cache reads run off the main thread.
                return wrapper.subscribeOn(ExecutorProvider.scheduler());
            }).doOnNext(response -> {
                // Runs on the background scheduler, before the result moves to the main thread.
                // This is where the lists are saved and the fallback data is filled in.
                if(response != null)
                {
                    if(response.isSuccess())
                    {
                        // Successful data also replaces the in-memory list that getCachedList
                        // reads later.
                        if(cacheEnabled && categoryId > 0) courseActivity.dataManager.saveList(categoryId, response.getData());
                    }
                    else if(useCache)
                    {
                        //in case there is error, must return old data to let user see
                        ArrayList<T> data = response.getData();
                        if(data == null || data.size() == 0) response.setData(loadLocalItems());
                    }
                    // Offset 0 makes saveToCache replace the cached first page rather than append
                    // to it.
                    saveToCache(response.getData(), 0, response.isSuccess());
                }
            }).subscribeOn(ExecutorProvider.scheduler()).observeOn(MainThreadProvider.scheduler()).
                    subscribeWith(new DisposableObserver<PagedResponse<T>>()
            {
                @Override
                public void onNext(final PagedResponse<T> response)
                {
                    try
                    {
                        // Hiding the progress bar and stopping the spinner come first, so every
                        // response, even a failed one, ends the loading UI.
                        setProgressVisible(false);
                        if(mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                        if(response != null)
                        {
                            if(response.isOk()) showItems(response.getData());
                            else
                            {
                                // With useCache or offlineData, a failure still shows whatever
                                // data the response holds, including the fallback set above.
                                if(useCache || offlineData) showItems(response.getData());
                                else
                                {
                                    String message = response.getMessage();
                                    // A failure message goes into the empty-state text when there
                                    // is no adapter, or into a toast when there is one.
                                    if(!TextUtils.isEmpty(message)) showMessage(message);
                                    else
                                    {
                                        int messageRes = !ActivityUtils.isOnline(courseActivity) ?
                                                R.string.info_lose_internet : R.string.info_server_error;
                                        showMessageRes(messageRes);
                                    }
                                }
                            }
                        }
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    try
                    {
                        e.printStackTrace();
                        setProgressVisible(false);
                        if(mRefreshLayout != null) mRefreshLayout.setRefreshing(false);
                        //nếu có lỗi, thì lấy trong bộ nhớ máy để hiển thị, không hiển thị điện_toast thông báo_lỗi
                        showItems(loadLocalItems());
                    }catch(Exception ex)
                    {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onComplete()
                {
                }
            });
            // The disposable is handed to the activity's task runner. When the runner is null it
            // is not tracked.
            TaskRunner taskRunner = courseActivity.taskRunner;
            if(taskRunner != null) taskRunner.addDisposable(disposable);
        }
    }

    @Override
    public void hideFooter()
    {
        if(mFooterView != null) mFooterView.setVisibility(View.GONE);
    }

    @Override
    public void showFooter()
    {
        if(mFooterView != null) mFooterView.setVisibility(View.VISIBLE);
    }

    @Override
    public void loadNextPage()
    {
        // The recycler must exist because its page counter and adding-page flag are updated below.
        if(courseActivity == null || courseActivity.taskRunner == null || mRecyclerView == null) return;
        if(!ActivityUtils.isOnline(courseActivity))
        {
            hideFooter();
            mRefreshLayout.setRefreshing(false);
            courseActivity.showToastFromResource(R.string.info_lose_internet);
            // Clearing the adding-page flag lets the recycler ask for a page again later.
            mRecyclerView.setStartAddingPage(false);
            return;
        }
        int countPerPage = pageSize;
        int start = dataList != null ? dataList.size() : 0;
        // The next page starts at the current row count. Example: 50 rows loaded with a page size
        // of 25 request rows 50 to 74.
        final int offset = start;
        final Observable<PagedResponse<T>> source = requestPage(start, countPerPage);
        if(source != null)
        {
            Disposable disposable = source.
                    doOnNext(response -> {
                        if(response != null && response.isSuccess())
                        {
                            //set for cache
                            if(cacheManager != null && canUseCache())
                            {
                                ArrayList<T> models = response.isSuccess() ? response.getData() : null;
                                // Example: pageSize 25, maxPages 10, 25 rows returned and current
                                // page 3 give true, so further pages are allowed. With 12 rows
                                // returned the result is false, and Room records that nothing more
                                // should load.
                                boolean isLoadOkNumberItem = (models != null ? models.size() : 0) >= pageSize;
                                boolean isAllowLoadPage = isLoadOkNumberItem && (maxPages > 0 &&
                                        mRecyclerView.getCurrentPage() < maxPages || maxPages == 0);
                                Logger.debug("DCM", "=========>isLoadOkNumberItem=" +isLoadOkNumberItem+ "==>isAllowLoadPage="+ isAllowLoadPage);
                                // The flag is stored with the cache so that a later first load can
                                // restore hasMoreCache through saveToCache.
                                cacheManager.setLoadMoreAllowed(getCategoryId(), getCacheKey(), isAllowLoadPage);
                            }
                            // A non-zero offset makes saveToCache append through storeModels. At
                            // offset 0 it replaces the cached list through cacheModels.
                            saveToCache(response.getData(), offset, true);
                        }
                    }).subscribeOn(ExecutorProvider.scheduler()).observeOn(MainThreadProvider.scheduler()).subscribeWith(new DisposableObserver<PagedResponse<T>>()
            {
                @Override
                public void onNext(final PagedResponse<T> response)
                {
                    try
                    {
                        ArrayList<T> models = response != null && response.isSuccess() ? response.getData() : null;
                        int size = models != null ? models.size() : 0;
                        boolean isLoadOkNumberItem = size >= pageSize;
                        hideFooter();
                        // Same rule as the cache flag above: a full page, and either below
                        // maxPages or maxPages set to 0.
                        boolean allowNextPage = isLoadOkNumberItem && (maxPages > 0 && mRecyclerView.
                                getCurrentPage() < maxPages || maxPages == 0);
                        mRecyclerView.setAllowAddPage(allowNextPage);
                        // The recycler's page counter only advances when another page is allowed,
                        // and canLoadMore and the checks above compare it against maxPages.
                        if(allowNextPage) mRecyclerView.setCurrentPage(mRecyclerView.getCurrentPage() + 1);

                        if (size > 0)
                        {
                            dataList.addAll(models);
                            // The whole adapter is refreshed after appending, not only the
                            // inserted range.
                            if (adapter != null) adapter.notifyDataSetChanged();
                        }
                        mRecyclerView.setStartAddingPage(false);
                    }catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(Throwable e)
                {
                    // On error the footer is hidden and the adding-page flag is cleared, but page
                    // permission is left unchanged.
                    hideFooter();
                    mRecyclerView.setStartAddingPage(false);
                }

                @Override
                public void onComplete()
                {

                }
            });
            TaskRunner taskRunner = courseActivity.taskRunner;
            if(taskRunner != null) taskRunner.addDisposable(disposable);
        }
    }

    @Override
    public void initData()
    {
        // Must run first, because canUseCache's cache manager, the adapter setup and onRefresh all
        // rely on courseActivity.
        courseActivity = (CourseFragmentActivity) getActivity();
        mRefreshLayout.setOnRefreshListener(this::refresh);
        mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorAccent));
        mRefreshLayout.setEnabled(refreshEnabled);
        mImgViewEmpty.setImageResource(getEmptyImageRes());
        initAdapter();
        // The recycler only calls loadNextPage when load-more is enabled in the config.
        if(loadMoreEnabled) mRecyclerView.setOnDBListViewListener(this);
        if(canUseCache()) cacheManager = CourseCache.getInstance(courseActivity);
        // Tabs wait for a later trigger unless isLoading reports true. Other fragments load at
        // once.
        if(!isTab || isLoading()) onRefresh();
    }

    private boolean canLoadMore(int size)
    {
        // Example: pageSize 25, size 50 gives page 2. With maxPages 10 that allows more. Size 30
        // gives page 1, while size 10 fails the size >= pageSize check.
        int currentPage = (int) Math.floor(((float)size) / pageSize);
        boolean allow = (maxPages > 0 && currentPage < maxPages || maxPages == 0) && size >= pageSize;
        // With caching on, a full page is not enough: the stored load-more flag must also allow
        // it.
        if(canUseCache()) allow = allow && hasMoreCache;
        return allow;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @SuppressWarnings("unchecked")
    private void showItems(ArrayList<T> data)
    {
        if(destroyed) return;
        // The adapter is detached before the list is swapped, so the recycler never binds against
        // a list that is being cleared.
        mRecyclerView.setAdapter(null);
        // In offlineData mode the old list is dropped without being cleared.
        if(!offlineData && dataList != null)
        {
            dataList.clear();
            dataList = null;
        }
        dataList = data;
        int dataCount = dataList != null ? dataList.size() : 0;
        // An empty but non-null list still gets an adapter when hasEmptyState is set. A null list
        // never does.
        if(dataCount > 0 || (hasEmptyState && dataList != null))
        {
            mRecyclerView.setVisibility(View.VISIBLE);
            adapter = createAdapter(data);
            if(adapter != null) mRecyclerView.setAdapter(adapter);

            if(loadMoreEnabled)
            {
                boolean allow = canLoadMore(dataCount);
                mRecyclerView.setAllowAddPage(allow);
                // The page counter moves forward once for the first page, so the next loadNextPage
                // counts from page 2.
                if(allow) mRecyclerView.setCurrentPage(mRecyclerView.getCurrentPage() + 1);
            }
        }
        // With hasEmptyState the adapter handles an empty list, so the empty-state layout is left
        // alone.
        if(!hasEmptyState) updateEmptyState();
    }

    void setLayoutType(int type)
    {
        // Type 1 sets up a single-column linear list.
        configureLayout(type, 1);
    }

    private void startLoading(boolean forceRender, boolean firstLoad)
    {
        // Resetting the page before a forced render makes later page counting start again from the
        // first page.
        if(forceRender) mRecyclerView.resetPage(false);
        if(firstLoad)
        {
            mRecyclerView.setVisibility(View.GONE);
            setProgressVisible(true);
        }
        loadData(forceRender, firstLoad);
    }

    void configureLayout(int type, int columns)
    {
        try
        {
            if(mRecyclerView != null)
            {
                int margin = getResources().getDimensionPixelOffset(R.dimen.dialog_margin);
                int smallMargin = getResources().getDimensionPixelOffset(R.dimen.small_margin);
                // Example: screen width 1080, margin 16, 2 columns gives (1080 - 48) / 2 = 516
                // pixels per item.
                itemWidth = (int) ((courseActivity.getScreenWidth() - margin * (1 + columns)) / (float) columns);
                if (type == 1) courseActivity.setupLinearRecycler(mRecyclerView, null);
                else if(type == 2)
                {
                    Drawable div = null;
                    // If the divider drawable fails to load, the grid is set up without a divider.
                    try{div = AppCompatResources.getDrawable(courseActivity, R.drawable.alpha_divider_large_verti);}
                    catch(Exception e){e.printStackTrace();}
                    courseActivity.setupGridRecycler(mRecyclerView, columns, div, null);
                    // Assumes that setupGridRecycler installs a GridLayoutManager, because the
                    // cast would throw otherwise.
                    GridLayoutManager manager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                    manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
                        @Override
                        public int getSpanSize(int position)
                        {
                            int spanSize = 1;
                            RecyclerView.Adapter listAdapter = mRecyclerView.getAdapter();
                            if(listAdapter != null)
                            {
                                int viewType = listAdapter.getItemViewType(position);
                                // these view types take the full row
                                switch(viewType)
                                {
                                    case BaseRecyclerAdapter.TYPE_PLACEHOLDER:
                                    case BaseRecyclerAdapter.TYPE_HEADER_VIEW:
                                    case BaseRecyclerAdapter.TYPE_SECTION:
                                        spanSize = columns;
                                        break;
                                }
                            }
                            return spanSize;
                        }
                    });
                }
                // Types other than 1, including unknown types that skip both setups, get grid
                // padding.
                if(type != 1)
                {
                    mRecyclerView.setPaddingRelative(smallMargin, margin, smallMargin, 0);
                }
            }
        }catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private ArrayList<T> getCachedList(int categoryId)
    {
        ArrayList<T> list = (ArrayList<T>) courseActivity.dataManager.getList(categoryId);
        if(list == null)
        {
            // When the list is absent, the dataManager is asked to load it and is then read again.
            // The result can still be null, which createSource turns into an empty list.
            courseActivity.dataManager.loadList(courseActivity, categoryId);
            list = (ArrayList<T>) courseActivity.dataManager.getList(categoryId);
        }
        return list;
    }

    private void showMessageRes(int messageRes)
    {
        if(courseActivity != null) showMessage(courseActivity.getString(messageRes));
    }

    private void setProgressVisible(boolean visible)
    {
        if(mProgressBar != null)
        {
            mProgressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            if(visible)
            {
                // Showing progress hides the list and the empty layout. Hiding progress does not
                // bring the list back; showItems does that.
                mRecyclerView.setVisibility(View.GONE);
                mLayoutEmptyStates.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Emits exactly one list, never null. Local reads are skipped when forceRender is set, unless
     * offlineData.
     */
    @SuppressWarnings("unchecked")
    private Observable<ArrayList<T>> createSource(boolean forceRender)
    {
        Observable<ArrayList<T>> source = null;
        try
        {
            // Observable.create defers the local read until subscription, so it runs on the
            // scheduler that loadData subscribes on. RxJava 2 does not allow a null onNext, which
            // is why a null result becomes an empty list.
            source = Observable.create(emitter -> {
                try
                {
                    ArrayList<T> models = offlineData || (!forceRender && cacheEnabled && categoryId > 0) ?
                            loadLocalItems() : null;
                    if(models == null) models = new ArrayList<>();
                    emitter.onNext(models);
                    emitter.onComplete();
                }catch(Exception ex)
                {
                    ex.printStackTrace();
                    emitter.onError(ex);
                }
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }
        return source;
    }

    public void saveToCache(final ArrayList<T> models, int offset, boolean isSuccess)
    {
        int size = models != null ? models.size() : 0;
        // An empty or null list never touches the cache, and neither do cases where canUseCache is
        // false.
        if(size > 0 && canUseCache())
        {
            // Results found during a keyword search are not cached, so they never overwrite the
            // unfiltered list.
            if(isSuccess && cacheManager != null && !hasKeyword())
            {
                if(offset == 0)
                {
                    cacheManager.cacheModels(getCategoryId(), getCacheKey(), (ArrayList<AbstractModel>) models);
                    // hasMoreCache is re-read after each first-page write. The flag itself is
                    // written by loadNextPage through setLoadMoreAllowed.
                    hasMoreCache = cacheManager.isLoadMoreAllowed(getCategoryId(), getCacheKey());
                }
                else cacheManager.storeModels(getCategoryId(), getCacheKey(), (ArrayList<AbstractModel>) models);
            }
            else if(!isSuccess && cacheManager != null) hasMoreCache = cacheManager.
                    isLoadMoreAllowed(getCategoryId(), getCacheKey());
        }
    }

    private void showMessage(String message)
    {
        // With no adapter the message fills the empty-state text. Otherwise the list stays visible
        // and the message appears as a toast.
        if(mLayoutEmptyStates != null)
        {
            mTvInfoEmpty.setText(message);
            if(adapter == null) mLayoutEmptyStates.setVisibility(View.VISIBLE);
            else
            {
                mLayoutEmptyStates.setVisibility(View.GONE);
                courseActivity.showToast(message);
            }
        }
    }

    @Override
    public void restoreConfig(Bundle bundle)
    {
        super.restoreConfig(bundle);
        YPYFragmentConfigModel config = configModel;
        if(config != null)
        {
            // The config's type value becomes the cache category id.
            categoryId = config.getType();
            cacheEnabled = config.isAllowReadCache();
            loadMoreEnabled = config.isAllowLoadMore();
            isTab = config.isTab();
            refreshEnabled = config.isAllowRefresh();
            hasEmptyState = config.isShowWhenNoData();
            offlineData = config.isOfflineData();
            // These page values feed canLoadMore and loadNextPage. A maxPage of 0 lifts the page
            // limit.
            pageSize = config.getNumberItemPerPage();
            maxPages = config.getMaxPage();
            useCache = config.isGetFromCacheWhenNoData();
            forceLoad = config.isAlwaysUpdateWhenOnline();
        }
    }

    @Override
    public void onPositionSelected(int position)
    {
        super.onPositionSelected(position);
        if(adapter != null)
        {
            // A header view shifts the adapter's positions by one, so the selected row is notified
            // at position + 1.
            if(headerView != null) adapter.notifyItemChanged(position + 1);
            else adapter.notifyItemChanged(position);
        }
    }

    void insertPlaceholders(ArrayList<T> models)
    {
        try
        {
            if(models != null && models.size() > 0 && courseActivity != null)
            {
                // size is read once before any insert. Each position is therefore compared with
                // the original count, so with 5 items, position 4 is used and position 5 is
                // skipped.
                int size = models.size();
                // Placeholders are inserted only while online.
                if(ActivityUtils.isOnline(courseActivity))
                {
                    int[] orders = getInsertPositions();
                    for (int position : orders)
                    {
                        if(size >= position + 1)
                        {
                            // createPlaceholder returns null here, so null entries go in unless a
                            // subclass overrides it.
                            T model = createPlaceholder();
                            try
                            {
                                // An insert past the end of the list, after earlier inserts have
                                // shifted it, only logs the exception and moves to the next
                                // position.
                                models.add(position, model);
                            }catch (Exception ex)
                            {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    private int getLayoutId()
    {
        return R.layout.fragment_recyclerview;
    }

    private int getSubInfoResId()
    {
        return 0;
    }

    private int getEmptyImageRes()
    {
        return R.drawable.ic_empty_state;
    }

    /**
     * Returns null here, so loadNextPage does nothing unless a subclass returns a page source.
     */
    public Observable<PagedResponse<T>> requestPage(int start, int count)
    {
        return null;
    }

    /**
     * Called from initData before the load-more listener and cache manager are set up.
     */
    public abstract void initAdapter();

    /**
     * Called on every showItems with the new list, so each load builds a new adapter.
     */
    public abstract BaseRecyclerAdapter createAdapter(ArrayList<T> data);

    T createPlaceholder()
    {
        return null;
    }

    /**
     * Subscribed on the background scheduler when loadData needs the network or finds Room empty.
     */
    public abstract Observable<PagedResponse<T>> fetchRemote();

    /**
     * Used for the empty-state title and for the failure message when online or offlineData.
     */
    protected int getEmptyTitleRes()
    {
        return R.string.title_no_data;
    }

    String getCacheKey()
    {
        return null;
    }
}
