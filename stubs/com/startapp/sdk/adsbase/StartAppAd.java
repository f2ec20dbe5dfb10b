// Stand-in for the StartApp ad SDK (not served here; ad services are not rebuilt): shows no ad
// and stops nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
	public static void showAd(Context context) {
	}

	public static void disableSplash() {
	}

	public static void onBackPressed(Context context) {
	}
}
