package com.meltezo.widget.baseRecyclerView.refreshLayout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meltezo.commonutil.ScreenUtil;
import com.bikan.novel.R;

/**
 * Text header above the list: pull, release, refreshing and finished texts.
 */
public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(ScreenUtil.dpToPx(60));
        setText(R.string.srl_header_pulling);
    }

    /**
     * While pulled, tells whether letting go now starts a refresh.
     */
    public void onPulling(boolean overHeader) {
        setText(overHeader ? R.string.srl_header_release : R.string.srl_header_pulling);
    }

    public void onRefreshing() {
        setText(R.string.srl_header_refreshing);
    }

    public void onFinish() {
        setText(R.string.srl_header_finish);
    }
}
