/*
 * Tests the exit screen, BackActivity, opened while a MainActivity built in setUp is still alive.
 * setUp resets ad state, gets the MakerServer and the providers from TestSupport, and grants
 * storage permissions before MainActivity is built, so its setup already sees them. In the first
 * test the app list fills after creation, so the test polls for rows; in the second,
 * TestSupport.cacheApps runs before BackActivity is built, so one row is there at once. The yes
 * and no buttons differ in whether MainActivity finishes along with the exit screen.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Set;

import standin.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    /**
     * Kept so the second test can hand it to TestSupport.cacheApps before the exit screen is
     * built.
     */
    private MakerServer server;
    private Application app;
    /**
     * Built before each test so the tests can check whether the exit choice also finishes the main
     * screen.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        server = TestSupport.server();
        TestSupport.createProviders();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsServerAppsAndYesClosesItAndMain() throws Exception {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView list = back.findViewById(R.id.popuprecycelr);
        // The rows arrive after setup rather than during it, so waitFor polls for up to 10000 ms
        // until three children are laid out.
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3, 10000));
        assertEquals(View.VISIBLE, back.findViewById(R.id.trendingappspopup).getVisibility());
        assertEquals(Set.of("Example Notes", "Example Weather", "Example Steps"), TestSupport.appTitles(list));

        // Yes finishes both screens, which the next two asserts check.
        back.findViewById(R.id.yespopup).performClick();
        assertTrue(back.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void listsCachedAppsBackDoesNothingAndNoClosesOnlyIt() throws Exception {
        // Cached before BackActivity is built, so the list is already filled when it is created
        // and the asserts need no wait.
        TestSupport.cacheApps(server);
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView list = back.findViewById(R.id.popuprecycelr);
        assertEquals(View.VISIBLE, list.getVisibility());
        // The adapter's count is used here, not the laid-out child count as in the first test.
        assertEquals(1, list.getAdapter().getItemCount());

        // A back press alone leaves the screen open; only the no button closes it, and only the
        // exit screen.
        back.onBackPressed();
        assertFalse(back.isFinishing());
        back.findViewById(R.id.nopopup).performClick();
        assertTrue(back.isFinishing());
        assertFalse(main.isFinishing());
    }
}
