package com.meltezo.widget.baseRecyclerView.refreshLayout.api;

import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

/**
 * A layout that refreshes its list when pulled down and loads more at the end of it.
 */
public interface RefreshLayout {

    void setEnableRefresh(boolean enabled);

    void setEnableLoadMore(boolean enabled);

    /**
     * Whether reaching the end of the list starts loading more by itself.
     */
    void setEnableAutoLoadMore(boolean enabled);

    void setOnRefreshListener(OnRefreshListener listener);

    void setOnLoadMoreListener(OnLoadMoreListener listener);

    void autoRefresh();

    void autoLoadMore();

    void finishRefresh();

    void finishLoadMore();
}
