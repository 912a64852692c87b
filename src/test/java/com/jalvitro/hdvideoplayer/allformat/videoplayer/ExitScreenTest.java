package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import standin.MakerServer;

@RunWith(RobolectricTestRunner.class)
public class ExitScreenTest {

    private MakerServer server;
    private Application app;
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

    private static Set<String> titles(RecyclerView list) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.singleapname)).getText().toString());
        }
        return titles;
    }

    @Test
    public void listsServerAppsAndYesClosesItAndMain() throws Exception {
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView list = back.findViewById(R.id.popuprecycelr);
        assertTrue(TestSupport.waitFor(() -> list.getChildCount() == 3, 10000));
        assertEquals(View.VISIBLE, back.findViewById(R.id.trendingappspopup).getVisibility());
        assertEquals(Set.of("Example Notes", "Example Weather", "Example Steps"), titles(list));

        back.findViewById(R.id.yespopup).performClick();
        assertTrue(back.isFinishing());
        assertTrue(main.isFinishing());
    }

    @Test
    public void listsCachedAppsBackDoesNothingAndNoClosesOnlyIt() throws Exception {
        String cached = "{\"app\":[{\"id\":9,\"title\":\"Cached App\",\"bundle\":\"com.example.cached\",\"thumb\":\""
                + server.baseUrl() + "/thumbs/a.png\"},"
                + "{\"id\":4,\"title\":\"This Player\",\"bundle\":\"" + app.getPackageName() + "\",\"thumb\":\"\"}]}";
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putString("avxdt", CryptoUtils.encrypt(cached)).commit();
        BackActivity back = Robolectric.buildActivity(BackActivity.class).setup().get();
        RecyclerView list = back.findViewById(R.id.popuprecycelr);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());

        back.onBackPressed();
        assertFalse(back.isFinishing());
        back.findViewById(R.id.nopopup).performClick();
        assertTrue(back.isFinishing());
        assertFalse(main.isFinishing());
    }
}
