/*
 * Drives the launch by hand in one method: builds the launcher activity, answers its permission
 * request, advances the main looper past its delay, builds whatever activity it started, then
 * draws that window's decor view into a PNG.
 */
package com.dorvorix.graffitieffectnameart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as a user would (README: the start command): the launcher
 * activity from the manifest, the permission prompt granted, the splash waited out. Prints the
 * screen that shows and saves a picture of it as target/screen.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRunner {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The launcher activity must have asked for permissions during setup, or prompt is null.
        ShadowActivity.PermissionsRequest prompt = shadowOf(splash).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(prompt.requestedPermissions);
        // Clears what was started so far, so the read below returns the activity started after the
        // permissions are granted.
        shadowOf(splash).clearNextStartedActivities();
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // permission.
        splash.onRequestPermissionsResult(prompt.requestCode, prompt.requestedPermissions, new int[prompt.requestedPermissions.length]);
        // Advances the looper clock 1500 ms, running tasks posted with delays up to that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // visible() attaches the window, so the decor view gets a real size for the snapshot.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Showing: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target folder must exist under the working directory, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved: target/screen.png");
    }
}
