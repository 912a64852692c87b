/*
 * Shows an in-between screen that preloads a full-screen interstitial from the network chosen by
 * the AdPreferences waterfall type, loads a native banner, and fills a grid of promoted apps from
 * a JSON list. The Continue button is the only way forward: each branch opens MainActivity,
 * finishes StartActivity.currentActivity and this activity, and shows whichever interstitial is
 * ready, falling back to the Google one. Facebook and IronSource load failures start a Google
 * interstitial load through the shared loadCallback, which writes into interstitialAd. The app
 * list is cached in encrypted form under "avxdt": the first run fetches and parses it, and later
 * runs parse the cache at once and refresh it in the background. onPause and onDestroy cancel any
 * delayed ad show and dismiss the loading dialog.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IronSource's InterstitialListener so it can register itself during the
 * MEDIATION_NETWORK preload; of those callbacks only the load-failure one does any work.
 */
public class ContinueActivity extends AppCompatActivity implements InterstitialListener {

    /**
     * Google interstitial, set by loadCallback.onAdLoaded and cleared on load failure or by any
     * full-screen callback; every branch of the click handler checks it for null before showing
     * it.
     */
    private InterstitialAd interstitialAd;
    /**
     * One callback shared by every InterstitialAd.load call in the class, including the fallbacks
     * after Facebook and IronSource errors, so all of those loads write into the same
     * interstitialAd field.
     */
    private InterstitialAdLoadCallback loadCallback;

    private TextView trendingLabel;
    private GridView appGrid;
    /**
     * Promoted apps with this package filtered out; the grid's click listener reads it by
     * position, so it must stay the same list that was handed to the adapter.
     */
    private List<AppInfo> apps;
    private String appListUrl;

    /**
     * Facebook interstitial, created only for FAN_WATERFALL and null for every other type, which
     * the click handler checks.
     */
    private com.facebook.ads.InterstitialAd fanInterstitialAd;

    /**
     * The dialog, handler and runnable together hold the delayed ad show scheduled by the click
     * handler, kept in fields so onPause and onDestroy can cancel it.
     */
    private LoadingDialog.Builder loadingDialog;
    private Handler handler;
    private Runnable pendingRunnable;
    /**
     * Read once in onCreate and used by both the preload switch and the click switch, so the ad
     * that was preloaded is the one its branch later tries to show.
     */
    private AdPreferences.WaterfallType adType;
    /**
     * Opened with the package name in MODE_PRIVATE; the editor is reused by the network response
     * listeners to store the encrypted app list.
     */
    SharedPreferences prefs = null;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue);
        prefs = getSharedPreferences(
                getPackageName(), Context.MODE_PRIVATE);
        editor = prefs.edit();

        trendingLabel = (TextView)findViewById(R.id.trendingapps);
        appGrid = (GridView)findViewById(R.id.recyclerapps);


        // Set before the button is wired and before the preload switch below; the click handler
        // reads this field when tapped, so it sees this same value.
        adType = AdPreferences.getInstance(this).getFullType();

        findViewById(R.id.continue_button).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Every branch ends with MainActivity started and both
                // StartActivity.currentActivity and this activity finished; they differ only in
                // which interstitial is shown and whether there is a wait first.
                switch (adType) {

                    case ADX_WATERFALL:
                        // ADX path: navigation is requested first, then the preloaded Google
                        // interstitial, if one has loaded, is shown; if nothing has loaded the
                        // user simply moves on without an ad.
                        startActivity(new Intent(ContinueActivity.this, MainActivity.class));
                        if (StartActivity.currentActivity != null) {
                            StartActivity.currentActivity.finish();
                        }
                        ContinueActivity.this.finish();
                        if (interstitialAd != null) {
                            interstitialAd.show(ContinueActivity.this);
                            // Any of the three callbacks drops the reference, so a given ad
                            // instance is shown at most once.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    interstitialAd = null;
                                }

                                @Override
                                public void onAdShowedFullScreenContent() {
                                    interstitialAd = null;
                                }
                            });
                        }
                        break;

                    case FAN_WATERFALL:
                        // The Facebook ad is used only once its load has completed; otherwise the
                        // else branch runs and uses the Google ad that onError may have loaded as
                        // a fallback.
                        if (fanInterstitialAd != null && fanInterstitialAd.isAdLoaded()) {
                            // A non-cancelable dialog covers the wait of AdPreferences.adDelay
                            // milliseconds before navigation and the ad, and keeps the button from
                            // being tapped again.
                            loadingDialog = new LoadingDialog.Builder(ContinueActivity.this);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            // If the user leaves during the wait, onPause removes this runnable,
                            // so neither the navigation nor the ad happens and Continue must be
                            // tapped again.
                            handler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    startActivity(new Intent(ContinueActivity.this, MainActivity.class));
                                    if (StartActivity.currentActivity != null) {
                                        StartActivity.currentActivity.finish();
                                    }
                                    ContinueActivity.this.finish();

                                    fanInterstitialAd.show();
                                    // The dialog is dismissed only after the show call, so it
                                    // stays up for the whole delay.
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            };
                            handler.postDelayed(pendingRunnable, AdPreferences.adDelay);
                        } else {
                            startActivity(new Intent(ContinueActivity.this, MainActivity.class));
                            if (StartActivity.currentActivity != null) {
                                StartActivity.currentActivity.finish();
                            }
                            ContinueActivity.this.finish();
                            if (interstitialAd != null) {
                                interstitialAd.show(ContinueActivity.this);
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        interstitialAd = null;
                                    }
                                });
                            }
                        }
                        break;

                    // IronSource path: after the same delay the mediated interstitial is shown,
                    // and navigation waits until IronSource reports the ad closed.
                    case MEDIATION_NETWORK:
                        if (IronSource.isInterstitialReady()) {
                            loadingDialog = new LoadingDialog.Builder(ContinueActivity.this);
                            loadingDialog.setCancelable(false);
                            loadingDialog.show();
                            handler = new Handler();
                            pendingRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    IronSource.showInterstitial();
                                    // Replaces the activity-level listener set during preload with
                                    // one whose close callback performs the navigation, so the
                                    // user stays on this screen while the ad is up.
                                    IronSource.setInterstitialListener(new InterstitialListener() {
                                        @Override
                                        public void onInterstitialAdReady() {
                                        }

                                        @Override
                                        public void onInterstitialAdLoadFailed(IronSourceError error) {
                                            // Same fallback as the activity-level listener: a
                                            // Google interstitial is requested with the shared
                                            // callback.
                                            InterstitialAd.load(
                                                    ContinueActivity.this,
                                                    AdPreferences.getInstance(ContinueActivity.this).getFullAdx(),
                                                    new AdRequest.Builder().build(),
                                                    loadCallback);
                                        }

                                        @Override
                                        public void onInterstitialAdOpened() {
                                        }

                                        @Override
                                        public void onInterstitialAdClosed() {
                                            // The only place this branch navigates.
                                            startActivity(new Intent(ContinueActivity.this, MainActivity.class));
                                            if (StartActivity.currentActivity != null) {
                                                StartActivity.currentActivity.finish();
                                            }
                                            ContinueActivity.this.finish();
                                        }

                                        @Override
                                        public void onInterstitialAdShowSucceeded() {
                                        }

                                        @Override
                                        public void onInterstitialAdShowFailed(IronSourceError error) {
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
                        } else {
                            // IronSource not ready: navigate at once and use the Google
                            // interstitial that onInterstitialAdLoadFailed may have loaded.
                            startActivity(new Intent(ContinueActivity.this, MainActivity.class));
                            if (StartActivity.currentActivity != null) {
                                StartActivity.currentActivity.finish();
                            }
                            ContinueActivity.this.finish();
                            if (interstitialAd != null) {
                                interstitialAd.show(ContinueActivity.this);
                                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        interstitialAd = null;
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        interstitialAd = null;
                                    }
                                });
                            }
                        }
                        break;

                    default:
                        // Any other waterfall type shows no ad and only navigates.
                        startActivity(new Intent(ContinueActivity.this, MainActivity.class));
                        if (StartActivity.currentActivity != null) {
                            StartActivity.currentActivity.finish();
                        }
                        ContinueActivity.this.finish();
                        break;
                }
            }
        });

        // Assigned before any load call below, so each load receives a non-null callback; the
        // click handler only uses it later, from the IronSource fallback.
        loadCallback =
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        // The parameter shadows the field, so the field is written through
                        // ContinueActivity.this.
                        ContinueActivity.this.interstitialAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Here the name refers to the field, since this method has no parameter of
                        // that name; clearing it makes the click handler skip the show.
                        interstitialAd = null;
                    }
                };
        // Preloads for the selected type so a matching ad may be ready by the time Continue is
        // tapped.
        switch (adType) {

            case ADX_WATERFALL:
                InterstitialAd.load(
                        ContinueActivity.this,
                        AdPreferences.getInstance(this).getFullAdx(),
                        new AdRequest.Builder().build(),
                        loadCallback);
                break;

            case FAN_WATERFALL:
                // The placement ID comes from AdPreferences.getFullFan().
                fanInterstitialAd = new com.facebook.ads.InterstitialAd(this, AdPreferences.getInstance(this).getFullFan());

                InterstitialAdListener fanListener = new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                    }

                    @Override
                    public void onError(Ad ad, com.facebook.ads.AdError adError) {
                        // Facebook error: request a Google interstitial so the else branch of the
                        // FAN_WATERFALL click has something to show.
                        InterstitialAd.load(
                                ContinueActivity.this,
                                AdPreferences.getInstance(ContinueActivity.this).getFullAdx(),
                                new AdRequest.Builder().build(),
                                loadCallback);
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
                };
                // The listener is attached through the load config; of its callbacks only onError
                // acts.
                fanInterstitialAd.loadAd(fanInterstitialAd.buildLoadAdConfig().withAdListener(fanListener).build());
                break;

            case MEDIATION_NETWORK:
                // This activity's own IronSource callbacks handle the outcome; only a load failure
                // acts, by loading a Google interstitial.
                IronSource.loadInterstitial();
                IronSource.setInterstitialListener(this);
                break;

            default:
                break;
        }

        // Banner goes into the admobNativeBanner container; the app list is loaded last.
        NativeAdLoader.loadNativeBanner(ContinueActivity.this,(LinearLayout)findViewById(R.id.admobNativeBanner));
        loadApps();
    }

    private void loadApps() {
        // Two modes keyed on the "avxdt" sentinel. On a first launch nothing is stored, getString
        // returns "default", and the list is fetched, cached and shown. Once a value is stored,
        // the cached copy is decrypted and shown at once and a fresh copy is fetched only to
        // update the cache, so a changed list appears on the next visit.
        if(prefs.getString("avxdt", "default").equals("default"))
        {

            try {
                // The request URL is obtained by decrypting the value returned by
                // CipherClient.iadajd().
                appListUrl= CryptoUtils.decrypt(CipherClient.iadajd());
            } catch (Exception e) {
                e.printStackTrace();
            }

            StringRequest appListRequest = new StringRequest(StringRequest.Method.GET, appListUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                // The raw response is encrypted and cached before parsing, so
                                // after any successful response the sentinel is replaced and later
                                // launches take the cache branch.
                                editor.putString("avxdt", CryptoUtils.encrypt(response));
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Expects a top-level object with an "app" array whose entries
                                // each have id, title, bundle and thumb; a missing key throws
                                // JSONException, which abandons the whole list, and the grid is
                                // not made visible by this call.
                                JSONArray array = new JSONObject(response).getJSONArray("app");
                                //create app objects from json
                                apps = new ArrayList<AppInfo>();
                                for (int i = 0; i < array.length(); i++) {
                                    JSONObject obj = array.getJSONObject(i);
                                    // Entries whose bundle equals this app's package name are
                                    // skipped, so the app never promotes itself.
                                    if (!obj.getString("bundle").equals(getPackageName())) {
                                        AppInfo app = new AppInfo(obj.getInt("id"),
                                                obj.getString("title"), obj.getString("bundle"), obj.getString("thumb"));
                                        apps.add(app);
                                    }
                                }

                                //display trending apps
                                if (apps.size() > 0) {
                                    // Reached only when at least one app remains after filtering;
                                    // with an empty array, or only this app's own entry, the label
                                    // and grid keep their layout visibility.
                                    trendingLabel.setVisibility(View.VISIBLE);
                                    appGrid.setVisibility(View.VISIBLE);

                                    //set the adapter
                                    appGrid.setAdapter(new AppAdapter(ContinueActivity.this, apps));

                                    //launch play store listener
                                    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view,
                                                                int position, long id) {

                                            // The URI is a string resource prefix plus the bundle
                                            // id: R.string.mar is tried first and R.string.ply is
                                            // used when no activity can handle the first.
                                            try {
                                                // Start download using play store application for this app
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(ContinueActivity.this.getResources().getString(R.string.mar)
                                                                + apps.get(position).getBundle())));
                                            } catch (ActivityNotFoundException anfe) {
                                                // if play store application is not installed in user's device than use default browser
                                                startActivity(new Intent(
                                                        Intent.ACTION_VIEW,
                                                        Uri.parse(ContinueActivity.this.getResources().getString(R.string.ply)
                                                                + apps.get(position).getBundle())));
                                            }
                                        }
                                    });
                                }

                            } catch (JSONException jsone) {
                                jsone.printStackTrace();
                            }
                        }

                    }, new Response.ErrorListener() {

                // Network errors are ignored, so nothing is shown and the sentinel stays, which
                // means the next launch tries the network again.
                @Override
                public void onErrorResponse(VolleyError error) {

                }

            });

            // A new Volley request queue is created for each call.
            Volley.newRequestQueue(ContinueActivity.this).add(appListRequest);
        }
        else {


            String cachedList="";
            try {
                // Decryption failures are only logged; the parse below then fails and no list is
                // shown.
                cachedList = CryptoUtils.decrypt(prefs.getString("avxdt", "default"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Same parsing and filtering as the network branch, but run synchronously in
                // onCreate, so the grid appears without waiting for the network.
                JSONArray array = new JSONObject(cachedList).getJSONArray("app");
                //create app objects from json
                apps = new ArrayList<AppInfo>();
                for(int i=0; i<array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);
                    if(!obj.getString("bundle").equals(getPackageName()))
                    {
                        AppInfo app = new AppInfo(obj.getInt("id"),
                                obj.getString("title"), obj.getString("bundle"), obj.getString("thumb"));
                        apps.add(app);
                    }
                }

                //display trending apps
                if(apps.size()>0) {
                    trendingLabel.setVisibility(View.VISIBLE);
                    appGrid.setVisibility(View.VISIBLE);

                    //set the adapter
                    appGrid.setAdapter(new AppAdapter(ContinueActivity.this, apps));

                    //launch play store listener
                    appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view,
                                                int position, long id) {

                            try {
                                // Start download using play store application for this app
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(ContinueActivity.this.getResources().getString(R.string.mar)
                                                + apps.get(position).getBundle())));
                            }
                            catch (ActivityNotFoundException anfe) {
                                // if play store application is not installed in user's device than use default browser
                                startActivity(new Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse(ContinueActivity.this.getResources().getString(R.string.ply)
                                                + apps.get(position).getBundle())));
                            }
                        }
                    });
                }

            } catch (JSONException jsone) {
                jsone.printStackTrace();
            }

            // Background refresh: this response only re-encrypts the body into "avxdt" and does
            // not touch the grid, so the shown list updates the next time loadApps runs.
            try {
                appListUrl= CryptoUtils.decrypt(CipherClient.iadajd());
            } catch (Exception e) {
                e.printStackTrace();
            }
            StringRequest appListRequest = new StringRequest(StringRequest.Method.GET, appListUrl,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            try {
                                editor.putString("avxdt", CryptoUtils.encrypt(response));
                                editor.commit();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {

                }

            });
            Volley.newRequestQueue(ContinueActivity.this).add(appListRequest);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a pending delayed show so the runnable cannot start MainActivity or show an ad
        // after this activity is destroyed.
        if (handler != null && pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
        if (loadingDialog != null) {
            // The loading dialog is dismissed along with it.
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError error) {
        InterstitialAd.load(
                ContinueActivity.this,
                AdPreferences.getInstance(ContinueActivity.this).getFullAdx(),
                new AdRequest.Builder().build(),
                loadCallback);
    }

    @Override
    public void onInterstitialAdReady() {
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
    public void onInterstitialAdShowFailed(IronSourceError error) {
    }

    @Override
    public void onInterstitialAdClicked() {
    }

    @Override
    public void onPause() {
        super.onPause();
        // Forwards the pause to IronSource, then cancels the delayed show and dismisses the
        // dialog, so backgrounding during the adDelay wait abandons the pending navigation.
        IronSource.onPause(this);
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
        // Forwards the resume to IronSource; nothing is rescheduled here, so a show cancelled by
        // onPause is not resumed.
        IronSource.onResume(this);
    }

    //app adapter
    public class AppAdapter extends BaseAdapter {
        /**
         * Holds the list by reference, the same instance as apps, so the count and rows follow
         * that list.
         */
        private List<AppInfo> appList;
        //create an inflator
        private LayoutInflater appInf;


        //constructor
        public AppAdapter(Context c, List<AppInfo> theApps){
            //reference to all app ojects
            appList=theApps;
            //reference to inflater
            appInf = LayoutInflater.from(c);

        }

        @Override
        public int getCount () {
            // One grid cell per promoted app.
            return appList.size();
        }

        @Override
        public Object getItem ( int arg0){
            // Returns no item; the click listener reads apps by position instead.
            return null;
        }

        @Override
        public long getItemId (int arg0){
            // Every row reports id 0.
            return 0;
        }

        //get view for each app
        @Override
        public View getView (int position, View convertView, ViewGroup parent) {

            // inflate the layout
            View appItem = appInf.inflate(R.layout.app_layout, null);
            // Rows are built from app_layout, using its thumb_app image and singleapname title
            // views.
            ImageView appImage = (ImageView) appItem.findViewById(R.id.thumb_app);
            TextView appName =(TextView) appItem.findViewById(R.id.singleapname);
            appName.setText(appList.get(position).getTitle());
            // The selected state lets a marquee-style title scroll; it only has an effect if the
            // layout enables marquee.
            appName.setSelected(true);
            //load app thumb
            RequestCreator requestCreator = Picasso.get().load(appList.get(position).getThumb());
            // The ph drawable is shown while Picasso loads the thumb URL, and into() binds the
            // result to the ImageView asynchronously.
            requestCreator.placeholder(R.drawable.ph);
            requestCreator.into(appImage);
            return appItem;
        }}}
