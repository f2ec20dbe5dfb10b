/*
 * Runs the wheel game. Each spin checks DailyPlays for a play left under the "spin" count, whose
 * limit comes from "spinlimit". If one is, it shows a random prize of 1 to 50 in R.id.result and
 * pays it.
 */
package com.welravik.bycm;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Random;

/**
 * Spins a wheel that stops on a prize of 1 to 50.
 */
public class LuckyWheel extends AppCompatActivity {
    private DailyPlays plays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lucky_wheel);
        plays = new DailyPlays(this, "spin", "spinlimit");
    }

    public void spin(View view) {
        if (plays.canPlay()) {
            int prize = new Random().nextInt(50) + 1;
            TextView wheel = findViewById(R.id.result);
            wheel.setText(String.valueOf(prize));
            plays.pay(prize);
        }
    }
}
