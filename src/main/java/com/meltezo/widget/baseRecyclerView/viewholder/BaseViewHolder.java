/*
 * Holds one RecyclerView row and caches the views found inside it by id, so repeated lookups while
 * binding skip the view-tree search; setters return the holder so calls can be chained.
 */
package com.meltezo.widget.baseRecyclerView.viewholder;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

import java.util.HashSet;
import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> clickIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> longClickIds = new LinkedHashSet<>();
    private BaseRecyclerAdapter itemListener;
    private final HashSet<Integer> pendingIds = new HashSet<>();

    @Deprecated
    public View rootView;

    public BaseViewHolder(final View itemView) {
        super(itemView);
        rootView = itemView;
    }

    /**
     * Checks the cache first and calls findViewById only on a miss. A lookup that finds nothing
     * caches null, so the next call searches again; the cast is unchecked, so a wrong target type
     * fails where the result is used.
     */
    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = getView(viewId);
        // INVISIBLE keeps the view's space in the layout, unlike GONE.
        view.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public BaseViewHolder setItemListener(BaseRecyclerAdapter itemListener) {
        this.itemListener = itemListener;
        return this;
    }

}
