/*
 * Reader widget that layers the live current page under a PageFlipView overlay. PageLoader,
 * created on the first size change, pushes the previous, current and next views through
 * ViewsListener. PageView keeps them in a three-slot window and renders the previous and current
 * pages into bitmaps for the turn animation. The animation callbacks shift that window and swap
 * child index 0, so the page under the overlay matches what the turn reveals. A touch-down shows
 * the overlay, a tap in the central third toggles the menu, and drags go to the flip view.
 * PageViewListener hears when the reader is ready, when the menu toggles and when pages change.
 */
package com.meltezo.novel.common_business.page.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.ScreenUtil;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.novel.common_business.R;
import com.meltezo.novel.common_business.page.animation.PageAnimation;
import com.meltezo.novel.common_business.page.loader.PageLoader;
import com.meltezo.novel.common_business.page.loader.PageProvider;
import com.meltezo.novel.common_business.page.status.PageStatusProvider;

import java.util.Arrays;

public class PageView extends FrameLayout implements PageAnimation.PageAnimationListener, PageLoader.ViewsListener {
    private PageFlipView flipView;
    /**
     * Slot 0 holds the previous page's snapshot and slot 1 the current page's; only these two feed
     * the flip view.
     */
    private Bitmap[] pageBitmaps = new Bitmap[2];
    /**
     * Slot 0 is the previous page, slot 1 the current and slot 2 the next; any slot may be null
     * while its chapter loads.
     */
    private View[] pageViews = new View[3];

    private PageProvider pageLoader;
    private PageViewListener listener;

    private boolean menuShown;
    private boolean touchEnabled = true;
    private int touchSlop;
    private int screenHeight;
    private int screenWidth;
    private int downX = 0;
    private int downY = 0;
    private boolean moved = false;
    private RectF clickArea = null;

    public PageView(Context context) {
        this(context, null);
    }

    public PageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
        initScreen();
    }

    private Bitmap renderToBitmap(View view) {
        if (ObjectUtil.isEmpty(view)) {
            // With no view, the result is a plain white page. ARGB_4444 uses 2 bytes per pixel,
            // e.g. 1080x1920 takes about 4.1 MB.
            Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
            drawBackground(new Canvas(b));
            return b;
        }
        // A view not yet laid out has zero size and would draw nothing, so it is measured to this
        // widget's size first.
        if (view.getHeight() <= 0 || view.getWidth() <= 0) {
            measureView(view, getWidth(), getHeight());
        }
        Bitmap b = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_4444);
        Canvas c = new Canvas(b);
        drawBackground(c);
        c.translate(-getScrollX(), -getScrollY());
        view.draw(c);
        return b;
    }


    /**
     * A page that has no view (a blank or failed page) is attached as an empty view, so child 0 is
     * always the page under the flip view.
     */
    private View pageOrEmpty(View page) {
        return page != null ? page : new View(getContext());
    }

    private void drawBackground(Canvas c) {
        c.drawColor(Color.WHITE);
    }

    private void measureView(View view, int width, int height) {
        // An initial layout gives the view bounds. It is then measured at exact width and at most
        // the given height, and laid out again at its measured size.
        view.layout(0, 0, width, height);
        view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private void initScreen() {
        screenHeight = ScreenUtil.getScreenHeight();
        screenWidth = ScreenUtil.getScreenWidth();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        setBackgroundColor(Color.WHITE);

        if (clickArea == null) {
            // Covers the central third of the screen, e.g. (360, 640) to (720, 1280) on 1080x1920,
            // using integer division.
            clickArea = new RectF(screenWidth / 3, screenHeight / 3, screenWidth * 2 / 3, screenHeight * 2 / 3);
        }
    }

    private void refreshStatus() {
        ProgressBar battery = null;
        // findViewById returns the first match, which lies in the page at child index 0, so only
        // the visible page's status is updated.
        if ((battery = findViewById(R.id.battery_progress)) != null) {
            battery.setProgress(PageStatusProvider.getInstance().getBatteryLevel());
        }
        TextView time = null;
        if ((time = findViewById(R.id.tv_time)) != null) {
            time.setText(PageStatusProvider.getInstance().getTime());
        }
    }

    @Override
    public void onViewsChanged(View last, View current, View next) {
        pageViews[0] = last;
        pageViews[1] = current;
        pageViews[2] = next;
        // The current page goes to child index 0, which sits below the flip view that was added
        // later.
        addView(pageOrEmpty(pageViews[1]), 0);
        pageBitmaps[0] = renderToBitmap(pageViews[0]);
        pageBitmaps[1] = renderToBitmap(pageViews[1]);
        flipView.setBitmaps(pageBitmaps[0], pageBitmaps[1]);
        if (listener != null) listener.onPagesChanged();
    }

    @Override
    public void onNeighboursLoaded(View prev, View next) {
        // A neighbour that the last turn left empty, because its chapter was still on its way,
        // is taken now; the previous page also gets its snapshot for a backward turn.
        if (pageViews[2] == null) {
            pageViews[2] = next;
        }
        // Only the previous page is rendered here, because the flip view uses just the previous
        // and current snapshots.
        if (pageViews[0] == null && prev != null) {
            pageViews[0] = prev;
            pageBitmaps[0] = renderToBitmap(prev);
            flipView.setBitmaps(pageBitmaps[0], pageBitmaps[1]);
        }
    }

    @Override
    public boolean hasPrev() {
        DebugLog.debug("ReaderDev", "hasPrev");
        // Starting a backward turn closes an open menu and reports it.
        if (menuShown) {
            menuShown = false;
            if (listener != null) listener.onMenuToggled(menuShown);
        }
        return pageLoader.hasPrev();
    }

    @Override
    public boolean hasNext() {
        DebugLog.debug("ReaderDev", "hasNext");
        boolean ret = pageLoader.hasNext();
        if (ret) {
            // The child under the overlay becomes the next page, so the turn uncovers the real
            // next page. onCancel undoes this swap.
            removeViewAt(0);
            addView(pageOrEmpty(pageViews[2]), 0);
        }
        if (menuShown) {
            menuShown = false;
            if (listener != null) listener.onMenuToggled(menuShown);
        }
        return ret;
    }

    @Override
    public void onCancel() {
        DebugLog.debug("ReaderDev", "pageCancel");
        removeViewAt(0);
        addView(pageOrEmpty(pageViews[1]), 0);
    }

    @Override
    public void onNextPage() {
        DebugLog.debug("ReaderDev", "下一页");
        // Child 0 was already swapped in hasNext. The new next page can be null until its chapter
        // arrives through onNeighboursLoaded.
        pageViews[0] = pageViews[1];
        pageViews[1] = pageViews[2];
        pageViews[2] = pageLoader.nextPage();
        DebugLog.debug("PageDev", "下一张：" + Arrays.toString(pageViews));
        refreshStatus();
    }

    @Override
    public void onPrevPage() {
        DebugLog.debug("ReaderDev", "上一页");
        //画布向前挪移
        pageViews[2] = pageViews[1];
        pageViews[1] = pageViews[0];
        pageViews[0] = pageLoader.prevPage();
        DebugLog.debug("PageDev", "上一张：" + Arrays.toString(pageViews));
        // For a backward turn, child 0 changes only after the turn completes.
        removeViewAt(0);
        addView(pageOrEmpty(pageViews[1]), 0);
        refreshStatus();
    }

    @Override
    public void onAnimationEnd() {
        DebugLog.debug("ReaderDev", "animFinish");
        // The old snapshots are recycled and re-rendered from the shifted window, so the next turn
        // starts from the pages now in place.
        flipView.setVisibility(GONE);
        if (pageBitmaps[0] != null) {
            pageBitmaps[0].recycle();
        }
        if (pageBitmaps[1] != null) {
            pageBitmaps[1].recycle();
        }
        pageBitmaps[0] = renderToBitmap(pageViews[0]);
        pageBitmaps[1] = renderToBitmap(pageViews[1]);
        flipView.setBitmaps(pageBitmaps[0], pageBitmaps[1]);
    }


    public void releaseResources() {
        removeAllViews();
        if (flipView != null) {
            flipView.release();
        }
        if (pageLoader != null) {
            pageLoader.release();
        }
        for (View v : pageViews) {
        }
        for (Bitmap b : pageBitmaps) {
            if (b != null) {
                b.recycle();
            }
        }
    }

    public PageProvider getPageLoader() {
        return pageLoader;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawBackground(canvas);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The loader is created once, at the first known size. If a listener is already set it is
        // told the reader is ready; setActionListener covers the opposite order.
        if (pageLoader == null) {
            pageLoader = new PageLoader(getContext(), w, h, this);
            if (listener != null) listener.onReaderReady();
        }
        // The flip view is made once and keeps its snapshots; a later size change only resizes it.
        if (flipView == null) {
            flipView = new PageFlipView(getContext(), this);
            flipView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            addView(flipView);
        }
        // The overlay is sized at once but stays hidden until a touch-down.
        measureView(flipView, w, h);
        flipView.setVisibility(GONE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // While touch is disabled, only ACTION_DOWN gets through; every other event is consumed.
        if (!touchEnabled && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                flipView.onTouchEvent(event);
                flipView.setVisibility(VISIBLE);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!moved) {
                    // A drag counts only beyond the touch slop, e.g. with a 16 px slop a 20 px
                    // swipe counts. Until then, moves are consumed without reaching the flip view.
                    moved = Math.abs(downX - event.getX()) > touchSlop || Math.abs(downY - event.getY()) > touchSlop;
                    if (moved) {
                        flipView.setVisibility(VISIBLE);
                    }
                }
                if (!moved) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // 点击屏幕中央区域切换菜单
                if (!moved && clickArea.contains(x, y)) {
                    if (listener != null) {
                        menuShown = !menuShown;
                        listener.onMenuToggled(menuShown);
                    }
                    flipView.setVisibility(GONE);
                    return true;
                } else {
                    break;
                }
            default:
                // Other actions, such as cancel, are consumed without being forwarded.
                return true;
        }
        flipView.onTouchEvent(event);
        return true;
    }

    public void setActionListener(PageViewListener pageViewListener) {
        listener = pageViewListener;
        // A listener set after the loader exists is told at once that the reader is ready.
        if (pageLoader != null) {
            if (listener != null) {
                listener.onReaderReady();
            }
        }
    }

    public interface PageViewListener {
        void onReaderReady();

        void onMenuToggled(boolean status);

        void onPagesChanged();
    }

}
