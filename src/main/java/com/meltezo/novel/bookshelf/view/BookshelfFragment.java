/*
 * Bookshelf screen: a pull-to-refresh list of saved books, or an empty-state panel with a button
 * leading to the bookstore. The list is filled only through showBookshelves, called back by the
 * BookshelfPresenterImpl built in createPresenterImpl. initView starts the first load, and the
 * list loads again on pull-to-refresh, when the fragment is shown after being hidden, and on every
 * resume.
 */
package com.meltezo.novel.bookshelf.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bikan.novel.R;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.ui.BaseFragment;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.novel.bookshelf.adapter.BookshelfAdapterItem;
import com.meltezo.novel.bookshelf.contract.BookshelfContract;
import com.meltezo.novel.bookshelf.presenter.BookshelfPresenterImpl;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CellAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

import java.util.List;

/**
 * 书架
 */
public class BookshelfFragment extends BaseFragment implements BookshelfContract.BookshelfView{
    private CellAdapter adapter;
    private CRecyclerView recyclerView;
    private RelativeLayout errorView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookshelf, parent, false);
    }

    @Override
    public void handleArguments(Bundle arguments) {}

    @Override
    public void initView(View contentView) {
        errorView = (RelativeLayout) findView(R.id.rl_error);
        recyclerView = (CRecyclerView) findView(R.id.recycler_view);

        MeltezoLinearLayoutManager layoutManager = new MeltezoLinearLayoutManager(getContext(), getClass()
                .getName());
        adapter = new CellAdapter<>(BookshelfAdapterItem.FACTORY);
        recyclerView.setAdapter(adapter, layoutManager);

        recyclerView.setLoadMoreTxt("加载中...");
        // Only pulling from the top is enabled, so this list refreshes but does not page; each
        // load brings the whole shelf.
        recyclerView.setMode(CRecyclerView.Mode.PULL_FROM_START);
        // The cast holds because createPresenterImpl returns a BookshelfPresenter.
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((BookshelfContract.BookshelfPresenter) getPresenter()).load();
            }
        });

        ((BookshelfContract.BookshelfPresenter) getPresenter()).load();
    }

    @Override
    public void showBookshelves(List<Bookshelf> bookshelves) {
        // The refresh indicator is stopped first, whatever the result, so a pull that finds
        // nothing still ends its animation.
        recyclerView.finishRefreshing();
        if(ObjectUtil.isNotEmpty(bookshelves)) {
            recyclerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            adapter.setData(bookshelves);
        }else{
            // On null or empty input the adapter keeps its previous rows; they are only hidden
            // behind the error view.
            recyclerView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void bindEvents(View contentView) {
        contentView.findViewById(R.id.tv_go_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store button only acts when the fragment is hosted in HomeActivity; in any
                // other activity the click does nothing.
                if(getActivity() instanceof HomeActivity){
                    ((HomeActivity)getActivity()).showBookstore();
                }
            }
        });
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        // createPresenterImpl always returns a new BookshelfPresenterImpl, so this builds the
        // presenter.
        return createPresenterImpl();
    }

    /**
     * Empty because loading starts in initView and in the visibility and resume callbacks.
     */
    @Override
    public void loadData() {}

    @Nullable
    protected BookshelfContract.BookshelfPresenter createPresenterImpl() {
        return new BookshelfPresenterImpl();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment does not resume it, so becoming visible again reloads here
        // rather than in onResume.
        if(!hidden){
            ((BookshelfContract.BookshelfPresenter) getPresenter()).load();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((BookshelfContract.BookshelfPresenter) getPresenter()).load();
    }
}
