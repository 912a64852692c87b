/*
 * Drives StartActivity under Robolectric with the ad networks set to fill or not, and checks its
 * two native ad slots and how its start button leads to ContinueActivity. Each test builds the
 * activity, runs the main looper's queued tasks, then inspects the views and the next started
 * intent. When the mediation network is chosen, the test steps through a dialog, a delayed
 * interstitial show and the ad's close before ContinueActivity opens.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    @Before
    public void setUp() {
        // The ad classes keep static fill and load state between tests, so every test starts from
        // no fill.
        TestSupport.resetAds();
    }

    private static void idle() {
        // Runs every task already due on the main looper, which includes the posted ad loads and
        // callbacks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertOpensContinue(Intent next) {
        assertEquals(ContinueActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void startOpensContinueAndNativeSlotsStayEmptyWithoutFill() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        assertEquals(0, ((LinearLayout) start.findViewById(R.id.admobNative)).getChildCount());
        assertEquals(0, ((LinearLayout) start.findViewById(R.id.admobNativeBanner)).getChildCount());
        start.findViewById(R.id.start_button).performClick();
        assertOpensContinue(shadowOf(start).getNextStartedActivity());
    }

    @Test
    public void nativeSlotsShowTheAdWhenAdMobFills() {
        // With fill on, each slot should hold exactly one child whose texts include "Sample ad".
        MobileAds.setFill(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        for (int id : new int[]{R.id.admobNative, R.id.admobNativeBanner}) {
            LinearLayout slot = start.findViewById(id);
            assertEquals(1, slot.getChildCount());
            assertTrue(TestSupport.texts(slot).contains("Sample ad"));
        }
    }

    @Test
    public void mediationAdShowsAfterDelayAndContinueOpensWhenItCloses() {
        AdPreferences.getInstance(RuntimeEnvironment.getApplication())
                .setFullType(AdPreferences.WaterfallType.MEDIATION_NETWORK);
        IronSource.setFill(true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        idle();
        // The interstitial must already be loaded before the tap; otherwise the click would go
        // straight on.
        assertTrue(IronSource.isInterstitialReady());
        start.findViewById(R.id.start_button).performClick();
        idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(start).getNextStartedActivity());

        // Runs the delayed show, which closes the dialog; the ad's close comes in a later task.
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) {
            // Runs one task at a time, at most 100, so the loop stops at the task that closes the
            // dialog and does not also run the ad's close.
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Showing uses up the loaded interstitial, and nothing starts until the ad reports its
        // close.
        assertFalse(IronSource.isInterstitialReady());
        assertNull(shadowOf(start).getNextStartedActivity());
        idle();
        assertOpensContinue(shadowOf(start).getNextStartedActivity());
        // The close starts ContinueActivity exactly once; a second intent here would mean a double
        // start.
        assertNull(shadowOf(start).getNextStartedActivity());
    }
}
