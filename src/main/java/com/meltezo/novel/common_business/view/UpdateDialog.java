/*
 * Shows an app-update prompt with the new version and description, then downloads and installs the
 * package once the user accepts. onCreate lays out the dialog, fills it from the UpdateBean and
 * wires the buttons. Accepting enqueues a DownloadManager request and starts a one-second polling
 * task that writes progress into the bar and text. When the downloaded bytes reach the total,
 * polling stops and the file at the reported local URI goes to ApkInstaller. show dims the owning
 * activity's window and cancel restores it; the polling task is state that both cancel and the
 * poller stop.
 */
package com.meltezo.novel.common_business.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.meltezo.commonutil.ApkInstaller;
import com.meltezo.commonutil.AppContext;
import com.meltezo.commonutil.ResourceUtil;
import com.meltezo.commonutil.task.RepeatingTask;
import com.meltezo.novel.common_business.R;
import com.meltezo.novel.model.data.common.bean.UpdateBean;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * 升级提示窗
 */

public class UpdateDialog extends Dialog {

    /**
     * Supplies the version text, description, download URL and whether the update is forced.
     */
    private UpdateBean updateBean;
    private Activity activity;
    private LinearLayout buttonLayout;
    private LinearLayout progressLayout;
    private TextView cancelButton;
    private TextView updateButton;
    private View divider;
    private TextView progressText;
    private ProgressBar progressBar;
    private DownloadManager downloadManager;
    /**
     * Id returned by enqueue; every progress query filters on it, so it is meaningful only after
     * startDownload.
     */
    private long downloadId;
    /**
     * Created by startProgressPolling and null until the user accepts, which is why cancel checks
     * it before stopping.
     */
    private RepeatingTask scheduler;

    public UpdateDialog(@NonNull Activity activity, @NonNull UpdateBean updateBean) {
        super(activity, R.style.CommonDialog);
        this.activity = activity;
        this.updateBean = updateBean;
    }

    private void initViews() {
        TextView versionText = findViewById(R.id.tv_version);
        TextView descText = findViewById(R.id.tv_desc);

        divider = findViewById(R.id.line);
        View verticalLine = findViewById(R.id.line_v);
        buttonLayout = findViewById(R.id.ll_button);
        progressLayout = findViewById(R.id.ll_progress);
        cancelButton = findViewById(R.id.tv_cancel);
        updateButton = findViewById(R.id.tv_update);
        progressText = findViewById(R.id.tv_progress_text);
        progressBar = findViewById(R.id.progress);

        // A forced update removes the cancel button and its separator, which leaves update as the
        // only action, since setupWindow also blocks Back.
        if (updateBean.isIsForceUpdate()) {
            cancelButton.setVisibility(View.GONE);
            verticalLine.setVisibility(View.GONE);
        }

        versionText.setText("V" + updateBean.getAppNewVersion());
        descText.setText(updateBean.getUpdateDesc());

    }

    private void bindListeners() {
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the button row also stops a second tap from enqueuing another download.
                startDownload();
                buttonLayout.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                progressLayout.setVisibility(View.VISIBLE);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restoring after dismiss undoes the dimming applied in show.
                dismiss();
                restoreBackground();
                if (scheduler != null)
                    scheduler.stop();
            }
        });

    }

    private void startDownload() {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(updateBean.getUrl()));
        // Both Wi-Fi and mobile data are allowed, and the system notification shows while
        // downloading and stays after completion.
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // Saves into the app-specific Downloads directory on external storage.
        request.setDestinationInExternalFilesDir(AppContext.getContext(), Environment.DIRECTORY_DOWNLOADS, "DouYueNovel.apk");
        request.setTitle(ResourceUtil.getString(R.string.app_name));
        request.setDescription("下载描述");
        request.setMimeType("application/vnd.android.package-archive");

        downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Polling begins right after enqueue, reading the status of this one downloadId.
        downloadId = downloadManager.enqueue(request);
        startProgressPolling();
    }

    private void setupWindow() {
        // Back presses can't dismiss the dialog; only the cancel button closes it.
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private void startProgressPolling() {
        scheduler = new RepeatingTask();
        // Calls updateProgress about once a second until a branch in updateProgress or the cancel
        // button stops the task.
        scheduler.start(1, 1, TimeUnit.SECONDS, new Runnable() {
            @Override
            public void run() {
                updateProgress();
            }
        });
    }

    private void updateProgress() {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = downloadManager.query(query);
        if (null != cursor) {
            if (!cursor.moveToFirst()) {
                // The download was removed: there is nothing left to follow.
                scheduler.stop();
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                return;
            }

            // Both byte counts are read as int columns from the first row of the filtered query.
            int currentSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int totalSize = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
            // long arithmetic so large files don't overflow
            int progress = (int) (currentSize * 100L / totalSize);

            progressBar.setProgress(progress);
            progressText.setText("下载中 " + progress + "%");

            // A failed download only stops polling; the bar and text keep the last percentage and
            // no message is shown.
            if (cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_FAILED) {
                scheduler.stop();
            }
            // Completion is judged by comparing byte counts, not by the status column.
            if (currentSize == totalSize) {
                scheduler.stop();
                // The download manager may have saved under another name when the file existed.
                String absolutePath = Uri.parse(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI))).getPath();
                ApkInstaller.getInstance().install(new File(absolutePath));
            }

            // Closes the cursor on the normal path; the empty-result branch above closes it itself
            // before returning.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * 变暗背景
     */
    public void dimBackground() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // An alpha of 0.4 makes the activity window behind the dialog partly transparent.
        attributes.alpha = 0.4f;
        attributes.dimAmount = 0.4f;
        activity.getWindow().setAttributes(attributes);
    }

    /**
     * 恢复背景
     */
    public void restoreBackground() {
        WindowManager.LayoutParams attributes = activity.getWindow().getAttributes();
        // Sets both values back to 1.0; the cancel button calls this after dismissing.
        attributes.alpha = 1.0f;
        attributes.dimAmount = 1.0f;
        activity.getWindow().setAttributes(attributes);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside touches are kept from closing the dialog; requestWindowFeature has to come
        // before setContentView.
        setCanceledOnTouchOutside(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        setCanceledOnTouchOutside(false);
        setupWindow();
        // initViews must run before bindListeners, which uses the view fields it assigns.
        initViews();
        bindListeners();
    }

    @Override
    public void show() {
        // A finishing activity gets no dialog and its window is not dimmed.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
        dimBackground();
    }
}
