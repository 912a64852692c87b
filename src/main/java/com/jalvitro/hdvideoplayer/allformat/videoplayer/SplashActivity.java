/*
 * Splash screen that sets up a fullscreen portrait window, starts IronSource for interstitials,
 * and fetches the ad configuration. It decrypts a URL from CipherClient and GETs a JSON array from
 * it with Volley. Each non-empty "value" in the array is decrypted into JSON, and its placement
 * IDs and waterfall choices are written into AdPreferences. The request finishes after onCreate
 * returns, so those preferences change later. The adaptive banner height is stored at once.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class SplashActivity extends AppCompatActivity {
    /**
     * Points to the most recently created splash instance.
     */
    public static Activity currentActivity;
    private String requestUrl;

    private AdSize computeBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // The ad width is in dp. For example, 1080 px at density 2.75 gives 392.
        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void updateBannerHeight() {
        AdSize adSize = computeBannerSize();
        int heightInPixels = adSize.getHeightInPixels(this);
        // Stores the banner height in pixels in AdPreferences.
        AdPreferences.getInstance(this).setBannerHeight(heightInPixels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features and flags are set before super.onCreate and setContentView, because
        // features must be requested before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        currentActivity = this;
        // The advertising ID becomes the IronSource user ID, and init registers only the
        // interstitial ad unit.
        String advertisingId = IronSource.getAdvertiserId(this);
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(advertisingId);
        IronSource.init(this, getResources().getString(R.string.is_app_key),IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);

        try {
            // If decrypting the URL or queueing the request throws, the catch below skips the
            // fetch, but the banner height is still updated.
            requestUrl = CryptoUtils.decrypt(CipherClient.adtype());
            Volley.newRequestQueue(this).add(new JsonArrayRequest(Request.Method.GET, requestUrl, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        // Every entry is applied in order, so a later non-empty entry overwrites
                        // the placements and types set by an earlier one.
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject adData = response.getJSONObject(i);

                            // Entries with an empty "value" are skipped. A missing key makes
                            // getString throw, and the catch then abandons the remaining entries.
                            if (!adData.getString("value").equals("")) {
                                JSONObject decodedData = new JSONObject(CryptoUtils.decrypt(adData.getString("value")));

                                // Each group is looked up by a key name that CipherClient
                                // supplies, and each placement inside it is looked up the same
                                // way.
                                JSONObject fanPlacements = decodedData.getJSONObject(CipherClient.fantypead());
                                AdPreferences.getInstance(SplashActivity.this).setFullFan(fanPlacements.getString(CipherClient.full_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setBannerFan(fanPlacements.getString(CipherClient.banner_placement()));

                                JSONObject adxPlacements = decodedData.getJSONObject(CipherClient.adxtypead());
                                AdPreferences.getInstance(SplashActivity.this).setFullAdx(adxPlacements.getString(CipherClient.full_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setBannerAdx(adxPlacements.getString(CipherClient.banner_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setNativeAdx(adxPlacements.getString(CipherClient.native_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setAdxAop(adxPlacements.getString(CipherClient.appopen_placement()));

                                JSONArray adTypes = decodedData.getJSONArray(CipherClient.whichadtype());
                                // Index 0 picks the interstitial waterfall and index 1 picks the
                                // banner one: 0 is FAN, 1 is ADX and 2 is MEDIATION_NETWORK. For
                                // example, [2,1] gives MEDIATION_NETWORK for interstitials and
                                // ADX_WATERFALL for banners. Any other number leaves the stored
                                // type as it was.
                                int fullAdType = adTypes.getInt(0);

                                switch (fullAdType) {
                                    case 0:
                                        AdPreferences.getInstance(SplashActivity.this).setFullType(AdPreferences.WaterfallType.FAN_WATERFALL);
                                        break;
                                    case 1:
                                        AdPreferences.getInstance(SplashActivity.this).setFullType(AdPreferences.WaterfallType.ADX_WATERFALL);
                                        break;
                                    case 2:
                                        AdPreferences.getInstance(SplashActivity.this).setFullType(AdPreferences.WaterfallType.MEDIATION_NETWORK);
                                        break;
                                }

                                int bannerAdType = adTypes.getInt(1);

                                switch (bannerAdType) {
                                    case 0:
                                        AdPreferences.getInstance(SplashActivity.this).setBannerType(AdPreferences.WaterfallType.FAN_WATERFALL);
                                        break;
                                    case 1:
                                        AdPreferences.getInstance(SplashActivity.this).setBannerType(AdPreferences.WaterfallType.ADX_WATERFALL);
                                        break;
                                    case 2:
                                        AdPreferences.getInstance(SplashActivity.this).setBannerType(AdPreferences.WaterfallType.MEDIATION_NETWORK);
                                        break;
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Values already written before the failure stay in AdPreferences.
                        e.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("key", CipherClient.keypara());
                    return params;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs at once and does not wait for the network request.
        updateBannerHeight();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // IronSource is told about each pause and resume of this activity.
        IronSource.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
