/*
 * Starts an auction for an AuctionManager. It moves pending candidates into the waterfall request,
 * then either defers the run with a timer or logs event 3500 and sends the request, with an
 * AuctionResponseHandler receiving the reply.
 */
package com.ironsource.mediationsdk;

import com.ironsource.mediationsdk.logger.IronLog;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

final class AuctionRunnable implements Runnable {

    final AuctionManager auctionManager;

    AuctionRunnable(AuctionManager auctionManager) {
        this.auctionManager = auctionManager;
    }

    @Override
    public final void run() {

        // Pending candidates are added before the wait check, so they are already in the waterfall
        // request even when this run is deferred.
        if (!auctionManager.pendingCandidates.isEmpty()) {
            auctionManager.waterfallRequest.addCandidates(auctionManager.pendingCandidates);
            auctionManager.pendingCandidates.clear();
        }
        boolean delayAuction = false;
        long lastAuctionTime = auctionManager.lastAuctionTime;
        // Remaining part of the minimum wait between two auctions
        long timeToWaitBeforeAuction = auctionManager.settings.getAuctionWaitTime() - (new Date().getTime() - lastAuctionTime);
        // For example, a 5000 ms wait with the last auction 3000 ms ago leaves 2000, so an
        // AuctionTimerTask runs 2000 ms later and this run sends no request.
        if (timeToWaitBeforeAuction > 0) {
            delayAuction = true;
            IronLog.INTERNAL.verbose("waiting before auction - timeToWaitBeforeAuction = " + timeToWaitBeforeAuction);
            TimerTask timerTask = new AuctionTimerTask(auctionManager);
            Timer timer = new Timer();
            timer.schedule(timerTask, timeToWaitBeforeAuction);
        }

        if (delayAuction) {
            return;
        }

        auctionManager.logEvent(3500);

        AuctionRequests.requestAuction(auctionManager.getAuctionUrl(), auctionManager.requestParams, new AuctionResponseHandler(this));
    }
}
