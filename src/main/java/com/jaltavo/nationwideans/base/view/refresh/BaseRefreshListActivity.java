/*
 * Runs a paged list screen with pull-to-refresh on top of BaseActivity. initData sets the layout,
 * finds the list and its refresh wrapper, and lets a subclass supply the adapter, layout manager
 * and decoration. A pull-down resets the item offset pageIndex to 0 and calls loadFirstPage. A
 * pull-up moves the offset forward by pageSize and calls loadNextPage, unless every item is
 * already loaded. The subclass returns each result through showListData, which replaces or appends
 * data and sets the load-more state, or through showErrorMessage, which moves the offset back.
 */
package com.jaltavo.nationwideans.base.view.refresh;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jfpull.pulltorefresh.PullToRefreshLayout;
import com.jfpull.pulltorefresh.PullableRecyclerView;
import com.obdeno.common.util.Logger;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.base.model.AppConfig;

import java.util.List;

/**
 * - 自定义该Activity的时候，其布局中一定包含了一个要展示数据的RecyclerView，并且它的id是固定的，所以不同的Activity的RecyclerView的id值是相同的，
 * - 包括了要使用到的控件的id
 * - 分页加载列表页面
 * - 添加了一个RecyclerView，这个RecyclerView在布局文件中，已经写死了，为R.id.basePullRV
 * - 主要完成：
 * - 1. 查找到了这个RecyclerView布局
 * - 2. 创建一个adapter，这个adapter由具体的Activity实现
 * - 3. 将adapter和RecyclerView绑定了
 * - 4. 创建的RecyclerView要显示的布局
 */
public abstract class BaseRefreshListActivity extends BaseActivity {
    protected BaseQuickAdapter adapter;//BaseQuickAdapter，描述了当前RecyclerView 的每一条Item布局的一些属性，比如每一条Item的layout，数据等，这里的RecyclerView是PullableRecyclerView，也就是平时看到的下拉刷新的效果
    protected PullToRefreshLayout refreshLayout;//包含了下拉刷新RecyclerView的控件
    protected PullableRecyclerView recyclerView;
    protected LinearLayout listContainer;//包含了RecyclerView的控件

    private String tag = "BaseRefreshListActivity";
    /**
     * When true, the next pull-up that still has items to load reports a failure instead of
     * loading. A pull-down, onRetry and that pull-up all clear it.
     */
    protected boolean hasNetworkError = false;
    /**
     * Counts items, not pages, because it moves in steps of pageSize. With pageSize 20 the third
     * page starts at 40.
     */
    protected int pageIndex = 0;        // 当前已加载数据的起始位置
    /**
     * Read once from AppConfig when the activity object is created.
     */
    protected int pageSize = AppConfig.RequestParams.INSTANCE.getPageSize();         // 每页展示的Item个数
    /**
     * Set from the second argument of showListData. The next onLoadMore compares it with
     * pageIndex.
     */
    protected int totalCount = 0;            // 总item的个数
    protected boolean isRefresh = true;    // 是否是下拉刷新，否则是上拉加载
    private boolean initialized = true;
    /**
     * Running sum of the vertical scroll deltas reported to the list's scroll listener. No shown
     * method resets it on refresh or retry.
     */
    protected int scrollOffset = 0;

    /**
     * 因为各个子Activity的布局其实都是一样的
     * 所以就把查找RecycleView这个操作写到了父类中，
     * 因此就不用多次重复定义了
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        //这里说的就是作为子Activity，用想要的 布局作为当前Activity的布局，这个id，肯定是可以直接通过父类来查找到，然后显示出来的
        setContentView(getLayoutResId() == 0 ? R.layout.activity_base_refresh_list : getLayoutResId());
        // Runs after setContentView, so a subclass can already find views in the chosen layout,
        // but before the list fields below are assigned.
        initViews();
        listContainer = findViewById(R.id.ll_base_refresh_list);
        recyclerView = findViewById(R.id.basePullRV);
        // The chosen layout must contain basePullSL, because the next line uses it without a null
        // check.
        refreshLayout = findViewById(R.id.basePullSL);
        refreshLayout.setPullUpEnable(true);
        refreshLayout.setPullDownEnable(true);
        initStatusLayout(refreshLayout);
        // Wires the adapter and listeners before initAfterList, so subclasses work with a fully
        // set-up list there.
        initRefreshList();
        initAfterList(savedInstanceState);
        initExtra();
    }

    /**
     * 使能上拉加载功能
     */
    public void setPullUpEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setPullUpEnable(enabled);
        }
    }

    /**
     * 是否使能下拉刷新功能
     */
    public void setPullDownEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setPullDownEnable(enabled);
        }
    }

    /**
     * 初始化RecyclerView，由父类来实现，而在子类中，createAdapter来实现adapter的创建
     */
    protected void initRefreshList() {
        //得到RecyclerView
        recyclerView = getRecyclerView();
        //得到PullToRefreshLayout
        refreshLayout = getRefreshLayout();
        //子类创建，adapter，但是同时父类有接收了这个数据类型的对象
        adapter = createAdapter();
        if (adapter == null || recyclerView == null) {
            Logger.logError("parameter is null");
        } else {
            recyclerView.setAdapter(adapter);
        }

        // createLayoutManager runs twice here, once for the null test and once for the instance
        // that is installed.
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
                    // An offset of 0 makes showListData treat the reply as a first page, so it
                    // replaces the list instead of appending to it.
                    pageIndex = 0;
                    hasNetworkError = false;
                    isRefresh = true;
                    loadFirstPage();
                }

                @Override
                public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                    // Example with pageSize 20 and totalCount 40: pull-ups move the offset to 20
                    // and then 40. Once it reaches 40, any later pull-up ends here without a
                    // request.
                    if (pageIndex >= totalCount) {
                        pullToRefreshLayout.loadMoreFinish(2);//上拉全部加载完
                    } else {
                        // An error is reported only once. This pull-up shows the failure and
                        // clears the flag without advancing pageIndex, which showErrorMessage put
                        // back to the last page loaded, so the next pull-up retries the failed one.
                        if (hasNetworkError) {
                            pullToRefreshLayout.loadMoreFinish(PullToRefreshLayout.FAIL);//网络异常或者挂掉
                            hasNetworkError = false;
                            Logger.logError("network_err");
                            return;
                        }
                        // The offset moves before loadNextPage runs, so the subclass reads the
                        // start of the page it must fetch from pageIndex.
                        pageIndex += pageSize;
                        isRefresh = false;
                        loadNextPage();
                    }
                }
            });
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // dy is positive when the list scrolls toward later items, so the sum follows
                    // the list's vertical position.
                    scrollOffset += dy;
                    onListScrolled(recyclerView, dx, dy);
                }
            });
        }

    }

    @Override
    protected void onRetry() {
        // Restarts from the first page and clears any pending error, in the same way as a
        // pull-down.
        pageIndex = 0;
        hasNetworkError = false;
        loadFirstPage();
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
            // setNewData drops the old items. addData keeps them and appends the new page.
            createAdapter().setNewData(datas);
        } else {//不是第一页
            createAdapter().addData(datas);
        }
        // Checks the adapter's whole list, so an empty later page after earlier data still shows
        // the content.
        if (createAdapter().getData().size() == 0) {
            showEmpty();
        } else {
            // Load-more also ends when the total is 10 or less, whatever pageSize is. Otherwise
            // the pull-up stays open while the offset is below the total.
            if (pageIndex >= this.totalCount || (this.totalCount <= 10)) {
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

    protected PullableRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public PullToRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }

    /**
     * 允许子类构建自己的布局管理器
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Default is a vertical LinearLayoutManager. Subclasses return another manager here, or
        // null to keep the list's current one.
        return new LinearLayoutManager(this);
    }

    protected abstract BaseQuickAdapter createAdapter();

    /**
     * Returning null, as this default does, adds no decoration.
     */
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return null;
    }

    /**
     * 列表异常显示
     */
    protected void showErrorMessage(String errorCode, String message) {
        if (refreshLayout != null) {
            // Ends a pending pull-down so its indicator stops.
            refreshLayout.refreshFinish(2);
        }
        if (emptyPromptView != null) {
            emptyPromptView.setText(message);
        }
        if (msgView != null) {
            msgView.setText(message);
        }
        // The retry view appears only when the first page fails. A failed later page keeps the
        // loaded items on screen, and the offset goes back to the last page loaded, so the next
        // pull-up asks for the failed page again.
        if (pageIndex == 0) {
            showRetry();
        } else {
            // With pageSize 20, a failure at offset 40 moves it back to 20, and the next pull-up
            // adds 20 again.
            pageIndex -= pageSize;
        }
    }

    protected void onListScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    protected abstract void loadFirstPage();

    protected abstract void loadNextPage();

    /**
     * Hook that runs after the list is wired, with the saved instance state passed through from
     * initData.
     */
    protected void initAfterList(Bundle savedInstanceState) {

    }

    /**
     * Returning 0 selects activity_base_refresh_list.
     */
    protected int getLayoutResId() {
        return 0;
    }

    /**
     * Hook that runs right after setContentView, before the base class looks up its own views.
     */
    protected void initViews() {

    }

    /**
     * Last hook in initData.
     */
    protected void initExtra() {

    }
}
