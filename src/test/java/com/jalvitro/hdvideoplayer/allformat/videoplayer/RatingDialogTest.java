/*
 * Tests MainActivity.RatingDialog, which open shows by clearing the app's preferences and pressing
 * back. chooseSmile taps one of five equal slots on the measured SmileRating view with a down and
 * up touch pair. Yes without a smile shakes the dialog, vibrates and keeps it open without storing
 * anything. Every answer closes the dialog and sets "isratingshown", and only smiles at index 3
 * and 4 go on to open the store page for the package.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RatingDialogTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The same preferences file the app uses, named after the package, which holds
     * "isratingshown".
     */
    private final SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    private MainActivity activity;

    @Before
    public void setUp() {
        TestSupport.resetAds();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Discards whatever the launch started, so later checks see only intents from the dialog.
        shadowOf(activity).getNextStartedActivity();
    }

    /** Opens the dialog as back does while it was never answered. */
    private Dialog open() {
        // Clearing makes the dialog count as never answered, so back shows it again on each call.
        prefs.edit().clear().commit();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MainActivity.RatingDialog && dialog.isShowing());
        return dialog;
    }

    /** Taps smile index (0 to 4) on the measured SmileRating view. */
    private static void chooseSmile(Dialog dialog, int index) {
        View smiles = dialog.findViewById(R.id.smile_rating);
        assertTrue(smiles.getWidth() > 0);
        // The view is split into five equal slots and the tap goes to the centre of one: on a 500
        // px width, index 4 gives 500 * 4.5 / 5 = 450.
        float x = smiles.getWidth() * (index + 0.5f) / 5;
        float y = smiles.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make one tap.
        smiles.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        smiles.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void noSmileShakesThenAHighSmileOpensTheStore() {
        Dialog dialog = open();
        dialog.findViewById(R.id.yesbutton).performClick();
        assertTrue(dialog.isShowing());
        // Yes with no smile chosen starts an animation on the ratefirst view and a vibration
        // pattern, and leaves the dialog open.
        assertNotNull(dialog.findViewById(R.id.ratefirst).getAnimation());
        assertNotNull(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getPattern());
        // Nothing is stored until a real answer is given.
        assertFalse(prefs.getBoolean("isratingshown", false));

        chooseSmile(dialog, 4);
        dialog.findViewById(R.id.yesbutton).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("isratingshown", false));
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=" + app.getPackageName(), store.getDataString());
    }

    @Test
    public void everyAnswerMarksItShownAndOnlyThreeOrFourOpenTheStore() {
        // Index 2 closes without the store, index 3 opens it; index 4 is covered by the first
        // test.
        for (int smile = 2; smile <= 3; smile++) {
            Dialog dialog = open();
            chooseSmile(dialog, smile);
            dialog.findViewById(R.id.yesbutton).performClick();
            assertAnswered(dialog);
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(smile == 3, store != null);
        }
        // Closing or declining also counts as an answer but opens nothing.
        for (int id : new int[]{R.id.closethis, R.id.nobutton}) {
            Dialog dialog = open();
            dialog.findViewById(id).performClick();
            assertAnswered(dialog);
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private void assertAnswered(Dialog dialog) {
        assertFalse(dialog.isShowing());
        assertTrue(prefs.getBoolean("isratingshown", false));
    }
}
