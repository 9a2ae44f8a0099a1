/*
 * Maps a List<T> onto RecyclerView positions, with at most one header row and one footer row
 * around the data rows. Each of those two rows is a vertical LinearLayout that holds every view
 * added to it. getItemViewType maps a position to header, footer or a cell type.
 * onCreateViewHolder builds the matching holder, asking createCell for a data row, and
 * onBindViewHolder binds only data rows through their cell. Subclasses override getCellType and
 * createCell to show several kinds of rows.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meltezo.widget.baseRecyclerView.viewholder.BaseViewHolder;
import com.meltezo.widget.baseRecyclerView.viewholder.LayoutViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of T, each bound by a cell from the factory, with an optional header and footer layout
 * around them. Positions given to listeners are indexes into getData().
 */
public class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {

    /**
     * Fixed view types for the two extra rows; a getCellType result equal to either would be taken
     * for them.
     */
    private static final int TYPE_HEADER = 0x10000111;
    private static final int TYPE_FOOTER = 0x10000333;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    private final CellFactory.Factory factory;
    private List<T> data = new ArrayList<>();
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;

    public BaseRecyclerAdapter(CellFactory.Factory factory) {
        this.factory = factory;
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Replaces all rows; null clears the list.
     */
    public void setData(List<T> data) {
        // The given list is copied, so later changes to the caller's list do not reach the
        // adapter.
        this.data = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void addData(Collection<? extends T> items) {
        // For example, with a header and 5 rows, adding 3 items reports positions 6 to 8.
        int start = getHeaderCount() + data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        // The layout is created on the first call; later views stack inside the same single row.
        if (headerLayout == null) {
            headerLayout = newLayout(view.getContext());
        }
        headerLayout.addView(view);
        // A full refresh, because adding the first view also inserts a whole row.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (footerLayout == null) {
            footerLayout = newLayout(view.getContext());
        }
        footerLayout.addView(view);
        notifyDataSetChanged();
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    public void bindToRecyclerView(RecyclerView recyclerView) {
        recyclerView.setAdapter(this);
    }

    /**
     * Paging state lives in the refresh layout; the adapter shows no load-more row to reset.
     */
    public void loadMoreComplete() {
    }

    private static LinearLayout newLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int getHeaderCount() {
        return headerLayout == null ? 0 : 1;
    }

    protected int getCellType(T item) {
        return 0;
    }

    protected CellFactory createCell(int type) {
        return factory.create();
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 rows and a footer give 7.
        return getHeaderCount() + data.size() + (footerLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        // With a header, position 0 gives index -1 and so the header type; any index past the data
        // is the footer.
        int index = position - getHeaderCount();
        if (index < 0) {
            return TYPE_HEADER;
        }
        if (index >= data.size()) {
            return TYPE_FOOTER;
        }
        return getCellType(data.get(index));
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return new BaseViewHolder(headerLayout);
        }
        if (viewType == TYPE_FOOTER) {
            return new BaseViewHolder(footerLayout);
        }
        // Each data holder gets its own cell from createCell and keeps it for binding.
        final LayoutViewHolder holder = new LayoutViewHolder(parent, createCell(viewType));
        holder.setItemListener(this);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Subtracts the header row to get the data index. A detached holder reports
                // NO_POSITION (-1), which stays negative and skips the listener.
                int position = holder.getAdapterPosition() - getHeaderCount();
                if (onItemClickListener != null && position >= 0) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // Header and footer holders are plain BaseViewHolders with nothing to bind.
        if (holder instanceof LayoutViewHolder) {
            // The cell receives the data index, not the adapter position.
            int index = position - getHeaderCount();
            ((LayoutViewHolder) holder).getLayoutProvider().bindView(holder, data.get(index), index);
        }
    }
}
