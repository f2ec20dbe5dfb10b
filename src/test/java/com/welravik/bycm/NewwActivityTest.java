/*
 * Checks the home screen, NewwActivity, from the outside. It covers the balance shown, the exit
 * dialog on back, the subscribe dialog driven by "adsunit" values, where each button leads, and
 * the missing-network cases. Each test sets preferences or connectivity first, then opens the
 * screen and reads the dialogs or intents it produces.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NewwActivityTest {
    @Test
    public void showsBalanceAndBackAsksBeforeLeaving() {
        Screens.prefs("Rewards").edit().putString("Coins", "42").commit();
        NewwActivity home = Screens.open(NewwActivity.class);
        assertEquals("42", ((TextView) home.findViewById(R.id.textViewCoins)).getText().toString());
        // Back does not leave at once: it shows a dialog, and only its yes button finishes the
        // screen.
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        exit.findViewById(R.id.bt_yes).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void subscribeDialogOpensChannelOnce() {
        // With ytmode on, the dialog appears on open; cancel set to off is expected to hide its
        // cancel button.
        Screens.prefs("adsunit").edit().putString("ytmode", "on").putString("cancel", "off")
                .putString("tittle", "Join us").putString("ytlink", "https://example.com/channel").commit();
        NewwActivity home = Screens.open(NewwActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Join us", ((TextView) dialog.findViewById(R.id.hiiii)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.cancel).getVisibility());
        dialog.findViewById(R.id.subscribe1).performClick();
        assertEquals("https://example.com/channel", Screens.next(home).getDataString());
        // The subscription is recorded as "done" under "ytuser" in "adsunit".
        assertEquals("done", Screens.prefs("adsunit").getString("ytuser", ""));
        // Clears the recorded dialog, so the null check below passes only if the second opening
        // shows none.
        ShadowDialog.reset();
        Screens.open(NewwActivity.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void eachButtonOpensItsScreenOrLink() {
        Screens.prefs("adsunit").edit().putString("contact", "mailto:help@example.com")
                .putString("how", "https://example.com/how").putString("clink", "https://example.com/channel").commit();
        NewwActivity home = Screens.open(NewwActivity.class);
        Object[][] buttons = {
                {R.id.scratchearn, ScratchActivity.class}, {R.id.continueopen, rstore.class},
                {R.id.dicegame, DiceGameActivity.class}, {R.id.flipcoin, FlipCoin.class},
                {R.id.luckyWheel, LuckyWheel.class}, {R.id.cardgame, CardingGameActivity.class},
                {R.id.dailyCheck, DailyCheckins.class}, {R.id.contact, "mailto:help@example.com"},
                {R.id.help, "https://example.com/how"}, {R.id.ssubscribe, "https://example.com/channel"},
                {R.id.startVideo, "https://play.google.com/store/apps/details?id=com.example.partnerapp"}};
        // Buttons are clicked in turn, and each click's started intent is read before the next
        // click.
        for (Object[] button : buttons) {
            home.findViewById((Integer) button[0]).performClick();
            Intent started = Screens.next(home);
            // Screen entries are matched by component class name, and link entries by a view
            // action carrying that address.
            if (button[1] instanceof Class) {
                assertEquals(((Class<?>) button[1]).getName(), started.getComponent().getClassName());
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(button[1], started.getDataString());
            }
        }
    }

    @Test
    public void noNetworkOpensNoInternetScreenOnce() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network at all, opening home must start NoInternetActivity.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<NewwActivity> home = Robolectric.buildActivity(NewwActivity.class).setup();
        assertEquals(NoInternetActivity.class.getName(), Screens.next(home.get()).getComponent().getClassName());
        home.destroy();
        // After destroy, three seconds of main-looper time pass and no further start may follow,
        // so no delayed start outlives the screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(home.get()).getNextStartedActivity());
    }

    @Test
    public void wifiOnlyDeviceKeepsHomeOpen() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only the mobile network is removed; home is expected to stay open after two seconds.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        NewwActivity home = Screens.open(NewwActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(home.isFinishing());
    }
}
