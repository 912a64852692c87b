/*
 * Start screen whose button opens ContinueActivity, often with an interstitial ad. The waterfall
 * type is read from AdPreferences once, in onCreate, and decides both what is preloaded and what a
 * button press does. FAN and IronSource are preloaded with an AdMob load as fallback if they fail,
 * and ADX loads AdMob directly. The shared admobInterstitial field is filled by admobLoadCallback
 * and cleared when shown, so each loaded AdMob ad is shown at most once. In the FAN and IronSource
 * paths a loading dialog appears and the ad is shown after AdPreferences.adDelay; onPause and
 * onDestroy cancel that step.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class StartActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Points to the most recently created start screen.
     */
    public static Activity currentActivity;
    /**
     * Is non-null only between a successful AdMob load and the first callback from showing that
     * ad.
     */
    private InterstitialAd admobInterstitial;
    private InterstitialAdLoadCallback admobLoadCallback;
    private com.facebook.ads.InterstitialAd fanInterstitial;
    private Handler handler;
    /**
     * The delayed show step that is waiting. onPause and onDestroy remove it, so it cannot run
     * after the screen leaves.
     */
    private Runnable pendingRunnable;
    private LoadingDialog.Builder loadingDialog;
    /**
     * Read once. Changes that the splash fetch makes to AdPreferences later are not seen until
     * this activity is created again.
     */
    private AdPreferences.WaterfallType adType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        currentActivity = this;

        adType = AdPreferences.getInstance(this).getFullType();
        findViewById(R.id.start_button).setOnClickListener(v -> {
            switch (adType) {
                case FAN_WATERFALL:
                    // If the FAN ad is not ready, navigation happens at once, and an AdMob ad is
                    // shown only if the FAN error fallback has loaded one.
                    if (fanInterstitial == null || !fanInterstitial.isAdLoaded()) {
                        startActivity(new Intent(StartActivity.this, ContinueActivity.class));
                        if (admobInterstitial != null) {
                            admobInterstitial.show(StartActivity.this);
                            // Every callback clears the field, so a press after the ad has been
                            // shown only navigates.
                            admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    admobInterstitial = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    admobInterstitial = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    admobInterstitial = null;
                                }
                            });
                        }
                        break;
                    }
                    // The non-cancelable dialog stops further presses during the delay.
                    loadingDialog = new LoadingDialog.Builder(StartActivity.this);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    // Shows the ad and dismisses the loading dialog once the delay has passed.
                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(StartActivity.this, ContinueActivity.class));
                            fanInterstitial.show();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    };
                    // If the activity pauses before the delay ends, onPause removes this step.
                    // Neither the navigation nor the ad happens, and the button has to be pressed
                    // again.
                    handler.postDelayed(pendingRunnable, AdPreferences.adDelay);
                    break;
                case ADX_WATERFALL:
                    // ADX never waits: it navigates and shows the AdMob ad only if one has loaded.
                    startActivity(new Intent(StartActivity.this, ContinueActivity.class));
                    if (admobInterstitial != null) {
                        admobInterstitial.show(StartActivity.this);
                        admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdDismissedFullScreenContent() {
                                admobInterstitial = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                admobInterstitial = null;
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                admobInterstitial = null;
                            }
                        });
                    }
                    break;
                case MEDIATION_NETWORK:
                    // If IronSource has no ad ready, this takes the same AdMob fallback as the FAN
                    // path.
                    if (!IronSource.isInterstitialReady()) {
                        startActivity(new Intent(StartActivity.this, ContinueActivity.class));
                        if (admobInterstitial != null) {
                            admobInterstitial.show(StartActivity.this);
                            admobInterstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    admobInterstitial = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    admobInterstitial = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    admobInterstitial = null;
                                }
                            });
                        }
                        break;
                    }
                    loadingDialog = new LoadingDialog.Builder(StartActivity.this);
                    loadingDialog.setCancelable(false);
                    loadingDialog.show();
                    // Shows the ad and dismisses the loading dialog once the delay has passed.
                    handler = new Handler();
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            IronSource.showInterstitial();
                            // Here navigation waits for the ad to close or fail instead of
                            // happening first. This inline listener takes the place of this
                            // activity as the interstitial listener.
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdReady() {

                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                    // If a later IronSource load fails, an AdMob ad is loaded for
                                    // the fallback on the next press.
                                    InterstitialAd.load(StartActivity.this, AdPreferences.getInstance(StartActivity.this).getFullAdx(), new AdRequest.Builder().build(), admobLoadCallback);
                                }

                                @Override
                                public void onInterstitialAdOpened() {

                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    startActivity(new Intent(StartActivity.this,ContinueActivity.class));
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    startActivity(new Intent(StartActivity.this,ContinueActivity.class));
                                }

                                @Override
                                public void onInterstitialAdClicked() {
                                }
                            });
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    };
                    handler.postDelayed(pendingRunnable, AdPreferences.adDelay);
                    break;
                default:
                    // Any other waterfall type opens ContinueActivity without an ad.
                    startActivity(new Intent(StartActivity.this, ContinueActivity.class));
                    break;
            }
        });

        // It is assigned after the click listener but before every load call below. Both the
        // listener and the load callbacks read the field when they run, so no load gets a null
        // callback.
        admobLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                admobInterstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                admobInterstitial = null;
            }
        };

        // Preloads only the network that matches the waterfall type.
        switch (adType) {
            case FAN_WATERFALL:
                fanInterstitial = new com.facebook.ads.InterstitialAd(this, AdPreferences.getInstance(this).getFullFan());
                fanInterstitial.loadAd(fanInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // A FAN error starts an AdMob load, and the fallback branch of the button
                        // then uses the ad it gets.
                        InterstitialAd.load(StartActivity.this, AdPreferences.getInstance(StartActivity.this).getFullAdx(), new AdRequest.Builder().build(), admobLoadCallback);
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                }).build());
                break;
            case ADX_WATERFALL:
                InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(), new AdRequest.Builder().build(), admobLoadCallback);
                break;
            case MEDIATION_NETWORK:
                // From here this activity receives IronSource interstitial events until the inline
                // listener replaces it.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
        }

        // Loads the native ads on StartActivity.
        LinearLayout admobBannerContainer = findViewById(R.id.admobNative);
        LinearLayout admobNativeBannerContainer = findViewById(R.id.admobNativeBanner);
        // Both native ads load whatever the waterfall type.
        NativeAdLoader.loadNative(this, admobBannerContainer);
        NativeAdLoader.loadNativeBanner(this, admobNativeBannerContainer);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the delayed show step so it cannot start navigation or show an ad after
        // destruction, and the loading dialog is closed.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // A failed IronSource preload loads AdMob instead, for use when the button finds
        // IronSource not ready.
        InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(), new AdRequest.Builder().build(), admobLoadCallback);
    }

    @Override
    public void onInterstitialAdOpened() {
    }

    @Override
    public void onInterstitialAdClosed() {
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
    }

    @Override
    public void onInterstitialAdClicked() {
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);

        // Pausing during the delay cancels both the ad and the navigation, and it closes the
        // dialog.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
