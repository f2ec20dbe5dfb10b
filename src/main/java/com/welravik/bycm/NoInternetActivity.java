/*
 * Only shows the no-connection layout; it keeps no state and has no actions of its own.
 */
package com.welravik.bycm;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Says there is no internet connection; NewwActivity opens it when no network is active.
 */
public class NoInternetActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_internet);
    }
}
