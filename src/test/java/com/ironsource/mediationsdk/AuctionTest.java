/*
 * Robolectric tests for the mediation auction flow. Each test builds an AuctionManager for unit
 * "unit" whose listener records "none" or "ready" into heard, then runs an AuctionRunnable
 * directly. It checks the manager's state, the ids and parameters of the recorded events, and the
 * errors EventLogger collected. Two further tests check that interstitial callbacks reach the app
 * on the main looper and that JsonStore stamps cache metadata on access. EventLogger is reached
 * through getInstance and IronSource through static calls, so TestSupport.resetAds runs before
 * each test.
 */
package com.ironsource.mediationsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.sdk.g.ErrorInfo;
import com.ironsource.sdk.h.CacheEntry;
import com.ironsource.sdk.h.JsonStore;
import com.ironsource.sdk.h.TimestampingListener;
import com.ironsource.sdk.k.ResultListener;
import com.jalvitro.hdvideoplayer.allformat.videoplayer.TestSupport;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Job 13: the bundled AuctionRunnable, AuctionResponseHandler and TimestampingListener. */
@RunWith(RobolectricTestRunner.class)
public class AuctionTest {

    /**
     * Listener callbacks, in order of arrival.
     */
    private final List<String> heard = new ArrayList<>();
    private AuctionManager manager;

    @Before
    public void setUp() {
        TestSupport.resetAds();
        manager = new AuctionManager("unit", new AuctionManager.Listener() {
            @Override
            public void onNoCandidates(AuctionManager m) {
                heard.add("none");
            }

            @Override
            public void onAdReady(AuctionManager m) {
                heard.add("ready");
            }
        });
    }

    /**
     * Gives the ids of the recorded events in logging order, so a test can compare the whole
     * sequence at once.
     */
    private List<Integer> eventIds() {
        List<Integer> ids = new ArrayList<>();
        for (AuctionManager.Event event : manager.events) {
            ids.add(event.id);
        }
        return ids;
    }

    @Test
    public void auctionWithoutCandidatesEndsOrResets() {
        manager.setState(AuctionManager.AuctionState.AUCTION);
        new AuctionRunnable(manager).run();
        // Passing the same state on both sides only checks the current state without changing it.
        assertTrue(manager.compareAndSetState(AuctionManager.AuctionState.LOADED, AuctionManager.AuctionState.LOADED));
        assertEquals(Arrays.asList("none"), heard);
        assertEquals(Arrays.asList(3500, 3501), eventIds());
        assertEquals(1005, manager.events.get(1).params.get("errorCode"));
        // This first path logs no error.
        assertTrue(EventLogger.getInstance().errors.isEmpty());

        // A result arriving after the state left AUCTION.
        manager.events.clear();
        // With lastAuctionTime at 0 no recent auction is found, so the run is not deferred.
        manager.lastAuctionTime = 0;
        new AuctionRunnable(manager).run();
        // The state is now LOADED rather than AUCTION, so this run takes another path. It moves
        // the state to READY_TO_LOAD, adds no listener call, appends event 3111 and logs an error
        // for the unit.
        assertTrue(manager.compareAndSetState(AuctionManager.AuctionState.READY_TO_LOAD, AuctionManager.AuctionState.READY_TO_LOAD));
        assertEquals(Arrays.asList("none"), heard);
        assertEquals(Arrays.asList(3500, 3501, 3111), eventIds());
        assertEquals(1005, manager.events.get(2).params.get("errorCode"));
        EventLogger.LoggedError logged = EventLogger.getInstance().errors.get(0);
        assertEquals("unit", logged.adUnitId);
    }

    @Test
    public void auctionWithCandidatesStarts() {
        // With fill on and a queued candidate, the auction proceeds. The candidates move from
        // pendingCandidates into the waterfall request, and auctionData is handed to the auction
        // handler.
        IronSource.setFill(true);
        manager.setState(AuctionManager.AuctionState.AUCTION);
        manager.pendingCandidates.add("queued");
        manager.auctionData = "data";
        new AuctionRunnable(manager).run();
        assertEquals(Arrays.asList(3500, 3510), eventIds());
        assertEquals("ironSource", manager.events.get(1).params.get("ext1"));
        assertEquals(Arrays.asList("ready"), heard);
        assertEquals(Arrays.asList("queued"), manager.waterfallRequest.candidates);
        assertTrue(manager.pendingCandidates.isEmpty());
        assertEquals("data", manager.auctionHandler.auctionData);
    }

    @Test
    public void recentAuctionIsDeferred() throws Exception {
        // The last auction is as recent as now and the wait is 300 ms, so run records nothing at
        // once. waitFor then polls for up to 10 s until the deferred auction logs its first event,
        // and lastAuctionTime must have moved at least 300 ms forward.
        long last = System.currentTimeMillis();
        manager.lastAuctionTime = last;
        manager.settings.auctionWaitTime = 300;
        manager.setState(AuctionManager.AuctionState.AUCTION);
        new AuctionRunnable(manager).run();
        assertTrue(manager.events.isEmpty());

        assertTrue(TestSupport.waitFor(() -> !manager.events.isEmpty(), 10000));
        assertEquals(3500, manager.events.get(0).id);
        assertTrue(manager.lastAuctionTime >= last + 300);
    }

    @Test
    public void loadInterstitialReachesTheAppOnTheMainThread() {
        // Each callback records whether it ran on the main looper. A call made on another thread
        // shows up as "off main".
        final List<String> calls = new ArrayList<>();
        IronSource.setInterstitialListener(new InterstitialListener() {
            public void onInterstitialAdReady() {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "ready" : "off main");
            }

            public void onInterstitialAdLoadFailed(IronSourceError error) {
                calls.add(Looper.myLooper() == Looper.getMainLooper() ? "failed" : "off main");
            }

            public void onInterstitialAdOpened() {
            }

            public void onInterstitialAdClosed() {
            }

            public void onInterstitialAdShowSucceeded() {
            }

            public void onInterstitialAdShowFailed(IronSourceError error) {
            }

            public void onInterstitialAdClicked() {
            }
        });
        // Before setFill(true) the load fails; idling the main looper after each load runs the
        // callbacks posted to it.
        IronSource.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        IronSource.setFill(true);
        IronSource.loadInterstitial();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("failed", "ready"), calls);
    }

    @Test
    public void timestampingListenerPassesOnAndStamps() throws Exception {
        // The delegate records what reaches it: the entry on access and the error on result.
        final List<Object> delegated = new ArrayList<>();
        ResultListener delegate = new ResultListener() {
            public void onAccessed(CacheEntry entry) {
                delegated.add(entry);
            }

            public void onResult(CacheEntry entry, ErrorInfo error) {
                delegated.add(error);
            }
        };
        JsonStore store = new JsonStore();
        // Metadata for "file" exists before the access, with size 7. The access must keep that
        // field and add lastReferencedTime.
        store.metadataStore.updateEntry("file", new JSONObject().put("size", 7));
        CacheEntry entry = new CacheEntry("file");
        long before = System.currentTimeMillis();
        store.access(entry, delegate);
        JSONObject metadata = store.metadataStore.getEntry("file");
        assertSame(entry, delegated.get(0));
        assertEquals(7, metadata.getInt("size"));
        long stamp = metadata.getLong("lastReferencedTime");
        // The stamp is a wall-clock time in milliseconds and must fall between the two readings
        // taken around the access.
        assertTrue(stamp >= before && stamp <= System.currentTimeMillis());

        ErrorInfo error = new ErrorInfo(1, "failed");
        // Wrapped directly, onResult passes the very same error object to the delegate.
        new TimestampingListener(store, delegate).onResult(entry, error);
        assertSame(error, delegated.get(1));
    }
}
