/*
 * Plays ScratchActivity under Robolectric, starting from a limit of 3 and 10 coins. It covers
 * scratching until the reveal, collecting the prize and the daily count kept in the "lday"
 * preferences. It also covers the out-of-limits dialog, nothing staying scheduled after destroy,
 * and the interstitial in yodo mode.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import ads.mediation.sdk.AdManager;

@RunWith(RobolectricTestRunner.class)
public class ScratchActivityTest {
    @Before
    public void limits() {
        Screens.prefs("adsunit").edit().putString("scratchlimit", "3").commit();
        Screens.prefs("Rewards").edit().putString("Coins", "10").commit();
    }

    /** Drags a finger across the card, row by row, and collects the prize. */
    private static int scratchAndCollect(ScratchActivity screen) {
        View card = screen.findViewById(R.id.scratch_card);
        // The down event sets the start of the stroke, and the moves that follow erase from there.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Sweeps right along y, then back left 5 px lower, every 10 px down to the bottom. Every
        // grid row is crossed and far more than half the cells are uncovered, which brings up the
        // reward dialog.
        for (int y = 0; y <= card.getHeight(); y += 10) {
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, card.getWidth(), y, 0));
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, y + 5, 0));
        }
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        String prize = ((TextView) reward.findViewById(R.id.coins)).getText().toString();
        // The dialog must show the same prize that was written under the layer.
        assertEquals(((TextView) screen.findViewById(R.id.scratchtext)).getText().toString(), prize);
        reward.findViewById(R.id.bt_yes).performClick();
        return Integer.parseInt(prize);
    }

    @Test
    public void revealingAndCollectingPaysThePrize() {
        ScratchActivity screen = Screens.open(ScratchActivity.class);
        assertEquals("3", ((TextView) screen.findViewById(R.id.remain)).getText().toString());
        int prize = scratchAndCollect(screen);
        assertTrue(prize >= 1 && prize <= 50);
        assertEquals(String.valueOf(10 + prize), Screens.prefs("Rewards").getString("Coins", ""));
        // One of the 3 plays is used; ScratchActivity keeps its count in a preferences file named
        // "lday".
        assertEquals("2", Screens.prefs("lday").getString("avilspinn", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void noPlaysLeftShowsOutOfLimitsUntilOk() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        Screens.prefs("lday").edit().putString("lday", today).putString("avilspinn", "0").commit();
        Screens.open(ScratchActivity.class);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Out Of Limits", shadowOf(dialog).getTitle().toString());
        // Back must not dismiss the dialog: it stays until OK is pressed.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void sameWeekdayAWeekLaterStartsANewCount() {
        String weekday = new SimpleDateFormat("EEEE", Locale.US).format(Calendar.getInstance().getTime());
        // A weekday name never matches today's date string, so the count restarts at 3 and no
        // dialog appears.
        Screens.prefs("lday").edit().putString("lday", weekday).putString("avilspinn", "0").commit();
        ScratchActivity screen = Screens.open(ScratchActivity.class);
        assertEquals("3", ((TextView) screen.findViewById(R.id.remain)).getText().toString());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void bannerPollStopsWhenScreenIsDestroyed() {
        Robolectric.buildActivity(ScratchActivity.class).setup().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A zero next-task time is expected when nothing is left queued on the main looper after
        // destroy.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void yodoShowsLoadedInterstitialAfterCollecting() {
        Screens.prefs("adsunit").edit().putString("mode", "yodo").commit();
        ScratchActivity screen = Screens.open(ScratchActivity.class);
        // Marks an interstitial as loaded after opening. Collecting must use it up, so it reads as
        // not loaded afterward, and the screen still finishes.
        AdManager.getInstance().setInterstitialAdLoaded(true);
        scratchAndCollect(screen);
        assertFalse(AdManager.getInstance().isInterstitialAdLoaded());
        assertTrue(screen.isFinishing());
    }
}
