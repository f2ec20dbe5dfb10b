/*
 * Follows the app from its launcher intent through every screen it starts until one starts nothing
 * further. It then checks that the last screen is NewwActivity showing the balance of 120 stored
 * beforehand.
 */
package com.welravik.bycm;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and follows it to the home screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Test
    @SuppressWarnings("unchecked")
    public void launcherReachesHomeWithBalance() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Screens.prefs("Rewards").edit().putString("Coins", "120").commit();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity screen = null;
        while (intent != null) {
            // Each screen is opened from the class named in the intent and receives that intent,
            // so its extras arrive as in a real launch.
            screen = Screens.open((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent);
            System.out.println("screen: " + screen.getClass().getSimpleName());
            // A null intent ends the loop, leaving screen as the last one opened.
            intent = Screens.next(screen);
        }
        TextView balance = screen.findViewById(R.id.textViewCoins);
        System.out.println("balance: " + balance.getText());
        assertEquals(NewwActivity.class, screen.getClass());
        assertEquals("120", balance.getText().toString());
    }
}
