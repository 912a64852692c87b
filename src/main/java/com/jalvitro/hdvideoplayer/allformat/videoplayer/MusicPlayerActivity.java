/*
 * Plays a list of audio files passed in the launching intent, one at a time, through a single
 * MediaPlayer, and shows banner and interstitial ads chosen by AdPreferences. onCreate reads the
 * list and start index, prepares the first file asynchronously and, once it is prepared, triggers
 * the play button's listener, which starts playback and schedules progressTask to refresh the seek
 * bar and elapsed-time label every 100 ms. Forward, rewind and track completion move currentIndex
 * with wrap-around and pass it to playSong, which resets and re-prepares the same player. The
 * pause button's visibility doubles as the "is playing" state that the seek bar listener reads.
 * Leaving through back or the up button runs an interstitial flow that can delay finishing until
 * an ad is shown.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.io.IOException;
import java.util.ArrayList;

public class MusicPlayerActivity extends AppCompatActivity implements InterstitialListener {


    /**
     * The one player reused for every track; onBackPressed may release it and set it to null, and
     * onDestroy releases it if still set.
     */
    MediaPlayer mediaPlayer;
    /**
     * Position in songs of the track being played; forward and completion wrap it from the last
     * index to 0, rewind wraps it from 0 to the last index.
     */
    int currentIndex;
    ArrayList<MediaFileInfo> songs = new ArrayList<>();
    MediaFileInfo currentSong;
    TextView elapsedTimeView, totalTimeView, songTitle;
    ImageView playButton, pauseButton, rewindButton, forwardButton;
    SeekBar seekBar;
    private Handler handler = new Handler();
    /**
     * Last position read from the player, in milliseconds, kept as a double so the hour, minute
     * and second arithmetic below divides without integer truncation until the final casts.
     */
    public double currentPosition = 0;
    /**
     * Shared by the AdMob-only path and by every fallback from the other networks, so whichever
     * load succeeds last leaves its ad in adMobInterstitial and a failed load clears it.
     */
    private InterstitialAdLoadCallback adMobLoadCallback;
    private LinearLayout adContainer;
    /**
     * Selects which interstitial network is loaded in onCreate and which show path onBackPressed
     * takes.
     */
    private AdPreferences.WaterfallType adWaterfall;
    private com.facebook.ads.AdView fbBanner;
    private com.google.android.gms.ads.AdView adMobBanner;
    private InterstitialAd adMobInterstitial;
    private com.facebook.ads.InterstitialAd fbInterstitial;

    /**
     * Loading dialog shown during the delay before an interstitial, dismissed by the delayed task,
     * onPause or onDestroy.
     */
    private LoadingDialog.Builder adLoadingHelper;
    private Handler delayHandler;
    /**
     * The delayed interstitial task posted on delayHandler; onPause and onDestroy remove it so it
     * cannot run after the activity has left the foreground.
     */
    private Runnable pendingAdTask;
    /**
     * Polls the player, moves the seek bar and rewrites the elapsed-time label, then reposts
     * itself every 100 ms; any exception, such as one from a released or null player, ends the
     * polling loop because the repost is skipped.
     */
    private Runnable progressTask = new Runnable() {
        @Override
        @SuppressLint("NewApi")
        public void run() {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                // Example for 3,725,000 ms: hours 3,725,000 / 3,600,000 = 1.03, remainder 125,000
                // gives minutes 2.08 and seconds 5, so the label reads 01:02:05.
                double minutes = (currentPosition % (1000 * 60 * 60)) / (1000 * 60);
                double seconds = (((currentPosition
                        % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
                double hours = (currentPosition / (1000 * 60 * 60));

                // Under an hour only minutes and seconds are shown; 83,500 ms gives minutes 1.39
                // and seconds 23.5, cast to 01:23.
                if ((int) hours > 0) {
                    elapsedTimeView.setText(String.format("%02d:%02d:%02d", (int)hours, (int)minutes, (int)seconds));
                } else {
                    elapsedTimeView.setText(String.format("%02d:%02d", (int)minutes, (int)seconds));
                }
                // Setting progress above also fires the seek bar's onProgressChanged with fromUser
                // false, which formats the same label from the same value.
                handler.postDelayed(this, 100);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    };
    /**
     * Builds and configures a Paint in a local variable only; callers get no return value and no
     * field is changed.
     */
    private void initPaint() {
        Paint paint = new Paint();
        paint.setStrokeWidth(3);
        paint.setAntiAlias(true);
        paint.setColor(Color.argb(255, 222, 92, 143));
    }
    /**
     * Converts the banner container's width from pixels to density-independent pixels for an
     * anchored adaptive AdMob size, for example 1080 px at density 2.625 gives 411 dp.
     */
    private AdSize computeAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainer.getWidth();
        // A width of 0 means the container has not been laid out yet, so the full screen width is
        // used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Replaces whatever is in the banner container with a new AdMob banner. When adaptive is true the
     * banner gets an adaptive size, otherwise SMART_BANNER.
     */
    private void loadAdMobBanner(boolean adaptive) {
        adMobBanner = new com.google.android.gms.ads.AdView(this);
        // The ad unit id is read from AdPreferences on each call rather than cached.
        adMobBanner.setAdUnitId(AdPreferences.getInstance(this).getBannerAdx());
        adContainer.removeAllViews();
        adContainer.addView(adMobBanner);
        if (adaptive) {
            // Runs after the banner is added, but the size comes from the container's own width,
            // so the container must already be laid out for an exact fit.
            AdSize adSize = computeAdSize();
            adMobBanner.setAdSize(adSize);
        } else {
            adMobBanner.setAdSize(AdSize.SMART_BANNER);
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        adMobBanner.loadAd(adRequest);
    }

    /**
     * Switches to songs[index]: updates the title and total-time label, resets the shared player
     * and prepares the new file asynchronously. Forward and rewind disable themselves before
     * calling this, and both are enabled again only inside onPrepared, so repeated taps cannot
     * start a second preparation while one is pending.
     */
    public void playSong(int index) {
        currentSong = songs.get(index);
        songTitle.setText(currentSong.getDisplayName());
        // The duration in milliseconds is both the total-time label and the seek bar maximum.
        totalTimeView.setText(FormatUtils.formatDuration(currentSong.getDuration()));
        try {

            // reset returns the player to the idle state, which setDataSource requires when the
            // player has already played or prepared another file.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(currentSong.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {

                    // Starts the new track 100 ms in, the same offset used for the first track in
                    // onCreate.
                    mediaPlayer.seekTo(100);
                    seekBar.setEnabled(true);
                    // The seek bar range equals the track duration in milliseconds, so progress
                    // values are positions in milliseconds.
                    seekBar.setMax(currentSong.getDuration());
                    pauseButton.setVisibility(View.VISIBLE);
                    playButton.setVisibility(View.INVISIBLE);
                    initPaint();

                    // performClick calls the play listener directly even though the play button
                    // was just hidden, and that listener starts the player and posts progressTask.
                    playButton.performClick();
                    forwardButton.setEnabled(true);
                    rewindButton.setEnabled(true);

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // forwardButton stays disabled until the next track's onPrepared
                            // enables it again.
                            forwardButton.setEnabled(false);

                            //if it is the last song
                            if(currentIndex + 1 == songs.size()) {
                                currentIndex = 0;
                            } //else increment current index
                            else {
                                currentIndex++;
                            }

                            playSong(currentIndex);

                        }
                    });
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Read before preparation has finished, so this usually shows the start of the bar until
        // progressTask polls again.
        currentPosition = mediaPlayer.getCurrentPosition();
        seekBar.setProgress((int) currentPosition);
        // Each call posts another progressTask, in addition to the one posted by the play listener
        // in onPrepared.
        handler.postDelayed(progressTask, 100);
    }

    @SuppressLint("RestrictedApi")
    public void setupActionBar(){
        // setDisplayHomeAsUpEnabled makes the up arrow deliver android.R.id.home, which
        // onOptionsItemSelected routes through onBackPressed.
        getSupportActionBar().setTitle("Audio Player");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musiccontrols);
        setupActionBar();
               playButton = (ImageView) findViewById(R.id.playy);
        pauseButton = (ImageView) findViewById(R.id.pausee);
        elapsedTimeView = (TextView) findViewById(R.id.starttime);
        songTitle = (TextView) findViewById(R.id.songtitle);
        totalTimeView = (TextView) findViewById(R.id.final_timing);
        seekBar = (SeekBar) findViewById(R.id.music_seek);
        forwardButton = (ImageView) findViewById(R.id.forward_btn);
        rewindButton = (ImageView) findViewById(R.id.rewind_btn);
        adWaterfall = AdPreferences.getInstance(this).getFullType();
        adContainer = findViewById(R.id.fabbancontainer);
        // The seek bar stays disabled and the play button visible until the first track has been
        // prepared and the play listener runs.
        seekBar.setEnabled(false);
        pauseButton.setVisibility(View.INVISIBLE);
        playButton.setVisibility(View.VISIBLE);

        mediaPlayer = new MediaPlayer();
        mediaPlayer.seekTo(100);


        // The caller must supply a serializable list under "FOLDER_ITEMS" and may supply a start
        // index under "ITEM_POSITION"; a missing list or an index outside the list makes songs.get
        // throw and onCreate fail.
        songs = (ArrayList<MediaFileInfo>) getIntent().getSerializableExtra("FOLDER_ITEMS");
        currentIndex = getIntent().getIntExtra("ITEM_POSITION", 0);
        currentSong = songs.get(currentIndex);
        totalTimeView.setText(FormatUtils.formatDuration(currentSong.getDuration()));



        // Posted so it runs after the first layout pass, when adContainer has a real width for
        // computeAdSize.
        adContainer.post(new Runnable() {
            @Override
            public void run() {
                switch (AdPreferences.getInstance(MusicPlayerActivity.this).getBannerType()) {
                    case FAN_WATERFALL:
                        // The Facebook banner has a fixed 90 dp height; if it fails to load,
                        // onError falls back to an AdMob SMART_BANNER in the same container.
                        fbBanner = new com.facebook.ads.AdView(MusicPlayerActivity.this, AdPreferences.getInstance(MusicPlayerActivity.this).getBannerFan(), com.facebook.ads.AdSize.BANNER_HEIGHT_90);
                        AdListener fbAdListener = new com.facebook.ads.AdListener() {
                            @Override
                            public void onAdClicked(Ad ad) {

                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                // The container is cleared only once the ad has loaded, so a
                                // failed load leaves it untouched for the AdMob fallback.
                                adContainer.removeAllViews();
                                adContainer.addView(fbBanner);
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                loadAdMobBanner(false);
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {

                            }
                        };

                        // Request an ad
                        fbBanner.loadAd(
                                fbBanner.buildLoadAdConfig()
                                        .withAdListener(fbAdListener)
                                        .build());
                        break;

                    case ADX_WATERFALL:
                        // A banner height of 0 disables the AdMob banner entirely; otherwise that
                        // height becomes the container's minimum before the adaptive banner loads.
                        if (AdPreferences.getInstance(MusicPlayerActivity.this).getBannerHeight() != 0) {
                            adContainer.setMinimumHeight(AdPreferences.getInstance(MusicPlayerActivity.this).getBannerHeight());
                            loadAdMobBanner(true);
                        }
                        break;

                    // The mediation network loads no banner here.
                    case MEDIATION_NETWORK:
                        break;
                }
            }
        });


        adMobLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd interstitialAd) {
                adMobInterstitial = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Clearing the field makes every later show call skip AdMob instead of showing a
                // stale ad.
                adMobInterstitial = null;
            }
        };

        switch (adWaterfall) {
            case ADX_WATERFALL:
                InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(), new AdRequest.Builder().build(),
                        adMobLoadCallback);
                break;

            case FAN_WATERFALL:
                // Only this network creates fbInterstitial, so in the other branches it stays null
                // and onBackPressed never uses it.
                fbInterstitial = new com.facebook.ads.InterstitialAd(this, AdPreferences.getInstance(this).getFullFan());

                // Set a listener to get notified on changes or when the user interact with the ad.
                fbInterstitial.loadAd(fbInterstitial.buildLoadAdConfig().withAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // A Facebook load error falls back to loading an AdMob interstitial into
                        // adMobInterstitial.
                        InterstitialAd.load(MusicPlayerActivity.this, AdPreferences.getInstance(MusicPlayerActivity.this).getFullAdx(),
                                new AdRequest.Builder().build(), adMobLoadCallback);
                    }


                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed

                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                }).build());
                break;

            case MEDIATION_NETWORK:
                // Registers this activity as the IronSource listener, so a load failure reaches
                // onInterstitialAdLoadFailed below and triggers the AdMob fallback.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
        }

        // Starts or resumes playback; it is also the path onPrepared takes through performClick,
        // which is why it sets the seek bar maximum from currentSong.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                seekBar.setEnabled(true);
                seekBar.setMax(currentSong.getDuration());
                // The pause button being visible is the only record of "playing" that
                // onStopTrackingTouch checks.
                pauseButton.setVisibility(View.VISIBLE);
                playButton.setVisibility(View.INVISIBLE);

                mediaPlayer.start();
                currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress((int) currentPosition);
                // Posts another progressTask on every click, so a play after pause adds a new
                // polling loop alongside any still running.
                handler.postDelayed(progressTask, 100);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // progressTask is not removed here, so polling continues while paused and keeps
                // the label at the paused position.
                pauseButton.setVisibility(View.INVISIBLE);
                playButton.setVisibility(View.VISIBLE);

                mediaPlayer.pause();
            }
        });


        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Disabled until playSong's onPrepared enables it again.
                forwardButton.setEnabled(false);

                // Same wrap-around as track completion: the last index moves to 0.
                if(currentIndex + 1 == songs.size())
                    currentIndex = 0;
                else
                    currentIndex++;

                playSong(currentIndex);
            }
        });

        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rewindButton.setEnabled(false);

                // Wraps backwards: from index 0 with 5 songs, rewind moves to index 4.
                if(currentIndex == 0)
                    currentIndex = songs.size() - 1;
                else
                    currentIndex--;

                playSong(currentIndex);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Holds the drag target in milliseconds until the user releases the bar; only
            // user-driven changes update it.
            int pendingPosition = 0;

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Programmatic setProgress calls from progressTask arrive with fromUser false, so
                // they refresh the label but never change the seek target.
                if (mediaPlayer != null && fromUser)
                    pendingPosition = progress;

                // Same hour, minute and second split as progressTask, applied to the dragged
                // position so the label follows the thumb during a drag.
                double position = progress;
                double minutes = (position % (1000 * 60 * 60)) / (1000 * 60);
                double seconds = (((position
                        % (1000 * 60 * 60)) % (1000 * 60)) / 1000);
                double hours = (position / (1000 * 60 * 60));

                if ((int) hours > 0) {
                    elapsedTimeView.setText(String.format("%02d:%02d:%02d", (int)hours, (int)minutes, (int)seconds));
                } else {
                    elapsedTimeView.setText(String.format("%02d:%02d", (int)minutes, (int)seconds));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                //Stops the progress updates so that the position value doesn't change while user is changing it.
                handler.removeCallbacks(progressTask);
                // Pausing does not change the button visibility, so onStopTrackingTouch can still
                // tell whether playback was running before the touch.
                mediaPlayer.pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                //is the audio was playing before the user touched the seekbar
                //then continue playing the song
                if (pauseButton.getVisibility() == View.VISIBLE)
                    mediaPlayer.start();

                //Change the position of the song
                mediaPlayer.seekTo(pendingPosition);

                // Polling was removed at touch start, so it must be posted again here or the bar
                // would stop moving.
                handler.postDelayed(progressTask, 100);
            }
        });

        // First preparation uses the freshly created player, so no reset is needed; forward and
        // rewind are still enabled at this point, unlike in playSong, where onPrepared re-enables
        // them.
        try {
            mediaPlayer.setDataSource(currentSong.getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {

                    mediaPlayer.seekTo(100);
                    initPaint();
                    // Drives the play listener, which enables the seek bar, sets its maximum,
                    // swaps the buttons, starts playback and posts progressTask.
                    playButton.performClick();

                    // Installed only after the first track has been prepared; playSong reinstalls
                    // an identical listener for each later track.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            forwardButton.setEnabled(false);

                            //if it is the last song
                            if(currentIndex + 1 == songs.size()) {
                                currentIndex = 0;
                            } //else increment current index
                            else {
                                currentIndex++;
                            }

                            playSong(currentIndex);

                        }
                    });
                }
            });

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }



    @Override
    protected void onDestroy() {

        // The back-press paths set mediaPlayer to null after releasing it, so this check skips a
        // second release.
        if (mediaPlayer != null){
            mediaPlayer.reset();
            mediaPlayer.release();
        }

        if (adMobBanner != null) {
            adMobBanner.destroy();
        }

        if (fbBanner != null) {
            fbBanner.destroy();
        }

        // Pending ad work is cancelled after super.onDestroy, so a delayed interstitial task
        // posted by onBackPressed cannot run on a destroyed activity.
        super.onDestroy();

        if (delayHandler != null && pendingAdTask != null) {
            delayHandler.removeCallbacks(pendingAdTask);
        }
        if (adLoadingHelper != null) {
            adLoadingHelper.dismiss();
        }
    }

    @Override
    public void onInterstitialAdReady() {

    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

        InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(),
                new AdRequest.Builder().build(), adMobLoadCallback);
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


    /**
     * Shows an interstitial for the configured network before leaving. When a Facebook or
     * IronSource ad is ready it shows a loading dialog, waits AdPreferences.adDelay milliseconds
     * and returns early without calling super, so the delayed task is what ends the activity. In
     * every other case it shows a loaded AdMob ad, if any, and exits immediately.
     */
    @Override
    public void onBackPressed() {
        switch (adWaterfall) {
            case FAN_WATERFALL:
                // fbInterstitial is null unless the Facebook waterfall created it in onCreate.
                if (fbInterstitial != null && fbInterstitial.isAdLoaded()) {
                    adLoadingHelper = new LoadingDialog.Builder(this);
                    // Not cancelable, so the user cannot dismiss the dialog during the wait before
                    // the ad.
                    adLoadingHelper.setCancelable(false);
                    adLoadingHelper.show();

                    delayHandler = new Handler();
                    pendingAdTask = new Runnable() {
                        @Override
                        public void run() {
                            fbInterstitial.show();
                            if (adLoadingHelper != null) {
                                adLoadingHelper.dismiss();
                            }
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                            }
                            finish();
                        }
                    };
                    // If the activity pauses during this delay, onPause removes the task, so the
                    // ad is not shown and finish is never called from it.
                    delayHandler.postDelayed(pendingAdTask, AdPreferences.adDelay);
                    return;
                } else {
                    // Falls back to AdMob when the Facebook ad has not loaded, for example after
                    // its load error triggered the AdMob load.
                    if (adMobInterstitial != null) {
                        adMobInterstitial.show(MusicPlayerActivity.this);
                    }
                }
                break;

            case ADX_WATERFALL:
                if (adMobInterstitial != null) {
                    adMobInterstitial.show(MusicPlayerActivity.this);
                }
                break;

            case MEDIATION_NETWORK:
                if (IronSource.isInterstitialReady()) {
                    adLoadingHelper = new LoadingDialog.Builder(this);
                    adLoadingHelper.setCancelable(false);
                    adLoadingHelper.show();

                    delayHandler = new Handler();
                    pendingAdTask = new Runnable() {
                        @Override
                        public void run() {
                            // Playback is stopped before the interstitial appears so audio does
                            // not continue under the ad.
                            if (mediaPlayer != null) {
                                if (mediaPlayer.isPlaying()) {
                                    mediaPlayer.stop();
                                    mediaPlayer.release();
                                    mediaPlayer = null;
                                }
                            }
                            // The activity only finishes once the mediation interstitial is
                            // closed or has failed to show. The listener set next replaces this
                            // activity as the IronSource listener.
                            IronSource.showInterstitial();
                            // Replaces this activity as the IronSource listener, so the
                            // load-failure fallback above no longer applies after this point.
                            IronSource.setInterstitialListener(new InterstitialListener() {
                                @Override
                                public void onInterstitialAdReady() {

                                }

                                @Override
                                public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {

                                }

                                @Override
                                public void onInterstitialAdOpened() {

                                }

                                @Override
                                public void onInterstitialAdClosed() {
                                    finish();
                                }

                                @Override
                                public void onInterstitialAdShowSucceeded() {

                                }

                                @Override
                                public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                    finish();
                                }

                                @Override
                                public void onInterstitialAdClicked() {

                                }
                            });
                            if (adLoadingHelper != null) {
                                adLoadingHelper.dismiss();
                            }

                        }
                    };
                    delayHandler.postDelayed(pendingAdTask, AdPreferences.adDelay);
                    return;
                }

                // Reached when the IronSource ad is not ready; a loaded AdMob ad is shown instead.
                if (adMobInterstitial != null) {
                    adMobInterstitial.show(MusicPlayerActivity.this);
                }
                break;
        }

        // Only a playing player is stopped and released here; a paused one stays set and is
        // released in onDestroy.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
        // Runs in every case that did not return early, including right after an AdMob show call,
        // so the activity finishes without waiting for that ad to close.
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The up arrow goes through the same interstitial flow as the back button.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    protected void onPause() {
        if (adMobBanner != null) {
            adMobBanner.pause();
        }
        super.onPause();

        IronSource.onPause(this);

        // Cancels a pending delayed interstitial; the activity then stays open because the task
        // was the only thing that would have finished it.
        if (delayHandler != null && pendingAdTask != null) {
            delayHandler.removeCallbacks(pendingAdTask);
        }
        if (adLoadingHelper != null) {
            adLoadingHelper.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);

        if (adMobBanner != null) {
            adMobBanner.resume();
        }
        // The title is refreshed from currentSong on every resume, including the first, where it
        // shows the song chosen in onCreate before preparation finishes.
        songTitle.setText(currentSong.getDisplayName());
    }
}
