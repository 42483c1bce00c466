/*
 * Checks that AdController places a banner AdView first in an activity's content, and creates an
 * interstitial only when the stored last-interstitial time is over 30 minutes old. load builds a
 * new activity whose content is a LinearLayout holding one TextView and optionally backdates the
 * "fullscreenadsyeah" time. It then constructs the controller and waits for the banner.
 * interstitial reads the private interstitialAd field by reflection.
 */
package com.fenvolia.common;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private LinearLayout content;

    private AdController load(long lastInterstitialMinutesAgo) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new LinearLayout(activity);
        content.addView(new TextView(activity));
        activity.setContentView(content);
        // 0 leaves the stored time as it is; for example, 31 backdates it by 31 × 60000 ms.
        if (lastInterstitialMinutesAgo > 0) {
            PreferenceStore.setLong(activity, "fullscreenadsyeah", System.currentTimeMillis() - lastInterstitialMinutesAgo * 60000);
        }
        AdController controller = new AdController(activity, true, true);
        // Ads load off the main thread, then are added on it.
        for (int i = 0; i < 100 && !(content.getChildAt(0) instanceof AdView); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more pause and idle let main-thread work queued after the banner run before the
        // field is read.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static Object interstitial(AdController controller) throws Exception {
        Field field = AdController.class.getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(controller);
    }

    @Test
    public void bannerOnTopAndInterstitialOnlyAfterHalfAnHour() throws Exception {
        AdController first = load(0);
        assertTrue(content.getChildAt(0) instanceof AdView);
        // First run: the clock starts now, so no interstitial yet.
        assertNull(interstitial(first));
        // 29 minutes is still under the half hour, so no interstitial; 31 is over it.
        assertNull(interstitial(load(29)));
        assertNotNull(interstitial(load(31)));
    }
}
