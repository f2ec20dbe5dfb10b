// Stand-in for the StartApp ad SDK (not served here; ad services are not rebuilt): does nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String appId, boolean returnAds) {
	}
}
