/*
 * Builds a row holder whose layout comes from a CellFactory: it inflates the factory's layout id
 * against the parent without attaching it, then calls the factory's onViewHolderCreated hook.
 */
package com.meltezo.widget.baseRecyclerView.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.meltezo.commonutil.AppContext;
import com.meltezo.widget.baseRecyclerView.adapter.base.CellFactory;

public class LayoutViewHolder extends BaseViewHolder {

    private CellFactory layoutProvider;

    public LayoutViewHolder(ViewGroup parent, CellFactory provider) {
        super(LayoutInflater.from(AppContext.getContext()).inflate(provider.getLayoutId(),parent,false));
        layoutProvider = provider;
        // Called last, so the hook sees the inflated itemView and the stored factory.
        layoutProvider.onViewHolderCreated(this);
    }

    public CellFactory getLayoutProvider() {
        return layoutProvider;
    }
}
