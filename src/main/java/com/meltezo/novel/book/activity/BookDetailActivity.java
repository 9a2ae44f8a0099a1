/*
 * Shows one book's detail screen: the book id arrives as an intent extra, initView asks the
 * presenter for both the detail and the catalog, and the presenter answers through showBookDetail,
 * showCatalog or showLoadError. Tapping the error layout repeats both loads. The catalog dialog
 * exists only after a non-empty catalog has arrived, so the catalog row does nothing before then.
 * Choosing a chapter in that dialog, or pressing the read button, hands control to the presenter's
 * readBook.
 */
package com.meltezo.novel.book.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.commonutil.DateUtil;
import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.commonutil.task.TaskExecutor;
import com.meltezo.commonutil.task.ErrorSubscriber;
import com.meltezo.novel.book.contract.BookDetailContract;
import com.meltezo.novel.book.dialog.CatalogDialog;
import com.meltezo.novel.book.presenter.BookDetailPresenterImpl;
import com.meltezo.novel.model.data.book.bean.BookDetailBean;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.widget.statusbar.StatusBarHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;

public class BookDetailActivity extends BaseActivity implements BookDetailContract.BookDetailView,
        View.OnClickListener {

    /**
     * Set from the intent in handleIntent; it stays 0 if the extra was missing, because that path
     * finishes before assigning it.
     */
    private long bookId;

    private ImageView bgImage;
    private ImageView coverImage;
    private TextView nameText;
    private TextView allonymText;
    private TextView categoryText;
    private TextView catalogNumText;
    private TextView updateTimeText;
    private TextView descText;
    private RelativeLayout errorLayout;

    /**
     * Full date and time for updates on earlier days; timeFormat gives only the clock time for
     * updates made today.
     */
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private DateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Null until showCatalog receives a non-empty list, which is why onClick checks it before
     * showing.
     */
    private CatalogDialog catalogDialog;

    /**
     * Starts the screen for a book id. The new-task flag lets callers pass a non-activity context,
     * such as the application context that BookCell uses.
     */
    public static void start(Context context, long id) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("book_id", id);
        context.startActivity(intent);
    }

    @Override
    protected void handleIntent(Intent intent) {
        // -1 marks a missing extra; such a launch closes the screen instead of keeping an id.
        long id = intent.getLongExtra("book_id", -1);
        if (id == -1) {
            finish();
            return;
        }
        bookId = id;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected void initStatusBar() {
        statusBar = StatusBarHelper.with(this);
        statusBar.setTransparentStatusBar(true).setTransparentNavigationBar(true)
                .setStatusBarColor(R.color.transparent).setLightStatusBar(true, 0.2f).apply();
    }

    @Override
    protected void initView() {
        bgImage = findView(R.id.iv_bg);
        coverImage = findView(R.id.iv_cover);
        nameText = findView(R.id.tv_name);
        allonymText = findView(R.id.tv_allonym);
        categoryText = findView(R.id.tv_category);
        catalogNumText = findView(R.id.tv_catalog_num);
        updateTimeText = findView(R.id.tv_update_time);
        descText = findView(R.id.tv_desc);
        errorLayout = findView(R.id.rl_error);

        findView(R.id.iv_back).setOnClickListener(this);
        findView(R.id.tv_go_read).setOnClickListener(this);
        findView(R.id.rl_catalog).setOnClickListener(this);

        ((BookDetailContract.BookDetailPresenter) getPresenter()).loadBookDetail(bookId);
        ((BookDetailContract.BookDetailPresenter) getPresenter()).loadCatalog(bookId);

        // The initial loads above use the bookId already set by handleIntent. A tap on the error
        // layout, which showLoadError makes visible, repeats both requests; the click stream is
        // composed with bindUntilDestroy.
        TaskExecutor.clicks(errorLayout)
                .compose(bindUntilDestroy())
                .subscribe(new ErrorSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ((BookDetailContract.BookDetailPresenter) getPresenter()).loadBookDetail(bookId);
                        ((BookDetailContract.BookDetailPresenter) getPresenter()).loadCatalog(bookId);
                    }
                });
    }

    @Override
    protected void bindEvents() {
    }

    @Nullable
    @Override
    protected BasePresenter providePresenter() {
        // Delegates to createPresenterImpl, a protected hook that returns a
        // BookDetailPresenterImpl here and can be overridden to supply another presenter.
        return createPresenterImpl();
    }

    @Nullable
    protected BookDetailContract.BookDetailPresenter createPresenterImpl() {
        return new BookDetailPresenterImpl();
    }

    @Override
    public void showBookDetail(BookDetailBean book) {
        // A successful load hides any error layout left over from an earlier failed attempt.
        errorLayout.setVisibility(View.GONE);

        // a cover pointing at the placeholder image gets the local default
        if (book.getCover().contains("iyoo.png")) {
            // In both branches the background is a blurred copy, radius 25, of whatever image the
            // cover uses.
            ImageLoader.getInstance().request(ImageLoader
                    .load(bgImage, ResourceUtil.getResourceUri(R.drawable.icon_book_default).toString())
                    .setBlur(true).setBlurRadius(25)
                    .build());
            coverImage.setImageResource(R.drawable.icon_book_default);
        } else {
            ImageLoader.getInstance().request(ImageLoader
                    .load(bgImage, book.getCover())
                    .setBlur(true).setBlurRadius(25)
                    .build());
            ImageLoader.getInstance().request(ImageLoader
                    .load(coverImage, book.getCover(),
                            R.drawable.icon_book_default, R.drawable.icon_book_default)
                    .build());
        }
        nameText.setText(book.getName());

        // Word count text. Above 10000 it is shown in units of ten thousand with one decimal, so
        // 123456 becomes 12.3 followed by the unit. From 1 to 10000 the plain count is shown, so
        // 10000 itself gives the plain count. Zero or a negative count leaves the text empty.
        String words = "";
        if (book.getWords() > 10000) {
            words = String.format("%.1f", book.getWords() / 10000f) + "万字";
        } else if (book.getWords() > 0) {
            words = book.getWords() + "字";
        }
        // Three spaces separate getAllonym from the word count; when the count is empty, the name
        // is followed only by those spaces.
        allonymText.setText(book.getAllonym() + "   " + words);

        categoryText.setText(book.getCategoryName());

        String updateTime = "";
        // A progress of 1 selects the finished wording and a fixed status text. Any other value
        // shows the serialised wording with the chapter total, plus the last update time.
        if (book.getProgress() == 1) {
            catalogNumText.setText("完结共" + book.getChapterNumTotal() + "章");
            updateTime = "已完结";
        } else {
            catalogNumText.setText("连载至" + book.getChapterNumTotal() + "章");
            // A non-positive update time leaves the update text empty. Otherwise an update made
            // today shows only HH:mm after the today prefix, and older updates show the full date.
            if (book.getChapterUpdateTime() > 0) {
                updateTime = DateUtil.isToday(
                        book.getChapterUpdateTime()) ? "更新于今天" + DateUtil.format(book.getChapterUpdateTime(), timeFormat) : "更新于" + DateUtil.format(book.getChapterUpdateTime(), dateFormat);
            }
        }
        updateTimeText.setText(updateTime);

        descText.setText(book.getSummary());
    }

    @Override
    public void showCatalog(List<CatalogBean> catalog) {
        // An empty catalog leaves catalogDialog as it was, either null or built by an earlier
        // call, so the catalog row keeps its previous behaviour.
        if (ObjectUtil.isEmpty(catalog)) {
            return;
        }
        // Each non-empty result replaces the dialog. A chapter picked in it passes its id and
        // title to the presenter's readBook.
        catalogDialog = new CatalogDialog(this, catalog);
        catalogDialog.setListener(new CatalogDialog.ChapterSelectListener() {
            @Override
            public void onChapterSelected(long chapterId, String chapterTitle) {
                ((BookDetailContract.BookDetailPresenter) getPresenter()).readBook(chapterId, chapterTitle);
            }
        });
    }

    @Override
    public void showLoadError() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The read button calls readBook with -1 and an empty title, instead of a chapter chosen
        // from the catalog dialog.
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.tv_go_read) {
            ((BookDetailContract.BookDetailPresenter) getPresenter()).readBook(-1, "");
        } else if (v.getId() == R.id.rl_catalog) {
            if (catalogDialog != null) {
                catalogDialog.show();
            }
        }
    }
}
