/*
 * Pays one random prize per calendar day. The day of the last paid check-in is kept as a
 * yyyy-MM-dd string under "day" in the "checkin" preferences, and a tap whose date matches it is
 * refused with a message instead of paid.
 */
package com.welravik.bycm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

/**
 * Pays a prize of 1 to 50 for the first check-in of each calendar day.
 */
public class DailyCheckins extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_checkins);
    }

    public void checkIn(View view) {
        SharedPreferences checkPrefs = getSharedPreferences("checkin", Context.MODE_PRIVATE);
        // Locale.US keeps the date format fixed whatever the device language, so a stored date and
        // a fresh one compare equal on the same day.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        TextView result = findViewById(R.id.result);
        // An empty or older stored date never equals today, so a first run and a new day both fall
        // through to payment.
        if (checkPrefs.getString("day", "").equals(today)) {
            result.setText("Already checked in today, come back tomorrow");
            return;
        }
        int prize = new Random().nextInt(50) + 1;
        // The day is stored before the coins are added, and the same date then blocks every later
        // tap until the date changes.
        checkPrefs.edit().putString("day", today).apply();
        DailyPlays.addCoins(this, prize);
        result.setText(String.valueOf(prize));
    }
}
