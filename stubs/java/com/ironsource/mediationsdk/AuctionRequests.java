// Stand-in for the ironSource SDK's AuctionRequests: the auction server, answered locally without
// any network. With no fill (the default, see IronSource.setFill) there are no candidates; with
// fill the one candidate "ironSource".
package com.ironsource.mediationsdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuctionRequests {

    /** Hears the auction server's answer. */
    public interface AuctionListener {
        void onAuctionResult(Map<String, Object> candidatesMap, List<String> rawCandidates, StringBuilder waterfallString);
    }

    private AuctionRequests() {
    }

    /** Answers the listener at once, on the calling thread. */
    public static void requestAuction(String url, Map<String, Object> params, AuctionListener listener) {
        Map<String, Object> candidates = new HashMap<>();
        List<String> rawCandidates = new ArrayList<>();
        StringBuilder waterfall = new StringBuilder();
        if (IronSource.fill) {
            candidates.put("ironSource", "1");
            rawCandidates.add("ironSource");
            waterfall.append("ironSource");
        }
        listener.onAuctionResult(candidates, rawCandidates, waterfall);
    }
}
