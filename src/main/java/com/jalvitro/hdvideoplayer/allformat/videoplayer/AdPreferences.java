/*
 * Stores the ad unit ids, the waterfall choice for banner and full-screen ads, and a banner height
 * in the app's private preferences. When nothing has been saved, the getters fall back to string
 * resources. Keys for everything except the height come from CipherClient calls, so a getter and
 * its setter must use the same call for a value to read back. Each setter writes with apply(),
 * which updates the in-memory preferences at once and the file in the background. The two public
 * statics are shared and mutable; other classes use emptyString as the default for unset text.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import android.content.Context;
import android.content.SharedPreferences;

import net.idik.lib.cipher.so.CipherClient;

public class AdPreferences {
    private Context context;

    public static String emptyString = "";
    public static long adDelay = 1250;

    public enum WaterfallType {
        FAN_WATERFALL, MEDIATION_NETWORK, ADX_WATERFALL;
    }

    private SharedPreferences prefs;

    public AdPreferences(Context context) {
        // The file is named after the package and opened with mode 0, the private mode. Every
        // instance built from the same package reads and writes the same data, so a value set
        // through one instance is seen by any other.
        this.prefs = context.getSharedPreferences(context.getPackageName(), 0);
        this.context = context;
    }

    /**
     * Returns a new object on each call; shared state lives in the preferences file, not in the
     * object.
     */
    public static AdPreferences getInstance(Context context) {
        return new AdPreferences(context);
    }

    public String getBannerAdx() {
        // An id saved through setBannerAdx is returned once it exists; until then the R.string.bi
        // resource is returned.
        return this.prefs.getString(CipherClient.banner_adx(), this.context.getResources().getString(R.string.bi));
    }

    public String getFullAdx() {
        return this.prefs.getString(CipherClient.full_adx(), this.context.getResources().getString(R.string.ii));
    }

    public String getNativeAdx() {
        return this.prefs.getString(CipherClient.native_adx(), this.context.getResources().getString(R.string.ni));
    }

    public String getAdxAop() {
        return this.prefs.getString(CipherClient.adx_aop(), this.context.getResources().getString(R.string.api));
    }

    public WaterfallType getBannerType() {
        // Stored ints map 0 to FAN_WATERFALL, 1 to ADX_WATERFALL and 2 to MEDIATION_NETWORK. A
        // missing key defaults to 1, and any other value, e.g. 7, also gives ADX_WATERFALL.
        int value = this.prefs.getInt(CipherClient.bannertype(), 1);
        if (value == 0) {
            return WaterfallType.FAN_WATERFALL;
        }
        if (value == 1) {
            return WaterfallType.ADX_WATERFALL;
        }
        if (value == 2) {
            return WaterfallType.MEDIATION_NETWORK;
        }
        return WaterfallType.ADX_WATERFALL;
    }

    public String getBannerFan() {
        return this.prefs.getString(CipherClient.banner_fan(), this.context.getResources().getString(R.string.fanbanid));
    }

    public String getFullFan() {
        return this.prefs.getString(CipherClient.full_fan(), this.context.getResources().getString(R.string.fanintid));
    }

    public WaterfallType getFullType() {
        // Uses the same mapping as getBannerType under the full-screen key: a stored 2 gives
        // MEDIATION_NETWORK, and nothing stored gives ADX_WATERFALL.
        int value = this.prefs.getInt(CipherClient.fulltype(), 1);
        if (value == 0) {
            return WaterfallType.FAN_WATERFALL;
        }
        if (value == 1) {
            return WaterfallType.ADX_WATERFALL;
        }
        if (value == 2) {
            return WaterfallType.MEDIATION_NETWORK;
        }
        return WaterfallType.ADX_WATERFALL;
    }

    public int getBannerHeight() {
        // Uses a plain literal key, unlike the other values; 0 means no height has been saved.
        return this.prefs.getInt("height_banner", 0);
    }

    public void setBannerHeight(int height) {
        this.prefs.edit().putInt("height_banner", height).apply();
    }

    public void setBannerAdx(String id) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(CipherClient.banner_adx(), id).apply();
    }

    public void setFullAdx(String id) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(CipherClient.full_adx(), id).apply();
    }

    public void setNativeAdx(String id) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(CipherClient.native_adx(), id).apply();
    }

    public void setAdxAop(String id) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(CipherClient.adx_aop(), id).apply();
    }

    public void setBannerType(WaterfallType type) {
        // Writes the inverse of getBannerType's mapping, so a type saved here reads back
        // unchanged.
        switch (type) {
            case FAN_WATERFALL:
                this.prefs.edit().putInt(CipherClient.bannertype(), 0).apply();
                return;
            case ADX_WATERFALL:
                this.prefs.edit().putInt(CipherClient.bannertype(), 1).apply();
                return;
            case MEDIATION_NETWORK:
                this.prefs.edit().putInt(CipherClient.bannertype(), 2).apply();
                return;
            default:
                this.prefs.edit().putInt(CipherClient.bannertype(), 1).apply();
                return;
        }
    }

    public void setBannerFan(String id) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(CipherClient.banner_fan(), id).apply();
    }


    public void setFullFan(String id) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putString(CipherClient.full_fan(), id).apply();
    }

    public void setFullType(WaterfallType type) {
        switch (type) {
            case FAN_WATERFALL:
                this.prefs.edit().putInt(CipherClient.fulltype(), 0).apply();
                return;
            case ADX_WATERFALL:
                this.prefs.edit().putInt(CipherClient.fulltype(), 1).apply();
                return;
            case MEDIATION_NETWORK:
                this.prefs.edit().putInt(CipherClient.fulltype(), 2).apply();
                return;
            default:
                this.prefs.edit().putInt(CipherClient.fulltype(), 1).apply();
                return;
        }
    }


}
