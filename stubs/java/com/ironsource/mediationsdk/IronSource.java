// Stand-in for the ironSource SDK's IronSource: the static API the app calls. loadInterstitial
// runs an auction through the app's bundled AuctionRunnable and AuctionResponseHandler on the
// stand-in AuctionManager of the interstitial unit: with no fill (the default) the listener gets
// onInterstitialAdLoadFailed with error 1005, with fill (a test's setFill(true)) it gets
// onInterstitialAdReady. Every listener call is posted on the main thread and goes to the
// listener set when it runs, so a listener set right after a call still hears its result.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.utils.ContextProvider;

public class IronSource {

    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static final int READY = 0;
    private static final int LOAD_FAILED = 1;
    private static final int OPENED = 2;
    private static final int SHOW_SUCCEEDED = 3;
    private static final int CLOSED = 4;
    private static final int SHOW_FAILED = 5;

    static volatile boolean fill;

    private static volatile InterstitialListener interstitialListener;
    private static volatile boolean interstitialReady;

    private static final AuctionManager INTERSTITIAL_AUCTION = new AuctionManager("Interstitial", new AuctionManager.Listener() {
        @Override
        public void onNoCandidates(AuctionManager manager) {
            interstitialReady = false;
            post(LOAD_FAILED, new IronSourceError(1005, "No candidates available for auctioning"));
        }

        @Override
        public void onAdReady(AuctionManager manager) {
            interstitialReady = true;
            post(READY, null);
        }
    });

    private IronSource() {
    }

    /** Test-only switch: true makes later auctions find a candidate, false (the default) none. */
    public static void setFill(boolean fill) {
        IronSource.fill = fill;
    }

    /** Test-only reset: no fill, no listener and no ready ad, as at the start of a process. */
    public static void reset() {
        fill = false;
        interstitialListener = null;
        interstitialReady = false;
    }

    /** The AuctionManager that loadInterstitial drives. */
    public static AuctionManager auctionManager() {
        return INTERSTITIAL_AUCTION;
    }

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        ContextProvider.getInstance().setApplicationContext(activity);
    }

    /** A phone without an advertising id gives an empty one. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void setMetaData(String key, String value) {
    }

    public static void setUserId(String userId) {
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onResume(Activity activity) {
        ContextProvider.getInstance().setApplicationContext(activity);
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Starts an auction unless one is already running (for example deferred by AuctionTimerTask).
     * The request runs on the calling thread; a deferred one on the timer's thread.
     */
    public static void loadInterstitial() {
        INTERSTITIAL_AUCTION.compareAndSetState(AuctionManager.AuctionState.LOADED, AuctionManager.AuctionState.READY_TO_LOAD);
        if (INTERSTITIAL_AUCTION.compareAndSetState(AuctionManager.AuctionState.READY_TO_LOAD, AuctionManager.AuctionState.AUCTION)) {
            new AuctionRunnable(INTERSTITIAL_AUCTION).run();
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    /** Shows the ready ad: opened, show succeeded, then closed; without one, show failed. */
    public static void showInterstitial() {
        if (!interstitialReady) {
            post(SHOW_FAILED, new IronSourceError(509, "No ads to show"));
            return;
        }
        interstitialReady = false;
        post(OPENED, null);
        post(SHOW_SUCCEEDED, null);
        post(CLOSED, null);
    }

    private static void post(final int event, final IronSourceError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InterstitialListener listener = interstitialListener;
                if (listener == null) {
                    return;
                }
                switch (event) {
                    case READY:
                        listener.onInterstitialAdReady();
                        break;
                    case LOAD_FAILED:
                        listener.onInterstitialAdLoadFailed(error);
                        break;
                    case OPENED:
                        listener.onInterstitialAdOpened();
                        break;
                    case SHOW_SUCCEEDED:
                        listener.onInterstitialAdShowSucceeded();
                        break;
                    case CLOSED:
                        listener.onInterstitialAdClosed();
                        break;
                    default:
                        listener.onInterstitialAdShowFailed(error);
                        break;
                }
            }
        });
    }
}
