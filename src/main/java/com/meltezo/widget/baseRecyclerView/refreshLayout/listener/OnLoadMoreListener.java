/*
 * Called once per started load; the receiver calls finishLoadMore on the passed layout when done.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.listener;

import android.support.annotation.NonNull;

import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
