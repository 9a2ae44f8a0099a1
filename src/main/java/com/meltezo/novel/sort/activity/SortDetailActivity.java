/*
 * Shows the books of one category in a list that can be pulled to refresh and scrolled to load
 * more, with three tabs whose tags become the presenter's filter. start puts the category into the
 * intent and handleIntent reads it back. initView builds the views, wires the refresh, load-more
 * and tab listeners to the presenter, then sets the category and filter and asks for the first
 * refresh. The presenter answers through the DetailView callbacks, which switch between the list
 * and a shared error layout and end any running refresh.
 */
package com.meltezo.novel.sort.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.novel.book.adapter.BookCell;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.model.data.category.bean.CategoryListBean;
import com.meltezo.novel.sort.contract.DetailContract;
import com.meltezo.novel.sort.presenter.DetailPresenterImpl;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CellAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnRefreshListener;

import java.io.Serializable;
import java.util.List;

public class SortDetailActivity extends BaseActivity implements DetailContract.DetailView {

    private TabLayout tabLayout;
    private CRecyclerView recyclerView;
    private CellAdapter adapter;

    /**
     * Set from the intent in handleIntent and read by initView for the title and the presenter.
     */
    private CategoryListBean.CategoryBean category;

    private RelativeLayout errorLayout;
    private ImageView errorIcon;
    private TextView errorText;

    public static void start(Context context, CategoryListBean.CategoryBean category) {
        Intent intent = new Intent(context, SortDetailActivity.class);
        intent.putExtra("category_bean", category);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // Reads the category that start stored under the same "category_bean" key; finish is
        // requested when the extra is empty or of another type.
        Serializable object = intent.getSerializableExtra("category_bean");
        if (ObjectUtil.isEmpty(object) || !(object instanceof CategoryListBean.CategoryBean)) {
            finish();
        }
        category = (CategoryListBean.CategoryBean) object;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sort_detail;
    }

    @Override
    protected void initView() {
        tabLayout = findView(R.id.tab_layout);
        recyclerView = findView(R.id.recycler_view);
        errorLayout = findView(R.id.rl_error);
        errorIcon = findView(R.id.error_iv);
        errorText = findView(R.id.error_tv_title);


        // The title bar shows the category name, so category must already be set by handleIntent
        // when initView runs.
        titleBar.setTitle(category.getName());

        // Each tab's tag is the filter string handed to the presenter on selection: empty for all
        // books, "0" and "1" for the other two tabs.
        tabLayout.addTab(tabLayout.newTab().setText("全部").setTag(""));
        tabLayout.addTab(tabLayout.newTab().setText("连载").setTag("0"));
        tabLayout.addTab(tabLayout.newTab().setText("完结").setTag("1"));

        MeltezoLinearLayoutManager manager = new MeltezoLinearLayoutManager(this, getClass().getName());
        adapter = new CellAdapter<>(BookCell.FACTORY);
        recyclerView.setAdapter(adapter, manager);
        recyclerView.setLoadMoreTxt("更多书籍加载中...");
        // BOTH turns on pull-to-refresh and load-more, so both listeners below are needed,
        // forwarding to the presenter's refresh and loadMore.
        recyclerView.setMode(CRecyclerView.Mode.BOTH);
        recyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                ((DetailContract.DetailPresenter) getPresenter()).refresh();
            }
        });
        recyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                ((DetailContract.DetailPresenter) getPresenter()).loadMore();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                ((DetailContract.DetailPresenter) getPresenter()).setFilter((String) tab.getTag());
                // The list is cleared before refreshing so books from the previous filter do not
                // stay visible while the new page loads.
                adapter.setData(null);
                ((DetailContract.DetailPresenter) getPresenter()).refresh();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Selects the first tab, whose empty tag matches the filter that is set just below before
        // the first refresh.
        tabLayout.getTabAt(0).select();

        ((DetailContract.DetailPresenter) getPresenter()).setCategory(category);
        ((DetailContract.DetailPresenter) getPresenter()).setFilter("");
        ((DetailContract.DetailPresenter) getPresenter()).refresh();

    }

    @Override
    protected void bindEvents() {

    }

    @Nullable
    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Subclasses can override this to return their own DetailPresenter; providePresenter passes
     * its result to the base activity.
     */
    @Nullable
    protected DetailContract.DetailPresenter createPresenter() {
        return new DetailPresenterImpl();
    }

    /**
     * Both error views end the refresh, hide the list and reuse one error layout, changing only
     * its icon and text.
     */
    @Override
    public void showNetworkError() {
        recyclerView.finishRefreshing();
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorIcon.setImageResource(R.drawable.error_no_network);
        errorText.setText("您的网络不给力请检查");
    }

    @Override
    public void showEmpty() {
        recyclerView.finishRefreshing();
        recyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        errorIcon.setImageResource(R.drawable.error_bookshelf_null);
        errorText.setText("暂无书籍");
    }

    /**
     * loadMore true appends the page to the current list; false replaces it, as after a refresh or
     * a tab change.
     */
    @Override
    public void showBooks(List<BookPreviewBean> books, boolean loadMore) {
        recyclerView.finishRefreshing();
        recyclerView.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);

        if (loadMore) {
            adapter.addData(books);
        } else {
            adapter.setData(books);
        }
    }

    /**
     * Only ends the refresh indicator; the list and the error layout keep their current
     * visibility.
     */
    @Override
    public void stopRefreshing() {
        recyclerView.finishRefreshing();
    }

}
