/*
 * Opens BookDetailActivity for book 101 while the active network is marked disconnected, and
 * checks that the failed load toasts the no_net string and shows the rl_error view. The toast is
 * waited for because it comes after setup returns.
 */
package com.meltezo.novel.net;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.book.activity.BookDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** With the phone offline, opening a book fails with code 1002; the screen toasts the no_net text. */
@RunWith(RobolectricTestRunner.class)
public class NetworkErrorTest {

    @Test
    public void offlineRequestToastsNoNetAndShowsError() throws Exception {
        Application app = AppHost.start(true);
        // A disconnected Wi-Fi network is made active before the activity exists, so its first
        // request already finds the phone offline.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        Intent intent = new Intent(app, BookDetailActivity.class).putExtra("book_id", 101L);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, intent).setup().get();

        // Any toast ends the wait; the next line checks that it is the no_net text.
        AppHost.waitFor("error toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(app.getString(R.string.no_net), ShadowToast.getTextOfLatestToast());
        // The error layout must be visible along with the toast, not instead of it.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.rl_error).getVisibility());
    }
}
