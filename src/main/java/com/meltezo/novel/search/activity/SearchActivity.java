/*
 * Search screen with a text field, a suggestion list, a result list and an error panel; each view
 * callback shows at most one of these three. Typing non-blank text asks the presenter for
 * suggestions. Pressing the keyboard's search action or tapping a suggestion starts a search. The
 * presenter answers through showSuggestions, showResults, showError and stopLoadMore. Pulling past
 * the end of the results requests the next page, which is appended to the list. A loading overlay
 * is attached when a typed search starts and is detached when results or an error arrive.
 */
package com.meltezo.novel.search.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.commonutil.LoadingManager;
import com.meltezo.commonutil.StringUtils;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.Trigger;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.novel.book.adapter.BookCell;
import com.meltezo.novel.model.data.book.bean.BookPreviewBean;
import com.meltezo.novel.search.adapter.SuggestionCell;
import com.meltezo.novel.search.contract.SearchContract;
import com.meltezo.novel.search.presenter.SearchPresenter;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;
import com.meltezo.widget.baseRecyclerView.refreshLayout.api.RefreshLayout;
import com.meltezo.widget.baseRecyclerView.refreshLayout.listener.OnLoadMoreListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SearchActivity extends BaseActivity implements SearchContract.SearchView {

    /**
     * Needs only a Context, because the screen reads nothing from the Intent; that is also why
     * handleIntent is empty.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    @Override
    protected void handleIntent(Intent intent) {

    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        statusBar.setFitsSystemWindows(true).setFlags(32).setLightStatusBar(false).apply();
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * guessRecyclerView shows suggestions and resultRecyclerView shows books. The text watcher and
     * the view callbacks switch the visibility of these two lists and of errorLayout.
     */
    private EditText searchEditText;
    private TextView cancelTextView;
    private CRecyclerView guessRecyclerView, resultRecyclerView;
    private BaseRecyclerAdapter guessAdapter, resultAdapter;
    private RelativeLayout errorLayout;

    @Override
    protected void initView() {

        searchEditText = findView(R.id.search_et);
        cancelTextView = findView(R.id.search_tv_cancel);
        guessRecyclerView = findView(R.id.recyclerView_guess);
        resultRecyclerView = findView(R.id.recyclerView_result);
        errorLayout = findView(R.id.rl_error);
        initListeners();

        // The suggestion list neither refreshes nor loads more. The result list only pulls from
        // its end, which fires the load-more listener below.
        guessRecyclerView.setMode(CRecyclerView.Mode.DISABLED);
        MeltezoLinearLayoutManager guessLayoutManager = new MeltezoLinearLayoutManager(this, getClass().getName());
        guessAdapter = new BaseRecyclerAdapter<>(SuggestionCell.FACTORY);
        guessRecyclerView.setAdapter(guessAdapter, guessLayoutManager);

        resultRecyclerView.setMode(CRecyclerView.Mode.PULL_FROM_END);
        MeltezoLinearLayoutManager resultLayoutManager = new MeltezoLinearLayoutManager(this, getClass().getName());
        resultAdapter = new BaseRecyclerAdapter<>(BookCell.FACTORY);
        resultRecyclerView.setAdapter(resultAdapter, resultLayoutManager);
        resultRecyclerView.setLoadMoreTxt("更多书籍加载中...");

        // Each pull asks the presenter for the next page of the current query. The presenter ends
        // the indicator through showResults or stopLoadMore.
        resultRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                ((SearchContract.Presenter) getPresenter()).loadMore();
            }
        });

        cancelTextView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        guessAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The item is the styled text built by the presenter; toString drops the color and
                // bold styling and leaves the plain word to search for.
                CharSequence word = (CharSequence) adapter.getData().get(position);
                // Set before setText because the watcher runs inside setText. Without it, the
                // exact-word search would show results while the suggestion list reopened.
                skipNextTextChange = true;
                searchEditText.setText(word.toString());

                ((SearchContract.Presenter) getPresenter()).search(word.toString(), true);
            }
        });

        // Detaches any loading overlay 200 ms after the views are set up.
        TaskExecutor.executeDelayed(new Trigger<Object>() {
            @Override
            public void fire() {
                LoadingManager.getInstance().detach(SearchActivity.this);
            }
        }, 200L, TimeUnit.MILLISECONDS);
    }

    /**
     * 标记用来跳过下一次 afterTextChanged(),
     * 防止程序EditText由于写入结果导致再次触发
     * afterTextChanged()事件
     */
    private boolean skipNextTextChange;

    private void initListeners() {
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (skipNextTextChange) {
                    // The flag is consumed by the one change that follows, so the user's next
                    // keystroke is handled normally.
                    skipNextTextChange = false;
                    return;
                }
                // Non-blank text such as "ab" shows the suggestion list and requests suggestions
                // for it. Blank or whitespace-only text hides both lists and leaves the error
                // panel as it is.
                if (StringUtils.isNotBlank(searchEditText.getText().toString())) {
                    guessRecyclerView.setVisibility(View.VISIBLE);
                    resultRecyclerView.setVisibility(View.GONE);
                    ((SearchContract.Presenter) getPresenter()).suggest(searchEditText.getText().toString());
                } else {
                    guessRecyclerView.setVisibility(View.GONE);
                    resultRecyclerView.setVisibility(View.GONE);
                }
            }
        });

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //单击搜索按扭时
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        && !StringUtils.isBlank(searchEditText.getText().toString())) {
                    ((SearchContract.Presenter) getPresenter()).search(searchEditText.getText().toString(), false);
                    // The overlay stays until showResults or showError detaches it.
                    LoadingManager.getInstance().attach(SearchActivity.this);
                }
                // Returning false lets the system continue its default handling of the action.
                return false;
            }
        });
    }

    @Override
    @Nullable
    protected BasePresenter providePresenter() {
        // createPresenter is protected, so a subclass can override it to supply a different
        // presenter.
        return createPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LoadingManager.getInstance().release();
    }

    @Nullable
    protected SearchContract.Presenter createPresenter() {
        return new SearchPresenter();
    }

    @Override
    public void showSuggestions(List<CharSequence> words) {
        // Shows the suggestions and hides the results and any earlier error.
        guessAdapter.setData(words);
        guessRecyclerView.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showResults(List<BookPreviewBean> books, boolean append) {
        // Detaches the overlay left by a typed search and ends any load-more indicator. append is
        // true for pages from loadMore, which go after the rows already shown. It is false for a
        // new search, which replaces those rows.
        LoadingManager.getInstance().detach(SearchActivity.this);
        guessRecyclerView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        resultRecyclerView.setVisibility(View.VISIBLE);
        resultRecyclerView.finishRefreshing();
        if (append) {
            resultAdapter.addData(books);
        } else {
            resultAdapter.setData(books);
        }
    }

    @Override
    public void showError() {
        // Used both when a search fails and when it returns no books, so the error panel also
        // stands for an empty result.
        LoadingManager.getInstance().detach(SearchActivity.this);
        resultRecyclerView.finishRefreshing();
        errorLayout.setVisibility(View.VISIBLE);
        resultRecyclerView.setVisibility(View.GONE);
        guessRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void stopLoadMore() {
        // Ends the load-more indicator without changing the list, after a failed or empty next
        // page.
        resultRecyclerView.finishRefreshing();
    }
}
