/*
 * Drives the splash and home screens under Robolectric and checks which screen each action starts
 * and which toast it shows. The splash tests play the system's part: they call
 * onRequestPermissionsResult themselves and advance the paused main looper's clock, which lets
 * them time the delayed start of home. The home tests tap buttons and entries of the More popup.
 * They then take the started intents in the order they were issued through UiSupport.started.
 */
package com.dorvorix.graffitieffectnameart;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ListView;

import com.dorvorix.graffitieffectnameart.activities.MainActivity;
import com.dorvorix.graffitieffectnameart.activities.MyCreationActivity;
import com.dorvorix.graffitieffectnameart.activities.SelectGraffitiEffectActivity;
import com.dorvorix.graffitieffectnameart.activities.SplashActivity;
import com.dorvorix.graffitieffectnameart.activities.WebActivity;
import com.dorvorix.graffitieffectnameart.utils.AppState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static com.dorvorix.graffitieffectnameart.UiSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    /**
     * The splash must already have asked for exactly two permissions when it starts. The record of
     * started activities is then cleared, so later started calls see only what the permission
     * result causes.
     */
    private static SplashActivity splash() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(2, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        shadowOf(splash).clearNextStartedActivities();
        return splash;
    }

    @Test
    public void splashOpensHomeAfterGrantOnlyAfterDelay() {
        SplashActivity splash = splash();
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED, for request code 201.
        splash.onRequestPermissionsResult(201, new String[2], new int[]{0, 0});
        // Home is not started at 1400 ms but is at 1500 ms, so the splash waits more than 1400 ms
        // and at most 1500 ms after the grant.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void splashClosesWhenDeniedAndBackCancelsTheWait() {
        SplashActivity splash = splash();
        // A single denied result (-1) among the two is enough for the toast and the finish.
        splash.onRequestPermissionsResult(201, new String[2], new int[]{0, -1});
        assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
        assertTrue(splash.isFinishing());
        splash = splash();
        splash.onRequestPermissionsResult(201, new String[2], new int[]{0, 0});
        // The 2000 ms idle passes the 1500 ms wait, so the null below shows that back cancelled
        // the pending start.
        splash.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertNull(started(splash));
    }

    private static MainActivity home() throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    @Test
    public void homeRecordsDisplaySizeAndOpensScreens() throws Exception {
        MainActivity home = home();
        int width = home.getResources().getDisplayMetrics().widthPixels;
        assertEquals(width, AppState.screenWidth);
        assertEquals(width, AppState.screenSize);
        assertEquals(width, AppState.imageSize);
        assertEquals(home.getResources().getDisplayMetrics().heightPixels, AppState.screenHeight);
        tap(home.findViewById(R.id.btnCreate));
        assertEquals(SelectGraffitiEffectActivity.class.getName(), started(home).getComponent().getClassName());
        tap(home.findViewById(R.id.btnCreation));
        // Each started call takes the oldest started intent, so this one comes from the second
        // tap.
        assertEquals(MyCreationActivity.class.getName(), started(home).getComponent().getClassName());
    }

    /** Picks the item at position of the More menu. */
    private static void menu(MainActivity home, int position) {
        tap(home.findViewById(R.id.btnMore));
        // The popup's content view is the list of entries. performItemClick with a null view picks
        // by position alone, and idle then runs what the click posts.
        ListView items = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        items.performItemClick(null, position, 0);
        idle();
    }

    @Test
    public void rateAndShareApp() throws Exception {
        MainActivity home = home();
        menu(home, 0);
        Intent rate = started(home);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertTrue(rate.getDataString().contains("id=" + home.getPackageName()));
        assertTrue((rate.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With checking on, Robolectric throws ActivityNotFoundException for an intent that no
        // activity can handle, as on a device without Google Play. The second rate must then end
        // in the toast instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        menu(home, 0);
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        menu(home, 1);
        // Entry 1 starts a chooser. The share intent inside it carries the tell-a-friend text
        // followed by the package name, plus a stream.
        Intent share = started(home).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.tellafriend) + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void onlineEntriesNeedAConnection() throws Exception {
        MainActivity home = home();
        ConnectivityManager network = (ConnectivityManager) home.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        menu(home, 2);
        assertTrue(started(home).getDataString().contains("developer"));
        menu(home, 3);
        // Entry 3 starts WebActivity, which is opened here to check that its WebView loads the
        // privacy policy address.
        WebActivity web = open(started(home));
        assertEquals(home.getString(R.string.privacy_policy_url), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
        // A null active network stands for no connection, so both online entries must then show
        // the toast and start nothing.
        shadowOf(network).setActiveNetworkInfo(null);
        menu(home, 2);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record makes the next assertion prove that entry 3 shows its own
        // toast, not the one entry 2 left behind.
        ShadowToast.reset();
        menu(home, 3);
        assertEquals("No Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertNull(started(home));
    }
}
