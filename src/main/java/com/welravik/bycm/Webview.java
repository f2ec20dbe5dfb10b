/*
 * Shows a web page whose URL, button label and notice text come from the adsunit preferences, with
 * a mediation banner polled into view. Both the continue handler and the back key lead to
 * NewwActivity. When an interstitial is loaded, its close callback starts that screen and finishes
 * this one; otherwise the switch happens directly.
 */
package com.welravik.bycm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import ads.mediation.sdk.AdManager;
import ads.mediation.sdk.error.AdError;
import ads.mediation.sdk.event.AdEvent;

public class Webview extends AppCompatActivity {

	WebView webView;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		prefs = getSharedPreferences("adsunit", Activity.MODE_PRIVATE);

		Button continueButton = findViewById(R.id.button);
		continueButton.setText(prefs.getString("button", ""));

		TextView notice = findViewById(R.id.hiiii);
		notice.setText(prefs.getString("ntittle", ""));

		webView = findViewById(R.id.web);
		// A missing link key loads the empty string.
		webView.loadUrl(prefs.getString("link", ""));

		AdManager.getInstance().setInterstitialListener(new AdManager.InterstitialListener() {
			@Override
			public void onAdClosed(AdEvent ad) {
				startActivity(new Intent(Webview.this, NewwActivity.class));
				finish();
			}

			@Override
			public void onAdError(AdEvent ad, AdError error) {

			}

			@Override
			public void onAdOpened(AdEvent ad) {

			}
		});

		AdManager.getInstance().setBannerListener(new AdManager.BannerListener() {
			@Override
			public void onAdClosed(AdEvent ad) {
			}

			@Override
			public void onAdError(AdEvent ad, AdError error) {
			}

			@Override
			public void onAdOpened(AdEvent ad) {
			}
		});

		showBannerWhenReady();
	}

	/**
	 * When an ad is loaded, navigation waits for onAdClosed above; otherwise this screen is
	 * replaced right away.
	 */
	public void continueopen(View view) {
		if(AdManager.getInstance().isInterstitialAdLoaded()) {
				AdManager.getInstance().showInterstitialAd(Webview.this);
			}
			else { 
				startActivity(new Intent(Webview.this, NewwActivity.class));
				finish();
			}
	}


	@Override
	public void onBackPressed() {
		// super.onBackPressed is never called, so back always moves on to NewwActivity instead of
		// just closing this screen.
		if(AdManager.getInstance().isInterstitialAdLoaded()) {
				AdManager.getInstance().showInterstitialAd(Webview.this);
			}
			else { 
				startActivity(new Intent(Webview.this, NewwActivity.class));
				finish();
			}
		}
	
	// Polls every 500 ms until the banner is loaded, then shows it; stops once this screen is destroyed.
	private void showBannerWhenReady() {
		// The Handler is created on the main thread during onCreate, so each check runs there; the
		// isDestroyed test ends the chain once the screen is gone.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDestroyed()) return;
				if (AdManager.getInstance().isBannerAdLoaded()) {
					AdManager.getInstance().showBannerAd(Webview.this);
					
				} else {
					// There is no retry limit; a new check is posted every round until the banner
					// loads or the screen is destroyed.
					showBannerWhenReady();
				}
			}
		}, 500);
    }
	
}
