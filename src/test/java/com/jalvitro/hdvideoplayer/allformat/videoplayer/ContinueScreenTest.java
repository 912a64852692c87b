/*
 * Tests the continue screen and its trending apps grid against a local HTTP server from
 * TestSupport that serves apps.json. On a first visit the screen must fetch the list, show every
 * thumbnail and store the server's JSON encrypted under avxdt. A tap must open the store or the
 * web page, and continuing must hand on to MainActivity. On a later visit the cached list must
 * show at once while a new request refreshes the stored copy.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Set;

import standin.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class ContinueScreenTest {

    private MakerServer server;
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAds();
        server = TestSupport.server();
        TestSupport.createProviders();
        app = RuntimeEnvironment.getApplication();
        prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The file contains a {base} placeholder for the server's address, replaced here so the text
     * can be compared with what was cached.
     */
    private String serverJson() throws Exception {
        return new String(Files.readAllBytes(new File("stubs/data/apps.json").toPath()), "UTF-8")
                .replace("{base}", server.baseUrl());
    }

    private static boolean picturesShown(GridView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable d = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumb_app)).getDrawable();
            // The thumbs are 48 px wide, the placeholder 64.
            if (!(d instanceof BitmapDrawable) || ((BitmapDrawable) d).getBitmap().getWidth() != 48) {
                return false;
            }
        }
        // An empty grid counts as not shown, so waitFor keeps polling until items are laid out.
        return grid.getChildCount() > 0;
    }

    @Test
    public void firstVisitListsServerAppsCachesThemAndOpensStoreAndMain() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.start_button).performClick();
        // ContinueActivity is built from the intent StartActivity fired, so any extras it carried
        // are kept.
        ContinueActivity cont = Robolectric.buildActivity(ContinueActivity.class,
                shadowOf(start).getNextStartedActivity()).setup().get();
        GridView grid = cont.findViewById(R.id.recyclerapps);
        assertTrue(TestSupport.waitFor(() -> picturesShown(grid), 10000));
        assertEquals(View.VISIBLE, cont.findViewById(R.id.trendingapps).getVisibility());
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(Set.of("Example Notes", "Example Weather", "Example Steps"), TestSupport.appTitles(grid));
        // The cache must hold the JSON exactly as served; CryptoUtils decrypts it for the
        // comparison.
        assertEquals(serverJson(), CryptoUtils.decrypt(prefs.getString("avxdt", null)));

        // Position 1 is the weather app. With activity checking off, the market intent starts
        // without needing a handler.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(Uri.parse("market://details?id=com.example.weather"),
                shadowOf(cont).getNextStartedActivity().getData());
        // No store app on this phone: the web page instead.
        Uri web = Uri.parse("https://play.google.com/store/apps/details?id=com.example.weather");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // With checking on, an intent no activity handles fails to start. Only the web intent has
        // a handler registered, so the screen must fall back to the web page.
        shadowOf(app).checkActivities(true);
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertEquals(web, shadowOf(cont).getNextStartedActivity().getData());
        // Checking is turned off again so the later start of MainActivity needs no registered
        // handler.
        shadowOf(app).checkActivities(false);

        cont.findViewById(R.id.continue_button).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(cont).getNextStartedActivity().getComponent().getClassName());
        // Both the continue and start screens finish, so Back from the main screen does not return
        // to them.
        assertTrue(cont.isFinishing());
        assertTrue(start.isFinishing());
    }

    @Test
    public void laterVisitShowsCachedListAtOnceAndRefreshesCache() throws Exception {
        // After cacheApps the grid must show one app, Cached App. The hit count taken here is the
        // baseline for the refresh check.
        TestSupport.cacheApps(server);
        int hits = server.hits("/apps");
        ContinueActivity cont = Robolectric.buildActivity(ContinueActivity.class).setup().get();
        GridView grid = cont.findViewById(R.id.recyclerapps);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The count is checked right after setup, before any reply can arrive, so the one item
        // comes from the cache.
        assertEquals(1, grid.getAdapter().getCount());
        // The refresh is shown by a new /apps request and by the cache then holding the server's
        // JSON. The grid still lists only the cached app at that point.
        assertTrue(TestSupport.waitFor(() -> server.hits("/apps") > hits
                && serverJson().equals(CryptoUtils.decrypt(prefs.getString("avxdt", null))), 10000));
        assertEquals(Set.of("Cached App"), TestSupport.appTitles(grid));
    }
}
