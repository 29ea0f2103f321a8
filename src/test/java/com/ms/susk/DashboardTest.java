/*
 * Robolectric tests of the dashboard's two buttons and of the web view screen. Each test builds
 * its activity through setup and reads the intents it started from the activity's shadow. The
 * no-network case relies on Screens.noNetwork clearing the active network before the dashboard is
 * built.
 */
package com.ms.susk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.ms.susk.activity.DashboardActivity;
import com.ms.susk.activity.FormScreenActivity;
import com.ms.susk.activity.WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

    @Test
    public void buttonsOpenTheFormAndTheWebView() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.add_store).performClick();
        // getNextStartedActivity removes the intent it returns, so the next check sees only the
        // intent that the second click starts.
        assertEquals(FormScreenActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.gotToWebView).performClick();
        assertEquals(WebviewActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheButtonsDoNothing() {
        // Runs before the build, so the dashboard is created already without a network and shows
        // its alert during setup.
        Screens.noNetwork();
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        assertEquals("Network is not available", Screens.latestAlert());
        dashboard.findViewById(R.id.add_store).performClick();
        dashboard.findViewById(R.id.gotToWebView).performClick();
        // Null proves that neither click started anything while offline.
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void webViewLoadsTheBoardsSite() {
        WebView webView = Robolectric.buildActivity(WebviewActivity.class).setup().get().findViewById(R.id.webView);
        // The WebView shadow records the last loadUrl argument, so this checks the configured
        // address without fetching anything.
        assertEquals("https://mobileapp.board.example/", shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
