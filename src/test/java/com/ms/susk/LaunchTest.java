/*
 * Robolectric tests of the app's start. launch resolves the launcher activity through the package
 * manager and passes it the launcher intent. The tests then advance the main looper's clock by
 * hand to time the move to the dashboard. The other two cases show that destroying the splash
 * early, or having no network, keeps it from starting anything.
 */
package com.ms.susk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ms.susk.activity.DashboardActivity;
import com.ms.susk.activity.SplashhScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * Starts the app as a device would: the activity that the manifest's MAIN/LAUNCHER intent
 * resolves to, which opens the dashboard 3 s later. The README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The package manager answers from the manifest, so the test follows whatever activity the
        // manifest names rather than a hard-coded class.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activityClass, launcher).setup().get();
    }

    @Test
    public void launcherOpensDashboardAfterThreeSeconds() throws Exception {
        Activity splash = launch();
        // The splash's first content child is the text view that shows the app name.
        TextView name = (TextView) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Susk", name.getText().toString());

        // 2900 ms is just short of the 3 s delay, so nothing may have started yet; the next 100 ms
        // reaches the delay exactly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
        // Prints both class names, so a run from the command line shows what opened.
        System.out.println("Started " + splash.getClass().getSimpleName() + ", then " + next.getComponent().getShortClassName());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothing() {
        ActivityController<SplashhScreen> splash = Robolectric.buildActivity(SplashhScreen.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        // Torn down after 1 s, well before the delay ends. Idling past the deadline then checks
        // that the pending start never fires.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void withoutNetworkTheSplashAlertsAndStays() throws Exception {
        Screens.noNetwork();
        Activity splash = launch();
        assertEquals("Network is not available", Screens.latestAlert());
        // 10 s is far past the 3 s delay, so any start would have been recorded by now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
