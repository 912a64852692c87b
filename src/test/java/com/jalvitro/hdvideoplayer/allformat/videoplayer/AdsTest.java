/*
 * Robolectric tests of the main screen's full-screen ads. Each test sets ad fill with setFill,
 * stores a waterfall type, builds MainActivity and checks three things: which activity starts
 * next, whether a loading dialog appears, and whether an ad is shown. setUp grants write
 * permission and stores two flags in the app's preferences before any main screen is built.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ironsource.mediationsdk.IronSource;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** Job 12: interstitials on the main screen, per the stored full-screen ad type. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Before
    public void setUp() {
        TestSupport.resetAds();
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit()
                .putBoolean("buttoncheck", true).putBoolean("isratingshown", true).commit();
    }

    /**
     * The type is stored before the activity is built, so its setup reads it. Idling afterwards
     * runs any tasks posted during setup.
     */
    private static MainActivity mainScreen(AdPreferences.WaterfallType type) {
        AdPreferences.getInstance(RuntimeEnvironment.getApplication()).setFullType(type);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * The video button must lead to the folder list with MEDIA_TYPE "video", which AllFLDRActivity
     * treats as not audio.
     */
    private static void assertOpensVideos(Intent intent) {
        assertEquals(AllFLDRActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("video", intent.getStringExtra("MEDIA_TYPE"));
    }

    @Test
    public void fanFailureFallsBackToAdMob() {
        AudienceNetworkAds.setFill(false);
        MobileAds.setFill(true);
        MainActivity main = mainScreen(AdPreferences.WaterfallType.FAN_WATERFALL);

        // FAN has no fill and AdMob has fill, so Back shows the AdMob interstitial exactly once
        // and starts BackActivity.
        main.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(1, InterstitialAd.shows);
    }

    @Test
    public void readyIronSourceAdOpensVideosWhenItCloses() {
        IronSource.setFill(true);
        MainActivity main = mainScreen(AdPreferences.WaterfallType.MEDIATION_NETWORK);
        assertTrue(IronSource.isInterstitialReady());

        main.findViewById(R.id.vp).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Idling to one millisecond short of adDelay keeps the delayed task pending: the dialog is
        // still up and no activity has started.
        looper.idleFor(Duration.ofMillis(AdPreferences.adDelay - 1));
        assertTrue(loading.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The delayed task shows the ad and closes the dialog; the ad's events are still queued.
        for (int i = 0; i < 100 && loading.isShowing(); i++) {
            looper.runOneTask();
        }
        // Stepping stopped as soon as the dialog closed. The ad is no longer ready, but its close
        // has not yet opened the video folders.
        assertFalse(loading.isShowing());
        assertFalse(IronSource.isInterstitialReady());
        assertNull(shadowOf(main).getNextStartedActivity());

        // Draining the rest of the queue delivers the ad's close, which starts the video folder
        // list.
        looper.idle();
        assertOpensVideos(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void noReadyAdOpensVideosAtOnce() {
        // Without setFill no interstitial is ready, so the tap opens the video folders directly
        // and no loading dialog is created.
        MainActivity main = mainScreen(AdPreferences.WaterfallType.MEDIATION_NETWORK);

        main.findViewById(R.id.vp).performClick();
        assertOpensVideos(shadowOf(main).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
