/*
 * Bookstore home tab: a list of recommended books under a bold header, with pull-to-refresh,
 * load-more paging, an error panel that retries on tap, and a search entry. initView builds the
 * list and starts the first load. The RecommendPresenter from createPresenterImpl answers through
 * showBooks, showError or hideRefresh. bindEvents subscribes to errorView clicks, so it relies on
 * initView having assigned errorView first.
 */
package com.meltezo.novel.bookstore.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.ui.BaseFragment;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.ScreenUtil;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.ErrorSubscriber;
import com.meltezo.novel.book.adapter.BookCell;
import com.meltezo.novel.bookstore.contract.BookstoreContract;
import com.meltezo.novel.recommend.RecommendPresenter;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.search.activity.SearchActivity;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CellAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

import java.util.List;

/**
 * 首页--书城
 */
public class BookstoreFragment extends BaseFragment implements BookstoreContract.BookstoreView{
    private CRecyclerView recyclerView;
    private CellAdapter adapter;
    private RelativeLayout errorView;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bookstore, parent, false);
    }

    @Override
    public void handleArguments(Bundle arguments) {

    }

    @Override
    public void initView(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler_view);
        errorView = contentView.findViewById(R.id.rl_error);
        //为recyclerView添加header
        TextView head = new TextView(getActivity());
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,RecyclerView.LayoutParams.WRAP_CONTENT);
        // Margins are 16dp on the left and 12dp above and below, with none on the right; dpToPx
        // converts each to pixels for the current screen.
        params.setMargins(ScreenUtil.dpToPx(16.0F),ScreenUtil.dpToPx(12.0F),0,ScreenUtil.dpToPx(12.0F));
        head.setLayoutParams(params);
        head.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        // Fake bold thickens the strokes of the normal typeface instead of switching to a bold
        // typeface.
        head.getPaint().setFakeBoldText(true);
        head.setTextColor(ResourceUtil.getColor(R.color.gray_7_323232));
        head.setGravity(Gravity.CENTER_VERTICAL);
        head.setText("主编力荐");
        recyclerView.setHeadView(head);

        MeltezoLinearLayoutManager layoutManager = new MeltezoLinearLayoutManager(getContext(), getClass().getName());
        adapter = new CellAdapter<>(BookCell.FACTORY);
        recyclerView.setAdapter(adapter, layoutManager);

        recyclerView.setLoadMoreTxt("更多书籍加载中...");
        // BOTH turns on pull-to-refresh at the top and load-more at the bottom, wired below to
        // load and loadMore.
        recyclerView.setMode(CRecyclerView.Mode.BOTH);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((BookstoreContract.BookstorePresenter) getPresenter()).load();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((BookstoreContract.BookstorePresenter) getPresenter()).loadMore();
            }
        });

        ((BookstoreContract.BookstorePresenter) getPresenter()).load();
    }

    @Override
    public void showBooks(List<BookPreviewBean> books, boolean isLoadMore) {
        // Every result stops the refresh or load-more indicator and shows the list again, hiding
        // any earlier error panel.
        recyclerView.finishRefreshing();
        recyclerView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        // A load-more result appends after the current rows, while a refresh replaces them; for
        // example, a refresh returning 10 books after 30 were shown leaves 10 rows.
        if(isLoadMore) {
            adapter.addData(books);
        }else{
            adapter.setData(books);
        }
    }

    @Override
    public void showError() {
        recyclerView.finishRefreshing();
        // The list is hidden, not cleared, so its rows come back when a later showBooks makes it
        // visible.
        recyclerView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
    }

    /**
     * Both click streams are bound with bindUntilDestroy so the subscriptions end with the
     * fragment, and ErrorSubscriber logs any stream error.
     */
    @Override
    public void bindEvents(View contentView) {
        //搜索
        TaskExecutor.clicks(findView(R.id.tv_search)).compose(bindUntilDestroy()).subscribe(new ErrorSubscriber<Object>() {
            @Override
            public void onNext(Object o) {
                SearchActivity.start(getContext());
            }
        });
        //点击刷新
        TaskExecutor.clicks(errorView).compose(bindUntilDestroy()).subscribe(new ErrorSubscriber<Object>() {
            // Tapping the error panel retries with a full load, not a load-more.
            @Override
            public void onNext(Object o) {
                ((BookstoreContract.BookstorePresenter) getPresenter()).load();
            }
        });
    }

    @Override
    public void hideRefresh() {
        // Stops only the indicator and leaves visibility and rows unchanged.
        recyclerView.finishRefreshing();
    }

    @Nullable
    @Override
    protected BasePresenter createPresenter() {
        return createPresenterImpl();
    }

    @Override
    public void loadData() {}

    @Nullable
    protected BookstoreContract.BookstorePresenter createPresenterImpl() {
        // The listeners cast the presenter to BookstorePresenter, and this return type makes sure
        // RecommendPresenter is one.
        return new RecommendPresenter();
    }
}
