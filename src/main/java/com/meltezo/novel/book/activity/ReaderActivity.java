/*
 * Hosts the page-turning reader for one book. When the PageView reports it is ready, the activity
 * asks the presenter to add the book to the bookshelf. The result comes back through showBook,
 * which opens the page loader with the book, catalog and shelf entry, or through showLoadError,
 * which swaps the reader for a retry layout. Between onCreate and onDestroy the activity also
 * listens on the event bus, leaving for the home screen when the end page is clicked. It shows a
 * one-time reading guide when pages change.
 */
package com.meltezo.novel.book.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bikan.novel.R;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.event.EventBusUtil;
import com.meltezo.commonutil.event.EventMessage;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.ErrorSubscriber;
import com.meltezo.novel.book.contract.BookshelfContract;
import com.meltezo.novel.book.presenter.BookshelfPresenterImpl;
import com.meltezo.novel.common_business.page.loader.PageLoader;
import com.meltezo.novel.common_business.page.widget.PageView;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.novel.model.database.entity.Bookshelf;
import com.meltezo.novel.model.prefs.AppSettings;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReaderActivity extends BaseActivity implements BookshelfContract.BookshelfView {

    /**
     * Defaults to 0 when the extra is absent, whereas BookDetailActivity finishes on a missing id.
     */
    private long bookId;

    private PageView pageView;
    private RelativeLayout errorLayout;
    private ImageView guideImage;

    /**
     * Tracks the title bar state across onMenuToggled calls; each call flips it.
     */
    private boolean menuShown = false;

    public static void start(Context context, long id) {
        Intent intent = new Intent(context, ReaderActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("book_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        bookId = intent.getLongExtra("book_id", 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_read;
    }

    @Override
    protected void initStatusBar() {
    }

    @Override
    protected void initView() {
        pageView = findView(R.id.page_view);
        errorLayout = findView(R.id.rl_error);
        guideImage = findView(R.id.iv_guide);

        titleBar.setPlusStatusHeight(false);

        // onReaderReady starts the load, so nothing is requested until the page view is ready.
        pageView.setActionListener(new PageView.PageViewListener() {
            @Override
            public void onReaderReady() {
                ((BookshelfContract.BookshelfPresenter) getPresenter()).addToBookshelf(bookId);
            }

            @Override
            public void onMenuToggled(boolean hidden) {
                titleBar.setVisibility(hidden ? View.VISIBLE : View.GONE);
                // The final visibility comes from menuShown, which alternates on every call and
                // overrides the value just set from hidden.
                if (menuShown) {
                    menuShown = false;
                    titleBar.setVisibility(View.GONE);
                } else {
                    menuShown = true;
                    titleBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPagesChanged() {
                // Pages are ready, so the loading indicator is cleared here; showLoadError clears
                // it on the failure path.
                hideLoading();

                // the reading guide is shown only once
                if (!AppSettings.getInstance().isGuideShown()) {
                    guideImage.setVisibility(View.VISIBLE);
                    AppSettings.getInstance().markGuideShown();
                }
            }
        });

        // Retry repeats the same addToBookshelf request that onReaderReady made.
        TaskExecutor.clicks(errorLayout)
                .compose(bindUntilDestroy())
                .subscribe(new ErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ((BookshelfContract.BookshelfPresenter) getPresenter()).addToBookshelf(bookId);
                    }
                });

        // Tapping the guide dismisses it; it was already marked shown, so onPagesChanged will not
        // show it again.
        TaskExecutor.clicks(guideImage)
                .compose(bindUntilDestroy())
                .subscribe(new ErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        guideImage.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void bindEvents() {
    }

    @Nullable
    @Override
    protected BasePresenter providePresenter() {
        return createPresenterImpl();
    }

    @Nullable
    protected BookshelfContract.BookshelfPresenter createPresenterImpl() {
        return new BookshelfPresenterImpl();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate so the fullscreen flag is on the window before the base class
        // sets up the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Registered after super.onCreate and unregistered in onDestroy, so onEventMainThread is
        // called only within that span.
        EventBusUtil.getInstance().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.getInstance().unregister(this);
        // The null check covers a destroy that happens before initView has assigned pageView.
        if (pageView != null) {
            pageView.releaseResources();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMessage message) {
        // Events that arrive while the activity is finishing, or empty messages, are ignored.
        if (isFinishing() || ObjectUtil.isEmpty(message)) {
            return;
        }

        String tag = message.getTag();
        switch (tag) {
            // End-page click: start the home screen with argument 0 and close the reader. Other
            // tags fall through with no action.
            case "common/reader/end_page_click_event":
                HomeActivity.start(this, 0);
                finish();
                break;
        }
    }

    @Override
    public void showBook(BookDetailBean book, List<CatalogBean> catalog, Bookshelf shelf) {
        errorLayout.setVisibility(View.GONE);
        // The reader becomes visible again after any earlier error. The page loader, cast to
        // PageLoader, then opens the book with its catalog, shelf entry and bookId.
        pageView.setVisibility(View.VISIBLE);

        ((PageLoader) pageView.getPageLoader()).open(book, catalog, shelf, bookId);

        // The title comes from the shelf entry; with a null shelf, the title bar keeps its current
        // text.
        if (shelf != null) {
            titleBar.setTitle(shelf.getName());
        }
    }

    @Override
    public void showLoadError() {
        // Loading is hidden here as well as in onPagesChanged, so the indicator clears on both
        // outcomes.
        pageView.setVisibility(View.GONE);
        errorLayout.setVisibility(View.VISIBLE);
        hideLoading();
    }
}
