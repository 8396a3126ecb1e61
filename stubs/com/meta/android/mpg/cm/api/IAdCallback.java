/*
 * Ad callbacks; the video form adds skip, reward and completion.
 */
package com.meta.android.mpg.cm.api;

/**
 * Stand-in for the ad SDK's callback type, which no registry serves: the members the bridge
 * implements.
 */
public interface IAdCallback {
	void onAdShow();

	void onAdClick();

	void onAdShowFailed(int code, String msg);

	void onAdClose();

	interface IVideoIAdCallback extends IAdCallback {
		void onAdClickSkip();

		void onAdReward();

		void onAdClose(Boolean isComplete);
	}
}
