package com.meltezo.widget.baseRecyclerView.viewholder;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;

/**
 * Linear layout manager with a PagerSnapHelper that reports the page the list settles on, one page
 * at a time.
 */
public class MeltezoViewPagerLayoutManager extends MeltezoLinearLayoutManager {

    /**
     * The two nulls are passed straight to the MeltezoLinearLayoutManager constructor.
     */
    protected MeltezoViewPagerLayoutManager() {
        super(null, null);
    }

    private PagerSnapHelper snapHelper = new PagerSnapHelper();
    private int scrollDelta;
    private RecyclerView recyclerView;

    public interface OnPageSelectedListener {
        /**
         * isBottom is true when position is the last adapter item.
         */
        void onPageSelected(int position, boolean isBottom);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        // The snap helper is attached each time the manager joins a RecyclerView, and the
        // child-attach listener is added at the same moment.
        snapHelper.attachToRecyclerView(view);
        recyclerView = view;
        recyclerView.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Removed again so that attaching once more does not add it a second time.
        view.removeOnChildAttachStateChangeListener(attachListener);
    }


    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Keeps the latest requested delta, before the base class clamps it.
        scrollDelta = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDelta = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    // Nothing is done per child yet; the listener only has to be a live object for the dispatch.
    private RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(View view) {
        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
        }
    };

    @Override
    public void onScrollStateChanged(int state) {
        // With no child there is no snap view and so no page to read.
        if (getChildCount() == 0) {
            return;
        }
        switch (state) {
            /**
             * The RecyclerView is not currently scrolling.
             */
            case RecyclerView.SCROLL_STATE_IDLE:
                // When idle, the snapped child's adapter position is the selected page.
                int index = getPosition(snapHelper.findSnapView(this));
                if (pageListener != null) {
                    // Fires only when exactly one child is laid out, so a page that is still
                    // partly scrolled is not reported.
                    if (getChildCount() == 1) {
                        pageListener.onPageSelected(index, index == getItemCount() - 1);
                    }
                }
                break;
            /**
             *  The RecyclerView is currently being dragged by outside input such as user touch input.
             */
            case RecyclerView.SCROLL_STATE_DRAGGING:
                index = getPosition(snapHelper.findSnapView(this));
                break;
            /**
             * The RecyclerView is currently animating to a final position while not under outside control.
             */
            case RecyclerView.SCROLL_STATE_SETTLING:
                index = getPosition(snapHelper.findSnapView(this));
                break;
        }
    }


    private OnPageSelectedListener pageListener;

}
