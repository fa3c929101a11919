/*
 * Fragment version of the paged pull-to-refresh list. onViewCreated finds the list and refresh
 * wrapper in the inflated view and wires the subclass adapter, a layout manager and the pull and
 * scroll listeners. A pull-down resets the item offset and calls loadFirstPage. A pull-up moves
 * the offset by pageSize and calls loadNextPage until the offset reaches the total. Results come
 * back through showListData, and failures through showErrorMessage, which moves the offset back.
 * It also forwards scroll-state changes to subclasses, scrolls the list to the top in onInvisible,
 * and takes the host activity as a TabScrollChangeListener when attached.
 */
package com.jaltavo.nationwideans.base.view.refresh;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jfpull.pulltorefresh.PullToRefreshLayout;
import com.jfpull.pulltorefresh.PullableRecyclerView;
import com.obdeno.common.util.Logger;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.model.AppConfig;
import com.jaltavo.nationwideans.view.widget.qbtab.TabScrollChangeListener;

import java.util.List;

public abstract class BaseRefreshListFragment extends BaseFragment {

    protected BaseQuickAdapter adapter;
    protected PullToRefreshLayout refreshLayout;
    protected PullableRecyclerView recyclerView;

    private String tag = "BaseRefreshListActivity";
    /**
     * When true, the next pull-up that still has items to load reports a failure instead of
     * loading. A pull-down, onRetry and that pull-up clear it.
     */
    protected boolean hasNetworkError = false;
    /**
     * An item offset that moves in steps of pageSize. With pageSize 20, the second page starts at
     * 20.
     */
    protected int pageIndex = 0;        // 当前已加载数据的起始位置
    protected int pageSize = AppConfig.RequestParams.INSTANCE.getPageSize();         // 每页展示的Item个数
    /**
     * Replaced by each showListData call. onLoadMore compares it with pageIndex.
     */
    protected int totalCount = 0;            // 总item的个数
    /**
     * Sum of the vertical scroll deltas seen by the list's scroll listener. No shown method resets
     * it.
     */
    protected int scrollOffset = 0;
    /**
     * Stays null if the host activity does not implement TabScrollChangeListener.
     */
    protected TabScrollChangeListener tabListener = null;
    /**
     * Holds the manager created by the last createLayoutManager call.
     */
    private ToggleScrollLayoutManager layoutManager;

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A layout id of 0 falls back to the shared list layout used by the activity version.
        return inflater.inflate(getLayoutResId() == 0 ? R.layout.activity_base_refresh_list : getLayoutResId(), container, false);
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void onRetry() {
        pageIndex = 0;
        hasNetworkError = false;
        loadFirstPage();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Hook that runs before any list view is looked up.
        initBeforeLayout();
        recyclerView = view.findViewById(R.id.basePullRV);
        Logger.logDebug("onViewCreated--mRecyclerView=" + recyclerView);
        // The inflated layout must contain basePullSL, because the next line uses it without a
        // null check.
        refreshLayout = view.findViewById(R.id.basePullSL);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        initStatusLayout(refreshLayout);
        initRecyclerView();
        initViews(view, savedInstanceState);
        initExtra();
        // The superclass call comes last, after the list and subclass views are fully set up.
        super.onViewCreated(view, savedInstanceState);
    }

    protected void initBeforeLayout() {

    }

    protected void initViews(View view, Bundle savedInstanceState) {

    }

    protected void initExtra() {

    }

    protected void onListScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {

    }


    protected abstract void loadFirstPage();

    protected abstract void loadNextPage();

    public void setPullUpEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setPullUpEnable(enabled);
        }
    }

    public void setPullDownEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setPullDownEnable(enabled);
        }
    }

    /**
     * 初始化数据列表
     */
    protected void initRecyclerView() {

        // getRecyclerView and getRefreshLayout return the fields found in onViewCreated unless a
        // subclass overrides them.
        recyclerView = getRecyclerView();
        refreshLayout = getRefreshLayout();
        adapter = createAdapter();
        if (adapter == null || recyclerView == null) {
            Logger.logError("parameter is null");
        } else {
            recyclerView.setAdapter(adapter);
        }

        // createLayoutManager runs twice, so the second ToggleScrollLayoutManager is the one
        // installed and the one left in the layoutManager field.
        if (createLayoutManager() != null) {
            recyclerView.setLayoutManager(createLayoutManager());
        }

        //往RecyclerView中添加itemDecoration,由子类来实现这个方法
        if (createItemDecoration() != null) {
            recyclerView.addItemDecoration(createItemDecoration());
        }

        //下拉刷新与上拉加载
        if (refreshLayout != null) {
            refreshLayout.setOnPullListener(new PullToRefreshLayout.OnPullListener() {
                @Override
                public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                    // An offset of 0 makes showListData replace the list instead of appending to
                    // it.
                    pageIndex = 0;
                    hasNetworkError = false;
                    loadFirstPage();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    // Example with pageSize 20 and totalCount 40: pull-ups load at 20 and then 40.
                    // After that, each pull-up ends here without a request.
                    if (pageIndex >= totalCount) {
                        pullToRefreshLayout.loadMoreFinish(2);//上拉全部加载完
                    } else {
                        // The error flag is consumed once, and pageIndex, which showErrorMessage put
                        // back to the last page loaded, is left unchanged so the following pull-up
                        // retries the failed page.
                        if (hasNetworkError) {
                            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);//网络异常或者挂掉
                            hasNetworkError = false;
                            Logger.logError("network_err");
                            return;
                        }
                        // The offset moves before loadNextPage, so the subclass reads the new
                        // page's start from pageIndex.
                        pageIndex += pageSize;
                        loadNextPage();
                    }
                }
            });
        }

        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    scrollOffset += dy;
                    onListScrolled(recyclerView, dx, dy);
                }

                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // Passes each scroll-state change to the subclass hook. The base hook does
                    // nothing.
                    onListScrollStateChanged(recyclerView, newState);
                }
            });
        }

    }

    /**
     * Empty here. Loading starts from the pull listeners, onRetry or subclass code.
     */
    @Override
    public void loadData() {

    }

    // 列表滚动回顶部
    @Override
    public void onInvisible() {
        if (recyclerView != null) {
            // Scrolls back to the first item with animation each time the fragment becomes
            // invisible.
            recyclerView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The cast throws ClassCastException if the activity does not implement the interface.
            // That case is logged and tabListener stays null.
            tabListener = (TabScrollChangeListener) getActivity();
        } catch (ClassCastException e) {
            Log.e("", getActivity().toString() + "must implement TabOnScorllChangerListener");
        }
    }

    /**
     * 显示列表数据
     * <p>
     * 数据展示
     * 1、判断是否是加载第一页，如果是则用当前所获得的List数据重新赋值adapter；否则在list尾部增加数据
     * 2、没有数据时显示空页面，否则更新上拉加载状态并显示内容
     */
    protected void showListData(List<? extends MultiItemEntity> datas, int totalCount) {
        // Stored first, so the load-more check below and the next onLoadMore use the newest total.
        this.totalCount = totalCount;
        if (pageIndex == 0) {//加载第一页
            // The first page also ends a pull-down refresh.
            if (refreshLayout != null) {
                refreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
            }
            // A first page replaces the adapter data. Later pages are appended.
            createAdapter().setNewData(datas);
        } else {//不是第一页
            createAdapter().addData(datas);
        }
        // Checks the adapter's whole list, so an empty later page after earlier data still shows
        // the content.
        if (createAdapter().getData().size() == 0) {
            showEmpty();
        } else {
            // Unlike the activity version, no small-total cutoff applies here. Load-more ends only
            // once the offset reaches the total.
            if (pageIndex >= this.totalCount) {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(2);
                }
            } else {
                if (refreshLayout != null) {
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.SUCCEED);
                }
            }
            showContent();
        }
    }

    public PullableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    protected abstract BaseQuickAdapter createAdapter();

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 允许子类构建自己的布局管理器
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // getActivity supplies the context. It is available here because this runs from
        // onViewCreated.
        layoutManager = new ToggleScrollLayoutManager(getActivity());
        layoutManager.setSmoothScrollbarEnabled(true);
        return layoutManager;
    }

    /**
     * 列表异常显示
     */
    protected void showErrorMessage(String errorCode, String message) {
        if (refreshLayout != null) {
            // Ends a pending pull-down so its indicator stops.
            refreshLayout.refreshFinish(2);
        }
        if (emptyPrompt != null) {
            emptyPrompt.setText(message);
        }
        if (msgView != null) {
            msgView.setText(message);
        }
        // The retry view is shown only for a first-page failure. After a later page fails, the
        // offset goes back to the last page loaded, so the next pull-up asks for it again.
        if (pageIndex == 0) {
            showRetry();
        } else {
            // With pageSize 20, a failure at offset 40 moves it back to 20, and the next pull-up
            // requests 40 again.
            pageIndex -= pageSize;
        }
    }

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }


    // 可控制是否允许纵向滑动的布局管理器
    private class ToggleScrollLayoutManager extends LinearLayoutManager {
        /**
         * Starts true, so vertical scrolling behaves like a plain LinearLayoutManager.
         */
        private boolean scrollEnabled = true;

        public ToggleScrollLayoutManager(Context context) {
            super(context);
        }

        /**
         * Vertical scrolling is allowed only when the flag is set and the base manager also allows
         * it.
         */
        @Override
        public boolean canScrollVertically() {
            return scrollEnabled && super.canScrollVertically();
        }

    }
}
