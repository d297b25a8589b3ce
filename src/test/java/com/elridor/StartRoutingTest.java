/*
 * Checks that with no stored login or verification, the splash opens mobile entry after its 3 s
 * delay and finishes.
 */
package com.elridor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.elridor.app.PavitraRistaApp;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class StartRoutingTest extends AppTestBase {

    @Test
    public void withNothingStoredSplashOpensMobileEntry() throws Exception {
        // Waits for the application's ad load to fill the list before the splash is built, so that
        // load does not overlap the routing.
        await(() -> !PavitraRistaApp.fullScreenAdvertiseModelData.getData().isEmpty());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(EnterMobileActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
