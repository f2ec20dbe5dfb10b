/*
 * Checks how the start-up screen routes. Each test may first write values under Honeygain/settings
 * in the in-memory database, then opens SplashActivity and checks which activity it started next.
 * In the default case it also checks what the screen copied into the adsunit preferences.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import ads.mediation.sdk.AdManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Child listeners above this path are only queued on the main looper by the write; they run
     * when Screens drains it.
     */
    private static void setRemote(String key, String value) {
        HashMap<String, Object> change = new HashMap<>();
        change.put(key, value);
        FirebaseDatabase.getInstance().getReference("Honeygain").child("settings").updateChildren(change);
    }

    @Test
    public void copiesSettingsAndOpensHome() {
        SplashActivity splash = Screens.open(SplashActivity.class);
        assertEquals(NewwActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
        // The empty default turns a missing key into a failed comparison rather than a null.
        assertEquals("https://www.youtube.com/@bycm-rewards", Screens.prefs("adsunit").getString("clink", ""));
        assertEquals("5", Screens.prefs("adsunit").getString("scratchlimit", ""));
    }

    @Test
    public void weblinkOnOpensWebview() {
        setRemote("weblink", "on");
        SplashActivity splash = Screens.open(SplashActivity.class);
        assertEquals(Webview.class.getName(), Screens.next(splash).getComponent().getClassName());
    }

    @Test
    public void yodoShowsLoadedInterstitialAndItsCloseOpensHome() {
        setRemote("mode", "yodo");
        setRemote("weblink", "on");
        AdManager.getInstance().setInterstitialAdLoaded(true);
        SplashActivity splash = Screens.open(SplashActivity.class);
        assertEquals(NewwActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
        // Showing a loaded interstitial clears this flag, so false proves the screen showed the ad
        // before going home.
        assertFalse(AdManager.getInstance().isInterstitialAdLoaded());
    }
}
