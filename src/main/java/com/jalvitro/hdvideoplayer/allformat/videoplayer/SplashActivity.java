package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdSize;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;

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
    public static Activity currentActivity;
    private String requestUrl;

    private AdSize computeBannerSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void updateBannerHeight() {
        AdSize adSize = computeBannerSize();
        int heightInPixels = adSize.getHeightInPixels(this);
        AdPreferences.getInstance(this).setBannerHeight(heightInPixels);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setRequestedOrientation(1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        currentActivity = this;
        String advertisingId = IronSource.getAdvertiserId(this);
        IronSource.setMetaData("Facebook_IS_CacheFlag", "IMAGE");
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(advertisingId);
        IronSource.init(this, getResources().getString(R.string.is_app_key),IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.getAdvertiserId(this);
        IronSource.shouldTrackNetworkState(this, true);

        try {
            requestUrl = CryptoUtils.decrypt(CipherClient.adtype());
            Volley.newRequestQueue(this).add(new JsonArrayRequest(0, requestUrl, null, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {
                    try {
                        for (int i = 0; i < response.length(); i++) {
                            JSONObject ad_data = response.getJSONObject(i);

                            if (!ad_data.getString("value").equals("")) {
                                JSONObject decodedData = new JSONObject(CryptoUtils.decrypt(ad_data.getString("value")));

                                JSONObject jsonObject = decodedData.getJSONObject(CipherClient.fantypead());
                                AdPreferences.getInstance(SplashActivity.this).setFullFan(jsonObject.getString(CipherClient.full_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setBannerFan(jsonObject.getString(CipherClient.banner_placement()));

                                JSONObject jsonObject1 = decodedData.getJSONObject(CipherClient.adxtypead());
                                AdPreferences.getInstance(SplashActivity.this).setFullAdx(jsonObject1.getString(CipherClient.full_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setBannerAdx(jsonObject1.getString(CipherClient.banner_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setNativeAdx(jsonObject1.getString(CipherClient.native_placement()));
                                AdPreferences.getInstance(SplashActivity.this).setAdxAop(jsonObject1.getString(CipherClient.appopen_placement()));

                                JSONArray jsonArray = decodedData.getJSONArray(CipherClient.whichadtype());
                                int fullAdType = jsonArray.getInt(0);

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

                                int bannerAdType = jsonArray.getInt(1);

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
        updateBannerHeight();
    }


    @Override
    protected void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
