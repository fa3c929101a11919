package com.obdeno.common;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment told when it becomes visible through setUserVisibleHint, both inside a pager
 * (where the adapter sets the hint) and when shown or hidden by a transaction: a fragment that is
 * not hidden counts as visible once its activity is created, and hide/show change the hint.
 */
public abstract class LazyFragment extends Fragment {

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getUserVisibleHint() && !isHidden()) {
            setUserVisibleHint(true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setUserVisibleHint(!hidden);
    }
}
