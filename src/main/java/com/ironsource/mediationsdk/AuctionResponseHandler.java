/*
 * Handles the reply to an auction request. When the reply holds any candidates, it logs event 3510
 * with the waterfall string and passes the candidates to the manager's auction handler. When it
 * holds none, it logs error 1005 and either reports no candidates to the listener or resets the
 * manager. All state it reads and changes lives on the AuctionManager reached through the
 * AuctionRunnable given to the constructor.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.utils.ContextProvider;

import java.util.List;
import java.util.Map;

final class AuctionResponseHandler implements AuctionRequests.AuctionListener {

    private AuctionRunnable auctionTask;

    AuctionResponseHandler(AuctionRunnable auctionTask) {
        this.auctionTask = auctionTask;
    }

    @Override
    public final void onAuctionResult(Map<String, Object> candidatesMap, List<String> rawCandidates, StringBuilder waterfallString) {
        IronLog.INTERNAL.verbose("auction waterfallString = " + waterfallString);

        // One non-empty collection is enough to start the auction, so the no-candidates branch
        // runs only when both the map and the raw list are empty.
        if (!candidatesMap.isEmpty() || !rawCandidates.isEmpty()) {
            auctionTask.auctionManager.logEvent(3510, new Object[][]{{"ext1", waterfallString.toString()}});
            AuctionHandler auctionHandler = auctionTask.auctionManager.auctionHandler;

            if (auctionHandler != null) {
                // The manager's current auction data is copied onto the handler before
                // startAuction is called with the context, candidates, waterfall request and
                // auction trial.
                auctionHandler.auctionData = auctionTask.auctionManager.auctionData;
                auctionHandler.startAuction(ContextProvider.getInstance().getApplicationContext(), candidatesMap, rawCandidates,
                        auctionTask.auctionManager.waterfallRequest, auctionTask.auctionManager.auctionTrial);
            } else {
                IronLog.INTERNAL.error("mAuctionHandler is null");
            }

        } else {
            auctionTask.auctionManager.logEvent(3501, new Object[][]{{"errorCode", 1005}, {"duration", 0}});

            // The listener is told about no candidates only if the state is still AUCTION, which
            // is then switched to LOADED; in any other state the error is logged as 3111 and the
            // state goes back to READY_TO_LOAD.
            if (auctionTask.auctionManager.compareAndSetState(AuctionManager.AuctionState.AUCTION, AuctionManager.AuctionState.LOADED)) {
                auctionTask.auctionManager.listener.onNoCandidates(auctionTask.auctionManager);
            } else {
                EventLogger.getInstance().logError(auctionTask.auctionManager.adUnitId, new IronSourceError(1005, "No candidates available for auctioning"));
                auctionTask.auctionManager.logEvent(3111, new Object[][]{{"errorCode", 1005}});
                auctionTask.auctionManager.setState(AuctionManager.AuctionState.READY_TO_LOAD);
            }
        }
    }
}
