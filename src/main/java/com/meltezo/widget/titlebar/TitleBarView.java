package com.meltezo.widget.titlebar;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Title bar with a centred title and a back button. setTitle shows its text in the centred title.
 * With plus-status-height on, the bar grows by the status bar height and keeps its content below
 * it, for layouts drawn under a transparent status bar.
 */
public class TitleBarView extends Toolbar {
    private TextView titleText;
    private boolean plusStatusHeight;

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setTitle(CharSequence title) {
        setTitleText(title);
    }

    public void setTitleText(CharSequence title) {
        // Created on first use, as Toolbar's own constructor may already set a title.
        if (titleText == null) {
            titleText = new TextView(getContext());
            TextViewCompat.setTextAppearance(titleText, android.support.v7.appcompat.R.style.TextAppearance_Widget_AppCompat_Toolbar_Title);
            titleText.setSingleLine(true);
            titleText.setEllipsize(TextUtils.TruncateAt.END);
            addView(titleText, new Toolbar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        titleText.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        if (getNavigationIcon() == null) {
            setNavigationIcon(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        }
        setNavigationOnClickListener(listener);
    }

    public void setPlusStatusHeight(boolean plusStatusHeight) {
        if (this.plusStatusHeight == plusStatusHeight) {
            return;
        }
        this.plusStatusHeight = plusStatusHeight;
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusHeight = resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
        int delta = plusStatusHeight ? statusHeight : -statusHeight;
        setPadding(getPaddingLeft(), getPaddingTop() + delta, getPaddingRight(), getPaddingBottom());
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height > 0) {
            params.height += delta;
            setLayoutParams(params);
        }
    }
}
