/*
 * Tests the in-app update flow on HomeActivity: on start, a version check shows UpdateDialog when
 * the installed version name is lower; the dialog has a forced layout and an optional one; and its
 * 更新 button starts a DownloadManager download, which is polled for progress until the package
 * installer is launched. In three tests DeviceDownloads replaces Robolectric's DownloadManager
 * shadow so that the polling code can read the cursor, and so that a leftover file changes the
 * destination; its static query counter shows when polling stops. forgetVersion runs before the
 * version is faked and after each test, because PackageUtil caches the name for the whole process.
 */
package com.meltezo.novel.home;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.bikan.novel.R;
import com.meltezo.commonutil.PackageUtil;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.common_business.view.UpdateDialog;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.model.data.common.bean.UpdateBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An older installed version gets the update dialog, whose 更新 downloads and installs the APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {

    /** PackageUtil keeps the version name it read first for the whole process: make it read again. */
    private static void forgetVersion() throws Exception {
        Field cached = PackageUtil.class.getDeclaredField("cachedVersionName");
        cached.setAccessible(true);
        // The first argument is null because the field is static.
        cached.set(null, null);
    }

    /**
     * The device's downloads: the cursor's size columns read as int too (Robolectric's answers only getLong), and a
     * file already at the destination makes the download go to a new name, as DownloadManager does.
     */
    @Implements(DownloadManager.class)
    public static class DeviceDownloads extends ShadowDownloadManager {
        /**
         * Counts every query call in the process and is never reset, so tests compare it with a
         * value read before a wait rather than expecting a fixed number.
         */
        static int queries;

        @Implementation
        protected long enqueue(DownloadManager.Request request) {
            // If a file already exists at the destination, the request is moved before the shadow
            // records it: a path ending in a.apk becomes a-1.apk. String.replace changes every
            // ".apk" in the path, not only the last one.
            File to = new File(shadowOf(request).getDestination().getPath());
            if (to.exists()) {
                request.setDestinationUri(Uri.fromFile(new File(to.getPath().replace(".apk", "-1.apk"))));
            }
            // The request object itself was changed, so getRequest(i) and its destination later
            // show the new name.
            return super.enqueue(request);
        }

        @Implementation
        protected Cursor query(DownloadManager.Query query) {
            queries++;
            // The parent's rows are copied into a MatrixCursor with only these four columns,
            // because MatrixCursor answers getInt on a stored Long as well; the sizes go in as
            // Long, the status as Integer and the local URI as String.
            Cursor found = super.query(query);
            String[] columns = {DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR,
                    DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_LOCAL_URI};
            MatrixCursor rows = new MatrixCursor(columns);
            while (found.moveToNext()) {
                rows.addRow(new Object[]{found.getLong(found.getColumnIndex(columns[0])), found.getLong(found.getColumnIndex(columns[1])),
                        found.getInt(found.getColumnIndex(columns[2])), found.getString(found.getColumnIndex(columns[3]))});
            }
            return rows;
        }
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test, so a version faked in one test does not carry into the next one in
        // the same process.
        forgetVersion();
    }

    private static int shown(Dialog dialog, int id) {
        // Returns the view's visibility constant; an id the dialog lacks gives null from
        // findViewById, which throws here.
        return dialog.findViewById(id).getVisibility();
    }

    /** Shows an optional update on home and taps its 更新. */
    private static void startUpdate(HomeActivity home) {
        // Version 2.0 with a stub-server URL and no forced flag set; the dialog is read as the
        // latest one shown, so showUpdate must show it before it returns.
        UpdateBean bean = new UpdateBean();
        bean.setAppNewVersion("2.0");
        bean.setUrl(AppHost.stubUrl() + "app/novel-2.0.apk");
        home.showUpdate(bean);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update).performClick();
    }

    @Test
    @Config(shadows = DeviceDownloads.class)
    public void olderVersionIsOfferedDownloadedAndInstalled() throws Exception {
        Application app = AppHost.start(true);
        forgetVersion();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9.0.0";
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The dialog comes from the check started in setup and appears later, hence the wait
        // instead of a direct read.
        AppHost.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.0.0.0", ((TextView) dialog.findViewById(R.id.tv_version)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_desc)).getText().toString().startsWith("修复了阅读页翻页卡顿"));
        // Cancel is visible, so this update is optional.
        assertEquals(View.VISIBLE, shown(dialog, R.id.tv_cancel));

        dialog.findViewById(R.id.tv_update).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(AppHost.stubUrl() + "app/novel-1.0.0.0.apk", shadowOf(request).getUri().toString());
        assertEquals(View.GONE, shown(dialog, R.id.ll_button));
        assertEquals(View.VISIBLE, shown(dialog, R.id.ll_progress));

        // 2000 bytes in total with 500 so far gives 500 * 100 / 2000 = 25, so polling must show
        // 下载中 25%, and no installer may start before the download succeeds.
        shadowOf(request).setTotalSize(2000);
        shadowOf(request).setBytesSoFar(500);
        TextView progress = dialog.findViewById(R.id.tv_progress_text);
        AppHost.waitFor("progress", () -> "下载中 25%".equals(progress.getText().toString()));
        assertEquals(null, shadowOf(app).peekNextStartedActivity());

        // Full size and STATUS_SUCCESSFUL: the next poll must start an ACTION_VIEW intent with the
        // package-archive MIME type on the downloaded .apk.
        shadowOf(request).setBytesSoFar(2000);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        AppHost.waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith(".apk"));
    }

    /** A forced update offers no 取消; an optional one is closed by 取消 and lightens the screen again. */
    @Test
    public void forcedUpdateHidesCancelOptionalCancelCloses() throws Exception {
        AppHost.start(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        UpdateBean bean = new UpdateBean();
        bean.setAppNewVersion("2.0");
        bean.setUrl(AppHost.stubUrl() + "app/novel-2.0.apk");
        // Forced: the cancel button and its divider line_v are gone, and only 更新 remains.
        bean.setIsForceUpdate(true);
        home.showUpdate(bean);
        Dialog forced = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, shown(forced, R.id.tv_cancel));
        assertEquals(View.GONE, shown(forced, R.id.line_v));
        assertEquals(View.VISIBLE, shown(forced, R.id.tv_update));
        // Back must not close a forced dialog; it is dismissed by hand before the optional dialog
        // is shown.
        forced.onBackPressed();
        assertTrue(forced.isShowing());
        forced.dismiss();

        bean.setIsForceUpdate(false);
        home.showUpdate(bean);
        Dialog optional = ShadowDialog.getLatestDialog();
        // While the optional dialog shows, the activity's window is dimmed to alpha 0.4, and
        // cancelling brings it back to 1.0; a delta of 0 demands exact floats.
        assertEquals(0.4f, home.getWindow().getAttributes().alpha, 0f);
        optional.findViewById(R.id.tv_cancel).performClick();
        assertFalse(optional.isShowing());
        assertEquals(1.0f, home.getWindow().getAttributes().alpha, 0f);
    }

    /** A package left by an earlier update makes the device save the next one under a new name: that one is installed. */
    @Test
    @Config(shadows = DeviceDownloads.class)
    public void theDownloadedFileIsInstalled() throws Exception {
        Application app = AppHost.start(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Two rounds. In round 0 the destination is free, and the test then creates the file
        // there, so in round 1 a request for the same path is moved to the -1 name by
        // DeviceDownloads. In each round the installer's data path must equal that round's
        // recorded destination, the file actually written.
        for (int i = 0; i < 2; i++) {
            startUpdate(home);
            DownloadManager.Request request = downloads.getRequest(i);
            File apk = new File(shadowOf(request).getDestination().getPath());
            // createNewFile returns true only if no file was there, so this also proves that each
            // round's destination was new.
            assertTrue(apk.createNewFile());
            shadowOf(request).setTotalSize(2000);
            shadowOf(request).setBytesSoFar(2000);
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // peek waits without consuming the intent; get then consumes it, so the next round
            // waits for a fresh one.
            AppHost.waitFor("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
            assertEquals(apk.getPath(), shadowOf(app).getNextStartedActivity().getData().getPath());
        }
    }

    /** A download that fails, and one the system removes, are no longer looked at. */
    @Test
    @Config(shadows = DeviceDownloads.class)
    public void failedOrRemovedDownloadStopsPolling() throws Exception {
        Application app = AppHost.start(true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        startUpdate(home);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        request.setTotalSize(2000);
        request.setBytesSoFar(500);
        request.setStatus(DownloadManager.STATUS_FAILED);
        // A failed status with a partial download: the wait ends at the first query after this
        // point, the poll that sees the failure.
        int failed = DeviceDownloads.queries;
        AppHost.waitFor("a look at the failed download", () -> DeviceDownloads.queries > failed);
        startUpdate(home);
        // getRequest(0) above is the first download, so id 1 is the one startUpdate just began.
        manager.remove(1);
        int removed = DeviceDownloads.queries;
        AppHost.waitFor("a look at the removed download", () -> DeviceDownloads.queries > removed);
        // Both downloads have now been looked at in their end state; over 2500 ms no further query
        // may happen, so polling has stopped for both.
        int looks = DeviceDownloads.queries;
        AppHost.settle(2500);
        assertEquals(looks, DeviceDownloads.queries);
    }
}
