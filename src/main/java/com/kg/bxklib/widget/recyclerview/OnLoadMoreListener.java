package com.kg.bxklib.widget.recyclerview;

import android.view.View;

/**
 * loadMoreView is always a LoadMoreFooterView, so it can be cast to set its status.
 */
public interface OnLoadMoreListener {

    /** Called by IRecyclerView when the list reaches its end; loadMoreView is the footer. */
    void onLoadMore(View loadMoreView);
}
