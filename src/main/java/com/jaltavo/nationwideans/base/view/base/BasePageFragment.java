package com.jaltavo.nationwideans.base.view.base;

import com.obdeno.common.LazyFragment;
import com.obdeno.common.TabExtra;

/**
 * A page: what a TabItem carries and MainActivity adds, shows and hides as its tab is selected.
 * Every BaseFragment is one. onInvisible is called when the page's tab is selected again.
 */
public abstract class BasePageFragment extends LazyFragment implements TabExtra {

    public void onInvisible() {
    }
}
