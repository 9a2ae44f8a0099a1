/*
 * Hosts the three main screens as fragments stacked in one container and switches between them by
 * showing one and hiding the others. initView creates and adds the fragments, wires the navigation
 * bar's selection listener, selects the starting tab and asks the UpdateChecker presenter to load
 * data; the presenter can then call showUpdate to open an UpdateDialog. Tabs are matched to
 * fragments by the tag strings set in HomeNavigationBar. Back is handled in onKeyDown: a first
 * press shows a toast, and a second within two seconds exits the app.
 */
package com.meltezo.novel.home.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.bikan.novel.R;
import com.meltezo.mvp.activity.BaseActivity;
import com.meltezo.app.BrowserApplication;
import com.meltezo.commonutil.log.DebugLog;
import com.meltezo.mvp.BasePresenter;
import com.meltezo.novel.bookshelf.view.BookshelfFragment;
import com.meltezo.novel.bookstore.view.BookstoreFragment;
import com.meltezo.novel.common_business.view.HomeNavigationBar;
import com.meltezo.novel.common_business.view.UpdateDialog;
import com.meltezo.novel.home.contract.HomeContract;
import com.meltezo.novel.home.startup.UpdateChecker;
import com.meltezo.novel.model.data.common.bean.UpdateBean;
import com.meltezo.novel.sort.fragment.SortFragment;
import com.meltezo.widget.toast.ToastUtil;

/**
 * 书城主页
 */

public class HomeActivity extends BaseActivity implements HomeContract.HomeView {
    private HomeNavigationBar navigationBar;
    private BookstoreFragment bookstoreFragment;
    private SortFragment sortFragment;
    private BookshelfFragment bookshelfFragment;
    /**
     * Position to select, read from the param_tab extra and defaulting to the first tab.
     */
    private int tabIndex = 0;

    /**
     * 启动此页面
     */
    public static void start(Context context, int tabIndex) {
        Intent intent = new Intent(context, HomeActivity.class);
        // NEW_TASK lets start be called with a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("param_tab", tabIndex);
        context.startActivity(intent);
    }

    private void setupTabListener() {
        navigationBar.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
                // Matching is on tag text, so these strings must equal the tags HomeNavigationBar
                // assigns; an unknown tag returns without committing and the current fragment
                // stays visible.
                if ("书城".equals(tab.getTag())) {
                    tx.show(bookstoreFragment);
                    tx.hide(sortFragment);
                    tx.hide(bookshelfFragment);
                } else if ("分类".equals(tab.getTag())) {
                    tx.hide(bookstoreFragment);
                    tx.show(sortFragment);
                    tx.hide(bookshelfFragment);
                } else if ("书架".equals(tab.getTag())) {
                    tx.hide(bookstoreFragment);
                    tx.hide(sortFragment);
                    tx.show(bookshelfFragment);
                } else {
                    return;
                }
                // commitAllowingStateLoss lets the switch go through even after state has been
                // saved, though it can then be lost if the activity is recreated.
                tx.commitAllowingStateLoss();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    protected void handleIntent(Intent intent) {
        // If the bar or any fragment is still null, only tabIndex is stored; initView later passes
        // it to setSelectTab.
        tabIndex = intent.getIntExtra("param_tab", 0);
        if (navigationBar == null || bookstoreFragment == null
                || sortFragment == null || bookshelfFragment == null)
            return;
        navigationBar.setSelectTab(tabIndex);
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        if ("书城".equals(tabIndex)) {
            tx.show(bookstoreFragment);
            tx.hide(sortFragment);
            tx.hide(bookshelfFragment);
        } else if ("分类".equals(tabIndex)) {
            tx.hide(bookstoreFragment);
            tx.show(sortFragment);
            tx.hide(bookshelfFragment);
        } else if ("书架".equals(tabIndex)) {
            tx.hide(bookstoreFragment);
            tx.hide(sortFragment);
            tx.show(bookshelfFragment);
        } else {
            return;
        }
        tx.commitAllowingStateLoss();
    }

    /**
     * Time of the last back press that showed the exit toast; zero before the first press, so the
     * first press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    public void onBackPressed() {
    }

    @Override
    public void showUpdate(UpdateBean updateBean) {
        new UpdateDialog(this, updateBean).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down event counts, so holding Back can't act as the second press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            DebugLog.debug("onKeyDown", keyCode + "");
            handleBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBackPress() {
        // Example: presses 1,500 ms apart exit the app, while presses 2,500 ms apart show the
        // toast again and restart the two-second window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtil.show("再按一次退出");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            BrowserApplication.getInstance().exitApp();
        }
    }

    @Override
    protected void initStatusBar() {
        super.initStatusBar();
        statusBar
                .setLightStatusBar(true)
                .setTransparentStatusBar(true)
                .apply();
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        // All three fragments are added at once and toggled with show and hide, so each keeps its
        // state while another tab is showing.
        navigationBar = findView(R.id.navigation);
        // create fragment
        bookstoreFragment = new BookstoreFragment();
        sortFragment = new SortFragment();
        bookshelfFragment = new BookshelfFragment();
        // add fragment
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.add(R.id.container, bookstoreFragment);
        tx.add(R.id.container, sortFragment);
        tx.add(R.id.container, bookshelfFragment);
        tx.show(bookstoreFragment);
        tx.hide(sortFragment);
        tx.hide(bookshelfFragment);
        tx.commitAllowingStateLoss();

        setupTabListener();
        // The listener is attached before selecting, so a non-zero tabIndex also switches
        // fragments; tab 0 is already selected after being added, so selecting it fires only
        // onTabReselected, and the bookstore fragment is already shown.
        navigationBar.setSelectTab(tabIndex);

        ((HomeContract.HomePresenter) getPresenter()).loadData();

    }

    @Nullable
    @Override
    protected BasePresenter providePresenter() {
        return createPresenter();
    }

    /**
     * Switches fragments directly, then selects tab 0; the listener repeats the same switch if tab
     * 0 was not already selected.
     */
    public void showBookstore() {
        FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
        tx.show(bookstoreFragment);
        tx.hide(sortFragment);
        tx.hide(bookshelfFragment);
        tx.commitAllowingStateLoss();

        navigationBar.setSelectTab(0);
    }

    @Nullable
    protected HomeContract.HomePresenter createPresenter() {
        return new UpdateChecker();
    }
}
