package com.kg.bxklib.widget.recyclerview;

/**
 * When the refresh is done, call setRefreshing(false) on the list to close the header.
 */
public interface OnRefreshListener {

    /** Called by IRecyclerView when a pull at the top of the list is released past the threshold. */
    void onRefresh();
}
