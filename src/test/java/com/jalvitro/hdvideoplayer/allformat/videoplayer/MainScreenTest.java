/*
 * Tests MainActivity's storage permission handling, its buttons, menu and back behaviour, and its
 * banner slot. launch builds the activity and idles the main looper so posted work has run before
 * the asserts. With storage denied, the screen requests it with code 1, then shows a dialog
 * leading to the app settings and ignores the Video button. With storage granted, tap clicks a
 * button and checks that any started activity is AllFLDRActivity, while RatingDialog and
 * BackActivity appear in turn on the Audio button and back presses.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        TestSupport.resetAds();
    }

    /**
     * Idling the main looper lets work posted during setup, such as the permission request and
     * ads, finish first.
     */
    private MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void deniedStorageOffersTheAppSettings() {
        // Denied before launch, so the request is made during setup.
        shadowOf(app).denyPermissions(STORAGE);
        MainActivity activity = launch();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Code 1 is the one the result is fed back with below.
        assertEquals(1, request.requestCode);
        assertEquals(STORAGE, request.requestedPermissions[0]);
        // Drains the started system prompt so the next getNextStartedActivity returns only what
        // the dialog starts.
        shadowOf(activity).getNextStartedActivity(); // the system prompt

        activity.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(TestSupport.texts(dialog.getWindow().getDecorView()).contains("Need Storage Permission"));
        // The positive button leads to the app's details settings, with data "package:" plus the
        // package name.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // With storage still denied, the Video button starts nothing.
        activity.findViewById(R.id.vp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void buttonsMenuAndBackLeadOn() {
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = launch();
        // The first Video tap starts the folder list with MEDIA_TYPE "video"; the Audio tap right
        // after starts nothing and shows a RatingDialog instead.
        assertEquals("video", tap(activity, R.id.vp).getStringExtra("MEDIA_TYPE"));
        assertNull(tap(activity, R.id.ap));
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof MainActivity.RatingDialog && rating.isShowing());

        // Back while unrated shows a new RatingDialog rather than leaving.
        activity.onBackPressed();
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue(again != rating && again instanceof MainActivity.RatingDialog && again.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After the no button, the Audio tap starts the folder list with MEDIA_TYPE "audio".
        again.findViewById(R.id.nobutton).performClick();
        assertEquals("audio", tap(activity, R.id.ap).getStringExtra("MEDIA_TYPE"));

        // The toolbar is found through appcompat's action_bar id in the window's decor view.
        Toolbar bar = activity.getWindow().getDecorView().findViewById(androidx.appcompat.R.id.action_bar);
        assertTrue(bar.getMenu().performIdentifierAction(R.id.menu_item_pp, 0));
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.intent.action.WEB_SEARCH", search.getAction());
        // The privacy-policy item starts a web search intent with the policy address as its
        // "query" extra.
        assertEquals("http://apps.example/privacy-policy.html", search.getStringExtra("query"));

        // Once the dialog has been answered, back starts BackActivity.
        activity.onBackPressed();
        assertEquals(BackActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns null when the tap started nothing; otherwise checks that the started intent targets
     * AllFLDRActivity.
     */
    private static Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent != null) {
            assertEquals(AllFLDRActivity.class.getName(), intent.getComponent().getClassName());
        }
        return intent;
    }

    @Test
    public void bannerFromAdMobAlsoWhenAudienceNetworkFails() {
        MobileAds.setFill(true);
        assertBanner(launch());
        // A second activity is launched after the banner type is set to FAN_WATERFALL, and it must
        // show the same banner.
        AdPreferences.getInstance(app).setBannerType(AdPreferences.WaterfallType.FAN_WATERFALL);
        assertBanner(launch());
    }

    private static void assertBanner(MainActivity activity) {
        LinearLayout slot = activity.findViewById(R.id.admobNative);
        // The slot's first child must be an AdView, and the only text in the slot is "[Ad]".
        assertTrue(slot.getChildAt(0) instanceof AdView);
        assertEquals("[Ad]", TestSupport.texts(slot).toString());
    }
}
