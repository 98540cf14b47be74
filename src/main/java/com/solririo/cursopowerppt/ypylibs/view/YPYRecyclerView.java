/*
 * Pages an endless list. Each scroll event checks whether the last visible row is within the final
 * two items. If a listener is set, paging is allowed and no page is loading, it marks a load as
 * running and asks the listener to show its footer and fetch the next page. The owner must clear
 * the loading flag with setStartAddingPage(false) or resetPage once the page arrives, or no
 * further page is requested. currentPage is only stored for the owner.
 */
package com.solririo.cursopowerppt.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView that asks its listener for the next page when the end of the list comes into view. */
public class YPYRecyclerView extends RecyclerView {
    private OnDBListViewListener listener;
    private boolean allowAddPage;
    private boolean addingPage;
    private int currentPage;

    public interface OnDBListViewListener {
        void loadNextPage();

        void showFooter();

        void hideFooter();
    }

    public YPYRecyclerView(Context context) {
        this(context, null);
    }

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YPYRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                checkNextPage();
            }
        });
    }

    private void checkNextPage() {
        // The addingPage guard stops repeated scroll events from requesting the same page twice.
        if (listener == null || !allowAddPage || addingPage) return;
        LayoutManager manager = getLayoutManager();
        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, offers
        // findLastVisibleItemPosition; other managers never page.
        if (!(manager instanceof LinearLayoutManager)) return;
        int itemCount = manager.getItemCount();
        int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        // With 20 items, a last visible position of 18 or 19 starts a load; an empty list never
        // does.
        if (itemCount > 0 && last >= itemCount - 2) {
            addingPage = true;
            listener.showFooter();
            listener.loadNextPage();
        }
    }

    public void setOnDBListViewListener(OnDBListViewListener listener) {
        this.listener = listener;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void resetPage(boolean allow) {
        currentPage = 0;
        addingPage = false;
        allowAddPage = allow;
    }

    public void setStartAddingPage(boolean adding) {
        this.addingPage = adding;
    }
}
