/*
 * Daily scratch card: onCreate checks and resets the per-day allowance kept in the "lday"
 * preferences, draws a prize from 1 to 50 and places it under a scratch layer. When the layer is
 * revealed, the reward dialog shows the prize. Its button adds the prize to the "Coins" balance in
 * "Rewards", decrements the remaining count and leaves through an ad. In "yodo" mode a loaded
 * mediation interstitial is shown and its close callback finishes the screen; otherwise a StartApp
 * ad is requested and the screen finishes at once. A banner is polled for every 500 ms until it
 * loads or the activity is destroyed.
 */
package com.welravik.bycm;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.LightingColorFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.welravik.bycm.views.ScratchRelativeLayoutView;
import com.startapp.sdk.adsbase.StartAppAd;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

import ads.mediation.sdk.AdManager;
import ads.mediation.sdk.error.AdError;
import ads.mediation.sdk.event.AdEvent;

public class ScratchActivity extends AppCompatActivity {
    Dialog rewardDialog;
    /**
     * Drawn once per visit in onCreate; the same value is shown under the scratch layer and added
     * to the balance.
     */
    int prize;
    private ScratchActivity activity;
    private TextView coinsText;
    private String today;
    SharedPreferences dayPrefs;
    /**
     * Ad settings: "mode" picks the ad path and "scratchlimit" seeds the daily allowance.
     */
    private SharedPreferences adsPrefs;

    /**
     * Calls the framework back handling directly, so this path skips the ad logic in
     * onBackPressed.
     */
    public void backpress(View view) {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onBackPressed() {

        if (adsPrefs.getString("mode", "").equals("yodo")) {

            if (AdManager.getInstance().isInterstitialAdLoaded()) {

                // No finish() here: the interstitial listener's onAdClosed closes the screen once
                // the ad is dismissed.
                AdManager.getInstance().showInterstitialAd(this);

            } else {

                StartAppAd.showAd(this);
                finish();
            }
        } else {

            StartAppAd.showAd(this);
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before checkDailyLimit, which reads "scratchlimit" and "mode" from it.
        adsPrefs = this.getSharedPreferences("adsunit", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_scratch);
        dayPrefs = getSharedPreferences("lday", Context.MODE_PRIVATE);


        ScratchRelativeLayoutView scratch_card = findViewById(R.id.scratch_card);
        scratch_card.setStrokeWidth(15);
        activity = this;

        // Runs before the prize is drawn and does not stop the setup. When the allowance is used
        // up, the non-cancelable dialog is what keeps the user from collecting.
        checkDailyLimit();

        Random r = new Random();
        // nextInt(50) yields 0 to 49, so the prize ranges from 1 to 50.
        prize = r.nextInt(50) + 1;

        TextView scratchPrize = findViewById(R.id.scratchtext);
        scratchPrize.setText(Integer.toString(prize));

        scratch_card.setScratchView(R.layout.lyt_scratch);
        scratch_card.setRevealListener(new ScratchRelativeLayoutView.RevealListener() {
            @Override
            public void onRevealed(ScratchRelativeLayoutView scratchView) {

                // coinsText and rewardDialog are set up in setupRewardDialog, which runs later in
                // onCreate but before any scratch can complete.
                coinsText.setText(String.valueOf(prize));
                rewardDialog.show();

            }

            @Override
            public void onRevealPercentChanged(ScratchRelativeLayoutView scratchView, float progress) {
            }
        });

        setupRewardDialog();

        // Finishing in onAdClosed completes every path that shows an interstitial without calling
        // finish() itself.
        AdManager.getInstance().setInterstitialListener(new AdManager.InterstitialListener() {
            @Override
            public void onAdError(AdEvent ad, AdError error) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed(AdEvent ad) {
                finish();
            }

            @Override
            public void onAdOpened(AdEvent ad) {

            }
        });

        AdManager.getInstance().setBannerListener(new AdManager.BannerListener() {
            @Override
            public void onAdError(AdEvent ad, AdError error) {
                Toast.makeText(activity, error.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onAdClosed(AdEvent ad) {

            }

            @Override
            public void onAdOpened(AdEvent ad) {

            }
        });

        scheduleAdRetry();
    }

    /**
     * Checks every 500 ms, on a new Handler each time, and shows the banner the first time it
     * reports loaded. These callbacks are never removed, so the isDestroyed check is what ends the
     * chain once the screen is gone.
     */
    private void scheduleAdRetry() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) return;
                if (AdManager.getInstance().isBannerAdLoaded()) {
                    AdManager.getInstance().showBannerAd(ScratchActivity.this);

                } else {
                    scheduleAdRetry();
                }
            }
        }, 500);
    }

    private void checkDailyLimit() {
        dayPrefs = getSharedPreferences("lday", Context.MODE_PRIVATE);
        // The date string uses a fixed US locale so the stored day still compares equal after a
        // locale change.
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
        // Same day: the remaining count in "avilspinn" decides whether the user may play. New day:
        // the date is stored and the count is reset from "scratchlimit". Example: with a limit of
        // "3", the first visit of a day stores 3, three collected prizes bring it to 0, and the
        // next visit shows the Out Of Limits dialog.
        if (dayPrefs.getString("lday", "").equals(today)) {

            if (Double.parseDouble(dayPrefs.getString("avilspinn", "")) < 0) {
                // Non-cancelable, so OK is the only way out; it leaves through the same ad path as
                // the reward button.
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchActivity.this);
                builder.setIcon(R.drawable.logo);
                builder.setTitle("Out Of Limits");
                builder.setCancelable(false);
                builder.setMessage("\n\n             You have completed today task \n\n please wait And Check Tomorrow  ");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (adsPrefs.getString("mode", "").equals("yodo")) {

                            if (AdManager.getInstance().isInterstitialAdLoaded()) {

                                AdManager.getInstance().showInterstitialAd(ScratchActivity.this);

                            } else {

                                StartAppAd.showAd(ScratchActivity.this);
                                finish();
                            }
                        } else {

                            StartAppAd.showAd(ScratchActivity.this);
                            finish();

                        }

                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();

            }
            // Same dialog for an exhausted count; the two branches never both fire, since a value
            // cannot be both below zero and equal to zero.
            if (Double.parseDouble(dayPrefs.getString("avilspinn", "")) == 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ScratchActivity.this);
                builder.setIcon(R.drawable.logo);
                builder.setTitle("Out Of Limits");
                builder.setCancelable(false);
                builder.setMessage("\n\n             You have completed today task \n\n please wait And Check Tomorrow  ");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (adsPrefs.getString("mode", "").equals("yodo")) {

                            if (AdManager.getInstance().isInterstitialAdLoaded()) {

                                AdManager.getInstance().showInterstitialAd(ScratchActivity.this);

                            } else {

                                StartAppAd.showAd(ScratchActivity.this);
                                finish();
                            }
                        } else {

                            StartAppAd.showAd(ScratchActivity.this);
                            finish();

                        }

                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                    }
                });
                builder.show();



            }
        } else {
            dayPrefs.edit().putString("lday", today).apply();
            dayPrefs.edit().putString("avilspinn", adsPrefs.getString("scratchlimit", "")).apply();
        }
        // Runs on both branches so the label shows either the reset value or what is left today.
        showRemaining();
    }

    private void showRemaining() {
        TextView remain = findViewById(R.id.remain);
        remain.setText(dayPrefs.getString("avilspinn", ""));
    }

    public void setupRewardDialog() {
        rewardDialog = new Dialog(this);
        rewardDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rewardDialog.setContentView(R.layout.redeem);
        // Not cancelable, so bt_yes is the only way to leave the dialog, and it records the prize.
        rewardDialog.setCancelable(false);

        rewardDialog.getWindow().getDecorView().getBackground().setColorFilter(new LightingColorFilter(0xF0F8FF, 0xF0F8FF));

        coinsText = rewardDialog.findViewById(R.id.coins);

        TextView bt_yes = rewardDialog.findViewById(R.id.bt_yes);
        bt_yes.setOnClickListener(view -> {
            rewardDialog.dismiss();

            SharedPreferences sharedPreferences = getSharedPreferences("Rewards", Context.MODE_PRIVATE);
            // Example: "Coins" of "30" and a prize of 17 store "47".
            int val = Integer.parseInt(sharedPreferences.getString("Coins", "0")) + prize;

            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("Coins", String.valueOf(val));
            editor.apply();

            // The cast applies to the parsed value before 1 is subtracted, so "4" becomes "3"
            // rather than "3.0". The count therefore stays a plain whole number.
            dayPrefs.edit().putString("avilspinn", String.valueOf((long) Double.parseDouble(dayPrefs.getString("avilspinn", "")) - 1L)).apply();

            if (adsPrefs.getString("mode", "").equals("yodo")) {

                if (AdManager.getInstance().isInterstitialAdLoaded()) {

                    AdManager.getInstance().showInterstitialAd(this);

                } else {

                    StartAppAd.showAd(this);
                    finish();
                }
            } else {

                StartAppAd.showAd(this);
                finish();

            }
        });
    }
}
