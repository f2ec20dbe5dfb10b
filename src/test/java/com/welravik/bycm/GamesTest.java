/*
 * Drives each DailyPlays game and the daily check-in under Robolectric, reading results only from
 * the screens' text views and the "Rewards" balance. The shared helper gives a game one play,
 * plays it and checks the paid prize and the count. It then plays again to see the refusal. The
 * other tests cover the day change and the once-a-day check-in.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {
    private static String coins() {
        return Screens.prefs("Rewards").getString("Coins", "0");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** With one play left: a play pays the prize shown and uses it; the next one is refused. */
    private static void playOnceThenOutOfLimits(Class<? extends Activity> game, String limitKey, int button, int prizeView, int maxPrize) {
        // The limit is set before the screen opens, since DailyPlays reads it in its constructor
        // when the stored day is not today.
        Screens.prefs("adsunit").edit().putString(limitKey, "1").commit();
        Screens.prefs("Rewards").edit().putString("Coins", "7").commit();
        Activity screen = Screens.open(game);
        assertEquals("1", text(screen, R.id.remain));
        screen.findViewById(button).performClick();
        // For FlipCoin this is the prize view, which shows 0 on a wrong guess, so only the upper
        // bound is checked.
        int prize = Integer.parseInt(text(screen, prizeView));
        assertTrue(prize <= maxPrize);
        assertEquals(String.valueOf(7 + prize), coins());
        assertEquals("0", text(screen, R.id.remain));
        // The count is now 0, so canPlay refuses, shows the dialog and pays nothing.
        screen.findViewById(button).performClick();
        assertEquals(String.valueOf(7 + prize), coins());
        assertEquals("Out Of Limits", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }

    @Test
    public void dice() {
        playOnceThenOutOfLimits(DiceGameActivity.class, "dicelimit", R.id.roll, R.id.result, 6);
    }

    @Test
    public void flipCoin() {
        playOnceThenOutOfLimits(FlipCoin.class, "flipcoinlimit", R.id.heads, R.id.prize, 50);
    }

    @Test
    public void luckyWheel() {
        playOnceThenOutOfLimits(LuckyWheel.class, "spinlimit", R.id.spin, R.id.result, 50);
    }

    @Test
    public void cards() {
        // The tapped card is also where the prize is written, so the button and the prize view
        // share one id.
        playOnceThenOutOfLimits(CardingGameActivity.class, "cardlimit", R.id.card2, R.id.card2, 50);
    }

    @Test
    public void sameWeekdayAWeekLaterStartsANewCount() {
        String weekday = new SimpleDateFormat("EEEE", Locale.US).format(Calendar.getInstance().getTime());
        // A weekday name can never equal the yyyy-MM-dd date that DailyPlays compares with. The
        // stored 0 is dropped and the count restarts at the limit of 4.
        Screens.prefs("dice").edit().putString("lday", weekday).putString("avilspinn", "0").commit();
        Screens.prefs("adsunit").edit().putString("dicelimit", "4").commit();
        assertEquals("4", text(Screens.open(DiceGameActivity.class), R.id.remain));
    }

    @Test
    public void dailyCheckInPaysOncePerDay() {
        Screens.prefs("Rewards").edit().putString("Coins", "7").commit();
        DailyCheckins screen = Screens.open(DailyCheckins.class);
        screen.findViewById(R.id.checkIn).performClick();
        int prize = Integer.parseInt(text(screen, R.id.result));
        assertEquals(String.valueOf(7 + prize), coins());
        screen.findViewById(R.id.checkIn).performClick();
        assertEquals(String.valueOf(7 + prize), coins());
        // The refusal replaces the prize with a sentence, so the text no longer matches the number
        // shown before.
        assertNotEquals(String.valueOf(prize), text(screen, R.id.result));
    }
}
