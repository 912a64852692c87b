// Stand-in for the ironSource SDK's AuctionManager: the auction state of one ad unit and the
// fields that the app's bundled AuctionRunnable and AuctionResponseHandler read. Its listener
// hears how an auction ended; logged events are kept in the events list.
package com.ironsource.mediationsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

public class AuctionManager {

    /** Event id logged right before an auction request is sent; it stamps lastAuctionTime. */
    private static final int AUCTION_REQUEST = 3500;

    public enum AuctionState {
        READY_TO_LOAD, AUCTION, LOADED
    }

    /** Hears how an auction of the manager ended. */
    public interface Listener {

        /** The auction request found nothing to bid; the state is LOADED. */
        void onNoCandidates(AuctionManager manager);

        /** The auction with the candidates was won; the state is LOADED and the ad ready. */
        void onAdReady(AuctionManager manager);
    }

    /** Auction timing; the wait time is the least time in ms between two auction requests. */
    public static class Settings {

        public long auctionWaitTime = 2000;

        public long getAuctionWaitTime() {
            return auctionWaitTime;
        }
    }

    /** The candidates gathered for the next waterfall. */
    public static class WaterfallRequest {

        public final List<String> candidates = new ArrayList<>();

        public void addCandidates(List<String> more) {
            candidates.addAll(more);
        }
    }

    /** One logged event: its id and its named parameters. */
    public static class Event {

        public final int id;
        public final Map<String, Object> params = new LinkedHashMap<>();

        Event(int id, Object[][] params) {
            this.id = id;
            for (Object[] param : params) {
                this.params.put((String) param[0], param[1]);
            }
        }
    }

    public final String adUnitId;
    public final Listener listener;
    public final Settings settings = new Settings();
    public final List<String> pendingCandidates = new ArrayList<>();
    public final WaterfallRequest waterfallRequest = new WaterfallRequest();
    public final Map<String, Object> requestParams = new HashMap<>();
    public AuctionHandler auctionHandler = new AuctionHandler(this);
    public String auctionData = "";
    public int auctionTrial;
    /** Time in ms (System.currentTimeMillis) of the last auction request. */
    public volatile long lastAuctionTime;
    /** Every event logged so far, oldest first. */
    public final List<Event> events = new CopyOnWriteArrayList<>();

    private final AtomicReference<AuctionState> state = new AtomicReference<>(AuctionState.READY_TO_LOAD);

    public AuctionManager(String adUnitId, Listener listener) {
        this.adUnitId = adUnitId;
        this.listener = listener;
    }

    public void setState(AuctionState next) {
        state.set(next);
    }

    /** Moves to next only when the state is expected; tells whether it moved. */
    public boolean compareAndSetState(AuctionState expected, AuctionState next) {
        return state.compareAndSet(expected, next);
    }

    /** The stand-in's auction server is AuctionRequests itself, so there is no address. */
    public String getAuctionUrl() {
        return "local";
    }

    public void logEvent(int id) {
        logEvent(id, new Object[0][]);
    }

    public void logEvent(int id, Object[][] params) {
        if (id == AUCTION_REQUEST) {
            lastAuctionTime = System.currentTimeMillis();
        }
        events.add(new Event(id, params));
    }
}
