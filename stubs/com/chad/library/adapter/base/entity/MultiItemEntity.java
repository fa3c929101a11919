package com.chad.library.adapter.base.entity;

/**
 * Stand-in for BRVAH 2.x's MultiItemEntity (BaseRecyclerViewAdapterHelper), not the real
 * library: an item that names its own view type for BaseMultiItemQuickAdapter.
 */
public interface MultiItemEntity {
    int getItemType();
}
