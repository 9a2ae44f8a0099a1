/*
 * Shows a book's chapter list as a full-width dialog pinned to the bottom of the screen. onCreate
 * sets up the window, then the list, then the dismiss hook. show dims the owning activity's window
 * and the dismiss hook undoes it, so each showing dims once and restores once. Picking a row hands
 * its chapter id and title to the listener given to setListener, then closes the dialog.
 */
package com.meltezo.novel.book.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.commonutil.AppContext;
import com.meltezo.novel.book.adapter.CatalogCell;
import com.meltezo.novel.model.data.book.bean.CatalogBean;
import com.meltezo.widget.baseRecyclerView.CRecyclerView;
import com.meltezo.widget.baseRecyclerView.MeltezoLinearLayoutManager;
import com.meltezo.widget.baseRecyclerView.adapter.CellAdapter;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

import java.util.List;

public class CatalogDialog extends Dialog {

    /**
     * The owning activity: its window is dimmed and restored, and its finishing state blocks show.
     */
    private Activity activity;
    private ChapterSelectListener listener;
    private List<CatalogBean> catalog;

    public CatalogDialog(@NonNull Activity context, List<CatalogBean> catalog) {
        super(context, R.style.BottomDialog);
        this.activity = context;
        this.catalog = catalog;
    }

    /**
     * Fills the list from the catalog passed to the constructor and puts its size in the header;
     * for example, 120 entries give 共120章.
     */
    private void initRecyclerView() {
        TextView tvCount = findViewById(R.id.tv_count);
        CRecyclerView recyclerView = findViewById(R.id.recycler_view);
        CellAdapter adapter = new CellAdapter<>(CatalogCell.FACTORY);
        recyclerView.setAdapter(adapter, new MeltezoLinearLayoutManager(getContext(), getClass().getName()));
        recyclerView.setMode(CRecyclerView.Mode.DISABLED);
        adapter.setData(catalog);
        tvCount.setText("共" + catalog.size() + "章");
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // Without a listener a tap does nothing and the dialog stays open; with one, the
                // row's chapter is reported and then dismiss runs.
                if (listener != null) {
                    CatalogBean item = (CatalogBean) adapter.getData().get(position);
                    listener.onChapterSelected(item.getChapterId(), item.getChapterTitle());
                    dismiss();
                }
            }
        });
    }

    private void initDismissListener() {
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                restoreBackground();
            }
        });
    }

    /**
     * Anchors the dialog at the bottom and stretches it to the display's width in pixels.
     */
    private void initWindow() {
        DisplayMetrics metrics = AppContext.getResources().getDisplayMetrics();
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = metrics.widthPixels;
        window.setAttributes(wlp);
    }

    /**
     * Changes the activity's window, not the dialog's, setting both alpha and dimAmount to 0.4 so
     * the page behind looks faded.
     */
    private void dimBackground() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.4f;
        lp.dimAmount = 0.4f;
        activity.getWindow().setAttributes(lp);
    }

    private void restoreBackground() {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        lp.dimAmount = 1.0f;
        activity.getWindow().setAttributes(lp);
    }

    public void setListener(ChapterSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, and the init steps after
        // it look up views that exist only once the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_catalog);
        initWindow();
        initRecyclerView();
        initDismissListener();
    }

    @Override
    public void show() {
        // A dialog cannot be shown over a finishing activity, so show returns without showing or
        // dimming.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
        dimBackground();
    }

    public interface ChapterSelectListener {
        void onChapterSelected(long chapterId, String name);
    }
}
