/*
 * Loads and shows an app-open ad through the Google Mobile Ads AppOpenAd API, driven by both
 * per-activity callbacks and the process lifecycle. The constructor registers the instance for
 * activity callbacks, which keep currentActivity pointing at the last started or resumed activity,
 * and for process ON_START, which calls showAdIfReady. On the splash screen a fresh ad is shown at
 * once; otherwise a handler polls every 100 ms until an ad arrives or 3.5 s pass, and either path
 * ends by starting StartActivity and finishing the splash. Outside the splash a ready ad is shown
 * directly and a missing one is loaded. After each dismissal the ad is cleared and loadAd fetches
 * the next one.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

public class AppOpenManager
        implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Set true only when the SDK reports the ad on screen and false on dismissal; every show path
     * checks it first so a second ad is not opened over a showing one. Being static, it is shared
     * by all instances.
     */
    private static boolean adShowing;
    /**
     * The loaded ad, or null before the first load and after each dismissal; with loadedTime it
     * decides isAdAvailable.
     */
    private AppOpenAd appOpenAd = null;
    /**
     * Replaced each time loadAd actually sends a request.
     */
    private AppOpenAd.AppOpenAdLoadCallback loadCallback;
    private final MainApplication application;
    /**
     * Last activity started or resumed, and the activity every show call passes to the SDK; reset
     * to null only when that same activity is destroyed.
     */
    private Activity currentActivity;
    /**
     * Wall-clock milliseconds when the held ad finished loading; isAdFresh measures the ad's age
     * from this.
     */
    private long loadedTime = 0;
    /**
     * Start of the 3.5 s splash wait, reset each time polling begins so the timeout counts from
     * the latest splash start or resume.
     */
    private long splashStartTime;
    /**
     * Set on the first splash pause and never reset in this class, so every later splash resume
     * restarts polling; the first splash appearance is handled by showAdIfReady through process
     * ON_START instead.
     */
    private boolean splashPaused = false;
    /**
     * Created lazily by whichever poll path runs first and then reused; new Handler() binds to the
     * calling thread's looper, the main thread for lifecycle callbacks.
     */
    private Handler handler;
    private Runnable adCheckRunnable;


    /**
     * Registration happens here, so an activity started before construction is not tracked until
     * its next start or resume.
     */
    public AppOpenManager(MainApplication application) {
        this.application = application;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    private AdRequest buildAdRequest() {
        return new AdRequest.Builder().build();
    }

    /**
     * Compares age with maxHours converted to milliseconds: for maxHours 4 the limit is 14,400,000
     * ms, so an ad loaded 3 h 59 min ago is fresh and one loaded exactly 4 h ago is not, since the
     * test is strict.
     */
    private boolean isAdFresh(long maxHours) {
        long dateDifference = (new Date()).getTime() - loadedTime;
        long numMilliSecondsPerHour = 3600000;
        return dateDifference < (numMilliSecondsPerHour * maxHours);
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        currentActivity = activity;
        // A resume without an earlier splash pause does nothing here, leaving the first launch to
        // showAdIfReady.
        if (activity instanceof SplashActivity && splashPaused) {
            // Gives each return to the splash a fresh 3.5 s window.
            splashStartTime = new Date().getTime();

            // An existing runnable may be the one built in showAdIfReady; both behave the same, so
            // it is reused.
            if (handler == null || adCheckRunnable == null) {
                handler = new Handler();
                // Polls for a loaded ad; after 3.5 s the splash moves on to StartActivity without one.
                adCheckRunnable = new Runnable() {
                    @Override
                    public void run() {
                        long currentTime = new Date().getTime();
                        long elapsedTime = currentTime - splashStartTime;

                        // Timeout check: with polling started at time T, a check at T+3600 ms
                        // exceeds 3500 and ends the wait, while a check at exactly T+3500 keeps
                        // polling.
                        if (elapsedTime > 3500) {
                            handler.removeCallbacks(this);
                            // When the static splash reference is null the wait ends without
                            // navigating anywhere.
                            if (SplashActivity.currentActivity != null) {
                                Intent i = new Intent(SplashActivity.currentActivity, StartActivity.class);
                                SplashActivity.currentActivity.startActivity(i);
                                SplashActivity.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                SplashActivity.currentActivity.finish();
                            }
                        } else if (!adShowing && isAdAvailable()) {
                            handler.removeCallbacks(this);
                            final FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Clearing the ad before loadAd lets loadAd pass its
                                    // isAdAvailable check and request a new one.
                                    appOpenAd = null;
                                    adShowing = false;
                                    if (SplashActivity.currentActivity != null) {
                                        Intent intent = new Intent(SplashActivity.currentActivity, StartActivity.class);
                                        SplashActivity.currentActivity.startActivity(intent);
                                        SplashActivity.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                        SplashActivity.currentActivity.finish();
                                    }
                                    loadAd();
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                    // The splash moves on as when the ad closes.
                                    onAdDismissedFullScreenContent();
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // adShowing is only set once the ad is on screen, so it does
                                    // not block another show between show() and this callback.
                                    adShowing = true;
                                }
                            };
                            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                            appOpenAd.show(currentActivity);
                        } else {
                            // Neither timed out nor ready: check again in 100 ms, about 35 checks
                            // within the 3.5 s window.
                            handler.postDelayed(this, 100);
                        }
                    }
                };
            }
            // Posting queues the first check on the looper instead of running it inside this
            // callback.
            handler.post(adCheckRunnable);
        }
    }
    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        // Pausing the splash stops pending polls so no navigation fires while it is in the
        // background, and marks it so the next resume restarts the wait.
        if (activity instanceof SplashActivity) {
            splashPaused = true;
            if (handler != null && adCheckRunnable != null) {
                handler.removeCallbacks(adCheckRunnable);
            }
        }
    }
    @Override
    public void onActivityStopped(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        // Cleared only when the current activity is the one destroyed.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /**
     * Runs when the process moves to the foreground, through the observer registered in the
     * constructor.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReady();
    }

    /**
     * Starts an asynchronous portrait load with the unit id from AdPreferences, returning at once
     * while a fresh ad is held; an ad older than four hours counts as unavailable and is replaced.
     */
    public void loadAd() {
        if (isAdAvailable()) {
            return;
        }
        loadCallback =
                new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        // Storing the ad together with its load time starts the four-hour
                        // freshness window.
                        appOpenAd = ad;
                        loadedTime = (new Date()).getTime();
                    }

                    // A failed load leaves appOpenAd unchanged, so a splash poll simply runs out
                    // its 3.5 s and navigates without an ad.
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                    }
                };
        AdRequest request = buildAdRequest();
        AppOpenAd.load(
                application, AdPreferences.getInstance(application).getAdxAop(), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    /**
     * True only for a held ad loaded less than four hours ago.
     */
    public boolean isAdAvailable() {
        return appOpenAd != null && isAdFresh(4);
    }

    /**
     * On the splash, shows a ready ad at once or starts a load plus the poll; elsewhere shows a
     * ready ad or only starts a load.
     */
    public void showAdIfReady() {
        if (currentActivity instanceof SplashActivity) {
            if (!adShowing && isAdAvailable()) {
                FullScreenContentCallback callback =
                        new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                // Same dismissal steps as the poll's callback: clear, leave the
                                // splash for StartActivity, then reload.
                                appOpenAd = null;
                                adShowing = false;
                                if (SplashActivity.currentActivity != null) {
                                    Intent intent = new Intent(SplashActivity.currentActivity, StartActivity.class);
                                    SplashActivity.currentActivity.startActivity(intent);
                                    SplashActivity.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    SplashActivity.currentActivity.finish();
                                }

                                loadAd();
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                // The splash moves on as when the ad closes.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                adShowing = true;
                            }
                        };

                appOpenAd.setFullScreenContentCallback(callback);
                appOpenAd.show(currentActivity);
            } else {
                // Load and poll start together, so an ad that arrives within 3.5 s is picked up by
                // the poll and shown.
                loadAd();
                splashStartTime = new Date().getTime();
                if (handler == null || adCheckRunnable == null) {
                    handler = new Handler();
                    // Polls for a loaded ad; after 3.5 s the splash moves on to StartActivity without one.
                    adCheckRunnable = new Runnable() {
                        @Override
                        public void run() {
                            long currentTime = new Date().getTime();
                            long elapsedTime = currentTime - splashStartTime;

                            if (elapsedTime > 3500) {
                                handler.removeCallbacks(this);
                                if (SplashActivity.currentActivity != null) {
                                    Intent i = new Intent(SplashActivity.currentActivity, StartActivity.class);
                                    SplashActivity.currentActivity.startActivity(i);
                                    SplashActivity.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                    SplashActivity.currentActivity.finish();
                                }
                            } else if (!adShowing && isAdAvailable()) {
                                handler.removeCallbacks(this);
                                FullScreenContentCallback fullScreenContentCallback = new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        appOpenAd = null;
                                        adShowing = false;
                                        if (SplashActivity.currentActivity != null) {
                                            Intent intent = new Intent(SplashActivity.currentActivity, StartActivity.class);
                                            SplashActivity.currentActivity.startActivity(intent);
                                            SplashActivity.currentActivity.overridePendingTransition(R.anim.right_in, R.anim.left_out);
                                            SplashActivity.currentActivity.finish();
                                        }
                                        loadAd();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                                        // The splash moves on as when the ad closes.
                                        onAdDismissedFullScreenContent();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        adShowing = true;
                                    }
                                };
                                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                appOpenAd.show(currentActivity);
                            } else {
                                handler.postDelayed(this, 100);
                            }
                        }
                    };
                }
                handler.post(adCheckRunnable);
            }
        } else if (!adShowing && isAdAvailable()) {
            final FullScreenContentCallback fullScreenContentCallback =
                    new FullScreenContentCallback() {
                        @Override
                        public void onAdDismissedFullScreenContent() {
                            appOpenAd = null;
                            adShowing = false;

                            loadAd();
                        }

                        // A show failure here leaves appOpenAd set and adShowing false, so the
                        // same ad is tried again on the next process start while still fresh.
                        @Override
                        public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {

                        }

                        @Override
                        public void onAdShowedFullScreenContent() {
                            adShowing = true;
                        }
                    };
            appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
            appOpenAd.show(currentActivity);
        } else {
            // No ready ad outside the splash: only a load, for a later start to show.
            loadAd();
        }
    }
}
