package com.meltezo.novel;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.meltezo.novel.model.net.http.url.UrlRouter;
import com.meltezo.stub.NovelStubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Arrays;

import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The Robolectric host as the phone the app runs on: the device ids a phone reports, the granted
 * runtime permissions, the stand-in novel server (stubs/) as the app's "browser" domain, and the
 * main looper run while the io threads answer.
 */
public final class AppHost {
    static final String[] PERMISSIONS = {"android.permission.READ_PHONE_STATE",
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static NovelStubServer stub;

    private AppHost() {
    }

    /** Prepares the device and points the app at the stand-in server; returns the application. */
    public static synchronized Application start(boolean grantPermissions) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("864000000000001");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("02:00:00:00:00:00");
        if (grantPermissions) {
            shadowOf(app).grantPermissions(PERMISSIONS);
        }
        if (stub == null) {
            stub = NovelStubServer.start(0);
        }
        UrlRouter.getInstance().putDomain("browser", stub.baseUrl());
        return app;
    }

    /**
     * Answers the permission dialog that the app's request opened, as a user tapping Allow or Deny.
     */
    public static void answerPermissions(Application app, boolean allow) throws Exception {
        Intent request = shadowOf(app).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(request.getComponent().getClassName());
        Activity dialog = Robolectric.buildActivity(cls, request).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(dialog).getLastRequestedPermission();
        int[] results = new int[asked.requestedPermissions.length];
        if (allow) {
            shadowOf(app).grantPermissions(asked.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        dialog.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the app starts the given activity; other started screens are passed over. */
    public static Intent waitForStart(Application app, Class<? extends Activity> cls) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(cls.getSimpleName() + " to start", () -> {
            for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && found[0] == null;
                 next = shadowOf(app).getNextStartedActivity()) {
                if (next.getComponent() != null && cls.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    public static String stubUrl() {
        return stub.baseUrl();
    }

    /** Runs the main looper, its clock moving with real time, while the io threads work. */
    public static void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving with real time, until the condition holds; fails after ten seconds. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("Timed out waiting for " + what);
    }
}
