package com.dorvorix.graffitieffectnameart;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import com.dorvorix.graffitieffectnameart.activities.MainActivity;
import com.dorvorix.graffitieffectnameart.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndHomeTest {

    @Test
    public void splashOpensHomeAfterGrantOnlyAfterDelay() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(2, asked.length);
        shadowOf(splash).clearNextStartedActivities();
        splash.onRequestPermissionsResult(201, asked, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
