/*
 * Tests the launch path of the app's launcher activity, found through PackageManager rather than
 * named, which the first test checks is SplashActivity. setUp puts ProcessLifecycleOwner back to a
 * backgrounded state, records a baseline of /settings requests on the MakerServer, and only
 * creates the activity, leaving each test to drive it to visible. The first test waits for server
 * values to land in AdPreferences and for StartActivity to start after more than 3.5 s; the second
 * fills ads and expects StartActivity sooner. tearDown winds the controller down after each test.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import standin.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private MakerServer server;
    /**
     * Requests to /settings before this launch, so a test can tell a new request from earlier
     * ones.
     */
    private int settingsHits;
    private Context context;
    /**
     * Only create() has run in setUp; each test calls start through visible itself.
     */
    private ActivityController<? extends Activity> splash;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        freshProcess();
        server = TestSupport.server();
        TestSupport.createProviders();
        context = RuntimeEnvironment.getApplication();
        settingsHits = server.hits("/settings");
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).create();
    }

    @After
    public void tearDown() {
        // Every test resumes the splash, so it is paused, stopped and destroyed in that order.
        splash.pause().stop().destroy();
    }

    /**
     * ProcessLifecycleOwner is a singleton that keeps its started count from earlier tests
     * (robolectric#5080); a launch begins with the process in the background, as on a phone.
     */
    private static void freshProcess() throws Exception {
        Object owner = ProcessLifecycleOwner.get();
        // Counters go to 0 and the Sent flags to true, the same values as a process whose
        // activities have all been paused and stopped.
        for (String name : new String[]{"mStartedCounter", "mResumedCounter", "mPauseSent", "mStopSent"}) {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            // Both branches are cast to Object so the ternary boxes either a Boolean or an Integer
            // for Field.set.
            field.set(owner, name.endsWith("Sent") ? (Object) true : (Object) 0);
        }
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        // Resetting the fields does not move the registry, so a registry still at STARTED or
        // beyond is sent ON_STOP to put the process in the background.
        if (registry.getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    /**
     * Returns the next activity the splash started, or null if none yet.
     */
    private Intent next() {
        return shadowOf(splash.get()).getNextStartedActivity();
    }

    @Test
    public void splashStoresServerSettingsThenMovesToStartAfterWait() throws Exception {
        long started = System.currentTimeMillis();
        splash.start().postCreate(null).resume().visible();
        assertTrue(splash.get() instanceof SplashActivity);
        // Polls for up to 10000 ms until the full-ad value read from the server has been stored.
        assertTrue(TestSupport.waitFor(() -> "fan-full-test".equals(AdPreferences.getInstance(context).getFullFan()), 10000));
        // A count above the baseline shows this launch made its own /settings request.
        assertTrue(server.hits("/settings") > settingsHits);
        AdPreferences prefs = AdPreferences.getInstance(context);
        assertEquals(AdPreferences.WaterfallType.FAN_WATERFALL, prefs.getFullType());
        assertEquals(AdPreferences.WaterfallType.ADX_WATERFALL, prefs.getBannerType());
        assertEquals("fan-banner-test", prefs.getBannerFan());
        assertEquals("adx-full-test", prefs.getFullAdx());
        assertEquals("adx-banner-test", prefs.getBannerAdx());
        assertEquals("adx-native-test", prefs.getNativeAdx());
        assertEquals("adx-appopen-test", prefs.getAdxAop());
        assertTrue(prefs.getBannerHeight() > 0);

        final Intent[] next = new Intent[1];
        // The one-slot array lets the lambda keep the intent it found, since a lambda cannot
        // assign a local variable.
        assertTrue(TestSupport.waitFor(() -> (next[0] = next()) != null, 10000));
        // The splash waits more than 3.5 s before moving on when no ad is shown.
        assertTrue(System.currentTimeMillis() - started > 3500);
        assertEquals(StartActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void appOpenAdShownOnSplashAndClosingItMovesToStart() throws Exception {
        // Fill is switched on before the splash resumes, so the whole launch runs with it.
        MobileAds.setFill(true);
        long started = System.currentTimeMillis();
        splash.start().postCreate(null).resume().visible();
        // Idling runs all queued main-thread work at once, so no real time passes while the ad
        // opens and closes.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = next();
        // Sooner than the 3.5 s wait: the ad was shown and closed.
        assertTrue(System.currentTimeMillis() - started < 3500);
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
