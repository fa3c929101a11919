/*
 * Base fragment that loads its data lazily, once it is both visible to the user and its activity
 * is created, and wraps the subclass's content view in a frame that loading, empty and retry
 * states can cover. onCreateView places the result of createContentView inside root_fragment, and
 * onViewCreated builds the status layout around that frame. onActivityCreated and
 * setUserVisibleHint each record their half of the readiness and call tryFetchData. The
 * viewCreated, visible and dataLoaded flags are the shared state that decides when loadData runs.
 */
package com.jaltavo.nationwideans.base.view.refresh;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaltavo.nationwideans.base.view.base.BasePageFragment;
import com.jaltavo.nationwideans.R;
import com.jaltavo.nationwideans.view.widget.status.StatusLayoutManager;
import com.jaltavo.nationwideans.view.widget.status.StatusLayoutProvider;

public abstract class BaseFragment extends BasePageFragment {


    /**
     * Set true in onActivityCreated and never reset in this class, so it stays true when the view
     * is recreated.
     */
    protected boolean viewCreated = false;

    /**
     * Mirrors the last setUserVisibleHint value; if the host never calls that method it stays
     * false, and tryFetchData never loads.
     */
    protected boolean visible = false;

    /**
     * Set after the first load; after that only fetchIfReady(true) loads again.
     */
    protected boolean dataLoaded = false;

    private FrameLayout rootFrame;

    protected TextView emptyPrompt;
    protected TextView msgView;
    private int requestCode;
    private BaseActivity.PermissionCallback permissionCallback;
    private StatusLayoutManager statusLayout;

    protected void initStatusLayout(Object target) {

        // target is rootFrame when called from onViewCreated, so the states cover only the content
        // area.
        statusLayout = StatusLayoutManager.create(target, new StatusLayoutProvider() {
            @Override
            public int getRetryLayoutId() {
                // A hook returning 0 means no override and the base layout is used.
                return getRetryLayoutRes() == 0 ? R.layout.base_retry : getRetryLayoutRes();
            }

            @Override
            public int getEmptyLayoutId() {
                return getEmptyLayoutRes() == 0 ? R.layout.base_empty : getEmptyLayoutRes();
            }

            @Override
            public int getLoadingLayoutId() {
                return getLoadingLayoutRes() == 0 ? R.layout.base_loading : getLoadingLayoutRes();
            }

            @Override
            public void onRetryViewInflated(View retryView) {
                bindRetryView(retryView);
            }

            @Override
            public void onEmptyViewInflated(View emptyView) {
                bindEmptyView(emptyView);
            }
        });

    }

    protected void showEmpty() {

        if (statusLayout != null) {
            // Each state switch is logged at error level under the tag "show".
            Log.e("show", this.getClass().getSimpleName() + " -> showEmpty");
            statusLayout.showEmpty();
        }
    }

    protected void showContent() {
        if (statusLayout != null) {
            Log.e("show", this.getClass().getSimpleName() + " -> showContent");
            statusLayout.showContent();
        }

    }

    protected void showLoading() {

        if (statusLayout != null) {
            Log.e("show", this.getClass().getSimpleName() + " -> showLoading");
            statusLayout.showLoading();
        }
    }

    protected void showRetry() {
        if (statusLayout != null) {
            Log.e("show", this.getClass().getSimpleName() + " -> showRetry");
            statusLayout.showRetry();
        }
    }

    protected void onRetry() {

    }

    public void onRetryClick() {

        onRetry();
    }

    protected void bindRetryView(View retryView) {
        if (retryView != null) {
            msgView = retryView.findViewById(R.id.tvBaseMsg);
            TextView btn = retryView.findViewById(R.id.tvButton);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Loading is shown before onRetryClick calls the onRetry hook, so a subclass's
                    // onRetry only has to load and then pick the next state.
                    statusLayout.showLoading();
                    onRetryClick();
                }
            });
        }
    }



    protected void bindEmptyView(View emptyView) {
        if (emptyView != null) {
            // Only stored here; nothing in this class sets its text.
            emptyPrompt = emptyView.findViewById(R.id.baseEmptyPrompt);
        }
    }

    protected int getRetryLayoutRes() {
        return 0;
    }

    protected int getEmptyLayoutRes() {
        return 0;
    }

    protected int getLoadingLayoutRes() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // The activity may be created before or after the fragment becomes visible; whichever of
        // the two comes second triggers the load.
        tryFetchData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The root_fragment layout must have a LinearLayout root holding a view with id
        // root_fragment, or this cast and the addView below fail.
        LinearLayout root = (LinearLayout) inflater.inflate(R.layout.root_fragment, container, false);
        rootFrame = root.findViewById(R.id.root_fragment);
        // A new view gets a status layout of its own; the last one wraps the old view's frame.
        statusLayout = null;
        // The content fills rootFrame, and the status views later cover it inside the same frame.
        rootFrame.addView(createContentView(inflater, container, savedInstanceState), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (statusLayout == null) {
            // The status layout targets rootFrame so its states cover only the content, and it is
            // created once per view.
            initStatusLayout(rootFrame);
        }
    }

    /**
     * 创建contentView，加载loading，empty，errorpage会覆盖上
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visible = isVisibleToUser;
        // Called on each visibility change; becoming hidden sets visible false and loads nothing.
        tryFetchData();
    }

    /**
     * 尝试加载数据，如果真的加载，则返回true，否则返回false
     *
     * @return
     */
    public boolean tryFetchData() {
        return fetchIfReady(false);
    }

    public boolean fetchIfReady(boolean force) {
        Log.d("prepareFetchData=" + getUserVisibleHint(), visible + "=" + force + "=" + viewCreated + "=" + dataLoaded);
        // E.g. visible, viewCreated and not yet loaded: loadData runs and true is returned; a
        // second call returns false, while force true loads again.
        if (visible == true && viewCreated == true) {
            if (dataLoaded == false || force == true) {
                loadData();
                // Set only after loadData returns; if loadData throws, the flag stays false and
                // the next try loads again.
                dataLoaded = true;
                return true;
            }
        }
        return false;
    }

    public abstract void loadData();


    public void onInvisible() {

    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // getActivity() is null once the fragment is detached, so this may only be called while it
        // is attached.
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handled only when requestCode matches and at least one result came back; the first
        // permission alone decides.
        if (requestCode == this.requestCode && grantResults.length > 0) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (permissionCallback != null) {
                    permissionCallback.onGranted();
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.onDenied();
                }
            }
        }
    }
}
