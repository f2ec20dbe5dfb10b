// Stand-in for the ad mediation SDK (not served here; ad services are not rebuilt): init always
// succeeds, and no ad is loaded unless a test's own call marks one loaded. Showing a loaded
// interstitial reports it opened and then closed by the user, and it is loaded no more.
package ads.mediation.sdk;

import android.app.Activity;

import ads.mediation.sdk.error.AdError;
import ads.mediation.sdk.event.AdEvent;

public class AdManager {
	private static final AdManager instance = new AdManager();
	private InterstitialListener interstitialListener;
	private boolean interstitialLoaded;

	public interface InitListener {
		void onSuccess();

		void onFailure(AdError error);
	}

	public interface InterstitialListener {
		void onAdClosed(AdEvent ad);

		void onAdError(AdEvent ad, AdError error);

		void onAdOpened(AdEvent ad);
	}

	public interface BannerListener {
		void onAdClosed(AdEvent ad);

		void onAdError(AdEvent ad, AdError error);

		void onAdOpened(AdEvent ad);
	}

	public static AdManager getInstance() {
		return instance;
	}

	public void init(Activity activity, String appKey, InitListener listener) {
		listener.onSuccess();
	}

	public void setInterstitialListener(InterstitialListener listener) {
		interstitialListener = listener;
	}

	public void setBannerListener(BannerListener listener) {
	}

	/** For tests: marks an interstitial loaded (or not). */
	public void setInterstitialAdLoaded(boolean loaded) {
		interstitialLoaded = loaded;
	}

	public boolean isInterstitialAdLoaded() {
		return interstitialLoaded;
	}

	public void showInterstitialAd(Activity activity) {
		if (!interstitialLoaded) return;
		interstitialLoaded = false;
		AdEvent ad = new AdEvent();
		interstitialListener.onAdOpened(ad);
		interstitialListener.onAdClosed(ad);
	}

	public boolean isBannerAdLoaded() {
		return false;
	}

	public void showBannerAd(Activity activity) {
	}
}
