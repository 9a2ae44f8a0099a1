/*
 * A centered text view at least 60 dp tall that starts with the loading string;
 * setRefreshLoadingTxt replaces that text with any given string.
 */
package com.meltezo.widget.baseRecyclerView.refreshLayout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.meltezo.commonutil.ScreenUtil;
import com.bikan.novel.R;

/**
 * Text footer below the list, shown while more rows load.
 */
public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight(ScreenUtil.dpToPx(60));
        setText(R.string.srl_footer_loading);
    }

    public void setRefreshLoadingTxt(String txt) {
        setText(txt);
    }
}
