// Stand-in for the ironSource SDK's AuctionHandler: starts the auction among the candidates. The
// stand-in's auction is won at once: the manager moves to LOADED and its listener hears the ad is
// ready.
package com.ironsource.mediationsdk;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class AuctionHandler {

    private final AuctionManager manager;

    /** The manager's auction data, copied in right before startAuction. */
    public String auctionData;

    AuctionHandler(AuctionManager manager) {
        this.manager = manager;
    }

    public void startAuction(Context context, Map<String, Object> candidatesMap, List<String> rawCandidates,
                             AuctionManager.WaterfallRequest waterfallRequest, int auctionTrial) {
        manager.setState(AuctionManager.AuctionState.LOADED);
        manager.listener.onAdReady(manager);
    }
}
