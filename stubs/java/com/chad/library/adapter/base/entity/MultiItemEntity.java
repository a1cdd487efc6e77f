// Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (com.chad.library, not served):
// an item that says which row type (registered with addItemType) shows it.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
