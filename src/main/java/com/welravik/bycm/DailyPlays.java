/*
 * Keeps each game's daily play count and pays its prizes. The constructor resets the count when
 * the stored date is not today, canPlay shows what is left, and pay takes one play and adds coins.
 * A game must create it in onCreate after setContentView, because the constructor looks up the
 * R.id.remain view, and then call canPlay before each play and pay after it. Counts and limits are
 * stored as strings, and coins go to the "Rewards" balance that DailyCheckins also feeds through
 * addCoins.
 */
package com.welravik.bycm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * A game's plays left today, counted as ScratchActivity counts its own: a preferences file holds
 * the date and the count, and a new day starts the count from the game's limit in "adsunit".
 * Prizes are paid into "Coins" of the "Rewards" preferences.
 */
public class DailyPlays {
    private final Activity activity;
    private final SharedPreferences dayPrefs;
    private final TextView remain;

    public DailyPlays(Activity activity, String name, String limitKey) {
        this.activity = activity;
        dayPrefs = activity.getSharedPreferences(name, Context.MODE_PRIVATE);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        // The date is stored as yyyy-MM-dd, so any other value there, a weekday name included,
        // counts as a new day and restores the limit. A missing limit gives "0", which leaves no
        // plays.
        if (!dayPrefs.getString("lday", "").equals(today)) {
            String limit = activity.getSharedPreferences("adsunit", Context.MODE_PRIVATE).getString(limitKey, "0");
            dayPrefs.edit().putString("lday", today).putString("avilspinn", limit).apply();
        }
        remain = activity.findViewById(R.id.remain);
        // Shows the count as soon as the screen opens; with none left, the dialog appears straight
        // away.
        canPlay();
    }

    /** Shows the count left; when it is 0 or less, shows the "Out Of Limits" dialog and returns false. */
    public boolean canPlay() {
        // Parsed as a double and truncated, so a limit written as "5.0" reads as 5.
        long left = (long) Double.parseDouble(dayPrefs.getString("avilspinn", "0"));
        remain.setText(String.valueOf(left));
        if (left > 0) return true;
        new AlertDialog.Builder(activity)
                .setIcon(R.drawable.logo)
                .setTitle("Out Of Limits")
                .setMessage("\n\n             You have completed today task \n\n please wait And Check Tomorrow  ")
                .setPositiveButton("OK", (dialogInterface, i) -> activity.finish())
                .show();
        return false;
    }

    /** Uses one play and pays its prize. */
    public void pay(int prize) {
        // Callers pay only after canPlay returned true, so the count seen here is at least 1 and
        // drops to 0 at the lowest.
        long left = (long) Double.parseDouble(dayPrefs.getString("avilspinn", "0")) - 1L;
        dayPrefs.edit().putString("avilspinn", String.valueOf(left)).apply();
        remain.setText(String.valueOf(left));
        addCoins(activity, prize);
    }

    /**
     * Reads the balance as an integer string, adds the prize and writes it back. A prize of 0, as
     * FlipCoin pays on a wrong guess, leaves the balance unchanged.
     */
    public static void addCoins(Context context, int prize) {
        SharedPreferences rewardsPrefs = context.getSharedPreferences("Rewards", Context.MODE_PRIVATE);
        int val = Integer.parseInt(rewardsPrefs.getString("Coins", "0")) + prize;
        rewardsPrefs.edit().putString("Coins", String.valueOf(val)).apply();
    }
}
