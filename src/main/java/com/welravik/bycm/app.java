/*
 * Initializes StartApp and Firebase when the process starts, before any activity, and turns off
 * StartApp's built-in splash ad.
 */
package com.welravik.bycm;

import android.app.Application;

import com.google.firebase.FirebaseApp;
import com.startapp.sdk.adsbase.StartAppAd;
import com.startapp.sdk.adsbase.StartAppSDK;

public class app extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		FirebaseApp.initializeApp(this);
		StartAppAd.disableSplash();
	}
}
