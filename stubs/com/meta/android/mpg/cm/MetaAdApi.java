/*
 * One shared instance is returned by get, and failShows is a process-wide switch that callers must
 * reset.
 */
package com.meta.android.mpg.cm;

import android.util.Log;

import com.meta.android.mpg.cm.api.IAdCallback;

/**
 * Stand-in for the ad SDK's entry point, which no registry serves. A show logs the ad's code id
 * under the tag "MetaAdApi" and plays the ad through at once: shown, rewarded for a video, closed.
 * While failShows is set, a show answers onAdShowFailed instead.
 */
public class MetaAdApi {
	private static final int SHOW_FAILED = -1;
	public static boolean failShows = false;
	private static final MetaAdApi INSTANCE = new MetaAdApi();

	public static MetaAdApi get() {
		return INSTANCE;
	}

	public void showInterstitialAd(int codeId, IAdCallback callback) {
		Log.i("MetaAdApi", "showInterstitialAd " + codeId);
		if (failShows) {
			callback.onAdShowFailed(SHOW_FAILED, "no interstitial ad for " + codeId);
			return;
		}
		callback.onAdShow();
		callback.onAdClose();
	}

	public void showVideoAd(int codeId, IAdCallback.IVideoIAdCallback callback) {
		Log.i("MetaAdApi", "showVideoAd " + codeId);
		if (failShows) {
			callback.onAdShowFailed(SHOW_FAILED, "no video ad for " + codeId);
			return;
		}
		callback.onAdShow();
		callback.onAdReward();
		callback.onAdClose(true);
		callback.onAdClose();
	}
}
