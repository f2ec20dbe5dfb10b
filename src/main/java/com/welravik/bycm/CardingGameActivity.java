/*
 * Runs the card game. Each tap on a card first asks DailyPlays whether a play is left today under
 * the "card" count, whose limit comes from "cardlimit". If one is, it writes a random prize of 1
 * to 50 on that same card and pays it.
 */
package com.welravik.bycm;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Three face-down cards; the one tapped turns over to show the prize won, 1 to 50.
 */
public class CardingGameActivity extends AppCompatActivity {
    private DailyPlays plays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_game);
        plays = new DailyPlays(this, "card", "cardlimit");
    }

    public void pick(View view) {
        if (plays.canPlay()) {
            int prize = new Random().nextInt(50) + 1;
            ((Button) view).setText(String.valueOf(prize));
            plays.pay(prize);
        }
    }
}
