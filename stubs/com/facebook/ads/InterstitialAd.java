// Stand-in for the Facebook Audience Network interstitial (not served here; ad services are not
// rebuilt): no ad loads and no listener is ever called.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
	public InterstitialAd(Context context, String placementId) {
	}

	public LoadConfig buildLoadAdConfig() {
		return new LoadConfig();
	}

	public void loadAd(LoadConfig config) {
	}

	public void show() {
	}

	public void destroy() {
	}

	public static class LoadConfig {
		/**
		 * The listener is dropped here, whereas Audience Network keeps it for its callbacks.
		 */
		public LoadConfig withAdListener(InterstitialAdListener listener) {
			return this;
		}

		public LoadConfig build() {
			return this;
		}
	}
}
