/*
 * Boots the ad SDKs and Firebase, then reads launch settings from the Realtime Database node
 * Honeygain and sends the user onward. For each child of that node, the listener stores its fields
 * as strings in the adsunit preferences. Webview later reads its button label, notice text and
 * page URL from those preferences. The stored mode and weblink values then choose between a
 * mediation interstitial, a StartApp ad, Webview and NewwActivity. The listener is detached in
 * onDestroy.
 */
package com.welravik.bycm;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.FirebaseApp;
import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.GenericTypeIndicator;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

import java.util.HashMap;

import ads.mediation.sdk.AdManager;
import ads.mediation.sdk.error.AdError;
import ads.mediation.sdk.event.AdEvent;

public class SplashActivity extends AppCompatActivity {
	private SharedPreferences prefs;
	Boolean dataLoaded;
	FirebaseDatabase database = FirebaseDatabase.getInstance();
	/**
	 * Each child under this node must hold a map whose values can be turned into strings.
	 */
	DatabaseReference reference = database.getReference("Honeygain");
	ChildEventListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);

		prefs = getSharedPreferences("adsunit", Activity.MODE_PRIVATE);

		FirebaseApp.initializeApp(SplashActivity.this);
		// The interstitial close listener is registered only after the mediation SDK reports
		// success. On failure no ad loads, so navigation later takes the not-loaded branches.
		AdManager.getInstance().init(this, "YOUR_MEDIATION_APP_KEY", new AdManager.InitListener() {
			@Override
			public void onSuccess() {
				AdManager.getInstance().setInterstitialListener(new AdManager.InterstitialListener() {
					@Override
					public void onAdClosed(AdEvent ad) {
						// Starts the next screen when an interstitial shown from the yodo branch
						// is closed; the splash is not finished, so it stays on the back stack.
						startActivity(new Intent(getApplicationContext(), NewwActivity.class));
					}

					@Override
					public void onAdError(AdEvent ad, AdError error) {

					}

					@Override
					public void onAdOpened(AdEvent ad) {

					}
				});
			}

			@Override
			public void onFailure(AdError error) {

			}
		});

		listenForSettings();
	}

	// Copies the remote settings into the "adsunit" preferences, then moves on to the next screen.
	private void listenForSettings() {
		listener = new ChildEventListener() {
			@Override
			public void onChildChanged(DataSnapshot dataSnapshot, String previousChildName) {}

			@Override
			public void onChildAdded(DataSnapshot dataSnapshot, String previousChildName) {
				dataLoaded = true;
				final GenericTypeIndicator<HashMap<String, Object>> _ind = new GenericTypeIndicator<HashMap<String,Object>>() {};
				final HashMap<String, Object> data = dataSnapshot.getValue(_ind);
				prefs = getSharedPreferences("adsunit", Activity.MODE_PRIVATE);
				// Each setting is copied with toString, so every listed key must be present in the
				// child. The channel value is stored under the preference key clink. Each apply
				// updates the in-memory preferences at once, which is why the reads below already
				// see the new values.
				prefs.edit().putString("clink", data.get("channel").toString()).apply();
				prefs.edit().putString("how", data.get("how").toString()).apply();
				prefs.edit().putString("contact", data.get("contact").toString()).apply();
				prefs.edit().putString("cardlimit", data.get("cardlimit").toString()).apply();
				prefs.edit().putString("scratchlimit", data.get("scratchlimit").toString()).apply();
				prefs.edit().putString("spinlimit", data.get("spinlimit").toString()).apply();
				prefs.edit().putString("dicelimit", data.get("dicelimit").toString()).apply();
				prefs.edit().putString("flipcoinlimit", data.get("flipcoinlimit").toString()).apply();
				prefs.edit().putString("mode", data.get("mode").toString()).apply();
				prefs.edit().putString("ytlink", data.get("ytlink").toString()).apply();
				prefs.edit().putString("ytmode", data.get("ytmode").toString()).apply();
				prefs.edit().putString("tittle", data.get("tittle").toString()).apply();
				prefs.edit().putString("subscribebuttontittle", data.get("subscribebuttontittle").toString()).apply();
				prefs.edit().putString("notificationDes", data.get("notificationDes").toString()).apply();
				prefs.edit().putString("button", data.get("button").toString()).apply();
				prefs.edit().putString("ntittle", data.get("ntittle").toString()).apply();
				prefs.edit().putString("link", data.get("link").toString()).apply();
				prefs.edit().putString("weblink", data.get("weblink").toString()).apply();
				// Example: with mode yodo and an interstitial already loaded, the ad is shown and
				// navigation is left to onAdClosed above. With mode yodo and no ad loaded, or with
				// any other mode, the user goes to Webview when weblink is on and to NewwActivity
				// otherwise.
				if(prefs.getString("mode", "").equals("yodo")) {
					
					if(AdManager.getInstance().isInterstitialAdLoaded()) {
						AdManager.getInstance().showInterstitialAd(SplashActivity.this);
						}
					else { if(prefs.getString("weblink", "off").equals("on")) {
							startActivity(new Intent(SplashActivity.this, Webview.class));
								}
							else { startActivity(new Intent( getApplicationContext(), NewwActivity.class)); }
					}
				}
				else {
					// The StartApp ad is requested and the next screen is started right after,
					// without waiting for the ad to close.
					StartAppAd.showAd(SplashActivity.this);
					if(prefs.getString("weblink", "off").equals("on")) {
							startActivity(new Intent(SplashActivity.this, Webview.class));
								}
							else { startActivity(new Intent( getApplicationContext(), NewwActivity.class)); }
					}
			}
			
			@Override
			public void onChildRemoved(DataSnapshot dataSnapshot) {}
			
			@Override
			public void onChildMoved(DataSnapshot dataSnapshot, String previousChildName) {}
			
			@Override
			public void onCancelled(DatabaseError databaseError) {}
		};
		// Child-added runs for each child already under the node and for every later one, and each
		// run picks a next screen again.
		reference.addChildEventListener(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		reference.removeEventListener(listener);
	}
}
