/*
 * Shows all book categories in a three-column grid where header items span the whole row, and
 * opens the detail screen for a tapped category. initView sets up the grid, refresh and click
 * handling, then asks the presenter to load. bindEvents sends taps on the search box to the search
 * screen and taps on the error layout to another load. The presenter replies through
 * showCategories or showError, which switch between the grid and the error layout and end any
 * pull-to-refresh.
 */
package com.meltezo.novel.sort.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bikan.novel.R;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.ErrorSubscriber;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.novel.search.activity.SearchActivity;
import com.meltezo.novel.sort.adapter.CategoryCellFactory;
import com.meltezo.novel.sort.activity.SortDetailActivity;
import com.meltezo.novel.sort.contract.SortContract;
import com.meltezo.novel.sort.presenter.SortListPresenterImpl;
import com.meltezo.ui.BaseFragment;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoGridLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.MultiTypeAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.entity.ItemEntity;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

import java.util.List;

public class SortFragment extends BaseFragment implements SortContract.SortListView {

    private CRecyclerView recyclerView;
    private MultiTypeAdapter adapter;

    // retry
    private RelativeLayout errorLayout;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sort, container, false);
    }

    @Override
    public void handleArguments(Bundle arguments) {

    }

    @Override
    public void initView(View rootView) {
        recyclerView = rootView.findViewById(R.id.recycler_view);
        errorLayout = rootView.findViewById(R.id.rl_error);

        final MeltezoGridLayoutManager layoutManager = new MeltezoGridLayoutManager(getContext(), 3, getClass().getName());
        adapter = new MultiTypeAdapter<>(new CategoryCellFactory());
        recyclerView.setAdapter(adapter, layoutManager);
        // A category item takes one of the three columns and any other item, such as a
        // CategoryTitleItem, takes all three; e.g. a title followed by five categories gives a
        // full-width header, a row of three and a row of two.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (adapter.getData().get(position) instanceof CategoryListBean.CategoryBean) {
                    return 1;
                }
                return 3;
            }
        });
        // Only pull-to-refresh is enabled, with no load-more; each pull reloads the whole list
        // through loadData.
        recyclerView.setMode(CRecyclerView.Mode.PULL_FROM_START);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                ((SortContract.SortListPresenter) getPresenter()).loadData();
            }
        });


        // Only category items react to taps, read from the adapter's data at the tapped position;
        // title items are ignored.
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter parent, View view, int position) {
                Object object = parent.getData().get(position);
                if (object instanceof CategoryListBean.CategoryBean) {
                    SortDetailActivity.start(getContext(), (CategoryListBean.CategoryBean) object);
                }

            }
        });

        ((SortContract.SortListPresenter) getPresenter()).loadData();

    }

    @Override
    public void showCategories(List<ItemEntity> items) {
        // Replaces the whole list, stops the pull indicator and shows the grid again in case an
        // earlier error had hidden it.
        adapter.setData(items);
        recyclerView.finishRefreshing();
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showError() {
        recyclerView.finishRefreshing();
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void bindEvents(View rootView) {
        // Both click streams are composed with bindUntilDestroy, tying their subscriptions to the
        // fragment's lifecycle.
        TaskExecutor.clicks(findView(R.id.tv_search))
                .compose(bindUntilDestroy())
                .subscribe(new ErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        SearchActivity.start(getContext());
                    }
                });

        TaskExecutor.clicks(errorLayout)
                .compose(bindUntilDestroy())
                .subscribe(new ErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ((SortContract.SortListPresenter) getPresenter()).loadData();
                    }
                });
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    /**
     * Subclasses can override this to supply another SortListPresenter; createPresenter returns
     * its result.
     */
    @Nullable
    protected SortContract.SortListPresenter createPresenterImpl() {
        return new SortListPresenterImpl();
    }

    /**
     * Left empty: the first load happens at the end of initView.
     */
    @Override
    public void loadData() {
    }

}
