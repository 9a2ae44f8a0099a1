/*
 * Checks the launch path: the package's launch intent names SplashActivity, and after AppHost
 * answers its permission request, HomeActivity is started whether the permissions are granted or
 * refused. The first test then builds HomeActivity from the intent it was started with and checks
 * its three tab tags in order.
 */
package com.meltezo.novel.home;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.bikan.novel.R;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.home.activity.HomeActivity;
import com.meltezo.novel.home.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The launcher activity asks the permissions; allowed or refused, it leads to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToHomeWithThreeTabs() throws Exception {
        Application app = AppHost.start(false);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Only the component's class name is compared, so the launcher entry must point at
        // SplashActivity itself.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // The answer comes after setup, so it reaches a splash activity that has already been
        // created.
        AppHost.answerPermissions(app, true);

        // The home screen is built from the intent the splash screen started it with, so any
        // extras it passed are kept.
        Intent next = AppHost.waitForStart(app, HomeActivity.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.navigation);
        assertEquals(3, tabs.getTabCount());
        assertEquals("书城", tabs.getTabAt(0).getTag());
        assertEquals("分类", tabs.getTabAt(1).getTag());
        assertEquals("书架", tabs.getTabAt(2).getTag());
    }

    @Test
    public void refusedPermissionsStillLeadHome() throws Exception {
        Application app = AppHost.start(false);
        Robolectric.buildActivity(SplashActivity.class).setup();
        AppHost.answerPermissions(app, false);

        // No assertion follows: the wait itself is the whole check.
        AppHost.waitForStart(app, HomeActivity.class);
    }
}
