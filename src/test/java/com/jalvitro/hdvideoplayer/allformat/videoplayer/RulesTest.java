/*
 * Tests two pure rules: how AdPreferences stores each WaterfallType as an int code under keys from
 * CipherClient, and how FormatUtils formats durations and sizes. The first test checks the
 * ADX_WATERFALL default, writes each type and reads back both the raw int and the type through a
 * fresh getInstance, then writes a code out of range. The second checks worked values for both
 * formatters.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalvitro.hdvideoplayer.allformat.videoplayer.AdPreferences.WaterfallType;

import net.idik.lib.cipher.so.CipherClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void adTypesAreStoredAsCodesAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), 0);
        AdPreferences ads = AdPreferences.getInstance(context);
        // Before anything is stored, both types read as ADX_WATERFALL.
        assertEquals(WaterfallType.ADX_WATERFALL, ads.getFullType());
        assertEquals(WaterfallType.ADX_WATERFALL, ads.getBannerType());
        // An entry's index in this array is the int code it is stored as: 0, 1 and 2.
        WaterfallType[] byCode = {WaterfallType.FAN_WATERFALL, WaterfallType.ADX_WATERFALL, WaterfallType.MEDIATION_NETWORK};
        for (int code = 0; code < byCode.length; code++) {
            ads.setFullType(byCode[code]);
            ads.setBannerType(byCode[code]);
            // The raw int under each key must match the index, with -1 meaning nothing was stored.
            assertEquals(code, prefs.getInt(CipherClient.fulltype(), -1));
            assertEquals(code, prefs.getInt(CipherClient.bannertype(), -1));
            // A fresh getInstance must read the same type back from the stored code.
            assertEquals(byCode[code], AdPreferences.getInstance(context).getFullType());
            assertEquals(byCode[code], AdPreferences.getInstance(context).getBannerType());
        }
        // Code 7 matches no type, and reading it falls back to ADX_WATERFALL.
        prefs.edit().putInt(CipherClient.fulltype(), 7).putInt(CipherClient.bannertype(), 7).commit();
        assertEquals(WaterfallType.ADX_WATERFALL, ads.getFullType());
        assertEquals(WaterfallType.ADX_WATERFALL, ads.getBannerType());
    }

    @Test
    public void durationsAndSizesAreFormatted() {
        // 3725000 ms is 1 h 2 min 5 s, so "01:02:05"; below an hour, 65000 ms has no hour part,
        // "01:05".
        assertEquals("01:02:05", FormatUtils.formatDuration(3725000));
        assertEquals("01:05", FormatUtils.formatDuration(65000));
        assertEquals("0", FormatUtils.formatFileSize(0));
        assertEquals("500 B", FormatUtils.formatFileSize(500));
        // Sizes step by 1024: 1536 / 1024 gives "1.5 KB", and zero is just "0" with no unit.
        assertEquals("1.5 KB", FormatUtils.formatFileSize(1536));
        assertEquals("5 MB", FormatUtils.formatFileSize(5 * 1024 * 1024));
    }
}
