package com.jaltavo.nationwideans.view.widget.status;

import android.view.View;

/**
 * Supplies the layouts of the loading, empty and retry states, and binds the retry and empty
 * views once they are inflated. A layout id of 0 falls back to the StatusLayoutManager defaults.
 */
public interface StatusLayoutProvider {

    int getRetryLayoutId();

    int getEmptyLayoutId();

    int getLoadingLayoutId();

    void onRetryViewInflated(View retryView);

    void onEmptyViewInflated(View emptyView);
}
