/*
 * Runs the dice game. Each roll checks DailyPlays for a play left under the "dice" count, whose
 * limit comes from "dicelimit". If one is, it picks 1 to 6, shows it in R.id.result and pays that
 * many coins.
 */
package com.welravik.bycm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Rolls a die; the number it shows, 1 to 6, is the prize.
 */
public class DiceGameActivity extends AppCompatActivity {
    private DailyPlays plays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice);
        plays = new DailyPlays(this, "dice", "dicelimit");
    }

    public void roll(View view) {
        if (plays.canPlay()) {
            int prize = new Random().nextInt(6) + 1;
            TextView die = findViewById(R.id.result);
            die.setText(String.valueOf(prize));
            plays.pay(prize);
        }
    }
}
