/*
 * Checks the notice screen against preferences seeded before each test. The screen must load the
 * seeded link and show the title and button label, and a click must open the home screen and
 * finish. The second test marks an interstitial loaded only after opening, so the click is what
 * shows it.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ads.mediation.sdk.AdManager;

@RunWith(RobolectricTestRunner.class)
public class WebviewTest {
    @Before
    public void notice() {
        Screens.prefs("adsunit").edit().putString("link", "https://example.com/notice")
                .putString("button", "Go on").putString("ntittle", "Read this").commit();
    }

    @Test
    public void showsNoticeAndContinueOpensHome() {
        Webview screen = Screens.open(Webview.class);
        WebView web = screen.findViewById(R.id.web);
        // Robolectric records the URL given to loadUrl, so this checks the request, not a loaded
        // page.
        assertEquals("https://example.com/notice", shadowOf(web).getLastLoadedUrl());
        assertEquals("Read this", ((TextView) screen.findViewById(R.id.hiiii)).getText().toString());
        Button button = screen.findViewById(R.id.button);
        assertEquals("Go on", button.getText().toString());
        button.performClick();
        assertEquals(NewwActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
        // True only if the screen called finish after starting home.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void continueShowsLoadedInterstitialAndItsCloseOpensHome() {
        Webview screen = Screens.open(Webview.class);
        AdManager.getInstance().setInterstitialAdLoaded(true);
        screen.findViewById(R.id.button).performClick();
        // Showing the ad clears the loaded flag, so false means the click showed it.
        assertFalse(AdManager.getInstance().isInterstitialAdLoaded());
        assertEquals(NewwActivity.class.getName(), Screens.next(screen).getComponent().getClassName());
    }
}
