/*
 * Main hub screen: it shows the coin balance stored under "Coins" in the "Rewards" preferences,
 * opens game, store and check-in screens (each followed by a StartApp interstitial request), and
 * opens external links whose addresses come from the "adsunit" preferences. onCreate must load
 * adsPrefs before showSubscribeDialog and setupCloseDialog, because both read it. A one-second
 * connectivity poll sends the user to NoInternetActivity when no network is active. onDestroy
 * stops that poll and a second network poll, and releases the banner held by the exit dialog. Back
 * presses open that exit dialog instead of leaving.
 */
package com.welravik.bycm;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.firebase.FirebaseApp;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class NewwActivity extends AppCompatActivity {

    private TextView coinsView;
    /**
     * Re-read in both onCreate and onPostResume, so the balance shown tracks what other screens
     * wrote to "Coins" while this one was paused.
     */
    public SharedPreferences rewardsPrefs;
    private String coins;
    private SharedPreferences adsPrefs;
    Dialog closeDialog;
    private Handler handler;
    private Handler networkStateHandler;
    /**
     * Created only in setupCloseDialog; onDestroy calls destroy() on it, so setupCloseDialog must
     * have run during onCreate.
     */
    private AdView adView;

    /**
     * Shows a configurable subscribe prompt until the user taps subscribe. It needs "ytuser" to
     * differ from "done" (a missing key reads as "no") and "ytmode" to be exactly "on". Title,
     * button and body text come from the same preferences and are empty when missing.
     */
    private void showSubscribeDialog() {
        String ytUser = adsPrefs.getString("ytuser", "no");
        if (!ytUser.equals("done")) {
            if (adsPrefs.getString("ytmode", "").equals("on")) {
                Dialog dialog = new Dialog(NewwActivity.this);
                dialog.setContentView(R.layout.sublayout);
                Button cancel = dialog.findViewById(R.id.cancel);
                Button subscribe = dialog.findViewById(R.id.subscribe1);
                TextView description = dialog.findViewById(R.id.web);
                TextView title = dialog.findViewById(R.id.hiiii);
                title.setText(adsPrefs.getString("tittle", ""));
                subscribe.setText(adsPrefs.getString("subscribebuttontittle", ""));
                description.setText(adsPrefs.getString("notificationDes", ""));
                // When "cancel" is "off", subscribe is the only way out: back and outside
                // dismissal are disabled and the cancel button is hidden.
                if (adsPrefs.getString("cancel", "").equals("off")) {
                    dialog.setCancelable(false);
                    cancel.setVisibility(View.GONE);
                }

                subscribe.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String url = adsPrefs.getString("ytlink", "");
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // Writing "done" to "ytuser" before launching the link is what keeps the
                        // prompt from appearing on later launches.
                        adsPrefs.edit().putString("ytuser", "done").apply();
                        startActivity(i);
                        dialog.dismiss();
                    }
                });
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    /**
     * Like the other launchers below, this starts the target screen first and then issues the
     * StartApp interstitial request.
     */
    public void cardgame(View view) {
        startActivity(new Intent(getApplicationContext(), CardingGameActivity.class));
        StartAppAd.showAd(this);
    }

    /**
     * The address is read on each tap, so a preference updated elsewhere takes effect without
     * restarting this screen.
     */
    public void contact(View view) {
        String url = adsPrefs.getString("contact", "");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void continueopen(View view) {
        startActivity(new Intent(getApplicationContext(), rstore.class));
        StartAppAd.showAd(this);
    }

    public void dailyCheck(View view) {
        startActivity(new Intent(getApplicationContext(), DailyCheckins.class));
        StartAppAd.showAd(this);
    }

    public void dicegame(View view) {
        startActivity(new Intent(getApplicationContext(), DiceGameActivity.class));
        StartAppAd.showAd(this);
    }

    public void flipcoin(View view) {
        startActivity(new Intent(getApplicationContext(), FlipCoin.class));
        StartAppAd.showAd(this);
    }

    /**
     * Same pattern as contact, using the "how" preference.
     */
    public void help(View view) {
        String url = adsPrefs.getString("how", "");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void luckyWheel(View view) {
        startActivity(new Intent(getApplicationContext(), LuckyWheel.class));
        StartAppAd.showAd(this);
    }

    /**
     * Back never leaves directly; closeDialog, built at the end of onCreate, asks for confirmation
     * first.
     */
    @Override
    public void onBackPressed() {
        closeDialog.show();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neww);
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
        FirebaseApp.initializeApp(this);
        coinsView = findViewById(R.id.textViewCoins);

        // Must be assigned here, ahead of showSubscribeDialog and setupCloseDialog, which both
        // read from it.
        adsPrefs = this.getSharedPreferences("adsunit", Context.MODE_PRIVATE);
        showSubscribeDialog();

        handler = new Handler();
        // Connectivity check, repeated every second until this screen is destroyed
        final Runnable connectivityCheck = new Runnable() {
            @Override
            public void run() {

                ConnectivityManager connectivityManager = (ConnectivityManager)
                        getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                // getActiveNetworkInfo returns null when no network is active; the user is then
                // sent to NoInternetActivity and this screen finishes.
                if (networkInfo == null) {
                    Intent intent = new Intent(NewwActivity.this,NoInternetActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    finish();
                }
                // The repost happens even after finish(); the loop only stops when onDestroy
                // clears the handler's queue.
                handler.postDelayed(this,1000);
            }
        };
        handler.post(connectivityCheck);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Toggles the soft keyboard only when an input method reports an active text editor.
        if (inputManager.isAcceptingText()) {
            inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
        networkStateHandler = new Handler();
        int delay = 1000; //milliseconds

        // Second poll: every delay ms it checks mobile and Wi-Fi and reschedules itself only while
        // neither is CONNECTED. Once either is connected it stops and does nothing else. Example:
        // with no network at start and Wi-Fi connecting at 3.4 s, the checks at 1, 2 and 3 s
        // repost and the one at 4 s ends the loop.
        networkStateHandler.postDelayed(new Runnable() {
            public void run() {
                ConnectivityManager conn = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo mobile = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifi = conn.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                if(mobile == null || mobile.getState() != NetworkInfo.State.CONNECTED){
                    if (wifi == null || wifi.getState() != NetworkInfo.State.CONNECTED) {
                        networkStateHandler.postDelayed(this,delay);

                    }
                }

            }
        }, delay);

        rewardsPrefs = getSharedPreferences("Rewards",Context.MODE_PRIVATE);
        coins = rewardsPrefs.getString("Coins", "0");
        coinsView = findViewById(R.id.textViewCoins);
        coinsView.setText(coins);
        setupCloseDialog();




    }

    /**
     * Clears both polling handlers so their runnables stop running against this activity, then
     * releases the banner.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
        networkStateHandler.removeCallbacksAndMessages(null);
        adView.destroy();
    }

    /**
     * Refreshes the balance each time the screen returns, for example after a game screen added a
     * prize; "0" is shown if "Coins" was never written.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        rewardsPrefs = getSharedPreferences("Rewards",Context.MODE_PRIVATE);
        coins = rewardsPrefs.getString("Coins", "0");
        coinsView = findViewById(R.id.textViewCoins);
        coinsView.setText(coins);
    }

    public void scratchearn(View view) {
        startActivity(new Intent(getApplicationContext(), ScratchActivity.class));
        StartAppAd.showAd(this);
    }

    public void ssubscribe(View view) {
        String url = adsPrefs.getString("clink", "");
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    public void startVideo(View view) {
        String url = "https://play.google.com/store/apps/details?id=com.example.partnerapp";
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }


    /**
     * Builds the exit confirmation once and keeps it in closeDialog for onBackPressed. It also
     * hosts a banner whose placement id is the "bad" preference.
     */
    public void setupCloseDialog() {
        closeDialog = new Dialog(this);
        closeDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        closeDialog.setContentView(R.layout.dialog_go_back);

        TextView bt_cancel = closeDialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(view -> closeDialog.dismiss());

        TextView bt_yes = closeDialog.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(view -> {
            closeDialog.dismiss();
            // StartApp is told about the back press, then finishAffinity closes every activity in
            // this task, not just this one.
            StartAppAd.onBackPressed(NewwActivity.this);
            finishAffinity();
        });

        adView = new AdView(this, adsPrefs.getString("bad",""), AdSize.BANNER_320_50);
        // Find the Ad Container
        LinearLayout adContainer = closeDialog.findViewById(R.id.native_ad_container);
        // Add the ad view to the dialog's container
        adContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }
}
