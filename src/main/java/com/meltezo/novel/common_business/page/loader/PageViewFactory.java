/*
 * Builds the Android view for one reader page from its page item. A text page becomes a vertical
 * column with the title bar, the body text and the bottom bar. A state page becomes either an end
 * panel or a plain full-size view. Blank pages, state -1 and unknown items give null. Every column
 * comes from createPageContainer, which adds the title and bottom bars and fills in battery and
 * time from PageStatusProvider. Each builder then inserts its own body at index 1, between those
 * two bars. The end panel's button reports taps only by posting a keyed message on the event bus.
 */
package com.meltezo.novel.common_business.page.loader;

import android.content.Context;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.commonutil.ObjectUtil;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.ScreenUtil;
import com.meltezo.commonutil.event.EventBusUtil;
import com.meltezo.commonutil.event.EventMessage;
import com.meltezo.novel.common_business.R;
import com.meltezo.novel.common_business.page.data.BlankPage;
import com.meltezo.novel.common_business.page.data.PageItem;
import com.meltezo.novel.common_business.page.data.StatePage;
import com.meltezo.novel.common_business.page.data.TextPage;
import com.meltezo.novel.common_business.page.status.PageStatusProvider;

public class PageViewFactory {
    /**
     * Items are matched in a fixed order: text, then blank, then state. For state pages, -4 and -3
     * both get the end panel, and the existing comment in createEndView tells them apart. State -1
     * gets null through createEmptyView, and any other state gets a plain full-size view.
     */
    public View createView(Context context, PageItem pageItem) {
        if (ObjectUtil.isEmpty(pageItem)) {
            return null;
        }
        if (pageItem instanceof TextPage) {
            return createInfoView(context, ((TextPage) pageItem));
        }
        if (pageItem instanceof BlankPage) {
            return null;
        }
        if (pageItem instanceof StatePage) {
            switch (((StatePage) pageItem).getState()) {
                case -4:
                case -3:
                    return createEndView(context, ((StatePage) pageItem).getState());
                case -1:
                    return createEmptyView();
                default:
                    return createBlankView(context);
            }
        }
        return null;
    }

    private View createBlankView(Context context) {
        View view = new View(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private View createEndView(Context context, int state) {
        LinearLayout container = createPageContainer(context);
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_page_end, container, false);
        // Index 1 places the panel between the title bar (index 0) and the bottom bar, which moves
        // to index 2. This relies on the container holding exactly those two children.
        container.addView(view, 1);
        ImageView iv_end = view.findViewById(R.id.iv_end);
        TextView tv_end_title = view.findViewById(R.id.tv_end_title);
        TextView tv_go_store = view.findViewById(R.id.tv_go_store);
        // -4：全书已读完；其他：作者尚未更新
        if (state == -4) {
            iv_end.setImageResource(R.drawable.bg_end);
            tv_end_title.setText("已经看到最后一页啦～");
            tv_go_store.setText("去找书");
        } else {
            iv_end.setImageResource(R.drawable.bg_unfinished);
            tv_end_title.setText("作者正在努力码字中");
            tv_go_store.setText("先去看看其他书");
        }
        // The message carries only a key string and a null payload, so subscribers must match on
        // that key.
        view.findViewById(R.id.tv_go_store).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtil.getInstance().post(new EventMessage("common/reader/end_page_click_event", null));
            }
        });
        return container;
    }

    private View createInfoView(Context context, TextPage item) {
        // The id lookups below search the whole container, so tv_book_name, tv_chapter_name and
        // tv_book_progress have to exist in the inflated title or bottom layout.
        LinearLayout container = createPageContainer(context);
        ((TextView) container.findViewById(R.id.tv_book_name)).setText(item.bookName);
        ((TextView) container.findViewById(R.id.tv_chapter_name)).setText(item.chapterTitle);
        ((TextView) container.findViewById(R.id.tv_book_progress)).setText(item.percent);

        TextView content = new TextView(context);
        content.setTextColor(ResourceUtil.getColor(R.color.gray_7_323232));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        content.setText(item.content);
        // lines as tall as PageLoader counts them, not raised to the CJK fallback font's height
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            content.setFallbackLineSpacing(false);
        }
        // The body asks for a full screen height, which together with the two bars is more than
        // the column has. In a vertical LinearLayout the weighted child takes up that difference,
        // so the body shrinks to whatever height the bars leave.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil.getScreenHeight());
        layoutParams.leftMargin = ScreenUtil.dpToPx(18.0f);
        layoutParams.rightMargin = ScreenUtil.dpToPx(18.0f);
        content.setLayoutParams(layoutParams);
        // The weight still takes effect after setLayoutParams because the view holds this same
        // params object.
        layoutParams.weight = 100.0f;
        container.addView(content, 1);

        return container;
    }

    private View createEmptyView() {
        // State -1 therefore yields no view, and PageView puts an empty placeholder in its place.
        return null;
    }

    private LinearLayout createPageContainer(Context context) {
        LinearLayout container = new LinearLayout(context);
        // The container fills its parent; pages are always laid out at the full reader size.
        container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOrientation(LinearLayout.VERTICAL);

        View pageTitle = LayoutInflater.from(context).inflate(
                R.layout.view_page_title, container, false);
        View pageBottom = LayoutInflater.from(context).inflate(
                R.layout.view_page_bottom, container, false);
        container.addView(pageTitle);
        container.addView(pageBottom);
        ((ProgressBar) container.findViewById(R.id.battery_progress)).setProgress(PageStatusProvider.getInstance().getBatteryLevel());
        ((TextView) container.findViewById(R.id.tv_time)).setText(PageStatusProvider.getInstance().getTime());
        return container;
    }

    public void release() {

    }
}
