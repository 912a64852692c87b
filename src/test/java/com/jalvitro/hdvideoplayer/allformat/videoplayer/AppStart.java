/*
 * Runs the launch path as the system does. It asks the package manager for the launcher intent,
 * builds that activity, waits up to 10 s for it to start another, builds that one, and checks that
 * it is StartActivity. Each screen reached is saved as a PNG under target/screens, and the texts
 * found in its view tree are printed.
 */
package com.jalvitro.hdvideoplayer.allformat.videoplayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start of the app (README): with the server stand-in running, launches the LAUNCHER activity
 * of the manifest as Android does, waits on the splash as a user would, and prints and saves each
 * screen it reaches until the start screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.server();
        TestSupport.createProviders();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // The class is resolved from the intent's component name, so the test follows whatever the
        // manifest declares as launcher.
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        show(splash);

        final Intent[] next = new Intent[1];
        // The lambda stores each intent it sees in the one-element array so it can be used after
        // waitFor returns. The result is checked through the array, not through waitFor's return
        // value.
        TestSupport.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 10000);
        assertTrue("the splash did not move on", next[0] != null);
        Activity start = Robolectric.buildActivity(
                Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class), next[0]).setup().get();
        // A condition that is never true makes waitFor just pause for 500 ms before the screen is
        // captured.
        TestSupport.waitFor(() -> false, 500);
        show(start);
        assertTrue(start instanceof StartActivity);
    }

    private static void show(Activity activity) throws Exception {
        String name = activity.getClass().getSimpleName();
        // The path is relative, so it resolves against the working directory the tests run in.
        File png = new File("target/screens/" + name + ".png");
        TestSupport.screenshot(activity, png);
        System.out.println("== " + name + " (" + png + ")");
        for (String text : TestSupport.texts(activity.getWindow().getDecorView())) {
            System.out.println("   " + text);
        }
    }
}
