/*
 * Exercises utility and widget classes on a Robolectric-run Android, each test calling one
 * component as a caller would and checking what comes out. Small helpers do the shared setup:
 * assertDistinctKeys compares two Glide transform keys by equality and by the SHA-256 of their
 * disk cache keys, and pager builds a RecyclerView in a set-up activity and lays it out with
 * Ui.layout. scrolled drives ScrollBehavior with one nested scroll on a 100 x 100 child. followed
 * reports a dependency's position to DependenceBehavior before and after a 40 px move.
 */
package com.meltezo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bikan.novel.R;
import com.bumptech.glide.load.Key;
import com.meltezo.commonutil.CompressionUtil;
import com.meltezo.commonutil.DeviceUtil;
import com.meltezo.commonutil.ShellUtil;
import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.commonutil.image.transform.BitmapEffectTransform;
import com.meltezo.commonutil.image.transform.RoundedCornersTransform;
import com.meltezo.commonutil.image2.GlideImageLoader;
import com.meltezo.novel.AppHost;
import com.meltezo.novel.Ui;
import com.meltezo.novel.bookshelf.view.BookshelfFragment;
import com.meltezo.widget.baseRecyclerView.viewholder.MeltezoViewPagerLayoutManager;
import com.meltezo.widget.behavior.DependenceBehavior;
import com.meltezo.widget.behavior.ScrollBehavior;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The utility and widget components as a caller uses them. */
@RunWith(RobolectricTestRunner.class)
public class ComponentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void wifiMacAddressIsReturned() {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        // The MAC is set on the shadow's connection info, and that info is installed back on the
        // shadow WifiManager; the assertion expects getMacAddress to report it.
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("aa:bb:cc:dd:ee:ff", DeviceUtil.getMacAddress());
    }

    @Test(timeout = 20000)
    public void shellOutputLargerThanThePipeIsRead() {
        // 200000 bytes is far more than a 64 KiB Linux pipe buffer holds, so the command only
        // finishes if its output is read while it runs; the 20 s timeout turns a blocked read into
        // a failure instead of a hang.
        assertEquals(200000, ShellUtil.execCommand("head -c 200000 /dev/zero | tr '\\0' x", false).output.length());
    }

    @Test
    public void malformedZlibInflatesToNull() {
        // Four bytes that are not a valid zlib stream; the test expects null rather than a thrown
        // exception.
        assertNull(CompressionUtil.inflateToString(new byte[]{1, 2, 3, 4}, "UTF-8"));
    }

    @Test
    public void loadingOnADetachedFragmentShowsNothing() {
        // The fragment is never added to an activity; the test passes as long as showLoading
        // returns without throwing.
        new BookshelfFragment().showLoading();
    }

    @Test
    public void failedImageLoadShowsTheErrorImage() throws Exception {
        ImageView view = new ImageView(app);
        // Gives the view a 10 x 10 size, as Glide waits for a target view to have a size before it
        // starts a load.
        view.layout(0, 0, 10, 10);
        // The path names no file, so the load fails and icon_book_default is the drawable the wait
        // below expects to appear.
        new GlideImageLoader().load(ImageLoader.load(view, "/no/such.png", -1, R.drawable.icon_book_default).build());
        AppHost.waitFor("the error image", () -> view.getDrawable() != null);
    }

    @Test
    public void blurRadiiHaveTheirOwnCacheKeys() throws Exception {
        assertDistinctKeys(new BitmapEffectTransform(5), new BitmapEffectTransform(25));
    }

    @Test
    public void cornerRadiiHaveTheirOwnCacheKeys() throws Exception {
        assertDistinctKeys(new RoundedCornersTransform(4), new RoundedCornersTransform(12));
    }

    private static void assertDistinctKeys(Key a, Key b) throws Exception {
        // Both checks are needed because Glide keys its memory cache by equals and hashCode and
        // its disk cache by the bytes from updateDiskCacheKey, so two radii must differ in each.
        assertNotEquals(a, b);
        assertFalse(Arrays.equals(digest(a), digest(b)));
    }

    private static byte[] digest(Key key) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        key.updateDiskCacheKey(digest);
        return digest.digest();
    }

    @Test
    public void pagerManagerAttachesToAWindow() {
        // With zero items, the test only checks that attaching the manager and laying out an empty
        // list does not throw.
        pager(0);
    }

    @Test
    public void pagerManagerLaysOutPages() {
        // All three pages are expected as child views after one layout pass.
        assertEquals(3, pager(3).getChildCount());
    }

    /** A RecyclerView of the given number of items with the pager manager, in a shown activity. */
    private static RecyclerView pager(final int items) {
        // setup() takes the activity through create, start and resume, so the list gets a window
        // to attach to.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        // An anonymous subclass with no overrides, so the manager's own layout code is what runs.
        list.setLayoutManager(new MeltezoViewPagerLayoutManager() {
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        activity.setContentView(list);
        // Idles the main looper for 100 ms so that a layout pass runs before the caller counts
        // children.
        Ui.layout();
        return list;
    }

    @Test
    public void topGravityChildLeavesPastItsTopMargin() {
        // A 1000 px vertical scroll on a TOP child is expected to give -120, the 100 px height
        // plus the 20 px top margin, not the full scroll distance.
        assertEquals(-120f, scrolled(3, Gravity.TOP, 0, 1000), 0f);
    }

    @Test
    public void endGravityChildLeavesPastItsRightMargin() {
        // The horizontal case on an END child: dx of 1000 is expected to give 120, the 100 px
        // width plus the 20 px right margin.
        assertEquals(120f, scrolled(2, Gravity.END, 1000, 0), 0f);
    }

    /** The translation of a 100 x 100 child with top and right margins of 20 after one nested scroll. */
    private float scrolled(int orientation, int gravity, int dx, int dy) {
        ScrollBehavior behavior = new ScrollBehavior(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scroll_orientation, "" + orientation)
                .addAttribute(R.attr.enable_translate, "true").build());
        View child = new View(app);
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(100, 100);
        params.gravity = gravity;
        // Both margins are set so that the same child serves the TOP and the END case.
        params.topMargin = params.rightMargin = 20;
        child.setLayoutParams(params);
        child.layout(0, 0, 100, 100);
        // The coordinator is null and the child is its own scroll target; dx and dy go in as
        // consumed distances, with nothing unconsumed.
        behavior.onNestedScroll(null, child, child, dx, dy, 0, 0);
        // Orientations below 3 are read as horizontal here, so 2 (used with END) reads X and 3
        // (used with TOP) reads Y.
        return orientation < 3 ? child.getTranslationX() : child.getTranslationY();
    }

    @Test
    public void horizontalFollowerTracksTheDependencySideways() {
        // The child starts at 100 and the dependency moves from 0 to 40 sideways, so 100 + 40 =
        // 140.
        assertEquals(140f, followed(true, 100), 0f);
    }

    @Test
    public void followerAlignedWithTheDependencyFollowsIt() {
        // In the vertical case the child starts at 0, so it should end at 0 + 40 = 40.
        assertEquals(40f, followed(false, 0), 0f);
    }

    /** Where a follow-only child first at childAt is once its dependency moves from 0 to 40 on the axis. */
    private float followed(boolean horizontal, float childAt) {
        DependenceBehavior behavior = new DependenceBehavior(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.dependence_id, "@id/recyclerView")
                .addAttribute(R.attr.dependence_scroll_orientation, horizontal ? "1" : "3")
                .addAttribute(R.attr.relative_to_dependence, "9").build());
        View child = new View(app), dependency = new View(app);
        // This id matches the dependence_id attribute above, which names this view as the
        // dependency.
        dependency.setId(R.id.recyclerView);
        if (horizontal) {
            child.setX(childAt);
        } else {
            child.setY(childAt);
        }
        // The first call comes while the dependency is still at 0; the second call below reports
        // the 40 px move.
        behavior.onDependentViewChanged(null, child, dependency);
        if (horizontal) {
            dependency.setX(40);
        } else {
            dependency.setY(40);
        }
        behavior.onDependentViewChanged(null, child, dependency);
        return horizontal ? child.getX() : child.getY();
    }
}
