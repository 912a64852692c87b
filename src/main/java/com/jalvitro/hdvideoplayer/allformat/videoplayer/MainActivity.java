/*
 * Runs the launcher screen, whose video and audio buttons open AllFLDRActivity with a MEDIA_TYPE
 * extra, and whose Back press opens BackActivity. Each launch first needs storage permission and
 * then passes a rating gate that shows a one-time rating dialog. onCreate reads the waterfall type
 * from AdPreferences and preloads one interstitial from Audience Network, IronSource or AdMob; a
 * failed Audience Network or IronSource load falls back to AdMob through the shared
 * interstitialLoadCallback. A ready primary ad is shown behind a loading dialog after
 * AdPreferences.adDelay through a Handler-posted Runnable; otherwise the target opens at once with
 * any cached AdMob ad. onPause and onDestroy cancel that pending Runnable and close the dialog.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.hsalf.smilerating.SmileRating;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * The activity is itself an IronSource listener so that onCreate can register it for the first
 * load; the Back and tap paths pass other listeners to setInterstitialListener after they show an
 * ad.
 */
public class MainActivity extends AppCompatActivity implements InterstitialListener{
    /**
     * Starts at -1, the same value as PackageManager.PERMISSION_DENIED. hasStoragePermission sends
     * a new request only while the value is -1, and onRequestPermissionsResult overwrites it with
     * the latest check.
     */
    int permissionResult = -1;
    private TextView videoText;
    /**
     * Created once in onCreate and reused. Each flag change is written with commit(), which is
     * synchronous, so it reaches disk before the dialog closes or the launch continues.
     */
    SharedPreferences.Editor editor;
    /**
     * Null until onCreate. It is a private file named after the package and holds the
     * "buttoncheck" and "isratingshown" flags that checkAndShowRating and onBackPressed read.
     */
    SharedPreferences prefs = null;
    /**
     * Assigned in onCreate to the newest instance and never cleared here.
     */
    public static Activity instance;
    /**
     * Cached AdMob interstitial. interstitialLoadCallback sets it when a load succeeds and clears
     * it when a load fails; every show path clears it again once the ad shows, fails to show or is
     * dismissed, so a shown ad is not reused.
     */
    private InterstitialAd mInterstitialAd;
    /**
     * Every InterstitialAd.load call in this activity and in both close listeners passes this
     * callback, so a loaded AdMob ad always lands in mInterstitialAd.
     */
    InterstitialAdLoadCallback interstitialLoadCallback;
    /**
     * Created only for FAN_WATERFALL. Both launch paths null-check it before calling isAdLoaded().
     */
    private com.facebook.ads.InterstitialAd fanInterstitialAd;
    /**
     * Read once in onCreate. Each launch path switches on it to choose which network it tries
     * first.
     */
    private AdPreferences.WaterfallType waterfallType;
    /**
     * The Handler and its pending Runnable are kept as fields so onPause and onDestroy can remove
     * a delayed launch that has not run yet.
     */
    private Handler handler;
    private Runnable runnable;
    /**
     * Shown while AdPreferences.adDelay runs. The delayed runnable or launch task dismisses it,
     * and onPause and onDestroy dismiss it if the activity leaves first.
     */
    LoadingDialog.Builder loadingDialog;
    private TextView titleText,musicText;


    /**
     * Below API 23 permissions are granted at install, so the check passes outright. Otherwise a
     * missing WRITE_EXTERNAL_STORAGE grant fires a request with code 1, which
     * onRequestPermissionsResult matches. The method then returns false at once, without waiting
     * for the user's answer.
     */
    private boolean hasStoragePermission(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||  ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {

            return true;
        } else {
            if (permissionResult == -1) {
                ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }

            return false;

        }

    }
    /**
     * Calling this also sends the permission request when the permission is missing, which is why
     * onCreate calls it and ignores the result.
     */
    private boolean needsStoragePermission() {
        return !hasStoragePermission(this);
    }


    /**
     * Shown after a denial. Grant opens this app's system details page, where the user can turn
     * the permission on by hand; Cancel only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Storage Permission");
        builder.setMessage("This app needs storage permission.");
        builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A "package" URI built from getPackageName() points the details screen at this
                // app.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                Toast.makeText(getApplicationContext(), "Go to Permissions to Grant Storage", Toast.LENGTH_SHORT).show();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.show();
    }
    /**
     * The order of steps matters. prefs and editor must exist before any tap or Back handler reads
     * them. interstitialLoadCallback must be created before the switch below, because the FAN and
     * ADX cases hand it to AdMob loads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();
        waterfallType = AdPreferences.getInstance(this).getFullType();
         titleText = (TextView)findViewById(R.id.vidtext);
         videoText = findViewById(R.id.videoplayertext);
         musicText = (TextView)findViewById(R.id.musicplayertext);


        // The result is ignored; the call is made only so a missing permission is requested as
        // soon as the screen opens.
        needsStoragePermission();
        // A load that succeeds replaces mInterstitialAd and a load that fails clears it, so the
        // field is null until some AdMob load succeeds.
        interstitialLoadCallback = new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                mInterstitialAd = interstitialAd;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                mInterstitialAd = null;
            }
        };

        // Each case starts one primary load. FAN and IronSource failures fall back to an AdMob
        // load through interstitialLoadCallback; any other type preloads nothing.
        switch (waterfallType){
            case FAN_WATERFALL:
                // The placement id comes from AdPreferences.getFullFan().
                fanInterstitialAd =  new com.facebook.ads.InterstitialAd(this, AdPreferences.getInstance(this).getFullFan());
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {

                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {

                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                // The FAN preload failed, so AdMob is loaded instead; the fallback
                                // branch of the tap and Back paths can then show it.
                                InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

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
            case MEDIATION_NETWORK:
                // A failed IronSource load reaches onInterstitialAdLoadFailed below, which starts
                // the AdMob fallback.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;
            case ADX_WATERFALL:
               // AdMob only; the loaded ad reaches mInterstitialAd through the callback.
               InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
                break;
}
        // The banner loads for every waterfall type, independent of the interstitial choice.
        BannerLoader.loadAd(this, (LinearLayout) findViewById(R.id.admobNative));

    }

    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Removing the pending Runnable stops a delayed launch from starting an activity or showing an
     * ad after destruction. Dismissing the dialog avoids leaking its window.
     */
    public void onDestroy() {
        super.onDestroy();
        if (handler != null && runnable != null) handler.removeCallbacks(runnable);
        if (loadingDialog != null) loadingDialog.dismiss();
    }

    /**
     * Only the onCreate preload uses this listener, and it reacts only to a load failure. Closing
     * an ad is handled by the listeners registered when the ad is shown.
     */
    public void onInterstitialAdClosed() {

    }

    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        // The IronSource preload failed, so AdMob is loaded; the fallback branch of the tap and
        // Back paths can still show an ad.
        InterstitialAd.load(this, AdPreferences.getInstance(this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);
    }

    public void onInterstitialAdOpened() {

    }

    public void onInterstitialAdReady() {

    }

    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {

    }

    public void onInterstitialAdShowSucceeded() {

    }

    public void onInterstitialAdClicked() {

    }

    /**
     * The privacy-policy item starts a web search for the policy address instead of opening it
     * directly.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        if (menuItem.getItemId() == R.id.menu_item_pp) {
            Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
            intent.putExtra(SearchManager.QUERY, "http://apps.example/privacy-policy.html");
            startActivity(intent);
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * IronSource.onPause and onResume follow the activity lifecycle, as the SDK expects. Leaving
     * the screen also cancels a delayed launch that has not fired, so no ad or activity starts in
     * the background.
     */
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if (handler != null && runnable != null)handler.removeCallbacks(runnable);
        if (loadingDialog != null) loadingDialog.dismiss();

    }

    /**
     * Only request code 1, the storage request sent by hasStoragePermission, is handled here. The
     * grant is checked again instead of read from grantResults, and the result is stored in
     * permissionResult. A denial opens the settings dialog; a grant repeats the check, which then
     * passes.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 1) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }

        int result = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        this.permissionResult = result;
        if (result == PackageManager.PERMISSION_DENIED) {
            showDialog();
        } else {
            needsStoragePermission();
        }
    }

    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);


    }

    /**
     * An inner class, so it can use the activity's editor and context. Every exit except Yes with
     * no smile chosen sets "isratingshown", which stops both checkAndShowRating and onBackPressed
     * from showing the dialog again.
     */
    public class RatingDialog extends Dialog implements View.OnClickListener {
        public Button yesButton;

        public ImageView closeButton;
        public Activity activity;
        public TextView noButton, textData;
        public TextView rateFirstText;
        public SmileRating smileRating;

        public RatingDialog(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Close and Cancel count as an answer. Yes with a chosen smile also records the flag, and
         * only smiles 3 and 4 open the store listing first. Yes with nothing chosen shakes the
         * prompt and vibrates, and the dialog stays open.
         */
        public void onClick(View view) {
            int id = view.getId();
            if (id != R.id.closethis && id != R.id.nobutton) {
                if (id == R.id.yesbutton) {
                    int selectedSmile = smileRating.getSelectedSmile();
                    // Any value other than -1 closes the dialog. A value of -1 keeps it open and
                    // prompts the user to choose.
                    if (selectedSmile != -1) {
                        if (selectedSmile == 3 || selectedSmile == 4) {
                            try {
                                // Opens the store app through the market: scheme; if no app
                                // handles that scheme, the web listing is opened instead.
                                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                            } catch (ActivityNotFoundException unused) {
                                this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                            }
                            // The flag is committed before dismiss(), so the dialog is not offered
                            // again even if the app closes right after.
                            editor.putBoolean("isratingshown", true);
                            editor.commit();
                            dismiss();
                        } else {
                            editor.putBoolean("isratingshown", true);
                            editor.commit();
                            dismiss();
                        }
                    } else {
                        // The vibrate pattern alternates wait and buzz lengths in milliseconds,
                        // starting with a 0 ms wait; the repeat index -1 plays it once.
                        Animation loadAnimation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.shakeanim);
                        rateFirstText.startAnimation(loadAnimation);
                        ((Vibrator) MainActivity.this.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(new long[]{0, 50, 50, 50, 50, 100}, -1);
                    }
                }
            } else {
                editor.putBoolean("isratingshown", true);
                editor.commit();
                dismiss();
            }
        }

        /**
         * Wires the views from the notmand_rating layout. One listener serves all three buttons,
         * and onClick tells them apart by view id.
         */
        protected void onCreate(Bundle bundle) {
            super.onCreate(bundle);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.notmand_rating);
            yesButton = (Button) findViewById(R.id.yesbutton);
            noButton = (TextView) findViewById(R.id.nobutton);
            closeButton = (ImageView) findViewById(R.id.closethis);
            // The span covers the whole "CANCEL" string, from 0 to its length, so all of the text
            // is underlined.
            SpannableString spannableString = new SpannableString("CANCEL");
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            noButton.setText(spannableString);
            rateFirstText = (TextView) findViewById(R.id.ratefirst);
            textData = (TextView) findViewById(R.id.textdata);
            yesButton.setOnClickListener(this);
            noButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            smileRating = (SmileRating) findViewById(R.id.smile_rating);
        }
    }

    /**
     * The gate a launch must pass. The very first call only sets "buttoncheck" and returns true,
     * so the first tap never shows the prompt. Later calls show the dialog and return false while
     * the rating is unanswered, and the caller then drops this launch. Once answered, every call
     * returns true. Example: tap 1 returns true; tap 2 shows the dialog and returns false; after
     * an answer, tap 3 returns true.
     */
    public boolean checkAndShowRating() {

        if (!prefs.getBoolean("buttoncheck", false)) {
            editor.putBoolean("buttoncheck", true);
            editor.commit();
            return true;
        } else if (!prefs.getBoolean("isratingshown", false)) {
            Dialog ratingDialog = new RatingDialog(this);
            // The window's current attributes are copied so that only width and height change when
            // they are set back after show().
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(ratingDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ratingDialog.show();
            ratingDialog.getWindow().setAttributes(layoutParams);
            // Dims what is behind the dialog by the 0.7 dim amount.
            ratingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ratingDialog.getWindow().setDimAmount(0.7f);
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Neither Back nor a touch outside closes the dialog, so it ends only through its own
            // buttons, and each of those records the answer.
            ratingDialog.setCancelable(false);
            ratingDialog.setCanceledOnTouchOutside(false);
            return false;
        } else {
            return true;
        }

    }

    /**
     * Back never calls super, so the activity does not finish by itself. Instead it shows the
     * rating dialog while the rating is unanswered, or else opens BackActivity and picks an
     * interstitial by waterfallType, the same way the player buttons do.
     */
    public void onBackPressed() {
        if (!prefs.getBoolean("isratingshown", false)) {
            Dialog ratingDialog = new RatingDialog(this);
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(ratingDialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            ratingDialog.show();
            ratingDialog.getWindow().setAttributes(layoutParams);
            ratingDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            ratingDialog.getWindow().setDimAmount(0.7f);
            ratingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            ratingDialog.setCancelable(false);
            ratingDialog.setCanceledOnTouchOutside(false);
        } else {
            switch (waterfallType) {
                case FAN_WATERFALL:
                    // FAN ad ready: a loading dialog that can't be cancelled stays up for
                    // AdPreferences.adDelay. The runnable then starts BackActivity, shows the ad
                    // and loads the next one.
                    if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                        loadingDialog = new LoadingDialog.Builder(this);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                // BackActivity is started just before the FAN ad is shown, not
                                // after it closes.
                                startActivity(new Intent(MainActivity.this, BackActivity.class));
                                fanInterstitialAd.show();
                                // The reload attaches a new listener. A later dismissal triggers
                                // another loadAd(), and a load error falls back to AdMob.
                                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig()
                                        .withAdListener(new InterstitialAdListener() {
                                            @Override
                                            public void onInterstitialDisplayed(Ad ad) {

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

                                            @Override
                                            public void onInterstitialDismissed(Ad ad) {

                                                fanInterstitialAd.loadAd();



                                            }

                                            @Override
                                            public void onError(Ad ad, AdError adError) {
                                                InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                            }
                                        }).build());
                        // The dialog is dismissed last, after the ad has been asked to show.
                        if (loadingDialog != null)loadingDialog.dismiss();
                            }
                        };
                        handler.postDelayed(runnable, AdPreferences.adDelay);
                    } else {
                        // FAN ad missing or not loaded: BackActivity opens at once, and any cached
                        // AdMob ad is shown.
                        startActivity(new Intent(this, BackActivity.class));
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(this);
                            // The callback is attached right after show(). Each outcome clears
                            // mInterstitialAd so the same ad is not shown twice.
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                    mInterstitialAd = null;

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    mInterstitialAd = null;
                                    // Only a dismissal loads the next AdMob ad. A show failure
                                    // leaves mInterstitialAd null until some other load succeeds.
                                    InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                }
                            });
                        }


                    }
                    break;
                case MEDIATION_NETWORK:
                    // IronSource ready: after AdPreferences.adDelay the runnable shows the ad and
                    // registers a listener in place of the one set in onCreate.
                    if (IronSource.isInterstitialReady()) {
                        loadingDialog = new LoadingDialog.Builder(this);
                        loadingDialog.setCancelable(false);
                        loadingDialog.show();
                        handler = new Handler();
                        runnable = new Runnable() {
                            @Override
                            public void run() {
                                IronSource.showInterstitial();
                                IronSource.setInterstitialListener(new InterstitialListener() {
                                    @Override
                                    public void onInterstitialAdReady() {

                                    }

                                    @Override
                                    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                                        // If loading the next IronSource ad fails, an AdMob load
                                        // is started instead.
                                        InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                    }

                                    @Override
                                    public void onInterstitialAdOpened() {

                                    }

                                    @Override
                                    public void onInterstitialAdClosed() {
                                        // Here BackActivity starts only when the ad closes or fails
                                        // to show, unlike the FAN and AdMob paths, which start it
                                        // before showing.
                                        startActivity(new Intent(MainActivity.this, BackActivity.class));
                                        // The next IronSource ad is requested right after the
                                        // close, so a later Back or tap can find one ready.
                                        IronSource.loadInterstitial();


                                    }

                                    @Override
                                    public void onInterstitialAdShowSucceeded() {

                                    }

                                    @Override
                                    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                                        startActivity(new Intent(MainActivity.this, BackActivity.class));
                                    }

                                    @Override
                                    public void onInterstitialAdClicked() {

                                    }
                                });
                                // The dialog closes as soon as the show is requested, not when the
                                // ad closes.
                                if (loadingDialog != null)loadingDialog.dismiss();
                            }
                        };
                        handler.postDelayed(runnable, AdPreferences.adDelay);
                    } else {
                        // Nothing ready on IronSource: the AdMob fallback only has an ad if an
                        // earlier IronSource load failed and the AdMob load that followed
                        // succeeded.
                        startActivity(new Intent(this, BackActivity.class));
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                    mInterstitialAd = null;

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    mInterstitialAd = null;
                                    InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);


                                }
                            });
                        }


                    }
                    break;
                case ADX_WATERFALL:
                    // ADX uses no delay and no loading dialog. BackActivity opens and any cached
                    // AdMob ad is shown right away.
                    startActivity(new Intent(this, BackActivity.class));
                    if (mInterstitialAd != null) {
                        mInterstitialAd.show(this);
                        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                mInterstitialAd = null;
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                mInterstitialAd = null;

                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {

                                mInterstitialAd = null;
                                InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                            }
                        });
                    }
                    break;
                default:
                    // Any other waterfall type shows no interstitial.
                    startActivity(new Intent(this, BackActivity.class));
                    break;

            }


        }
    }
    /**
     * Returns early while storage permission is missing (the check also requests it) and when
     * checkAndShowRating shows the rating dialog. Otherwise it builds an AllFLDRActivity intent
     * with MEDIA_TYPE "video" for vp or "audio" for ap. It then runs the same ad choice as
     * onBackPressed, with this intent in place of BackActivity.
     */
    public void videoplayer(final View view)
    {
        if (needsStoragePermission()) {
            return;
        }
        if (checkAndShowRating()) {
            // Final because the delayed runnables and launch tasks capture the intent and start it
            // later.
            final Intent intent = new Intent(this.getApplicationContext(), AllFLDRActivity.class);

            final int id = view.getId();
            // A view id other than ap or vp builds the intent but starts nothing.
            if (id != R.id.ap) {
                if (id == R.id.vp) {
                    intent.putExtra("MEDIA_TYPE", "video");
                    switch (waterfallType) {
                        case FAN_WATERFALL:
                            if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                                loadingDialog = new LoadingDialog.Builder(this);
                                loadingDialog.setCancelable(false);
                                loadingDialog.show();
                                handler = new Handler();
                                runnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The player screen is started just before the FAN ad is
                                        // shown.
                                        startActivity(intent);
                                        fanInterstitialAd.show();
                                        fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig()
                                                .withAdListener(new InterstitialAdListener() {
                                                    @Override
                                                    public void onInterstitialDisplayed(Ad ad) {

                                                    }

                                                    @Override
                                                    public void onInterstitialDismissed(Ad ad) {

                                                        // Each dismissal of a later FAN ad starts another
                                                        // load, so one can be ready for the next tap.
                                                        fanInterstitialAd.loadAd();



                                                    }

                                                    @Override
                                                    public void onError(Ad ad, AdError adError) {
                                                        InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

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
                                        if (loadingDialog != null)loadingDialog.dismiss();
                                    }
                                };
                                // postDelayed keeps the loading dialog up for
                                // AdPreferences.adDelay milliseconds before the runnable shows the
                                // ad.
                                handler.postDelayed(runnable, AdPreferences.adDelay);
                            } else {
                                // FAN ad not loaded: the player starts now, and any cached AdMob
                                // ad is shown.
                                startActivity(intent);
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(this);
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            mInterstitialAd = null;
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                            mInterstitialAd = null;

                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {

                                            mInterstitialAd = null;
                                            // Only a dismissal reloads AdMob; this refills
                                            // mInterstitialAd for the next tap.
                                            InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                        }
                                    });
                                }


                            }

                            break;
                        case MEDIATION_NETWORK:
                            if (IronSource.isInterstitialReady()) {
                                loadingDialog = new LoadingDialog.Builder(this);
                                loadingDialog.setCancelable(false);
                                loadingDialog.show();
                                handler = new Handler();
                                // The IronSource path uses VideoLaunchTask, whose
                                // VideoCloseListener starts the intent only after the ad closes;
                                // the FAN branch starts it before the ad shows.
                                runnable = new VideoLaunchTask(this, intent);
                                handler.postDelayed(runnable, AdPreferences.adDelay);
                            } else {
                                // IronSource not ready: the same immediate AdMob fallback as the
                                // other cases.
                                startActivity(intent);
                                if (mInterstitialAd != null) {
                                    mInterstitialAd.show(this);
                                    mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                        @Override
                                        public void onAdShowedFullScreenContent() {
                                            mInterstitialAd = null;
                                        }

                                        @Override
                                        public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                            mInterstitialAd = null;

                                        }

                                        @Override
                                        public void onAdDismissedFullScreenContent() {

                                            mInterstitialAd = null;
                                            InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                        }
                                    });
                                }

                            }
                            break;
                        case ADX_WATERFALL:
                            // ADX: the player starts at once, then any cached AdMob ad is shown.
                            startActivity(intent);
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(this);
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                        mInterstitialAd = null;

                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        mInterstitialAd = null;
                                        InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                    }
                                });
                            }
                            break;
                        default:
                            // Other waterfall types start the player without an interstitial.
                            startActivity(intent);
                            break;

                    }
                }

            } else {
                // The audio branch follows the video branch step by step; only the MEDIA_TYPE
                // extra and the IronSource task class differ.
                intent.putExtra("MEDIA_TYPE", "audio");
                switch (waterfallType) {
                    case FAN_WATERFALL:
                        if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                            loadingDialog = new LoadingDialog.Builder(this);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            handler = new Handler();
                            runnable = new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(intent);
                                    fanInterstitialAd.show();
                                    fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig()
                                            .withAdListener(new InterstitialAdListener() {
                                                @Override
                                                public void onInterstitialDisplayed(Ad ad) {

                                                }

                                                @Override
                                                public void onInterstitialDismissed(Ad ad) {

                                                    fanInterstitialAd.loadAd();



                                                }

                                                @Override
                                                public void onError(Ad ad, AdError adError) {
                                                    InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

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
                                    if (loadingDialog != null)loadingDialog.dismiss();
                                }
                            };
                            handler.postDelayed(runnable, AdPreferences.adDelay);
                        } else {
                            // FAN ad not loaded on the audio path: the player starts now, and any
                            // cached AdMob ad is shown.
                            startActivity(intent);
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(this);
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                        mInterstitialAd = null;

                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        mInterstitialAd = null;
                                        InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                    }
                                });
                            }


                        }

                        break;
                    case MEDIATION_NETWORK:
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog = new LoadingDialog.Builder(this);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            handler = new Handler();
                            // Same as the video path, but through AudioLaunchTask and
                            // AudioCloseListener.
                            runnable = new AudioLaunchTask(this, intent);
                            handler.postDelayed(runnable, AdPreferences.adDelay);
                        } else {
                            // IronSource not ready: the player starts at once, with the AdMob
                            // fallback.
                            startActivity(intent);
                            if (mInterstitialAd != null) {
                                mInterstitialAd.show(this);
                                mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        mInterstitialAd = null;
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                        mInterstitialAd = null;

                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {

                                        mInterstitialAd = null;
                                        InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                    }
                                });
                            }

                        }
                        break;
                    case ADX_WATERFALL:
                        // ADX: no delay; any cached AdMob ad is shown as the player starts.
                        startActivity(intent);
                        if (mInterstitialAd != null) {
                            mInterstitialAd.show(this);
                            mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdShowedFullScreenContent() {
                                    mInterstitialAd = null;
                                }

                                @Override
                                public void onAdFailedToShowFullScreenContent(@NonNull com.google.android.gms.ads.AdError adError) {

                                    mInterstitialAd = null;

                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {

                                    mInterstitialAd = null;
                                    InterstitialAd.load(MainActivity.this, AdPreferences.getInstance(MainActivity.this).getFullAdx(), new AdRequest.Builder().build(), interstitialLoadCallback);

                                }
                            });
                        }
                        break;
                    default:
                        // Other waterfall types start the audio player with no ad.
                        startActivity(intent);
                        break;

                }

            }
        }}

}
