/*
 * Robolectric tests for the main screen, started through its launcher intent with the network
 * either present or removed. Online, the screen shows a progress dialog and builds or swaps its
 * list only after ticks that a Timer thread posts to the main looper, so those tests poll with
 * idleUntil. Offline, every change lands at once. The helpers start the activity, tap a row and
 * read the URL the web view loads, let the drawer slide finish, and fire drawer menu items; all
 * tests but one start through start().
 */
package com.torrolia.tripuranews;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Starts MainActivity from the launcher intent; offline means no active network. */
    static MainActivity start(boolean online) {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails early if the manifest's launcher entry stops pointing at MainActivity, since every
        // test built on start relies on it.
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch);
        // The network is removed before setup because the activity's start-up runs inside setup; a
        // null active network makes ConnectionDetector report no connection.
        if (!online) {
            shadowOf((ConnectivityManager) controller.get().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .setActiveNetworkInfo(null);
        }
        return controller.setup().get();
    }

    /** Lets the Timer thread post its ticks and runs them on the main looper. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 300 times with 10 ms sleeps, about 3 s of real time: the sleep lets the
        // other thread post, and idle() runs what it posted.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // A condition still false after that budget fails the calling test here.
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startOnlineShowsListAfterInterstitialCloses() throws Exception {
        MainActivity activity = start(true);
        idleUntil(() -> activity.mainList != null);
        // The list after launch has 12 rows, the same count nav_camera brings back in the drawer
        // tests.
        assertEquals(12, activity.mainList.getAdapter().getCount());
        // A dialog was created for the wait and is hidden by the time the list exists.
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertTrue(activity.onCreateOptionsMenu(toolbar.getMenu()));
    }

    @Test
    public void closingDuringTheAdWaitStopsItsTicks() throws Exception {
        // Built without the launcher intent and stepped through create, start and resume by hand,
        // so destroy can come while the wait is still running.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // Sleeps until the Timer thread has posted something to the main looper, for up to about 3
        // s.
        for (int i = 0; i < 300 && shadowOf(getMainLooper()).isIdle(); i++) Thread.sleep(10);
        assertFalse(shadowOf(getMainLooper()).isIdle()); // the first tick is queued, not run
        controller.pause().stop().destroy();
        assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
        // Moving the looper clock 12 s runs the pending tick and any later ones; the list staying
        // null shows none of them built it after destroy.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(12));
        assertNull(controller.get().mainList);
    }

    @Test
    public void startOfflineShowsListAtOnce() {
        MainActivity activity = start(false);
        // No dialog was ever created, and the list is already there without idling the looper.
        assertNull(ShadowProgressDialog.getLatestDialog());
        assertEquals(12, activity.mainList.getAdapter().getCount());
    }

    /** Taps row k and returns the URL that the opened WebViewActivity loads. */
    static String open(MainActivity activity, int k) {
        // The view is null, and k serves as both the position and the row id.
        activity.mainList.performItemClick(null, k, k);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        // setup runs the web screen's onCreate, which loads the url extra, so the shadow's last
        // loaded URL is the one the row asked for.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    /** Lets the drawer's slide run to its end, as the frames drawn in that time would. */
    static DrawerLayout settled(DrawerLayout drawer) {
        // The clock must move before computeScroll so the scroller finds its time elapsed; the
        // last idle runs anything posted while settling.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(getMainLooper()).idle();
        return drawer;
    }

    static void select(MainActivity activity, int itemId) {
        NavigationView nav = (NavigationView) activity.findViewById(R.id.nav_view);
        // Runs the item's action as a tap on the drawer entry would, with no flags.
        nav.getMenu().performIdentifierAction(itemId, 0);
    }

    @Test
    public void rowOpensItsCategorysSiteInWebView() {
        MainActivity activity = start(false);
        // Rows 0 and 11 are the first and last of the 12-row list shown at launch.
        assertEquals("http://www.tripurainfo.com/", open(activity, 0));
        assertEquals("https://khabar.ndtv.com/topic/tripura", open(activity, 11));
        // Each drawer pick replaces the list, so row 6 here lies in the 7-row list and row 1 below
        // lies in the 2-row one.
        select(activity, R.id.nav_gallery);
        assertEquals("http://zeenews.india.com/tags/tripura.html", open(activity, 6));
        select(activity, R.id.nav_view);
        assertEquals("http://www.cricbuzz.com/", open(activity, 1));
    }

    @Test
    public void drawerSwitchesCategoryOnlineAfterTheAd() throws Exception {
        MainActivity activity = start(true);
        idleUntil(() -> activity.mainList != null);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // counts[i] is the row count expected after items[i]; for example, i = 0 picks nav_gallery
        // and waits for 7 rows.
        int[] counts = {7, 2, 12};
        int[] items = {R.id.nav_gallery, R.id.nav_view, R.id.nav_camera};
        for (int i = 0; i < items.length; i++) {
            // Passing false opens the drawer without animation, so it is open at once for the pick
            // to close.
            drawer.openDrawer(GravityCompat.START, false);
            int before = activity.mainList.getAdapter().getCount();
            select(activity, items[i]);
            ProgressDialog dialog = (ProgressDialog) ShadowProgressDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Right after the pick only the dialog has changed; the old list stays until the ticks
            // run.
            assertEquals(before, activity.mainList.getAdapter().getCount());
            int count = counts[i];
            // count is copied into a local because the lambda needs an effectively final value.
            idleUntil(() -> activity.mainList.getAdapter().getCount() == count);
            assertFalse(dialog.isShowing());
            // The drawer closes on selection but slides, so it is settled before the check.
            assertFalse(settled(drawer).isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void drawerSwitchesCategoryOfflineAtOnce() {
        MainActivity activity = start(false);
        select(activity, R.id.nav_view);
        // Offline each pick swaps the list at once, with the same counts as online: 2, 7, then 12.
        assertEquals(2, activity.mainList.getAdapter().getCount());
        select(activity, R.id.nav_gallery);
        assertEquals(7, activity.mainList.getAdapter().getCount());
        select(activity, R.id.nav_camera);
        assertEquals(12, activity.mainList.getAdapter().getCount());
        assertNull(ShadowProgressDialog.getLatestDialog());
    }

    @Test
    public void shareAndRateLinks() {
        MainActivity activity = start(false);
        // Share starts a plain-text ACTION_SEND whose text carries a link to the app's store page.
        select(activity, R.id.nav_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("app developed by my friends plz share it: https://play.google.com/store/apps/details?id=com.torrolia.tripuranews",
                share.getStringExtra(Intent.EXTRA_TEXT));

        // nav_send opens the market details page for this package with ACTION_VIEW.
        select(activity, R.id.nav_send);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.torrolia.tripuranews"), rate.getData());
    }

    @Test
    public void backClosesDrawerThenNeedsTwoQuickPresses() {
        MainActivity activity = start(false);
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it and shows no toast.
        activity.onBackPressed();
        assertFalse(settled(drawer).isDrawerOpen(GravityCompat.START));
        assertNull(ShadowToast.getLatestToast());

        // The first press with the drawer closed warns instead of finishing.
        activity.onBackPressed();
        assertEquals("Press once again to exit!", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.back_pressed -= 1200; // that press came 1.2 s ago: this one only warns again
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press follows the last one at once and finishes, which holds only if the warning
        // press just before stored a fresh time.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
