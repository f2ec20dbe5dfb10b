/*
 * Runs the coin game. The heads and tails buttons both go through flip with the player's guess. If
 * a play is left today under the "flipcoin" count, flip tosses the coin, shows the side and the
 * prize and pays the prize through DailyPlays.
 */
package com.welravik.bycm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Flips a coin; a right guess wins a prize of 1 to 50, a wrong one nothing.
 */
public class FlipCoin extends AppCompatActivity {
    private DailyPlays plays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flip_coin);
        plays = new DailyPlays(this, "flipcoin", "flipcoinlimit");
    }

    public void heads(View view) {
        flip(true);
    }

    public void tails(View view) {
        flip(false);
    }

    private void flip(boolean guessHeads) {
        if (plays.canPlay()) {
            Random r = new Random();
            boolean heads = r.nextBoolean();
            // A wrong guess still calls pay with 0, so it uses up a play without adding coins.
            int prize = heads == guessHeads ? r.nextInt(50) + 1 : 0;
            TextView side = findViewById(R.id.result);
            side.setText(heads ? "Heads" : "Tails");
            TextView won = findViewById(R.id.prize);
            won.setText(String.valueOf(prize));
            plays.pay(prize);
        }
    }
}
