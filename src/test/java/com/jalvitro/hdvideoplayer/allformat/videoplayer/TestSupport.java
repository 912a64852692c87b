package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.AuctionManager;
import com.ironsource.mediationsdk.IronSource;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import standin.MakerServer;

/**
 * What the tests and the start share: the server stand-in, the providers that Android would create
 * before the first activity, a media store over files made here, and waiting as a user would.
 */
public final class TestSupport {
    /** The stand-in AES key of the CipherClient settings; set before any app class loads. */
    public static final String KEY = "standinkey012345";
    /**
     * One server for the whole test run; it is never stopped or reset between tests.
     */
    private static MakerServer server;

    static {
        System.setProperty("cipher.keyfored", KEY);
    }

    private TestSupport() {
    }

    /** Starts the server stand-in once and points the app's hidden addresses at it. */
    public static synchronized MakerServer server() throws IOException {
        // Synchronized with a null check, so only the first call starts the server and points the
        // app; later calls get the same one.
        if (server == null) {
            server = MakerServer.start();
            server.pointApp(KEY);
        }
        return server;
    }

    /**
     * Puts every ad network back to "no fill" with nothing loaded: the stand-ins keep static state
     * from one test to the next.
     */
    public static void resetAds() {
        MobileAds.setFill(false);
        com.google.android.gms.ads.interstitial.InterstitialAd.shows = 0;
        AudienceNetworkAds.setFill(false);
        IronSource.reset();
        AuctionManager manager = IronSource.auctionManager();
        // Clears the auction timing and the queued candidates and events left by the previous
        // test.
        manager.settings.auctionWaitTime = 0;
        manager.lastAuctionTime = 0;
        manager.setState(AuctionManager.AuctionState.READY_TO_LOAD);
        manager.events.clear();
        manager.pendingCandidates.clear();
        manager.waterfallRequest.candidates.clear();
        com.ironsource.mediationsdk.EventLogger.getInstance().errors.clear();
    }

    /** Creates each provider that the manifest declares, as Android does before the first activity. */
    public static void createProviders() throws Exception {
        android.content.Context context = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo info : providers) {
            // Every provider name in the manifest must load on the test classpath and extend
            // ContentProvider, or asSubclass throws.
            Class<? extends ContentProvider> cls = Class.forName(info.name).asSubclass(ContentProvider.class);
            Robolectric.buildContentProvider(cls).create(info);
        }
    }

    /**
     * Runs the main looper while real time passes, its clock kept in step, until the condition
     * holds or time runs out.
     */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        // Wall-clock deadline: background threads such as Glide's need real time, while the looper
        // clock is advanced 20 ms per round to match the 20 ms sleep.
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // The condition is checked after each idle and before the deadline, so a condition met
            // on the final round still returns true.
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
    }

    /**
     * Caches an app list as ContinueActivity does, under "avxdt" encrypted: one app with a thumb on
     * the server stand-in, and this app itself, which the lists leave out.
     */
    public static void cacheApps(MakerServer server) throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The second entry carries this app's own package name, so a test can check that the lists
        // leave it out.
        String cached = "{\"app\":[{\"id\":9,\"title\":\"Cached App\",\"bundle\":\"com.example.cached\",\"thumb\":\""
                + server.baseUrl() + "/thumbs/a.png\"},{\"id\":4,\"title\":\"This Player\",\"bundle\":\""
                + app.getPackageName() + "\",\"thumb\":\"\"}]}";
        // commit() rather than apply() writes synchronously, so the value is stored before the
        // activity reads it.
        app.getSharedPreferences(app.getPackageName(), android.content.Context.MODE_PRIVATE).edit()
                .putString("avxdt", CryptoUtils.encrypt(cached)).commit();
    }

    /** The titles of the promoted apps that a grid or list shows. */
    public static Set<String> appTitles(ViewGroup apps) {
        Set<String> titles = new HashSet<>();
        for (int i = 0; i < apps.getChildCount(); i++) {
            // Every child must hold an R.id.singleapname TextView.
            titles.add(((TextView) apps.getChildAt(i).findViewById(R.id.singleapname)).getText().toString());
        }
        return titles;
    }

    /** Every text that a view tree shows, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // A hidden or gone view is skipped with its whole subtree, so only texts that would show
        // are listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, so blank labels don't appear in expected lists.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), out);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Before layout the window measures 0 x 0, and createBitmap rejects a zero size, so 1080 x
        // 1920 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 1080;
        int height = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The file must be given with a parent folder.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Makes a media file and lists it in the media store stand-in, with its duration known to the
     * media player and its tags to the metadata retriever.
     */
    public static File addMedia(File folder, String name, boolean audio, int durationMs, String artist, String album)
            throws IOException {
        folder.mkdirs();
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Each new file is 1 KB bigger than the last: the first is 1024 bytes, the second
            // 2048, so rows show "Size: 1 KB" and "Size: 2 KB".
            out.write(new byte[1024 * (1 + MediaStoreProvider.rows.size())]);
        }
        // Row layout: kind, path, name, size, duration; query reads the fields by these indexes.
        MediaStoreProvider.rows.add(new Object[]{audio ? "audio" : "video", file.getPath(), name, file.length(), durationMs});
        // The second MediaInfo argument is the preparation delay, 0 here.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        // The album is stored only with an artist; a null artist skips both.
        if (artist != null) {
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 2, artist);
            ShadowMediaMetadataRetriever.addMetadata(file.getPath(), 1, album);
        }
        return file;
    }

    /** Registers the media store stand-in for the "media" authority, empty. */
    public static void createMediaStore() {
        // The rows are static, so each test's store starts empty.
        MediaStoreProvider.rows.clear();
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
    }

    /**
     * Stands in for the phone's media store: the external video and audio tables over the files
     * that a test made.
     */
    public static class MediaStoreProvider extends ContentProvider {
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        private static String kind(Uri uri) {
            return uri.getPathSegments().get(1);
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                // The selection, its arguments and the sort order are ignored: every row of the
                // kind is returned, in the order it was added.
                if (!row[0].equals(kind(uri))) {
                    continue;
                }
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    switch (projection[i]) {
                        case MediaStore.MediaColumns.DATA:
                            values[i] = row[1];
                            break;
                        case MediaStore.MediaColumns.DISPLAY_NAME:
                            values[i] = row[2];
                            break;
                        case MediaStore.MediaColumns.SIZE:
                            values[i] = row[3];
                            break;
                        case MediaStore.MediaColumns.DURATION:
                            values[i] = row[4];
                            break;
                        // A column not handled here reads as null.
                        default:
                            values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /** Deletes the rows whose path is the selection's argument, as "_data=?" asks. */
        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            int count = 0;
            for (Iterator<Object[]> it = rows.iterator(); it.hasNext(); ) {
                Object[] row = it.next();
                // The selection itself is ignored and selectionArgs[0] is taken as the path; a
                // path that is not listed deletes nothing and returns 0.
                if (row[0].equals(kind(uri)) && row[1].equals(selectionArgs[0])) {
                    it.remove();
                    count++;
                }
            }
            return count;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
