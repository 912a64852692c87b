// Stand-in for the ironSource SDK's AuctionTimerTask: a deferred auction, run again through the
// app's bundled AuctionRunnable when the timer fires.
package com.ironsource.mediationsdk;

import java.util.TimerTask;

public class AuctionTimerTask extends TimerTask {

    private final AuctionManager manager;

    public AuctionTimerTask(AuctionManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        new AuctionRunnable(manager).run();
    }
}
